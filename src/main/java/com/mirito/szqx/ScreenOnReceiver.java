/*
 * Receives the screen-on broadcasts that the application registers at startup, and each time
 * starts the alarm service through AlertServiceManager with the receiving context.
 */
package com.mirito.szqx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirito.szqx.alarm.AlertServiceManager;

class ScreenOnReceiver extends BroadcastReceiver {

    final MyApplication application;

    ScreenOnReceiver(MyApplication application) {
        super();
        this.application = application;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AlertServiceManager.startAlarmService(context);
    }
}
