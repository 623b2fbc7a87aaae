/*
 * Turns JSON objects into hourly forecast beans and maps a forecast's temperature to a display
 * colour. fromArray passes each array element to fromJson, which copies string fields as they are
 * and parses forecastTime into a Date through one date format shared by every instance. A static
 * colour table keyed by whole degrees from -10 to 40 is built once when the class loads.
 * getTempColor rounds the stored temp string, clamps it into that key range and looks the colour
 * up.
 */
package com.mirito.szqx.bean;

import android.graphics.Color;
import android.util.SparseIntArray;

import com.ixnelio.framework.log.Logger;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class WeatherHour implements Serializable {

    private static final long serialVersionUID = 1L;

    public static final String TAG = WeatherHour.class.getSimpleName();

    /**
     * forecastTime text must match "MM d y HH:mm", e.g. "07 15 2014 15:30".
     */
    private static final DateFormat mDateFormat = new SimpleDateFormat("MM d y HH:mm", Locale.CHINA);
    /**
     * Maps a whole-degree temperature to a colour int from Color.parseColor. Keys are appended in
     * rising order, so the array stays sorted: keyAt(0) is the lowest key (-10) and keyAt(size() -
     * 1) is the highest (40).
     */
    private static SparseIntArray mColorTable = null;

    static {
        // Builds the table at class load, so getTempColor's null check normally finds it ready.
        initColorTable();
    }

    /**
     * A null array gives null, not an empty list, and an empty array gives an empty list.
     * optJSONObject returns null for an element that is not a JSON object, and fromJson then
     * returns null, so that element is dropped and the list can be shorter than the array.
     */
    public static List<WeatherHour> fromArray(JSONArray array) {
        List<WeatherHour> list = null;
        if (array != null) {
            int count = array.length();
            list = new ArrayList<WeatherHour>(count);
            for (int i = 0; i < count; i++) {
                WeatherHour item = fromJson(array.optJSONObject(i));
                if (item != null) {
                    list.add(item);
                }
            }
        }
        return list;
    }

    /**
     * Returns null for a null object. optString gives an empty string for a missing key, so each
     * string field is non-null on a new bean.
     */
    public static WeatherHour fromJson(JSONObject object) {
        WeatherHour weather = null;
        if (object != null) {
            weather = new WeatherHour();
            weather.setWindSpeed(object.optString("windSpeed"));
            weather.setWindDirection(object.optString("windDirection"));
            weather.setSequence(object.optString("sequence"));
            weather.setWeatherHour(object.optString("weatherHour"));
            weather.setTempLow(object.optString("tempLow"));
            weather.setTemp(object.optString("temp"));
            weather.setTempHigh(object.optString("tempHigh"));
            weather.setWeatherDescription(object.optString("weatherDescription"));
            weather.setTempIcon(object.optString("tempIcon"));
            // This overload parses the text instead of storing it. A missing or unparseable value
            // logs an error and leaves forecastTime null on this new bean.
            weather.setForecastTime(object.optString("forecastTime"));
        }
        return weather;
    }

    /**
     * All 51 integers from -10 to 40 get an entry. Because every key in that range exists, the
     * lookup after clamping in getTempColor always finds a match.
     */
    private static void initColorTable() {
        mColorTable = new SparseIntArray();
        mColorTable.append(-10, Color.parseColor("#96a0be"));
        mColorTable.append(-9, Color.parseColor("#8c96be"));
        mColorTable.append(-8, Color.parseColor("#828cbe"));
        mColorTable.append(-7, Color.parseColor("#7882be"));
        mColorTable.append(-6, Color.parseColor("#6e78be"));
        mColorTable.append(-5, Color.parseColor("#6473be"));
        mColorTable.append(-4, Color.parseColor("#5a6ec3"));
        mColorTable.append(-3, Color.parseColor("#5064c3"));
        mColorTable.append(-2, Color.parseColor("#3c5ac8"));
        mColorTable.append(-1, Color.parseColor("#2850d2"));
        mColorTable.append(0, Color.parseColor("#1446d2"));
        mColorTable.append(1, Color.parseColor("#0f4be6"));
        mColorTable.append(2, Color.parseColor("#1e50fa"));
        mColorTable.append(3, Color.parseColor("#1e64fa"));
        mColorTable.append(4, Color.parseColor("#1e7de6"));
        mColorTable.append(5, Color.parseColor("#1e91e6"));
        mColorTable.append(6, Color.parseColor("#1ea0e6"));
        mColorTable.append(7, Color.parseColor("#32afdc"));
        mColorTable.append(8, Color.parseColor("#32bee1"));
        mColorTable.append(9, Color.parseColor("#32cde1"));
        mColorTable.append(10, Color.parseColor("#32dce1"));
        mColorTable.append(11, Color.parseColor("#28ebe1"));
        mColorTable.append(12, Color.parseColor("#32f0d2"));
        mColorTable.append(13, Color.parseColor("#32fabe"));
        mColorTable.append(14, Color.parseColor("#3cffaa"));
        mColorTable.append(15, Color.parseColor("#3cfa96"));
        mColorTable.append(16, Color.parseColor("#3cf082"));
        mColorTable.append(17, Color.parseColor("#32eb73"));
        mColorTable.append(18, Color.parseColor("#41eb5a"));
        mColorTable.append(19, Color.parseColor("#5aeb50"));
        mColorTable.append(20, Color.parseColor("#73eb46"));
        mColorTable.append(21, Color.parseColor("#8ceb4b"));
        mColorTable.append(22, Color.parseColor("#9beb4b"));
        mColorTable.append(23, Color.parseColor("#a5eb4b"));
        mColorTable.append(24, Color.parseColor("#afeb4b"));
        mColorTable.append(25, Color.parseColor("#b9eb4b"));
        mColorTable.append(26, Color.parseColor("#c8eb4b"));
        mColorTable.append(27, Color.parseColor("#d7eb23"));
        mColorTable.append(28, Color.parseColor("#e6eb23"));
        mColorTable.append(29, Color.parseColor("#f5eb1e"));
        mColorTable.append(30, Color.parseColor("#fae61e"));
        mColorTable.append(31, Color.parseColor("#ffdc14"));
        mColorTable.append(32, Color.parseColor("#ffcd1e"));
        mColorTable.append(33, Color.parseColor("#ffbe1e"));
        mColorTable.append(34, Color.parseColor("#ffaf1e"));
        mColorTable.append(35, Color.parseColor("#ffa00f"));
        mColorTable.append(36, Color.parseColor("#ff910f"));
        mColorTable.append(37, Color.parseColor("#ff7d0f"));
        mColorTable.append(38, Color.parseColor("#ff6900"));
        mColorTable.append(39, Color.parseColor("#ff5500"));
        mColorTable.append(40, Color.parseColor("#ff4100"));
    }

    private String sequence;
    private String weatherHour;
    private String tempLow;
    private String temp;
    private String tempHigh;
    private String weatherDescription;
    private String tempIcon;
    /**
     * This is the only field kept as a parsed type. The others hold the JSON text unchanged.
     */
    private Date forecastTime;
    private String windSpeed;
    private String windDirection;

    public Date getForecastTime() {
        return forecastTime;
    }

    public String getSequence() {
        return sequence;
    }

    public String getTemp() {
        return temp;
    }

    /**
     * Requires temp to be numeric text, because Float.parseFloat throws on anything else,
     * including the empty string that fromJson stores for a missing key. Math.round rounds halves
     * up, so "23.6" becomes 24 and gives #afeb4b, and "-2.5" becomes -2. Out-of-range values are
     * clamped to the ends: "-12.4" rounds to -12 and uses the -10 colour, and "45" uses the 40
     * colour.
     */
    public int getTempColor() {
        // This is a fallback in case the table is unset. The static block normally builds it
        // first.
        if (mColorTable == null) {
            initColorTable();
        }
        int temp = Math.round(Float.parseFloat(getTemp()));
        // clamp to the range of temperatures covered by the table
        if (temp < mColorTable.keyAt(0)) {
            temp = mColorTable.keyAt(0);
        } else if (temp > mColorTable.keyAt(mColorTable.size() - 1)) {
            temp = mColorTable.keyAt(mColorTable.size() - 1);
        }
        // After clamping, temp is a key in the table, so get returns a table colour rather than
        // SparseIntArray's default of 0.
        return mColorTable.get(temp);
    }

    public String getTempHigh() {
        return tempHigh;
    }

    public String getTempIcon() {
        return tempIcon;
    }

    public String getTempLow() {
        return tempLow;
    }

    public String getWeatherDescription() {
        return weatherDescription;
    }

    public String getWeatherHour() {
        return weatherHour;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public String getWindSpeed() {
        return windSpeed;
    }

    /**
     * Expects the "MM d y HH:mm" form, for example "07 15 2014 15:30". On a ParseException the
     * error is logged and the field keeps its earlier value, so the field is not reset to null.
     */
    public void setForecastTime(String string) {
        try {
            forecastTime = mDateFormat.parse(string);
        } catch (ParseException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
    }

    /**
     * Stores the Date as given, with no parsing or logging.
     */
    public void setForecastTime(Date forecastTime) {
        this.forecastTime = forecastTime;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public void setTempHigh(String tempHigh) {
        this.tempHigh = tempHigh;
    }

    public void setTempIcon(String tempIcon) {
        this.tempIcon = tempIcon;
    }

    public void setTempLow(String tempLow) {
        this.tempLow = tempLow;
    }

    public void setWeatherDescription(String weatherDescription) {
        this.weatherDescription = weatherDescription;
    }

    public void setWeatherHour(String weatherHour) {
        this.weatherHour = weatherHour;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public void setWindSpeed(String windSpeed) {
        this.windSpeed = windSpeed;
    }
}
