/*
 * Holds a user's wallet summary as seven strings and moves it across Android components as a
 * Parcel. writeToParcel and the Parcel constructor share one fixed field order, uname last, and
 * CREATOR connects the platform to that constructor. toString prints every field.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 钱包
 */
public class Wallet implements Parcelable {
    /**
     * wallet:
     * wallet_id:25
     * wallet_redAll:4
     * wallet_currencyAll:6500.00
     * wallet_priceAll:1200.00
     * wallet_redState:0
     * uid:438
     * "wallet":{"wallet_id":"25","wallet_redAll":"4","wallet_currencyAll":"6500.00","wallet_priceAll":"1200.00","wallet_redState":"0","uid":"438"}
     */

    private String wallet_id;
    private String wallet_redAll;
    /**
     * Amounts such as "6500.00" are kept as decimal text. No arithmetic is done on them in this
     * class.
     */
    private String wallet_currencyAll;
    private String wallet_priceAll;
    private String wallet_redState;
    private String uid;
    /**
     * Not part of the sample object in the comment above, yet it is parceled and printed like the
     * other fields.
     */
    private String uname;

    public String getWallet_id() {
        return wallet_id;
    }

    public void setWallet_id(String wallet_id) {
        this.wallet_id = wallet_id;
    }

    public String getWallet_redAll() {
        return wallet_redAll;
    }

    public void setWallet_redAll(String wallet_redAll) {
        this.wallet_redAll = wallet_redAll;
    }

    public String getWallet_currencyAll() {
        return wallet_currencyAll;
    }

    public void setWallet_currencyAll(String wallet_currencyAll) {
        this.wallet_currencyAll = wallet_currencyAll;
    }

    public String getWallet_priceAll() {
        return wallet_priceAll;
    }

    public void setWallet_priceAll(String wallet_priceAll) {
        this.wallet_priceAll = wallet_priceAll;
    }

    public String getWallet_redState() {
        return wallet_redState;
    }

    public void setWallet_redState(String wallet_redState) {
        this.wallet_redState = wallet_redState;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout. The constructor below must read the same seven
        // strings in this exact sequence.
        dest.writeString(this.wallet_id);
        dest.writeString(this.wallet_redAll);
        dest.writeString(this.wallet_currencyAll);
        dest.writeString(this.wallet_priceAll);
        dest.writeString(this.wallet_redState);
        dest.writeString(this.uid);
        dest.writeString(this.uname);
    }

    /**
     * Leaves every field null. Null values are carried through the parcel as null.
     */
    public Wallet() {
    }

    /**
     * Mirrors writeToParcel. Dropping or reordering one read shifts every later field by one
     * position.
     */
    protected Wallet(Parcel in) {
        this.wallet_id = in.readString();
        this.wallet_redAll = in.readString();
        this.wallet_currencyAll = in.readString();
        this.wallet_priceAll = in.readString();
        this.wallet_redState = in.readString();
        this.uid = in.readString();
        this.uname = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR so the platform can find it when unparceling.
     */
    public static final Parcelable.Creator<Wallet> CREATOR = new Parcelable.Creator<Wallet>() {
        @Override
        public Wallet createFromParcel(Parcel source) {
            return new Wallet(source);
        }

        @Override
        public Wallet[] newArray(int size) {
            return new Wallet[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print as 'null' in quotes, so a missing value reads the same as the literal
        // text.
        return "Wallet{" +
                "wallet_id='" + wallet_id + '\'' +
                ", wallet_redAll='" + wallet_redAll + '\'' +
                ", wallet_currencyAll='" + wallet_currencyAll + '\'' +
                ", wallet_priceAll='" + wallet_priceAll + '\'' +
                ", wallet_redState='" + wallet_redState + '\'' +
                ", uid='" + uid + '\'' +
                ", uname='" + uname + '\'' +
                '}';
    }
}
