/*
 * Hashes text with MD5 over its UTF-8 bytes; a null text throws NullPointerException inside the
 * try and is rethrown wrapped in RuntimeException.
 */
package com.ixnelio.framework.crypto;

import java.security.MessageDigest;

public class HashUtils {

	/** MD5 of the UTF-8 bytes, as 32 lowercase hex digits. */
	public static String hash(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// The mask gives 0..255 with two digits each, so byte -1 prints as ff and 10 as
				// 0a.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
