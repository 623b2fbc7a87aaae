/*
 * Supplies the sort order that CityListHelper applies once to its cached station list; compare
 * only delegates to compareCities.
 */
package com.mirito.szqx.ui.gis;

import com.mirito.szqx.model.Station;

import java.util.Comparator;

/**
 * Orders stations by latitude descending, then by longitude descending.
 */
class CityComparator implements Comparator<Station>{

  @Override
  public int compare(Station c0, Station c1) {
    return compareCities(c0, c1);
  }

  public int compareCities(Station c0, Station c1){
    int result = 0;
    if (c0.getLatitude() == c1.getLatitude()) {
      if (c0.getLongitude() < c1.getLongitude()) {
        result = 1;
      } else if (c0.getLongitude() > c1.getLongitude()) {
        result = -1;
      }
    }

    // This block replaces the longitude result only when the latitudes differ. For example,
    // latitudes 31.3 and 31.3 with longitudes 120.6 and 120.7 give 1, so the second station sorts
    // first.
    if (c0.getLatitude() < c1.getLatitude()) {
      result = 1;
    } else if (c0.getLatitude() > c1.getLatitude()) {
      result = -1;
    }
    return result;
  }
}
