/*
 * Looks up the weather station for a longitude and latitude off the main thread. doInBackground
 * calls WeatherApi.getLocation and returns null on any exception after logging it. onPostExecute
 * passes the result to deliverStation, which clears StationCache's task handle, stores a non-null
 * station and notifies the listener. StationCache.loadLocalStation creates this task after
 * cancelling any older one.
 */
package com.mirito.szqx.data;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.api.WeatherApi;

class StationLoadTask extends AsyncTask<Void, Void, StationInfo> {

    private double longitude;
    private double latitude;
    private ResultCallback listener;

    public StationLoadTask(double longitude, double latitude, ResultCallback listener) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.listener = listener;
    }

    @Override
    protected StationInfo doInBackground(Void... params) {
        StationInfo station = null;
        try {
            station = WeatherApi.getLocation(longitude, latitude);
        } catch (Exception e) {
            Logger.error(StationCache.TAG, e.getMessage(), e);
        }
        return station;
    }

    @Override
    protected void onPostExecute(StationInfo result) {
        deliverStation(result);
    }

    /**
     * Stores the loaded station and passes the result to the listener.
     */
    protected void deliverStation(StationInfo result) {
        StationCache.stationTask = null;
        if (result != null) {
            StationCache.setLocalStation(result);
        }
        if (listener != null) {
            // Unlike the city list, the listener receives the raw result, so it gets null on
            // failure rather than the previously stored station.
            listener.onResult(result);
        }
    }
}
