/*
 * Holds one product record, built from a server JSON object, from a Parcel, or from five core
 * values passed to a constructor. The JSON constructor reads product fields from a nested "data"
 * object when one exists. It reads the collection flag and the "serviceuser" merchant from the
 * outer object, and may then override the merchant name from "mallName". writeToParcel and the
 * Parcel constructor move every field in one fixed order, so an instance can be passed between
 * Android components and rebuilt intact. The other members are mostly plain getters and setters
 * over the fields.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both Parcelable, through writeToParcel and CREATOR, and Serializable. The
 * Serializable path uses default Java serialization of every field, so each object held in a field
 * must itself be serializable at runtime, or writing throws NotSerializableException.
 */
public class Product implements Parcelable,Serializable {

	private String uid;
	private String only_discount;
	private String ctime;
	private String is_del;
	private String servicetime;
	private String facade_price;//门市价
	private String is_audit;
	private String recommend_sort;
	private String produce_id;
	private String produce_name;
	private String price;
	private String sales;
	/**
	 * Not filled by the JSON constructor; only setProductTags or a Parcel sets it.
	 */
	private List<String> productTags;
	/**
	 * Filled with one string per element of the JSON "attach_id" array, or by the five-argument
	 * constructor; it stays null when the key is absent.
	 */
	private List<String> attach_id;
	private String type_id;
	/**
	 * The JSON constructor copies the "surcharge" value here as well as into surcharge, so both
	 * hold the same string after parsing.
	 */
	private String productOtherPrice;
	private String productTypeName;
	private String productTagIds;

	private String subcategories_id;
	private String uname;
	private String type_name;
	private String vprice;//会员价
	/**
	 * Integer value kept apart from isCollected; the JSON constructor never sets it, so it stays 0
	 * unless a setter or a Parcel fills it.
	 */
	private int collection;
	private String oldPrice;
	private int distanceBetween;

	private List<Artisan> produce_artisan;// 匠人列表
	private String produce_artisan_count;
	private List<Voucher> voucher;// 优惠券列表
	private int has_voucher;//是否有可领取的优惠券

	private int is_vip;

	/**
	 * Has the same effect as setIsCollected; both write isCollected, not the integer collection
	 * field.
	 */
	public void setCollected(boolean collected) {
		isCollected = collected;
	}

	public String getOnly_discount() {
		return only_discount;
	}

	public void setOnly_discount(String only_discount) {
		this.only_discount = only_discount;
	}

	public List<Voucher> getVoucher() {
		return voucher;
	}

	public void setVoucher(List<Voucher> voucher) {
		this.voucher = voucher;
	}

	public int getHas_voucher() {
		return has_voucher;
	}

	public void setHas_voucher(int has_voucher) {
		this.has_voucher = has_voucher;
	}

	public String getProduce_artisan_count() {
		return produce_artisan_count;
	}

	public void setProduce_artisan_count(String produce_artisan_count) {
		this.produce_artisan_count = produce_artisan_count;
	}

	public List<Artisan> getProduce_artisan() {
		return produce_artisan;
	}

	public void setProduce_artisan(List<Artisan> produce_artisan) {
		this.produce_artisan = produce_artisan;
	}

	/**
	 * Travels through writeSerializable and readSerializable rather than as a Parcelable, so
	 * CommentCount has to be Serializable.
	 */
	private CommentCount commentCount;

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public String getFacade_price() {
		return facade_price;
	}

	public void setFacade_price(String facade_price) {
		this.facade_price = facade_price;
	}

