/*
 * Each public call turns its arguments into name/value pairs, posts them to URL_XT plus the call
 * name and parses the answer as JSON. toResult copies only code and message into an XTResult;
 * login also copies the info object into an XTUser. Passwords are sent as HashUtils.hash output,
 * never as plain text. The code is not interpreted here, so callers compare it themselves.
 */
package com.mirito.szqx.data;

import com.ixnelio.framework.crypto.HashUtils;
import com.mirito.szqx.api.HttpUtils;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.bean.XTResult;
import com.mirito.szqx.bean.XTUser;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The account and snapshot calls. Each answers {"code": "1" on success, "message", "info"}, or null
 * when the request failed.
 */
public class ApiService {

    /**
     * Built from WeatherApi.BASE_URL when the class loads; each call name is appended, e.g.
     * "XtService/login".
     */
    private static final String URL_XT = WeatherApi.BASE_URL + "XtService/";

    public static XTResult<XTUser> login(String name, String password) {
        // The password travels as 32 lowercase hex digits; resetPassword hashes the same way, so
        // both calls agree.
        JSONObject json = post("login", null, "user_id", name, "password", HashUtils.hash(password));
        XTResult<XTUser> result = toResult(json);
        // The json null check is needed because result is then null too; without it this line
        // would throw, and login returns null instead.
        JSONObject info = json == null ? null : json.optJSONObject("info");
        if (info != null) {
            result.setInfo(new XTUser(info.optString("nickname"), info.optString("uuid")));
        }
        return result;
    }

    public static XTResult<Void> likeThread(String uuid, String tid) {
        return toResult(post("likeThread", null, "uuid", uuid, "tid", tid));
    }

    public static XTResult<Void> publishPost(String uuid, String content, File photo, String location, String weather,
                                             String temperature) {
        return toResult(post("publish", photo, "uuid", uuid, "content", content, "location", location, "weather", weather,
                "temperature", temperature));
    }

    public static XTResult<Void> checkPhoneRegistered(String phoneNum) {
        return toResult(post("checkPhone", null, "phoneNum", phoneNum));
    }

    public static XTResult<Void> sendResetCode(String phoneNum) {
        return toResult(post("sendResetCode", null, "phoneNum", phoneNum));
    }

    public static XTResult<Void> resetPassword(String phoneNum, String code, String password) {
        return toResult(post("resetPassword", null, "phoneNum", phoneNum, "code", code, "password", HashUtils.hash(password)));
    }

    /** Form post, or multipart when a file is given; null when there is no JSON answer. */
    private static JSONObject post(String call, File file, String... namesAndValues) {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // Arguments must come in name, value order. An odd count throws
        // ArrayIndexOutOfBoundsException, while a null value is allowed.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        // A photo is sent as one multipart part typed image/jpeg with the same fields; otherwise
        // the fields go as an ordinary form.
        String response = file == null ? HttpUtils.postForm(URL_XT + call, params)
                : HttpUtils.postMultipart(URL_XT + call, Collections.singletonList(new FileBody(file, "image/jpeg", "utf-8")), params, null);
        try {
            // A non-JSON answer, such as an HTML error page, throws JSONException and becomes null
            // like a failed request.
            return response == null ? null : new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    private static <T> XTResult<T> toResult(JSONObject json) {
        if (json == null) {
            return null;
        }
        XTResult<T> result = new XTResult<T>();
        // optString gives an empty string for a missing field, so a malformed answer yields code
        // "" rather than null.
        result.setCode(json.optString("code"));
        result.setMessage(json.optString("message"));
        return result;
    }
}
