/*
 * Parses the update text file into public fields that UpdateTask reads.
 */
package com.ixnelio.framework.update;

/**
 * The update text file, one "key=value" per line:
 * versionCode=2, apkUrl=http://host/app.apk, apkFileName=app (".apk" is added).
 * Other lines are ignored.
 */
public class UpdateInfo {

	public int versionCode;
	public String apkUrl;
	public String apkFileName;

	public static UpdateInfo parse(String text) {
		UpdateInfo info = new UpdateInfo();
		// Accepts both \n and \r\n line ends. A key that appears twice keeps its last value, and
		// missing keys leave versionCode 0 and the strings null.
		for (String line : text.split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq < 0) {
				continue;
			}
			String key = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if ("versionCode".equals(key)) {
				// A value that is not an integer throws NumberFormatException out of parse.
				info.versionCode = Integer.parseInt(value);
			} else if ("apkUrl".equals(key)) {
				info.apkUrl = value;
			} else if ("apkFileName".equals(key)) {
				info.apkFileName = value;
			}
		}
		return info;
	}
}
