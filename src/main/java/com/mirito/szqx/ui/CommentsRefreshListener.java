/*
 * On a pull-to-refresh, starts a new comment load task for the activity's status. Each refresh
 * builds its own task.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.view.OnRefreshListener;

class CommentsRefreshListener implements OnRefreshListener {
	final WeiboCommentsActivity activity;
	CommentsRefreshListener(WeiboCommentsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new LoadCommentsTask(activity).execute("");
	}
}
