/*
 * Date formatting and parsing with SimpleDateFormat in the default locale and time zone, plus
 * weekday names from a fixed table.
 */
package com.ixnelio.framework.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	private static final String[] WEEKDAY_NAMES = { "日", "一", "二", "三", "四", "五", "六" };

	public static String format(String pattern, Date date) {
		// A new formatter is made per call, so callers on different threads never share a
		// SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern).format(date);
	}

	public static Date parse(String text, String pattern) {
		try {
			// Returns null when the text does not match; text after a matched prefix is ignored
			// rather than rejected.
			return new SimpleDateFormat(pattern).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/** dayOfWeek is a Calendar.DAY_OF_WEEK value (Calendar.SUNDAY = 1). */
	public static String getWeekdayName(int dayOfWeek) {
		// Calendar.SATURDAY (7) gives the last entry; values outside 1..7 throw
		// ArrayIndexOutOfBoundsException.
		return WEEKDAY_NAMES[dayOfWeek - 1];
	}

	public static String formatTime(Date date) {
		return format("yyyy-MM-dd HH:mm", date);
	}
}
