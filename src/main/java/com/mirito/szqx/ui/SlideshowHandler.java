/*
 * Passes each slideshow message's what code to RainWindSlideshowFragment.handleSlideMessage. It
 * holds the fragment only weakly, so pending messages do not keep the fragment alive, and messages
 * that arrive after it is collected are dropped.
 */
package com.mirito.szqx.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SlideshowHandler extends Handler {
    
    private WeakReference fragmentRef;
    
    public SlideshowHandler(RainWindSlideshowFragment fragment){
        fragmentRef = new WeakReference(fragment);
    }
    
    @Override
    public void handleMessage(Message msg) {
        RainWindSlideshowFragment fragment = (RainWindSlideshowFragment) fragmentRef.get();
        if(fragment != null){
            fragment.handleSlideMessage(msg.what);
        }
    }
}
