/*
 * Null-safe emptiness checks and reading a whole InputStream into a UTF-8 string.
 */
package com.ixnelio.framework.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringUtil {

	public static boolean isEmpty(CharSequence str) {
		// Only null and length 0 count as empty; " " is not empty.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence str) {
		return !isEmpty(str);
	}

	public static String streamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			// All bytes are collected before decoding, so a multi-byte character split across two
			// reads still decodes correctly.
			out.write(buffer, 0, len);
		}
		// The stream is closed here, so callers must not reuse it; an IOException from read leaves
		// it open.
		in.close();
		return out.toString("UTF-8");
	}

	public static String readStream(InputStream in) throws IOException {
		return streamToString(in);
	}
}
