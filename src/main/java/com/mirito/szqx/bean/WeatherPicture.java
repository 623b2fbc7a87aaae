/*
 * Builds weather-picture beans from JSON in two ways that use the same static key names. Static
 * fromJson reads every key with optString, so missing values become empty strings, and
 * fromJsonArray applies it to each object element of an array. The JSONObject constructor copies
 * only the keys that are present and handles a JSONException itself by logging it, so it never
 * throws. No URL decoding happens on either path.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherPicture implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final String TAG = "WeatherPicture";

    /**
     * Both parsing paths read these keys, so changing one name affects fromJson and the
     * constructor alike.
     */
    private static final String TAG_TIMESTRING = "PicTimeString";
    private static final String TAG_TIME = "PicTime";
    private static final String TAG_UPDATETIMESTRING = "UpdateTimeString";
    private static final String TAG_URLSMALL = "PicUrl320";
    private static final String TAG_URLBIG = "PicUrl480";

    /**
     * Returns null for a null object. Otherwise every field is non-null, using an empty string for
     * a missing key.
     */
    public static WeatherPicture fromJson(JSONObject object) {
        WeatherPicture weatherPic = null;
        if (object != null) {
            weatherPic = new WeatherPicture();
            weatherPic.setPicTimeString(object.optString(TAG_TIMESTRING));
            weatherPic.setPicTime(object.optString(TAG_TIME));
            weatherPic.setUpdateTimeString(object.optString(TAG_UPDATETIMESTRING));
            weatherPic.setPicSmall(object.optString(TAG_URLSMALL));
            weatherPic.setPicBig(object.optString(TAG_URLBIG));
        }
        return weatherPic;
    }

    /**
     * A null array gives null and an empty array gives an empty list. Elements that are not JSON
     * objects are skipped.
     */
    public static List<WeatherPicture> fromJsonArray(JSONArray array) {
        List<WeatherPicture> list = null;
        if (array != null) {
            int len = array.length();
            list = new ArrayList<WeatherPicture>(len);
            for (int i = 0; i < len; i++) {
                WeatherPicture item = fromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    private String picSmall;
    private String picBig;
    private String picTime;
    private String picTimeString;
    private String updateTimeString;

    /**
     * Used by fromJson. Fields stay null until their setters run.
     */
    public WeatherPicture() {
    }

    /**
     * A null object leaves every field null. Keys are read in the order shown, so if getString
     * throws partway through, the fields already assigned keep their values, the later ones stay
     * null, and the error is only logged.
     */
    public WeatherPicture(JSONObject object) {
        if (object != null) {
            try {
                if (object.has(TAG_TIMESTRING)) {
                    picTimeString = object.getString(TAG_TIMESTRING);
                }
                if (object.has(TAG_TIME)) {
                    picTime = object.getString(TAG_TIME);
                }
                if (object.has(TAG_UPDATETIMESTRING)) {
                    updateTimeString = object.getString(TAG_UPDATETIMESTRING);
                }
                if (object.has(TAG_URLSMALL)) {
                    picSmall = object.getString(TAG_URLSMALL);
                }
                if (object.has(TAG_URLBIG)) {
                    picBig = object.getString(TAG_URLBIG);
                }
            } catch (JSONException e) {
                Logger.error(TAG, e.getMessage(), e);
            }
        }
    }

    public String getPicBig() {
        return picBig;
    }

    public String getPicSmall() {
        return picSmall;
    }

    public String getPicTime() {
        return picTime;
    }

    public String getPicTimeString() {
        return picTimeString;
    }

    public String getUpdateTimeString() {
        return updateTimeString;
    }

    public void setPicBig(String picBig) {
        this.picBig = picBig;
    }

    public void setPicSmall(String picSmall) {
        this.picSmall = picSmall;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public void setPicTimeString(String picTimeString) {
        this.picTimeString = picTimeString;
    }

    public void setUpdateTimeString(String updateTimeString) {
        this.updateTimeString = updateTimeString;
    }

}
