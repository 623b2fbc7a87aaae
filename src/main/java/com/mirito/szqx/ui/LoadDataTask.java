/*
 * Runs on the application executor to fetch the frame list off the main thread, then reports
 * through the owner's handler: message 2 on success, or message 3 on any exception after logging
 * it.
 */
package com.mirito.szqx.ui;

import com.ixnelio.framework.log.Logger;

class LoadDataTask implements Runnable {

  final SlideshowFragment owner;

  LoadDataTask(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    try {
      owner.items = owner.fetchItems();
      owner.handler.sendEmptyMessage(2);

    } catch (Exception e) {
      Logger.error(SlideshowFragment.TAG, e.getMessage(), e);
      owner.handler.sendEmptyMessage(3);
    }
  }
}
