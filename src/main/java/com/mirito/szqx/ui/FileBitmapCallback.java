/*
 * Receives the result of an image load made in file mode and stores it in the owner's slot for
 * this index.
 */
package com.mirito.szqx.ui;

import android.graphics.Bitmap;

import com.mirito.szqx.image.OnImageLoadListener;

class FileBitmapCallback implements OnImageLoadListener {

  private final int index;
  final SlideshowFragment owner;

  FileBitmapCallback(SlideshowFragment owner, int index) {
    this.owner = owner;
    this.index = index;
  }

  @Override
  public void onImageLoaded(Bitmap bitmap, String imageUrl) {
    if (bitmap != null) {
      owner.bitmaps[index] = bitmap;
    }
    // Cleared even when no bitmap came back, so a later prepareImages call can request this slot
    // again.
    owner.loadingFlags[index] = false;
  }

}
