/*
 * Loads the seven-day day/night forecast for a town weather fragment in the background.
 * onPreExecute raises the owner's dailyLoading flag, doInBackground calls the forecast API with
 * the station's name and Suzhou flag, and onPostExecute lowers the flag, hides the shared loading
 * view when nothing else is loading, stores a non-null result and redraws. The flag is how this
 * load and the hourly one share a single loading view.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * Fetches the station forecast by name and Suzhou flag in the background and stores it as
 * dailyList.
 */
class LoadDailyListTask extends AsyncTask {
    final TownWeatherFragment owner;
    private StationInfo station;

    public LoadDailyListTask(TownWeatherFragment fragment, StationInfo city) {
        this.owner = fragment;
        station = city;
    }

    protected List loadList(Void... params) {
        List ret = null;
        // Any exception, including one from a null station, is logged and yields null.
        try {
            ret = WeatherApi.getSevenDaysForecastAsDayNight(station.getStationName(), station.isSuzhou());
        } catch (Exception e) {
            Logger.error(TownWeatherFragment.TAG, e.getMessage(), e);
        }
        return ret;
    }

    @Override
    protected void onPreExecute() {
        // The flag is raised on the main thread before the background work starts, so isLoading
        // counts this load as running from the start.
        owner.dailyLoading = true;
    }

    protected void applyList(List result) {
        // The flag is lowered before isLoading is asked; otherwise this load would count itself as
        // still running and the view would stay shown.
        owner.dailyLoading = false;
        // The shared loading view hides only when no other load is still running.
        if (!owner.isLoading())
            owner.hideLoading();
        // A null result keeps the previous list, and the forecast is redrawn either way.
        if (result != null) {
            owner.dailyList = result;
        }
        owner.showDailyForecast();
        // Today's forecast brings the weather code of the local observation, whichever arrives first.
        owner.publishRealState();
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
