/*
 * Carries one artisan record: identifying, descriptive and status fields kept as strings, plus a
 * list of ArtisanWork entries. It moves between screens as a Parcelable and is also marked
 * Serializable. writeToParcel and the Parcel constructor must list the fields in the same order,
 * because a parcel stores values by position, not by name.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.List;

public class Artisan implements Parcelable, Serializable {

    private String artisan_id;
    private String uid;
    private String name;

    public String getArtisan_works_count() {
        return artisan_works_count;
    }

    public void setArtisan_works_count(String artisan_works_count) {
        this.artisan_works_count = artisan_works_count;
    }

    /**
     * Kept as a String like the other fields; it is written to the parcel after ctime, not at the
     * point where it is declared.
     */
    private String artisan_works_count;

    public String getArtisan_id() {
        return artisan_id;
    }

    public void setArtisan_id(String artisan_id) {
        this.artisan_id = artisan_id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getArtisan_title() {
        return artisan_title;
    }

    public void setArtisan_title(String artisan_title) {
        this.artisan_title = artisan_title;
    }

    public String getAttach_id() {
        return attach_id;
    }

    public void setAttach_id(String attach_id) {
        this.attach_id = attach_id;
    }

    public String getWork_life() {
        return work_life;
    }

    public void setWork_life(String work_life) {
        this.work_life = work_life;
    }

    public String getGood_at() {
        return good_at;
    }

    public void setGood_at(String good_at) {
        this.good_at = good_at;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getIs_del() {
        return is_del;
    }

    public void setIs_del(String is_del) {
        this.is_del = is_del;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public List<ArtisanWork> getArtisan_works() {
        return artisan_works;
    }

    public void setArtisan_works(List<ArtisanWork> artisan_works) {
        this.artisan_works = artisan_works;
    }

    private String artisan_title;
    private String attach_id;
    private String work_life;
    private String good_at;
    private String intro;
    private String is_del;
    private String ctime;

    private List<ArtisanWork> artisan_works;


    /**
     * Leaves every field null; declaring the Parcel constructor removes the implicit no-argument
     * one, so this constructor keeps plain construction possible.
     */
    public Artisan() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.artisan_id);
        dest.writeString(this.uid);
        dest.writeString(this.name);
        dest.writeString(this.artisan_title);
        dest.writeString(this.attach_id);
        dest.writeString(this.work_life);
        dest.writeString(this.good_at);
        dest.writeString(this.intro);
        dest.writeString(this.is_del);
        dest.writeString(this.ctime);
        dest.writeString(this.artisan_works_count);
        // A null list is written as a length of -1, and createTypedArrayList reads it back as
        // null.
        dest.writeTypedList(this.artisan_works);
    }

    protected Artisan(Parcel in) {
        this.artisan_id = in.readString();
        this.uid = in.readString();
        this.name = in.readString();
        this.artisan_title = in.readString();
        this.attach_id = in.readString();
        this.work_life = in.readString();
        this.good_at = in.readString();
        this.intro = in.readString();
        this.is_del = in.readString();
        this.ctime = in.readString();
        this.artisan_works_count = in.readString();
        // Each element is rebuilt through ArtisanWork.CREATOR, so ArtisanWork must be Parcelable
        // with a matching creator.
        this.artisan_works = in.createTypedArrayList(ArtisanWork.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when unparcelling an Artisan,
     * for example through readParcelable in ArtisanDetail.
     */
    public static final Parcelable.Creator<Artisan> CREATOR = new Parcelable.Creator<Artisan>() {
        @Override
        public Artisan createFromParcel(Parcel source) {
            return new Artisan(source);
        }

        @Override
        public Artisan[] newArray(int size) {
            return new Artisan[size];
        }
    };
}
