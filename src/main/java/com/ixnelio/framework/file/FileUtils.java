/*
 * Returns the text after a URL's last slash, or the whole string when it has no slash.
 */
package com.ixnelio.framework.file;

public class FileUtils {

	public static String getFileName(String url) {
		return url.substring(url.lastIndexOf('/') + 1);
	}
}
