/*
 * Holds one weather alert, with an id, area, category, image value, send time and content, parsed
 * from JSON either as objects or as strings that each contain JSON. Alerts sort by comparing their
 * id strings.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixnelio.framework.log.Logger;

public class WeatherAlert implements Serializable, Comparable<WeatherAlert> {

	private String id;
	private String district; // 预警区域
	private String category; // 预警类型
	private String alertImage;
	private String sendDatetime; // 发布时间
	private String sendContent; // 预警内容

	public static WeatherAlert fromJson(JSONObject json) {
		// A null object gives null; missing keys become empty strings, so ids from here are never
		// null.
		WeatherAlert alert = null;
		if (json == null) {
			return alert;
		}
		alert = new WeatherAlert();
		alert.setId(json.optString("id"));
		alert.setDistrict(json.optString("QuXian"));
		alert.setCategory(json.optString("Category"));
		alert.setAlertImage(json.optString("AlertImage"));
		alert.setSendDatetime(json.optString("SendDatetime"));
		alert.setSendContent(json.optString("SendContent"));
		return alert;
	}

	public static List fromJsonArray(JSONArray array) {
		List list = null;
		// A null array gives null; non-object entries are skipped.
		if (array == null) {
			return list;
		}
		int len = array.length();
		list = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = array.optJSONObject(i);
			WeatherAlert obj = fromJson(json);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

	/**
	 * Each array element is a string holding JSON text, parsed here before fromJson; an element
	 * that is missing or not valid JSON throws, is logged and skipped, and the loop goes on.
	 */
	public static List fromJsonStringArray(JSONArray array) {
		List list = null;
		if (array == null) {
			return list;
		}
		int len = array.length();
		list = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			try {
				JSONObject json = new JSONObject(array.optString(i));
				WeatherAlert obj = fromJson(json);
				if (obj != null) {
					list.add(obj);
				}
			} catch (Exception e) {
				Logger.error("WeatherAlert", "", e);
			}
		}
		return list;
	}

	public int compareById(WeatherAlert another) {
		int result = 0;
		// Ids compare as text, so "10" sorts before "9"; a null id on either side throws
		// NullPointerException.
		result = getId().compareTo(another.getId());
		return result;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	@Override
	public int compareTo(WeatherAlert another) {
		// Ordering is by id only, the same as compareById.
		return this.compareById(another);
	}

	public String getAlertImage() {
		return alertImage;
	}

	public void setAlertImage(String alertImage) {
		this.alertImage = alertImage;
	}

	public String getSendDatetime() {
		return sendDatetime;
	}

	public void setSendDatetime(String sendDatetime) {
		this.sendDatetime = sendDatetime;
	}

	public String getSendContent() {
		return sendContent;
	}

	public void setSendContent(String sendContent) {
		this.sendContent = sendContent;
	}

}
