/*
 * Drives the home-screen weather widget. The system's onUpdate only starts WidgetService. That
 * service fetches the forecast, stores it as JSON in the default SharedPreferences and then calls
 * updateWidgetViews. updateWidgetViews rebuilds the RemoteViews from the stored city name and
 * forecast and pushes them to every instance of this provider. Tapping the city opens
 * WidgetActivity to pick a city, and tapping the icon opens LaunchActivity.
 */
package com.mirito.szqx.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.RemoteViews;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.BitmapUtils;
import com.ixnelio.framework.util.StringUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.model.DailyForecast;
import com.mirito.szqx.ui.LaunchActivity;
import com.mirito.szqx.ui.TownWeatherFragment;

import org.json.JSONObject;

/**
 * 桌面小部件
 */
public class Widget extends AppWidgetProvider implements WeatherIconIds{

	/**
	 * Draws nothing itself, so the views stay as they were until the service finishes and calls
	 * updateWidgetViews.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		Logger.debug("Widget", "-----------------onUpdate--------------------");
		context.startService(new Intent(context, WidgetService.class));
	}

	/**
	 * Reads only preferences, not the network, so any component can call it after the stored
	 * content changes. One RemoteViews is built and applied to all widget ids at once.
	 */
	public static void updateWidgetViews(Context context) {
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		ComponentName componentName = new ComponentName(context, Widget.class);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);
			
			// The city name is written by WidgetActivity.submit. The forecast JSON is written by
			// WidgetService, which stores null after a failed fetch and so sends the code to the
			// placeholder branch below.
			String city = settings.getString(context.getString(R.string.weatherWidgetCity), null);
			String weatherJson = settings.getString(context.getString(R.string.weatherWidgetContent), null);
			Logger.info("", "CITY: " + city);
			Logger.info("", "WEATHER: " + weatherJson);
			if (weatherJson != null) {
				JSONObject json = new JSONObject(weatherJson);
				DailyForecast weather = DailyForecast.fromJson(json);
				
				String icon = weather.getTempIconDay();
				// The first two characters are parsed as the index; for example, "07d" gives index
				// 7 and weather_small_08. Codes of two characters or fewer hide the icon.
				if (icon != null && icon.length() > 2) {
					int index = Integer.parseInt(icon.substring(0, 2));
					int iconResId = smallWeatherIconIds[index];
					views.setImageViewResource(R.id.icon, iconResId);
					views.setViewVisibility(R.id.icon, View.VISIBLE);
				} else {
					views.setViewVisibility(R.id.icon, View.INVISIBLE);
				}

				views.setTextViewText(R.id.weather, weather.getTempDescDay() + " " + weather.getWeatherDayChn());
				views.setTextViewText(R.id.date, weather.getReportDate());
				if(city!=null) views.setTextViewText(R.id.city, city); else views.setTextViewText(R.id.city, context.getString(android.R.string.unknownName));
				// The high temperature turns blue at or below 0 and red at 35 or above; for
				// example, "36" parses to 36.0 and shows red. Values in between keep the layout's
				// colour.
				if (StringUtil.isNotEmpty(weather.getTempHigh())) {
					views.setTextViewText(R.id.currentTemp, weather.getTempHigh() + "℃");
					float t =Float.valueOf(weather.getTempHigh());
					if(t<=0) views.setTextColor(R.id.currentTemp, Color.rgb(0x06, 0x4F, 0xB1));
					else if(t>=35) views.setTextColor(R.id.currentTemp, Color.rgb(0xF7,0x21,0x05));
				} else {
					views.setTextViewText(R.id.currentTemp, context.getString(android.R.string.unknownName));
				}
				
				// wind arrow rotated to the wind direction
				Resources res = context.getResources();
				Bitmap arrowBitmap= ((BitmapDrawable) res.getDrawable(R.drawable.arrow_gray)).getBitmap();
				float rotate = TownWeatherFragment.windDirectionToDegrees(weather.getTempDesc2());
				// A result of -1 hides the arrow. Any other value is used as the rotation angle
				// for a rotated copy of the grey arrow bitmap.
				if(rotate!=-1){
					views.setImageViewBitmap(R.id.windIcon,BitmapUtils.rotate(arrowBitmap, rotate));
					views.setViewVisibility(R.id.windIcon, View.VISIBLE);
				}else {
					views.setViewVisibility(R.id.windIcon, View.INVISIBLE);
				}
				views.setTextViewText(R.id.windSpeed,weather.getTempDesc2());
				views.setTextViewText(R.id.windDirection,weather.getTempDesc3());
				
			} else {
				// With no stored forecast, every text field is blanked or shows the platform's
				// unknown-name string, and both icons are hidden.
				views.setViewVisibility(R.id.icon, View.INVISIBLE);
				views.setTextViewText(R.id.weather, "");
				views.setTextViewText(R.id.date, "");
				if(city!=null) views.setTextViewText(R.id.city, city);  else views.setTextViewText(R.id.city, context.getString(android.R.string.unknownName));
				views.setTextViewText(R.id.currentTemp, context.getString(android.R.string.unknownName));
				views.setViewVisibility(R.id.windIcon, View.INVISIBLE);
				views.setTextViewText(R.id.windSpeed,"");
				views.setTextViewText(R.id.windDirection,"");
			}
			
			// Both intents use request code 0 and flags 0, so the two PendingIntents differ only
			// by their target activity.
			views.setOnClickPendingIntent(R.id.city, PendingIntent.getActivity(context, 0, new Intent(context, WidgetActivity.class), 0));
			views.setOnClickPendingIntent(R.id.icon, PendingIntent.getActivity(context, 0, new Intent(context, LaunchActivity.class), 0));
			// Click handlers are attached in both branches before this single update, because
			// updateAppWidget replaces the widget's whole view set.
			appWidgetManager.updateAppWidget(appWidgetIds, views);
		} catch (Exception e) {
			// A non-numeric icon prefix or temperature, or an icon index of 32 or more, lands
			// here. In that case updateAppWidget is skipped and the widget keeps its previous
			// look.
			Logger.error("", e.getMessage(), e);
		}
	}
	
}
