/*
 * Reads an HttpClient response body as text, logging and hiding any read failure behind a null
 * result.
 */
package com.ixnelio.framework.http;

import com.ixnelio.framework.log.Logger;

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

public class ResponseUtils {

	private static final String TAG = ResponseUtils.class.getSimpleName();

	/** The body as UTF-8 text, or null when there is no response or it cannot be read. */
	public static String toText(HttpResponse response) {
		String text = null;
		if (response != null && response.getEntity() != null) {
			try {
				// A charset declared in the response's Content-Type takes precedence over UTF-8.
				// Reading consumes the entity, so a second call on a non-repeatable body cannot
				// read it again.
				text = EntityUtils.toString(response.getEntity(), "UTF-8");
			} catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
			}
		}
		return text;
	}
}
