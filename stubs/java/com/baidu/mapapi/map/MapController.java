// Stand-in for the Baidu map SDK: holds state, draws nothing.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private final MapView mapView;
    GeoPoint center = new GeoPoint(39915000, 116404000);
    float zoom = 12;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        center = point;
        mapView.requestLayout();
    }

    public void setZoom(float level) {
        zoom = level;
        mapView.requestLayout();
    }

    /**
     * Jumps straight to the point, unlike the Baidu SDK, which animates the move.
     */
    public void animateTo(GeoPoint point) {
        setCenter(point);
    }
}
