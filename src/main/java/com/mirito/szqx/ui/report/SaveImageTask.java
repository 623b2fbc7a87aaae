/*
 * Saves a bitmap into the device gallery off the main thread and reports progress in toasts: one
 * before starting, then one for success or failure. saveToGallery returns the URI string
 * MediaStore gives for the inserted image, or null when insertion fails or throws, and showResult
 * chooses the toast from that.
 */
package com.mirito.szqx.ui.report;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;

class SaveImageTask extends AsyncTask<Void, Integer, String> {
  Bitmap bitmap;
  /**
   * context supplies the content resolver, while the toasts go through activity.
   */
  Context context;
  final ReportDetailActivity activity;

  public SaveImageTask(ReportDetailActivity activity, Context context, Bitmap bitmap) {
    this.activity = activity;
    this.context = context;
    this.bitmap = bitmap;
  }

  @Override
  protected String doInBackground(Void... params) {
    return saveToGallery(params);
  }

  protected String saveToGallery(Void... params) {
    String result = null;
    try {
      result = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, null, null);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return result;
  }

  @Override
  protected void onPostExecute(String result) {
    showResult(result);
  }

  protected void showResult(String result) {
    if (result != null) {
      ToastUtil.show(activity, R.string.bd_dig_img_saved);
    } else {
      ToastUtil.show(activity, R.string.bd_dig_img_saved_fail);
    }
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    ToastUtil.show(activity, R.string.bd_dig_img_saving);
  }
}
