/*
 * Builds a snapshot of current weather from one feed response. fromJson creates an empty instance,
 * fillWeather copies every reading out of the nested observation object, and fillAlarms collects
 * the image URL of each alarm entry. Values stay as raw strings: "" for a key missing inside the
 * observation object, and null when the whole object is absent. Several getters are aliases that
 * return an existing field under another name, so the same value can be read two ways.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Current weather readings plus alarm image URLs. Readings stay as the raw strings from the feed;
 * nothing is parsed or converted here.
 */
public class RealtimeWeather implements Serializable{
    private final String simpleClassName = this.getClass().getSimpleName();
    
    //key
    private final String windSpeedKey = "fengSu";
    private final String windDirectionKey = "fengXiang";
    private final String temperatureKey = "wenDu";
    private final String windDirectionValueKey = "fengXiangValue";
    private final String yearKey = "weatherYear";
    private final String monthKey = "weatherMonth";
    private final String dayKey = "weatherDay";
    private final String weekDayKey = "weatherWeekDay";
    private final String timeKey = "weatherTime";
    private final String visibilityKey = "nengJianDu";
    private final String visibilityDescKey = "nengJianDuDesc";
    private final String pressureKey = "qiYa";
    private final String uvIndexKey = "ziWaiXian";
    private final String humidityKey = "shiDu";
    private final String rainfallKey = "yuLiang";
    private final String uvLevelKey = "ziWaiXianLevel";
    private final String dateKey = "date";
    /**
     * This is the top-level array read in fromJson, not a key inside awsReal.
     */
    private final String alarmKey = "Alarm"; 
    
    //Data
    private String windSpeed;
    private String windDirection;
    private String temperature;
    private String windDirectionValue;
    private String year;
    private String month;
    private String day;
    private String weekDay;
    private String time;
    private String visibility;
    private String visibilityDesc;
    private String uvIndex;
    private String humidity;
    private String rainfall;
    private String uvLevel;
    private String date;
    private String pressure;
    private String aqi; // 空气指数
    /**
     * Read from "qiYaReal", which has no key constant above.
     */
    private String pressureReal;
    /**
     * Holds alarm image URL strings in Alarm-array order. It stays null until fillAlarms runs with
     * a non-null array. Getters hand out this list itself, so changes made through them are seen
     * by every reader.
     */
    private List alarmImages;
    /**
     * These four fields are written directly in fillWeather and have getters but no setters.
     */
    private String status;
    private String pm25;
    private String pressureUnit;
    private String rainfallUnit;
    
    /**
     * Readings come from the nested "awsReal" object and alarms from the top-level "Alarm" array.
     * Either may be absent. Without awsReal every reading stays null, not "". Without Alarm,
     * getAlarmImages() returns null rather than an empty list.
     */
    public static RealtimeWeather fromJson(JSONObject jsonObject) {
        // A null response gives null, not an empty snapshot.
        if (null == jsonObject) return null;
        
        RealtimeWeather weather = new RealtimeWeather();
        // optJSONObject returns null when awsReal is missing or is not an object, and fillWeather
        // then copies nothing.
        fillWeather(weather, jsonObject.optJSONObject("awsReal"));
        // optJSONArray likewise returns null for a missing or non-array Alarm value, so the alarm
        // list stays null in that case.
        fillAlarms(weather, jsonObject.optJSONArray("Alarm"));
        
        return weather;
    }
    
    /**
     * Replaces any earlier alarm list. Entries that are not objects are skipped. An object lacking
     * "AlertImage" still adds "".
     */
    private static void fillAlarms(RealtimeWeather weather, JSONArray jsonArray) {
        // A null array returns before the list is replaced, so an earlier alarm list is kept.
        if (weather == null || jsonArray == null) return;
        
        final int len = jsonArray.length();
        // The array length is only an upper bound on the size, since entries that are not objects
        // are skipped.
        weather.setAlarmImages(new ArrayList(len));
        
        for (int i=0; i<len; i++) {
            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if (jsonObject != null) {
                // Entries are appended through the getter, so they go into the list set just
                // above. For example, an array of two objects and one number yields two URLs; an
                // object with no AlertImage key contributes "".
                weather.getAlarmImages().add(jsonObject.optString("AlertImage"));
            }
        }
    }
    
