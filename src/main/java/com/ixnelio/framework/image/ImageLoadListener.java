/*
 * Callback from ImageLoader; url lets one listener tell apart several requests.
 */
package com.ixnelio.framework.image;

import android.graphics.drawable.Drawable;

public interface ImageLoadListener {
	/** drawable is null when the image could not be loaded. */
	void onImageLoaded(Drawable drawable, String url);
}
