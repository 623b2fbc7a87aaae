/*
 * Adds or removes a favorite for the detail screen's status on a worker thread. It then posts a
 * toast with the outcome to the UI thread, and that toast runnable also closes the progress shown
 * by the click listener.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.log.Logger;
import com.microblog.WeiboClient;

class FavoriteThread extends Thread {
		final WeiboDetailClickListener detail;
		/**
		 * True when the status is already a favorite, so run() removes it instead of adding it.
		 */
		private final boolean cancel;
		private final WeiboClient statusApi;

		FavoriteThread(WeiboDetailClickListener detail, boolean cancel, WeiboClient statusApi) {
			this.detail = detail;
			this.cancel = cancel;
			this.statusApi = statusApi;
		}

		@SuppressWarnings("unused")
		@Override
		public void run() {
			super.run();
			String message = null;
			if (!cancel) {
				try {
					statusApi.createFavorite(
							detail.activity.status.getId());
					// The local flag changes only after the server call returns without an
					// exception, so a failed call leaves it as it was.
					detail.activity.status.setFavorited(true);
					message = "收藏成功!";
				} catch (Exception e) {
					Logger.error(BaseTitleActivity.TAG,
							e.getMessage(), e);
					message = "收藏失败!";
				}
			} else {
				try {
					statusApi.destroyFavorite(
							detail.activity.status.getId());
					detail.activity.status.setFavorited(false);
					message = "取消收藏成功!";
				} catch (Exception e) {
					Logger.error(BaseTitleActivity.TAG,
							e.getMessage(), e);
					message = "取消收藏失败!";
				}
			}

			detail.activity.runOnUiThread(new ToastRunnable(this, message));
		}
	}
