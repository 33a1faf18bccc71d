/*
 * Describes one bottom entry with six strings, including two icon URIs, a colour and a style
 * class. It can be passed as a Parcelable or as a Serializable. The six-argument constructor and
 * the Parcel constructor fill the same fields in the same order.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Implements both interfaces, so it can go through putParcelable or putSerializable. Only the
 * Parcel path uses the field order defined in writeToParcel.
 */
public class HomeBottom implements Parcelable , Serializable {
    private String bottom_id;
    private String title;
    private String icon_uri;
    private String icon2_uri;
    private String colour;//标签颜色
    private String style_class;//标签样式
    /**
     * All six arguments are Strings, so the compiler cannot catch swapped arguments. The order is
     * id, title, icon, second icon, colour, then style class.
     */
    public HomeBottom(String bottom_id, String title, String icon_uri, String icon2_uri
            ,String colour,String style_class) {
        this.bottom_id = bottom_id;
        this.title = title;
        this.icon_uri = icon_uri;
        this.icon2_uri = icon2_uri;
        this.colour = colour;
        this.style_class = style_class;
    }

    /**
     * The accessor names use camel case, while the field and the constructor parameter use
     * style_class.
     */
    public String getStyleClass() {
        return style_class;
    }

    public void setStyleClass(String style_class) {
        this.style_class = style_class;
    }

    public String getColour() {
        return colour;
    }

    public void setColour(String colour) {
        this.colour = colour;
    }

    public String getBottom_id() {
        return bottom_id;
    }

    public void setBottom_id(String bottom_id) {
        this.bottom_id = bottom_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon_uri() {
        return icon_uri;
    }

    public void setIcon_uri(String icon_uri) {
        this.icon_uri = icon_uri;
    }

    public String getIcon2_uri() {
        return icon2_uri;
    }

    public void setIcon2_uri(String icon2_uri) {
        this.icon2_uri = icon2_uri;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six strings in constructor order, and HomeBottom(Parcel) reads them back in that
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.bottom_id);
        dest.writeString(this.title);
        dest.writeString(this.icon_uri);
        dest.writeString(this.icon2_uri);
        dest.writeString(this.colour);
        dest.writeString(this.style_class);
    }


    public HomeBottom(Parcel in) {
        this.bottom_id = in.readString();
        this.title = in.readString();
        this.icon_uri = in.readString();
        this.icon2_uri = in.readString();
        this.colour = in.readString();
        this.style_class = in.readString();
    }

    public static final Parcelable.Creator<HomeBottom> CREATOR = new Parcelable.Creator<HomeBottom>() {
        @Override
        public HomeBottom[] newArray(int size) {
            return new HomeBottom[size];
        }

        @Override
        public HomeBottom createFromParcel(Parcel in) {
            return new HomeBottom(in);
        }
    };
}
