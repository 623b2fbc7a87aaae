/*
 * Writes a TownWeatherFragment's status line once a nearby city station is located. It prefixes
 * the current weather time with the distance from the last known position to that station, or with
 * the location accuracy radius when no station was found. Any exception in this work is caught and
 * logged, so a failure leaves the status text unchanged.
 */
package com.mirito.szqx.ui;

import com.baidu.location.BDLocation;
import com.ixnelio.framework.util.GeoUtil;
import com.ixnelio.framework.util.StringUtil;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.model.Station;
import com.mirito.szqx.ui.gis.OnCityLocatedListener;

class DistanceUpdater implements OnCityLocatedListener {
    final TownWeatherFragment owner;

    DistanceUpdater(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onCityLocated(Station result) {
        try {
            String distanceText = "";
            if (result != null) {
                BDLocation location = LocationManager.getLastLocation();
                // The distance is a whole number; the units below assume meters.
                long distance = GeoUtil.getDistance(location.getLatitude(), location.getLongitude(), 
                        result.getLatitude(), result.getLongitude());
                String unit = "米";
                // Distances of 1000 or more switch to kilometres, and integer division truncates:
                // 2500 becomes 2 公里, while 999 stays 999 米.
                if (distance >= 1000) {
                    distance = distance/1000;
                    unit = "公里";
                }
                distanceText = owner.getString(R.string.distance_staion_format, distance, unit);
            } else {
                BDLocation location = LocationManager.getLastLocation();
                // Without a last location the prefix stays empty and only the time is shown.
                if (location != null) {
                    int radius = (int)location.getRadius();
                    distanceText = owner.getString(R.string.location_error_format, radius); 
                } 
            }
            // The status line is written only when the current weather has a non-empty time, so
            // the distance alone is never shown.
            if (StringUtil.isNotEmpty(owner.currentWeather.getTime())) {
                owner.statusText.setText(distanceText + owner.currentWeather.getTime() );
            }
        } catch (Exception e) {
            Logger.error(TownWeatherFragment.TAG, "", e);
        }
        
    }
}
