/*
 * Passes the horizontal scroll offset of a scroll view to TownWeatherFragment.updateArrows; the
 * vertical values are ignored.
 */
package com.mirito.szqx.ui;

import android.widget.HorizontalScrollView;

import com.mirito.szqx.view.HorizontalScrollListener;

class ScrollListener implements HorizontalScrollListener {
    final TownWeatherFragment owner;

    ScrollListener(TownWeatherFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onScrollChanged(HorizontalScrollView v, int l, int t, int oldl, int oldt) {
        owner.updateArrows(l);
    }
}
