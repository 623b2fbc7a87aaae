/*
 * Opens the description screen for the product the owning slideshow shows, passing a title and a
 * description URL taken from string resources.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;

class DescClickListener implements View.OnClickListener {

  final SlideshowFragment owner;
  
  DescClickListener(SlideshowFragment owner){
    this.owner=owner;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(owner.getActivity(), DescActivity.class);
    // The owner's type holds a string resource id, so it is compared against the menu ids; any
    // other value starts the activity with no extras at all.
    if (owner.type == R.string.menu_yuntu) {
      intent.putExtra("TITLE", owner.getString(R.string.menu_yuntu));
      intent.putExtra("URL", owner.getString(R.string.url_desc_yuntu));
    } else if (owner.type == R.string.menu_radar) {
      intent.putExtra("TITLE", owner.getString(R.string.menu_radar));
      intent.putExtra("URL", owner.getString(R.string.url_desc_rad));
    } else if (owner.type == R.string.menu_light) {
      intent.putExtra("TITLE", owner.getString(R.string.menu_light));
      intent.putExtra("URL", owner.getString(R.string.url_desc_lightning));
    }
    owner.startActivity(intent);
  }

}
