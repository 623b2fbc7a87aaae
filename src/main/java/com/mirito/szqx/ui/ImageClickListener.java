/*
 * Handles a tap on one picture in the image pager by starting ImageShowActivity with that
 * picture's image URL, using the adapter's context to build and launch the intent.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.WeatherPicture;

class ImageClickListener implements View.OnClickListener {
    
    private final WeatherPicture item;
    /**
     * Kept for its context, which starts the activity.
     */
    final ImagePagerAdapter adapter;

    ImageClickListener(ImagePagerAdapter adapter, WeatherPicture item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ImageShowActivity.class);
        intent.putExtra("URL", WeatherApi.getImageUrl(item.getPicUrl294()));
        adapter.context.startActivity(intent);
    }
}
