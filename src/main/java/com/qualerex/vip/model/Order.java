/*
 * Models one service order and carries it between Android components. An order is filled in one of
 * three ways: through setters on the no-arg object, through the JSONObject constructor, or through
 * the Parcel constructor reached via CREATOR. The JSONObject constructor maps one server response
 * into the camelCase fields and builds a nested Product with a Merchant. writeToParcel and
 * Order(Parcel) walk the same forty fields in the same order, so the two lists must be edited
 * together. Nested User, Merchant, Product and Artisan values travel through their own Parcelable
 * code.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds two overlapping sets of order fields: snake_case ones (order_sn, is_remove, ...)
 * filled only through their setters, and camelCase ones (orderSn, orderTotalPrice, isCancel, ...)
 * filled by the JSONObject constructor. Code reading one set sees null for data stored only in the
 * other. The class is Serializable with no serialVersionUID, so adding or removing a field changes
 * the computed one. Java serialization also needs User, Merchant, Product and Artisan to be
 * Serializable, or it fails at runtime.
 */
public class Order implements Parcelable,Serializable {
    /**
     * is_del, is_remove and is_complaints are filled only by their setters or the Parcel
     * constructor. The JSON constructor stores the matching keys in isCancel and isComplain
     * instead.
     */
    private String is_del;
    private String is_remove;
    private String is_complaints;
    /**
     * The JSON constructor never sets this field. The merchant it reads from serviceuser goes onto
     * product instead, so a JSON-built order returns null here unless a caller sets it.
     */
    private Merchant serviceuser;
    private String payment;
    private String total;
    private String produce_id;
    private String coupon_price;
    private String time1;
    private String time2;
    private User user;
    /**
     * Holds Artisan objects, not ids, despite the name. It is parcelled with writeTypedList and
     * read back with Artisan.CREATOR, and a null list comes back as null.
     */
    private List<Artisan> artisan_id;
    private String mobile;
    private String surcharge;
    private String address;
    private String order_sn;
    private String girl_count;
    private String boy_count;
    private String consignee;
    private String reservation_time;
    private String ctime;
    private String status;
    private String statusname;
    /**
     * Separate from product below. The JSON constructor builds only product, so this stays null on
     * a JSON-built order unless set or unparcelled.
     */
    private Product produceinfo;
    private String order_id;
    /**
     * The JSON constructor fills this from the statusname key, so it holds the display text; the
     * status key itself is never read there.
     */
    private String orderStatus;
    private String orderTotalPrice;
    private String orderOtherPrice;
    private String orderCouponPrice;
    private String serviceTime;
    private String serviceAddress;
    private String mallAddress;
    /**
     * The JSON constructor fills orderSn from the order_sn key, so getOrder_sn() still returns
     * null for such an order.
     */
    private String orderSn;
    private String orderTime;
    private String isComplain;
    /**
     * Shared by two accessor pairs, getIsCancel/setIsCancel and getCancel/setCancel, so writing
     * through either changes what both read. isComplain works the same way with its two pairs.
     */
    private String isCancel;
    private String cancelReason;
    private String userName;
    private String userPhone;
    private Product product;
    public User getUser() {
        return user;
    }
    public void setUser(User user) {
        this.user = user;
    }
    public String getTime1() {
        return time1;
    }
    public void setTime1(String time1) {
        this.time1 = time1;
    }
    public String getTime2() {
        return time2;
    }
    public void setTime2(String time2) {
        this.time2 = time2;
    }
    public Merchant getServiceuser() {
        return serviceuser;
    }
    public void setServiceuser(Merchant serviceuser) {
        this.serviceuser = serviceuser;
    }
    public String getGirl_count() {
        return girl_count;
    }
    public void setGirl_count(String girl_count) {
        this.girl_count = girl_count;
    }
    public String getBoy_count() {
        return boy_count;
    }
    public void setBoy_count(String boy_count) {
        this.boy_count = boy_count;
    }
    public List<Artisan> getArtisan_id() {
        return artisan_id;
    }
    public void setArtisan_id(List<Artisan> artisan_id) {
        this.artisan_id = artisan_id;
    }
    /**
     * Leaves every field null; callers then fill whichever set of fields they need through the
     * setters.
     */
    public Order() {}

