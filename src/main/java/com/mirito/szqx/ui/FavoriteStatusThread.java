package com.mirito.szqx.ui;

import android.app.Activity;

import com.ixnelio.framework.log.Logger;
import com.microblog.WeiboClient;
import com.microblog.model.Status;

/**
 * Adds or removes a favorite off the UI thread, then posts a toast of the outcome back to the
 * fragment's activity.
 */
class FavoriteStatusThread extends Thread {
		final StatusMenuClickListener menuListener;
		private final boolean cancel;
		private final Status status;
		private final WeiboClient statusApi;
		private final long statusId;

		FavoriteStatusThread(StatusMenuClickListener menuListener, boolean favorited,
				Status status, WeiboClient statusApi, long statusId) {
			this.menuListener = menuListener;
			// favorited is true when the status is already a favorite, so run() removes the
			// favorite.
			this.cancel = favorited;
			this.status = status;
			this.statusApi = statusApi;
			this.statusId = statusId;
		}

		@SuppressWarnings("unused")
		@Override
		public void run() {
			super.run();
			String message = null;
			if (!cancel) {
				try {
					statusApi.createFavorite(statusId);
					// Updates the shared Status so the next long press picks the matching menu.
					status.setFavorited(true);
					message = "收藏成功!";
				} catch (Exception e) {
					Logger.error(WeiboListFragment.TAG, e.getMessage(), e);
					message = "收藏失败!";
				}
			} else {

				try {
					statusApi.destroyFavorite(statusId);
					status.setFavorited(false);
					message = "取消收藏成功!";
				} catch (Exception e) {
					Logger.error(WeiboListFragment.TAG, e.getMessage(), e);
					message = "取消收藏失败!";
				}
			}
			// A fragment left before the answer has no activity, and nothing is shown.
			Activity activity = this.menuListener.longClickListener.fragment.getActivity();
			if (activity != null) {
				activity.runOnUiThread(new StatusToastRunnable(this, message));
			}
		}
	}
