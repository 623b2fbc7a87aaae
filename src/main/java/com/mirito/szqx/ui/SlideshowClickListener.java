/*
 * Handles taps on the slideshow image, its overlay and the play button: image taps open a full
 * view of the frame on screen, and the play button toggles the timer.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.SlideshowFrame;

class SlideshowClickListener implements View.OnClickListener {

  final SlideshowFragment owner;

  SlideshowClickListener(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
    case R.id.image_slideshow:
    case R.id.overlay_slideshow:
      try {
        // Uses the same reversed mapping as updateSlide; before the first tick currentIndex is -1,
        // so 5 - (-1) = 6 is out of range and the exception is only logged.
        String clickUrl = ((SlideshowFrame) owner.items.get(5 - owner.currentIndex))
            .getPicUrl320();
        Intent showIntent = null;
        if (owner.type == R.string.menu_yuntu)
          showIntent = new Intent(owner.getActivity(), CloudShowActivity.class);
        else
          showIntent = new Intent(owner.getActivity(), ImageShowActivity.class);
        showIntent.putExtra("URL", WeatherApi.getImageUrl(clickUrl));
        owner.startActivity(showIntent);
      } catch (Exception e) {
        Logger.error(SlideshowFragment.TAG, e.getMessage(), e);
      }

      break;

    case R.id.slide_button_play_slideshow:
      // slideTimer is null exactly while the slideshow is stopped, since only startSlideshow sets
      // it and stopSlideshow nulls it.
      if (owner.slideTimer == null)
        owner.startSlideshow();
      else
        owner.stopSlideshow();
      break;
    }
  }
}
