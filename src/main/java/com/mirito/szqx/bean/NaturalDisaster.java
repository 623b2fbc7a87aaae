/*
 * Holds one report record parsed from JSON: id, user id, a date, place, description, phone, two
 * image references and a weather string. The constructor reads each key only when present and
 * leaves absent fields null. It also turns the time value from seconds into a yyyy-MM-dd string.
 * fromJson builds one record per array element and silently drops elements that are not JSON
 * objects.
 */
package com.mirito.szqx.bean;

import com.ixnelio.framework.util.DateUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NaturalDisaster implements Serializable {

    private final String TAG = getClass().getSimpleName();
    private final String TAG_ID = "ID";
    private final String TAG_USER_ID = "user_id";
    private final String TAG_TIME = "time";
    /**
     * Several keys differ from the field they fill: locale feeds address, remote feeds imageLarge
     * and smallImg feeds imageIcon.
     */
    private final String TAG_ADDRESS = "locale";
    private final String TAG_DESC = "description";
    private final String TAG_PHONE = "phone";
    private final String TAG_IMAGE_LARGE = "remote";
    private final String TAG_IMAGE_ICON = "smallImg";
    private final String TAG_WEATHER = "weather";
    private String id;
    private String userId;
    private String time;
    private String address;
    private String desc;
    private String phone;
    private String imageLarge;
    private String imageIcon;
    private String weather;

    public NaturalDisaster() {
    }

    /**
     * A null object leaves every field null. The constructor cannot throw JSONException, since it
     * reads only through has and opt methods.
     */
    public NaturalDisaster(JSONObject obj) {
        if (obj != null) {
            if (obj.has(TAG_ID)) {
                id = obj.optString(TAG_ID);
            }
            if (obj.has(TAG_USER_ID)) {
                userId = obj.optString(TAG_USER_ID);
            }
            if (obj.has(TAG_PHONE)) {
                phone = obj.optString(TAG_PHONE);
            }
            if (obj.has(TAG_TIME)) {
                // the server sends the time in seconds
                long seconds = obj.optLong(TAG_TIME);
                // seconds is a long, so multiplying by 1000 cannot overflow int: 1,500,000,000
                // seconds becomes 1,500,000,000,000 milliseconds. A non-numeric value reads as 0
                // through optLong, which gives the epoch date. Only the day is kept; the time of
                // day is dropped.
                time = DateUtil.format("yyyy-MM-dd",
                        new Date(seconds * 1000));
            }
            if (obj.has(TAG_ADDRESS)) {
                address = obj.optString(TAG_ADDRESS);
            }
            if (obj.has(TAG_DESC)) {
                desc = obj.optString(TAG_DESC);
            }
            if (obj.has(TAG_IMAGE_LARGE)) {
                imageLarge = obj.optString(TAG_IMAGE_LARGE);
            }
            if (obj.has(TAG_IMAGE_ICON)) {
                imageIcon = obj.optString(TAG_IMAGE_ICON);
            }
            if (obj.has(TAG_WEATHER)) {
                weather = obj.optString(TAG_WEATHER);
            }
        }
    }

    /**
     * A null array yields null, and an empty array gives an empty list. getJSONObject throws for a
     * non-object element and the empty catch skips it, so the list can be shorter than the array.
     */
    public static List<NaturalDisaster> fromJson(JSONArray array) {
        List<NaturalDisaster> list = null;
        if (array != null) {
            list = new ArrayList<NaturalDisaster>();
            for (int i = 0; i < array.length(); ++i) {
                try {
                    NaturalDisaster item = new NaturalDisaster(
                            array.getJSONObject(i));
                    list.add(item);
                } catch (Exception e) {
                }
            }
        }
        return list;
    }

    public String getAddress() {
        return address;
    }

    public String getDesc() {
        return desc;
    }

    public String getId() {
        return id;
    }

    public String getImageIcon() {
        return imageIcon;
    }

    public String getImageLarge() {
        return imageLarge;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }

    public String getUserId() {
        return userId;
    }

    public String getWeather() {
        return weather;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageIcon(String imageIcon) {
        this.imageIcon = imageIcon;
    }

    public void setImageLarge(String imageLarge) {
        this.imageLarge = imageLarge;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

}
