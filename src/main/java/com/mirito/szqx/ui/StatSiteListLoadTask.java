/*
 * First stage of loading the station list. It fetches the child cities of a fixed parent id in the
 * background, then hands the list to StatSiteChildLoadTask, which loads each city's own children
 * and fills the adapter.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * 下载城市列表
 * 
 * 
 */
class StatSiteListLoadTask extends AsyncTask<Void, Void, List<Station>> {

    final StatSiteListActivity activity;
    
    StatSiteListLoadTask(StatSiteListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected List<Station> doInBackground(Void... params) {
        List<Station> result = null;
        try {

            result = WeatherApi.getChildCities("1412");
        } catch (Exception e) {
            Logger.error("StatSiteListActivity", e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<Station> result) {
        showCityList(result);
    }

    protected void showCityList(List<Station> result) {
        if (result != null) {
            // groups is set before the second task starts, and that task receives the same list
            // object. On a null result no second task runs and only a toast is shown.
            activity.groups = result;
            new StatSiteChildLoadTask(activity, activity.groups).execute();
        } else {
            ToastUtil.show(activity, R.string.station_load_error);
        }
    }
}
