/*
 * Builds the cache directory path by adding "cache/" to the app storage path.
 */
package com.ixnelio.framework;

public class AppConfig {

	public static String getCacheDir() {
		return AppStorage.getStoragePath() + "cache/";
	}
}
