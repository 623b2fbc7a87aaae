/*
 * Sends a tap on one of a station popup's views back to MainActivity, choosing the start page from
 * the tapped view's tag.
 */
package com.mirito.szqx.ui.gis;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;
import com.mirito.szqx.ui.MainActivity;

class PopupNavigateListener implements View.OnClickListener{
  
  final CityMarkerPopup popup;

  PopupNavigateListener(CityMarkerPopup popup){
    this.popup  = popup;
  }

  @Override
  public void onClick(View v) {
    String tag = (String) v.getTag();
    Intent intent;
    // Only the exact "imagexinxi.png" tag opens the home page; any other tag, including null,
    // opens the weather page.
    if ("imagexinxi.png".equals(tag)) {
      intent = new Intent(popup.context, MainActivity.class);
      // CLEAR_TOP reuses the MainActivity already in the stack and closes the activities above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("com.mirito.szqx.startpage", R.id.button_home);
      popup.context.startActivity(intent);
    } else {
      intent = new Intent(popup.context, MainActivity.class);
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      intent.putExtra("com.mirito.szqx.startpage", R.id.button_weather);
      popup.context.startActivity(intent);
    }
  }
}
