/*
 * Holds one record of five strings read from the JSON keys CREATE_DATE, CREATE_DATE_Sort, Typer,
 * VALUE and VALUE2. fromJsonArray converts an array by calling fromJson on each element.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatSiteDetail implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private String create_date;
	private String create_date_sort;
	private String typer;
	private String value;
	private String value2;
	
	public StatSiteDetail() { 
	}
	
	public StatSiteDetail(String create_date, String create_date_sort,	String typer, String value, String value2) {
		super();
		this.create_date = create_date;
		this.create_date_sort = create_date_sort;
		this.typer = typer;
		this.value = value;
		this.value2 = value2;
	}
	
	/**
	 * Null input gives null. Each absent key becomes an empty string rather than null, so the
	 * getters of a freshly parsed item return no nulls.
	 */
	public static StatSiteDetail fromJson(JSONObject json){
		StatSiteDetail item = null;
		if ( json != null){
			item = new StatSiteDetail();
			
			item.setCreate_date(json.optString("CREATE_DATE"));
			item.setCreate_date_sort(json.optString("CREATE_DATE_Sort"));
			item.setTyper(json.optString("Typer"));
			item.setValue(json.optString("VALUE"));
			item.setValue2(json.optString("VALUE2"));
		}
		return item;
	}
	
	/**
	 * A null array returns null. An element that is not an object is skipped, so the list can hold
	 * fewer items than json.length().
	 */
	public static List<StatSiteDetail> fromJsonArray(JSONArray json){
		List<StatSiteDetail> list = null;
		
		if (json != null) {
			int N = json.length();
			list = new ArrayList<StatSiteDetail>(N);
			
			for (int i = 0; i < N; i++) {
				StatSiteDetail item = StatSiteDetail.fromJson(json.optJSONObject(i));
				if (item != null) list.add(item);
			}
		}
		
		return list;
	}
	
	public String getCreate_date() {
		return create_date;
	}
	public String getCreate_date_sort() {
		return create_date_sort;
	}
	public String getTyper() {
		return typer;
	}
	public String getValue() {
		return value;
	}
	public String getValue2() {
		return value2;
	}
	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}
	public void setCreate_date_sort(String create_date_sort) {
		this.create_date_sort = create_date_sort;
	}
	public void setTyper(String typer) {
		this.typer = typer;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public void setValue2(String value2) {
		this.value2 = value2;
	}

	
}
