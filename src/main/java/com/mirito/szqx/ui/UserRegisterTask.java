/*
 * Registers a new account through WeatherApi.register in the background, with a progress dialog
 * shown meanwhile. The work is split into register and onRegistered, which doInBackground and
 * onPostExecute call. Success means a non-null profile with code 2000: it saves the login name and
 * profile via UserPrefs.saveUserInfo and closes the activity with RESULT_OK. Otherwise an error
 * toast is shown.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.UserPrefs;
import com.mirito.szqx.model.UserProfile;

class UserRegisterTask extends AsyncTask<Void, Void, UserProfile> {

    private String loginName, password, name, company, title, city;
    final UserRegisterActivity activity;

    public UserRegisterTask(UserRegisterActivity activity, String loginName,
            String password, String name, String company, String title,
            String city) {
        this.activity = activity;
        this.loginName = loginName;
        this.password = password;
        this.name = name;
        this.company = company;
        this.title = title;
        this.city = city;
    }

    protected UserProfile register(Void... params) {
        UserProfile profile = null;
        try {
            // An exception is logged and returns null, which onRegistered treats as a generic
            // error.
            profile = WeatherApi.register(loginName, password, name, company,
                    title, city);
        } catch (Exception e) {
            Logger.error(BaseTitleActivity.TAG, e.getMessage(), e);
        }

        return profile;
    }

    protected void onRegistered(UserProfile profile) {
        // Dismissed first, so the dialog closes on both success and failure.
        activity.dismissProgressDialog();
        
        if (profile != null && profile.getCode() == 2000) {
            ToastUtil
                    .show(activity,
                            R.string.register_success);
            UserPrefs.saveUserInfo(activity, loginName, profile);
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A null profile shows the plain error string; otherwise the server's result text is
            // put into the format string.
            String message = profile == null ? activity.getString(R.string.register_error):activity.getString(R.string.register_error_fmt,profile.getResult());
            ToastUtil.show(activity, message);
        }
    }

    @Override
    protected UserProfile doInBackground(Void... params) {
        return register(params);
    }

    @Override
    protected void onPostExecute(UserProfile result) {
        onRegistered(result);
    }

    @Override
    protected void onPreExecute() {
        activity.showProgressDialog();
    }

}
