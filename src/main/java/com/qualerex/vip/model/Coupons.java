/*
 * Models a coupon built from a JSON object or rebuilt from a Parcel. Unlike ConfigPay, the JSON
 * constructor requires every key. The Parcel form carries four ints and three strings in a fixed
 * order.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public class Coupons implements Parcelable {
    private int cId;//优惠券id
    private String cName;//优惠券名
    private String cValue;//优惠券面值
    private int cStartTime;//优惠券开始时间
    private int cEndTime;//优惠券结束时间
    private String cDest;//描述
    private int cquotaValue;//适用金额

    /**
     * No key is optional: a missing key, or a value that cannot be converted to the requested
     * type, throws JSONException, so no partly filled object escapes. The JSON keys differ from
     * the field names, for example coupon_id goes into cId and des goes into cDest. The start_time
     * and end_time values must fit in an int.
     */
    public Coupons(JSONObject jobj) throws JSONException{
        this.setcId(jobj.getInt("coupon_id"));
        this.setcName(jobj.getString("coupon_name"));
        this.setcValue(jobj.getString("coupon_value"));
        this.setcStartTime(jobj.getInt("start_time"));
        this.setcEndTime(jobj.getInt("end_time"));
        this.setcDest(jobj.getString("des"));
        this.setCquotaValue(jobj.getInt("quota_value"));
    }
    public int getCquotaValue() {
        return cquotaValue;
    }

    public void setCquotaValue(int cquotaValue) {
        this.cquotaValue = cquotaValue;
    }

    public int getcId() {
        return cId;
    }

    public void setcId(int cId) {
        this.cId = cId;
    }

    public String getcName() {
        return cName;
    }

    public void setcName(String cName) {
        this.cName = cName;
    }

    public String getcValue() {
        return cValue;
    }

    public void setcValue(String cValue) {
        this.cValue = cValue;
    }

    public int getcStartTime() {
        return cStartTime;
    }

    public void setcStartTime(int cStartTime) {
        this.cStartTime = cStartTime;
    }

    public int getcEndTime() {
        return cEndTime;
    }

    public void setcEndTime(int cEndTime) {
        this.cEndTime = cEndTime;
    }

    public String getcDest() {
        return cDest;
    }

    public void setcDest(String cDest) {
        this.cDest = cDest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order is cId, cName, cValue, cStartTime, cEndTime, cDest, cquotaValue. The ints and the
     * strings are interleaved, so a single swap corrupts the fields that follow it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.cId);
        dest.writeString(this.cName);
        dest.writeString(this.cValue);
        dest.writeInt(this.cStartTime);
        dest.writeInt(this.cEndTime);
        dest.writeString(this.cDest);
        dest.writeInt(this.cquotaValue);
    }

    /**
     * Mirrors writeToParcel read for read. Adding a field means changing both methods at the same
     * position.
     */
    public Coupons(Parcel in) {
        this.cId = in.readInt();
        this.cName = in.readString();
        this.cValue = in.readString();
        this.cStartTime = in.readInt();
        this.cEndTime = in.readInt();
        this.cDest = in.readString();
        this.cquotaValue = in.readInt();
    }

    /**
     * Used when a Coupons object or a list of them is passed through an Intent or a Bundle.
     */
    public static final Parcelable.Creator<Coupons> CREATOR = new Parcelable.Creator<Coupons>() {
        @Override
        public Coupons[] newArray(int size) {
            return new Coupons[size];
        }

        @Override
        public Coupons createFromParcel(Parcel in) {
            return new Coupons(in);
        }
    };


}
