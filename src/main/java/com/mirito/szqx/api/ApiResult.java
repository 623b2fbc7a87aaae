/*
 * Holds the numeric code and the optional text that the server sends back for an upload, and
 * builds it from a JSON object; a null object gives a null result.
 */
package com.mirito.szqx.api;

import java.io.Serializable;

import org.json.JSONObject;

public class ApiResult implements Serializable {
	
    public final int code;
    
    public final String result;

    public ApiResult(int code, String result) {
        this.code = code;
        this.result = result;
    }
    
    public static ApiResult fromJson(JSONObject json) {
        ApiResult result = null;
        if (json != null) {
            int code = json.optInt("code");
            // A missing "code" becomes 0 through optInt, and a missing "result" stays null because
            // of the explicit fallback.
            String msg = json.optString("result", null);
            result = new ApiResult(code, msg);
        }

        return result;
    }
    
}
