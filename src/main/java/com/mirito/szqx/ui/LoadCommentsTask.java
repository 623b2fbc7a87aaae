/*
 * Fetches the comments of the activity's status in the background, then fills the activity's list
 * with them on the UI thread. On the UI thread it also closes the progress dialog and ends the
 * pull-to-refresh state.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.microblog.WeiboClient;
import com.microblog.WeiboException;

import java.util.List;

class LoadCommentsTask extends AsyncTask<String, Void, List> {
	final WeiboCommentsActivity activity;
	LoadCommentsTask(WeiboCommentsActivity activity) {
		this.activity = activity;
	}

	protected List loadComments(String... params) {
		try {
			WeiboClient api = WeiboClient.getInstance();
			Logger.debug(BaseTitleActivity.TAG,"STATUS_ID: " + activity.statusId);
			// The result is stored on the activity as well as returned. On a WeiboException the
			// field keeps whatever it held before, and that value is what gets shown.
			activity.comments = api.getComments(String.valueOf(activity.statusId));
		} catch (WeiboException e) {
			Logger.error(BaseTitleActivity.TAG, e.getMessage(), e);
		}
		return activity.comments;
	}

	protected void onCommentsLoaded(List comments) {
		activity.dismissProgressDialog();
		activity.emptyView.setVisibility(View.INVISIBLE);
		activity.adapter.setStatuses(comments);
		activity.adapter.notifyDataSetChanged();
		// Ends the pull-to-refresh spinner that CommentsRefreshListener started.
		activity.listView.onRefreshComplete();
		super.onPostExecute(comments);
	}

	@Override
	protected List doInBackground(String... params) {
		return loadComments(params);
	}

	@Override
	protected void onPostExecute(List result) {
		onCommentsLoaded(result);
	}

}
