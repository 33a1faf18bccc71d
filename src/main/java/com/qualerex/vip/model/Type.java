/*
 * Pairs a type id with its display name and carries both through an Android Parcel, writing the id
 * first and the name second.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Type (id, name).
 */
public class Type implements Parcelable {

	private String typeId;
	private String typeName;

	public Type(String typeId, String typeName) {
		this.typeId = typeId;
		this.typeName = typeName;
	}

	public String getTypeId() {
		return typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(typeId);
		dest.writeString(typeName);
	}

	public static final Creator<Type> CREATOR = new Creator<Type>() {
		@Override
		public Type createFromParcel(Parcel source) {
			// Java evaluates arguments left to right, so the first readString yields the id and
			// the second the name, which matches the order in writeToParcel.
			return new Type(source.readString(), source.readString());
		}

		@Override
		public Type[] newArray(int size) {
			return new Type[size];
		}
	};
}
