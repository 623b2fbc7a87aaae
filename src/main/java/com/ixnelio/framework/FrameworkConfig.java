/*
 * Static settings read elsewhere: debug mode decides whether Logger's debug and info calls print,
 * and the data directory names the folder that AppStorage builds paths from.
 */
package com.ixnelio.framework;

public class FrameworkConfig {

	private static boolean debugMode = false;
	private static String dataDirectory = ".data";

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	public static boolean isDebugMode() {
		return debugMode;
	}

	public static void setDataDirectory(String directory) {
		dataDirectory = directory;
	}

	public static String getDataDirectory() {
		return dataDirectory;
	}
}
