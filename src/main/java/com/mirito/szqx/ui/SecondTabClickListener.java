/*
 * Mirror of the first-tab listener for tab 1: it marks this button selected by disabling it,
 * reloads, then re-enables the first button.
 */
package com.mirito.szqx.ui;

import android.view.View;

class SecondTabClickListener implements View.OnClickListener {

  final SlideshowFragment owner;

  SecondTabClickListener(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    owner.secondTabButton.setEnabled(false);
    owner.selectedTab = 1;
    owner.reloadData();
    owner.firstTabButton.setEnabled(true);
  }

}
