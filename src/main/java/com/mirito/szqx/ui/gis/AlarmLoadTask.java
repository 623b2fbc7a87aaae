/*
 * Fetches one city's weather and alarm list off the main thread and fills the owning
 * CityMarkerPopup with the result. onPreExecute shows the popup's progress bar. doInBackground
 * calls fetchAlarm, which asks WeatherApi for JSON keyed by the realtime and forecast ids and
 * parses it into a WeatherInfo. onPostExecute passes that to showAlarm, which hides the progress
 * bar and writes the temperature. showAlarm then adds a day or night weather icon to the popup's
 * flipper, followed by one clickable image per alarm, and starts flipping only when at least one
 * alarm exists.
 */
package com.mirito.szqx.ui.gis;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.WeatherInfo;

/**
 * 加载天气预警信息
 */
class AlarmLoadTask extends AsyncTask<Void, Integer, WeatherInfo> {
  private String realtimeId;
  private String forecastId;
  boolean isSuzhou;
  final CityMarkerPopup panel;

  public AlarmLoadTask(CityMarkerPopup panel, String realtimeId, String forecastId, boolean isSuzhou) {
    this.panel = panel;
    this.realtimeId = realtimeId;
    this.forecastId = forecastId;
    this.isSuzhou = isSuzhou;
  }

  /**
   * Returns null when the API gives no JSON or the JSON fails to parse; the parse error is only
   * logged.
   */
  protected WeatherInfo fetchAlarm(Void... params) {
    WeatherInfo result = null;
    try {
      String json = WeatherApi.getGisAlarms(realtimeId, forecastId, isSuzhou);
      Logger.debug(panel.TAG, "ALARM: " + json);
      if (json != null) {
        result = WeatherInfo.fromJson(new JSONObject(json));
      }
    } catch (JSONException e) {
      Logger.error(panel.TAG, "", e);
    }
    return result;
  }

  protected void showAlarm(WeatherInfo result) {
    super.onPostExecute(result);
    panel.progressBar.setVisibility(View.GONE);
    if (result != null) {
      String temp = String.format(panel.context.getString(R.string.gis_temperature), result.getTemperature());
      panel.infoView.setText(temp);

      Calendar calendar = Calendar.getInstance();
      int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);

      ImageView weatherIcon = new ImageView(panel.context);
      weatherIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // Hours 7 through 17 count as day: at 6:59 hourOfDay is 6, so the night icon is used, while
      // at 17:59 it is 17, so the day icon is used; the drawable name is "d" or "n" followed by
      // the icon value.
      if (hourOfDay > 6 && hourOfDay < 18) {
        weatherIcon.setImageDrawable(StationCache.loadDrawable(panel.context, "d" + result.getDayIcon()));
      } else {
        weatherIcon.setImageDrawable(StationCache.loadDrawable(panel.context, "n" + result.getNightIcon()));
      }
      panel.flipper.addView(weatherIcon);

      List<String> alarms = result.getAlarms();
      if (alarms != null && alarms.size() != 0) {
        for (int i = 0; i < alarms.size(); i++) {
          ImageView image = new ImageView(panel.context);
          // The alarm string rides in the tag because alarmClickListener is shared by every alarm
          // image.
          image.setTag(alarms.get(i));
          image.setOnClickListener(panel.alarmClickListener);
          image.setImageDrawable(StationCache.loadDrawable(panel.context, alarms.get(i)));
          panel.flipper.addView(image);
        }
        panel.flipper.startFlipping();
      }
    }
  }

  @Override
  protected WeatherInfo doInBackground(Void... params) {
    return fetchAlarm(params);
  }

  @Override
  protected void onPostExecute(WeatherInfo result) {
    showAlarm(result);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
    panel.progressBar.setVisibility(View.VISIBLE);
  }
}
