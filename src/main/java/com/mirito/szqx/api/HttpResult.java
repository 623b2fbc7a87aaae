/*
 * Holds the status code, body text and headers of an HTTP response, all set once in the
 * constructor; only the body is exposed, which HttpUtils.postForm reads.
 */
package com.mirito.szqx.api;

import java.io.Serializable;
import java.util.Map;

public class HttpResult implements Serializable {

    public static final String TAG = HttpResult.class.getSimpleName();

    private final int code;
    private final String body;
    private final Map headers;

    public HttpResult(int code, String body, Map headers) {
        super();
        this.code = code;
        this.body = body;
        this.headers = headers;
    }

    public String getBody() {
        return body;
    }


}