    /**
     * Once awsReal exists, every reading is set, using "" for absent keys. Callers can therefore
     * tell a missing block (null) from a missing field ("").
     */
    private static void fillWeather(RealtimeWeather weather, JSONObject weatherObject) {
        // A null observation object returns before any setter runs, so every reading keeps its
        // earlier value, which is null on a fresh instance.
        if (weather == null || weatherObject == null) return;
        
        // Each optString returns "" for an absent key and the string form of a non-string value;
        // e.g. a numeric temperature of 25 is stored as "25".
        weather.setYear(weatherObject.optString("weatherYear"));
        weather.setMonth(weatherObject.optString("weatherMonth"));
        weather.setDay(weatherObject.optString("weatherDay"));
        weather.setWeekDay(weatherObject.optString("weatherWeekDay"));
        weather.setTime(weatherObject.optString("weatherTime"));
        weather.setTemperature(weatherObject.optString("wenDu"));
        weather.setWindSpeed(weatherObject.optString("fengSu"));
        weather.setWindDirectionValue(weatherObject.optString("fengXiangValue"));
        weather.setWindDirection(weatherObject.optString("fengXiang"));
        weather.setDate(weatherObject.optString("date"));
        weather.setPressure(weatherObject.optString("qiYa"));
        weather.setHumidity(weatherObject.optString("shiDu"));
        weather.setRainfall(weatherObject.optString("yuLiang"));
        weather.setVisibility(weatherObject.optString("nengJianDu"));
        weather.setVisibilityDesc(weatherObject.optString("nengJianDuDesc"));
        weather.setUvIndex(weatherObject.optString("ziWaiXian"));
        weather.setUvLevel(weatherObject.optString("ziWaiXianLevel"));
        weather.setAqi(weatherObject.optString("aqi"));
        weather.setPressureReal(weatherObject.optString("qiYaReal"));
        // fillWeather is in the same class, so it can write these private fields directly even
        // though it is static.
        weather.status = weatherObject.optString("status");
        weather.pm25 = weatherObject.optString("pm25");
        weather.pressureUnit = weatherObject.optString("qiYaUnit");
        weather.rainfallUnit = weatherObject.optString("yuLiangUnit");
    }
    /// Getters/Setters
    public String getWindSpeed() {
        return windSpeed;
    }
    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
    /**
     * Stores the given list itself, without copying; fillAlarms relies on this to fill the list
     * afterwards through getAlarmImages.
     */
    public void setAlarmImages(List alarmImages) {
        this.alarmImages = alarmImages;
    }
    public String getWindDirection() {
        return windDirection;
    }
    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }
    public String getTemperature() {
        return temperature;
    }
    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }
    public String getWindDirectionValue() {
        return windDirectionValue;
    }
    public void setWindDirectionValue(String windDirectionValue) {
        this.windDirectionValue = windDirectionValue;
    }
    public String getYear() {
        return year;
    }
    public void setYear(String year) {
        this.year = year;
    }
    public String getMonth() {
        return month;
    }
    public void setMonth(String month) {
        this.month = month;
    }
    public String getDay() {
        return day;
    }
    public void setDay(String day) {
        this.day = day;
    }
    public String getWeekDay() {
        return weekDay;
    }
    public void setWeekDay(String weekDay) {
        this.weekDay = weekDay;
    }
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    /**
     * Null when the response had no "Alarm" array; an empty array gives an empty list.
     */
    public List getAlarmImages() {
        return alarmImages;
    }
    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }
    public String getVisibility() {
        return visibility;
    }
    public void setVisibilityDesc(String visibilityDesc) {
        this.visibilityDesc = visibilityDesc;
    }
    public String getVisibilityDesc() {
        return visibilityDesc;
    }
    public void setUvIndex(String uvIndex) {
        this.uvIndex = uvIndex;
    }
    public String getUvIndex() {
        return uvIndex;
    }
    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }
    public String getHumidity() {
        return humidity;
    }
    public void setRainfall(String rainfall) {
        this.rainfall = rainfall;
    }
    public String getUvLevel() {
        return uvLevel;
    }
    public void setUvLevel(String uvLevel) {
        this.uvLevel = uvLevel;
    }
    public String getPressure() {
        return pressure;
    }
    public void setDate(String date) {
        this.date = date;
    }
    public String getAqi() {
        return aqi;
    }
    public void setPressure(String pressure) {
        this.pressure = pressure;
    }
    public String getPressureReal() {
        return pressureReal;
    }
    public void setAqi(String aqi) {
        this.aqi = aqi;
    }
    public void setPressureReal(String pressureReal) {
        this.pressureReal = pressureReal;
    }
    /**
     * Alias of getWindDirectionValue.
     */
    public String getWindDegree() {
        return windDirectionValue;
    }
    /**
     * Alias of getWeekDay, differing only in case.
     */
    public String getWeekday() {
        return weekDay;
    }
    /**
     * Returns windSpeed, the same value as getWindSpeed.
     */
    public String getWindPower() {
        return windSpeed;
    }
    /**
     * Returns the same list object as getAlarmImages, including null when no Alarm array was read.
     */
    public List getIcons() {
        return alarmImages;
    }
    /**
     * Alias of getAqi.
     */
    public String getAirQuality() {
        return aqi;
    }
    public String getRainfall() {
        return rainfall;
    }
    public String getStatus() {
        return status;
    }
    public String getPm25() {
        return pm25;
    }
    public String getPressureUnit() {
        return pressureUnit;
    }
    public String getRainfallUnit() {
        return rainfallUnit;
    }
}
