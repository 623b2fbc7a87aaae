/*
 * Every failed attempt goes back to the caller at once, whatever the exception or count, so a
 * request is tried exactly once.
 */
package com.ixnelio.framework.http;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Never retries.
 */
class FallbackRetryHandler implements HttpRequestRetryHandler {

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		return false;
	}
}
