/*
 * Receives a requested location fix and applies it to GisHomeActivity the same way as that
 * activity's location button: the map zooms to 17, animates to the fix and updates the location
 * overlay. A null location is ignored.
 */
package com.mirito.szqx.ui.gis;

import com.baidu.location.BDLocation;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirito.szqx.image.LocationCallback;

class GisLocationCallback implements LocationCallback{
  
  final GisHomeActivity activity;

  GisLocationCallback(GisHomeActivity activity){
    this.activity = activity;
  }

  @Override
  public void onLocationReceived(BDLocation location) {
    if (location != null) {
      GeoPoint gPoint = new GeoPoint((int) (location.getLatitude() * 1e6),
          (int) (location.getLongitude() * 1e6));
      activity.mapView.getController().setZoom(17);
      activity.mapView.getController().animateTo(gPoint);
      activity.locationData.latitude = location.getLatitude();
      activity.locationData.longitude = location.getLongitude();
      activity.locationOverlay.setData(activity.locationData);
      // Unlike the button path, this path does not call refreshMarkers.
      activity.mapView.refresh();
    }
  }
}
