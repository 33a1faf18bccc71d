/*
 * Read-only holder for one comment that Gson fills from JSON, since it has no setters; the
 * commenter is typed as Friend.
 */
package com.qualerex.vip.model;

import java.util.List;

/**
 * Product comment with photos (Gson field names = JSON keys).
 */
public class UserComment {

	private String content;
	private String ctime;
	private String lv;
	private List<String> attach;
	private Friend user_info;

	public String getContent() {
		return content;
	}

	public String getCtime() {
		return ctime;
	}

	public String getLv() {
		return lv;
	}

	public List<String> getAttach() {
		return attach;
	}

	public Friend getUser_info() {
		return user_info;
	}
}
