/*
 * Holds one weather picture entry with the PicUrl441, PicUrl294, PicTime, UpdateTimeString, Low,
 * High, Base and Typer values, parsed from a JSON object or from each object in an array.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherPicture implements Serializable {

	/**
	 * The key names are final instance fields, not static, so they exist only on an instance;
	 * fromJson reads them through the new item.
	 */
	private final String KEY_PICURL441 = "PicUrl441";
	private String picUrl441;

	private final String KEY_PICURL294 = "PicUrl294";
	private String picUrl294;
	
	private final String KEY_PICTIME = "PicTime";
	private String picTime;
	
	private final String KEY_UPDATETIME = "UpdateTimeString";
	private String updateTimeString;
	
	private final String KEY_LOW = "Low";
	private String low;
	
	private final String KEY_HIGH = "High";
	private String high;
	
	private final String KEY_BASE = "Base";
	private String base;
	
	private final String KEY_TYPER = "Typer";
	private String typer;
	
	public static WeatherPicture fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		// The item must be created before any key is read, because the keys live on it.
		WeatherPicture item = new WeatherPicture();
		// Every value is read with optString, so a missing key gives an empty string.
		item.setPicUrl294(json.optString(item.KEY_PICURL294));
		item.setPicUrl441(json.optString(item.KEY_PICURL441));
		item.setPicTime(json.optString(item.KEY_PICTIME));
		item.setUpdateTimeString(json.optString(item.KEY_UPDATETIME));
		item.setLow(json.optString(item.KEY_LOW));
		item.setHigh(json.optString(item.KEY_HIGH));
		item.setBase(json.optString(item.KEY_BASE));
		item.setTyper(json.optString(item.KEY_TYPER));
		return item;
	}

	public static List fromJsonArray(JSONArray arr) {
		// A null array gives null rather than an empty list.
		if(arr == null) {
			return null;
		}
		List list = null;
		int len = arr.length();
		list = new ArrayList(len);
		
		for (int i = 0; i < len; i++) {
			// optJSONObject returns null for non-object entries, fromJson turns that into null,
			// and such entries are left out, so three entries with one number give two items.
			JSONObject json = arr.optJSONObject(i);
			WeatherPicture item = fromJson(json);
			if(item != null) {
				list.add(item);
			}
		}
		return list;
	}
	
	public String getPicUrl294() {
		return picUrl294;
	}

	public void setPicUrl294(String picUrl294) {
		this.picUrl294 = picUrl294;
	}

	public String getUpdateTimeString() {
		return updateTimeString;
	}

	public void setPicUrl441(String picUrl441) {
		this.picUrl441 = picUrl441;
	}

	public String getLow() {
		return low;
	}

	public void setPicTime(String picTime) {
		this.picTime = picTime;
	}

	public String getHigh() {
		return high;
	}

	public void setUpdateTimeString(String updateTimeString) {
		this.updateTimeString = updateTimeString;
	}

	public String getBase() {
		return base;
	}

	public void setLow(String low) {
		this.low = low;
	}

	public void setHigh(String high) {
		this.high = high;
	}

	public void setBase(String base) {
		this.base = base;
	}

	public void setTyper(String typer) {
		this.typer = typer;
	}
}
