/*
 * Called by PullToRefreshListView when a pull passes the header height and is released.
 */
package com.ixnelio.framework.view;

public interface OnRefreshListener {
	void onRefresh();
}
