/*
 * Switches the slideshow to mode 0. It disables the wind button, rewinds to the first frame before
 * reloadData runs, and then enables the rain button.
 */
package com.mirito.szqx.ui;

import android.view.View;

class WindTabListener implements View.OnClickListener {
    
    final RainWindSlideshowFragment fragment;
    
    WindTabListener(RainWindSlideshowFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        fragment.windButton.setEnabled(false);
        fragment.mode = 0;
        fragment.position = 0;
        fragment.reloadData();
        fragment.rainButton.setEnabled(true);
    }
}
