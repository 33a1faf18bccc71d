/*
 * Carries an invite code and a list of Friend entries between Android components as a Parcel.
 * writeToParcel writes the code and then the list, and the Parcel constructor reads them back in
 * that same order, rebuilding each Friend through Friend.CREATOR. The static CREATOR is what the
 * platform calls to reach that constructor.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class Recomment implements Parcelable{
    private String invite_code;
    private List<Friend> friend_user;

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public List<Friend> getFriend_user() {
        return friend_user;
    }

    public void setFriend_user(List<Friend> friend_user) {
        this.friend_user = friend_user;
    }

    public Recomment() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invite_code);
        dest.writeTypedList(this.friend_user);
    }

    protected Recomment(Parcel in) {
        this.invite_code = in.readString();
        // Reads must follow the write order in writeToParcel, so a new field has to be added at
        // the same position in both.
        this.friend_user = in.createTypedArrayList(Friend.CREATOR);
    }

    public static final Creator<Recomment> CREATOR = new Creator<Recomment>() {
        @Override
        public Recomment createFromParcel(Parcel source) {
            return new Recomment(source);
        }

        @Override
        public Recomment[] newArray(int size) {
            return new Recomment[size];
        }
    };
}
