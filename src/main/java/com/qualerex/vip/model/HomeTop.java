/*
 * Holds twelve string settings for the home page top bar, filled from a JSON object or from a
 * Parcel, and written to a Parcel in the same fixed order. Setting the background also parses it
 * as a colour into the static AppContants.TitleBar_BackgroundColor, so loading from JSON changes
 * that shared value while restoring from a Parcel does not.
 */
package com.qualerex.vip.model;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualerex.vip.constant.AppContants;
import com.qualerex.vip.core.utils.LogUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeTop implements Parcelable, Serializable {

	private String navigation_id;
	private String style_class;
	private String title;
	private String title_colour;
	private String select_icon;
	private String text_colour;
	private String phone_icon;
	private String background;
	private String collection;
	private String collection2;

	private String search;
	private String share;

	/**
	 * Every key is required: getString throws on the first missing one, and the catch leaves that
	 * field and all later ones null.
	 */
	public HomeTop(JSONObject json) {
		try {
			setNavigation_id(json.getString("navigation_id"));
			setStyle_class(json.getString("style_class"));
			setTitle(json.getString("title"));
			setTitle_colour(json.getString("title_colour"));
			setSelect_icon(json.getString("select_icon"));
			setText_colour(json.getString("text_colour"));
			setPhone_icon(json.getString("phone_icon"));
			// Goes through setBackground, so it also updates the shared title bar colour; a string
			// Color.parseColor cannot read throws IllegalArgumentException, which this catch does
			// not handle, so it leaves the constructor.
			setBackground(json.getString("background"));

			setCollection(json.getString("collection"));
			setCollection2(json.getString("collection2"));

			setSearch(json.getString("search"));
			setShare(json.getString("share"));


		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Order must match HomeTop(Parcel) exactly; writeString accepts null values.
		dest.writeString(navigation_id);
		dest.writeString(style_class);
		dest.writeString(title);
		dest.writeString(title_colour);
		dest.writeString(select_icon);
		dest.writeString(text_colour);
		dest.writeString(phone_icon);
		dest.writeString(background);

		dest.writeString(collection);
		dest.writeString(collection2);

		dest.writeString(search);
		dest.writeString(share);
	}


	public String getCollection() {
		return collection;
	}

	public void setCollection(String collection) {
		this.collection = collection;
	}

	public String getCollection2() {
		return collection2;
	}

	public void setCollection2(String collection2) {
		this.collection2 = collection2;
	}

	public String getSearch() {
		return search;
	}

	public void setSearch(String search) {
		this.search = search;
	}

	public String getShare() {
		return share;
	}

	public void setShare(String share) {
		this.share = share;
	}

	/**
	 * Parcel.readParcelable, as in HomeStyle(Parcel), finds this creator to rebuild instances.
	 */
	public static final Parcelable.Creator<HomeTop> CREATOR = new Creator<HomeTop>() {
		@Override
		public HomeTop[] newArray(int size) {
			return new HomeTop[size];
		}

		@Override
		public HomeTop createFromParcel(Parcel source) {
			return new HomeTop(source);
		}
	};

	public String getNavigation_id() {
		return navigation_id;
	}

	public void setNavigation_id(String navigation_id) {
		this.navigation_id = navigation_id;
	}

	public String getStyle_class() {
		return style_class;
	}

	public void setStyle_class(String style_class) {
		this.style_class = style_class;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle_colour() {
		return title_colour;
	}

	public void setTitle_colour(String title_colour) {
		this.title_colour = title_colour;
	}

	public String getSelect_icon() {
		return select_icon;
	}

	public void setSelect_icon(String select_icon) {
		this.select_icon = select_icon;
	}

	public String getText_colour() {
		return text_colour;
	}

	public void setText_colour(String text_colour) {
		this.text_colour = text_colour;
	}

	public String getPhone_icon() {
		return phone_icon;
	}

	public void setPhone_icon(String phone_icon) {
		this.phone_icon = phone_icon;
	}

	public String getBackground() {
		return background;
	}

	/**
	 * Besides storing the text, parses it with Color.parseColor, so "#FF0000" becomes 0xFFFF0000
	 * (-65536), and saves the result in the static AppContants.TitleBar_BackgroundColor.
	 */
	public void setBackground(String background) {
		this.background = background;

		// 将顶部标题栏颜色解析存入
		AppContants.TitleBar_BackgroundColor = Color.parseColor(background);

		LogUtils.debugInfo("-------AppContants.TitleBar_BackgroundColor--------"
				+ AppContants.TitleBar_BackgroundColor);
	}

	/**
	 * Assigns background directly rather than through setBackground, so restoring from a Parcel
	 * leaves AppContants.TitleBar_BackgroundColor unchanged.
	 */
	HomeTop(Parcel source) {
		navigation_id = source.readString();
		style_class = source.readString();
		title = source.readString();
		title_colour = source.readString();
		select_icon = source.readString();
		text_colour = source.readString();
		phone_icon = source.readString();
		background = source.readString();

		collection = source.readString();
		collection2 = source.readString();

		search = source.readString();
		share = source.readString();
	}

}
