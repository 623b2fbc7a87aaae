/*
 * Holds a station's realtime and forecast IDs, name, city ID, district and Suzhou flag. It is
 * built either from explicit values, as CityInfo.toStationInfo does, or from JSON through
 * fromJson.
 */
package com.mirito.szqx.model;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 站点信息
 */
public class StationInfo implements Serializable {

	private final String tag = this.getClass().getSimpleName();

	private final String realtimeIdKey = "realtimeID";
	private final String forecastIdKey = "forecastID";
	private final String stationNameKey = "stationName";
	private final String quXianKey = "quXian";
	private final String suzhouKey = "isSuzhou";

	private String realtimeId;

	private String stationName;

	private String cityId;

	private String forecastId;

	// 所属地区
	private String quXian;

	private boolean suzhou = false;

	/**
	 * The parameter order is realtimeId, stationName, forecastId, quXian, isSuzhou. cityId is not
	 * set here and stays null until setCityId is called.
	 */
	public StationInfo(String realtimeId, String stationName, String forecastId,
			String quXian, boolean isSuzhou) {
		super();
		this.realtimeId = realtimeId;
		this.stationName = stationName;
		this.forecastId = forecastId;
		this.quXian = quXian;
		this.suzhou = isSuzhou;
	}

	public StationInfo() {

	}

	public static StationInfo fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		// optString gives "" for any missing key, so the string fields are never null after
		// fromJson.
		StationInfo stationInfo = new StationInfo();
		stationInfo.setCityId(json.optString("cityID"));
		stationInfo.setForecastId(json.optString("stationName"));
		stationInfo.setRealtimeId(json.optString("realtimeID"));
		stationInfo.setStationName(json.optString("forecastID"));

		// optBoolean accepts a JSON true or the string "true". Anything else, including a numeric
		// 1 or a missing key, leaves the flag false, unlike CityInfo.fromJson, which reads
		// isSuzhou as an integer.
		stationInfo.setSuzhou(json.optBoolean("isSuzhou"));
		stationInfo.setQuXian(json.optString("quXian"));

		return stationInfo;
	}

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setSuzhou(boolean isSuzhou) {
		this.suzhou = isSuzhou;
	}

	public String getRealtimeId() {
		return realtimeId;
	}

	public void setRealtimeId(String realtimeId) {
		this.realtimeId = realtimeId;
	}

	public String getStationName() {
		return stationName;
	}

	public void setStationName(String stationName) {
		this.stationName = stationName;
	}

	public String getForecastId() {
		return forecastId;
	}

	public void setForecastId(String forecastId) {
		this.forecastId = forecastId;
	}

	public void setQuXian(String quXian) {
		this.quXian = quXian;
	}

	public boolean isSuzhou() {

		return this.suzhou;
	}

	public String toString() {
		// String conversion yields forecastId, which CityInfo.toStationInfo fills with the city
		// name.
		return this.getForecastId();
	}

}
