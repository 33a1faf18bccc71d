/*
 * Holds one red-packet usage record as eight strings and moves it across Android components as a
 * Parcel. writeToParcel writes the fields in a fixed order and the Parcel constructor reads them
 * back in that same order. CREATOR is the entry point the platform uses to rebuild instances.
 * toString prints every field for logging.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 红包使用记录
 *
 */
public class RedPacketRecord implements Parcelable {
    /**
     * 红包
     * reds_state:125
     * reds_price:20.00
     * reds_type:4
     */
    private String reds_state;
    /**
     * Kept as decimal text such as "20.00" and never parsed here, so the value passes through
     * unchanged.
     */
    private String reds_price;
    private String reds_time;
    private String reds_uname;
    private String recommend_uname;
    private String reds_type;
    private String reds_code;
    private String reds_backnow_state;

    public String getReds_state() {
        return reds_state;
    }

    public void setReds_state(String reds_state) {
        this.reds_state = reds_state;
    }

    public String getReds_price() {
        return reds_price;
    }

    public void setReds_price(String reds_price) {
        this.reds_price = reds_price;
    }

    public String getReds_time() {
        return reds_time;
    }

    public void setReds_time(String reds_time) {
        this.reds_time = reds_time;
    }

    public String getReds_uname() {
        return reds_uname;
    }

    public void setReds_uname(String reds_uname) {
        this.reds_uname = reds_uname;
    }

    public String getRecommend_uname() {
        return recommend_uname;
    }

    public void setRecommend_uname(String recommend_uname) {
        this.recommend_uname = recommend_uname;
    }

    public String getReds_type() {
        return reds_type;
    }

    public void setReds_type(String reds_type) {
        this.reds_type = reds_type;
    }

    public String getReds_code() {
        return reds_code;
    }

    public void setReds_code(String reds_code) {
        this.reds_code = reds_code;
    }

    public String getReds_backnow_state() {
        return reds_backnow_state;
    }

    public void setReds_backnow_state(String reds_backnow_state) {
        this.reds_backnow_state = reds_backnow_state;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout. Since every field is a String, swapping two writes
        // still compiles and runs but puts one field's text into another on the reading side.
        dest.writeString(this.reds_state);
        dest.writeString(this.reds_price);
        dest.writeString(this.reds_time);
        dest.writeString(this.reds_uname);
        dest.writeString(this.recommend_uname);
        dest.writeString(this.reds_type);
        dest.writeString(this.reds_code);
        dest.writeString(this.reds_backnow_state);
    }

    /**
     * Leaves every field null. writeString and readString carry null through, so a blank record
     * survives parceling as all nulls.
     */
    public RedPacketRecord() {
    }

    protected RedPacketRecord(Parcel in) {
        // Must mirror the eight writes in writeToParcel one for one and in the same order.
        this.reds_state = in.readString();
        this.reds_price = in.readString();
        this.reds_time = in.readString();
        this.reds_uname = in.readString();
        this.recommend_uname = in.readString();
        this.reds_type = in.readString();
        this.reds_code = in.readString();
        this.reds_backnow_state = in.readString();
    }

    /**
     * The platform finds this by its exact name, CREATOR, as a public static field, so it must not
     * be renamed.
     */
    public static final Creator<RedPacketRecord> CREATOR = new Creator<RedPacketRecord>() {
        @Override
        public RedPacketRecord createFromParcel(Parcel source) {
            return new RedPacketRecord(source);
        }

        @Override
        public RedPacketRecord[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The caller fills it.
            return new RedPacketRecord[size];
        }
    };

    @Override
    public String toString() {
        // A null field is printed as 'null' in quotes, for example reds_state='null', which looks
        // the same as the literal text null.
        return "RedPacketRecord{" +
                "reds_state='" + reds_state + '\'' +
                ", reds_price='" + reds_price + '\'' +
                ", reds_time='" + reds_time + '\'' +
                ", reds_uname='" + reds_uname + '\'' +
                ", recommend_uname='" + recommend_uname + '\'' +
                ", reds_type='" + reds_type + '\'' +
                ", reds_code='" + reds_code + '\'' +
                ", reds_backnow_state='" + reds_backnow_state + '\'' +
                '}';
    }
}
