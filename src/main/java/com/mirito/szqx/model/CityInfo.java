/*
 * City entry that can be built from a Station, a StationInfo or a JSON object, and turned back
 * into a StationInfo. Identity is the city ID alone, since equals and hashCode look at nothing
 * else. The list helpers use raw lists and return null for null input.
 */
package com.mirito.szqx.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 城市信息<br/>
 *
 */
public class CityInfo implements Serializable{

    /**
     * 城市名称
     */
    private String cityName;

    /**
     * 城市的ID
     */
    private String cityId;

    /**
     * 短临预测ID
     */
    private String yubaoStationId;
    
    /**
     * 实况实测ID
     */
    private String shikuangStationId;
    
    /**
     * 到期时间
     */
    private String expireTime;
    
    /**
     * Set from Station.getIsSuzhou, from StationInfo.isSuzhou, or from a JSON isSuzhou of 1.
     */
    private boolean suzhou;

    /**
     * 将站点信息对象转换为城市信息对象<br/>
     */
    public static CityInfo fromStation(Station station) {
        if (station == null) {
            return null;
        }
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(station.getStationId());
        cityInfo.setCityName(station.getName());
        
        // Both converters set expireTime to "-1", while fromJson takes it from the expire_time
        // field.
        cityInfo.setExpireTime("-1");
        cityInfo.setYubaoStationId(station.getYubaoStationId());
        cityInfo.setSuzhou(station.getIsSuzhou());
        cityInfo.setShikuangStationId(station.getShikuangStationId());
        return cityInfo;
    }

    public static CityInfo fromStationInfo(StationInfo sInfo) {
        if (sInfo == null) {
            return null;
        }
        CityInfo cityInfo = new CityInfo();
        cityInfo.setCityId(sInfo.getCityId());
        // Reverses toStationInfo: the city name comes back from forecastId and the yubao ID from
        // stationName, so a CityInfo round trip keeps each value.
        cityInfo.setCityName(sInfo.getForecastId());
        cityInfo.setExpireTime("-1");
        cityInfo.setYubaoStationId(sInfo.getStationName());
        cityInfo.setSuzhou(sInfo.isSuzhou());
        cityInfo.setShikuangStationId(sInfo.getRealtimeId());
        return cityInfo;
    }

    /**
     * Each element must be a CityInfo, or the cast throws ClassCastException. A null list gives
     * null and an empty list gives an empty one.
     */
    public static List toStationInfoList(List cityList) {
        if (cityList != null) {
            List infoList = new ArrayList(cityList.size());
            for (Iterator iterator = cityList.iterator(); iterator.hasNext();) {
                CityInfo cityInfo = (CityInfo) iterator.next();
                infoList.add(cityInfo.toStationInfo());
            }

            return infoList;
        }
        return null;
    }
    /**
     * 将JSON对象转换为对应的城市信息对象<br/>
     */
    public static CityInfo fromJson(JSONObject jcityInfo) {
        if (jcityInfo == null)
            return null;
        CityInfo city = new CityInfo();
        // optString yields an empty string for a missing key, so absent fields become "" rather
        // than null.
        city.setShikuangStationId(jcityInfo.optString("ShikuangStationId"));
        city.setCityId(jcityInfo.optString("city_id"));
        city.setYubaoStationId(jcityInfo.optString("YubaoStationId"));
        city.setCityName(jcityInfo.optString("city_nm"));
        city.setExpireTime(jcityInfo.optString("expire_time"));
        // Only the integer 1 marks a Suzhou city; a missing key reads as 0.
        city.setSuzhou(jcityInfo.optInt("isSuzhou")==1);
        return city;
    }

    /**
     * 将对应的城市信息由JSONArray转换为对象列表<br/>
     */
    public static List fromJsonArray(JSONArray jcityInfos) {
        if (jcityInfos == null) {
            return null;
        }
        int size = jcityInfos.length();
        List cityInfos = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            // optJSONObject returns null for a non-object entry, fromJson passes that null through
            // and this loop drops it, so the list can be shorter than the array.
            CityInfo info = fromJson(jcityInfos.optJSONObject(i));
            if (info != null) {
                cityInfos.add(info);
            }
        }
        return cityInfos;
    }

    /**
     * 将当前实例封装为站点信息对象<br/>
     */
    public StationInfo toStationInfo() {
        // The constructor order is realtimeId, stationName, forecastId, quXian. The shikuang ID
        // goes to realtimeId, the yubao ID to stationName and the city name to forecastId, while
        // quXian stays empty.
        StationInfo stationInfo = new StationInfo(this.getShikuangStationId(), this.getYubaoStationId(), this.getCityName(), "", this.isSuzhou());
        stationInfo.setCityId(this.getCityId());
        return stationInfo;
    }


    public void setShikuangStationId(String shikuangStationId) {
        this.shikuangStationId = shikuangStationId;
    }


    public void setSuzhou(boolean suzhou) {
        this.suzhou = suzhou;
    }


    public String getShikuangStationId() {
        return shikuangStationId;
    }


    public void setCityId(String cityId) {
        this.cityId = cityId;
    }


    public String getCityId() {
        return cityId;
    }


    public void setYubaoStationId(String yubaoStationId) {
        this.yubaoStationId = yubaoStationId;
    }


    public String getYubaoStationId() {
        return yubaoStationId;
    }


    public void setCityName(String cityName) {
        this.cityName = cityName;
    }


    public String getCityName() {
        return cityName;
    }


    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }


    public String getExpireTime() {
        return expireTime;
    }
    
    public boolean isSuzhou() {
        return suzhou;
    }


    @Override
    public boolean equals(Object o) {
        CityInfo other = null;
        try {
            other = (CityInfo)o;
        } catch (ClassCastException e) {
            
        }
        // A null or non-CityInfo argument leaves other null and returns false. This instance's
        // cityId must be non-null, or the call throws NullPointerException.
        return other != null && cityId.equals(other.getCityId());
    }

    @Override
    public int hashCode() {
        // Hashes only cityId to match equals, so cityId must be non-null.
        return cityId.hashCode();
    }
}
