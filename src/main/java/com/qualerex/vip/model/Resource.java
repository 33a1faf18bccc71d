/*
 * Pairs a type string with a Drawable and declares string constants alongside them. Only type
 * survives Java serialization, because the drawable field is transient.
 */
package com.qualerex.vip.model;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class Resource implements Serializable {

    /**
     * A fixed value keeps streams written earlier readable after changes that stay compatible.
     */
    private static final long serialVersionUID = 1L;
    public static final String TYPE = "type";
    public static final String SEARCH = "search";
    public static final String PHONE_ICON = "phone_icon";
    public static final String SHARE = "share";
    public static final String BACK = "back";
    public static final String COLLECTION = "collection";
    public static final String COLLECTION2 = "collection2";
    public static final String SELECT_ICON = "select_icon";
    public static final String DRAWABLE = "drawable";
    private String type;
    /**
     * After deserialization this is null, so the Drawable has to be set again before use.
     */
    private transient Drawable drawable;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }
}
