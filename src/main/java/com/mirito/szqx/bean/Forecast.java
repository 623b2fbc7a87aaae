/*
 * Holds a city's forecast: its name and code, a creation-time string and a list of WeatherInfo
 * entries, plus a display form of that time.
 */
package com.mirito.szqx.bean;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class Forecast {

    private String city;
    private String cityCode;
    private String createTime;

    private List<WeatherInfo> weatherInfo;

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCreateTime() {
        return createTime;
    }

    /**
     * Parses createTime with the pattern yyyy-MM-dd HH:mm:ss.S and reprints it as month/day
     * hour:minute followed by the fixed suffix in the output pattern. A null or empty time, or one
     * that fails to parse, gives "", and a parse failure also prints its stack trace. Both
     * formatters are made per call, so callers on different threads share no formatter state.
     */
    public String getFormattedCreateTime() {
        SimpleDateFormat inputFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.CHINA);
        String formattedTime = "";

        String time = getCreateTime();
        if (!TextUtils.isEmpty(time)) {
            try {
                long timeStamp = inputFormatter.parse(time).getTime();
                SimpleDateFormat outputFormatter = new SimpleDateFormat("MM/dd HH:mm预报", Locale.CHINA);
                formattedTime = outputFormatter.format(timeStamp);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return formattedTime;
    }

    public List<WeatherInfo> getWeatherInfo() {
        return weatherInfo;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setWeatherInfo(List<WeatherInfo> weatherInfo) {
        this.weatherInfo = weatherInfo;
    }

}
