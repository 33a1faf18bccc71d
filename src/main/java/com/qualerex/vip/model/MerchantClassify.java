/*
 * Serializable pair of lists: merchant type entries, reached through getProducetypelist and
 * setProducetypelist, and Near entries.
 */
package com.qualerex.vip.model;

import java.io.Serializable;
import java.util.List;

/**
 * 商家分类
 */
public class MerchantClassify implements Serializable {
   private List<Merchanttype>   serviceTypeList;
    private List<Near>    nearList;

    public List<Merchanttype> getProducetypelist() {
        return serviceTypeList;
    }

    public void setProducetypelist(List<Merchanttype> serviceTypeList) {
        this.serviceTypeList = serviceTypeList;
    }

    public List<Near> getNearList() {
        return nearList;
    }

    public void setNearList(List<Near> nearList) {
        this.nearList = nearList;
    }

    @Override
    public String toString() {
        // Prints with the label ProductClassify, using each list's own toString; a null list
        // prints as null.
        return "ProductClassify{" +
                "serviceTypeList=" + serviceTypeList +
                ", nearList=" + nearList +
                '}';
    }
}
