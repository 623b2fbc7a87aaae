/*
 * Passes slideshow messages to the fragment's updateSlide through a weak reference, so queued
 * messages do not keep the fragment reachable and are dropped once it is collected.
 */
package com.mirito.szqx.ui;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

class SlideHandler extends Handler {
  
  private WeakReference ref;

  public SlideHandler(SlideshowFragment fragment) {
    ref=new WeakReference(fragment);
  }

  @Override
  public void handleMessage(Message msg) {
    SlideshowFragment fragment = (SlideshowFragment) ref.get();
    if(fragment!=null){
    fragment.updateSlide(msg.what);
    }
  }
}
