/*
 * Helpers for building HTTP requests; the one method turns a base URI plus a JSON object of
 * parameters into a GET URI with a URL-encoded query string.
 */
package com.qualerex.vip.core.network.http.util;

import com.qualerex.vip.core.utils.LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求相关方法
 */
public class HttpUtil {

	/**
	 * 将GET Url转化为可供Server端过滤器处理的url
	 */
	public static URI httpUrlGenerater(URI url, JSONObject requestMessage){
		// 请求参数及请求连接生成
		String uriTemp = url.toString().trim();
		// With a null message no query is added, and only the space replacement below is applied.
		if(requestMessage != null){
			Iterator<String> it = requestMessage.keys();
			while(it.hasNext()){
				String key = it.next().toString();
				try {
					// getString turns non-string values into text; a key whose value can't be read
					// is skipped via the JSONException catch.
					String value = requestMessage.getString(key);
					
					try {
						// Encoding uses form rules, so a value "a b&c" becomes "a+b%26c" and can't
						// split the query.
						value = URLEncoder.encode(value, "utf-8");
					} catch (UnsupportedEncodingException e1) {
						e1.printStackTrace();
					}
					
					uriTemp = uriTemp + "&" + key + "=" + value;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			uriTemp = uriTemp.replaceFirst("&", "?");
		}
		// Keys are not encoded, so spaces left in keys or the base URI are escaped here;
		// URI.create would throw on a raw space.
		uriTemp = uriTemp.replaceAll(" ", "%20");
		LogUtils.debugInfo("接口：" + uriTemp);
		return URI.create(uriTemp);
	}
	
}
