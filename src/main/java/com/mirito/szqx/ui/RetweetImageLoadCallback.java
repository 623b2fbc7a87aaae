/*
 * Puts a loaded image into the detail screen's retweet image view. A null drawable leaves the
 * view's current image unchanged.
 */
package com.mirito.szqx.ui;

import android.graphics.drawable.Drawable;

import com.ixnelio.framework.image.ImageLoadCallback;

class RetweetImageLoadCallback implements ImageLoadCallback {
		final WeiboDetailActivity activity;
		RetweetImageLoadCallback(WeiboDetailActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onImageLoaded(Drawable d, String imagePath) {
			if (d != null) {
				activity.retweetImage.setImageDrawable(d);
			}
		}
	}
