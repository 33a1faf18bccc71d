package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * Comment tag (Gson field name = JSON key).
 */
public class CommentTags implements Serializable {

	private String tag_name;

	public String getTag_name() {
		return tag_name;
	}
}
