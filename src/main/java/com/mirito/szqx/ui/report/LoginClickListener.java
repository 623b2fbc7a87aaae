/*
 * Opens the login screen when a user with no saved phone taps the report count button;
 * ReportFragment attaches it in onResume.
 */
package com.mirito.szqx.ui.report;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.ui.UserLoginActivity;

class LoginClickListener implements View.OnClickListener {

	final ReportFragment owner;

	LoginClickListener(ReportFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.getActivity(), UserLoginActivity.class);
		owner.startActivity(intent);
	}
}
