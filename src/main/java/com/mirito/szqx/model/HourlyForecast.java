/*
 * Holds one hourly forecast entry parsed from JSON as strings, plus a parsed forecast time, and
 * maps its temperature to a display color. fromJson copies each key into a setter, turning
 * forecastTime text into a Date through a shared formatter, and fromJsonArray applies it to every
 * object in an array. A static table from whole degrees to colors is built once when the class
 * loads and read by getTempColor, which getColor delegates to.
 */
package com.mirito.szqx.model;

import android.graphics.Color;
import android.util.SparseIntArray;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixnelio.framework.log.Logger;

/**
 * 
 * 逐时天气
 * 
 */
public class HourlyForecast implements Serializable {

	/**
	 * Used as the log tag when a forecast time fails to parse.
	 */
	public static final String TAG = HourlyForecast.class.getSimpleName();
	
	/**
	 * Reads text such as "08 13 2013 15:30": month, day, year, then hours on the 24-hour clock and
	 * minutes.
	 */
	private final static DateFormat DATE_FORMAT = new SimpleDateFormat("MM d y HH:mm", Locale.CHINA);
	
	// 温度 -> 颜色
	private static SparseIntArray colorMap = null;
	static {
		// This block runs after the colorMap = null initializer because static initializers run in
		// textual order; moved above that declaration, the table it builds would be reset to null.
		initColorMap();
	}

	/**
	 * Each *_KEY constant below is the JSON key that fromJson reads into the field that follows
	 * it.
	 */
	private final static String WEATHER_DESCRIPTION_KEY = "weatherDescription";
	/* 描述（晴、阴等） */
	private String weatherDescription;

	private final static String TEMP_KEY = "temp";
	/* 温度 */
	private String temp;

	private final static String TEMP_LOW_KEY = "tempLow";
	/* 温度 */
	private String tempLow;

	private final static String TEMP_HIGH_KEY = "tempHigh";
	/* 温度 */
	private String tempHigh;

	private final static String TEMP_ICON_KEY = "tempIcon";
	/* 温度图标 */
	private String tempIcon;

	private final static String WEATHER_HOUR_KEY = "weatherHour";
	/* 时刻 */
	private String weatherHour;

	private final static String WIND_DIRECTION_KEY = "windDirection";
	/* 风向 */
	private String windDirection;

	private final static String WIND_SPEED_KEY = "windSpeed";
	/* 风速 */
	private String windSpeed;

	private final static String SEQUENCE_KEY = "sequence";
	/* 序号 */
	private String sequence;
	
	private final static String FORECAST_TIME_KEY = "forecastTime";
	/**
	 * Filled only by setForecastTime; stays null when the time text is missing or does not match
	 * DATE_FORMAT.
	 */
	private Date forecastDate;
	
	
	public static HourlyForecast fromJson(JSONObject json) {
		// A null object gives null; missing keys become empty strings, and a missing forecastTime
		// is logged as a parse failure.
		HourlyForecast item = null;
		if (json == null) {
			return item;
		}
		item = new HourlyForecast();
		item.setWindSpeed(json.optString(WIND_SPEED_KEY));
		item.setWindDirection(json.optString(WIND_DIRECTION_KEY));
		item.setSequence(json.optString(SEQUENCE_KEY));
		item.setWeatherHour(json.optString(WEATHER_HOUR_KEY));
		item.setTempLow(json.optString(TEMP_LOW_KEY));
		item.setTemp(json.optString(TEMP_KEY));
		item.setTempHigh(json.optString(TEMP_HIGH_KEY));
		item.setWeatherDescription(json.optString(WEATHER_DESCRIPTION_KEY));
		item.setTempIcon(json.optString(TEMP_ICON_KEY));
		item.setForecastTime(json.optString(FORECAST_TIME_KEY));
		return item;
	}

