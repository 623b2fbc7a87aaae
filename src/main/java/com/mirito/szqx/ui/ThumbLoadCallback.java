/*
 * Completes a pager page's deferred thumbnail load by hiding its spinner and, when a bitmap
 * arrived, putting it into that page's ImageView. Both views are captured when ImagePagerAdapter
 * builds the page.
 */
package com.mirito.szqx.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.mirito.szqx.image.OnImageLoadListener;

class ThumbLoadCallback implements OnImageLoadListener {
    
    final ImagePagerAdapter adapter;
    private final ProgressBar progressBar;
    private final ImageView imageView;
    
    ThumbLoadCallback(ImagePagerAdapter adapter, ProgressBar progressBar, ImageView imageView){
        this.adapter = adapter;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }
    
    @Override
    public void onImageLoaded(Bitmap bm, String url) {
        progressBar.setVisibility(View.GONE);
        // On failure the view keeps the null image that instantiateItem set.
        if (bm != null) {
            imageView.setImageBitmap(bm);
        }
    }
}
