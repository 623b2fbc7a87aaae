/*
 * Holds one index record read from a JSON object with upper-case keys, keeping every value as raw
 * text. fromJsonArray sends each array element through fromJson and keeps only the elements that
 * are objects.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherIndex implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Returns null for a null object. A missing key becomes an empty string, so every field of a
	 * built index is non-null.
	 */
	public static WeatherIndex fromJson(JSONObject object) {
		WeatherIndex index = null;
		if (object != null) {
			index = new WeatherIndex();
			index.setKeyId(object.optString("KEYID"));
			index.setContent(object.optString("CONTENT"));
			index.setIndexLevel(object.optString("INDEXLEVEL"));
			index.setName(object.optString("NAME"));
			index.setIndexDate(object.optString("INDEXDATE"));
		}
		return index;
	}

	/**
	 * A null array gives null and an empty array gives an empty list. Elements that are not JSON
	 * objects are skipped, so the result can be shorter than the array.
	 */
	public static List<WeatherIndex> fromJsonArray(JSONArray array) {
		List<WeatherIndex> list = null;
		if (array != null) {
			int len = array.length();
			list = new ArrayList<WeatherIndex>(len);
			for (int i = 0; i < len; i++) {
				WeatherIndex item = fromJson(array.optJSONObject(i));
				if (item != null) {
					list.add(item);
				}
			}
		}
		return list;
	}

	private String keyId;
	private String content;
	private String indexLevel;
	private String name;
	private String indexDate;

	public String getContent() {
		return content;
	}

	public String getIndexDate() {
		return indexDate;
	}

	public String getIndexLevel() {
		return indexLevel;
	}

	public String getKeyId() {
		return keyId;
	}

	public String getName() {
		return name;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setIndexDate(String indexDate) {
		this.indexDate = indexDate;
	}

	public void setIndexLevel(String indexLevel) {
		this.indexLevel = indexLevel;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public void setName(String name) {
		this.name = name;
	}

}
