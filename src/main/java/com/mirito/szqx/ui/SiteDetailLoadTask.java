/*
 * Loads statistics records for one station in the background and feeds them to three adapters of
 * StatSiteDetailActivity, one each for temperature, rain and wind. On success the activity's three
 * lists are cleared and refilled by record type, and each adapter gets its list plus the largest
 * and smallest value found in it. A null result, which comes from a failed call, hides the loading
 * view and shows an error toast instead.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.DataRecord;

import java.util.List;

class SiteDetailLoadTask extends AsyncTask<Void, Void, List<DataRecord>> {

    final StatSiteDetailActivity activity;
    private String stationId;

    public SiteDetailLoadTask(StatSiteDetailActivity activity, String stationId) {
        this.activity = activity;
        this.stationId = stationId;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected List<DataRecord> doInBackground(Void... params) {
        List<DataRecord> result = null;
        try {

            result = WeatherApi.getStationStatistics(stationId);
        } catch (Exception e) {
            // Any exception is logged, and the null result leads to the error toast in
            // showSiteData.
            Logger.error("StatSiteListActivity", e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List<DataRecord> result) {
        showSiteData(result);
    }

    protected void showSiteData(List<DataRecord> result) {
        if (result != null) {
            activity.hideLoading();
            // 清空
            activity.tempItems.clear();
            activity.rainItems.clear();
            activity.windItems.clear();

            // 分类
            for (int i = 0; i < result.size(); i++) {
                String type = result.get(i).getTyper();
                if (type.equalsIgnoreCase("temp")) {
                    activity.tempItems.add(result.get(i));
                } else if (type.equalsIgnoreCase("rain")) {
                    activity.rainItems.add(result.get(i));
                } else if (type.equalsIgnoreCase("wind")) {
                    activity.windItems.add(result.get(i));
                }
            }

            // 温度
            float maxTemp = 0.0F;
            float minTemp = 0.0F;
            if (activity.tempItems.size() > 0) {
                float v = Float.parseFloat(activity.tempItems.get(0).getValue());
                maxTemp = v;
                minTemp = v;
                for (int i = 1; i < activity.tempItems.size(); i++) {
                    v = Float.parseFloat(activity.tempItems.get(i).getValue());
                    if (v > maxTemp) {
                        maxTemp = v;
                    }
                    if (v < minTemp) {
                        minTemp = v;
                    }
                }
            }
            // setRange takes the maximum first and the minimum second; rain and wind use the same
            // order.
            activity.tempAdapter.setRange(maxTemp, minTemp);
            activity.tempAdapter.setItems(activity.tempItems);
            activity.tempAdapter.notifyDataSetChanged();

            // 降水
            float maxRain = 0.0F;
            float minRain = 0.0F;
            if (activity.rainItems.size() > 0) {
                float v = Float.parseFloat(activity.rainItems.get(0).getValue());
                maxRain = v;
                minRain = v;
                for (int i = 1; i < activity.rainItems.size(); i++) {
                    v = Float.parseFloat(activity.rainItems.get(i).getValue());
                    if (v > maxRain) {
                        maxRain = v;
                    }
                    if (v < minRain) {
                        minRain = v;
                    }
                }
            }
            activity.rainAdapter.setRange(maxRain, minRain);
            activity.rainAdapter.setItems(activity.rainItems);
            activity.rainAdapter.notifyDataSetChanged();

            // 风
            float maxWind = 0.0F;
            float minWind = 0.0F;
            if (activity.windItems.size() > 0) {
                float v = Float.parseFloat(activity.windItems.get(0).getValue());
                maxWind = v;
                minWind = v;
                for (int i = 1; i < activity.windItems.size(); i++) {
                    v = Float.parseFloat(activity.windItems.get(i).getValue());
                    if (v > maxWind) {
                        maxWind = v;
                    }
                    if (v < minWind) {
                        minWind = v;
                    }
                }
            }
            activity.windAdapter.setRange(maxWind, minWind);
            activity.windAdapter.setItems(activity.windItems);
            activity.windAdapter.notifyDataSetChanged();

        } else {
            activity.hideLoading();
            ToastUtil.show(activity, R.string.site_detail_load_error);
        }
    }
}
