/*
 * Loads the near-term forecast list for a town weather fragment in the background, fetched by the
 * station's realtime id. onPreExecute raises the owner's hourlyLoading flag, and onPostExecute
 * lowers it, hides the shared loading view once no other load is running, stores a non-null result
 * and redraws the hourly forecast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * Fetches the forecast list by the station's realtime id in the background and stores it as
 * hourlyList.
 */
class LoadHourlyListTask extends AsyncTask {
    final TownWeatherFragment owner;
    private StationInfo station;

    public LoadHourlyListTask(TownWeatherFragment fragment, StationInfo city) {
        this.owner = fragment;
        station = city;
    }

    protected List loadList(Void... params) {
        List ret = null;
        // A null station or a failed request yields null.
        if (station != null) {
            try {
                ret = WeatherApi.get12Forecast(station.getRealtimeId());
            } catch (Exception e) {
                Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
            }
        }

        return ret;
    }

    @Override
    protected void onPreExecute() {
        // The flag is raised on the main thread before the background work starts, so isLoading
        // counts this load as running from the start.
        owner.hourlyLoading = true;
    }

    protected void applyList(List result) {
        // The flag is lowered before isLoading is asked; otherwise this load would count itself as
        // still running and the loading view would stay shown.
        owner.hourlyLoading = false;
        // The shared loading view hides only when isLoading reports that no other load is still
        // running.
        if (!owner.isLoading())
            owner.hideLoading();
        // A null result keeps the previous list, and the forecast is redrawn either way.
        if (result != null) {
            owner.hourlyList = result;
        }
        owner.showHourlyForecast();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadList((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        // loadList returns only a List or null, so this cast cannot fail.
        applyList((List) result);
    }
}