    /**
     * Every key read with getString or getJSONObject is required; a missing key throws
     * JSONException and no Order is built. Only mallAddress and the contents of serviceuser are
     * optional. The snake_case fields but total, user, serviceuser and produceinfo stay null here.
     */
    public Order(JSONObject jsonObject) throws JSONException {
        // Each getString here throws JSONException on a missing key, so the first absent key
        // aborts construction and the caller receives no object.
        this.setOrderStatus(jsonObject.getString("statusname"));
        this.setOrderTotalPrice(jsonObject.getString("total"));
        // total is copied into both the camelCase and the snake_case field, so
        // getOrderTotalPrice() and getTotal() agree on a JSON-built order. For example, a total of
        // "120.00" shows in both.
        this.setTotal(jsonObject.getString("total"));
        // surcharge is read here and again for the Product below, so the order and its product
        // carry the same value.
        this.setOrderOtherPrice(jsonObject.getString("surcharge"));
        this.setOrderCouponPrice(jsonObject.getString("coupon_price"));

        this.setOrderSn(jsonObject.getString("order_sn"));
        this.setOrderTime(jsonObject.getString("ctime"));
        // is_remove and is_complaints reach isCancel and isComplain through the alias setters,
        // leaving getIs_remove() and getIs_complaints() null.
        this.setCancel(jsonObject.getString("is_remove"));
        this.setCancelReason(jsonObject.getString("remove_cause"));
        this.setComplain(jsonObject.getString("is_complaints"));

        // address, reservation_time, consignee and mobile land in serviceAddress, serviceTime,
        // userName and userPhone; the snake_case fields of the same names stay null.
        this.setServiceAddress(jsonObject.getString("address"));
        // mallAddress is the one top-level key checked with has() first. When it is absent the
        // field keeps null instead of the constructor throwing.
        if(jsonObject.has("mallAddress")){
            this.setMallAddress(jsonObject.getString("mallAddress"));
        }
        this.setServiceTime(jsonObject.getString("reservation_time"));

        this.setUserName(jsonObject.getString("consignee"));
        this.setUserPhone(jsonObject.getString("mobile"));
        // A Gson instance is needed only for the attach_id list. For attach_id ["a.png","b.png"],
        // String.valueOf yields that JSON text and Gson returns a two-element List<String>.
        // produce_id is read from the top level, not from inside produceinfo.
        Gson gson = new Gson();
        // produceinfo must be a JSON object holding produce_name, price and the attach_id list,
        // which Gson parses from its string form as a List<String>.
        Product product = new Product(jsonObject.getString("produce_id"),
                jsonObject.getJSONObject("produceinfo").getString("produce_name"),
                jsonObject.getJSONObject("produceinfo").getString("price"), "",
                (List<String>) gson.fromJson(String.valueOf(jsonObject.getJSONObject("produceinfo").getJSONArray("attach_id")),
                        new TypeToken<List<String>>() {
        }.getType()));
        // The surcharge is stored on the product too, so code holding only the Product can still
        // read it.
        product.setSurcharge(jsonObject.getString("surcharge"));
        // The Merchant is created before the lookup, so the product always gets one, left empty
        // when serviceuser is missing.
        Merchant merchant = new Merchant();
        JSONObject serviceJSON ;
        // Unlike the other keys, a missing or non-object serviceuser is caught here. getJSONObject
        // throws, the stack trace is printed and construction carries on with the empty merchant.
        try {
            serviceJSON = jsonObject.getJSONObject("serviceuser");
            // name and mobile are each optional: a serviceuser holding only mobile yields a
            // Merchant whose name is never set.
            if(serviceJSON!= null && serviceJSON.has("name")){
                merchant.setName(serviceJSON.getString("name"));
            }
            if(serviceJSON!= null&&serviceJSON.has("mobile")){
                merchant.setMobile(serviceJSON.getString("mobile"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The merchant is attached to the product, not to this order's serviceuser field.
        product.setServiceuser(merchant);

        // product is assigned only after its surcharge and merchant are in place, so the stored
        // Product is complete when the constructor returns.
        this.setProduct(product);

    }
    public String getOrder_sn() {
        return order_sn;
    }
    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
    public String getProduce_id() {
        return produce_id;
    }
    public void setProduce_id(String produce_id) {
        this.produce_id = produce_id;
    }
    public String getStatus() {
        return status;
    }
    public void setStatus(String status) {
        this.status = status;
    }

    public String getConsignee() {
        return consignee;
    }
    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getMobile() {
        return mobile;
    }
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
    public String getReservation_time() {
        return reservation_time;
    }
    public void setReservation_time(String reservation_time) {
        this.reservation_time = reservation_time;
    }
    public String getSurcharge() {
        return surcharge;
    }
    public void setSurcharge(String surcharge) {
        this.surcharge = surcharge;
    }
    public String getCoupon_price() {
        return coupon_price;
    }
    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }
    public String getCtime() {
        return ctime;
    }
    public void setCtime(String ctime) {
        this.ctime = ctime;
    }
    public String getTotal() {
        return total;
    }
    public void setTotal(String total) {
        this.total = total;
    }
    public String getPayment() {
        return payment;
    }
    public void setPayment(String payment) {
        this.payment = payment;
    }
    public String getIs_del() {
        return is_del;
    }
    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }
    public String getIs_remove() {
        return is_remove;
    }
    public void setIs_remove(String is_remove) {
        this.is_remove = is_remove;
    }
    public String getIs_complaints() {
        return is_complaints;
    }
    public void setIs_complaints(String is_complaints) {
        this.is_complaints = is_complaints;
    }
    public String getStatusname() {
        return statusname;
    }
    public void setStatusname(String statusname) {
        this.statusname = statusname;
    }
    public Product getProduceinfo() {
        return produceinfo;
    }
    public void setProduceinfo(Product produceinfo) {
        this.produceinfo = produceinfo;
    }
    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getIsComplain() {
        return isComplain;
    }

    public void setIsComplain(String isComplain) {
        this.isComplain = isComplain;
    }

    public String getIsCancel() {
        return isCancel;
    }

    public void setIsCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderTotalPrice() {
        return orderTotalPrice;
    }

    public void setOrderTotalPrice(String orderTotalPrice) {
        this.orderTotalPrice = orderTotalPrice;
    }

    public String getOrderOtherPrice() {
        return orderOtherPrice;
    }

    public void setOrderOtherPrice(String orderOtherPrice) {
        this.orderOtherPrice = orderOtherPrice;
    }

    public String getOrderCouponPrice() {
        return orderCouponPrice;
    }

    public void setOrderCouponPrice(String orderCouponPrice) {
        this.orderCouponPrice = orderCouponPrice;
    }

    public String getServiceTime() {
        return serviceTime;
    }

    public void setServiceTime(String serviceTime) {
        this.serviceTime = serviceTime;
    }

    public String getServiceAddress() {
        return serviceAddress;
    }

    public void setServiceAddress(String serviceAddress) {
        this.serviceAddress = serviceAddress;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getMallAddress() {
        return mallAddress;
    }

    public void setMallAddress(String mallAddress) {
        this.mallAddress = mallAddress;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    /**
     * Alias of getIsComplain(): both read isComplain, which the JSON constructor writes through
     * setComplain.
     */
    public String getComplain() {
        return isComplain;
    }

    public void setComplain(String isComplain) {
        this.isComplain = isComplain;
    }

    /**
     * Alias of getIsCancel() over the same isCancel field, which the JSON constructor writes
     * through setCancel.
     */
    public String getCancel() {
        return isCancel;
    }

    public void setCancel(String isCancel) {
        this.isCancel = isCancel;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    /**
     * Prints every field except time1, time2, user, girl_count, boy_count and artisan_id. Nested
     * produceinfo, serviceuser and product appear through their own toString, and unset fields
     * print as null.
     */
    @Override
    public String toString() {
        return "Order{" +
                "order_sn='" + order_sn + '\'' +
                ", produce_id='" + produce_id + '\'' +
                ", status='" + status + '\'' +
                ", address='" + address + '\'' +
                ", consignee='" + consignee + '\'' +
                ", mobile='" + mobile + '\'' +
                ", reservation_time='" + reservation_time + '\'' +
                ", surcharge='" + surcharge + '\'' +
                ", coupon_price='" + coupon_price + '\'' +
                ", ctime='" + ctime + '\'' +
                ", total='" + total + '\'' +
                ", payment='" + payment + '\'' +
                ", is_del='" + is_del + '\'' +
                ", is_remove='" + is_remove + '\'' +
                ", is_complaints='" + is_complaints + '\'' +
                ", statusname='" + statusname + '\'' +
                ", produceinfo=" + produceinfo +
                ", serviceuser=" + serviceuser +
                ", order_id='" + order_id + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderTotalPrice='" + orderTotalPrice + '\'' +
                ", orderOtherPrice='" + orderOtherPrice + '\'' +
                ", orderCouponPrice='" + orderCouponPrice + '\'' +
                ", serviceTime='" + serviceTime + '\'' +
                ", serviceAddress='" + serviceAddress + '\'' +
                ", mallAddress='" + mallAddress + '\'' +
                ", orderSn='" + orderSn + '\'' +
                ", orderTime='" + orderTime + '\'' +
                ", isComplain='" + isComplain + '\'' +
                ", isCancel='" + isCancel + '\'' +
                ", cancelReason='" + cancelReason + '\'' +
                ", userName='" + userName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", product=" + product +
                '}';
    }

    /**
     * Returns 0, meaning this object reports no file descriptors among its parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.time1);
        dest.writeString(this.time2);
        dest.writeParcelable(this.user, flags);
        dest.writeString(this.order_sn);
        dest.writeString(this.produce_id);
        dest.writeString(this.status);
        dest.writeString(this.address);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.reservation_time);
        dest.writeString(this.surcharge);
        dest.writeString(this.coupon_price);
        dest.writeString(this.ctime);
        dest.writeString(this.total);
        dest.writeString(this.payment);
        dest.writeString(this.is_del);
        dest.writeString(this.is_remove);
        dest.writeString(this.is_complaints);
        dest.writeString(this.statusname);
        dest.writeParcelable(this.produceinfo, flags);
        dest.writeParcelable(this.serviceuser, flags);
        dest.writeString(this.order_id);
        dest.writeString(this.orderStatus);
        dest.writeString(this.orderTotalPrice);
        dest.writeString(this.orderOtherPrice);
        dest.writeString(this.orderCouponPrice);
        dest.writeString(this.serviceTime);
        dest.writeString(this.serviceAddress);
        dest.writeString(this.mallAddress);
        dest.writeString(this.orderSn);
        dest.writeString(this.orderTime);
        dest.writeString(this.isComplain);
        dest.writeString(this.isCancel);
        dest.writeString(this.cancelReason);
        dest.writeString(this.userName);
        dest.writeString(this.userPhone);
        dest.writeString(this.girl_count);
        dest.writeString(this.boy_count);
        dest.writeParcelable(this.product, flags);
        // writeTypedList stores no class name per element, so the reader must supply
        // Artisan.CREATOR and every element must be an Artisan.
        dest.writeTypedList(this.artisan_id);
    }

    /**
     * Reads in exactly the order of writeToParcel. Adding or moving one read without the matching
     * write shifts every later field onto the wrong value.
     */
    protected Order(Parcel in) {
        this.time1 = in.readString();
        this.time2 = in.readString();
        // The class loader lets readParcelable resolve the class name that writeParcelable stored;
        // a null written there comes back as null.
        this.user = in.readParcelable(User.class.getClassLoader());
        this.order_sn = in.readString();
        this.produce_id = in.readString();
        this.status = in.readString();
        this.address = in.readString();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.reservation_time = in.readString();
        this.surcharge = in.readString();
        this.coupon_price = in.readString();
        this.ctime = in.readString();
        this.total = in.readString();
        this.payment = in.readString();
        this.is_del = in.readString();
        this.is_remove = in.readString();
        this.is_complaints = in.readString();
        this.statusname = in.readString();
        this.produceinfo = in.readParcelable(Product.class.getClassLoader());
        this.serviceuser = in.readParcelable(Merchant.class.getClassLoader());
        this.order_id = in.readString();
        this.orderStatus = in.readString();
        this.orderTotalPrice = in.readString();
        this.orderOtherPrice = in.readString();
        this.orderCouponPrice = in.readString();
        this.serviceTime = in.readString();
        this.serviceAddress = in.readString();
        this.mallAddress = in.readString();
        this.orderSn = in.readString();
        this.orderTime = in.readString();
        this.isComplain = in.readString();
        this.isCancel = in.readString();
        this.cancelReason = in.readString();
        this.userName = in.readString();
        this.userPhone = in.readString();
        this.girl_count = in.readString();
        this.boy_count = in.readString();
        this.product = in.readParcelable(Product.class.getClassLoader());
        // createTypedArrayList builds a new ArrayList from the parcel, or returns null when a null
        // list was written.
        this.artisan_id = in.createTypedArrayList(Artisan.CREATOR);
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild an Order, for example
     * from Intent extras or through readParcelable.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }

        // Returns an array of the requested size with every slot null.
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
