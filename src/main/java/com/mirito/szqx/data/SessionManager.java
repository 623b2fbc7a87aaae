/*
 * Stores one signed-in user's nickname and uuid in a private preferences file and rebuilds a user
 * object from them on request. Saving overwrites the previous pair, and only the presence of the
 * uuid key decides whether anyone counts as signed in.
 */
package com.mirito.szqx.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnelio.framework.BaseApplication;
import com.mirito.szqx.bean.XTUser;

/** The signed-in account user, kept in preferences; null when nobody signed in. */
public class SessionManager {

    private static SharedPreferences prefs() {
        return BaseApplication.getAppContext().getSharedPreferences("xt_session", Context.MODE_PRIVATE);
    }

    public static void saveUser(XTUser user) {
        // commit writes on the calling thread before returning. A null user throws here, because
        // its getters are called before anything is written.
        prefs().edit().putString("nickname", user.getNickname()).putString("uuid", user.getUuid()).commit();
    }

    public static XTUser getCurrentUser() {
        SharedPreferences prefs = prefs();
        // A user is built only when a uuid was stored; a stored pair with no nickname gives a user
        // whose nickname is null.
        return prefs.contains("uuid") ? new XTUser(prefs.getString("nickname", null), prefs.getString("uuid", null)) : null;
    }
}
