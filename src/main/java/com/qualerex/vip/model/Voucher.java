/*
 * Voucher details with their Quota list, filled by Gson and passed between Android components
 * through a Parcel. writeToParcel and the Parcel constructor must handle the fields in the same
 * order: four strings, then the typed quota list.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * Voucher with its quotas (Gson field names = JSON keys).
 */
public class Voucher implements Parcelable, Serializable {

	private String voucher_name;
	private String des;
	private String start_time;
	private String end_time;
	private List<Quota> voucher_quota;

	public String getVoucher_name() {
		return voucher_name;
	}

	public String getDes() {
		return des;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public List<Quota> getVoucher_quota() {
		return voucher_quota;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(voucher_name);
		dest.writeString(des);
		dest.writeString(start_time);
		dest.writeString(end_time);
		// Each Quota is written through its own writeToParcel; a null list is written as a -1
		// count, and createTypedArrayList turns that back into null.
		dest.writeTypedList(voucher_quota);
	}

	protected Voucher(Parcel in) {
		voucher_name = in.readString();
		des = in.readString();
		start_time = in.readString();
		end_time = in.readString();
		// Needs Quota.CREATOR to rebuild each element of the list.
		voucher_quota = in.createTypedArrayList(Quota.CREATOR);
	}

	public static final Creator<Voucher> CREATOR = new Creator<Voucher>() {
		@Override
		public Voucher createFromParcel(Parcel source) {
			return new Voucher(source);
		}

		@Override
		public Voucher[] newArray(int size) {
			return new Voucher[size];
		}
	};
}
