package com.mirito.szqx.ui;

import android.support.v4.view.bz;

/**
 * Passes the position it is given to the indicator as the current position.
 */
class HomePageChangeListener implements bz {

	final HomeFragment home;
	
	HomePageChangeListener(HomeFragment home) {
		this.home = home;
	}
	
	@Override
	public void a(int position) {
		home.indexer.setCurrentPosition(position);
	}

	@Override
	public void a(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void b(int state) {
		
	}

}
