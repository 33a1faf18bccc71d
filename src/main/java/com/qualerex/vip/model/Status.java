/*
 * Holds one voucher status code and carries it through an Android Parcel as a single int, so
 * writeToParcel and the CREATOR must stay in step.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Voucher status inside a Quota: 1/2 usable, 3 expired, 4/5 used (Gson field name = JSON key).
 */
public class Status implements Parcelable, Serializable {

	public int status;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(status);
	}

	public static final Creator<Status> CREATOR = new Creator<Status>() {
		@Override
		public Status createFromParcel(Parcel source) {
			Status s = new Status();
			// Reads back the one int that writeToParcel wrote; any new field must be written and
			// read in the same order.
			s.status = source.readInt();
			return s;
		}

		@Override
		public Status[] newArray(int size) {
			return new Status[size];
		}
	};
}
