/*
 * Opens an empty writer from the detail screen, with no status, id or operation extras, unlike the
 * retweet and comment buttons.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

class WeiboWriteClickListener implements View.OnClickListener {
	final WeiboDetailActivity activity;

	WeiboWriteClickListener(WeiboDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity,
				WeiboWriteActivity.class);
		activity.startActivity(intent);
	}
}
