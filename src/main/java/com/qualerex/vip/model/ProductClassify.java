/*
 * Holds a pair of lists, product types and Near entries, that are set and read together. It is
 * Serializable, so it can be stored or passed as a whole when both element types are serializable
 * too.
 */
package com.qualerex.vip.model;

import java.io.Serializable;
import java.util.List;

public class ProductClassify implements Serializable {
     private List<Producetype> producetypelist;
     private List<Near> nearList;

	public List<Producetype> getProducetypelist() {
		return producetypelist;
	}
	public void setProducetypelist(List<Producetype> producetypelist) {
		this.producetypelist = producetypelist;
	}
	public List<Near> getNearList() {
		return nearList;
	}
	public void setNearList(List<Near> nearList) {
		this.nearList = nearList;
	}
	@Override
	public String toString() {
		// Prints both lists through their own toString.
		return "ProductClassify{" +
				"producetypelist=" + producetypelist +
				", nearList=" + nearList +
				'}';
	}
}
