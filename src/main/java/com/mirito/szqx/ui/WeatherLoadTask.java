/*
 * Fetches the day/night forecast list for one CityInfo off the UI thread and caches the first
 * entry in StationCache's weather map under the city id. showWeather then draws it into whichever
 * views in the list carry this city's tags, so it reaches the row even if that row was rebound. A
 * failed load is cached as null, so the adapter does not retry.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.DailyForecast;

import java.util.List;

/**
 * 天气加载器
 */
class WeatherLoadTask extends AsyncTask<Void, Void, List> {

    private CityInfo         item;
    final WeatherListAdapter adapter;

    public WeatherLoadTask(WeatherListAdapter adapter, CityInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    protected List loadWeather(Void... params) {
        List forecasts = null;
        try {
            forecasts = WeatherApi.getSevenDaysForecastAsDayNight(
                    item.getYubaoStationId(), item.isSuzhou());
        } catch (Exception e) {
            // Exceptions are logged and yield null, which showWeather records as a failed load.
            Logger.error(CityInterestedActivity.TAG, e.getMessage(), e);
        }
        return forecasts;
    }

    protected void showWeather(List result) {
        ProgressBar progress = (ProgressBar) adapter.listView
                .findViewWithTag("progress_" + item.getCityId());
        if (progress != null)
            progress.setVisibility(View.GONE);
        if (result != null) {
            // The first element is cached before drawing, so later binds by WeatherListAdapter
            // draw it without a new request.
            DailyForecast forecast = (DailyForecast) result.get(0);
            StationCache.getWeatherMap().put(item.getCityId(), forecast);
            ImageView iconView = (ImageView) adapter.listView
                    .findViewWithTag("icon_" + item.getCityId());
            TextView tempView = (TextView) adapter.listView.findViewWithTag("temp_"
                    + item.getCityId());
            // These views are null when no row currently carries this city's tags, for example
            // after scrolling; the cached forecast is used on the next bind.
            if (iconView != null) {
                iconView.setImageDrawable(StationCache.loadDrawable(adapter.context,
                        "d" + forecast.getTempIconDay()));
            }
            if (tempView != null) {
                tempView.setText(forecast.getTempLow() + "~"
                        + forecast.getTempHigh() + "℃");
            }
        } else {
            StationCache.getWeatherMap().put(item.getCityId(), null);
        }
    }

    @Override
    protected List doInBackground(Void... params) {
        return loadWeather(params);
    }

    @Override
    protected void onPostExecute(List result) {
        showWeather(result);
    }
}
