/*
 * Opens the writer to comment on the status shown in the comments screen. It passes that status's
 * id under STATUS_ID and OPERATION set to 3.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

class CommentsWriteClickListener implements View.OnClickListener {
	final WeiboCommentsActivity activity;

	CommentsWriteClickListener(WeiboCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WeiboWriteActivity.class);
		intent.putExtra("STATUS_ID", activity.statusId);
		intent.putExtra("OPERATION",
				3);
		activity.startActivity(intent);
	}
}
