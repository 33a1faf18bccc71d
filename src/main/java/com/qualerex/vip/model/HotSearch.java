package com.qualerex.vip.model;

/**
 * Hot search keyword (Gson field name = JSON key).
 */
public class HotSearch {

	private String value;

	public String getValue() {
		return value;
	}
}
