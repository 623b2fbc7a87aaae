/*
 * Refreshes the widget on a background thread. It reads the station chosen in WidgetActivity,
 * fetches the seven-day forecast through WeatherApi, stores the first day as JSON in the default
 * SharedPreferences and calls Widget.updateWidgetViews. On any failure, with no saved station, or
 * while the application is not initialised, it clears the stored forecast so the widget shows
 * placeholders.
 */
package com.mirito.szqx.widget;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.DailyForecast;

import java.util.List;

import org.json.JSONObject;

public class WidgetService extends IntentService {

	/**
	 * IntentService needs a no-argument constructor so the system can create it; the name labels
	 * its worker thread.
	 */
	public WidgetService() {
		super("WidgetService");
	}

	public WidgetService(String name) {
		super(name);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		try {
			String stationId = settings.getString(getString(R.string.weatherWidgetCityStationId), null);
			boolean suzhou = settings.getBoolean(getString(R.string.weatherWidgetCityStationSuzhou), false);
			
			boolean appInit = MyApplication.getInstance().isInitialized();
			// Nothing is fetched until a city has been submitted in WidgetActivity and saved a
			// station id.
			if (appInit && null!=stationId) {
				List<DailyForecast> forecastInfos = WeatherApi.getSevenDaysForecast(stationId, suzhou);
				Logger.debug("Widget", "-----------------刷新Widget啦--------------------");
				if (null != forecastInfos && forecastInfos.size() > 0) {
					// Only the first forecast entry is kept. If toJson returns null, the old
					// stored content stays, but the widget is still redrawn.
					JSONObject json  = DailyForecast.toJson(forecastInfos.get(0));
					if( null!=json) settings.edit().putString(getString(R.string.weatherWidgetContent), json.toString()).commit();
					Widget.updateWidgetViews(this);
					// Returning here skips the failure path below, which would otherwise erase the
					// content just saved.
					return;
				} 
			}
		} catch (Exception e) {
			Logger.error("WidgetService", e.getMessage(), e);
		}
		//failure
		settings.edit().putString(getString(R.string.weatherWidgetContent), null).commit();
		Widget.updateWidgetViews(this);
	}

}
