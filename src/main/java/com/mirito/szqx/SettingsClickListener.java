/*
 * Positive button of the no-network dialog: opens the system wireless settings screen.
 */
package com.mirito.szqx;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class SettingsClickListener implements DialogInterface.OnClickListener {
    final MyApplication application;

    SettingsClickListener(MyApplication application) {
        this.application = application;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        // The intent is started from the application context rather than an activity, so the
        // new-task flag is required.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        application.startActivity(intent);
    }
}
