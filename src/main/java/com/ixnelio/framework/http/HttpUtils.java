/*
 * Issues HTTP GET requests through Apache HttpClient and returns the raw response, or null when
 * execution throws. Each call builds a fresh client with fixed socket and connect timeouts and
 * attaches a retry handler. Any exception is logged rather than propagated, so callers must check
 * for null.
 */
package com.ixnelio.framework.http;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class HttpUtils {

	private static final String TAG = HttpUtils.class.getSimpleName();
	private static ThreadLocal clientHolder = new ThreadLocal();
	private static HttpRequestRetryHandler retryHandler = new RequestRetryHandler();
	private static HttpRequestRetryHandler fallbackRetryHandler = new FallbackRetryHandler();

	/**
	 * Sends a GET with no extra headers, using the default retry handler.
	 */
	public static HttpResponse get(String url) {
		return get(url, null);
	}

	public static HttpResponse get(String url, Header[] headers) {
		HttpGet httpGet = new HttpGet(url);
		if (headers != null) {
			httpGet.setHeaders(headers);
		}
		return execute(httpGet, retryHandler);
	}

	/**
	 * A null retryHandler selects the fallback handler, so the client always runs with one of the
	 * two. Any exception during client creation or execution is logged and yields null.
	 */
	protected static HttpResponse execute(HttpUriRequest request, HttpRequestRetryHandler retryHandler) {
		HttpResponse httpResponse = null;
		try {
			DefaultHttpClient httpClient = createClient();
			if (retryHandler != null) {
				httpClient.setHttpRequestRetryHandler(retryHandler);
			} else {
				httpClient.setHttpRequestRetryHandler(fallbackRetryHandler);
			}
			httpResponse = httpClient.execute(request);
		} catch (Exception e) {
			com.ixnelio.framework.log.Logger.error(TAG, e.getMessage(), e);
		}
		return httpResponse;
	}

	protected static DefaultHttpClient createClient() {
		BasicHttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds: 60 s to wait for data and 10 s to establish the
		// connection.
		HttpConnectionParams.setSoTimeout(params, 60000);
		HttpConnectionParams.setConnectionTimeout(params, 10000);
		return new DefaultHttpClient(params);
	}

	/**
	 * Passes the response from get, which may be null, straight to ResponseUtils.toText.
	 */
	public static String getText(String url) {
		return ResponseUtils.toText(get(url));
	}
}
