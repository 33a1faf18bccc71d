package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * Merchant whose VIP card is offered on the home screen (from the home style's recharge_service).
 */
public class RechargeService implements Serializable {

	private String name;
	private String header_image;
	private String service_id;

	public void setName(String name) {
		this.name = name;
	}

	public String getHeader_image() {
		return header_image;
	}

	public void setHeader_image(String header_image) {
		this.header_image = header_image;
	}

	public void setService_id(String service_id) {
		this.service_id = service_id;
	}
}
