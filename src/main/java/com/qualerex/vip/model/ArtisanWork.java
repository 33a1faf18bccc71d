/*
 * Portfolio entry with a title, a finish time and attachment strings, filled by Gson and passed
 * between screens as a Parcelable.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

/**
 * One work of an artisan's portfolio (Gson field names = JSON keys).
 */
public class ArtisanWork implements Parcelable, Serializable {

	private String title;
	private String finish_time;
	private List<String> attach;

	public String getTitle() {
		return title;
	}

	public String getFinish_time() {
		return finish_time;
	}

	public List<String> getAttach() {
		return attach;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(finish_time);
		// writeStringList accepts null and createStringArrayList then returns null, so a missing
		// attach list stays null after the round trip.
		dest.writeStringList(attach);
	}

	/**
	 * Reads in the order writeToParcel wrote them: title, finish time, attachment list.
	 */
	protected ArtisanWork(Parcel in) {
		title = in.readString();
		finish_time = in.readString();
		attach = in.createStringArrayList();
	}

	public static final Creator<ArtisanWork> CREATOR = new Creator<ArtisanWork>() {
		@Override
		public ArtisanWork createFromParcel(Parcel source) {
			return new ArtisanWork(source);
		}

		@Override
		public ArtisanWork[] newArray(int size) {
			return new ArtisanWork[size];
		}
	};
}
