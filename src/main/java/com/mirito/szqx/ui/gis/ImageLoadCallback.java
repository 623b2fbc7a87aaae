package com.mirito.szqx.ui.gis;

import android.graphics.drawable.Drawable;

import com.ixnelio.framework.image.ImageLoadListener;

/**
 * Shows the loaded image in activity.imageView. A null drawable keeps whatever image is already
 * shown.
 */
class ImageLoadCallback implements ImageLoadListener {
  final WeatherRealtimeActivity activity;

  ImageLoadCallback(WeatherRealtimeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onImageLoaded(Drawable drawable, String imgUrl) {
    if (drawable != null) {
      activity.imageView.setImageDrawable(drawable);
    }
  }
}
