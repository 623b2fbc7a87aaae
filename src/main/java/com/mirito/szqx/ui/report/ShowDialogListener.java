/*
 * Shows ReportFragment's upload choice dialog; chooseDialog must already be built by initViews.
 */
package com.mirito.szqx.ui.report;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {

	final ReportFragment owner;

	ShowDialogListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.chooseDialog.show();
	}
}
