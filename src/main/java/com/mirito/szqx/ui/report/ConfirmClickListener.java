/*
 * Sends the ImageActivity's imagePath back under "imgPath" with RESULT_OK, which UploadActivity
 * reads in onActivityResult, and then finishes the activity.
 */
package com.mirito.szqx.ui.report;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
  final ImageActivity activity;

  ConfirmClickListener(ImageActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    intent.putExtra("imgPath", activity.imagePath);
    activity.setResult(Activity.RESULT_OK, intent);
    activity.finish();
  }
}
