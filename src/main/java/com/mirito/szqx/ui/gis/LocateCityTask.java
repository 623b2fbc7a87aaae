/*
 * Looks up a station by id on a background thread and passes the result to an
 * OnCityLocatedListener on the main thread.
 */
package com.mirito.szqx.ui.gis;

import android.content.Context;
import android.os.AsyncTask;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.ixnelio.framework.util.GeoUtil;
import com.mirito.szqx.model.Station;

import java.util.List;

/**
 * Finds a station by comparing cityId with getStationId, then returns a copy with coordinates
 * converted by GeoUtil.toGeoPoint.
 */
public class LocateCityTask extends AsyncTask<Void, Void, Station> {

  Context context;
  OnCityLocatedListener listener;
  String cityId;

  public LocateCityTask(Context context, String cityId,
      OnCityLocatedListener listener) {
    this.context = context;
    this.listener = listener;
    this.cityId = cityId;
  }

  /**
   * Every entry is checked, so when several stations share the id, the last one whose GeoPoint
   * conversion succeeds wins. The result is null if nothing matches.
   */
  protected Station findCity(Void... params) {
    Station city = null;
    List<Station> cities = CityListHelper.loadCities(context);
    if (cities != null) {
      for (int i = 0; i < cities.size(); i++) {
        if (cityId.equals(cities.get(i).getStationId())) {
          Station c = cities.get(i);
          GeoPoint gPoint = GeoUtil.toGeoPoint(c.getLatitude(), c.getLongitude());
          if (gPoint != null) {
            // Copying keeps the cached Station objects, which the list copy still shares,
            // unchanged when the coordinates are replaced.
            city = c.copy();
            // Converts microdegrees back to degrees; 31319000 gives about 31.319.
            city.setLatitude(1.0f * gPoint.getLatitudeE6() / 1e6);
            city.setLongitude(1.0f * gPoint.getLongitudeE6() / 1e6);
          }
        }
      }
    }
    return city;
  }

  protected void deliverResult(Station city) {
    super.onPostExecute(city);
    if (listener != null) {
      // The listener is also called with null when no station was found.
      listener.onCityLocated(city);
    }
  }

  @Override
  protected Station doInBackground(Void... params) {
    return findCity(params);
  }

  @Override
  protected void onPostExecute(Station result) {
    deliverResult(result);
  }
}
