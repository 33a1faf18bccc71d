/*
 * Holds one payment configuration record: an int id and eight strings. It is built either from a
 * JSON object or from a Parcel. The JSON constructor copies only the keys that are present. The
 * Parcel constructor reads the fields back in exactly the order writeToParcel wrote them.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unlike the other models in this package, it has no no-argument constructor, so every instance
 * comes from JSON or from a Parcel.
 */
public class ConfigPay implements Parcelable {

    private int id;
    private String pay_name;
    private String appid;
    private String pid;
    private String appkey;
    private String appaccount;
    private String pay_type;
    private String is_useing;
    private String ctime;

    /**
     * Each key is optional; a missing key leaves the default of 0 for id and null for the strings.
     * For example, {"id":3,"pay_name":"a"} gives id 3 and pay_name "a", with the other seven
     * fields null. A key that is present but cannot be converted, such as a non-numeric id, makes
     * org.json throw JSONException, which is passed on to the caller.
     */
    public ConfigPay(JSONObject jobj) throws JSONException {

        if(jobj.has("id")){
            this.setId(jobj.getInt("id"));
        }
        if(jobj.has("pay_name")){
            this.setPay_name(jobj.getString("pay_name"));
        }
        if(jobj.has("appid")){
            this.setAppid(jobj.getString("appid"));
        }
        if(jobj.has("pid")){
            this.setPid(jobj.getString("pid"));
        }
        if(jobj.has("appkey")){
            this.setAppkey(jobj.getString("appkey"));
        }
        if(jobj.has("appaccount")){
            this.setAppaccount(jobj.getString("appaccount"));
        }
        if(jobj.has("pay_type")){
            this.setPay_type(jobj.getString("pay_type"));
        }
        if(jobj.has("is_useing")){
            this.setIs_useing(jobj.getString("is_useing"));
        }
        if(jobj.has("ctime")){
            this.setCtime(jobj.getString("ctime"));
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPay_name() {
        return pay_name;
    }

    public void setPay_name(String pay_name) {
        this.pay_name = pay_name;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppaccount() {
        return appaccount;
    }

    public void setAppaccount(String appaccount) {
        this.appaccount = appaccount;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getIs_useing() {
        return is_useing;
    }

    public void setIs_useing(String is_useing) {
        this.is_useing = is_useing;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The layout is the int id first, then the eight strings in declaration order. Null strings
     * are kept as null through writeString and readString.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.pay_name);
        dest.writeString(this.appid);
        dest.writeString(this.pid);
        dest.writeString(this.appkey);
        dest.writeString(this.appaccount);
        dest.writeString(this.pay_type);
        dest.writeString(this.is_useing);
        dest.writeString(this.ctime);
    }

    /**
     * Public, unlike the protected Parcel constructors in BillAccout and Course. It must read the
     * int and the eight strings in the same order writeToParcel uses.
     */
    public ConfigPay(Parcel parcel){
        this.id = parcel.readInt();
        this.pay_name = parcel.readString();
        this.appid = parcel.readString();
        this.pid = parcel.readString();
        this.appkey = parcel.readString();
        this.appaccount = parcel.readString();
        this.pay_type = parcel.readString();
        this.is_useing = parcel.readString();
        this.ctime = parcel.readString();
    }

    /**
     * Required by Parcelable; newArray only allocates an array of the given size, with every slot
     * null.
     */
    public static final Creator<ConfigPay> CREATOR = new Creator<ConfigPay>() {
        @Override
        public ConfigPay[] newArray(int size) {
            return new ConfigPay[size];
        }

        @Override
        public ConfigPay createFromParcel(Parcel source) {
            return new ConfigPay(source);
        }
    };
}
