/*
 * Ends the splash countdown by opening the next screen and closing the launch activity. onFinish
 * opens MainActivity once the "welcome_show" preference is true, and WelcomeActivity otherwise.
 * onTick does nothing.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.os.CountDownTimer;

import com.ixnelio.framework.util.PrefUtils;

class SplashTimer extends CountDownTimer {
    final LaunchActivity activity;

    SplashTimer(LaunchActivity launchActivity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = launchActivity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        Intent intent = null;
        // An unset preference counts as false here, so the welcome screen comes first.
        if (PrefUtils.getBoolean(activity, "welcome_show")) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = new Intent(activity, WelcomeActivity.class);
        }

        activity.startActivity(intent);
        // Finishing the launch activity removes it from the back stack, so Back does not return to
        // the splash.
        activity.finish();
    }
}
