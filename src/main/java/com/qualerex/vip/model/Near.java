package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * "Nearby" distance filter option (Gson field names = JSON keys).
 */
public class Near implements Serializable {

	private String nearby_id;
	private String nearby_name;

	public String getNearby_id() {
		return nearby_id;
	}

	public String getNearby_name() {
		return nearby_name;
	}
}
