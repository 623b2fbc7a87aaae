/*
 * Describes one station: real-time and forecast ids, a station name, a quXian value, a city id and
 * a boolean flag, parsed from JSON in two ways. The JSONObject constructor never sets cityId and
 * reads the flag key unconditionally. fromJson fills cityId from "cityID" and uses empty-string
 * and false defaults for anything absent. toString returns the station name.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Towns implements Serializable{
	private final String TAG = getClass().getSimpleName();
	
	private static final long serialVersionUID = 1L;
	
	private String cityId;
	private final String TAG_REALTIME_ID = "realtimeID";
	private final String TAG_FORECAST_ID = "forecastID";
	private final String TAG_STATION_NAME = "stationName";
	private final String TAG_QUXIAN = "quXian";
	private final String TAG_ISSUZHOU = "isSuzhou";
	private String realtimeID;
	private String forecastID;
	private String stationName;
	private String quxian;
	/**
	 * Stays false unless the JSON supplies a true value.
	 */
	private boolean isSuzhou = false;
	
	
	public Towns(){
		
	}
	
	public Towns(String realtimeID, String forecastID, String stationName,
			String quxian, boolean isSuzhou) {
		super();
		this.realtimeID = realtimeID;
		this.forecastID = forecastID;
		this.stationName = stationName;
		this.quxian = quxian;
		this.isSuzhou = isSuzhou;
	}
	
	public Towns(JSONObject json){
		try {
			if (json != null) {
				if (json.has(TAG_REALTIME_ID)) {
					realtimeID = json.getString(TAG_REALTIME_ID);
				}
				if (json.has(TAG_FORECAST_ID)) {
					forecastID = json.getString(TAG_FORECAST_ID);
				} 
				if (json.has(TAG_STATION_NAME)) {
					stationName = json.getString(TAG_STATION_NAME);
				}
				if (json.has(TAG_QUXIAN)) {
					quxian = json.getString(TAG_QUXIAN);
				}
				// getString is called here without a has() check, so an absent isSuzhou key throws
				// JSONException. The catch logs it, keeps the fields already read and leaves
				// isSuzhou false. The comparison ignores case, so "TRUE" also sets the flag.
				String isSZ = json.getString(TAG_ISSUZHOU);
				if (isSZ != null && "true".equals(isSZ.toLowerCase())) {
					isSuzhou = true;
				}
			}
		} catch (JSONException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		
	}
	
	public static Towns fromJson(JSONObject json){
		Towns item = null;
		if ( json != null) {
			item = new Towns();
			
			item.setCityId(json.optString("cityID"));
			item.setStationName(json.optString("stationName"));
			item.setRealtimeID(json.optString("realtimeID"));
			item.setForecastID(json.optString("forecastID"));
			// optBoolean gives false when the key is absent.
			item.setSuzhou(json.optBoolean("isSuzhou"));
			item.setQuxian(json.optString("quXian"));
		}
		
		return item;
	}
	
	public String getCityId() {
		return cityId;
	}
	public String getForecastID() {
		return forecastID;
	}
	public String getQuxian() {
		return quxian;
	}
	public String getRealtimeID() {
		return realtimeID;
	}
	public String getStationName() {
		return stationName;
	}
	public boolean isSuzhou() {
		return isSuzhou;
	}
	public void setCityId(String cityId) {
		this.cityId = cityId;
	}
	public void setForecastID(String forecastID) {
		this.forecastID = forecastID;
	}
	public void setQuxian(String quxian) {
		this.quxian = quxian;
	}
	public void setRealtimeID(String realtimeID) {
		this.realtimeID = realtimeID;
	}
	public void setStationName(String stationName) {
		this.stationName = stationName;
	}
	public void setSuzhou(boolean isSuzhou) {
		this.isSuzhou = isSuzhou;
	}
	/**
	 * Returns the raw station name, which is null for an instance from the no-arg constructor that
	 * was never given one.
	 */
	@Override
	public String toString() {
		return getStationName();
	}

	
}
