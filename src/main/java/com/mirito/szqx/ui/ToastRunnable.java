/*
 * Runs on the UI thread after FavoriteThread finishes. It toasts the message when one is present,
 * then closes the detail screen's progress indicator in every case.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.view.ToastUtil;

class ToastRunnable implements Runnable {
		final FavoriteThread favoriteThread;
		private final String message;

		ToastRunnable(FavoriteThread favoriteThread, String message) {
			this.favoriteThread = favoriteThread;
			this.message = message;
		}

		@Override
		public void run() {
			if (message != null) {
				ToastUtil.show(
						favoriteThread.detail.activity, message);
			}
			favoriteThread.detail.activity.dismissProgress();
		}
	}
