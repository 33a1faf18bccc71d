/*
 * Copies the WeChat Pay prepay fields out of a JSONObject once, in the constructor, and exposes
 * them through getters. optString turns any missing key into an empty string.
 */
package com.qualerex.vip.model;

import org.json.JSONObject;

/**
 * WeChat Pay prepay parameters.
 */
public class WeixinConfig {

	private String appid;
	private String partnerid;
	private String prepayid;
	private String noncestr;
	private String timestamp;
	private String sign;
	/**
	 * Read from the JSON key "package", which is a Java keyword and cannot be used as a field
	 * name.
	 */
	private String mPackage;

	public WeixinConfig(JSONObject obj) {
		appid = obj.optString("appid");
		partnerid = obj.optString("partnerid");
		prepayid = obj.optString("prepayid");
		noncestr = obj.optString("noncestr");
		timestamp = obj.optString("timestamp");
		sign = obj.optString("sign");
		mPackage = obj.optString("package");
	}

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public String getmPackage() {
		return mPackage;
	}
}
