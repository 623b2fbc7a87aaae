/*
 * Adds nothing to StringUtil; its static methods are reachable through this name too.
 */
package com.ixnelio.framework.util;

public class StringUtils extends StringUtil {
}
