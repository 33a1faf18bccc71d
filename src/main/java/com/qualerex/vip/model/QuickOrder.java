/*
 * Holds one shortcut entry whose id, style class, style type, name, icon and background are all
 * strings. It is built from a JSON object or rebuilt from a Parcel through CREATOR. writeToParcel
 * and the Parcel constructor have to keep the same field order, and no no-argument constructor
 * exists.
 */
package com.qualerex.vip.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 快捷订单实体类
 *
 */
public class QuickOrder implements  Parcelable,Serializable {
    /**
     * 快捷入口单例
     */
    private String single_id;
    /**
     * 样式类别
     */
    private String style_class ;
    /**
     * 	样式种类
     */
    private String  style_type;
    /**
     *  快捷名称
     */
    private String name;
    /**
     *  图标
     */
    private String icon;
    /**
     * 背景
     */
    private String background;

    /**
     * Keys are read in the order single_id, style_type, style_class, name, icon, background. The
     * first missing key's JSONException is caught and printed, leaving that field and every later
     * one null. For example, a missing "name" leaves name, icon and background null while the id
     * and styles stay set.
     */
    public QuickOrder(JSONObject json) {
        try {
            setSingle_id(json.getString("single_id"));
            setStyle_type(json.getString("style_type"));
            setStyle_class(json.getString("style_class"));
            setName(json.getString("name"));
            setIcon(json.getString("icon"));
            setBackground(json.getString("background"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public String getSingle_id() {
        return single_id;
    }

    public void setSingle_id(String single_id) {
        this.single_id = single_id;
    }

    public String getStyle_class() {
        return style_class;
    }

    public void setStyle_class(String style_class) {
        this.style_class = style_class;
    }

    public String getStyle_type() {
        return style_type;
    }

    public void setStyle_type(String style_type) {
        this.style_type = style_type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes style_class before style_type, unlike the JSON constructor's order. Only this
        // order and the Parcel constructor's read order need to agree.
        dest.writeString(this.single_id);
        dest.writeString(this.style_class);
        dest.writeString(this.style_type);
        dest.writeString(this.name);
        dest.writeString(this.icon);
        dest.writeString(this.background);
    }

    /**
     * Package-private, so code outside this package rebuilds instances only through CREATOR.
     */
    QuickOrder(Parcel parcel) {
        this.single_id = parcel.readString();
        this.style_class = parcel.readString();
        this.style_type = parcel.readString();
        this.name = parcel.readString();
        this.icon = parcel.readString();
        this.background = parcel.readString();
    }


    /**
     * Parcelable factory; createFromParcel delegates to the package-private Parcel constructor.
     */
    public static final Creator<QuickOrder> CREATOR = new Creator<QuickOrder>() {
        @Override
        public QuickOrder[] newArray(int size) {
            return new QuickOrder[size];
        }

        @Override
        public QuickOrder createFromParcel(Parcel source) {
            return new QuickOrder(source);

        }
    };
}
