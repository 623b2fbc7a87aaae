/*
 * Runs the station map screen. onCreate starts the map manager, then lays out a map centred on
 * fixed default coordinates with a location overlay and a marker overlay. Touch release, the zoom
 * and location buttons, the refresh button and onResume all call refreshMarkers. That method
 * either starts a new MarkerLoadTask, cancelling the previous one, or clears every station popup
 * once the map is zoomed too far out.
 */
package com.mirito.szqx.ui.gis;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.map.SuzhouMarkerOverlay;
import com.mirito.szqx.ui.BaseTitleMapActivity;

import java.util.HashMap;
import java.util.Iterator;

public class GisHomeActivity extends BaseTitleMapActivity {

  /**
   * These are the map centre and the fallback view before any location is known.
   */
  private double defaultLatitude = 31.319;
  private double defaultLongitude = 120.63;

  private BMapManager mapManager;
  MapView mapView;
  MyLocationOverlay locationOverlay;
  LocationData locationData;
  /**
   * screenWidth and screenHeight are the pixel bounds that MarkerLoadTask uses on its background
   * thread to decide whether a station is on screen.
   */
  int screenWidth;
  int screenHeight;
  private MarkerLoadTask markerTask;

  /**
   * Maps station name to its popup. It is read and written only from refreshMarkers,
   * MarkerLoadTask.updateMarkers and onDestroy, all on the main thread, so all users see the
   * same map.
   */
  static ThreadLocal<HashMap<String, CityMarkerPopup>> markerCache = new ThreadLocal<HashMap<String, CityMarkerPopup>>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The manager is created and initialized before setContentView inflates the layout that holds
    // the MapView, and onDestroy destroys it.
    mapManager = new BMapManager(getApplicationContext());
    mapManager.init(null);

    setContentView(R.layout.home_layout);
    showTitle(R.string.gis_title);

    initViews();
    initMap();
  }

  private void initViews() {
    mapView = (MapView) findViewById(R.id.bmapsView);
    screenWidth = MyApplication.getDisplayMetrics().widthPixels;
    // The usable height is the display height less 50 dp; on a density of 2.0 that is 100 px.
    screenHeight = MyApplication.getDisplayMetrics().heightPixels - dpToPx(this, 50);
  }

  private void initMap() {

    mapView.setBuiltInZoomControls(true);
    // Both coordinates are converted to microdegrees, giving (31319000, 120630000).
    GeoPoint gCenter = new GeoPoint((int) (defaultLatitude * 1e6), (int) (defaultLongitude * 1e6));

    mapView.getController().setCenter(gCenter);
    mapView.getController().setZoom(10);

    locationOverlay = new MyLocationOverlay(mapView);
    locationData = new LocationData();
    locationOverlay.setData(locationData);
    mapView.getOverlays().add(locationOverlay);

    mapView.getOverlays().add(
        new SuzhouMarkerOverlay(getResources().getDrawable(R.drawable.gis_location),mapView));

    mapView.showScaleControl(true);
    // The touch listener refreshes markers after each pan or pinch ends.
    mapView.setOnTouchListener(new GisHomeTouchListener(this));
  }

  final void refreshMarkers() {
    // The task runs only above zoom 5, so a fractional zoom of 5.5 still loads markers.
    if (mapView.getZoomLevel() > 5) {
      // Only the newest task should update markers, so any task still running is cancelled first.
      if (markerTask != null) {
        markerTask.cancel(true);
      }
      markerTask = new MarkerLoadTask(this);
      markerTask.execute();
    } else {
      // Zoomed out too far: drop all station popups
      HashMap<String, CityMarkerPopup> popups = markerCache.get();
      if (popups != null) {
        Iterator<String> itr = popups.keySet().iterator();
        while (itr.hasNext()) {
          CityMarkerPopup popup = popups.get(itr.next());
          popup.removePopup();
          // Removing through the iterator keeps the loop valid while the map shrinks.
          itr.remove();
        }
      }
      // Setting null makes the next MarkerLoadTask create a fresh map.
      markerCache.set(null);
    }
  }

  /**
   * Rounds to the nearest pixel: 50 dp at a density of 1.5 is 75.5, which becomes 75.
   */
  int dpToPx(Context c, float dp) {
    float scale = c.getResources().getDisplayMetrics().density;
    return (int) (dp * scale + 0.5f);
  }

  @Override
  protected void onRefreshClick() {
    refreshMarkers();
  }

  public void onButtonClick(View v) {
    try {
      switch (v.getId()) {
      case R.id.zoomButton0:
        mapView.getController().setZoom(8);
        break;
      case R.id.zoomButton1:
        mapView.getController().setZoom(9);
        break;
      case R.id.zoomButton2:
        mapView.getController().setZoom(11);
        break;
      case R.id.zoomButton3:
        mapView.getController().setZoom(14);
        break;
      case R.id.locationButton:
        BDLocation location = LocationManager.getLastLocation();
        if (location == null) {
          // With no cached fix, the location is requested asynchronously and GisLocationCallback
          // moves the map when it arrives.
          LocationManager.requestLocation(new GisLocationCallback(this));
          break;
        }
        GeoPoint gPoint = new GeoPoint((int) (location.getLatitude() * 1e6), (int) (location.getLongitude() * 1e6));
        // Zoom 17 falls in the level-4 range that MarkerLoadTask shows.
        mapView.getController().setZoom(17);
        mapView.getController().animateTo(gPoint);
        locationData.latitude = location.getLatitude();
        locationData.longitude = location.getLongitude();
        locationOverlay.setData(locationData);
        mapView.refresh();
        break;
      }
      // This runs after every handled click, including a location request still pending, so
      // markers follow the new zoom or centre.
      refreshMarkers();
    } catch (Exception e) {
      Logger.error(TAG, "", e);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    mapView.onResume();
    // Each resume resets the zoom to 10, which shows level-2 stations.
    mapView.getController().setZoom(10);
    refreshMarkers();
  }

  @Override
  protected void onPause() {
    mapView.onPause();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The popup map is dropped before the map manager is destroyed, so no stale popups outlive the
    // screen.
    markerCache.set(null);
    mapManager.destroy();
    super.onDestroy();
  }

}
