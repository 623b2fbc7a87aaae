/*
 * Builds live-picture beans from JSON in two ways that differ in result. Static fromJson reads
 * every key with optString and stores the picture URLs as they appear. The JSONObject constructor
 * reads only the keys that are present and passes both picture URLs through
 * ImageUrlDecoder.decode. Both paths use the same key constants. Those constants are instance
 * fields, so the static fromJson reads them through the bean it has just created.
 */
package com.mirito.szqx.bean;

import com.mirito.szqx.util.ImageUrlDecoder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherLive implements Serializable {

    private static final long serialVersionUID = 1L;
    public static final String TAG = "WeatherLive";

    /**
     * Returns null for a null object. Each missing key becomes an empty string.
     */
    public static WeatherLive fromJson(JSONObject object) {
        WeatherLive live = null;
        if (object != null) {
            live = new WeatherLive();
            // The URLs are stored without ImageUrlDecoder, unlike in the JSONObject constructor.
            live.setPicUrlSmall(object.optString(live.TAG_PicUrlSmall));
            live.setPicUrlLarge(object.optString(live.TAG_PicUrlLarge));
            live.setPicTime(object.optString(live.TAG_PicTime));
            live.setUpdateTimeString(object.optString(live.TAG_UpdateTimeString));
            live.setLow(object.optString(live.TAG_Low));
            live.setHigh(object.optString(live.TAG_High));
            live.setBase(object.optString(live.TAG_Base));
            live.setType(object.optString(live.TAG_Type));
        }
        return live;
    }

    /**
     * A null array gives null. Elements that are not JSON objects make fromJson return null and
     * are left out.
     */
    public static List<WeatherLive> fromJsonArray(JSONArray array) {
        List<WeatherLive> list = null;
        if (array != null) {
            int len = array.length();
            list = new ArrayList<WeatherLive>(len);
            for (int i = 0; i < len; i++) {
                WeatherLive item = fromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * These key names are final instance fields, not static ones, so code that needs them must go
     * through an instance. The type value is read from the key "Typer" as written.
     */
    private final String TAG_PicUrlLarge = "PicUrl441";
    private final String TAG_PicUrlSmall = "PicUrl294";
    private final String TAG_PicTime = "PicTime";
    private final String TAG_UpdateTimeString = "UpdateTimeString";
    private final String TAG_Low = "Low";
    private final String TAG_High = "High";
    private final String TAG_Base = "Base";
    private final String TAG_Type = "Typer";

    private String picUrlLarge;
    private String picUrlSmall;
    private String picTime;
    private String updateTimeString;
    private String low;
    private String high;
    private String base;
    private String type;

    /**
     * Used by fromJson. Every field stays null until its setter runs.
     */
    public WeatherLive() {

    }

    /**
     * A key that is absent leaves its field null, whereas fromJson would store an empty string. A
     * JSONException from getString is not caught and propagates to the caller, and any fields
     * assigned before it are lost along with the object.
     */
    public WeatherLive(JSONObject object) throws JSONException {
        if (object != null) {
            if (object.has(TAG_PicUrlLarge)) {
                // The large and small picture URLs are both decoded before they are stored. The
                // other fields are copied as text.
                picUrlLarge = ImageUrlDecoder.decode(object.getString(TAG_PicUrlLarge));
            }
            if (object.has(TAG_PicUrlSmall)) {
                picUrlSmall = ImageUrlDecoder.decode(object.getString(TAG_PicUrlSmall));
            }
            if (object.has(TAG_PicTime)) {
                picTime = object.getString(TAG_PicTime);
            }
            if (object.has(TAG_UpdateTimeString)) {
                updateTimeString = object.getString(TAG_UpdateTimeString);
            }
            if (object.has(TAG_Low)) {
                low = object.getString(TAG_Low);
            }
            if (object.has(TAG_High)) {
                high = object.getString(TAG_High);
            }
            if (object.has(TAG_Base)) {
                base = object.getString(TAG_Base);
            }
            if (object.has(TAG_Type)) {
                type = object.getString(TAG_Type);
            }
        }
    }

    public String getBase() {
        return base;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getPicTime() {
        return picTime;
    }

    public String getPicUrlLarge() {
        return picUrlLarge;
    }

    public String getPicUrlSmall() {
        return picUrlSmall;
    }

    public String getType() {
        return type;
    }

    public String getUpdateTimeString() {
        return updateTimeString;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public void setPicUrlLarge(String picUrlLarge) {
        this.picUrlLarge = picUrlLarge;
    }

    public void setPicUrlSmall(String picUrlSmall) {
        this.picUrlSmall = picUrlSmall;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdateTimeString(String updateTimeString) {
        this.updateTimeString = updateTimeString;
    }

}
