/*
 * Station node parsed field by field from JSON, with a parent ID, a level and a has-child flag.
 * Its subscribed flag is never read from JSON and is set only through setSubscribed or copy. The
 * JSON constructor reads each key only when it is present, so an absent key leaves its field at
 * the default: null for strings, 0 for numbers, false for flags. fromJsonArray builds one Station
 * per array element, and copy duplicates a station into a new instance.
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
 * 站点信息模型
 * 
 *
 */
public class Station implements Serializable{

    private final String tag = this.getClass().getSimpleName();
    
    private String stationId;
    
    private String name;
    
    private String pyName;
    
    private String yubaoStationId;
    
    private String shikuangStationId;
    
    private String parentId;
    
    private int level;
    
    private double latitude;
    
    private double longitude;
    
    private boolean hasChild = false;
    
    private boolean isSuzhou = false;
    
    private boolean subscribed = false;
    
    //各种JSON名称
    private final String idKey = "id";
    private final String nameKey = "Name";
    private final String pyNameKey = "PyName";
    private final String yubaoStationIdKey = "YubaoStationId";
    private final String shikuangStationIdKey = "ShikuangStationId";
    private final String parentIdKey = "ParentId";
    private final String hasChildKey = "HasChild";
    private final String isSuzhouKey = "isSuzhou";
    private final String latitudeKey = "latitude";
    private final String longitudeKey = "lontitude";
    private final String levelKey = "level";
    
    public Station(JSONObject json) {
        
        // One try covers every key, so a JSONException partway through, such as a non-integer
        // HasChild, is logged and leaves every later field at its default.
        try {
            if (json != null) {
                if (json.has(idKey))
                    setStationId(json.getString(idKey));
                if (json.has(nameKey))
                    setName(json.getString(nameKey));
                if (json.has(pyNameKey))
                    setPyName(json.getString(pyNameKey));
                if (json.has(yubaoStationIdKey)) {
                    // A present key stores its text, empty or not, and only an absent key leaves
                    // the ID null. The same holds for the shikuang and parent IDs below.
                    if (json.getString(yubaoStationIdKey).length() > 0)
                        setYubaoStationId(json.getString(yubaoStationIdKey));
                    else
                        setYubaoStationId("");
                }
                if (json.has(shikuangStationIdKey)) {
                    if (json.getString(shikuangStationIdKey).length() > 0) {
                        setShikuangStationId(json.getString(shikuangStationIdKey));
                    } else {
                        setShikuangStationId("");
                    }
                }
                if (json.has(parentIdKey)) {
                    if (json.getString(parentIdKey).length() > 0)
                        setParentId(json.getString(parentIdKey));
                    else
                        setParentId("");
                }
                // HasChild must be an integer: 1 means true and any other number means false.
                if (json.has(hasChildKey))
                    setHasChild(json.getInt(hasChildKey)==1?true:false);
                // The value is compared as a string with "1", so anything else, including "true",
                // gives false.
                if (json.has(isSuzhouKey))
                    setIsSuzhou("1".equals(json.getString(isSuzhouKey)));
                // An empty or non-numeric level reads as 0.
                if (json.has(levelKey)) {
                    setLevel(json.optInt(levelKey));
                }
                if (json.has(latitudeKey)) {
                    // An empty latitude leaves 0.0; a non-empty one must parse as a double.
                    String latitude = json.optString(latitudeKey);
                    if (latitude != null && latitude.length() != 0) {
                        setLatitude(Double.parseDouble(latitude));
                    }
                }
                if (json.has(longitudeKey)) {
                    // The same rule applies to longitude, read from the key held in longitudeKey.
                    String longitude = json.optString(longitudeKey);
                    if (longitude != null && longitude.length() != 0) {
                        setLongitude(Double.parseDouble(longitude));
                    }
                }
            }
        } catch (JSONException e) {
            Logger.e(tag, e.getMessage(), e);
        }
    }

   
    /**
     * Used by copy, which then fills every field through setters.
     */
    public Station() {
        
    }
    
    public static List fromJsonArray(JSONArray jsonArray) {
        
        if(jsonArray == null)
            return null;
        int cnt = jsonArray.length();
        List itemList = new ArrayList(cnt);
        for(int i=0; i<cnt; i++){
            // A non-object entry becomes null, which the constructor turns into an empty Station.
            // The list therefore has one entry per array element, unlike the other fromJsonArray
            // helpers, which skip such entries.
            itemList.add(new Station(jsonArray.optJSONObject(i)));
        }
        return itemList;
    }
    
    /**
     * Copies every field, including subscribed and level, into a new instance.
     */
    public Station copy() {
        // Strings are copied by reference; since String is immutable, the copy shares no mutable
        // state with the original.
        Station copy = new Station();
        copy.setStationId(stationId);
        copy.setName(name);
        copy.setParentId(parentId);
        copy.setPyName(pyName);
        copy.setShikuangStationId(shikuangStationId);
        copy.setYubaoStationId(yubaoStationId);
        copy.setIsSuzhou(isSuzhou);
        copy.setSubscribed(subscribed);
        copy.setHasChild(hasChild);
        copy.setLatitude(latitude);
        copy.setLongitude(longitude);
        copy.setLevel(level);
        return copy;
    }
    
    /**
     * CityInfo.fromStation uses this as the city ID.
     */
    public String getStationId() {
        return stationId;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public void setIsSuzhou(boolean isSuzhou) {
        this.isSuzhou = isSuzhou;
    }

    /**
     * CityInfo.fromStation uses this as the city name.
     */
    public String getName() {
        return name;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public String getPyName() {
        return pyName;
    }

    public void setPyName(String pyName) {
        this.pyName = pyName;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    /**
     * CityInfo.fromStation copies this into yubaoStationId.
     */
    public String getYubaoStationId() {
        return yubaoStationId;
    }

    public void setYubaoStationId(String yubaoStationId) {
        this.yubaoStationId = yubaoStationId;
    }

    /**
     * CityInfo.fromStation copies this into shikuangStationId.
     */
    public String getShikuangStationId() {
        return shikuangStationId;
    }

    public void setShikuangStationId(String shikuangStationId) {
        this.shikuangStationId = shikuangStationId;
    }

    /**
     * CityInfo.fromStation reads this to set the city's Suzhou flag.
     */
    public boolean getIsSuzhou() {
        return isSuzhou;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isSubscribed() {
        return subscribed;
    }


    public double getLatitude() {
        return latitude;
    }


    public double getLongitude() {
        return longitude;
    }


    public int getLevel() {
        return level;
    }
    
}
