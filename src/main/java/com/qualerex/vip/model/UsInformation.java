/*
 * Copies the about-us texts out of a JSONObject and keeps the raw JSON as received. optString
 * turns a missing key into an empty string rather than an error.
 */
package com.qualerex.vip.model;

import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * "About us" texts (Gson field names = JSON keys). getJsonString() gives the JSON to cache.
 */
public class UsInformation {

	private String app_nane;
	private String copyright;
	private String icon;
	private String content;
	/**
	 * Because the field is transient, Gson leaves it out when getJsonString falls back to
	 * serializing the object.
	 */
	private transient String jsonString;

	public UsInformation(JSONObject obj) {
		app_nane = obj.optString("app_nane");
		copyright = obj.optString("copyright");
		icon = obj.optString("icon");
		content = obj.optString("content");
		jsonString = obj.toString();
	}

	public String getApp_nane() {
		return app_nane;
	}

	public String getCopyright() {
		return copyright;
	}

	public String getIcon() {
		return icon;
	}

	public String getContent() {
		return content;
	}

	public String getJsonString() {
		return jsonString != null ? jsonString : new Gson().toJson(this);
	}
}