	public CommentCount getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(CommentCount commentCount) {
		this.commentCount = commentCount;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public String getOldPrice() {
		return oldPrice;
	}

	public void setOldPrice(String oldPrice) {
		this.oldPrice = oldPrice;
	}

	/**
	 * Returns service_user, a different field from serviceuser. The JSON constructor fills only
	 * serviceuser, so this returns null for JSON-built products.
	 */
	public Merchant getService_user() {
		return service_user;
	}

	public void setService_user(Merchant service_user) {
		this.service_user = service_user;
	}

	public List<String> getProductTags() {
		return productTags;
	}

	public void setProductTags(List<String> productTags) {
		this.productTags = productTags;
	}

	public Merchant getServiceuser() {
		return serviceuser;
	}
	/**
	 * Alias for getServiceuser; both return serviceuser.
	 */
	public Merchant getMerchant(){
		return serviceuser;
	}
	public void setServiceuser(Merchant serviceuser) {
		this.serviceuser = serviceuser;
	}

	public List<CommentTags> getCommentTags() {
		return commentTags;
	}

	public void setCommentTags(List<CommentTags> commentTags) {
		this.commentTags = commentTags;
	}

	/**
	 * Merchant parsed from the outer JSON "serviceuser" object, or one created from "mallName"
	 * alone.
	 */
	private Merchant serviceuser;
	private Merchant service_user;
	private String des;
	private String surcharge;
	/**
	 * Set by the JSON constructor from the outer "collection" key; the mapping, including the
	 * absent-key case, is traced there.
	 */
	private boolean isCollected;
	private List<CommentTags> commentTags;




	/**
	 * Sets only the id, name, price, sales and attachment list. Every other field keeps its
	 * default of null, 0 or false, including isCollected.
	 */
	public Product(String produce_id, String produce_name, String price, String sales, List<String> attach_id){
		this.produce_id = produce_id;
		this.produce_name = produce_name;
		this.price = price;
		this.sales = sales;
		this.attach_id = attach_id;

	}

	/**
	 * Throws JSONException when produce_id, produce_name, price, sales or surcharge is missing
	 * from the unwrapped object, because getString requires the key. The remaining keys are
	 * optional and are checked with has first.
	 */
	public Product(JSONObject jsonObj) throws JSONException {
		JSONObject jsonData = null;
		// When the record is wrapped as {"data": {...}}, product fields come from the inner
		// object; otherwise the object itself is the record.
		if(jsonObj.has("data")){
			jsonData = jsonObj.getJSONObject("data");
		}else{
			jsonData = jsonObj;
		}
		setProduce_id(jsonData.getString("produce_id"));
		setProduce_name(jsonData.getString("produce_name"));
		setPrice(jsonData.getString("price"));
		setSales(jsonData.getString("sales"));
		setSurcharge(jsonData.getString("surcharge"));
		if(jsonData.has("surcharge")){
			setProductOtherPrice(jsonData.getString("surcharge"));
		}
		if(jsonData.has("producetype")){
			setProductTypeName(jsonData.getString("producetype"));
		}
		if(jsonData.has("produceTag_ids")){
			setProductTagIds(jsonData.getString("produceTag_ids"));
		}
		
		if(jsonData.has("des")){
			setDes(jsonData.getString("des"));
		}
		if(jsonData.has("type_id")){
			setType_id(jsonData.getString("type_id"));
		}
		if(jsonData.has("attach_id")){
			JSONArray attacharry = jsonData.getJSONArray("attach_id");
			if(attacharry != null){
				attach_id = new ArrayList<String>();
				for(int i=0;i<attacharry.length();i++){
					// Each array element is cast to String, so a number or nested object in the
					// array throws ClassCastException instead of being converted.
					attach_id.add((String)attacharry.get(i));
				}
			}
		}
		// Reads from the outer object, not jsonData. isCollected is false only when "collection"
		// exists and equals 0. For example, {"collection":0} gives false, while {"collection":1}
		// or a missing key gives true. A non-numeric value makes getInt throw JSONException.
		if(jsonObj.has("collection") && jsonObj.getInt("collection") == 0){
			isCollected = false;
		}else{
			isCollected = true;
		}
		// Merchant data also comes from the outer object, so with a "data" wrapper it has to sit
		// beside "data", not inside it.
		if(jsonObj.has("serviceuser")){
			JSONObject merchantObj = jsonObj.getJSONObject("serviceuser");
			if(merchantObj != null){
				setServiceuser(new Merchant(merchantObj));
			}else{
				setServiceuser(new Merchant());
			}
		}
		// Runs after the serviceuser step, so "mallName" renames a merchant that was already
		// parsed. When there is no merchant yet, one is built from the name alone.
		if(jsonData.has("mallName")) {
			if (serviceuser != null) {
				serviceuser.setName(jsonData.getString("mallName"));
			} else {
				setServiceuser(new Merchant(jsonData.getString("mallName")));
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public String getIs_del() {
		return is_del;
	}

	public void setIs_del(String is_del) {
		this.is_del = is_del;
	}

	public String getServicetime() {
		return servicetime;
	}

	public void setServicetime(String servicetime) {
		this.servicetime = servicetime;
	}

	public String getVprice() {
		return vprice;
	}

	public void setVprice(String vprice) {
		this.vprice = vprice;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getRecommend_sort() {
		return recommend_sort;
	}

	public void setRecommend_sort(String recommend_sort) {
		this.recommend_sort = recommend_sort;
	}

	public String getProduce_id() {
		return produce_id;
	}

	public void setProduce_id(String produce_id) {
		this.produce_id = produce_id;
	}

	public String getProduce_name() {
		return produce_name;
	}

	public void setProduce_name(String produce_name) {
		this.produce_name = produce_name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getSales() {
		return sales;
	}

	public void setSales(String sales) {
		this.sales = sales;
	}

	public List<String> getAttach_id() {
		return attach_id;
	}

	public void setAttach_id(List<String> attach_id) {
		this.attach_id = attach_id;
	}

	public String getType_id() {
		return type_id;
	}

	public void setType_id(String type_id) {
		this.type_id = type_id;
	}


	public String getProductOtherPrice() {
		return productOtherPrice;
	}

	public void setProductOtherPrice(String productOtherPrice) {
		this.productOtherPrice = productOtherPrice;
	}

	public String getProductTypeName() {
		return productTypeName;
	}

	public void setProductTypeName(String productTypeName) {
		this.productTypeName = productTypeName;
	}

	public String getProductTagIds() {
		return productTagIds;
	}

	public void setProductTagIds(String productTagIds) {
		this.productTagIds = productTagIds;
	}

	public String getDes() {
		return des;
	}

	public void setDes(String des) {
		this.des = des;
	}

	public String getSurcharge() {
		return surcharge;
	}

	public void setSurcharge(String surcharge) {
		this.surcharge = surcharge;
	}

	public boolean isCollected() {
		return isCollected;
	}

	public void setIsCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}

	public int getDistanceBetween() {
		return distanceBetween;
	}

	public void setDistanceBetween(int distanceBetween) {
		this.distanceBetween = distanceBetween;
	}

	@Override
	public String toString() {
		// Lists 29 of the fields. It leaves out only_discount, facade_price, produce_artisan,
		// produce_artisan_count, voucher, has_voucher, is_vip and service_user.
		return "Product{" +
				"uid='" + uid + '\'' +
				", ctime='" + ctime + '\'' +
				", is_del='" + is_del + '\'' +
				", servicetime='" + servicetime + '\'' +
				", is_audit='" + is_audit + '\'' +
				", recommend_sort='" + recommend_sort + '\'' +
				", produce_id='" + produce_id + '\'' +
				", produce_name='" + produce_name + '\'' +
				", price='" + price + '\'' +
				", sales='" + sales + '\'' +
				", productTags=" + productTags +
				", attach_id=" + attach_id +
				", type_id='" + type_id + '\'' +
				", productOtherPrice='" + productOtherPrice + '\'' +
				", productTypeName='" + productTypeName + '\'' +
				", productTagIds='" + productTagIds + '\'' +
				", subcategories_id='" + subcategories_id + '\'' +
				", uname='" + uname + '\'' +
				", type_name='" + type_name + '\'' +
				", vprice='" + vprice + '\'' +
				", collection=" + collection +
				", oldPrice='" + oldPrice + '\'' +
				", distanceBetween=" + distanceBetween +
				", commentCount=" + commentCount +
				", des='" + des + '\'' +
				", surcharge='" + surcharge + '\'' +
				", isCollected=" + isCollected +
				", serviceuser=" + serviceuser +
				", commentTags=" + commentTags +
				'}';
	}

	public String getSubcategories_id() {
		return subcategories_id;
	}

	public void setSubcategories_id(String subcategories_id) {
		this.subcategories_id = subcategories_id;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getType_name() {
		return type_name;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field carries a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Write order is a contract with Product(Parcel), which reads each value back by position.
		// Adding, removing or reordering a field here needs the same change there, or every later
		// field is read from the wrong offset.
		dest.writeString(this.uid);
		dest.writeString(this.only_discount);
		dest.writeString(this.ctime);
		dest.writeString(this.is_del);
		dest.writeString(this.servicetime);
		dest.writeString(this.facade_price);
		dest.writeString(this.is_audit);
		dest.writeString(this.recommend_sort);
		dest.writeString(this.produce_id);
		dest.writeString(this.produce_name);
		dest.writeString(this.price);
		dest.writeString(this.sales);
		dest.writeStringList(this.productTags);
		dest.writeStringList(this.attach_id);
		dest.writeString(this.type_id);
		dest.writeString(this.productOtherPrice);
		dest.writeString(this.productTypeName);
		dest.writeString(this.productTagIds);
		dest.writeString(this.subcategories_id);
		dest.writeString(this.uname);
		dest.writeString(this.type_name);
		dest.writeString(this.vprice);
		dest.writeInt(this.collection);
		dest.writeString(this.oldPrice);
		dest.writeInt(this.distanceBetween);
		// Typed lists are written with each element's own writeToParcel and read back with
		// Artisan.CREATOR and Voucher.CREATOR, so both element types must be Parcelable.
		dest.writeTypedList(this.produce_artisan);
		dest.writeString(this.produce_artisan_count);
		dest.writeTypedList(this.voucher);
		dest.writeInt(this.has_voucher);
		dest.writeInt(this.is_vip);
		dest.writeSerializable(this.commentCount);
		dest.writeString(this.des);
		dest.writeString(this.surcharge);
		// The flag travels as one byte, 1 or 0, and is read back as true when nonzero.
		dest.writeByte(this.isCollected ? (byte) 1 : (byte) 0);
		dest.writeParcelable(this.serviceuser, flags);
		dest.writeParcelable(this.service_user, flags);
		// writeList records each element's type, so every CommentTags element has to be a value
		// Parcel can write.
		dest.writeList(this.commentTags);
	}

	/**
	 * Protected, so code outside the package and its subclasses rebuilds products through CREATOR.
	 */
	protected Product(Parcel in) {
		this.uid = in.readString();
		this.only_discount = in.readString();
		this.ctime = in.readString();
		this.is_del = in.readString();
		this.servicetime = in.readString();
		this.facade_price = in.readString();
		this.is_audit = in.readString();
		this.recommend_sort = in.readString();
		this.produce_id = in.readString();
		this.produce_name = in.readString();
		this.price = in.readString();
		this.sales = in.readString();
		// createStringArrayList returns null when a null list was written, so a null list stays
		// null after the round trip.
		this.productTags = in.createStringArrayList();
		this.attach_id = in.createStringArrayList();
		this.type_id = in.readString();
		this.productOtherPrice = in.readString();
		this.productTypeName = in.readString();
		this.productTagIds = in.readString();
		this.subcategories_id = in.readString();
		this.uname = in.readString();
		this.type_name = in.readString();
		this.vprice = in.readString();
		this.collection = in.readInt();
		this.oldPrice = in.readString();
		this.distanceBetween = in.readInt();
		this.produce_artisan = in.createTypedArrayList(Artisan.CREATOR);
		this.produce_artisan_count = in.readString();
		this.voucher = in.createTypedArrayList(Voucher.CREATOR);
		this.has_voucher = in.readInt();
		this.is_vip = in.readInt();
		this.commentCount = (CommentCount) in.readSerializable();
		this.des = in.readString();
		this.surcharge = in.readString();
		this.isCollected = in.readByte() != 0;
		// Merchant's class loader is passed so the stored Parcelable class name can be resolved
		// when reading.
		this.serviceuser = in.readParcelable(Merchant.class.getClassLoader());
		this.service_user = in.readParcelable(Merchant.class.getClassLoader());
		// The Parcel constructor always creates a fresh list here, so a commentTags list that was
		// null before parceling comes back empty.
		this.commentTags = new ArrayList<CommentTags>();
		in.readList(this.commentTags, CommentTags.class.getClassLoader());
	}

	/**
	 * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
	 * constructor, and newArray builds typed arrays for Parcel array reads.
	 */
	public static final Parcelable.Creator<Product> CREATOR = new Parcelable.Creator<Product>() {
		@Override
		public Product createFromParcel(Parcel source) {
			return new Product(source);
		}

		@Override
		public Product[] newArray(int size) {
			return new Product[size];
		}
	};
}
