/*
 * Handles header taps: it hides all cards from the collapsed stack, shows them again when all are
 * hidden, and does nothing while one card is expanded.
 */
package com.mirito.szqx.ui;

import android.view.View;

class ToggleClickListener implements View.OnClickListener {

  final StackedTabFragment owner;

  ToggleClickListener(StackedTabFragment owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(View v) {
    if (owner.expandedIndex == -1) {
      owner.hideAll(true);
    } else if (owner.expandedIndex == -2) {
      owner.showAll(true);
    }
  }

}
