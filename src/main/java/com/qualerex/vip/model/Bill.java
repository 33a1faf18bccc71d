/*
 * Carries one bill record: ids, type, payment and status values, deletion flags, times and display
 * fields are all kept as strings, with the amount held in the float field money. It moves between
 * components as a Parcelable and is also Serializable. writeToParcel and the Parcel constructor
 * share one fixed order that differs from the declaration order, so any new field must be added at
 * the same position in both.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Bill implements Parcelable, Serializable {

    /**
     * Every field here is a String or a float, so default Java serialization covers all of them
     * without custom code; CREATOR is static and is not serialized.
     */
    private String pay_statu;
    private String currency_id;
    private String uid;
    private String service_uid;
    private String type;
    private String order_sn;
    private String id;
    private String way;
    private String recharge_money;
    private String payment;
    private String status;
    private String is_del;
    private String u_is_del;
    private String ctime;
    private String avatar_small;
    private String produce_name;
    private String pingtaibi;
    private String shangjiabi;
    private String time1;
    private String time2;
    /**
     * The only numeric field; it is declared after time2, but in the parcel it sits between
     * shangjiabi and time1.
     */
    private float money;

    public String getPay_statu() {
        return pay_statu;
    }

    public void setPay_statu(String pay_statu) {
        this.pay_statu = pay_statu;
    }

    public String getTime2() {
        return time2;
    }

    public void setTime2(String time2) {
        this.time2 = time2;
    }

    public String getTime1() {
        return time1;
    }

    public void setTime1(String time1) {
        this.time1 = time1;
    }

    public String getCurrency_id() {
        return currency_id;
    }

    public void setCurrency_id(String currency_id) {
        this.currency_id = currency_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getService_uid() {
        return service_uid;
    }

    public void setService_uid(String service_uid) {
        this.service_uid = service_uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWay() {
        return way;
    }

    public void setWay(String way) {
        this.way = way;
    }

    public String getRecharge_money() {
        return recharge_money;
    }

    public void setRecharge_money(String recharge_money) {
        this.recharge_money = recharge_money;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getU_is_del() {
        return u_is_del;
    }

    public void setU_is_del(String u_is_del) {
        this.u_is_del = u_is_del;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getAvatar_small() {
        return avatar_small;
    }

    public void setAvatar_small(String avatar_small) {
        this.avatar_small = avatar_small;
    }

    public String getProduce_name() {
        return produce_name;
    }

    public void setProduce_name(String produce_name) {
        this.produce_name = produce_name;
    }

    public String getPingtaibi() {
        return pingtaibi;
    }

    public void setPingtaibi(String pingtaibi) {
        this.pingtaibi = pingtaibi;
    }

    public String getShangjiabi() {
        return shangjiabi;
    }

    public void setShangjiabi(String shangjiabi) {
        this.shangjiabi = shangjiabi;
    }

    public float getMoney() {
        return money;
    }

    public void setMoney(float money) {
        this.money = money;
    }

    /**
     * Leaves the strings null and money at 0.0f; it is needed because declaring the Parcel
     * constructor removes the implicit no-argument one.
     */
    public Bill() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pay_statu);
        dest.writeString(this.currency_id);
        dest.writeString(this.uid);
        dest.writeString(this.service_uid);
        dest.writeString(this.type);
        dest.writeString(this.order_sn);
        dest.writeString(this.id);
        dest.writeString(this.way);
        dest.writeString(this.recharge_money);
        dest.writeString(this.payment);
        dest.writeString(this.status);
        dest.writeString(this.is_del);
        dest.writeString(this.u_is_del);
        dest.writeString(this.ctime);
        dest.writeString(this.avatar_small);
        dest.writeString(this.produce_name);
        dest.writeString(this.pingtaibi);
        dest.writeString(this.shangjiabi);
        // The float goes in at position 19; reading it at any other position would shift every
        // later read, so time1 would receive data written for another field.
        dest.writeFloat(this.money);
        dest.writeString(this.time1);
        dest.writeString(this.time2);
    }

    /**
     * Reads the 21 values in exactly the order writeToParcel wrote them, because the parcel holds
     * no field names to fall back on.
     */
    protected Bill(Parcel in) {
        this.pay_statu = in.readString();
        this.currency_id = in.readString();
        this.uid = in.readString();
        this.service_uid = in.readString();
        this.type = in.readString();
        this.order_sn = in.readString();
        this.id = in.readString();
        this.way = in.readString();
        this.recharge_money = in.readString();
        this.payment = in.readString();
        this.status = in.readString();
        this.is_del = in.readString();
        this.u_is_del = in.readString();
        this.ctime = in.readString();
        this.avatar_small = in.readString();
        this.produce_name = in.readString();
        this.pingtaibi = in.readString();
        this.shangjiabi = in.readString();
        // Matches the writeFloat at position 19, so this read must stay between the shangjiabi and
        // time1 reads.
        this.money = in.readFloat();
        this.time1 = in.readString();
        this.time2 = in.readString();
    }

    /**
     * Android finds this public static field by the name CREATOR to rebuild Bill objects, and
     * arrays of them, from a parcel.
     */
    public static final Parcelable.Creator<Bill> CREATOR = new Parcelable.Creator<Bill>() {
        @Override
        public Bill createFromParcel(Parcel source) {
            return new Bill(source);
        }

        @Override
        public Bill[] newArray(int size) {
            return new Bill[size];
        }
    };
}
