/*
 * HttpClient retry policy that gives up at once on UnknownHostException and otherwise keys only on
 * the attempt count.
 */
package com.ixnelio.framework.http;

import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * Retries a failed request up to three times, but not when the host is unknown.
 */
class RequestRetryHandler implements HttpRequestRetryHandler {

	private static final int MAX_RETRIES = 3;

	@Override
	public boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// A failure reported with executionCount 3 is still retried; at 4 it is not, and an
		// unknown host stops at any count.
		return executionCount <= MAX_RETRIES && !(exception instanceof UnknownHostException);
	}
}
