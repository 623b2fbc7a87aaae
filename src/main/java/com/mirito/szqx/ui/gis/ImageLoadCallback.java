package com.mirito.szqx.ui.gis;

import android.graphics.drawable.Drawable;

import com.ixnelio.framework.image.ImageLoadListener;

/**
 * Shows the loaded image in panel.imageView. A null drawable keeps whatever image is already
 * shown.
 */
class ImageLoadCallback implements ImageLoadListener {
  final WeatherRealtimeActivity panel;

  ImageLoadCallback(WeatherRealtimeActivity panel) {
    this.panel = panel;
  }

  @Override
  public void onImageLoaded(Drawable drawable, String imgUrl) {
    if (drawable != null) {
      panel.imageView.setImageDrawable(drawable);
    }
  }
}
