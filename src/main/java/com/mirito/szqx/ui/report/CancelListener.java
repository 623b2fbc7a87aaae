/*
 * Handles the negative button of ReportFragment's upload choice dialog by doing nothing beyond the
 * dialog's own handling.
 */
package com.mirito.szqx.ui.report;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnClickListener {

	final ReportFragment owner;

	CancelListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
