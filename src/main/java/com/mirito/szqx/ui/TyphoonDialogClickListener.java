/*
 * The which argument is the position of the tapped dialog item, passed unchanged to
 * TyphoonActivity.selectTyphoon.
 */
package com.mirito.szqx.ui;

import android.content.DialogInterface;

class TyphoonDialogClickListener implements android.content.DialogInterface.OnClickListener {

	final TyphoonActivity activity;

	TyphoonDialogClickListener(TyphoonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectTyphoon(which);
	}
}
