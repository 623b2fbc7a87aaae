/*
 * Negative-button handler for the region picker. It takes no action, so cancelling leaves the
 * selection unused and the dialog simply closes.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

/**
 * 城市选择Cancel
 * 
 */
class RegionPickerCancelListener implements DialogInterface.OnClickListener {

    final RegionPickerDialogFragment fragment;

    RegionPickerCancelListener(RegionPickerDialogFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }

}
