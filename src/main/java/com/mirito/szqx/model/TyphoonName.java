/*
 * Parses typhoon name records, each a number plus English and Chinese names, from a JSON object or
 * a whole array, and formats a record for display as the Chinese name followed by the English name
 * in parentheses.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Key names are instance constants, so fromJson creates the object first and reads its keys
 * through it.
 */
public class TyphoonName implements Serializable {

	// 站点编号
	private final String NUM_KEY = "Num";
	private String num;
	// 英文名称
	private final String ENAME_KEY = "Ename";
	private String ename;
	// 中文名称
	private final String ZNAME_KEY = "Zname";
	private String zname;

	/**
	 * Returns null only for a null object. Missing keys become "" through optString, so parsed
	 * fields are never null.
	 */
	public static TyphoonName fromJson(JSONObject json) {
		if(json == null) {
			return null;
		}
		TyphoonName typhoon = new TyphoonName();
		// Num is read as a string even when the JSON holds a number; optString converts it, e.g. 1
		// becomes "1".
		typhoon.setNum(json.optString(typhoon.NUM_KEY));
		typhoon.setEname(json.optString(typhoon.ENAME_KEY));
		typhoon.setZname(json.optString(typhoon.ZNAME_KEY));
		return typhoon;
	}
	
	/**
	 * A null array gives null, not an empty list. Non-object elements are skipped, so list
	 * positions need not match array indices.
	 */
	public static List fromJsonArray(JSONArray arr) {
		if(arr == null) {
			return null;
		}
		int len = arr.length();
		// Capacity is the array length, which the list can never exceed.
		List list = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = arr.optJSONObject(i);
			// A non-object element makes optJSONObject return null; fromJson passes that null
			// back, and the element is dropped below.
			TyphoonName typhoon = fromJson(json);
			if(typhoon !=null) {
				list.add(typhoon);
			}
		}
		// An empty array gives an empty list.
		return list;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getEname() {
		return ename;
	}
	public void setEname(String ename) {
		this.ename = ename;
	}
	public String getZname() {
		return zname;
	}
	public void setZname(String zname) {
		this.zname = zname;
	}
	
	/**
	 * e.g. zname "A" and ename "B" give "A(B)"; an empty ename gives "A()".
	 */
	@Override
	public String toString() {
		// A field set only through a setter may be null, which concatenates as the text "null";
		// e.g. zname "A" with a null ename gives "A(null)".
		return getZname() + "(" + getEname() + ")";
	}
}
