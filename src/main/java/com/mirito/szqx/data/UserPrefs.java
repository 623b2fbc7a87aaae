/*
 * Persists the signed-in user's profile as separate keys in the default SharedPreferences and
 * reads it back. The user id gates the whole profile. saveUserInfo writes nothing unless it has a
 * non-empty id and a profile, and getUser returns null while no id is stored. Reads go through
 * PreferenceUtils using the same key strings the writes use, so any renamed key must be changed
 * everywhere.
 */
package com.mirito.szqx.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnelio.framework.util.PreferenceUtils;
import com.ixnelio.framework.util.StringUtils;
import com.mirito.szqx.model.UserProfile;

public class UserPrefs {

    public static void saveUserInfo(Context context, String userId, UserProfile user) {
        if (StringUtils.isNotEmpty(userId) && user != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString("user_id", userId);
            editor.putString("user_name", user.getName());
            editor.putString("user_phone", user.getPhoneNum());
            editor.putString("user_city", user.getCity());
            editor.putString("user_company", user.getCompany());
            editor.putString("user_title", user.getTitle());
            editor.putInt("user_points", user.getPoints());
            // All seven values go through one editor and one commit, so they are written together.
            editor.commit();
        }
    }

    /**
     * Saves the profile under the signed-in phone number, as both user id and phone.
     */
    public static void save(Context context, String phone, UserProfile user) {
        // user must be non-null, because setPhoneNum runs before saveUserInfo's null check; the
        // passed profile is changed in place.
        user.setPhoneNum(phone);
        saveUserInfo(context, phone, user);
    }

    /**
     * Removes the same seven keys that saveUserInfo writes, after which getUser returns null.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.remove("user_id")
                .remove("user_phone")
                .remove("user_name")
                .remove("user_city")
                .remove("user_company")
                .remove("user_title")
                .remove("user_points");
        editor.commit();
    }

    public static String getUserId(Context context) {
        return PreferenceUtils.getString(context, "user_id");
    }

    public static String getPhone(Context context) {
        return PreferenceUtils.getString(context, "user_phone");
    }

    /**
     * The rebuilt profile takes name, city, company, title and points; the phone number is not set
     * on it, so read it with getPhone.
     */
    public static UserProfile getUser(Context context) {
        UserProfile user = null;
        if (getUserId(context) != null) {
            String name = PreferenceUtils.getString(context, "user_name");
            String city = PreferenceUtils.getString(context, "user_city");
            String company = PreferenceUtils.getString(context, "user_company");
            String title = PreferenceUtils.getString(context, "user_title");
            int points = PreferenceUtils.getInt(context, "user_points");
            user = new UserProfile(name, city, company, title, points);
        }
        return user;
    }
}
