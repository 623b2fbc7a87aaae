/*
 * Picture record built from JSON: fromJson copies six string fields, and fromJsonArray applies it
 * to each element of an array. Of these fields, picUrl480 and picTime have setters but no getters
 * here.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 实况图片信息
 * 
 *
 */
public class PictureInfo implements Serializable {
    private final String picUrl320Key = "PicUrl320";
    private final String picUrl480Key = "PicUrl480";
    private final String picTimeKey = "PicTime";
    private final String picTimeStringKey = "PicTimeString";
    private final String updateTimeStringKey = "UpdateTimeString";
    private final String typerKey = "Typer";

    private String picUrl320;
    private String picUrl480;
    private String picTime;
    private String picTimeString;
    private String updateTimeString;
    private String typer;
    
    /**
     * Null input gives null. Otherwise every key is read with optString, so a missing key becomes
     * an empty string rather than null.
     */
    public static PictureInfo fromJson(JSONObject json) {
        if(json == null) {
            return null;
        }
        
        PictureInfo info = new PictureInfo();
        // Each field takes the JSON key of the same name with its first letter upper-cased; for
        // example, PicUrl320 fills picUrl320.
        info.setPicUrl320(json.optString("PicUrl320"));
        info.setPicUrl480(json.optString("PicUrl480"));
        info.setPicTime(json.optString("PicTime"));
        info.setPicTimeString(json.optString("PicTimeString"));
        info.setUpdateTimeString(json.optString("UpdateTimeString"));
        info.setTyper(json.optString("Typer"));
        return info;
    }
    
    public static List fromJsonArray(JSONArray jsonArray) {
        // A null array gives null instead of an empty list.
        if(jsonArray == null)
            return null;
        int size = jsonArray.length();
        List list = new ArrayList(size);
        for(int i=0; i<size; i++){
            // optJSONObject returns null for a non-object entry and fromJson passes that null on,
            // so such entries are dropped and the list can be shorter than the array.
            PictureInfo info = fromJson(jsonArray.optJSONObject(i));
            if(info != null) {
                list.add(info);
            }
        }
        return list;
    }
    
    public String getPicUrl320() {
        return picUrl320;
    }
    public void setPicUrl320(String picUrl320) {
        this.picUrl320 = picUrl320;
    }
    public String getUpdateTimeString() {
        return updateTimeString;
    }
    public void setPicUrl480(String picUrl480) {
        this.picUrl480 = picUrl480;
    }
    public String getPicTimeString() {
        return picTimeString;
    }
    public void setPicTime(String picTime) {
        this.picTime = picTime;
    }

    public String getTyper() {
        return typer;
    }
    public void setUpdateTimeString(String updateTimeString) {
        this.updateTimeString = updateTimeString;
    }
    public void setPicTimeString(String picTimeString) {
        this.picTimeString = picTimeString;
    }

    public void setTyper(String typer) {
        this.typer = typer;
    }
}
