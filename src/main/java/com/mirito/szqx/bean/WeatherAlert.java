/*
 * Holds one weather alert or notice as six strings read from JSON, and orders alerts by id.
 * fromJson maps the service keys to fields, and fromJsonArray applies it to an array of objects.
 * fromJsonArrayForPush does the same for arrays whose elements are read as JSON text, logging and
 * skipping any element that does not parse.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 预警部分
 */
public class WeatherAlert implements Serializable, Comparable<WeatherAlert> {

    public static final String TAG              = "WeatherAlert";

    private static final long  serialVersionUID = 1L;

    private String             id;

    private String             city;

    private String             category;

    private String             time;

    private String             image;

    private String             content;

    public WeatherAlert() {
    }

    /**
     * optString gives an empty string for any absent key, so each field of the result is non-null.
     * The keys differ from the field names: for example, QuXian fills city and SendDatetime fills
     * time.
     */
    public static WeatherAlert fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        WeatherAlert information = new WeatherAlert();
        information.setId(jsonObj.optString("id"));
        information.setCity(jsonObj.optString("QuXian"));
        information.setCategory(jsonObj.optString("Category"));
        information.setImage(jsonObj.optString("AlertImage"));
        information.setTime(jsonObj.optString("SendDatetime"));
        information.setContent(jsonObj.optString("SendContent"));

        return information;
    }

    /**
     * Skips elements that are not JSON objects, so the result can be shorter than the array.
     * Returns null only for a null array.
     */
    public static List<WeatherAlert> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int size = jsonArray.length();
        List<WeatherAlert> informations = new ArrayList<WeatherAlert>(size);
        for (int i = 0; i < size; i++) {
            WeatherAlert alert = WeatherAlert.fromJson(jsonArray.optJSONObject(i));
            if (alert != null) {
                informations.add(alert);
            }
        }
        return informations;
    }

    /**
     * 推送部分
     * 
     * @param jsonArray
     */
    public static List<WeatherAlert> fromJsonArrayForPush(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }
        int size = jsonArray.length();
        List<WeatherAlert> informations = new ArrayList<WeatherAlert>(size);
        for (int i = 0; i < size; i++) {
            try {
                // Each element is read as text and parsed. An absent element yields an empty
                // string, which fails to parse and lands in the catch.
                JSONObject itemobj = new JSONObject(jsonArray.optString(i));
                WeatherAlert alert = WeatherAlert.fromJson(itemobj);
                if (alert != null) {
                    informations.add(alert);
                }
            } catch (Exception e) {
                // A bad element is logged and dropped, so the rest of the array is still read.
                Logger.error(TAG, "", e);
            }
        }
        return informations;
    }

    /**
     * Compares ids as strings, not numbers, so "10" sorts before "9".
     */
    @Override
    public int compareTo(WeatherAlert another) {
        return this.getId().compareTo(another.getId());
    }

    public String getCategory() {
        return category;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTime() {
        return time;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
