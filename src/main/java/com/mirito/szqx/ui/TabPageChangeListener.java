/*
 * Keeps AdviceActivity's tab strip in step with its ViewPager: each selection moves the indexer,
 * marks only the matching tab button selected and scrolls the strip toward it, skipping buttons
 * and scrolling while tipTypes is null.
 */
package com.mirito.szqx.ui;

import android.widget.Button;

class TabPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

	final AdviceActivity owner;

	TabPageChangeListener(AdviceActivity owner) {
		this.owner = owner;
	}

	@Override
	public void onPageSelected(int position) {
		owner.indexer.setCurrentPosition(position);
		if (owner.tipTypes != null) {
			for (int i = 0; i < owner.tipTypes.size(); i++) {
				// Assumes tabButtons holds at least tipTypes.size() buttons and that position
				// is inside that range.
				Button b = (Button) owner.tabButtons.get(i);
				if (i == position) {
					b.setSelected(true);
				} else {
					b.setSelected(false);
				}
			}
			
			Button b = (Button) owner.tabButtons.get(position);		
			int left = b.getLeft();
			int right = b.getRight();
			
			// A button ending past the visible width is scrolled to its right edge; otherwise the
			// strip goes two button widths before its left edge, so left 300 and width 100 give
			// scrollTo(100).
			if(right> owner.tabScroll.getWidth()){
		        owner.tabScroll.scrollTo(right, owner.tabScroll.getScrollY());
		    }else{
		    	owner.tabScroll.scrollTo(left - b.getWidth()*2, owner.tabScroll.getScrollY());
		    }	
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float offset, int offsetPixels) {
	}

}
