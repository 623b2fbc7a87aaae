/*
 * Handles a dialog's cancel button by doing nothing, which leaves the owner's city list and its
 * changed flag untouched.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

/**
 * Cancel button is selected
 */
class CityCancelListener implements DialogInterface.OnClickListener {

    final CityInterestedActivity owner;

    CityCancelListener(CityInterestedActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
