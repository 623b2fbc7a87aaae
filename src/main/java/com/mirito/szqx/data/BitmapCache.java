/*
 * Keeps bitmaps in a least-recently-used memory cache under integer keys, weighing each entry by
 * its pixel bytes so that maxBytes limits the total memory, not the number of entries.
 */
package com.mirito.szqx.data;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

/**
 * Memory cache of bitmaps keyed by drawable resource id, sized in bytes.
 */
public class BitmapCache extends LruCache<Integer, Bitmap> {

    public BitmapCache(int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(Integer key, Bitmap bitmap) {
        // Row bytes times height is the size of the pixel buffer; e.g. 100 rows of 400 bytes count
        // as 40000 bytes against the limit.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
