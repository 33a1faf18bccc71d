/*
 * Value object for one saved address, filled once through the constructor and then only read. The
 * city is held both as display text and as an id.
 */
package com.qualerex.vip.model;

/**
 * Saved address of the user; isDefault is "1" for the default one.
 */
public class UsefulAddress {

	private String addrId;
	private String cityNames;
	private String address;
	private String isDefault;
	private String cityId;

	/**
	 * All five arguments are strings, so passing them in the wrong order still compiles; the order
	 * is addrId, cityNames, address, isDefault, cityId.
	 */
	public UsefulAddress(String addrId, String cityNames, String address, String isDefault, String cityId) {
		this.addrId = addrId;
		this.cityNames = cityNames;
		this.address = address;
		this.isDefault = isDefault;
		this.cityId = cityId;
	}

	public String getAddrId() {
		return addrId;
	}

	public String getCityNames() {
		return cityNames;
	}

	public String getAddress() {
		return address;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public String getCityId() {
		return cityId;
	}
}
