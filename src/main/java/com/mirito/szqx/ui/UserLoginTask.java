/*
 * Sends the name, phone number and verification code to WeatherApi.verifyCode in the background
 * and handles the reply on the UI thread. Success means a non-null profile with code 2000: it
 * saves the phone and profile to UserPrefs and closes the activity with RESULT_OK, which
 * UserProfileFragment uses to refresh.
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

/**
 * 登录
 * 
 */
class UserLoginTask extends AsyncTask<Void, Void, UserProfile> {

    final UserLoginActivity activity;
    private String name;
    private String phoneNum;
    private String validCode;

    public UserLoginTask(UserLoginActivity activity, String name, String phoneNum, String validCode) {
        this.activity = activity;
        this.name = name;
        this.phoneNum = phoneNum;
        this.validCode = validCode;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected UserProfile doInBackground(Void... params) {
        UserProfile result = null;
        try {
            // An exception is logged and yields null, which is handled below as an unknown error.
            result = WeatherApi.verifyCode(name, phoneNum, validCode);
        } catch (Exception e) {
            Logger.error(UserLoginActivity.TAG, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(UserProfile result) {
        onLoginResult(result);
    }

    protected void onLoginResult(UserProfile result) {
        activity.hideLoading();
        if (result != null && result.getCode() == 2000) {
            ToastUtil.show(activity, R.string.login_success);
            UserPrefs.save(activity, phoneNum, result);

            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            // A non-null reply with another code shows its result text inside the error message; a
            // null reply shows the generic unknown-error string.
            ToastUtil.show(activity, result != null ? activity.getString(R.string.login_error_code, result.getResult())
                    : activity.getString(R.string.login_error_unknow));
        }
    }
}
