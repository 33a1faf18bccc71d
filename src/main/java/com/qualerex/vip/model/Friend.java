/*
 * Friend filled by Gson and passed as a Parcelable; writeToParcel and the Parcel constructor keep
 * the same order: name, header image, avatar, identity.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Invited friend, also the writer of a product comment (Gson field names = JSON keys).
 * identity 2 = merchant.
 */
public class Friend implements Parcelable, Serializable {

	private String uname;
	private String header_image;
	private String avatar_original;
	private int identity;

	public String getUname() {
		return uname;
	}

	public String getHeader_image() {
		return header_image;
	}

	public String getAvatar_original() {
		return avatar_original;
	}

	public int getIdentity() {
		return identity;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uname);
		dest.writeString(header_image);
		dest.writeString(avatar_original);
		dest.writeInt(identity);
	}

	protected Friend(Parcel in) {
		uname = in.readString();
		header_image = in.readString();
		avatar_original = in.readString();
		identity = in.readInt();
	}

	/**
	 * Rebuilds friends from a Parcel for intents and bundles.
	 */
	public static final Creator<Friend> CREATOR = new Creator<Friend>() {
		@Override
		public Friend createFromParcel(Parcel source) {
			return new Friend(source);
		}

		@Override
		public Friend[] newArray(int size) {
			return new Friend[size];
		}
	};
}
