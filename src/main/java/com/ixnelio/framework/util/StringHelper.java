/*
 * Formats a date through DateUtil.formatTime, as yyyy-MM-dd HH:mm in the default time zone.
 */
package com.ixnelio.framework.util;

import java.util.Date;

public class StringHelper {

	public static String format(Date date) {
		return DateUtil.formatTime(date);
	}
}
