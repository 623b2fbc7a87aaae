/*
 * Handles the three items of a station popup's menu, each starting an activity from the popup's
 * context. Any other index does nothing.
 */
package com.mirito.szqx.ui.gis;

import android.content.DialogInterface;
import android.content.Intent;

import com.mirito.szqx.R;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.ui.MainActivity;

class PopupMenuListener implements DialogInterface.OnClickListener{
  
  final CityMarkerPopup popup;

  PopupMenuListener(CityMarkerPopup popup){
    this.popup  = popup;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    switch (which) {
    case 0:{
      // Realtime weather for this station, passed as a StationInfo under the key that
      // WeatherRealtimeActivity reads.
      Intent intent = new Intent(popup.context, WeatherRealtimeActivity.class);
      intent.putExtra("com.mirito.szqx.town",
          CityInfo.fromStation(popup.city).toStationInfo());
      popup.context.startActivity(intent);
      break;
    }
    case 1:{
      // CLEAR_TOP returns to an existing MainActivity, which is told to open the weather page for
      // this station.
      Intent intent = new Intent(popup.context, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("com.mirito.szqx.startpage", R.id.button_weather);
      intent.putExtra("com.mirito.szqx.town", CityInfo.fromStation(popup.city)
          .toStationInfo());
      // The forecast page reads this as the index of the card to expand.
      intent.putExtra("com.mirito.szqx.status", 1);
      popup.context.startActivity(intent);
      break;
    }
    case 2:{
      Intent intent = new Intent(popup.context, GisCityActivity.class);
      // GisCityActivity expects the Station itself under "extra_city", not a StationInfo.
      intent.putExtra("extra_city", popup.city);
      popup.context.startActivity(intent);
      break;
    }
    }
  }
}
