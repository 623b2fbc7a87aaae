/*
 * Switches the slideshow to the first tab: it disables its own button to mark it selected, reloads
 * data for tab 0, and re-enables the other button.
 */
package com.mirito.szqx.ui;

import android.view.View;

class FirstTabClickListener implements View.OnClickListener {

  final SlideshowFragment owner;

  FirstTabClickListener(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.firstTabButton.setEnabled(false);
    owner.selectedTab = 0;
    owner.reloadData();
    owner.secondTabButton.setEnabled(true);
  }

}
