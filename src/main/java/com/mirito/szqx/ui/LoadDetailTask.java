/*
 * Fetches the realtime weather, with alarms, for one station and shows it in a
 * TownWeatherFragment. onPreExecute marks the fragment as loading and shows a status message. The
 * network call runs in doInBackground, and onPostExecute clears the flag and either displays the
 * weather or reports a timeout.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.model.RealtimeWeather;

class LoadDetailTask extends AsyncTask {
    final TownWeatherFragment owner;
    private StationInfo station;

    public LoadDetailTask(TownWeatherFragment fragment, StationInfo city) {
        this.owner = fragment;
        station = city;
    }

    protected RealtimeWeather loadDetail(Void... params) {
        RealtimeWeather detail = null;
        // A null station skips the request, so the task ends with a null result and shows the
        // timeout text.
        if (station != null) {
            try {
                detail = WeatherApi.getRealtimeWeatherWithAlarms(station.getRealtimeId(), station.getStationName(), station.isSuzhou());
            } catch (Exception e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        }
        return detail;
    }

    @Override
    protected void onPreExecute() {
        owner.currentLoading = true;
        owner.statusText.setText(R.string.gprs_status);
    }

    protected void applyDetail(RealtimeWeather result) {
        // The flag is cleared before isLoading() is checked, so this task's own flag no longer
        // counts toward the loading state.
        owner.currentLoading = false;
        if (!owner.isLoading())
            owner.hideLoading();
        if (result != null) {
            // The weather is stored on the fragment before showCurrentWeather runs, which reads it
            // from there.
            owner.currentWeather = result;
            owner.showCurrentWeather();
        } else {
            owner.statusText.setText(R.string.loading_timeout);
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadDetail((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        applyDetail((RealtimeWeather) result);
    }
}
