package com.qualerex.vip.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Region node (province, city, district) with its sub-areas under "child". Gson field names = JSON keys;
 * checked is client-side selection state.
 */
public class Area implements Serializable {

	private String area_id;
	private String title;
	private String pid;
	private List<Area> child;
	private boolean checked;

	/**
	 * Reads area_id and title (required), pid and the nested "child" array (optional).
	 */
	public Area(JSONObject obj) throws JSONException {
		this(obj, 0);
		JSONArray array = obj.optJSONArray("child");
		if (array != null) {
			child = new ArrayList<Area>();
			for (int i = 0; i < array.length(); i++) {
				child.add(new Area(array.getJSONObject(i)));
			}
		}
	}

	/**
	 * Reads only this level (no children), e.g. for the province list.
	 */
	public Area(JSONObject obj, int level) throws JSONException {
		area_id = obj.getString("area_id");
		title = obj.getString("title");
		pid = obj.optString("pid");
	}

	public String getArea_id() {
		return area_id;
	}

	public String getTitle() {
		return title;
	}

	public String getPid() {
		return pid;
	}

	public List<Area> getChildAreaList() {
		return child;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
