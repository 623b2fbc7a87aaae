/*
 * Keeps HomeFragment's page indexer on the selected pager page; scroll progress and scroll state
 * changes are ignored.
 */
package com.mirito.szqx.ui;

import android.support.v4.view.ViewPager.OnPageChangeListener;

class HomePageChangeListener implements OnPageChangeListener {

	final HomeFragment home;
	
	HomePageChangeListener(HomeFragment home) {
		this.home = home;
	}
	
	@Override
	public void onPageSelected(int position) {
		home.indexer.setCurrentPosition(position);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

}
