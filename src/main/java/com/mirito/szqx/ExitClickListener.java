/*
 * Handles the negative button of the no-network dialog by finishing the activity passed in at
 * construction; the dialog and the button index are not used.
 */
package com.mirito.szqx;

import android.app.Activity;
import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final MyApplication application;

    private final Activity activity;

    ExitClickListener(MyApplication application, Activity activity) {
        this.application = application;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
