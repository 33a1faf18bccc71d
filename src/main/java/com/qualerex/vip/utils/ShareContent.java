/*
 * Posts a link share straight to QQ, WeChat friends, WeChat Moments or Sina Weibo. Each method
 * initializes ShareSDK with the context and builds fresh ShareParams from the same title, text,
 * url and image URL. It then looks up the platform and attaches the listener before calling share,
 * so success, failure and cancel come back through that listener.
 */
package com.qualerex.vip.utils;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class ShareContent {
	
	public static void shareQQ(Context context, String title, String text, String url, PlatformActionListener pl, String image){
		  // Every method calls initSDK first, so none of them depends on another having run before
		  // it.
		  ShareSDK.initSDK(context);
		  Platform.ShareParams qqsp = new Platform.ShareParams();
		  qqsp.setTitle(title);  //标题  
		  qqsp.setText(text);    //内容  
		  // The image is passed as a URL, not a bitmap.
		  qqsp.setImageUrl(image);//标题链接的图片链接  
		  // QQ takes the link through setTitleUrl and sets no share type, while the other three
		  // use setUrl with SHARE_WEBPAGE.
		  qqsp.setTitleUrl(url);  //必须有
		  Platform qqs = ShareSDK.getPlatform(QQ.NAME);  
		  qqs.setPlatformActionListener(pl);  
		  qqs.share(qqsp);  
     }  

     public static void shareWeiXin(Context context, String title, String text, String url, PlatformActionListener pl, String image){

		  ShareSDK.initSDK(context);
		  Platform.ShareParams wxsp = new Platform.ShareParams();
		  wxsp.setTitle(title);    //标题  
		  wxsp.setText(text);      //内容  
		  wxsp.setImageUrl(image); //标题链接的图片链接  
		  wxsp.setUrl(url);
		  wxsp.setShareType(Platform.SHARE_WEBPAGE);
		  // Only this lookup passes the context to getPlatform; the other three use the platform
		  // name alone.
		  Platform wechat = ShareSDK.getPlatform(context, Wechat.NAME);  
		  wechat.setPlatformActionListener(pl);  
		  wechat.share(wxsp);  
      }  

     public static void shareFriendZoom(Context context, String title, String text, String url, PlatformActionListener pl, String image){
	
		  ShareSDK.initSDK(context);
		  Platform.ShareParams ps = new Platform.ShareParams();
		  ps.setTitle(title);  //标题, 仅在微信好友和微信收藏中使用  
		  ps.setText(text);    //内容  
		  ps.setShareType(Platform.SHARE_WEBPAGE);
		  ps.setImageUrl(image); 
		  ps.setUrl(url);
		  Platform wechats = ShareSDK.getPlatform(WechatMoments.NAME);  
		  wechats.setPlatformActionListener(pl);  
		  wechats.share(ps);
     }

	  public static void shareWeiBo(Context context, String title, String text, String url, PlatformActionListener pl, String image){
		  ShareSDK.initSDK(context);
		  Platform.ShareParams sp = new Platform.ShareParams();
		  sp.setTitle(title);    //标题  
		  sp.setText(text);      //内容
		  sp.setUrl(url);
		  sp.setShareType(Platform.SHARE_WEBPAGE);
		  // Weibo gets the same image URL as the other platforms.
		  sp.setImageUrl(image); //微博url中要包含一张图片  

		  Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);  
		  weibo.setPlatformActionListener(pl); 
		  weibo.share(sp);  
    }
}