	/**
	 * A null array gives null; entries that are not JSON objects are skipped, so the list may be
	 * shorter than the array.
	 */
	public static List fromJsonArray(JSONArray array) {
		List list = null;
		if (array != null) {
			list = new ArrayList(array.length());
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				HourlyForecast obj = fromJson(json);
				if (obj != null) {
					list.add(obj);
				}
			}
		}
		return list;
	}
	
	/**
	 * Keys run over every whole degree from -10 to 40, 51 entries; SparseIntArray keeps keys
	 * sorted, so keyAt(0) is -10 and keyAt(size()-1) is 40, and appending them in ascending order
	 * adds each at the end.
	 */
	private static void initColorMap() {
		colorMap = new SparseIntArray();
		colorMap.append(-10, Color.parseColor("#96a0be"));
		colorMap.append(-9, Color.parseColor("#8c96be"));
		colorMap.append(-8, Color.parseColor("#828cbe"));
		colorMap.append(-7, Color.parseColor("#7882be"));
		colorMap.append(-6, Color.parseColor("#6e78be"));
		colorMap.append(-5, Color.parseColor("#6473be"));
		colorMap.append(-4, Color.parseColor("#5a6ec3"));
		colorMap.append(-3, Color.parseColor("#5064c3"));
		colorMap.append(-2, Color.parseColor("#3c5ac8"));
		colorMap.append(-1, Color.parseColor("#2850d2"));
		colorMap.append(0, Color.parseColor("#1446d2"));
		colorMap.append(1, Color.parseColor("#0f4be6"));
		colorMap.append(2, Color.parseColor("#1e50fa"));
		colorMap.append(3, Color.parseColor("#1e64fa"));
		colorMap.append(4, Color.parseColor("#1e7de6"));
		colorMap.append(5, Color.parseColor("#1e91e6"));
		colorMap.append(6, Color.parseColor("#1ea0e6"));
		colorMap.append(7, Color.parseColor("#32afdc"));
		colorMap.append(8, Color.parseColor("#32bee1"));
		colorMap.append(9, Color.parseColor("#32cde1"));
		colorMap.append(10, Color.parseColor("#32dce1"));
		colorMap.append(11, Color.parseColor("#28ebe1"));
		colorMap.append(12, Color.parseColor("#32f0d2"));
		colorMap.append(13, Color.parseColor("#32fabe"));
		colorMap.append(14, Color.parseColor("#3cffaa"));
		colorMap.append(15, Color.parseColor("#3cfa96"));
		colorMap.append(16, Color.parseColor("#3cf082"));
		colorMap.append(17, Color.parseColor("#32eb73"));
		colorMap.append(18, Color.parseColor("#41eb5a"));
		colorMap.append(19, Color.parseColor("#5aeb50"));
		colorMap.append(20, Color.parseColor("#73eb46"));
		colorMap.append(21, Color.parseColor("#8ceb4b"));
		colorMap.append(22, Color.parseColor("#9beb4b"));
		colorMap.append(23, Color.parseColor("#a5eb4b"));
		colorMap.append(24, Color.parseColor("#afeb4b"));
		colorMap.append(25, Color.parseColor("#b9eb4b"));
		colorMap.append(26, Color.parseColor("#c8eb4b"));
		colorMap.append(27, Color.parseColor("#d7eb23"));
		colorMap.append(28, Color.parseColor("#e6eb23"));
		colorMap.append(29, Color.parseColor("#f5eb1e"));
		colorMap.append(30, Color.parseColor("#fae61e"));
		colorMap.append(31, Color.parseColor("#ffdc14"));
		colorMap.append(32, Color.parseColor("#ffcd1e"));
		colorMap.append(33, Color.parseColor("#ffbe1e"));
		colorMap.append(34, Color.parseColor("#ffaf1e"));
		colorMap.append(35, Color.parseColor("#ffa00f"));
		colorMap.append(36, Color.parseColor("#ff910f"));
		colorMap.append(37, Color.parseColor("#ff7d0f"));
		colorMap.append(38, Color.parseColor("#ff6900"));
		colorMap.append(39, Color.parseColor("#ff5500"));
		colorMap.append(40, Color.parseColor("#ff4100"));
	}
	public String getWeatherHour() {
		return weatherHour;
	}

	/**
	 * Same value as getWeatherHour; getWeather, getIcon and getTemperature below likewise return
	 * the description, icon and temp fields.
	 */
	public String getTime() {
		return weatherHour;
	}

	public String getWeather() {
		return weatherDescription;
	}

	public String getIcon() {
		return tempIcon;
	}

	public String getTemperature() {
		return temp;
	}

	public int getColor() {
		return getTempColor();
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public String getTemp() {
		return temp;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public String getWeatherDescription() {
		return weatherDescription;
	}

	public void setSequence(String sequence) {
		this.sequence = sequence;
	}

	public String getTempIcon() {
		return tempIcon;
	}

	public void setWeatherHour(String weatherHour) {
		this.weatherHour = weatherHour;
	}

	// 按温度取颜色，超出范围时取两端的颜色
	public int getTempColor() {
		// The table is rebuilt if it is null, so the lookups below run against a filled table.
		if(colorMap == null) {
			initColorMap();
		}
		// temp is parsed as a float and rounded half up, e.g. "23.6" gives 24 and "-2.5" gives -2;
		// an empty or non-numeric string throws NumberFormatException, which reaches the caller.
		int key = Math.round(Float.parseFloat(getTemp()));
		// For example -15 uses the -10 color and 45 the 40 color.
		if(key < colorMap.keyAt(0)) {
			key = colorMap.keyAt(0);
		} else if(key > colorMap.keyAt(colorMap.size()-1)) {
			key = colorMap.keyAt(colorMap.size()-1);
		}
		// Every integer from -10 to 40 is a key, so after clamping get never falls back to its
		// default of 0.
		int color = colorMap.get(key);
		return color;
	}
	public void setTempLow(String tempLow) {
		this.tempLow = tempLow;
	}

	public void setTemp(String temp) {
		this.temp = temp;
	}

	public void setTempHigh(String tempHigh) {
		this.tempHigh = tempHigh;
	}

	public void setWeatherDescription(String weatherDescription) {
		this.weatherDescription = weatherDescription;
	}

	public void setTempIcon(String tempIcon) {
		this.tempIcon = tempIcon;
	}

	public void setForecastTime(String time) {
		try {
			// Parses with the shared DATE_FORMAT; on a ParseException, such as for an empty
			// string, the error is logged and forecastDate keeps its previous value.
			forecastDate = DATE_FORMAT.parse(time);
		} catch (ParseException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}
}
