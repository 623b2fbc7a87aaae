/*
 * Collects what fromJson reads from one JSON object: a temperature from awsReal, day and night
 * icon values from sevenDays, and the AlertImage of each Alarm entry.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GisBean implements Serializable {

    /**
     * awsReal is required: if it is missing, getJSONObject throws JSONException out of this
     * method.
     */
    public static GisBean fromJson(JSONObject obj) throws JSONException {
        GisBean bean = new GisBean();
        bean.setTemperature(obj.getJSONObject("awsReal").optString("wenDu"));
        // Each sevenDays read has its own catch, so a missing sevenDays object is logged, the icon
        // stays null and parsing goes on.
        try {
            bean.setImageDay(obj.getJSONObject("sevenDays").optString(
                    "tempIconDay"));
        } catch (Exception e) {
            Logger.error("", "", e);
        }
        try {
            bean.setImageNight(obj.getJSONObject("sevenDays").optString(
                    "tempIconNight"));
        } catch (Exception e) {
            Logger.error("", "", e);
        }
        // Without an Alarm key, alarmImage stays null. With one, it is a list that may be empty,
        // since entries lacking AlertImage are skipped. A non-object entry throws JSONException
        // out of fromJson.
        if (obj.has("Alarm")) {
            List<String> allImage = new ArrayList<String>();
            JSONArray array = obj.getJSONArray("Alarm");
            for (int i = 0; i < array.length(); i++) {
                JSONObject alarm = array.getJSONObject(i);
                if (alarm.has("AlertImage")) {
                    allImage.add(alarm.getString("AlertImage"));
                }
            }
            bean.setAlarmImage(allImage);
        }

        return bean;
    }

    private String temperature;

    private String imageDay;

    private String imageNight;

    private List<String> alarmImage;

    public List<String> getAlarmImage() {
        return alarmImage;
    }

    public String getImageDay() {
        return imageDay;
    }

    public String getImageNight() {
        return imageNight;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setAlarmImage(List<String> alarmImage) {
        this.alarmImage = alarmImage;
    }

    public void setImageDay(String imageDay) {
        this.imageDay = imageDay;
    }

    public void setImageNight(String imageNight) {
        this.imageNight = imageNight;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

}
