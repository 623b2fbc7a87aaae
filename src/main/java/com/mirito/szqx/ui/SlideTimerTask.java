package com.mirito.szqx.ui;

import java.util.TimerTask;

class SlideTimerTask extends TimerTask {

  final SlideshowFragment owner;

  SlideTimerTask(SlideshowFragment owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.currentIndex++;
    if (owner.currentIndex == 6) {
      owner.currentIndex = 0;
    }
    owner.handler.sendEmptyMessage(1);
  }

}
