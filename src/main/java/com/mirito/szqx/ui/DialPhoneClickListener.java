/*
 * Opens the phone dialer with a fixed number filled in when the dialog button is clicked.
 * ACTION_DIAL only shows the number and does not place the call.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class DialPhoneClickListener implements DialogInterface.OnClickListener {
    final MainActivity activity;

    DialPhoneClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri data = Uri.parse("tel:96121");
        Intent intent = new Intent(android.content.Intent.ACTION_DIAL, data);
        // The owning activity starts the dialer, so that activity stays in the back stack.
        activity.startActivity(intent);
    }
}
