// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.platform.comapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Projection {
    private final GeoPoint center;
    private final double pixelsPerE6;
    private final int width;
    private final int height;

    public Projection(GeoPoint center, float zoom, int width, int height) {
        this.center = center;
        this.pixelsPerE6 = 256 * Math.pow(2, zoom) / 360 / 1e6;
        this.width = width;
        this.height = height;
    }

    public Point toPixels(GeoPoint point, Point out) {
        out.x = width / 2 + (int) Math.round((point.getLongitudeE6() - center.getLongitudeE6()) * pixelsPerE6);
        // Latitude maps linearly here, like longitude; Baidu's map uses a Mercator projection.
        out.y = height / 2 - (int) Math.round((point.getLatitudeE6() - center.getLatitudeE6()) * pixelsPerE6);
        return out;
    }
}
