/*
 * Keeps ReportFragment's tab radio buttons and title in step with the pager whenever the shown
 * page changes, such as after a swipe.
 */
package com.mirito.szqx.ui.report;

import android.support.v4.view.ViewPager;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;

class PageChangeListener implements ViewPager.OnPageChangeListener {

	final ReportFragment owner;

	PageChangeListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	// Syncs the checked tab and the title with the shown page.
	@Override
	public void onPageSelected(int position) {
		Logger.info(owner.tag, position + "");
		// Only pages 0 (all reports) and 1 (my reports) exist; any other position changes nothing.
		switch (position) {
		case 0:
			// setChecked does not fire the button's click listener, so this does not loop back
			// into TabClickListener.
			owner.tabRadioOne.setChecked(true);

			owner.setTitleRes(R.string.title_all_report);
			break;
		case 1:
			owner.tabRadioTwo.setChecked(true);
			owner.setTitleRes(R.string.title_my_report);

			break;
		default:
			break;
		}
	}
}
