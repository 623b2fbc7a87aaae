/*
 * Parses disaster reports from JSON: one object becomes one report of string fields, and an array
 * becomes a list of reports. Every key is optional. An absent key leaves its field null, and a
 * present one is read as a string, except the time, which is turned from epoch seconds into a
 * day-only date string. The no-argument constructor gives an all-null report. Only the display
 * fields have getters.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.ixnelio.framework.util.DateUtil;

public class DisasterReport implements Serializable {
    
    private final String tag = getClass().getSimpleName();
    
    private String id;
    private String userId;
    private String time;
    private String locale;
    private String description;
    private String phone;
    private String remote;
    private String smallImg;    
    private String weather;

    //各种JSON名称
    private final String idKey          = "ID";
    private final String userIdKey      = "user_id";
    private final String timeKey        = "time";
    private final String localeKey      = "locale";
    private final String descriptionKey = "description";
    private final String phoneKey       = "phone";
    private final String remoteKey      = "remote";
    private final String smallImgKey    = "smallImg";
    private final String weatherKey     = "weather";


    /**
     * A null json leaves every field null. Only keys that are present are read.
     */
    public DisasterReport(JSONObject json) {
        if (json != null) {
            // has() is checked before each optString so that an absent key leaves the field null,
            // instead of the empty string optString would return.
            if (json.has(idKey)) 
                id = json.optString(idKey);
            if (json.has(userIdKey)) 
                userId = json.optString(userIdKey);
            if (json.has(phoneKey)) 
                phone = json.optString(phoneKey);
            if (json.has(timeKey)) {
                // time is in seconds and is converted to milliseconds, so 60 becomes 60000. The
                // formatted result keeps only year-month-day. A value that is not numeric reads as
                // 0.
                long seconds = json.optLong(timeKey);
                // The multiplication is done in long, so large second counts do not overflow; e.g.
                // 86400 seconds gives 86400000 milliseconds, one day after the epoch.
                Date date = new Date(seconds * 1000);
                time = DateUtil.format("yyyy-MM-dd", date);
            }
            if (json.has(localeKey)) 
                locale = json.optString(localeKey);
            if (json.has(descriptionKey)) 
                description = json.optString(descriptionKey);
            if (json.has(remoteKey)) 
                remote = json.optString(remoteKey);
            if (json.has(smallImgKey)) 
                smallImg = json.optString(smallImgKey);
            if (json.has(weatherKey)) 
                weather = json.optString(weatherKey);
        }
    }

    public DisasterReport() {

    }

    /**
     * Returns null for a null array. Entries that are not JSON objects throw inside the loop and
     * are skipped, so the list can be shorter than the array.
     */
    public static List fromJsonArray(JSONArray jsonArray) {
        if (jsonArray != null) {
            // The list is raw, but every element added to it is a DisasterReport.
            List itemList = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    itemList.add(new DisasterReport(jsonArray.getJSONObject(i)));
                } catch (Exception e) {
                    continue;
                }
            }
            // An empty array gives an empty list, not null.
            return itemList;
        }
        return null;
    }

    public String getLocale() {
        return locale;
    }

    public String getTime() {
        return time;
    }

    public String getDescription() {
        return description;
    }
    
    public String getSmallImg() {
        return smallImg;
    }
    
    public String getRemote() {
        return remote;
    }

    public String getWeather() {
        return weather;
    }
}
