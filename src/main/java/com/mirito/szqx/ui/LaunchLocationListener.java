/*
 * Starts a station lookup for the launch screen once a position is known. Invalid locations are
 * ignored.
 */
package com.mirito.szqx.ui;

import com.baidu.location.BDLocation;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.image.LocationCallback;
import com.mirito.szqx.image.LocationManager;

class LaunchLocationListener implements LocationCallback {
    final LaunchActivity activity;

    LaunchLocationListener(LaunchActivity launchActivity) {
        this.activity = launchActivity;
    }

    @Override
    public void onLocationReceived(BDLocation location) {
        if (LocationManager.isValidLocation(location)) {
            // No callback is passed, so nothing on the launch screen waits on this lookup.
            // Longitude comes before latitude in this call.
            StationCache.loadLocalStation(location.getLongitude(), location.getLatitude(), null);
        }

    }
}
