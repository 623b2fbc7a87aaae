/*
 * Puts the image loaded for HomeFragment's background URL into the background ImageView; a null
 * drawable leaves the current image unchanged.
 */
package com.mirito.szqx.ui;

import android.graphics.drawable.Drawable;

import com.ixnelio.framework.image.ImageLoadCallback;

class HomeBackgroundCallback implements ImageLoadCallback {

	final HomeFragment home;
	
	HomeBackgroundCallback(HomeFragment home) {
		this.home = home;
	}
	
	@Override
	public void onImageLoaded(Drawable drawable, String url) {
		if (drawable != null) {
			home.backgroundImage.setImageDrawable(drawable);
		}
	}

}
