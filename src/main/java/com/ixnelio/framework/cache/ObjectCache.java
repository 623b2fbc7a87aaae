/*
 * Stores objects with Java serialization in the app's private files, each named by a fixed prefix
 * plus the key. save overwrites any earlier file for that key, and load returns null when the file
 * is missing or no longer deserializes. Every failure is logged and never thrown, so callers only
 * see a missing result.
 */
package com.ixnelio.framework.cache;

import android.content.Context;

import com.ixnelio.framework.log.Logger;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Keeps serializable objects in the app's private files, one file per key.
 */
public class ObjectCache {

	private static final String TAG = ObjectCache.class.getSimpleName();
	private static final String PREFIX = "object_cache_";

	public static void save(Context context, Object object, String key) {
		try {
			// MODE_PRIVATE without append replaces the previous content. A non-Serializable
			// object, or a key holding a path separator, fails here and is only logged.
			ObjectOutputStream out = new ObjectOutputStream(context.openFileOutput(PREFIX + key, Context.MODE_PRIVATE));
			out.writeObject(object);
			out.close();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
	}

	public static boolean exists(Context context, String key) {
		// Only checks that the file is present; a file that no longer deserializes still counts,
		// and load then returns null.
		return context.getFileStreamPath(PREFIX + key).exists();
	}

	public static Object load(Context context, String key) {
		Object object = null;
		try {
			ObjectInputStream in = new ObjectInputStream(context.openFileInput(PREFIX + key));
			object = in.readObject();
			in.close();
		} catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
		}
		return object;
	}
}
