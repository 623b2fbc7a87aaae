/*
 * Holds a typhoon's current track point and the points tagged 24, 48 and 72, each as latitude,
 * longitude, pressure and wind speed strings, with fromJson filling all seventeen fields from one
 * JSON object and fromJsonArray doing so for each object in an array. No value is parsed;
 * positions and readings stay as text for callers to convert.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TyphoonForecast implements Serializable {

	/**
	 * date, latitude, longitude, pressure and windSpeed describe the current point; the groups
	 * suffixed 24, 48 and 72 follow the same pattern.
	 */
	private String date;
	private String latitude;
	private String longitude;
	private String pressure;
	private String windSpeed;

	private String latitude24;
	private String longitude24;
	private String pressure24;
	private String windSpeed24;

	private String latitude48;
	private String longitude48;
	private String pressure48;
	private String windSpeed48;

	private String latitude72;
	private String longitude72;
	private String pressure72;
	private String windSpeed72;

	/**
	 * Leaves every field null until set; fromJson uses this and then calls each setter.
	 */
	public TyphoonForecast() {
	}

	/**
	 * Sets only the current point and date; the suffixed groups stay null, unlike objects from
	 * fromJson, where a missing key gives an empty string, so callers may see either null or empty
	 * for an absent value.
	 */
	public TyphoonForecast(String date, String latitude, String longitude,
			String pressure, String windSpeed) {
		this.date = date;
		this.latitude = latitude;
		this.longitude = longitude;
		this.pressure = pressure;
		this.windSpeed = windSpeed;
	}

	public static TyphoonForecast fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}
		TyphoonForecast record = new TyphoonForecast();
		// Each setter takes optString of its key, so every field ends up non-null, empty when the
		// key is missing.
		record.setDate(json.optString("tydate"));
		record.setLatitude(json.optString("nowweidu"));
		record.setLongitude(json.optString("nowjingdu"));
		record.setPressure(json.optString("nowqiya"));
		record.setWindSpeed(json.optString("nowfengsu"));

		// Each suffixed group reads keys ending in the same number, so adding a new group means a
		// new set of fields, accessors and four lines here.
		record.setLatitude24(json.optString("weidu24"));
		record.setLongitude24(json.optString("jingdu24"));
		record.setPressure24(json.optString("qiya24"));
		record.setWindSpeed24(json.optString("fengsu24"));

		record.setLatitude48(json.optString("weidu48"));
		record.setLongitude48(json.optString("jingdu48"));
		record.setPressure48(json.optString("qiya48"));
		record.setWindSpeed48(json.optString("fengsu48"));

		record.setLatitude72(json.optString("weidu72"));
		record.setLongitude72(json.optString("jingdu72"));
		record.setPressure72(json.optString("qiya72"));
		record.setWindSpeed72(json.optString("fengsu72"));
		return record;
	}

	public static List fromJsonArray(JSONArray array) {
		List list = null;
		// A null array gives null; non-object entries are skipped, so [{...}, "x"] yields one
		// element.
		if (array == null) {
			return null;
		}
		int len = array.length();
		list = new ArrayList(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = array.optJSONObject(i);
			TyphoonForecast obj = fromJson(json);
			if (obj != null) {
				list.add(obj);
			}
		}
		return list;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getPressure() {
		return pressure;
	}

	public void setPressure(String pressure) {
		this.pressure = pressure;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getLatitude24() {
		return latitude24;
	}

	public void setLatitude24(String latitude24) {
		this.latitude24 = latitude24;
	}

	public String getLongitude24() {
		return longitude24;
	}

	public void setLongitude24(String longitude24) {
		this.longitude24 = longitude24;
	}

	public String getPressure24() {
		return pressure24;
	}

	public void setPressure24(String pressure24) {
		this.pressure24 = pressure24;
	}

	public String getWindSpeed24() {
		return windSpeed24;
	}

	public void setWindSpeed24(String windSpeed24) {
		this.windSpeed24 = windSpeed24;
	}

	public String getLatitude48() {
		return latitude48;
	}

	public void setLatitude48(String latitude48) {
		this.latitude48 = latitude48;
	}

	public String getLongitude48() {
		return longitude48;
	}

	public void setLongitude48(String longitude48) {
		this.longitude48 = longitude48;
	}

	public String getPressure48() {
		return pressure48;
	}

	public void setPressure48(String pressure48) {
		this.pressure48 = pressure48;
	}

	public String getWindSpeed48() {
		return windSpeed48;
	}

	public void setWindSpeed48(String windSpeed48) {
		this.windSpeed48 = windSpeed48;
	}

	public String getLatitude72() {
		return latitude72;
	}

	public void setLatitude72(String latitude72) {
		this.latitude72 = latitude72;
	}

	public String getLongitude72() {
		return longitude72;
	}

	public void setLongitude72(String longitude72) {
		this.longitude72 = longitude72;
	}

	public String getPressure72() {
		return pressure72;
	}

	public void setPressure72(String pressure72) {
		this.pressure72 = pressure72;
	}

	public String getWindSpeed72() {
		return windSpeed72;
	}

	public void setWindSpeed72(String windSpeed72) {
		this.windSpeed72 = windSpeed72;
	}
}
