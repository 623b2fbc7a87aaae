/*
 * Forwards each scroll change of the hourly strip to its fragment with the new left offset, so the
 * arrows follow the scroll position.
 */
package com.mirito.szqx.ui;

import android.widget.HorizontalScrollView;

import com.mirito.szqx.view.HorizontalScrollListener;

class HourlyScrollListener implements HorizontalScrollListener {

	final HourlyForecastFragment owner;
	
	HourlyScrollListener(HourlyForecastFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onScrollChanged(HorizontalScrollView view, int l, int t, int oldl, int oldt) {
		owner.updateArrows(l);
	}

}
