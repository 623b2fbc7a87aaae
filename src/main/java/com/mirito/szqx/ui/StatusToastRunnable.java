/*
 * Runs on the UI thread after a timeline favorite change. It shows the outcome toast when there is
 * a message, and it closes the fragment's progress dialog even when there is none.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.view.ToastUtil;

class StatusToastRunnable implements Runnable {
		final FavoriteStatusThread favoriteThread;

		StatusToastRunnable(FavoriteStatusThread favoriteThread, String message) {
			this.favoriteThread = favoriteThread;
			this.message = message;
		}

		private final String message;

		@Override
		public void run() {
			if (message != null) {
				ToastUtil
						.show(favoriteThread.menuListener.longClickListener.fragment.getActivity(),
								message);
			}
			favoriteThread.menuListener.longClickListener.fragment
					.dismissProgress();
		}
	}
