/*
 * Splits weather alerts into a signal list and an information list read from one JSON object. It
 * exposes them as groups indexed 0 and 1, plus a count of the non-empty ones.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 天气预警
 */
public class WeatherAlerts implements Serializable {

    public static final String   TAG              = "WeatherAlerts";

    private static final long    serialVersionUID = 1L;

    /**
     * 信号
     */
    private List<WeatherAlert> signalList;

    /**
     * 信息
     */
    private List<WeatherAlert> informationList;

    public WeatherAlerts() {
    }

    /**
     * Either list is null when its key (Xinhao or Xinxi) is absent or not an array. In that case
     * optJSONArray returns null, and fromJsonArray passes the null on.
     */
    public static WeatherAlerts fromJson(JSONObject pJsonObj) {
        if (pJsonObj == null) {
            return null;
        }

        WeatherAlerts weatherAlerts = new WeatherAlerts();

        weatherAlerts.setSignalList(WeatherAlert.fromJsonArray(pJsonObj.optJSONArray("Xinhao")));
        weatherAlerts.setInformationList(WeatherAlert.fromJsonArray(pJsonObj.optJSONArray("Xinxi")));

        return weatherAlerts;
    }

    /**
     * Position 0 gives the signal list and position 1 the information list. Any other position
     * gives null.
     */
    public List<WeatherAlert> getChild(int pGroupPosition) {
        List<WeatherAlert> subList = null;
        if (pGroupPosition == 0) {
            subList = getSignalList();
        } else if (pGroupPosition == 1) {
            subList = getInformationList();
        }
        return subList;
    }

    /**
     * Counts only non-empty lists, so the result is 0, 1 or 2. For example, no signals and three
     * notices gives 1.
     */
    public int getGroupCount() {
        int resultCount = 0;

        List<WeatherAlert> alertList = getSignalList();
        if (alertList != null && alertList.size() > 0) {
            resultCount++;
        }

        alertList = getInformationList();
        if (alertList != null && alertList.size() > 0) {
            resultCount++;
        }

        return resultCount;
    }

    // =====================
    // getter & setter
    // =====================

    public List<WeatherAlert> getInformationList() {
        return informationList;
    }

    public List<WeatherAlert> getSignalList() {
        return signalList;
    }

    public void setInformationList(List<WeatherAlert> informationList) {
        this.informationList = informationList;
    }

    public void setSignalList(List<WeatherAlert> signalList) {
        this.signalList = signalList;
    }
}
