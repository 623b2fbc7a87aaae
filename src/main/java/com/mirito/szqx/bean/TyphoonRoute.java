/*
 * Holds one typhoon track record: a date, plus weidu, jingdu, qiya and fengsu strings for the
 * current point and for 24, 48 and 72 hours ahead. All values are kept as raw strings. Records
 * come from JSON in two ways. The constructor uses the TAG_ keys and leaves absent keys null.
 * fromJson repeats the same keys as literals and turns absent keys into empty strings.
 * fromJsonArray maps a JSON array to a list through fromJson.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TyphoonRoute implements Serializable {

    public static final String TAG = "TyphoonRoute";

    private static final long   serialVersionUID  = 1L;

    /**
     * These are the JSON keys read by the JSONObject constructor. fromJson repeats the same
     * strings as literals, so a renamed key must be changed in both places.
     */
    private static final String TAG_date          = "tydate";
    private static final String TAG_nowweidu      = "nowweidu";
    private static final String TAG_nowjingdu     = "nowjingdu";
    private static final String TAG_nowqiya       = "nowqiya";
    private static final String TAG_nowfengsu     = "nowfengsu";
    private static final String TAG_weidu24       = "weidu24";
    private static final String TAG_jingdu24      = "jingdu24";
    private static final String TAG_qiya24        = "qiya24";
    private static final String TAG_fengsu24      = "fengsu24";
    private static final String TAG_weidu48       = "weidu48";
    private static final String TAG_jingdu48      = "jingdu48";
    private static final String TAG_qiya48        = "qiya48";
    private static final String TAG_fengsu48      = "fengsu48";
    private static final String TAG_weidu72       = "weidu72";
    private static final String TAG_jingdu72      = "jingdu72";
    private static final String TAG_qiya72        = "qiya72";
    private static final String TAG_fengsu72      = "fengsu72";

    // 当前
    private String              date;
    /**
     * The current point uses four values, and each group below holds the same four kinds of value
     * for its hour mark.
     */
    private String              nowweidu;
    private String              nowjingdu;
    private String              nowqiya;
    private String              nowfengsu;
    // 24小时
    private String              weidu24;
    private String              jingdu24;
    private String              qiya24;
    private String              fengsu24;
    // 48小时
    private String              weidu48;
    private String              jingdu48;
    private String              qiya48;
    private String              fengsu48;
    // 72小时
    private String              weidu72;
    private String              jingdu72;
    private String              qiya72;
    private String              fengsu72;

    public TyphoonRoute() {
    }

    /**
     * Fills only the date and the current values. All 24, 48 and 72 hour fields stay null until
     * their setters are called.
     */
    public TyphoonRoute(String date, String nowweidu, String nowjingdu, String nowqiya, String nowfengsu) {
        super();
        this.date = date;
        this.nowweidu = nowweidu;
        this.nowjingdu = nowjingdu;
        this.nowqiya = nowqiya;
        this.nowfengsu = nowfengsu;
    }

    /**
     * Each key is copied only when present, so an absent key leaves its field null rather than
     * empty. getString can throw JSONException, which ends construction and reaches the caller. A
     * null item gives an all-null record.
     */
    public TyphoonRoute(JSONObject item) throws JSONException {
        if (item != null) {
            if (item.has(TAG_date)) {
                date = item.getString(TAG_date);
            }
            if (item.has(TAG_nowweidu)) {
                nowweidu = item.getString(TAG_nowweidu);
            }
            if (item.has(TAG_nowjingdu)) {
                nowjingdu = item.getString(TAG_nowjingdu);
            }
            if (item.has(TAG_nowqiya)) {
                nowqiya = item.getString(TAG_nowqiya);
            }
            if (item.has(TAG_nowfengsu)) {
                nowfengsu = item.getString(TAG_nowfengsu);
            }

            // The forecast groups are read the same way as the current values, one key per field.
            if (item.has(TAG_weidu24)) {
                weidu24 = item.getString(TAG_weidu24);
            }
            if (item.has(TAG_jingdu24)) {
                jingdu24 = item.getString(TAG_jingdu24);
            }
            if (item.has(TAG_qiya24)) {
                qiya24 = item.getString(TAG_qiya24);
            }
            if (item.has(TAG_fengsu24)) {
                fengsu24 = item.getString(TAG_fengsu24);
            }

            if (item.has(TAG_weidu48)) {
                weidu48 = item.getString(TAG_weidu48);
            }
            if (item.has(TAG_jingdu48)) {
                jingdu48 = item.getString(TAG_jingdu48);
            }
            if (item.has(TAG_qiya48)) {
                qiya48 = item.getString(TAG_qiya48);
            }
            if (item.has(TAG_fengsu48)) {
                fengsu48 = item.getString(TAG_fengsu48);
            }

            if (item.has(TAG_weidu72)) {
                weidu72 = item.getString(TAG_weidu72);
            }
            if (item.has(TAG_jingdu72)) {
                jingdu72 = item.getString(TAG_jingdu72);
            }
            if (item.has(TAG_qiya72)) {
                qiya72 = item.getString(TAG_qiya72);
            }
            if (item.has(TAG_fengsu72)) {
                fengsu72 = item.getString(TAG_fengsu72);
            }

        }
    }

    /**
     * Unlike the JSONObject constructor, this does not throw: optString returns an empty string
     * for an absent key, so every field of the result is non-null. Returns null only for a null
     * object.
     */
    public static TyphoonRoute fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        TyphoonRoute routes = new TyphoonRoute();

        routes.setDate(jsonObj.optString("tydate"));

        routes.setNowweidu(jsonObj.optString("nowweidu"));
        routes.setNowjingdu(jsonObj.optString("nowjingdu"));
        routes.setNowqiya(jsonObj.optString("nowqiya"));
        routes.setNowfengsu(jsonObj.optString("nowfengsu"));

        routes.setWeidu24(jsonObj.optString("weidu24"));
        routes.setJingdu24(jsonObj.optString("jingdu24"));
        routes.setQiya24(jsonObj.optString("qiya24"));
        routes.setFengsu24(jsonObj.optString("fengsu24"));

        routes.setWeidu48(jsonObj.optString("weidu48"));
        routes.setJingdu48(jsonObj.optString("jingdu48"));
        routes.setQiya48(jsonObj.optString("qiya48"));
        routes.setFengsu48(jsonObj.optString("fengsu48"));

        routes.setWeidu72(jsonObj.optString("weidu72"));
        routes.setJingdu72(jsonObj.optString("jingdu72"));
        routes.setQiya72(jsonObj.optString("qiya72"));
        routes.setFengsu72(jsonObj.optString("fengsu72"));
        return routes;
    }

    /**
     * A null array gives null, and an empty array gives an empty list. Elements that are not JSON
     * objects make optJSONObject return null, which fromJson passes through and the loop skips.
     * For example, an array of three with a number at index 1 gives a list of two.
     */
    public static List<TyphoonRoute> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        int size = jsonArray.length();
        // The list is sized to the array length, since at most one record is made per element.
        List<TyphoonRoute> routes = new ArrayList<TyphoonRoute>(size);
        for (int i = 0; i < size; i++) {
            TyphoonRoute route = TyphoonRoute.fromJson(jsonArray.optJSONObject(i));
            if (route != null) {
                routes.add(route);
            }
        }
        return routes;
    }

    /**
     * Getters return values exactly as received. Nothing in this class parses them into numbers or
     * dates.
     */
    public String getDate() {
        return date;
    }

    public String getFengsu24() {
        return fengsu24;
    }

    public String getFengsu48() {
        return fengsu48;
    }

    public String getFengsu72() {
        return fengsu72;
    }

    public String getJingdu24() {
        return jingdu24;
    }

    public String getJingdu48() {
        return jingdu48;
    }

    public String getJingdu72() {
        return jingdu72;
    }

    public String getNowfengsu() {
        return nowfengsu;
    }

    public String getNowjingdu() {
        return nowjingdu;
    }

    public String getNowqiya() {
        return nowqiya;
    }

    public String getNowweidu() {
        return nowweidu;
    }

    public String getQiya24() {
        return qiya24;
    }

    public String getQiya48() {
        return qiya48;
    }

    public String getQiya72() {
        return qiya72;
    }

    public String getWeidu24() {
        return weidu24;
    }

    public String getWeidu48() {
        return weidu48;
    }

    public String getWeidu72() {
        return weidu72;
    }

    /**
     * Setters store values as given, with no checking or conversion. fromJson relies on them to
     * fill a new record.
     */
    public void setDate(String date) {
        this.date = date;
    }

    public void setFengsu24(String fengsu24) {
        this.fengsu24 = fengsu24;
    }

    public void setFengsu48(String fengsu48) {
        this.fengsu48 = fengsu48;
    }

    public void setFengsu72(String fengsu72) {
        this.fengsu72 = fengsu72;
    }

    public void setJingdu24(String jingdu24) {
        this.jingdu24 = jingdu24;
    }

    public void setJingdu48(String jingdu48) {
        this.jingdu48 = jingdu48;
    }

    public void setJingdu72(String jingdu72) {
        this.jingdu72 = jingdu72;
    }

    public void setNowfengsu(String nowfengsu) {
        this.nowfengsu = nowfengsu;
    }

    public void setNowjingdu(String nowjingdu) {
        this.nowjingdu = nowjingdu;
    }

    public void setNowqiya(String nowqiya) {
        this.nowqiya = nowqiya;
    }

    public void setNowweidu(String nowweidu) {
        this.nowweidu = nowweidu;
    }

    public void setQiya24(String qiya24) {
        this.qiya24 = qiya24;
    }

    public void setQiya48(String qiya48) {
        this.qiya48 = qiya48;
    }

    public void setQiya72(String qiya72) {
        this.qiya72 = qiya72;
    }

    public void setWeidu24(String weidu24) {
        this.weidu24 = weidu24;
    }

    public void setWeidu48(String weidu48) {
        this.weidu48 = weidu48;
    }

    public void setWeidu72(String weidu72) {
        this.weidu72 = weidu72;
    }

}
