// Stand-in for the microblog SDK: signs in by an OAuth token redirect and keeps statuses, comments and favourites in memory.
package com.microblog;

import android.content.Context;
import android.content.SharedPreferences;

public class TokenStore {
    private static final String PREFS = "microblog_token";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void save(AccessToken token, Context context) {
        prefs(context).edit().putString("access_token", token.getToken())
                .putLong("expires_time", token.getExpiresTime()).commit();
    }

    public static boolean isAuthorized(Context context) {
        SharedPreferences prefs = prefs(context);
        return prefs.getString("access_token", null) != null
                && prefs.getLong("expires_time", 0) > System.currentTimeMillis();
    }

    public static void logout(Context context) {
        prefs(context).edit().clear().commit();
    }
}
