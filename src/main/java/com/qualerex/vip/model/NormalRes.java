package com.qualerex.vip.model;

import com.google.gson.JsonElement;

/**
 * Gson envelope {status, msg, data:{...}}; data stays a JSON tree so numbers keep their form.
 */
public class NormalRes {

	private int status;
	private String msg;
	private JsonElement data;

	public int getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public JsonElement getData() {
		return data;
	}
}
