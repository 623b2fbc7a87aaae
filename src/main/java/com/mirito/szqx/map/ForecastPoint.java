/*
 * Adds a wind speed to the map library's integer-coordinate point, so each point of a storm track
 * can carry its strength. The two-argument constructor leaves the speed at 0 until setWindSpeed is
 * called.
 */
package com.mirito.szqx.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * A point of a storm track with the wind speed there.
 */
public class ForecastPoint extends GeoPoint {

    private float windSpeed;

    /**
     * Coordinates are degrees times one million; e.g. 31.3 degrees is passed as 31300000.
     */
    public ForecastPoint(int latitudeE6, int longitudeE6, float windSpeed) {
        super(latitudeE6, longitudeE6);
        this.windSpeed = windSpeed;
    }

    public ForecastPoint(int latitudeE6, int longitudeE6) {
        super(latitudeE6, longitudeE6);
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }
}
