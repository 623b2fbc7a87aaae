/*
 * Holds one life index entry, a named index with a level, advice text and a date, parsed from JSON
 * objects shaped like the samples below.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LifeIndex
 */
public class LifeIndex implements Serializable {

	/*
	 * { "KEYID":"1", "CONTENT":"不穿羽绒服也不会感冒。很多人依然着皮夹克、羽绒服，甚至里三层外三层把自己裹起来，全然不顾春暖花开的现实，这种“冬眠似”的着装，才是最容易感冒的。
	 * ", "INDEXTYPE":"75", "INDEXLEVEL":"1", "NAME":"感冒指数", "INDEXDATE":
	 * "20130620" }
	 */
	/*
	 * { "KEYID":"12", "CONTENT":"建议你立即穿上短袖。春天天孩娃脸，你永远不知道明天会怎样。", "INDEXTYPE":"3",
	 * "INDEXLEVEL":"12", "NAME":"穿衣指数", "INDEXDATE":"20130611" }
	 */
	public static LifeIndex fromJson(JSONObject json) {
		// A null object gives null; missing keys become empty strings.
		LifeIndex item = null;
		if (json == null) {
			return item;
		}
		item = new LifeIndex();
		item.setKeyId(json.optString("KEYID"));
		item.setContent(json.optString("CONTENT"));
		item.setIndexLevel(json.optString("INDEXLEVEL"));
		item.setName(json.optString("NAME"));
		item.setIndexDate(json.optString("INDEXDATE"));
		return item;
	}

	public static List fromJsonArray(JSONArray array) {
		List list = null;
		// A null array gives null rather than an empty list, and entries that are not JSON objects
		// are dropped, so the result can be shorter than the array.
		if (array != null) {
			list = new ArrayList(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				LifeIndex obj = fromJson(json);
				if(obj != null) {
					list.add(obj);
				}
			}
		}
		return list;
	}

	/**
	 * Filled from KEYID.
	 */
	private String keyId;
	// 提示内容
	private String content;
	// 指数等级
	private String indexLevel;
	// 指数名称
	private String name;

	/**
	 * Filled from INDEXDATE and kept as text, not parsed.
	 */
	private String indexDate;
//"INDEXDATE":"20130611"

	public String getKeyId() {
		return keyId;
	}

	public void setKeyId(String keyId) {
		this.keyId = keyId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * The level stays a string, as in the samples' "1" and "12"; callers comparing levels must
	 * parse it.
	 */
	public String getIndexLevel() {
		return indexLevel;
	}

	public void setIndexLevel(String indexLevel) {
		this.indexLevel = indexLevel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIndexDate() {
		return indexDate;
	}

	public void setIndexDate(String indexDate) {
		this.indexDate = indexDate;
	}

}
