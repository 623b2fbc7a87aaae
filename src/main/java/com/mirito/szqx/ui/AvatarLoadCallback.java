/*
 * Puts a loaded image into the detail screen's avatar view. A null drawable from the loader leaves
 * the current image in place.
 */
package com.mirito.szqx.ui;

import android.graphics.drawable.Drawable;

import com.ixnelio.framework.image.ImageLoadCallback;

class AvatarLoadCallback implements ImageLoadCallback {
		final WeiboDetailActivity activity;
		AvatarLoadCallback(WeiboDetailActivity activity) {
			this.activity = activity;
		}
		@Override
		public void onImageLoaded(Drawable d, String imagePath) {
			if (d != null) {
				activity.avatarView.setImageDrawable(d);
			}
		}
	}
