/*
 * Second stage of loading the station list. For each city from StatSiteListLoadTask, it fetches
 * child stations when the city reports having any and stores them in the activity's cityRenameMap
 * under the city name. On success the map is saved to StringCache and set as the adapter's groups;
 * on failure a toast is shown.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringCache;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * 下载各城市的子站点
 * 
 */
class StatSiteChildLoadTask extends AsyncTask<Void, Void, Boolean> {

    final StatSiteListActivity activity;
    private List<Station> cities;

    public StatSiteChildLoadTask(StatSiteListActivity activity, List<Station> cities) {
        this.activity = activity;
        this.cities = cities;
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        try {

            for (int i = 0; i < cities.size(); i++) {
                // Cities without children still get an entry, mapped to null. A repeated city name
                // overwrites the earlier entry.
                if (cities.get(i).isHasChild()) {
                    List<Station> children = WeatherApi.getChildCities(cities.get(i).getStationId());
                    activity.cityRenameMap.put(cities.get(i).getName(), children);
                } else {
                    activity.cityRenameMap.put(cities.get(i).getName(), null);
                }
            }

        } catch (Exception e) {
            // The first exception stops the loop, leaving the map partly filled, and the task
            // reports failure.
            Logger.error("StatSiteListActivity", e.getMessage(), e);
            return false;
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showChildrenResult(result);
    }

    protected void showChildrenResult(Boolean result) {
        if (result) {
            activity.hideLoading();
            StringCache.save(activity, activity.cityRenameMap, "extra_city_list_rename");
            activity.cityAdapter.setGroups(activity.cityRenameMap);
            activity.cityAdapter.notifyDataSetChanged();
        } else {
            ToastUtil.show(activity, R.string.station_load_error);
        }
    }
}
