/*
 * Loads the alert bundle off the UI thread for AlertListFragment. onPreExecute shows the spinner,
 * doInBackground calls loadAlerts, and onPostExecute passes the result to onLoaded on the UI
 * thread.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.AlertBundle;

class LoadAlertsTask
        extends AsyncTask<Void, Void, AlertBundle> {

    final AlertListFragment owner;

    LoadAlertsTask(AlertListFragment owner) {
        this.owner = owner;
    }

    protected AlertBundle loadAlerts(Void... params) {
        AlertBundle alarmBundle = null;
        try {
            alarmBundle = WeatherApi.getXinhaoAlarms();


        } catch (Exception e) {
            // Any failure is logged and becomes a null result.
            Logger.error(AlertListFragment.TAG, e.getMessage(), e);
        }
        return alarmBundle;
    }

    protected void onLoaded(AlertBundle bundle) {
        owner.hideLoading();
        // A null result keeps the previous bundle and skips updateList.
        if (bundle != null) {
            owner.alertGroups = bundle;
            owner.updateList();
        }
    }

    @Override
    protected AlertBundle doInBackground(Void... params) {
        return loadAlerts(params);
    }

    @Override
    protected void onPostExecute(AlertBundle result) {
        onLoaded(result);
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }
}
