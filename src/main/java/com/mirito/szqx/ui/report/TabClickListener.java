/*
 * Moves ReportFragment's pager to the page that matches the tapped tab radio button.
 */
package com.mirito.szqx.ui.report;

import android.view.View;

import com.mirito.szqx.R;

class TabClickListener implements View.OnClickListener {

	final ReportFragment owner;

	TabClickListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.radio_tab1:
			owner.pager.setCurrentItem(0);
			break;
		case R.id.radio_tab2:
			owner.pager.setCurrentItem(1);
			break;
		default:
			// Any other view id falls back to the first page, all reports.
			owner.pager.setCurrentItem(0);
			break;
		}
	}

}
