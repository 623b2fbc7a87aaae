/*
 * Holds one snapshot of real-time weather readings plus a list of alarm image values, all as
 * strings. It is filled either by the JSONObject constructor or by the static fromJson factory,
 * and the two read the same payload differently. The constructor expects "awsReal" as text holding
 * an array and uses its first element, leaving absent fields null. fromJson expects "awsReal" as
 * an object and stores "" for absent keys through the setters, and only fromJson fills aqi and
 * qiya. getTemperature may rewrite the stored temperature when it is read.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherReal implements Serializable {
	private static final long serialVersionUID = 1L;
	private final String TAG = this.getClass().getSimpleName();
	/**
	 * The TAG_ constants are the JSON keys the constructor looks up inside the first awsReal
	 * element; parseRealtimeWeather repeats the same keys as literals, so a renamed key must be
	 * changed in both places.
	 */
	private final String TAG_WINDSPEED = "fengSu";
	private final String TAG_WINDDIRECTION = "fengXiang";
	private final String TAG_TEMPERATURE = "wenDu";
	private final String TAG_WINDVALUE = "fengXiangValue";
	private final String TAG_WEATHERYEAR = "weatherYear";
	private final String TAG_WEATHERMONTH = "weatherMonth";
	private final String TAG_WEATHERDAY = "weatherDay";
	private final String TAG_WEATHERWEEKDAY = "weatherWeekDay";
	private final String TAG_WEATHERTIME = "weatherTime";
	private final String TAG_VISIBLE = "nengJianDu";
	private final String TAG_VISIBLE_DESC = "nengJianDuDesc";
	private final String TAG_AIRPRESSURE = "qiYa";
	private final String TAG_ULTRAVIOLET = "ziWaiXian";
	private final String TAG_WET = "shiDu";
	private final String TAG_RAIN = "yuLiang";
	private final String TAG_ULTRAVIOLET_LEVEL = "ziWaiXianLevel";
	private final String TAG_DATE = "date";
	private String windSpeed;
	private String windDirection;
	private String temperature;
	private String windValue;
	/**
	 * 年
	 */
	private String weatherYear;
	/**
	 * 月
	 */
	private String weatherMonth;
	/**
	 * weatherDay 日
	 */
	private String weatherDay;
	/**
	 * 星期
	 */
	private String weatherWeek;
	/**
	 * 时分秒
	 */
	private String weatherTime;
	/**
	 * 能见度
	 */
	private String visible;
	/**
	 * 能见度描述
	 */
	private String visibleDesc;
	/**
	 * 气压
	 */
	private String airPressure;
	/**
	 * 紫外线强度
	 */
	private String ultraviolet;
	/**
	 * 湿度
	 */
	private String wet;
	/**
	 * 雨量
	 */
	private String rain;

	/**
	 * 紫外线强度
	 */
	private String ultravioletLevel;
	/**
	 * Key of the alarm array in the top-level JSON, also written as a literal in fromJson.
	 */
	private final String TAG_ALARM = "Alarm";
	/**
	 * Stays null when the parsed JSON has no alarm array, so callers must check before iterating.
	 */
	private List<String> alarmImage;

	private String pm25;
	private String aqi;
	
	private String date;
	/**
	 * Filled only by fromJson, from the "qiYaReal" key, separately from airPressure, which takes
	 * "qiYa".
	 */
	private String qiya;
	
	public String getQiya() {
		return qiya;
	}

	public void setQiya(String qiya) {
		this.qiya = qiya;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getPm25() {
		return pm25;
	}

	public void setPm25(String pm25) {
		this.pm25 = pm25;
	}

	public String getAqi() {
		return aqi;
	}

	public void setAqi(String aqi) {
		this.aqi = aqi;
	}

	public WeatherReal() {
	}
	
	/**
	 * A null argument gives an object with every field null instead of an exception.
	 */
	public WeatherReal(JSONObject json) {
		if (json == null) {
			return;
		}
		try {
			if (json.has("awsReal")) {
				// The awsReal value is read as text and parsed again, so it must hold an array's
				// JSON text; only element 0 is used, and an empty array leaves all reading fields
				// null.
				JSONArray array = new JSONArray(json.getString("awsReal"));
				if (array.length() != 0) {
					JSONObject obj = array.getJSONObject(0);
					// Each field is copied only when its key exists, so a missing key leaves the
					// field null, whereas fromJson stores "".
					if (obj.has(TAG_WINDSPEED)) {
						windSpeed = obj.getString(TAG_WINDSPEED);
					}
					if (obj.has(TAG_WINDDIRECTION)) {
						windDirection = obj.getString(TAG_WINDDIRECTION);
					}
					if (obj.has(TAG_TEMPERATURE)) {
						temperature = obj.getString(TAG_TEMPERATURE);
					}
					if (obj.has(TAG_WINDVALUE)) {
						windValue = obj.getString(TAG_WINDVALUE);
					}
					if (obj.has(TAG_WEATHERYEAR)) {
						weatherYear = obj.getString(TAG_WEATHERYEAR);
					}
					if (obj.has(TAG_WEATHERMONTH)) {
						weatherMonth = obj.getString(TAG_WEATHERMONTH);
					}
					if (obj.has(TAG_WEATHERDAY)) {
						weatherDay = obj.getString(TAG_WEATHERDAY);
					}
					if (obj.has(TAG_WEATHERWEEKDAY)) {
						weatherWeek = obj.getString(TAG_WEATHERWEEKDAY);
					}
					if (obj.has(TAG_WEATHERTIME)) {
						weatherTime = obj.getString(TAG_WEATHERTIME);
					}
					if (obj.has(TAG_VISIBLE)) {
						visible = obj.getString(TAG_VISIBLE);
					}
					if (obj.has(TAG_VISIBLE_DESC)) {
						visibleDesc = obj.getString(TAG_VISIBLE_DESC);
					}
					if (obj.has(TAG_AIRPRESSURE)) {
						airPressure = obj.getString(TAG_AIRPRESSURE);
					}
					if (obj.has(TAG_ULTRAVIOLET)) {
						ultraviolet = obj.getString(TAG_ULTRAVIOLET);
					}
					if (obj.has(TAG_WET)) {
						wet = obj.getString(TAG_WET);
					}
					if (obj.has(TAG_RAIN)) {
						rain = obj.getString(TAG_RAIN);
					}
					if (obj.has(TAG_ULTRAVIOLET_LEVEL)) {
						ultravioletLevel = obj.getString(TAG_ULTRAVIOLET_LEVEL);
					}
					if (obj.has(TAG_DATE)) {
						date = obj.getString(TAG_DATE);
					}
				}
			}
			if (json.has(TAG_ALARM)) {
				Logger.debug(TAG,
						"========================解析预警信息=========================");
				// The list is created before the array is fetched, so if Alarm is not an array,
				// the JSONException reaches the catch with alarmImage already set to an empty
				// list.
				alarmImage = new ArrayList<String>();
				JSONArray array = json.getJSONArray(TAG_ALARM);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = array.getJSONObject(i);

					// Entries without AlertImage are skipped, so the list can be shorter than the
					// alarm array.
					if (obj.has("AlertImage")) {
						alarmImage.add(obj.getString("AlertImage"));
					}
				}
			}
		} catch (JSONException e) {
			// A JSONException stops parsing where it occurs; fields set before it keep their
			// values, and the partially filled object is still constructed.
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public String getAirPressure() {
		return airPressure;
	}

	public List<String> getAlarmImage() {
		return alarmImage;
	}

	public String getRain() {
		return rain;
	}

	public String getUltraviolet() {
		return ultraviolet;
	}

	public String getUltravioletLevel() {
		return ultravioletLevel;
	}

	/**
	 * Values below -60 or above 60 are overwritten with "" in the field itself, so the change
	 * persists: "75" returns "" now and on later calls. The tests are strict, so "-60" and "60"
	 * are kept. A null or non-numeric value throws inside the try, is printed, and is returned
	 * unchanged.
	 */
	public String getTemperature() {
		try {
			float value = Float.valueOf(temperature);
			if (value < -60 || value > 60) {
				temperature = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return temperature;
	}

	public String getVisible() {
		return visible;
	}

	public String getVisibleDesc() {
		return visibleDesc;
	}

	public String getWeatherDay() {
		return weatherDay;
	}

	public String getWeatherMonth() {
		return weatherMonth;
	}

	public String getWeatherTime() {
		return weatherTime;
	}

	public String getWeatherWeek() {
		return weatherWeek;
	}

	public String getWeatherYear() {
		return weatherYear;
	}

	public String getWet() {
		return wet;
	}

	public String getWindDirection() {
		return windDirection;
	}

	public String getWindSpeed() {
		return windSpeed;
	}

	public String getWindValue() {
		return windValue;
	}

	public void setAirPressure(String airPressure) {
		this.airPressure = airPressure;
	}

	public void setAlarmImage(List<String> alarmImage) {
		this.alarmImage = alarmImage;
	}

	public void setRain(String rain) {
		this.rain = rain;
	}

	public void setUltraviolet(String ultraviolet) {
		this.ultraviolet = ultraviolet;
	}

	public void setUltravioletLevel(String ultravioletLevel) {
		this.ultravioletLevel = ultravioletLevel;
	}

	public void setTemperature(String temperature) {
		this.temperature = temperature;
	}

	public void setVisible(String visible) {
		this.visible = visible;
	}

	public void setVisibleDesc(String visibleDesc) {
		this.visibleDesc = visibleDesc;
	}

	public void setWeatherDay(String weatherDay) {
		this.weatherDay = weatherDay;
	}

	public void setWeatherMonth(String weatherMonth) {
		this.weatherMonth = weatherMonth;
	}

	public void setWeatherTime(String weatherTime) {
		this.weatherTime = weatherTime;
	}

	public void setWeatherWeek(String weatherWeek) {
		this.weatherWeek = weatherWeek;
	}

	public void setWeatherYear(String weatherYear) {
		this.weatherYear = weatherYear;
	}

	public void setWet(String wet) {
		this.wet = wet;
	}

	public void setWindDirection(String windDirection) {
		this.windDirection = windDirection;
	}

	public void setWindSpeed(String windSpeed) {
		this.windSpeed = windSpeed;
	}

	public void setWindValue(String windValue) {
		this.windValue = windValue;
	}

	/**
	 * Returns null for a null argument, unlike the constructor. A missing or wrongly typed awsReal
	 * or Alarm value is skipped by the opt calls instead of throwing.
	 */
	public static WeatherReal fromJson(JSONObject json) {
		if (json == null) {
			return null;
		}

		WeatherReal weather = new WeatherReal();

		parseRealtimeWeather(weather, json.optJSONObject("awsReal"));
		parseAlarms(weather, json.optJSONArray("Alarm"));

		return weather;
	}

	private static void parseAlarms(WeatherReal weather, JSONArray array) {
		if (weather == null || array == null) {
			return;
		}
		int count = array.length();
		// The list is presized to the array length and installed before the loop, which then
		// appends through getAlarmImage(), so the setter call must come first.
		weather.setAlarmImage(new ArrayList<String>(count));
		for (int i = 0; i < count; i++) {
			// Elements that are not objects are skipped; objects lacking AlertImage add "" through
			// optString, so the list length equals the number of object elements.
			JSONObject item = array.optJSONObject(i);
			if (item != null) {
				weather.getAlarmImage().add(item.optString("AlertImage"));
			}
		}
	}

	private static void parseRealtimeWeather(WeatherReal weather,
			JSONObject json) {
		if (weather == null || json == null) {
			return;
		}
		// optString yields "" for absent keys, so after this method every reading field set here
		// is non-null; a "" temperature then passes through getTemperature's catch unchanged.
		weather.setWeatherYear(json.optString("weatherYear"));
		weather.setWeatherMonth(json.optString("weatherMonth"));
		weather.setWeatherDay(json.optString("weatherDay"));
		weather.setWeatherWeek(json.optString("weatherWeekDay"));
		weather.setWeatherTime(json.optString("weatherTime"));
		weather.setTemperature(json.optString("wenDu"));
		weather.setWindSpeed(json.optString("fengSu"));
		weather.setWindValue(json.optString("fengXiangValue"));
		weather.setWindDirection(json.optString("fengXiang"));
		weather.setDate(json.optString("date"));
		weather.setAirPressure(json.optString("qiYa"));
		weather.setWet(json.optString("shiDu"));
		weather.setRain(json.optString("yuLiang"));
		weather.setVisible(json.optString("nengJianDu"));
		weather.setVisibleDesc(json.optString("nengJianDuDesc"));
		weather.setUltraviolet(json.optString("ziWaiXian"));
		weather.setUltravioletLevel(json.optString("ziWaiXianLevel"));
		weather.setAqi(json.optString("aqi"));
		weather.setQiya(json.optString("qiYaReal"));
	}

}
