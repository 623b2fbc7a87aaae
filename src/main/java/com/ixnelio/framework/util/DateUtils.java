/*
 * Adds nothing to DateUtil; its static methods are reachable through this name too.
 */
package com.ixnelio.framework.util;

public class DateUtils extends DateUtil {
}
