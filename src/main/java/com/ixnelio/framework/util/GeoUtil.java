/*
 * Geographic helpers for great-circle distance and conversion to the map library's GeoPoint.
 */
package com.ixnelio.framework.util;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoUtil {

	private static final double EARTH_RADIUS = 6378137.0;

	/** Great-circle distance in metres. */
	public static long getDistance(double lat1, double lon1, double lat2, double lon2) {
		double radLat1 = Math.toRadians(lat1);
		double radLat2 = Math.toRadians(lat2);
		double a = radLat1 - radLat2;
		double b = Math.toRadians(lon1) - Math.toRadians(lon2);
		// Haversine formula: from (0,0) to (0,1) the angle s is about 0.0174533 rad, which times
		// the radius rounds to 111319 m.
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
		return Math.round(s * EARTH_RADIUS);
	}

	public static GeoPoint toGeoPoint(double lat, double lon) {
		// GeoPoint takes microdegrees. The cast truncates toward zero, so 31.2304 gives 31230400
		// and any digits past the sixth decimal are dropped.
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}
}
