/*
 * Represents a place entry keyed by city id, carrying a name, an expire-time string, forecast and
 * realtime station ids and a Suzhou flag. Instances come from server JSON, from a CityContent or
 * from a Towns, and toTown and toTownList convert back to Towns. equals and hashCode both use
 * cityId alone. Two entries with the same id therefore count as one in sets and map keys, whatever
 * their other fields hold.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityInterested implements Serializable {

    private static final long serialVersionUID = 1L;
    private String cityId;
    private String cityName;
    private String expireTime;
    private String forecastId;
    private String realtimeId;
    private boolean isSuzhou;

    /**
     * A null array yields null. Elements that are not JSON objects make fromJson return null and
     * are dropped, so the list can be shorter than the array.
     */
    public static List<CityInterested> fromArray(JSONArray array) {
        List<CityInterested> list = null;
        if (array != null) {
            int size = array.length();
            list = new ArrayList<CityInterested>(size);
            for (int i = 0; i < size; i++) {
                CityInterested info = CityInterested.fromJson(array
                        .optJSONObject(i));
                if (info != null) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public static CityInterested fromCityContent(CityContent content) {
        CityInterested info = null;

        if (content == null) {
            return info;
        }

        info = new CityInterested();
        info.setCityId(content.getCid());
        info.setCityName(content.getName());
        // Entries built from local objects get the fixed expire time "-1" instead of a server
        // value; fromTown below does the same.
        info.setExpireTime("-1");
        // CityContent's YubaoStationId becomes forecastId and its ShikuangStationId becomes
        // realtimeId, the same mapping fromJson applies to those JSON keys.
        info.setForecastId(content.getYubaoStationId());
        info.setIsSuzhou(content.isSuzhou());
        info.setRealtimeId(content.getShikuangStationId());

        return info;
    }

    public static CityInterested fromJson(JSONObject obj) {
        CityInterested info = null;
        if (obj == null) {
            return info;
        }
        info = new CityInterested();
        // optString returns "" for a missing key, so absent fields become empty strings rather
        // than null. The id and name keys here are city_id and city_nm, not CityContent's id and
        // Name.
        info.setRealtimeId(obj.optString("ShikuangStationId"));
        info.setCityId(obj.optString("city_id"));
        info.setForecastId(obj.optString("YubaoStationId"));
        info.setCityName(obj.optString("city_nm"));
        info.setExpireTime(obj.optString("expire_time"));
        // optInt gives 0 for a missing or unreadable value, so only 1 sets the flag.
        info.setIsSuzhou(obj.optInt("isSuzhou") == 1);
        return info;
    }

    public static CityInterested fromTown(Towns town) {
        CityInterested info = null;
        if (town == null) {
            return info;
        }

        info = new CityInterested();
        info.setCityId(town.getCityId());
        info.setCityName(town.getStationName());
        info.setExpireTime("-1");
        info.setForecastId(town.getForecastID());
        info.setIsSuzhou(town.isSuzhou());
        info.setRealtimeId(town.getRealtimeID());
        return info;
    }

    public static List<Towns> toTownList(List<CityInterested> list) {
        List<Towns> towns = null;
        if (list != null) {
            towns = new ArrayList<Towns>(list.size());
            for (CityInterested city : list) {
                towns.add(city.toTown());
            }
        }
        return towns;
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        CityInterested other = null;
        try {
            // A null o casts to null, and a different type is caught here, so both return false.
            // When other is non-null, this instance's cityId must be non-null.
            other = (CityInterested) o;
        } catch (ClassCastException e) {
        }
        if (other != null && this.cityId.equals(other.getCityId())) {
            equals = true;
        }

        return equals;
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing cityId alone; cityId must be set before this is called.
        return cityId.hashCode();
    }

    public String getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getExpireTime() {
        return expireTime;
    }

    public String getForecastId() {
        return forecastId;
    }

    public String getRealtimeId() {
        return realtimeId;
    }

    public boolean isSuzhou() {
        return isSuzhou;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setForecastId(String forecastId) {
        this.forecastId = forecastId;
    }

    public void setIsSuzhou(boolean isSuzhou) {
        this.isSuzhou = isSuzhou;
    }

    public void setRealtimeId(String realtimeId) {
        this.realtimeId = realtimeId;
    }

    public Towns toTown() {
        // The fourth constructor argument is passed as an empty string. cityId is not a
        // constructor argument, so it is set afterwards.
        Towns town = new Towns(getRealtimeId(), getForecastId(), getCityName(),
                "", isSuzhou());
        town.setCityId(getCityId());
        return town;
    }

}
