/*
 * Holds one subcategory: its own id, the type_id of its parent Producetype, a name, a sort key and
 * a creation time, all as Strings. It is Serializable with no serialVersionUID, so adding or
 * removing a field changes the computed id, and older serialized forms then fail to read back.
 */
package com.qualerex.vip.model;

import java.io.Serializable;

public class ProducetypeChild implements Serializable{

    private String subcategories_id;
    /**
     * Matches the type_id of the Producetype whose child list holds this subcategory.
     */
    private String type_id;
    private String subcategories_name;
    private String sort;
    private String ctime;

    public String getSubcategories_id() {
        return subcategories_id;
    }

    public void setSubcategories_id(String subcategories_id) {
        this.subcategories_id = subcategories_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getSubcategories_name() {
        return subcategories_name;
    }

    public void setSubcategories_name(String subcategories_name) {
        this.subcategories_name = subcategories_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getCtime() {
        return ctime;
    }

    public void setCtime(String ctime) {
        this.ctime = ctime;
    }

    /**
     * Prints all five fields, with unset ones shown as null.
     */
    @Override
    public String toString() {
        return "ProducetypeChild{" +
                "subcategories_id='" + subcategories_id + '\'' +
                ", type_id='" + type_id + '\'' +
                ", subcategories_name='" + subcategories_name + '\'' +
                ", sort='" + sort + '\'' +
                ", ctime='" + ctime + '\'' +
                '}';
    }
}
