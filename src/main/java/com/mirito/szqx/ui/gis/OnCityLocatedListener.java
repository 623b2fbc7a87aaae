/*
 * Callback that receives the station found by LocateCityTask, or null when none matched.
 */
package com.mirito.szqx.ui.gis;

import com.mirito.szqx.model.Station;

public interface OnCityLocatedListener{
  public void onCityLocated(Station city);
}
