/*
 * Runs as a timer step that advances the fragment's frame index and then sends message 1, so the
 * redraw happens on the handler's thread.
 */
package com.mirito.szqx.ui;

import java.util.TimerTask;

class SlideshowTask extends TimerTask {
    
    final RainWindSlideshowFragment fragment;
    
    SlideshowTask(RainWindSlideshowFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        int next = fragment.position + 1;
        // For example, with 4 items, position 3 gives next 4, which wraps to 0.
        if(next == fragment.items.size()) {
            next = 0;
        }
        fragment.position = next;
        fragment.handler.sendEmptyMessage(1);
    }
}
