package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * Comment counts: all, with pictures (a_map), good, middle, bad (Gson field names = JSON keys).
 */
public class CommentCount implements Serializable {

	private String all;
	private String a_map;
	private String good;
	private String middle;
	private String bad;

	public String getAll() {
		return all;
	}

	public String getA_map() {
		return a_map;
	}

	public String getGood() {
		return good;
	}

	public String getMiddle() {
		return middle;
	}

	public String getBad() {
		return bad;
	}
}
