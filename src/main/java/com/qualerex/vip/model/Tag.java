/*
 * Pairs a tag id with its display name and carries both through an Android Parcel, writing the id
 * first and the name second.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Tag (id, name).
 */
public class Tag implements Parcelable {

	private String tagId;
	private String tagName;

	public Tag(String tagId, String tagName) {
		this.tagId = tagId;
		this.tagName = tagName;
	}

	public String getTagId() {
		return tagId;
	}

	public String getTagName() {
		return tagName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(tagId);
		dest.writeString(tagName);
	}

	public static final Creator<Tag> CREATOR = new Creator<Tag>() {
		@Override
		public Tag createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString yields the id and
			// the second the name, matching writeToParcel.
			return new Tag(source.readString(), source.readString());
		}

		@Override
		public Tag[] newArray(int size) {
			return new Tag[size];
		}
	};
}
