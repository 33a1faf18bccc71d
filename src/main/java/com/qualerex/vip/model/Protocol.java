package com.qualerex.vip.model;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Protocol implements Serializable{

	/**
	 * Fixed version id, so serialized instances stay readable while this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String appNane;
	private String copyright;
	private String jsonString;
	private String protocol_id;
	private String protocol_type;
	private String title;
	private String content;

	public Protocol(String protocol_id, String protocol_type, String title, String content){
		this.protocol_id = protocol_id;
		this.protocol_type = protocol_type;
		this.title = title;
		this.content = content;
	}
	
	/**
	 * Keys are read in the order protocol_id, protocol_type, title, content. A missing key is
	 * caught and printed, so fields read before it keep their values and the rest stay null. For
	 * example, JSON without "title" yields an object with id and type set but a null title and
	 * content.
	 */
	public Protocol(JSONObject jsonObject){
		try {
			
			setProtocol_id(jsonObject.getString("protocol_id"));
			setProtocol_type(jsonObject.getString("protocol_type"));
			setTitle(jsonObject.getString("title"));
			setContent(jsonObject.getString("content"));
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	public String getAppNane() {
		return appNane;
	}

	/**
	 * Writes the appNane field despite the different method name; getAppNane reads it back.
	 */
	public void setAppName(String app_nane) {
		this.appNane = app_nane;
	}

	public String getCopyright() {
		return copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getJsonString() {
		return jsonString;
	}

	public void setJsonString(String jsonString) {
		this.jsonString = jsonString;
	}

	public String getProtocol_id() {
		return protocol_id;
	}

	public void setProtocol_id(String protocol_id) {
		this.protocol_id = protocol_id;
	}

	public String getProtocol_type() {
		return protocol_type;
	}

	public void setProtocol_type(String protocol_type) {
		this.protocol_type = protocol_type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
