/*
 * Pairs one Artisan with its list of ArtisanWork entries so both travel together as a single
 * Parcelable; the nested Artisan is written before the list and read back in that same order.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArtisanDetail implements Parcelable {

    private Artisan artisan_info;

    private List<ArtisanWork> artisan_works;

    public Artisan getArtisan_info() {
        return artisan_info;
    }

    public void setArtisan_info(Artisan artisan_info) {
        this.artisan_info = artisan_info;
    }

    public List<ArtisanWork> getArtisan_works() {
        return artisan_works;
    }

    public void setArtisan_works(List<ArtisanWork> artisan_works) {
        this.artisan_works = artisan_works;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name along with the data, and a null artisan_info is
        // read back as null.
        dest.writeParcelable(this.artisan_info, flags);
        dest.writeTypedList(this.artisan_works);
    }

    public ArtisanDetail() {
    }

    protected ArtisanDetail(Parcel in) {
        // Artisan's class loader is passed so the recorded class name can be resolved when
        // reading.
        this.artisan_info = in.readParcelable(Artisan.class.getClassLoader());
        this.artisan_works = in.createTypedArrayList(ArtisanWork.CREATOR);
    }

    public static final Parcelable.Creator<ArtisanDetail> CREATOR = new Parcelable.Creator<ArtisanDetail>() {
        @Override
        public ArtisanDetail createFromParcel(Parcel source) {
            return new ArtisanDetail(source);
        }

        @Override
        public ArtisanDetail[] newArray(int size) {
            return new ArtisanDetail[size];
        }
    };
}
