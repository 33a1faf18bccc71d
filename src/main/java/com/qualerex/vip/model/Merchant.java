/*
 * Merchant with many server fields, mostly strings. The JSON constructor has Gson parse the object
 * into a temporary Merchant, then copies each instance field into this one by reflection, so a new
 * field needs no parsing code. Parcelling writes the whole object as one Java-serialized value,
 * and CREATOR reads it back the same way.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Merchant (service provider). Field names are the JSON keys (Gson); the JSON constructor parses
 * the same way. Parcelled through Java serialization, so every nested type is Serializable.
 */
public class Merchant implements Serializable, Parcelable {
	private String uid;
	private String service_id;
	private String name;
	private String uname;
	private String mobile;
	private String address;
	private String header_image;
	private String avatar_original;
	private String attach_id;
	private List<String> attach;
	private String des;
	private String lv;
	private String service_count;
	private String comment_count;
	private String average_price;
	/**
	 * Both coordinates are strings; MerchantMapActivity receives them swapped under its latitude
	 * and longitude extras.
	 */
	private String longitude;
	private String latitude;
	private String distanceBetween;
	private List<String> areaname;
	private Area[] serviceArea;
	private List<String> merchantTags;
	private List<Artisan> artisan;
	private String artisan_count;
	private ArrayList<Product> produce_list;
	private List<Voucher> voucher;
	private int has_voucher;
	private String qr_code;
	private CommentCount commentCounts;
	private String membership_money;
	private String platform_money;
	private int is_vip;
	private List<Union> union;
	private int collection;
	private int isChecked;
	private int isCollected;

	public Merchant() {
	}

	public Merchant(String name) {
		this.name = name;
	}

	public Merchant(JSONObject obj) throws JSONException {
		try {
			// Gson matches JSON keys to field names. A type mismatch throws JsonSyntaxException,
			// which is rethrown as JSONException so callers handle a single exception type.
			copyFrom(new Gson().fromJson(obj.toString(), Merchant.class));
		} catch (JsonSyntaxException e) {
			throw new JSONException(e.getMessage());
		}
	}

	private void copyFrom(Merchant other) {
		try {
			// Static fields are skipped, because setting the static final CREATOR would fail. Only
			// Merchant's own declared fields are copied, which covers all of its state.
			for (Field f : Merchant.class.getDeclaredFields()) {
				if (!Modifier.isStatic(f.getModifiers())) {
					// The fields are private, so access must be opened before get and set.
					f.setAccessible(true);
					// Nested lists and objects are shared with the temporary Gson result, not
					// copied; that result is not used afterwards.
					f.set(this, f.get(other));
				}
			}
		} catch (IllegalAccessException e) {
			// Rethrown unchecked so copyFrom declares no checked exception.
			throw new IllegalStateException(e);
		}
	}

	public String getUid() {
		return uid;
	}

	public String getService_id() {
		return service_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUname() {
		return uname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getAddress() {
		return address;
	}

	public String getHeader_image() {
		return header_image;
	}

	public String getAvatar_original() {
		return avatar_original;
	}

	public String getAttach_id() {
		return attach_id;
	}

	public List<String> getAttach() {
		return attach;
	}

	public String getDes() {
		return des;
	}

	public String getLv() {
		return lv;
	}

	public String getService_count() {
		return service_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public String getAverage_price() {
		return average_price;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getDistanceBetween() {
		return distanceBetween;
	}

	public List<String> getAreaname() {
		return areaname;
	}

	public Area[] getServiceArea() {
		return serviceArea;
	}

	public List<String> getMerchantTags() {
		return merchantTags;
	}

	public List<Artisan> getArtisan() {
		return artisan;
	}

	public String getArtisan_count() {
		return artisan_count;
	}

	public ArrayList<Product> getProduce_list() {
		return produce_list;
	}

	public List<Voucher> getVoucher() {
		return voucher;
	}

	public int getHas_voucher() {
		return has_voucher;
	}

	public String getQr_code() {
		return qr_code;
	}

	public CommentCount getCommentCounts() {
		return commentCounts;
	}

	public String getMembership_money() {
		return membership_money;
	}

	public String getPlatform_money() {
		return platform_money;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public List<Union> getUnion() {
		return union;
	}

	public int getCollection() {
		return collection;
	}

	public void setCollection(int collection) {
		this.collection = collection;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}

	public int getIsCollected() {
		return isCollected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Java serialization writes the whole object graph, so every nested type must be
		// Serializable or the write throws; flags are ignored.
		dest.writeSerializable(this);
	}

	public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
		@Override
		public Merchant createFromParcel(Parcel source) {
			// Reads back the one serialized value written above; the cast holds because
			// writeToParcel only ever writes a Merchant.
			return (Merchant) source.readSerializable();
		}

		@Override
		public Merchant[] newArray(int size) {
			return new Merchant[size];
		}
	};
}
