/*
 * Holds one voucher quota record: ids, value, money, counts, a time range, a receive flag, the
 * creator name and two status fields. Its only public constructor is empty, so callers fill it
 * through setters. It can be passed between components as a Parcelable or stored as a
 * Serializable, and money and counts are kept as strings.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Quota implements Parcelable,Serializable {
	private String quota_id;
	private String voucher_id;
	private String quota_value;
	private String money;
	private String number;
	private String ctime;
	private String receive_count;
	private String use_count;
	private String start_time;
	private String end_time;
	/**
	 * Kept as an int and moved with writeInt and readInt, unlike the string counters beside it.
	 */
	private int is_receive;
	private String creator_name;
	/**
	 * voucher_status is a nested Status object sent as a Parcelable, while status is a separate
	 * plain string; this class never keeps the two in step.
	 */
	private Status voucher_status;
	private String status;

	public int getIs_receive() {
		return is_receive;
	}

	public void setIs_receive(int is_receive) {
		this.is_receive = is_receive;
	}




	public String getQuota_id() {
		return quota_id;
	}

	public void setQuota_id(String quota_id) {
		this.quota_id = quota_id;
	}

	public String getVoucher_id() {
		return voucher_id;
	}

	public void setVoucher_id(String voucher_id) {
		this.voucher_id = voucher_id;
	}

	public String getQuota_value() {
		return quota_value;
	}

	public void setQuota_value(String quota_value) {
		this.quota_value = quota_value;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getCreator_name() {
		return creator_name;
	}

	public void setCreator_name(String creator_name) {
		this.creator_name = creator_name;
	}

	public Status getVoucher_status() {
		return voucher_status;
	}

	public void setVoucher_status(Status voucher_status) {
		this.voucher_status = voucher_status;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getReceive_count() {
		return receive_count;
	}

	public void setReceive_count(String receive_count) {
		this.receive_count = receive_count;
	}

	public String getUse_count() {
		return use_count;
	}

	public void setUse_count(String use_count) {
		this.use_count = use_count;
	}

	/**
	 * Leaves every string and the Status null, and is_receive 0, until setters run.
	 */
	public Quota() {

	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Fourteen values in fixed order, which Quota(Parcel) reads back by position, so both
		// lists must change together.
		dest.writeString(this.quota_id);
		dest.writeString(this.voucher_id);
		dest.writeString(this.quota_value);
		dest.writeString(this.money);
		dest.writeString(this.number);
		dest.writeString(this.ctime);
		dest.writeString(this.receive_count);
		dest.writeString(this.use_count);
		dest.writeString(this.start_time);
		dest.writeString(this.end_time);
		dest.writeInt(this.is_receive);
		dest.writeString(this.creator_name);
		// writeParcelable stores the Status class name before its data, and a null Status is
		// written and read back as null; Status has to implement Parcelable.
		dest.writeParcelable(this.voucher_status, flags);
		dest.writeString(this.status);
	}

	protected Quota(Parcel in) {
		this.quota_id = in.readString();
		this.voucher_id = in.readString();
		this.quota_value = in.readString();
		this.money = in.readString();
		this.number = in.readString();
		this.ctime = in.readString();
		this.receive_count = in.readString();
		this.use_count = in.readString();
		this.start_time = in.readString();
		this.end_time = in.readString();
		this.is_receive = in.readInt();
		this.creator_name = in.readString();
		// Status's class loader is supplied so the nested Parcelable class can be found while
		// reading.
		this.voucher_status = in.readParcelable(Status.class.getClassLoader());
		this.status = in.readString();
	}

	/**
	 * Parcelable factory; createFromParcel delegates to the protected Parcel constructor, and
	 * newArray sizes typed arrays.
	 */
	public static final Creator<Quota> CREATOR = new Creator<Quota>() {
		@Override
		public Quota createFromParcel(Parcel source) {
			return new Quota(source);
		}

		@Override
		public Quota[] newArray(int size) {
			return new Quota[size];
		}
	};
}
