package com.mirito.szqx.ui;

import com.ixnelio.framework.log.Logger;
import com.microblog.WeiboClient;
import com.microblog.model.Status;

/**
 * Adds or removes a favorite off the UI thread, then posts a toast back to the fragment's
 * activity.
 */
class FavoriteStatusThread extends Thread {
		final StatusMenuClickListener menuListener;
		private final boolean cancel;
		private final Status status;
		private final WeiboClient statusApi;
		private final long statusId;

		FavoriteStatusThread(StatusMenuClickListener menuListener, boolean setFavorite,
				Status status, WeiboClient statusApi, long statusId) {
			this.menuListener = menuListener;
			// A true setFavorite means the status is already favorited, so run() removes the
			// favorite.
			this.cancel = setFavorite;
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
				} catch (Exception e) {
					Logger.error(WeiboListFragment.TAG, e.getMessage(), e);
				} finally {
					// Updates the shared Status so the next long press picks the matching menu.
					status.setFavorited(true);
					message = "收藏成功!";
				}
				message = "收藏成功!";
			} else {

				try {
					statusApi.destroyFavorite(statusId);
				} catch (Exception e) {
					Logger.error(WeiboListFragment.TAG, e.getMessage(), e);
				} finally {
					status.setFavorited(false);
					message = "取消收藏成功!";
				}
			}
			this.menuListener.longClickListener.fragment.getActivity().runOnUiThread(
					new StatusToastRunnable(this, message));
		}
	}
