/*
 * Holds an id and a name read from JSON, plus a tipContent text that neither JSON path fills and
 * that only setTipContent sets.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Tips implements Serializable{
	private final String TAG = getClass().getSimpleName();
	
	private static final long serialVersionUID = 1L;
	private final String TAG_ID = "id";
	private final String TAG_NAME= "name";
	
	private String id;
	private String name;
	private String tipContent;
	
	public Tips(){
		
	}
	
	/**
	 * Missing keys leave their field null. A JSONException is logged through Logger and swallowed,
	 * so the object is still built with whatever was read before the failure.
	 */
	public Tips(JSONObject json){
		try {
			if (json != null) {
				if (json.has(TAG_ID)) {
					id = json.getString(TAG_ID);
				}
				if (json.has(TAG_NAME)) {
					name = json.getString(TAG_NAME);
				} 
			}
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		
	}
	
	/**
	 * Unlike the constructor, this turns missing keys into empty strings; null input returns null.
	 */
	public static Tips fromJson(JSONObject json){
		Tips item = null;
		if ( json != null) {
			item = new Tips();
			
			item.setId(json.optString("id"));
			item.setName(json.optString("name"));
		}
		
		return item;
	}
	
	/**
	 * A null array returns null, and elements that are not objects are skipped.
	 */
	public static List<Tips> fromJsonArray(JSONArray json){
		List<Tips> list = null;
		if (json != null) {
			int N = json.length();
			list = new ArrayList<Tips>(N);
			for ( int i = 0; i < N; i++ ) {
				Tips item = Tips.fromJson(json.optJSONObject(i));
				if ( item != null ) {
					list.add(item);
				}
			}
		}
		
		return list;
	}

	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getTipContent() {
		return tipContent;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTipContent(String tipContent) {
		this.tipContent = tipContent;
	}

	
}
