/*
 * Adds nothing to ObjectCache; its static methods are reachable through this name too.
 */
package com.ixnelio.framework.util;

import com.ixnelio.framework.cache.ObjectCache;

public class StringCache extends ObjectCache {
}
