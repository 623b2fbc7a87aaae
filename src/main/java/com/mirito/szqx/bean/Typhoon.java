/*
 * Holds one typhoon's number and two names read from a JSON object. The JSON constructor and
 * fromJson read the same three keys but treat absent keys differently. The constructor leaves the
 * field null, while fromJson's optString stores an empty string. fromJsonArray builds a list by
 * calling fromJson on each element.
 */
package com.mirito.szqx.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Typhoon implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String      TAG_NUM          = "Num";

    private final String      TAG_Ename        = "Ename";

    private final String      TAG_Zname        = "Zname";

    private String            num;                        // 编号

    private String            ename;                      // 名称

    private String            cname;                      // 名称

    public Typhoon() {
    }

    /**
     * A null item yields an object with all fields null. getString can throw JSONException, which
     * this constructor passes on to the caller.
     */
    public Typhoon(JSONObject item) throws JSONException {
        if (item != null) {
            if (item.has(TAG_NUM)) {
                num = item.getString(TAG_NUM);
            }
            if (item.has(TAG_Ename)) {
                ename = item.getString(TAG_Ename);
            }
            if (item.has(TAG_Zname)) {
                cname = item.getString(TAG_Zname);
            }

        }
    }

    public static Typhoon fromJson(JSONObject jsonObj) {
        if (jsonObj == null) {
            return null;
        }
        Typhoon typhoon = new Typhoon();

        typhoon.setNum(jsonObj.optString("Num"));
        typhoon.setEname(jsonObj.optString("Ename"));
        typhoon.setCname(jsonObj.optString("Zname"));

        return typhoon;
    }

    /**
     * Returns null only for a null array. Elements that are not JSON objects come back null from
     * optJSONObject and are skipped, so the list can be shorter than the array.
     */
    public static List<Typhoon> fromJsonArray(JSONArray jsonArray) {
        if (jsonArray == null) {
            return null;
        }

        int size = jsonArray.length();
        List<Typhoon> typhoons = new ArrayList<Typhoon>(size);

        for (int i = 0; i < size; i++) {
            Typhoon typhoon = Typhoon.fromJson(jsonArray.optJSONObject(i));
            if (typhoon != null) {
                typhoons.add(typhoon);
            }
        }

        return typhoons;
    }

    public String getCname() {
        return cname;
    }

    public String getEname() {
        return ename;
    }

    public String getNum() {
        return num;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public void setEname(String ename) {
        this.ename = ename;
    }

    public void setNum(String num) {
        this.num = num;
    }

    /**
     * Prints the Zname value, then the Ename value in parentheses. For example, A and B give
     * "A(B)", and an unset field prints as null.
     */
    @Override
    public String toString() {
        return getCname() + "(" + getEname() + ")";
    }

}
