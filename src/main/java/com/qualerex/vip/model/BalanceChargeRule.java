package com.qualerex.vip.model;

/**
 * Balance recharge rule (Gson field names = JSON keys).
 */
public class BalanceChargeRule {

	private String title;
	private String rel_recharge_money;

	public String getTitle() {
		return title;
	}

	public String getRel_recharge_money() {
		return rel_recharge_money;
	}
}
