/*
 * Loads the user's interested cities off the main thread and publishes them through StationCache.
 * doInBackground reads the stored user id and asks WeatherApi for the city list. Any exception is
 * logged and becomes a null result. onPostExecute then hands the result to deliverCityList on the
 * main thread. StationCache keeps the running task in cityListTask, so a later request can swap
 * the listener with setListener.
 */
package com.mirito.szqx.data;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.CityInfo;

import java.util.List;

class CityListTask extends AsyncTask<Void, Void, List<CityInfo>> {

    private ResultCallback listener;

    public CityListTask(ResultCallback listener) {
        this.listener = listener;
    }

    @Override
    protected List<CityInfo> doInBackground(Void... params) {
        String userId = UserPrefs.getUserId(MyApplication.getInstance());
        List<CityInfo> cities = null;
        try {
            cities = WeatherApi.getCityIds(userId);
        } catch (Exception e) {
            Logger.error(StationCache.TAG, e.getMessage(), e);
        }
        return cities;
    }

    @Override
    protected void onPostExecute(List<CityInfo> result) {
        deliverCityList(result);
    }

    public void setListener(ResultCallback listener) {
        this.listener = listener;
    }

    /**
     * Stores the loaded list and passes the cached list to the listener.
     */
    protected void deliverCityList(List<CityInfo> cities) {
        // The shared handle is cleared first, so the next loadInterestedCities call starts a fresh
        // task instead of reusing this finished one.
        StationCache.cityListTask = null;
        // On a failed load (null) the older cached list stays in place, and the listener receives
        // that list, or null if nothing was cached.
        if (cities != null) {
            StationCache.setInterestedCities(cities);
        }
        if (listener != null) {
            listener.onResult(StationCache.getInterestedCities());
        }
    }

}
