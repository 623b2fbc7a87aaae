/*
 * Runs on the Timer's thread once per tick, advancing the frame position with wraparound (5 goes
 * to 0) and asking the handler to redraw with message 1.
 */
package com.mirito.szqx.ui;

import java.util.TimerTask;

class SlideTimerTask extends TimerTask {

  final SlideshowFragment owner;

  SlideTimerTask(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    int next = owner.currentIndex + 1;
    if (next == 6) {
      next = 0;
    }
    owner.currentIndex = next;
    owner.handler.sendEmptyMessage(1);
  }

}
