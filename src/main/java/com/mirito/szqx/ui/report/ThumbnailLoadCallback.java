/*
 * Puts a loaded thumbnail into the ImageView captured when the load began. A null drawable leaves
 * the view as it is, which ReportAdapter has already cleared.
 */
package com.mirito.szqx.ui.report;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnelio.framework.image.ImageLoadListener;

class ThumbnailLoadCallback implements ImageLoadListener {
  private final ImageView thumb;
  final ReportAdapter adapter;

  ThumbnailLoadCallback(ReportAdapter adapter, ImageView imageView) {
    this.adapter = adapter;
    thumb = imageView;
  }

  @Override
  public void onImageLoaded(Drawable drawable, String imgUrl) {
    if (drawable != null) {
      thumb.setImageDrawable(drawable);
    }
  }
}
