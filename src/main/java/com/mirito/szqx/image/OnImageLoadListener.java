/*
 * Receives a loaded bitmap, or null on failure, with its source URL.
 */
package com.mirito.szqx.image;

import android.graphics.Bitmap;

public interface OnImageLoadListener {
    public void onImageLoaded(Bitmap bmp, String url);
}
