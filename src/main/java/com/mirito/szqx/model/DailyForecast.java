/*
 * Holds one day of a forecast as plain strings and converts it to and from a JSON object with the
 * same keys, so toJson(fromJson(x)) writes back every key that fromJson reads. fromJsonArray maps
 * a JSON array to a list of these objects, and the day and night accessors near the end give views
 * on the same fields for display code. No value is parsed or checked; numbers and codes stay as
 * text.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixnelio.framework.log.Logger;

/**
 * 逐日天气预报
 * 
 */
public class DailyForecast implements Serializable {

	/*
	 * {"tempDescDay":"晴",
	 * "tempLow":"15","tempHigh":"33","tempDesc2Night":"晴",
	 * "weatherDayCHN":"晴",
	 * "weatherDay":"1",
	 * "reportdate":"20130813",
	 * "tempDescNight":"晴",
	 * "tempIconNight":"1",
	 * "id":"1",
	 * "tempIconDay":"0",
	 * "tempDesc3Night":"晴",
	 * "tempDesc2":"晴",
	 * "tempDesc3":"晴"}
	 */
	
	public static DailyForecast fromJson(JSONObject json) {
		// A null object gives null; each missing key becomes an empty string through optString, so
		// fields filled here are never null.
		DailyForecast item = null;
		if (json == null) {
			return item;
		}
		// The object is created only after the null check, so callers get either null or an
		// instance with every field set.
		item = new DailyForecast();
		item.setTempDescDay(json.optString("tempDescDay"));
		item.setTempLow(json.optString("tempLow"));
		item.setTempHigh(json.optString("tempHigh"));
		item.setTempDesc2Night(json.optString("tempDesc2Night"));
		item.setWeatherDayChn(json.optString("weatherDayCHN"));
		item.setWeatherDay(json.optString("weatherDay"));
		item.setReportDate(json.optString("reportdate"));
		item.setTempDescNight(json.optString("tempDescNight"));
		item.setTempIconNight(json.optString("tempIconNight"));
		item.setId(json.optString("id"));
		item.setTempIconDay(json.optString("tempIconDay"));
		item.setTempDesc3Night(json.optString("tempDesc3Night"));
		item.setTempDesc2(json.optString("tempDesc2"));
		item.setTempDesc3(json.optString("tempDesc3"));
		return item;
	}

	/**
	 * A null array gives null, not an empty list. Entries that are not JSON objects make
	 * optJSONObject return null and are skipped, so [{...}, 5, {...}] yields a list of two.
	 */
	public static List fromJsonArray(JSONArray array) {
		List list = null;
		if (array != null) {
			// The capacity is only a size hint; the list can end up shorter than the array.
			list = new ArrayList(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				DailyForecast obj = fromJson(json);
				if (obj != null) {
					list.add(obj);
				}
			}
		}
		return list;
	}

	public static JSONObject toJson(DailyForecast obj) {
		JSONObject json = null;
		if(obj == null) {
			return json;
		}
		// A field that is null is left out, since put with a null value removes the key rather
		// than storing JSON null.
		json = new JSONObject();
		try {
			json.put("tempDescDay", obj.getTempDescDay());
			json.put("tempLow", obj.getTempLow());
			json.put("tempHigh", obj.getTempHigh());
			json.put("tempDesc2Night", obj.getTempDesc2Night());
			json.put("weatherDayCHN", obj.getWeatherDayChn());
			json.put("weatherDay", obj.getWeatherDay());
			json.put("reportdate", obj.getReportDate());
			json.put("tempDescNight", obj.getTempDescNight());
			json.put("tempIconNight", obj.getTempIconNight());
			json.put("id", obj.getId());
			json.put("tempIconDay", obj.getTempIconDay());
			json.put("tempDesc3Night", obj.getTempDesc3Night());
			json.put("tempDesc2", obj.getTempDesc2());
			json.put("tempDesc3", obj.getTempDesc3());
			
		} catch (Exception e) {
			// Any failure while filling the object is only logged; the partly filled object is
			// still returned, holding the keys put before the failure.
			Logger.error("", e.getMessage());
		}
		// Null comes back only for a null argument.
		return json;
	}
	
