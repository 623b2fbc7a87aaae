/*
 * Holds the station list in a static cache and starts station lookups. loadCities parses the list
 * once from a stored file or the bundled asset, sorts it with CityComparator, and then hands each
 * caller its own ArrayList copy of the cache. locateCity keeps at most one LocateCityTask running.
 */
package com.mirito.szqx.ui.gis;

import android.content.Context;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.FileUtils;
import com.ixnelio.framework.util.PrefUtils;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.model.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;

public class CityListHelper {

  private static final String TAG = CityListHelper.class.getSimpleName();

  /**
   * Stays null until a load succeeds, so a failed load is retried on the next call.
   */
  private static List<Station> cachedCities = null;

  private static LocateCityTask locateTask;

  public static List<Station> loadCities(Context c) {
    List<Station> result = null;
    if (cachedCities != null) {
      // Each caller gets a new list and can reorder or drop entries without touching the cache,
      // although the Station objects themselves are shared.
      result = new ArrayList<Station>(cachedCities);
    } else {
      try {
        String json = null;

        // Use the stored city list only when its version is above the bundled "1"
        int oldVersion = "1".compareTo(PrefUtils.getString(c, "gis_version",
            "1"));
        // The check is a String comparison, not a numeric one. Stored "2" or "10" gives a negative
        // result and selects the file, while "0.9" or the default "1" keeps the asset.
        if (oldVersion < 0 && FileUtils.exists(c, "gis_city")) {
          json = FileUtils.read(c, "gis_city");
        }

        if (json == null) {
          json = StringUtil.readStream(c.getAssets().open("gis.json"));
        }

        if (json != null) {
          cachedCities = Station.fromJsonArray(new JSONArray(
              json));
        }
        // Sorting here means every later copy is already ordered by latitude and then longitude.
        if (cachedCities != null){
          Collections.sort(cachedCities, new CityComparator());
        }
      } catch (Exception e) {
        Logger.error(TAG, e.getMessage(), e);
      }
      if (cachedCities != null) {
        result = new ArrayList<Station>(cachedCities);
      }
    }
    return result;
  }

  public static void locateCity(Context context, String cityId,
      OnCityLocatedListener listener) {
    if (context == null || cityId == null || listener == null) {
      throw new RuntimeException("args can't be null.");
    }
    // cancel(true) stops the earlier lookup, and a cancelled AsyncTask skips onPostExecute, so
    // only the latest listener receives a station.
    if (locateTask != null) {
      locateTask.cancel(true);
    }
    locateTask = new LocateCityTask(context, cityId, listener);
    locateTask.execute();
  }
}
