/*
 * The seconds are multiplied by 1000 for Date. The device's default time zone applies; the locale
 * only fixes the format symbols. Non-numeric input throws NumberFormatException.
 */
package com.mirito.szqx.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    /** Unix seconds as "yyyy-MM-dd HH:mm". */
    public static String formatTime(String seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(seconds) * 1000));
    }
}
