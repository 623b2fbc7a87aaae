/*
 * Loads the station markers that fit the current map view. doInBackground takes the station list,
 * keeps the stations whose level matches the zoom and that project inside screenWidth by
 * screenHeight, and returns them. onPostExecute then works on the main thread with the shared
 * markerCache map: it removes popups that no longer fit and adds a popup for each new visible
 * station.
 */
package com.mirito.szqx.ui.gis;

import android.graphics.Point;
import android.os.AsyncTask;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.model.Station;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

class MarkerLoadTask extends AsyncTask<Void, Void, List<Station>> {

  final GisHomeActivity activity;
  /**
   * Checked in the loop so an early exit returns the stations collected so far; no shown code sets
   * it false.
   */
  private boolean running = true;

  MarkerLoadTask(GisHomeActivity activity){
    this.activity = activity;
  }
  /**
   * Runs on the main thread and is the only place that creates markerCache's map. A failure part
   * way is logged and leaves the map partly updated.
   */
  protected void updateMarkers(List<Station> visibleCities) {
    super.onPostExecute(visibleCities);
    activity.hideLoading();
    try {
      HashMap<String, CityMarkerPopup> popups = GisHomeActivity.markerCache.get();
      if (popups != null) {
        Iterator<String> itr = popups.keySet().iterator();

        // Existing popups are checked against the map view's real size, while loadVisibleCities
        // uses the screen bounds stored in the activity.
        int width = activity.mapView.getWidth();
        int height = activity.mapView.getHeight();

        // Remove popups whose level no longer matches the zoom or that left the screen
        while (itr.hasNext()) {
          CityMarkerPopup popup = popups.get(itr.next());
          Station city = popup.getCity();
          // The float zoom is truncated, so 8.7 counts as 8 and keeps level 1, and 5.5 counts as 5.
          int level = (int) activity.mapView.getZoomLevel();
          if (level >= 5 && level < 9) {
            if (city.getLevel() != 1) {
              popup.removePopup();
              itr.remove();
              continue;
            }
          } else if (level >= 9 && level < 11) {
            if (city.getLevel() != 2) {
              popup.removePopup();
              itr.remove();
              continue;
            }
          } else if (level >= 11 && level < 14) {
            if (city.getLevel() != 3) {
              popup.removePopup();
              itr.remove();
              continue;
            }
          } else if (level >= 14) {
            if (city.getLevel() != 4) {
              popup.removePopup();
              itr.remove();
              continue;
            }
          }

          Projection p = activity.mapView.getProjection();

          // Without a projection, a popup is kept after passing the level check.
          if (p != null) {
            GeoPoint gPoint = new GeoPoint((int) (city.getLatitude() * 1e6),
                (int) (city.getLongitude() * 1e6));
            Point poi = new Point();
            p.toPixels(gPoint, poi);
            // A point exactly on an edge, such as x equal to width, is still on screen.
            if (poi.x < 0 || poi.x > width || poi.y < 0 || poi.y > height) {
              popup.removePopup();
              itr.remove();
            }
          }
        }
      } else {
        // On the first run after markerCache was cleared, nothing needs pruning, so an empty map
        // is stored and filled below.
        popups = new HashMap<String, CityMarkerPopup>();
        GisHomeActivity.markerCache.set(popups);
      }

      // A null list means loading failed, and only the pruning above takes effect.
      if (visibleCities != null) {
        for (int i = 0; i < visibleCities.size(); i++) {
          Station c = visibleCities.get(i);
          // Popups are keyed by station name, so a station whose name is already present, even a
          // different station, gets no second popup.
          if (c != null && !popups.containsKey(c.getName())) {
            CityMarkerPopup popup = new CityMarkerPopup(
                activity, activity.mapView, c);
            popups.put(c.getName(), popup);
          }
        }
      }
    } catch (Exception e) {
      Logger.error(GisHomeActivity.TAG, "", e);
    }
  }

  /**
   * Runs off the main thread. It returns null only when loadCities fails, and an exception during
   * filtering is logged and returns the partial list.
   */
  protected List<Station> loadVisibleCities(Void... params) {
    List<Station> visibleCities = CityListHelper.loadCities(activity);
    if (visibleCities != null) {
      try {
        int width = activity.screenWidth;
        int height = activity.screenHeight;

        Iterator<Station> itr = visibleCities.iterator();
        // The iterator still walks the copy from loadCities, while visibleCities now collects the
        // matches.
        visibleCities = new ArrayList<Station>();

        while (itr.hasNext()) {
          
          if(!running) return visibleCities;
          
          Station city = itr.next();
          // Each zoom range shows only the stations of the matching level
          int level = (int) activity.mapView.getZoomLevel();
          if (level >= 5 && level < 9) {
            if (city.getLevel() != 1) {
              continue;
            }
          } else if (level >= 9 && level < 11) {
            if (city.getLevel() != 2) {
              continue;
            }
          } else if (level >= 11 && level < 14) {
            if (city.getLevel() != 3) {
              continue;
            }
          } else if (level >= 14) {
            if (city.getLevel() != 4) {
              continue;
            }
          }

          Projection p = activity.mapView.getProjection();
          GeoPoint gPoint = new GeoPoint((int) (city.getLatitude() * 1e6),
              (int) (city.getLongitude() * 1e6));
          Point poi = new Point();
          p.toPixels(gPoint, poi);
          // Stations inside the bounds, edges included, are kept in their sorted order.
          if (poi.x >= 0 && poi.x <= width && poi.y >= 0 && poi.y <= height) {
            visibleCities.add(city);
          }
        }
      } catch (Exception e) {
        Logger.error(GisHomeActivity.TAG,  "",e);
      }
    }
    return visibleCities;
  }

  @Override
  protected List<Station> doInBackground(Void... params) {
    return loadVisibleCities(params);
  }

  @Override
  protected void onPostExecute(List<Station> result) {
    updateMarkers(result);
  }

  @Override
  protected void onPreExecute() {
    activity.showLoading();
  }
}
