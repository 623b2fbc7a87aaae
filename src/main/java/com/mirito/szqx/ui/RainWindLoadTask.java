/*
 * Background job that reloadData hands to the executor. It fills the fragment's items through
 * fetchItems, then posts a message to the fragment's handler, which does the UI work.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.log.Logger;

class RainWindLoadTask implements Runnable {
    
    final RainWindSlideshowFragment fragment;
    
    RainWindLoadTask(RainWindSlideshowFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void run() {
        // On the executor: success posts 2 and any failure posts 3, so the loading view ends
        // either way.
        try {
            // items is assigned only after fetchItems returns, so a failed fetch leaves the
            // previous list in place.
            fragment.items = fragment.fetchItems();
            fragment.handler.sendEmptyMessage(2);
        } catch(Exception e) {
            Logger.error(RainWindSlideshowFragment.TAG, e.getMessage(), e);
            fragment.handler.sendEmptyMessage(3);
        }
    }
}
