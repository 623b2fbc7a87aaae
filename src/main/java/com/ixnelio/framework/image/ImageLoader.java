/*
 * Wraps the bitmap loader from the com.mirito.szqx.image package so callers receive drawables.
 * Each bitmap is wrapped with the application's resources, so BaseApplication.onCreate must have
 * run before any load.
 */
package com.ixnelio.framework.image;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.ixnelio.framework.BaseApplication;
import com.mirito.szqx.image.OnImageLoadListener;

/**
 * Loads images through com.mirito.szqx.image.ImageLoader (memory, disk, then network) and hands
 * them on as drawables.
 */
public class ImageLoader {

	public static void load(String url, final ImageLoadListener listener) {
		OnImageLoadListener bitmapListener = new OnImageLoadListener() {
			@Override
			public void onImageLoaded(Bitmap bmp, String url) {
				listener.onImageLoaded(toDrawable(bmp), url);
			}
		};
		// When this call returns a bitmap directly, the listener is notified right here on the
		// calling thread; otherwise any later result arrives through bitmapListener.
		Bitmap bitmap = com.mirito.szqx.image.ImageLoader.load(url, bitmapListener, true);
		if (bitmap != null) {
			listener.onImageLoaded(toDrawable(bitmap), url);
		}
	}

	public static void loadImage(String url, ImageLoadListener listener) {
		load(url, listener);
	}

	private static BitmapDrawable toDrawable(Bitmap bitmap) {
		// A null bitmap stays null, so listeners see null for a failed load. Using the app
		// resources gives the drawable the device density.
		return bitmap == null ? null : new BitmapDrawable(BaseApplication.getAppContext().getResources(), bitmap);
	}
}