	// id
	private String id;
	// 白天天气现象
	private String tempDescDay;
	// 最低温
	private String tempLow;
	// 最高温
	private String tempHigh;
	// 第二个预报时次的夜间天气现象描述
	private String tempDesc2Night;
	// 白天天气现象
	private String weatherDayChn;
	// 白天天气编号
	private String weatherDay;
	// 发布日期
	private String reportDate;
	// 夜间天气现象
	private String tempDescNight;
	// 夜间天气编号
	private String tempIconNight;
	// 白天天气编号
	private String tempIconDay;
	// 第三个预报时次的夜间天气现象描述
	private String tempDesc3Night;
	// 第二个预报时次的白天天气现象描述
	private String tempDesc2;
	// 第三个预报时次的白天天气现象描述
	private String tempDesc3;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTempDescDay() {
		return tempDescDay;
	}

	public void setTempDescDay(String tempDescDay) {
		this.tempDescDay = tempDescDay;
	}

	public String getTempLow() {
		return tempLow;
	}

	public void setTempLow(String tempLow) {
		this.tempLow = tempLow;
	}

	public String getTempHigh() {
		return tempHigh;
	}

	public void setTempHigh(String tempHigh) {
		this.tempHigh = tempHigh;
	}

	public String getTempDesc2Night() {
		return tempDesc2Night;
	}

	public void setTempDesc2Night(String tempDesc2Night) {
		this.tempDesc2Night = tempDesc2Night;
	}

	public String getWeatherDayChn() {
		return weatherDayChn;
	}

	public void setWeatherDayChn(String weatherDayChn) {
		this.weatherDayChn = weatherDayChn;
	}

	public String getWeatherDay() {
		return weatherDay;
	}

	public void setWeatherDay(String weatherDay) {
		this.weatherDay = weatherDay;
	}

	public String getReportDate() {
		return reportDate;
	}

	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	public String getTempDescNight() {
		return tempDescNight;
	}

	public void setTempDescNight(String tempDescNight) {
		this.tempDescNight = tempDescNight;
	}

	public String getTempIconNight() {
		return tempIconNight;
	}

	public void setTempIconNight(String tempIconNight) {
		this.tempIconNight = tempIconNight;
	}

	public String getTempIconDay() {
		return tempIconDay;
	}

	public void setTempIconDay(String tempIconDay) {
		this.tempIconDay = tempIconDay;
	}

	public String getTempDesc3Night() {
		return tempDesc3Night;
	}

	public void setTempDesc3Night(String tempDesc3Night) {
		this.tempDesc3Night = tempDesc3Night;
	}

	public String getTempDesc2() {
		return tempDesc2;
	}

	public void setTempDesc2(String tempDesc2) {
		this.tempDesc2 = tempDesc2;
	}

	public String getTempDesc3() {
		return tempDesc3;
	}

	public void setTempDesc3(String tempDesc3) {
		this.tempDesc3 = tempDesc3;
	}

	public String getDate() {
		return weatherDay;
	}

	public String getWeek() {
		return weatherDayChn;
	}

	/**
	 * Day accessors read the day icon code, day description and high temperature; the night
	 * accessors below read the night icon, night description and low temperature, so a caller
	 * drawing a day and a night row needs only these six.
	 */
	public String getDayIcon() {
		return tempIconDay;
	}

	public String getDayWeather() {
		return tempDescDay;
	}

	public String getDayTemperature() {
		return tempHigh;
	}

	public String getNightIcon() {
		return tempIconNight;
	}

	public String getNightWeather() {
		return tempDescNight;
	}

	public String getNightTemperature() {
		return tempLow;
	}
}
