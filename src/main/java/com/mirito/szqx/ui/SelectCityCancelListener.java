/*
 * Finishes SelectCityActivity whenever the attached dialog is cancelled, so backing out of the
 * dialog also leaves the picker.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

class SelectCityCancelListener implements DialogInterface.OnCancelListener {
    
    final SelectCityActivity activity;
    
    SelectCityCancelListener(SelectCityActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
