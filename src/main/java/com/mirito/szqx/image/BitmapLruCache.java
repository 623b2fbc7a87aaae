/*
 * Keeps bitmaps in a least-recently-used memory cache under string keys, weighing each entry by
 * its pixel bytes so that maxBytes limits total memory and the oldest entries are evicted first.
 */
package com.mirito.szqx.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of bitmaps keyed by URL, sized in bytes.
 */
public class BitmapLruCache extends LruCache<String, Bitmap> {

    public BitmapLruCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // For example, a bitmap 200 rows high with 800 bytes per row counts as 160000 bytes.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
