/*
 * Opens the station's menu dialog when its map popup is tapped.
 */
package com.mirito.szqx.ui.gis;

import android.view.View;

class PopupClickListener implements View.OnClickListener{
  
  final CityMarkerPopup popup;

  PopupClickListener(CityMarkerPopup popup){
    this.popup  = popup;
  }

  @Override
  public void onClick(View v) {
    // A null city means the constructor returned early, so menuDialog was never built.
    if(popup.city!=null){
      popup.menuDialog.show();
    }
  }
}
