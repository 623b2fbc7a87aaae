/*
 * Provides static blocking HTTP helpers built on Apache HttpClient: form posts go through
 * HttpRequester, while multipart uploads and byte downloads create a fresh DefaultHttpClient for
 * each attempt and retry on unexpected status codes. Failures are logged and turned into null
 * results rather than thrown, so every caller must check for null. Multipart uploads report
 * progress through ProgressHttpEntity and an OnProgressListener.
 */
package com.mirito.szqx.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import com.ixnelio.framework.log.Logger;

public class HttpUtils {

    private static final String TAG = HttpUtils.class.getSimpleName();

    /**
     * Allows up to four fetch attempts; null is returned if the download fails or if BitmapFactory
     * cannot decode the bytes.
     */
    public static Bitmap downloadBitmap(String url) {
        byte[] data = downloadBytes(url, 3);
        if (data == null) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Returns the response body, or null when HttpRequester gives no result or throws
     * HttpException; argument values are logged only in debug mode.
     */
    public static String postForm(String url, List params) {
        String response = null;
        try {
            if (Logger.isDebug()) {
                Logger.d(TAG, "Request --------------------------divider----------------------------");
                Logger.d(TAG, "Request URL: " + url);
                if (params != null) {
                    for (int i = 0; i < params.size(); i++) {
                        Logger.d(TAG, String.format("Request arg: %s, value: %s", ((NameValuePair) params
                                .get(i)).getName(), ((NameValuePair) params.get(i)).getValue()));
                    }
                }

            }
            HttpResult result = HttpRequester.execute(url, toParamMap(params));
            if (result != null) {
                response = result.getBody();
            }
        } catch (HttpException e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        Logger.d(TAG, "Request Response: " + response);
        return response;
    }

    /**
     * Builds a multipart body in which each file part is named after its own file name and each
     * parameter becomes a UTF-8 text part, then sends it with one retry allowed. Returns the body
     * as a string, or null on any exception or when no response comes back.
     */
    public static String postMultipart(String url, List parts, List params, OnProgressListener listener) {
        HttpPost httpPost = new HttpPost(url);
        try {
            ProgressHttpEntity entity = new ProgressHttpEntity(listener);
            if (parts != null) {
                for (Iterator ite = parts.iterator(); ite.hasNext();) {
                    org.apache.http.entity.mime.content.FileBody part = (org.apache.http.entity.mime.content.FileBody) ite.next();
                    entity.addPart(part.getFilename(), part);
                }
            }

            if (params != null) {
                for (Iterator ite = params.iterator(); ite.hasNext();) {
                    NameValuePair pair = (NameValuePair) ite.next();
                    entity.addPart(pair.getName(), new org.apache.http.entity.mime.content.StringBody(pair.getValue(), Charset.forName("utf-8")));
                }
            }

            httpPost.setEntity(entity);
            HttpResponse response = executeWithRetry(httpPost, 1);
            if (response != null) {
                return EntityUtils.toString(response.getEntity());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }
        return null;
    }

    /**
     * Flattens name/value pairs into a map; a repeated name keeps only its last value, and a null
     * list yields null rather than an empty map.
     */
    private static Map toParamMap(List params) {
        if (params != null) {
            Map paramMap = new HashMap();
            for (Iterator ite = params.iterator(); ite.hasNext();) {
                NameValuePair pair = (NameValuePair) ite.next();
                paramMap.put(pair.getName(), pair.getValue());
            }
            return paramMap;
        }
        return null;
    }

    /**
     * Recursive retry where each level with maxRetry at zero or more sends the request once. A 200
     * returns at once, 404, 403 or 405 return that response without retrying, and any other status
     * re-sends with maxRetry lowered by one. With maxRetry 1 and two 500 replies, the third level
     * gets -1, sends nothing and returns null, which replaces the earlier response. An exception
     * stops the chain.
     */
    public static HttpResponse executeWithRetry(HttpUriRequest request, int maxRetry) {
        HttpResponse response = null;
        try {
            if (maxRetry >= 0) {
                HttpClient client = new DefaultHttpClient();
                response = client.execute(request);

                int responseCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == responseCode) {
                    Logger.d(TAG, "Method: doGet, Response:" + response.toString());
                } else if (HttpStatus.SC_NOT_FOUND == responseCode || HttpStatus.SC_FORBIDDEN == responseCode
                        || HttpStatus.SC_METHOD_NOT_ALLOWED == responseCode) {

                } else if (maxRetry >= 0) {
                    response = executeWithRetry(request, --maxRetry);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return response;
    }

    /**
     * Same retry scheme as executeWithRetry but returns entity bytes: maxRetry 3 allows up to four
     * GETs, 404/403/405 give null at once, and a thrown exception gives null with no further
     * attempt.
     */
    public static byte[] downloadBytes(String url, int maxRetry) {
        byte[] data = null;
        try {
            if (maxRetry >= 0) {
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(url);
                HttpResponse response = httpClient.execute(httpGet);

                int responseCode = response.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == responseCode) {
                    Logger.d(TAG, "Method: doGet, Response:" + response.toString());
                    HttpEntity entity = response.getEntity();
                    data = EntityUtils.toByteArray(entity);
                } else if (HttpStatus.SC_NOT_FOUND == responseCode || HttpStatus.SC_FORBIDDEN == responseCode
                        || HttpStatus.SC_METHOD_NOT_ALLOWED == responseCode) {

                } else {
                    data = downloadBytes(url, --maxRetry);
                }
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage(), e);
        }

        return data;
    }
}
