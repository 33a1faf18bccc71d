/*
 * Immutable city entry holding an id, a display name and the first letter used to group the picker
 * list.
 */
package com.qualerex.vip.model;

/**
 * City of the city picker, grouped by first letter.
 */
public class City {

	private String cityId;
	private String cityName;
	private String cityFirstLetter;

	public City(String cityId, String cityName, String cityFirstLetter) {
		this.cityId = cityId;
		this.cityName = cityName;
		this.cityFirstLetter = cityFirstLetter;
	}

	public String getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public String getCityFirstLetter() {
		return cityFirstLetter;
	}
}
