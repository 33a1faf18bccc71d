package com.qualerex.vip.model;

import java.io.Serializable;
import java.util.List;

/**
 * Merchant alliance with cover images (Gson field names = JSON keys).
 */
public class Union implements Serializable {

	private String union_id;
	private String union_name;
	private List<String> cover;

	public String getUnion_id() {
		return union_id;
	}

	public String getUnion_name() {
		return union_name;
	}

	public List<String> getCover() {
		return cover;
	}
}
