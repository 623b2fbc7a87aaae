/*
 * Stores one loaded slideshow frame in the fragment's bitmaps slot at its fixed index, then clears
 * that index's loading flag. A null bitmap leaves the slot unchanged but still clears the flag.
 */
package com.mirito.szqx.ui;

import android.graphics.Bitmap;

import com.mirito.szqx.image.OnImageLoadListener;

class NetworkImageCallback implements OnImageLoadListener {
    
    final RainWindSlideshowFragment fragment;
    
    private final int position;
    
    NetworkImageCallback(RainWindSlideshowFragment fragment, int position){
        this.fragment = fragment;
        this.position = position;
    }
    
    @Override
    public void onImageLoaded(Bitmap bm, String url) {
        if (bm != null) {
            fragment.bitmaps[position] = bm;
        }
        fragment.loadingFlags[position] = false;
    }

}
