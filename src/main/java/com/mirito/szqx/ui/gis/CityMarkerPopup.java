/*
 * Builds one map marker for a station: a popup view pinned to the station's coordinates with its
 * name, a background AlarmLoadTask for that station, and a menu dialog. Tapping the popup opens
 * the menu through PopupClickListener, and PopupMenuListener handles the chosen item.
 * MarkerLoadTask creates these popups and calls removePopup when a station goes off screen or out
 * of the current zoom level.
 */
package com.mirito.szqx.ui.gis;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.model.Station;

public class CityMarkerPopup{
  final String TAG = getClass().getSimpleName();

  Context context;
  private MapView mapView;

  private View popupView;
  TextView infoView;
  ProgressBar progressBar;
  ViewFlipper flipper;

  Station city;

  /**
   * The listeners hold this popup so that they can read context, city and menuDialog through
   * package access.
   */
  View.OnClickListener popupClickListener = new PopupClickListener(this);
  View.OnClickListener alarmClickListener = new PopupNavigateListener(this);

  AlertDialog menuDialog;

  public CityMarkerPopup(Context context, MapView map, Station city) {
    // On a null argument the constructor returns with every field null and nothing is shown.
    if (context == null || map == null || city == null) {
      return;
    }
    this.context = context;
    this.mapView = map;
    this.city = city;

    popupView = View.inflate(this.context, R.layout.city_popup, null);
    popupView.setOnClickListener(popupClickListener);
    showPopup();
  }

  private void showPopup() {
    Logger.debug(TAG,  "--------------addPopView------------->" + city.getName());
    if (popupView != null) {
      // Removing the view first lets showPopup run again without adding the same view twice.
      mapView.removeView(popupView);
    }

    // A station with a latitude or longitude of exactly 0 gets no map view and no alarm load, but
    // the menu dialog is still built below.
    if (city != null && city.getLatitude() != 0 && city.getLongitude() != 0) {
      MapView.LayoutParams layoutParam = new MapView.LayoutParams(
          MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, null,
          MapView.LayoutParams.BOTTOM_CENTER);
      // The map takes integer microdegrees, so a latitude of 31.319 becomes 31319000;
      // BOTTOM_CENTER puts the popup's bottom edge on that point.
      layoutParam.point = new GeoPoint((int) (city.getLatitude() * 1e6),
          (int) (city.getLongitude() * 1e6));


      TextView cityNameView = (TextView) popupView.findViewById(R.id.city_name);
      flipper = (ViewFlipper) popupView.findViewById(R.id.city_flipper);
      infoView = (TextView) popupView.findViewById(R.id.city_info);
      progressBar = (ProgressBar) popupView.findViewById(R.id.city_progress);

      cityNameView.setText(city.getName());
      mapView.addView(popupView, layoutParam);
      new AlarmLoadTask(this, 
          city.getShikuangStationId(), 
          city.getYubaoStationId(),
          city.getIsSuzhou()).execute();
    }

    // The item order in gis_menu must match indices 0 to 2 in PopupMenuListener.
    menuDialog = new AlertDialog.Builder(context).setTitle(R.string.gis_menu_title).setItems(R.array.gis_menu, new PopupMenuListener(this)).create();

  
  }

  public void removePopup() {
    if (popupView != null) {
      mapView.removeView(popupView);
    }
  }

  public Station getCity() {
    return city;
  }

}
