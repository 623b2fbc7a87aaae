/*
 * Switches the slideshow to mode 1. It disables the rain button, rewinds to the first frame before
 * reloadData runs, and then enables the wind button.
 */
package com.mirito.szqx.ui;

import android.view.View;

class RainTabListener implements View.OnClickListener {
    
    final RainWindSlideshowFragment fragment;
    
    RainTabListener(RainWindSlideshowFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.rainButton.setEnabled(false);
        fragment.mode = 1;
        fragment.position = 0;
        fragment.reloadData();
        fragment.windButton.setEnabled(true);
    }
}
