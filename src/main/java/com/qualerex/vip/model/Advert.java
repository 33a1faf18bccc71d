/*
 * Banner advert built from JSON or rebuilt from a Parcel. writeToParcel and the Parcel constructor
 * must read and write the fields in the same order.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * Banner advert. From JSON: advertName, advertImgURL, advertURL, type (0 = open advertURL in a web view).
 */
public class Advert implements Parcelable {

	private String advertName;
	private String advertImgURL;
	private String advertURL;
	private int type;

	public Advert() {
	}

	public Advert(JSONObject obj) {
		// optString gives an empty string for a missing key and optInt gives 0, so a missing type
		// reads as 0, open in a web view.
		advertName = obj.optString("advertName");
		advertImgURL = obj.optString("advertImgURL");
		advertURL = obj.optString("advertURL");
		type = obj.optInt("type");
	}

	public String getAdvertName() {
		return advertName;
	}

	public String getAdvertImgURL() {
		return advertImgURL;
	}

	public void setAdvertImgURL(String advertImgURL) {
		this.advertImgURL = advertImgURL;
	}

	public String getAdvertURL() {
		return advertURL;
	}

	public int getType() {
		return type;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in Advert(Parcel).
		dest.writeString(advertName);
		dest.writeString(advertImgURL);
		dest.writeString(advertURL);
		dest.writeInt(type);
	}

	protected Advert(Parcel in) {
		advertName = in.readString();
		advertImgURL = in.readString();
		advertURL = in.readString();
		type = in.readInt();
	}

	/**
	 * Android uses this to rebuild adverts, and arrays of them, from a Parcel.
	 */
	public static final Creator<Advert> CREATOR = new Creator<Advert>() {
		@Override
		public Advert createFromParcel(Parcel source) {
			return new Advert(source);
		}

		@Override
		public Advert[] newArray(int size) {
			return new Advert[size];
		}
	};
}
