/*
 * Refreshes the station markers each time a finger lifts off the map.
 */
package com.mirito.szqx.ui.gis;

import android.view.MotionEvent;
import android.view.View;

class GisHomeTouchListener implements View.OnTouchListener{
  
  final GisHomeActivity activity;

  GisHomeTouchListener(GisHomeActivity activity){
    this.activity  = activity;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_UP) {
      activity.refreshMarkers();
    }
    // Returning false leaves the event unconsumed, so the map still pans and zooms.
    return false;
  }
}
