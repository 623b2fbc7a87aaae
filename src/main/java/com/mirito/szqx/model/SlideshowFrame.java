/*
 * Parses slideshow image records from JSON into frames, each holding display and update time
 * strings, a picture time and image URLs for two sizes. fromJsonArray maps every array element
 * through fromJson, which does all of the key reading, so both entry points give identical frames
 * for identical objects.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Image entry parsed from one JSON object. A missing key becomes "" rather than null, because
 * optString never returns null.
 */
public class SlideshowFrame  implements Serializable{
    private String picTimeString;
    private String updateTimeString;
    private String picTime;
    private String picUrl320;
    private String picUrl480;
    
    /**
     * Returns null only for a null argument. An object with none of the keys still yields an
     * instance with every field "".
     */
    public static SlideshowFrame fromJson(JSONObject json) {
        if (null == json) return null;
        
        // Fields are filled through the setters on a fresh instance, so a frame returned here
        // never carries values from an earlier parse.
        SlideshowFrame frame = new SlideshowFrame();
        
        // Keys are case-sensitive; e.g. an object with "picUrl320" instead of "PicUrl320" leaves
        // picUrl320 as "".
        frame.setPicTimeString(json.optString("PicTimeString"));
        frame.setPicTime(json.optString("PicTime"));
        frame.setUpdateTimeString(json.optString("UpdateTimeString"));
        frame.setPicUrl320(json.optString("PicUrl320"));
        frame.setPicUrl480(json.optString("PicUrl480"));
        
        return frame;
    }
    
    /**
     * A null array gives null and an empty array gives an empty list. Elements that are not JSON
     * objects are skipped, so the list can be shorter than the array.
     */
    public static List fromJsonArray(JSONArray arr) {
        if (null == arr) return null;
        
        final int len = arr.length();
        // Capacity is the array length, which the list can never exceed.
        List list = new ArrayList(len);
        
        for (int i=0; i<len; i++) {
            // optJSONObject returns null for a non-object element, and fromJson passes that null
            // back; this is how such elements are dropped.
            SlideshowFrame frame = fromJson(arr.optJSONObject(i));
            if (frame != null)
                list.add(frame);
        }
        
        return list;
    }

    public String getPicTimeString() {
        return picTimeString;
    }

    public void setPicTimeString(String picTimeString) {
        this.picTimeString = picTimeString;
    }

    public String getUpdateTimeString() {
        return updateTimeString;
    }

    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }
    /**
     * Returns "" rather than null when the parsed object lacked PicUrl320.
     */
    public String getPicUrl320() {
        return picUrl320;
    }

    public void setUpdateTimeString(String updateTimeString) {
        this.updateTimeString = updateTimeString;
    }

    public void setPicUrl320(String picUrl320) {
        this.picUrl320 = picUrl320;
    }

    public void setPicUrl480(String picUrl480) {
        this.picUrl480 = picUrl480;
    }
}
