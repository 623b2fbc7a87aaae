/*
 * Ends the whole app process when the exit dialog is confirmed. System.exit(0) stops the process
 * rather than finishing one activity.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    ExitDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        System.exit(0);
    }
}
