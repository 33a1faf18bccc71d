/*
 * Parcelable holder for a list of Product and a list of Voucher; writeToParcel and the Parcel
 * constructor handle them in the same order, products first, then vouchers.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MerchantDeail implements Parcelable {

    private List<Product> produce_list;

    private List<Voucher> voucher;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a marker for a null list and createTypedArrayList turns it back
        // into null, so a null list survives the round trip.
        dest.writeTypedList(this.produce_list);
        dest.writeTypedList(this.voucher);
    }

    /**
     * Used when the lists are set through setters rather than read from a Parcel.
     */
    public MerchantDeail() {
    }

    protected MerchantDeail(Parcel in) {
        // Must read in the same order as writeToParcel, using each element type's CREATOR.
        this.produce_list = in.createTypedArrayList(Product.CREATOR);
        this.voucher = in.createTypedArrayList(Voucher.CREATOR);
    }

    public static final Parcelable.Creator<MerchantDeail> CREATOR = new Parcelable.Creator<MerchantDeail>() {
        @Override
        public MerchantDeail createFromParcel(Parcel source) {
            return new MerchantDeail(source);
        }

        @Override
        public MerchantDeail[] newArray(int size) {
            return new MerchantDeail[size];
        }
    };

    public List<Product> getProduce_list() {
        return produce_list;
    }

    public void setProduce_list(List<Product> produce_list) {
        this.produce_list = produce_list;
    }

    public List<Voucher> getVoucher() {
        return voucher;
    }

    public void setVoucher(List<Voucher> voucher) {
        this.voucher = voucher;
    }
}
