/*
 * Wraps one user name and carries it through an Android Parcel as a single string, and it can also
 * be written with Java serialization.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * User embedded in an order or a comment (Gson field name = JSON key "userName").
 */
public class User implements Parcelable, Serializable {

	private String userName;

	public User(String uname) {
		this.userName = uname;
	}

	public String getUserName() {
		return userName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(userName);
	}

	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel source) {
			// Rebuilds the user through the public constructor from the one string that
			// writeToParcel wrote.
			return new User(source.readString());
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};
}
