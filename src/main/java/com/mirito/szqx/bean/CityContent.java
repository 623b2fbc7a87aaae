/*
 * Models one place entry built from a server JSON object: a name, a PyName value, two station ids,
 * a parent id, flags, a level and coordinates. The JSON constructor fills only the keys it finds,
 * so absent keys leave fields null, false or zero. fromArray runs each array element through that
 * constructor. copy() duplicates every field it lists, including the interested flag, which no
 * JSON key sets. A JSONException thrown partway is logged and ends parsing, so fields read before
 * it keep their values and later ones stay at their defaults.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityContent implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String cid;
    private String name;
    /**
     * Logger tag for the catch below, taken from the runtime class's simple name.
     */
    private final String TAG = getClass().getSimpleName();
    private final String TAG_ID = "id";
    private final String TAG_NAME = "Name";
    private final String TAG_PYNAME = "PyName";
    private final String TAG_YUBAOSTATIONID = "YubaoStationId";
    private final String TAG_SHIKUANGSTATIONID = "ShikuangStationId";
    private final String TAG_PARENTID = "ParentId";
    private final String TAG_HASCHILD = "HasChild";
    private final String TAG_IS_SUZHOU = "isSuzhou";
    private final String TAG_LATITUDE = "latitude";
    /**
     * The constructor looks this key up exactly as spelled, so the incoming JSON must use the same
     * spelling or lon stays 0.
     */
    private final String TAG_LONGTITUDE = "lontitude";
    private final String TAG_LEVEL = "level";

    private String pyNames;
    private String yubaoStationId;
    private String shikuangStationId;
    private String parentId;
    private boolean hasChild = false;
    private boolean isSuzhou = false;
    /**
     * Never read from JSON; it changes only through setInterested and is carried over by copy().
     */
    private boolean interested = false;

    private double lat;
    private double lon;
    private int level;

    public CityContent() {
    }

    public CityContent(JSONObject obj) {
        try {
            if (obj != null) {
                if (obj.has(TAG_ID)) {
                    cid = obj.getString(TAG_ID);
                }
                if (obj.has(TAG_NAME)) {
                    name = obj.getString(TAG_NAME);
                }
                if (obj.has(TAG_PYNAME)) {
                    pyNames = obj.getString(TAG_PYNAME);
                }
                if (obj.has(TAG_YUBAOSTATIONID)) {
                    // A present but empty value is stored as "", while an absent key leaves the
                    // field null, so callers can tell the two cases apart; the next two station
                    // and parent keys follow the same rule.
                    if (obj.getString(TAG_YUBAOSTATIONID).length() > 0) {
                        yubaoStationId = obj.getString(TAG_YUBAOSTATIONID);
                    } else {
                        yubaoStationId = "";
                    }
                }
                if (obj.has(TAG_SHIKUANGSTATIONID)) {
                    if (obj.getString(TAG_SHIKUANGSTATIONID).length() > 0) {
                        shikuangStationId = obj
                                .getString(TAG_SHIKUANGSTATIONID);
                    } else {
                        shikuangStationId = "";
                    }
                }
                if (obj.has(TAG_PARENTID)) {
                    if (obj.getString(TAG_PARENTID).length() > 0) {
                        parentId = obj.getString(TAG_PARENTID);
                    } else {
                        parentId = "";
                    }
                }
                if (obj.has(TAG_HASCHILD)) {
                    // Only the number 1 gives true; 0 or 2 give false. A value getInt cannot read
                    // as an int throws JSONException, and every key after this one is then
                    // skipped.
                    setHasChild(obj.getInt(TAG_HASCHILD) == 1 ? true : false);
                }

                if (obj.has(TAG_IS_SUZHOU)) {
                    // Only the exact text "1" counts as true; any other string, such as "0" or
                    // "yes", gives false.
                    setSuzhou("1".equals(obj.getString(TAG_IS_SUZHOU)));
                }

                if (obj.has(TAG_LEVEL)) {
                    // A value such as "3" gives level 3. An empty or non-numeric value throws
                    // NumberFormatException, which the JSONException catch below does not handle,
                    // so it leaves the constructor.
                    level = Integer.parseInt(obj.optString(TAG_LEVEL));
                }

                if (obj.has(TAG_LATITUDE)) {
                    String latitudeString = obj.optString(TAG_LATITUDE);
                    // An empty string is skipped, so lat keeps 0; "31.3" parses to 31.3. A
                    // non-numeric string throws NumberFormatException out of the constructor, as
                    // with level.
                    if (latitudeString != null && latitudeString.length() != 0) {
                        lat = Double.parseDouble(latitudeString);
                    }
                }

                if (obj.has(TAG_LONGTITUDE)) {
                    String longitudeString = obj.optString(TAG_LONGTITUDE);
                    if (longitudeString != null
                            && longitudeString.length() != 0) {
                        lon = Double.parseDouble(longitudeString);
                    }
                }
            }
        } catch (JSONException e) {
            // The constructor does not rethrow, so the caller still gets the partly filled object.
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Returns null, not an empty list, for a null array. For a non-object element, optJSONObject
     * returns null and the constructor yields an all-default entry that is still added, so the
     * list keeps one entry per array element.
     */
    public static List<CityContent> fromArray(JSONArray array) {
        List<CityContent> content = null;
        if (array != null) {
            int N = array.length();
            content = new ArrayList<CityContent>(N);
            for (int i = 0; i < N; ++i) {
                CityContent item = new CityContent(array.optJSONObject(i));
                content.add(item);
            }
        }

        return content;
    }

    /**
     * Builds a new instance through the setters; the String fields are shared by reference, and
     * strings are immutable.
     */
    public CityContent copy() {
        CityContent info = new CityContent();
        info.setCid(cid);
        info.setName(name);
        info.setParentId(parentId);
        info.setPyNames(pyNames);
        info.setShikuangStationId(shikuangStationId);
        info.setYubaoStationId(yubaoStationId);
        info.setSuzhou(isSuzhou);
        info.setInterested(interested);
        info.setHasChild(hasChild);
        info.setLat(lat);
        info.setLon(lon);
        info.setLevel(level);
        return info;
    }

    public String getCid() {
        return cid;
    }

    public double getLat() {
        return lat;
    }

    public int getLevel() {
        return level;
    }

    public double getLon() {
        return lon;
    }

    public String getName() {
        return name;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPyNames() {
        return pyNames;
    }

    public String getShikuangStationId() {
        return shikuangStationId;
    }

    public String getYubaoStationId() {
        return yubaoStationId;
    }

    public boolean isHasChild() {
        return hasChild;
    }

    public boolean isInterested() {
        return interested;
    }

    public boolean isSuzhou() {
        return isSuzhou;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setInterested(boolean interested) {
        this.interested = interested;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setPyNames(String pyNames) {
        this.pyNames = pyNames;
    }

    public void setShikuangStationId(String shikuangStationId) {
        this.shikuangStationId = shikuangStationId;
    }

    public void setSuzhou(boolean isSuzhou) {
        this.isSuzhou = isSuzhou;
    }

    public void setYubaoStationId(String yubaoStationId) {
        this.yubaoStationId = yubaoStationId;
    }


}
