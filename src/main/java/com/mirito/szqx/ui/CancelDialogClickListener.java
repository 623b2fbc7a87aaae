/*
 * Lets the user close a dialog without further action, because onClick here does nothing. It keeps
 * the MainActivity it was given but never uses it.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    CancelDialogClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
