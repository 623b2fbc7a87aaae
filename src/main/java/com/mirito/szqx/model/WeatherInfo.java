/*
 * Summary of current weather parsed from a JSON object: the temperature from awsReal, the day and
 * night icons from sevenDays, and the image names of any alarms.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixnelio.framework.log.Logger;

/**
 * 天气信息
 *
 */
public class WeatherInfo implements Serializable {

    /**
     * 温度
     */
    private String temperature;
    
    /**
     * 白天图标
     */
    private String dayIcon;
    
    /**
     * 夜晚图标
     */
    private String nightIcon;
    
    /**
     * 警报
     */
    private List alarms;
    
    public static WeatherInfo fromJson(JSONObject json) throws JSONException {
        // json must be non-null, and a missing awsReal object throws a JSONException to the
        // caller.
        WeatherInfo weather = new WeatherInfo();
        
        //温度
        weather.temperature = json.getJSONObject("awsReal").optString("wenDu");
        
        //白天和晚上的天气图标
        try {
            // Each icon has its own try, so a missing sevenDays object is logged and leaves that
            // icon null without stopping the parse.
            weather.dayIcon = json.getJSONObject("sevenDays").optString("tempIconDay");
        } catch (Exception e) {
            Logger.e("", "", e);
        }
        
        try {
            weather.nightIcon = json.getJSONObject("sevenDays").optString("tempIconNight");
        } catch (Exception e) {
            Logger.e("", "", e);
        }
        
        //警报
        if (json.has("Alarm")) {
            // alarms stays null when the Alarm key is absent, but becomes a list, possibly empty,
            // when the key is present.
            weather.alarms = new ArrayList();
            JSONArray alarmArray = json.getJSONArray("Alarm");
            for (int i=0; i<alarmArray.length(); i++) {
                JSONObject alarm = alarmArray.getJSONObject(i);
                // Alarms without AlertImage are skipped and each kept entry is its AlertImage
                // string. A non-object element throws JSONException.
                if (!alarm.has("AlertImage")) {
                    continue;
                }
                weather.alarms.add(alarm.getString("AlertImage"));
            }
        }
        return weather;
    }

    /**
     * @return the temperature
     */
    public String getTemperature() {
        return temperature;
    }

    /**
     * @return the dayIcon
     */
    public String getDayIcon() {
        return dayIcon;
    }

    /**
     * @return the nightIcon
     */
    public String getNightIcon() {
        return nightIcon;
    }

    /**
     * @return the alarms
     */
    public List getAlarms() {
        return alarms;
    }

}
