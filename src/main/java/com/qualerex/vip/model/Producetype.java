/*
 * Describes one product category: an id, a name, a creation time, a sort key, a style class, an
 * intro, an icon plus four platform icon variants, and its subcategories as ProducetypeChild
 * items. It has only getters, setters and toString, with no parsing of its own. Unlike
 * ProducetypeChild it implements neither Serializable nor Parcelable, so it cannot be put into an
 * Intent or Bundle as is. If a reflection-based mapper such as Gson fills it, the field names must
 * match the JSON keys exactly.
 */
package com.qualerex.vip.model;

import java.util.List;

public class Producetype {


    private String type_id;
    private String type_name;
    private String ctime;
    private String type_icon;
    /**
     * Kept as a String, so a caller sorting on it compares text: "10" sorts before "9" unless the
     * value is parsed to a number first.
     */
    private String order_sort;
    private String style_class;
    private String type_icon_android1;
    private String type_icon_android2;
    private String type_icon_android3;
    private String type_icon_ios6p;
    private String intro;
    /**
     * Null until setChild is called. The setter stores the list it is given, so later changes to
     * that list show here.
     */
    private List<ProducetypeChild> child;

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

    public String getType_icon_android1() {
        return type_icon_android1;
    }

    public void setType_icon_android1(String type_icon_android1) {
        this.type_icon_android1 = type_icon_android1;
    }

    public String getType_icon_android2() {
        return type_icon_android2;
    }

    public void setType_icon_android2(String type_icon_android2) {
        this.type_icon_android2 = type_icon_android2;
    }

    public String getType_icon_android3() {
        return type_icon_android3;
    }

    public void setType_icon_android3(String type_icon_android3) {
        this.type_icon_android3 = type_icon_android3;
    }

    public String getType_icon_ios6p() {
        return type_icon_ios6p;
    }

    public void setType_icon_ios6p(String type_icon_ios6p) {
        this.type_icon_ios6p = type_icon_ios6p;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public List<ProducetypeChild> getChild() {
        return child;
    }

    public void setChild(List<ProducetypeChild> child) {
        this.child = child;
    }

    /**
     * Prints every field. child appears through List.toString, for example [ProducetypeChild{...},
     * ...], or as null when unset.
     */
    @Override
    public String toString() {
        return "Producetype{" +
                "type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", ctime='" + ctime + '\'' +
                ", type_icon='" + type_icon + '\'' +
                ", order_sort='" + order_sort + '\'' +
                ", style_class='" + style_class + '\'' +
                ", type_icon_android1='" + type_icon_android1 + '\'' +
                ", type_icon_android2='" + type_icon_android2 + '\'' +
                ", type_icon_android3='" + type_icon_android3 + '\'' +
                ", type_icon_ios6p='" + type_icon_ios6p + '\'' +
                ", intro='" + intro + '\'' +
                ", child=" + child +
                '}';
    }
}
