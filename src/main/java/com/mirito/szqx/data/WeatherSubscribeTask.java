/*
 * Uploads the cached interested cities as a subscription for the current user and shows the
 * outcome as a toast. doInBackground builds two parallel arrays from StationCache's list, one of
 * city ids and one of expiry times. It sends them with the stored user id to WeatherApi.attention.
 * A null list or any exception yields false, and onPostExecute shows the failure or success toast.
 */
package com.mirito.szqx.data;

import android.content.Context;
import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.StringUtils;
import com.ixnelio.framework.view.ToastUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.CityInfo;

import java.util.List;

class WeatherSubscribeTask extends AsyncTask<Void, Void, Boolean> {

    private Context context;

    public WeatherSubscribeTask(Context context) {
        this.context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        boolean result = false;
        List<CityInfo> cities = StationCache.getInterestedCities();
        if (cities != null) {
            int length = cities.size();
            String[] city = new String[length];
            String[] time = new String[length];
            // Both arrays share the index, so city[i] and time[i] describe the same city.
            for (int i = 0; i < length; i++) {
                CityInfo info = cities.get(i);
                city[i] = info.getCityId();
                String expireTime = info.getExpireTime();
                // A null or empty expiry time is sent as "-1". For example, times "t" and ""
                // become {"t", "-1"}.
                time[i] = StringUtils.isNotEmpty(expireTime) ? expireTime : "-1";
            }
            try {
                result = WeatherApi.attention(city, time, UserPrefs.getUserId(context));
            } catch (Exception e) {
                Logger.error(StationCache.TAG, e.getMessage(), e);
            }
        }
        return result;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showResult(result);
    }

    protected void showResult(Boolean result) {
        // result is never null here, since doInBackground always returns a boxed primitive.
        if (!result) {
            ToastUtils.show(context, R.string.cloud_mgr_failed);
        } else {
            ToastUtils.show(context, R.string.cloud_mgr_succ);
        }
    }

}
