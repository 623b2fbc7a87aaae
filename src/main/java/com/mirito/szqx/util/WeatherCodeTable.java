/*
 * Parses the code as an array index, so "07" gives NAMES[7]. Codes outside 0 to 31 throw
 * ArrayIndexOutOfBoundsException, and non-digits throw NumberFormatException.
 */
package com.mirito.szqx.util;

/** Names of the national weather phenomenon codes "00" to "31". */
public class WeatherCodeTable {

    private static final String[] NAMES = { "晴", "多云", "阴", "阵雨", "雷阵雨", "雷阵雨伴有冰雹", "雨夹雪", "小雨", "中雨", "大雨",
            "暴雨", "大暴雨", "特大暴雨", "阵雪", "小雪", "中雪", "大雪", "暴雪", "雾", "冻雨", "沙尘暴", "小到中雨", "中到大雨", "大到暴雨",
            "暴雨到大暴雨", "大暴雨到特大暴雨", "小到中雪", "中到大雪", "大到暴雪", "浮尘", "扬沙", "强沙尘暴" };

    public static String getDescription(String code) {
        return NAMES[Integer.parseInt(code)];
    }
}
