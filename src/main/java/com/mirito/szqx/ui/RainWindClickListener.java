/*
 * Routes clicks from the fragment's image view and play button. A tap on the image opens
 * ImageShowActivity with the full URL of the picture on screen; the play button starts or stops
 * the slideshow. The listener keeps no state of its own and reads the fragment's position, items
 * and timer fields directly.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;

/**
 * Handles taps on the slideshow image and on the play button.
 */
class RainWindClickListener implements View.OnClickListener {
    
    final RainWindSlideshowFragment fragment;
    
    RainWindClickListener(RainWindSlideshowFragment fragment){
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        // The image and the play button share this listener, so the view id picks the action; any
        // other id does nothing.
        switch(v.getId()){
            case R.id.image:
                try {
                    int position = fragment.position;
                    // Same reversed mapping as handleSlideMessage, so the picture on screen opens.
                    // Before loading, null items or position -1 throw and are only logged.
                    String url = fragment.items.get(fragment.items.size() - 1 - position).getPicUrl320();
                    Intent intent = new Intent(fragment.getActivity(), ImageShowActivity.class);
                    // The stored 320 URL goes through WeatherApi.getImageUrl and is passed under
                    // the extra key "URL".
                    intent.putExtra("URL", WeatherApi.getImageUrl(url));
                    fragment.startActivity(intent);
                } catch(Exception ex){
                    Logger.error(RainWindSlideshowFragment.TAG, ex.getMessage(), ex);
                }
                break;
            case R.id.play_btn:
                // A null timer means playback is stopped, so the button toggles.
                if(fragment.timer == null){
                    fragment.startSlideshow();
                } else {
                    fragment.stopSlideshow();
                }
                break;
        }
    }
}
