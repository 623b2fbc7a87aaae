/*
 * Reads and writes UTF-8 text files in the app's private storage.
 */
package com.ixnelio.framework.util;

import android.content.Context;

import com.ixnelio.framework.log.Logger;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

	private static final String TAG = FileUtils.class.getSimpleName();

	public static void writeFile(Context context, String content, String name) {
		try {
			// The file is replaced, not appended to. Only IOException is caught and logged, so a
			// null content throws NullPointerException to the caller.
			FileOutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE);
			out.write(content.getBytes("UTF-8"));
			out.close();
		} catch (IOException e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public static boolean exists(Context context, String name) {
		return context.getFileStreamPath(name).exists();
	}

	public static String read(Context context, String name) throws IOException {
		// Throws FileNotFoundException for a missing file, so callers check exists first;
		// streamToString closes the stream.
		return StringUtil.streamToString(context.openFileInput(name));
	}
}
