/*
 * Closes the ImageActivity when clicked, without setting a result of its own.
 */
package com.mirito.szqx.ui.report;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final ImageActivity activity;

  CancelClickListener(ImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
