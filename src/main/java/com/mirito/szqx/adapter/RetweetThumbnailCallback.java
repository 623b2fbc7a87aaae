/*
 * Delivers a loaded retweet thumbnail to the ImageView in the adapter's ListView that is still
 * tagged with the image URL. If no row carries that tag, or either value is null, nothing changes.
 */
package com.mirito.szqx.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.ixnelio.framework.image.ImageLoadCallback;

class RetweetThumbnailCallback implements ImageLoadCallback {

    final TimelineAdapter adapter;

    RetweetThumbnailCallback(TimelineAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageLoaded(Drawable drawable, String url) {
        ImageView imageView = (ImageView) adapter.listView.findViewWithTag(url);
        if (imageView != null && drawable != null) {
            imageView.setImageDrawable(drawable);
        }
    }
}
