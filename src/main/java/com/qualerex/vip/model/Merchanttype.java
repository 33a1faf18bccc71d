/*
 * Plain serializable record for one merchant type, with five string fields, their accessors and a
 * toString.
 */
package com.qualerex.vip.model;

import java.io.Serializable;

/**
 * 分类名称
 */
public class Merchanttype implements Serializable {


    /**
     * All five values are held as text, including ctime and order_sort, so any numeric or date use
     * needs parsing first.
     */
    private String type_id;
    private String type_name;
    private String ctime;
    private String type_icon;
    private String order_sort;

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null'.
        return "Merchanttype{" +
                "type_id='" + type_id + '\'' +
                ", type_name='" + type_name + '\'' +
                ", ctime='" + ctime + '\'' +
                ", type_icon='" + type_icon + '\'' +
                ", order_sort='" + order_sort + '\'' +
                '}';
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
}
