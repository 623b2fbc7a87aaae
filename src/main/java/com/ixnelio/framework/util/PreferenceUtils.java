/*
 * Adds nothing to PrefUtils; its static methods are reachable through this name too.
 */
package com.ixnelio.framework.util;

public class PreferenceUtils extends PrefUtils {
}
