/*
 * Holds one shortcut entry as nine strings, built either through the full constructor or field by
 * field through setters. It is Java-serializable and prints its fields through toString. None of
 * the values is parsed or checked here.
 */
package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so the JVM computes one from the class shape. Changing
 * fields or methods changes that value, and streams written earlier would then fail to read.
 */
public class ShortCut implements Serializable {

    /**
     * type_id : 1
     * type_name : 红娘子
     * ctime : 1453366422
     * type_icon : Public/Uploads/2016-01-21/569fcc5580687.png
     * order_sort : 0
     * style_class : fa fa-female
     * intro : 气质+美女
     * background : #fe4e54
     */

    private String type_id;
    private String type_name;
    /**
     * Numeric-looking text is kept as a String, as the sample above shows.
     */
    private String ctime;
    /**
     * A relative path as given in the sample. Nothing here resolves it to a full location.
     */
    private String type_icon;
    /**
     * Held as text, so sorting on it directly compares characters: "10" would come before "2"
     * unless it is first parsed as a number.
     */
    private String order_sort;
    private String style_class;
    private String intro;
    /**
     * A color string such as "#fe4e54", stored unparsed.
     */
    private String background;
    private String quick_icon;

    /**
     * All nine parameters are Strings matching the field order. Swapping two arguments compiles
     * without error and silently stores values in the wrong fields.
     */
    public ShortCut(String type_id, String type_name, String ctime, String type_icon, String order_sort, String style_class, String intro, String background, String quick_icon) {
        this.type_id = type_id;
        this.type_name = type_name;
        this.ctime = ctime;
        this.type_icon = type_icon;
        this.order_sort = order_sort;
        this.style_class = style_class;
        this.intro = intro;
        this.background = background;
        this.quick_icon = quick_icon;
    }

    public String getQuick_icon() {
        return quick_icon;
    }

    public void setQuick_icon(String quick_icon) {
        this.quick_icon = quick_icon;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    public String getType_icon() {
        return type_icon;
    }

    public void setType_icon(String type_icon) {
        this.type_icon = type_icon;
    }

    public String getOrder_sort() {
        return order_sort;
    }

    public void setOrder_sort(String order_sort) {
        this.order_sort = order_sort;
    }

    public String getStyle_class() {
        return style_class;
    }

    public void setStyle_class(String style_class) {
        this.style_class = style_class;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    @Override
    public String toString() {
        // Concatenates the fields in order. Null fields appear as the text null inside quotes.
        return "ShortCut{" +
                "type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", ctime='" + ctime + '\'' +
                ", type_icon='" + type_icon + '\'' +
                ", order_sort='" + order_sort + '\'' +
                ", style_class='" + style_class + '\'' +
                ", intro='" + intro + '\'' +
                ", background='" + background + '\'' +
                '}';
    }
}
