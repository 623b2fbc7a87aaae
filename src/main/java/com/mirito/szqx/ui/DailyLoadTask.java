/*
 * Fetches the seven-day forecast for a town on a background thread and renders it into the owning
 * ForecastFragment. onPreExecute shows the loading state. doInBackground returns the list, or null
 * after logging when WeatherApi throws. onPostExecute hides the loading state either way and, on
 * success, stores the list, calls showDaily and starts a HourlyLoadTask, so hourly data loads only
 * after daily data succeeds.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * 加载每日预报图表的后台线程.
 */
class DailyLoadTask extends AsyncTask<Void, Integer, List> {

    private StationInfo town;
    final ForecastFragment owner;

    public DailyLoadTask(ForecastFragment owner, StationInfo town) {
        this.owner = owner;
        this.town = town;
    }

    protected List fetchDaily(Void... params) {
        List daily = null;
        try {
            daily = WeatherApi.getSevenDaysForecast(town.getStationName(), town.isSuzhou());
        } catch (Exception e) {
            Logger.log("ForecastFragment", e.getMessage(), e);
        }
        return daily;
    }

    protected void showDaily(List daily) {
        owner.hideLoading();
        owner.progressView.setVisibility(View.GONE);
        if (daily != null) {
            owner.dailyList = daily;
            owner.showDaily();

            new HourlyLoadTask(owner, town).execute();
        }
    }

    @Override
    protected List doInBackground(Void... params) {
        return fetchDaily(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showDaily(result);
    }

    @Override
    protected void onPreExecute() {
        owner.showLoading();
    }
}
