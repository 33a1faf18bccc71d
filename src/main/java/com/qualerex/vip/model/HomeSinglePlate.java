/*
 * Holds one home-page plate entry as nine strings covering ids, a sort number, names, an icon, a
 * background and an intro. It is filled once through the constructor and changed through setters.
 * It is passed only as a Serializable, since it is not Parcelable.
 */
package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * Has no no-argument constructor, so every instance comes from the nine-argument constructor, or
 * from Java deserialization, which does not need one here.
 */
public class HomeSinglePlate implements Serializable {
    private String style_link_id;//服务类型id
    private String style_id;//样板id
    private String type_id;//样板分类id
    /**
     * Sort position is kept as a String, so sorting on it directly compares text: "10" comes
     * before "9".
     */
    private String order_sort;//序号
    private String style_nane;//样板分类名称
    private String type_name;//服务类型名称
    private String type_icon;//服务类型图标
    private String background;
    private String intro;//样板简介

    /**
     * The nine String parameters have to be passed in the declared order; a swap compiles and
     * silently puts values into the wrong fields.
     */
    public HomeSinglePlate(String style_link_id, String style_id,
                           String type_id, String order_sort, String style_nane,
                           String type_name, String type_icon,String background,String intro) {
        this.style_link_id = style_link_id;
        this.style_id = style_id;
        this.type_id = type_id;
        this.order_sort = order_sort;
        this.style_nane = style_nane;
        this.type_name = type_name;
        this.type_icon = type_icon;
        this.background = background;
        this.intro = intro;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getStyle_link_id() {
        return style_link_id;
    }

    public void setStyle_link_id(String style_link_id) {
        this.style_link_id = style_link_id;
    }

    public String getStyle_id() {
        return style_id;
    }

    public void setStyle_id(String style_id) {
        this.style_id = style_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getOrder_sort() {
        return order_sort;
    }

    public void setOrder_sort(String order_sort) {
        this.order_sort = order_sort;
    }

    public String getStyle_nane() {
        return style_nane;
    }

    public void setStyle_nane(String style_nane) {
        this.style_nane = style_nane;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    /**
     * Prints all nine fields, in constructor order.
     */
    @Override
    public String toString() {
        return "HomeSinglePlate{" +
                "style_link_id='" + style_link_id + '\'' +
                ", style_id='" + style_id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", order_sort='" + order_sort + '\'' +
                ", style_nane='" + style_nane + '\'' +
                ", type_name='" + type_name + '\'' +
                ", type_icon='" + type_icon + '\'' +
                ", background='" + background + '\'' +
                ", intro='" + intro + '\'' +
                '}';
    }

    /**
     * The intro accessors come after toString rather than next to the other accessors.
     */
    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
