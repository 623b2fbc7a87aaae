/*
 * On pull-to-refresh, starts a new timeline load task. Its result ends the refresh state through
 * showStatuses.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.view.OnRefreshListener;

class RefreshListener implements OnRefreshListener {
		final WeiboListFragment fragment;
		RefreshListener(WeiboListFragment fragment) {
			this.fragment = fragment;
		}
		@Override
		public void onRefresh() {
			new LoadStatusesTask(fragment).execute();
		}
	}
