/*
 * Runs the verification-code request for UserLoginActivity off the UI thread. onPreExecute shows
 * the loading view, and doInBackground calls WeatherApi.getValidCode with the phone and password.
 * onPostExecute hides the loading view and shows a toast with the outcome. Any exception in the
 * request is logged and becomes a null result, so the user sees it as the unknown-error toast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.UserProfile;

/**
 * 注册
 * 
 */
class VerifyCodeTask extends AsyncTask<Void, Void, UserProfile> {

    final UserLoginActivity activity;
    private String phone;
    private String password;

    public VerifyCodeTask(UserLoginActivity activity, String phone, String password) {
        this.activity = activity;
        this.phone = phone;
        this.password = password;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected UserProfile doInBackground(Void... params) {
        UserProfile result = null;
        try {
            // On success nothing is saved and the activity stays open.
            result = WeatherApi.getValidCode(phone, password);
        } catch (Exception e) {
            Logger.error(UserLoginActivity.TAG, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(UserProfile result) {
        onRegisterResult(result);
    }

    protected void onRegisterResult(UserProfile result) {
        activity.hideLoading();
        // Uses the same success rule as login: only code 2000 succeeds. A null result shows the
        // unknown-error message.
        if (result != null && result.getCode() == 2000) {
            ToastUtil.show(activity, R.string.register_success);
        } else {
            // R.string.register_error_code is formatted with the result value the server returned.
            ToastUtil.show(activity, result != null ? activity.getString(R.string.register_error_code,
                    result.getResult()) : activity.getString(R.string.register_error_unknow));
        }
    }
}
