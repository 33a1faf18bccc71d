/*
 * Comment parsed from JSON; missing keys read as empty strings, except grade, which defaults to
 * "0".
 */
package com.qualerex.vip.model;

import org.json.JSONObject;

/**
 * Merchant comment. From JSON: content, grade, time, avatar_middle and the writer as "user":{"userName"}.
 */
public class Comment {

	private String content;
	private String grade;
	private String time;
	private String avatar_middle;
	private User user;

	public Comment(JSONObject obj) {
		content = obj.optString("content");
		grade = obj.optString("grade", "0");
		time = obj.optString("time");
		avatar_middle = obj.optString("avatar_middle");
		JSONObject userObj = obj.optJSONObject("user");
		// Without a user object the writer gets an empty name, so getUser never returns null.
		user = new User(userObj != null ? userObj.optString("userName") : "");
	}

	public String getContent() {
		return content;
	}

	public String getGrade() {
		return grade;
	}

	public String getTime() {
		return time;
	}

	public String getAvatar_middle() {
		return avatar_middle;
	}

	public User getUser() {
		return user;
	}
}
