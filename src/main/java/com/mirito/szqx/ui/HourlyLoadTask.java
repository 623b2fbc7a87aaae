/*
 * Fetches the day/night split of the seven-day forecast for a town on a background thread and
 * fills the owning ForecastFragment's hourly rows. Exceptions from WeatherApi are logged and turn
 * into a null result. The loading state and progress view are hidden either way, and only a
 * non-null list is stored and shown. DailyLoadTask starts this after a successful daily load.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * 加载预报详情的后台线程.
 */
class HourlyLoadTask extends AsyncTask<Void, Integer, List> {

    private StationInfo town;
    final ForecastFragment owner;

    public HourlyLoadTask(ForecastFragment owner, StationInfo town) {
        this.owner = owner;
        this.town = town;
    }

    protected List fetchHourly(Void... params) {
        List hourly = null;
        try {
            hourly = WeatherApi.getSevenDaysForecastAsDayNight(town.getStationName(), town.isSuzhou());
        } catch (Exception e) {
            Logger.log("ForecastFragment", e.getMessage(), e);
        }
        return hourly;
    }

    protected void showHourly(List hourly) {
        owner.hideLoading();
        owner.progressView.setVisibility(View.GONE);
        if (hourly != null) {
            owner.hourlyList = hourly;
            owner.showHourly();
        }
    }

    @Override
    protected List doInBackground(Void... params) {
        return fetchHourly(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showHourly(result);
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }
}
