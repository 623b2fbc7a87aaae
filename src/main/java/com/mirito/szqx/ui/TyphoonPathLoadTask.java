/*
 * Loads the route of one typhoon by id in the background, caches it on the activity and shows it
 * as a forecast. Failures are logged and end in a toast, with nothing cached.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.api.WeatherApi;

import java.util.HashMap;
import java.util.List;

/**
 * 读取台风路径
 * 
 */
class TyphoonPathLoadTask extends AsyncTask<Void, Void, List> {

    final TyphoonActivity activity;
    private String typhoonId;

    public TyphoonPathLoadTask(TyphoonActivity activity, String typhoonId) {
        this.activity = activity;
        this.typhoonId = typhoonId;
    }

    @Override
    protected void onPreExecute() {
        activity.showLoading();
    }

    @Override
    protected List doInBackground(Void... params) {
        List result = null;
        try {
            result = WeatherApi.getTyphoonRoute(typhoonId);
        } catch (Exception e) {
            Logger.error(activity.tag, e.getMessage(), e);
        }
        return result;
    }

    @Override
    protected void onPostExecute(List result) {
        showTyphoonPath(result);
    }

    protected void showTyphoonPath(List result) {
        activity.hideLoading();
        if (result != null) {
            // The cache map is created on first use. Each successful load stores the route under
            // typhoonId and replaces any earlier entry for the same id.
            if (activity.routeCache == null) {
                activity.routeCache = new HashMap<>();
            }
            activity.routeCache.put(typhoonId, result);

            activity.showForecast(result);
        } else {
            ToastUtil.show("获取台风路径失败!");
        }
    }
}
