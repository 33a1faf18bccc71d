/*
 * Holds share link prefixes and a ShareSDK one-key-share callback that fills in WeChat parameters.
 * Each URL constant ends in an id parameter, so callers append a service or product id.
 * CustomShareStype keeps the context and texts it is built with and applies them when ShareSDK
 * calls onShare for the chosen platform.
 */
package com.qualerex.vip.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.qualerex.vip.R;
import com.qualerex.vip.constant.AppContants;

public class OneKeyShareUtils {
	
	/**
	 * Append the id directly; an id of 12 makes the URL end in service_id=12.
	 */
	public final static String BASE_SHAER_SERVICE_URL = AppContants.BASE_URL + "?app=public&mod=Profile&act=wap_servicePerson&service_id="; 

	public final static String BASE_SHAER_PRODUCT_URL = AppContants.BASE_URL + "?app=public&mod=Profile&act=wap_service&produce_id=";
	
	public interface OneShareListener{
		void onShareClick();
	}
	
	public static class CustomShareStype implements ShareContentCustomizeCallback{
		
		private String content;
		private String title;
		private String url;
		private Context mContext;
		
		public CustomShareStype(Context context,String content,String title,String url){
			this.mContext=context;
			this.content=content;
			this.title=title;
			this.url=url;
		}
		
		@Override
		public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// 判断是否是微信朋友圈或微信好友
			 if (platform == ShareSDK.getPlatform("WechatMoments") || platform == ShareSDK.getPlatform("Wechat")) {
	                // A null or empty title is sent as an empty string.
	                if (!TextUtils.isEmpty(title)) {
	                	paramsToShare.setTitle(title);
	                } else {
	                	paramsToShare.setTitle("");
	                }
	                paramsToShare.setText(content);
					// The app icon is decoded from resources on every share and sent as the image
					// data, so the stored context must still be usable.
					Bitmap imageData = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.icon);
					paramsToShare.setImageData(imageData);
					paramsToShare.setUrl(url);
					// SHARE_WEBPAGE sends the post as a web page link that carries the title, text
					// and image set above.
					paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
					platform.share(paramsToShare);
	            }
		}
		
	}
}
