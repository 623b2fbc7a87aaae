/*
 * Shows realtime weather for the StationInfo passed in the intent by hosting a TownWeatherFragment
 * under the tag "rt_fragment". The fragment's own refreshing is turned off, and the title bar's
 * refresh button calls the fragment's refresh instead. A background image is shown from the URL
 * cached in preferences and then fetched anew by BackgroundLoadTask, which can load it through
 * applyBackground.
 */
package com.mirito.szqx.ui.gis;

import android.os.Bundle;
import android.widget.ImageView;

import com.ixnelio.framework.image.ImageLoadListener;
import com.ixnelio.framework.image.ImageLoader;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.ui.BaseTitleActivity;
import com.mirito.szqx.ui.TownWeatherFragment;

public class WeatherRealtimeActivity extends BaseTitleActivity {

  private StationInfo town;
  ImageView imageView;
  /**
   * Starts null, so the first loadBackground takes the branch that also starts the background
   * fetch.
   */
  String backgroundUrl = null;
  /**
   * Receives the image loaded by applyBackground.
   */
  private ImageLoadListener imageListener = new ImageLoadCallback(this);

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(null);

    showTitle(R.string.auto_weather_realtime);
    showRefreshButton();

    town = (StationInfo) getIntent().getSerializableExtra("com.mirito.szqx.town");
    loadBackground();

    final TownWeatherFragment fragment = TownWeatherFragment
        .newInstance(town);
    // Refreshing comes from this activity's title bar rather than from the fragment itself.
    fragment.setRefreshable(false);
    getSupportFragmentManager().beginTransaction().add(R.id.content_a, fragment, "rt_fragment").commit();
  }

  @Override
  protected void onRefreshClick() {
    TownWeatherFragment fragment = (TownWeatherFragment) getSupportFragmentManager()
        .findFragmentByTag("rt_fragment");
    // Null if the fragment transaction has not been applied yet, in which case the tap does
    // nothing.
    if (fragment != null) {
      fragment.refresh();
    }
  }

  private void loadBackground() {
    imageView = (ImageView) findViewById(R.id.content_bg);
    if (backgroundUrl == null) {
      // Show the cached background first, then fetch a fresh one
      backgroundUrl = PrefUtils.getString(this, "background_img");
      // With no cached URL, nothing is shown until the fetch below completes.
      if (backgroundUrl != null) {
        applyBackground();
      }

      BackgroundLoadTask backgroundLoadTask = new BackgroundLoadTask(this);
      backgroundLoadTask.execute();
    } else {
      applyBackground();
    }
  }

  /**
   * Package-private and final so the helper task can call it after it stores a new URL; a null URL
   * loads nothing.
   */
  final void applyBackground() {
    if (backgroundUrl != null) {
      ImageLoader.load(backgroundUrl, imageListener);
    }
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.townweather_fragment;
  }

}
