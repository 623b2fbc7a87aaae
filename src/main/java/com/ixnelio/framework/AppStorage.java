/*
 * Builds the external storage path from FrameworkConfig's data directory, giving "<external
 * root>/.data/" by default.
 */
package com.ixnelio.framework;

import android.os.Environment;

public class AppStorage {

	public static String getStoragePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + FrameworkConfig.getDataDirectory() + "/";
	}
}
