/*
 * Loads a user timeline in the background and hands it to the fragment, which shows the list or a
 * failure toast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.microblog.WeiboClient;
import com.microblog.WeiboException;

import java.util.List;

class LoadStatusesTask extends AsyncTask<Void, Void, List> {
		final WeiboListFragment fragment;
		LoadStatusesTask(WeiboListFragment fragment) {
			this.fragment = fragment;
		}

		protected List loadStatuses(Void... params) {

			try {
				WeiboClient api = WeiboClient.getInstance();
				// Writes straight into the fragment's statuses field. On error the field keeps its
				// old value, and showStatuses reads that field rather than the returned list.
				fragment.statuses = api.getUserTimeline("1234567890");
			} catch (WeiboException e) {
				Logger.error(WeiboListFragment.TAG, e.getMessage(), e);
			}

			return fragment.statuses;
		}

		protected void onStatusesLoaded(List statuses) {
			fragment.showStatuses();
		}

		@Override
		protected List doInBackground(Void... params) {
			return loadStatuses(params);
		}

		@Override
		protected void onPostExecute(List result) {
			onStatusesLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

	}
