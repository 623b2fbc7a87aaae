/*
 * Holds one day's forecast as strings: day and night description, icon, wind direction and wind
 * level, plus high and low temperature, date, weekday, report date and id. fromJson reads each
 * field from a fixed JSON key, and fromArray applies it across an array. toJson writes the same
 * keys back, so its output can be read again by fromJson. The key names do not follow the field
 * names, so the pairs in fromJson and toJson must be kept in step.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherDay implements Serializable {

    public static final String TAG              = "WeatherDay";

    private static final long  serialVersionUID = 1L;

    /**
     * 白天天气描述
     */
    private String             weatherDay;
    /**
     * 最低气温
     */
    private String             temperatureLow;
    /**
     * 最高气温
     */
    private String             temperatureHigh;
    /**
     * 夜间风向
     */
    private String             windDirectionNight;
    /**
     * 星期
     */
    private String             dayOfWeek;
    /**
     * 日期
     */
    private String             date;
    /**
     * 日期
     */
    private String             reportDate;
    /**
     * 夜间天气描述
     */
    private String             weatherNight;
    /**
     * 夜间天气图标
     */
    private String             weatherIconNight;
    /**
     * 编号
     */
    private String             id;
    /**
     * 白天天气图标
     */
    private String             weatherIconDay;
    /**
     * 夜间风力描述
     */
    private String             windLevelNight;
    /**
     * 白天风向
     */
    private String             windDirectionDay;
    /**
     * 白天风力描述
     */
    private String             windLevelDay;

    /**
     * fromJson starts from this empty object, so every field is null until its setter runs.
     */
    public WeatherDay() {}

    // ==========================
    // 转换类方法
    // ==========================

    public static List<WeatherDay> fromArray(JSONArray pDayInfoArr) {
        // Returns null for a null array and an empty list for an empty one.
        if (pDayInfoArr == null) {
            return null;
        }
        List<WeatherDay> weatherDays = new ArrayList<WeatherDay>(pDayInfoArr.length());
        // Elements that are not JSON objects make fromJson return null and are skipped, so the
        // list can be shorter than the array.
        for (int i = 0; i < pDayInfoArr.length(); i++) {
            WeatherDay weatherDay = WeatherDay.fromJson(pDayInfoArr.optJSONObject(i));
            if (weatherDay != null) {
                weatherDays.add(weatherDay);
            }
        }
        return weatherDays;
    }

    public static WeatherDay fromJson(JSONObject pJsonObj) {
        if (pJsonObj == null) {
            return null;
        }
        WeatherDay weatherDay = new WeatherDay();

        // Missing keys become empty strings through optString. The tempDescDay key fills the field
        // named weatherDay, which is not the weatherDay key read below.
        weatherDay.setWeatherDay(pJsonObj.optString("tempDescDay"));
        weatherDay.setTemperatureLow(pJsonObj.optString("tempLow"));
        weatherDay.setTemperatureHigh(pJsonObj.optString("tempHigh"));
        // tempDesc2Night fills the night wind direction and tempDesc3Night the night wind level.
        // Their daytime forms are tempDesc2 and tempDesc3 at the end.
        weatherDay.setWindDirectionNight(pJsonObj.optString("tempDesc2Night"));
        weatherDay.setDayOfWeek(pJsonObj.optString("weatherDayCHN"));
        // The weatherDay key holds the date, and weatherDayCHN, read just above, holds the
        // weekday.
        weatherDay.setDate(pJsonObj.optString("weatherDay"));
        weatherDay.setReportDate(pJsonObj.optString("reportdate"));
        weatherDay.setWeatherNight(pJsonObj.optString("tempDescNight"));
        weatherDay.setWeatherIconNight(pJsonObj.optString("tempIconNight"));
        weatherDay.setId(pJsonObj.optString("id"));
        weatherDay.setWeatherIconDay(pJsonObj.optString("tempIconDay"));
        weatherDay.setWindLevelNight(pJsonObj.optString("tempDesc3Night"));
        weatherDay.setWindDirectionDay(pJsonObj.optString("tempDesc2"));
        weatherDay.setWindLevelDay(pJsonObj.optString("tempDesc3"));

        return weatherDay;
    }

    /**
     * Writes every field under the key fromJson reads it from, so a day passed through toJson and
     * then fromJson keeps each non-null value. A null day gives null.
     */
    public static JSONObject toJson(WeatherDay pWeatherDay) {
        if (pWeatherDay == null) {
            return null;
        }

        JSONObject weatherDayObj = new JSONObject();

        // put is declared to throw JSONException. Catching it here means a failure only logs its
        // message, and the object is returned as far as it was filled.
        try {
            weatherDayObj.put("tempDescDay", pWeatherDay.getWeatherDay());
            weatherDayObj.put("tempLow", pWeatherDay.getTemperatureLow());
            weatherDayObj.put("tempHigh", pWeatherDay.getTemperatureHigh());
            weatherDayObj.put("tempDesc2Night", pWeatherDay.getWindDirectionNight());
            weatherDayObj.put("weatherDayCHN", pWeatherDay.getDayOfWeek());
            weatherDayObj.put("weatherDay", pWeatherDay.getDate());
            weatherDayObj.put("reportdate", pWeatherDay.getReportDate());
            weatherDayObj.put("tempDescNight", pWeatherDay.getWeatherNight());
            weatherDayObj.put("tempIconNight", pWeatherDay.getWeatherIconNight());
            weatherDayObj.put("id", pWeatherDay.getId());
            weatherDayObj.put("tempIconDay", pWeatherDay.getWeatherIconDay());
            weatherDayObj.put("tempDesc3Night", pWeatherDay.getWindLevelNight());
            weatherDayObj.put("tempDesc2", pWeatherDay.getWindDirectionDay());
            weatherDayObj.put("tempDesc3", pWeatherDay.getWindLevelDay());
        } catch (Exception e) {
            Logger.error("", e.getMessage());
        }

        return weatherDayObj;

    }

    /**
     * Getters return values exactly as stored. Nothing here parses temperatures or dates.
     */
    public String getDate() {
        return date;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getId() {
        return id;
    }

    public String getReportDate() {
        return reportDate;
    }

    public String getTemperatureHigh() {
        return temperatureHigh;
    }

    public String getTemperatureLow() {
        return temperatureLow;
    }

    public String getWeatherDay() {
        return weatherDay;
    }

    public String getWeatherIconDay() {
        return weatherIconDay;
    }

    public String getWeatherIconNight() {
        return weatherIconNight;
    }

    public String getWeatherNight() {
        return weatherNight;
    }

    public String getWindDirectionDay() {
        return windDirectionDay;
    }

    public String getWindDirectionNight() {
        return windDirectionNight;
    }

    public String getWindLevelDay() {
        return windLevelDay;
    }

    public String getWindLevelNight() {
        return windLevelNight;
    }

    /**
     * Setters store values unchecked. fromJson fills a new object only through them.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setReportDate(String reportDate) {
        this.reportDate = reportDate;
    }

    public void setTemperatureHigh(String temperatureHigh) {
        this.temperatureHigh = temperatureHigh;
    }

    public void setTemperatureLow(String temperatureLow) {
        this.temperatureLow = temperatureLow;
    }

    public void setWeatherDay(String weatherDay) {
        this.weatherDay = weatherDay;
    }

    public void setWeatherIconDay(String weatherIconDay) {
        this.weatherIconDay = weatherIconDay;
    }

    public void setWeatherIconNight(String weatherIconNight) {
        this.weatherIconNight = weatherIconNight;
    }

    public void setWeatherNight(String weatherNight) {
        this.weatherNight = weatherNight;
    }

    public void setWindDirectionDay(String windDirectionDay) {
        this.windDirectionDay = windDirectionDay;
    }

    public void setWindDirectionNight(String windDirectionNight) {
        this.windDirectionNight = windDirectionNight;
    }

    public void setWindLevelDay(String windLevelDay) {
        this.windLevelDay = windLevelDay;
    }

    public void setWindLevelNight(String windLevelNight) {
        this.windLevelNight = windLevelNight;
    }

}
