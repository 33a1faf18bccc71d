/*
 * Holds one area record with an id, parent id, name, open flag and sort key, built from explicit
 * values, a JSON object or a Parcel. Only the id, parent id and name pass through a Parcel, so
 * isOpen and sort come back null after a round trip.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Province implements Parcelable{
	
	private String areaId;
	private String areaName;
	private String areaPid;
	private String isOpen;
	private String sort;

	public String getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(String isOpen) {
		this.isOpen = isOpen;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	/**
	 * Arguments are ordered id, parent id, name; isOpen and sort stay null.
	 */
	public Province(String areaId, String areaPid, String areaName){
		setAreaId(areaId);
		setAreaName(areaName);
		setAreaPid(areaPid);
	}
	
	/**
	 * Maps JSON "title" to areaName and "pid" to areaPid. All five keys are required, and any
	 * missing one throws JSONException.
	 */
	public Province(JSONObject areaObj) throws JSONException{
		setAreaId(areaObj.getString("area_id"));
		setAreaName(areaObj.getString("title"));
		setAreaPid(areaObj.getString("pid"));
		setIsOpen(areaObj.getString("isopen"));
		setSort(areaObj.getString("sort"));
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaPid() {
		return areaPid;
	}

	public void setAreaPid(String areaPid) {
		this.areaPid = areaPid;
	}

	/**
	 * Returns areaName; no getter named getAreaName exists.
	 */
	public String getTitle() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes three strings in the same order the Parcel constructor reads them: id, parent id,
		// name.
		dest.writeString(this.areaId);
		dest.writeString(this.areaPid);
		dest.writeString(this.areaName);
	}

	public Province(Parcel in) {
		this.areaId = in.readString();
		this.areaPid = in.readString();
		this.areaName = in.readString();
	}

	public static final Parcelable.Creator<Province> CREATOR = new Parcelable.Creator<Province>() {
		@Override
		public Province[] newArray(int size) {
			return new Province[size];
		}

		@Override
		public Province createFromParcel(Parcel parcel) {
			return new Province(parcel);
		}


	};

}
