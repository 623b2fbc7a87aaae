/*
 * Looks up a background image address off the main thread and applies it to
 * WeatherRealtimeActivity only when it differs from the one the activity already holds.
 * fetchBackgroundUrl asks WeatherApi for a 320-wide image and returns null on any exception.
 * applyBackground stores a new address in the activity field and in the "background_img"
 * preference before calling activity.applyBackground().
 */
package com.mirito.szqx.ui.gis;

import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.api.WeatherApi;

/**
 * 加载背景图片
 */
class BackgroundLoadTask extends AsyncTask<Void, Integer, String> {
  final WeatherRealtimeActivity activity;

  BackgroundLoadTask(WeatherRealtimeActivity activity) {
    this.activity = activity;
  }

  protected String fetchBackgroundUrl(Void... params) {
    // 获得最接近尺寸(320x568)的图片地址
    String backgroundUrl = null;
    try {
      int targetHeight = 480;
      DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
      // Screens of 320 dpi or more ask for 320x568; lower densities ask for 320x480.
      if (metrics.densityDpi >= 320) {
        targetHeight = 568;
      }
      backgroundUrl = WeatherApi.getBackgroundImage(320, targetHeight);
    } catch (Exception e) {
      Logger.error("WeatherRealtimeActivity", e.getMessage(), e);
    }
    return backgroundUrl;
  }

  protected void applyBackground(String backgroundUrl) {
    if (backgroundUrl != null) {
      Logger.info("WeatherRealtimeActivity", "Background=" + backgroundUrl);
      if (!backgroundUrl.equals(activity.backgroundUrl)) {
        activity.backgroundUrl = backgroundUrl;
        PrefUtils.putString(activity, "background_img", activity.backgroundUrl);
        activity.applyBackground();
      }
    }
  }

  @Override
  protected String doInBackground(Void... params) {
    return fetchBackgroundUrl(params);
  }

  @Override
  protected void onPostExecute(String result) {
    applyBackground(result);
  }
}
