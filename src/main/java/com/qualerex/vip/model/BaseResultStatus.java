package com.qualerex.vip.model;

import org.json.JSONObject;

/**
 * Status envelope {status, msg, ...}. A missing or non-numeric status reads as 0 (failure).
 * toString() gives the original JSON text.
 */
public class BaseResultStatus {

	private int status;
	private String json;

	public BaseResultStatus(JSONObject obj) {
		status = obj.optInt("status");
		json = obj.toString();
	}

	public int getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return json;
	}
}
