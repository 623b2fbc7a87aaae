/*
 * Lets the user pick which city the widget shows. onCreate sets up a single-choice list and fills
 * it via loadCities, taking the cities from StationCache directly or, when none are cached,
 * through CityLoadCallback. addCity opens SelectCityActivity, and a successful return reloads the
 * list and uploads it. submit saves the checked city to the default SharedPreferences, returns the
 * widget id as the result and starts WidgetService to redraw the widget.
 */
package com.mirito.szqx.widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.ui.SelectCityActivity;

import java.util.List;

/**
 * Configuration Activity for Widget
 *
 */
public class WidgetActivity extends Activity {
	/**
	 * Package-private so that CityLoadCallback can replace the list and refresh the adapter.
	 */
	CityListAdapter cityAdapter;
	List cities;
	private ListView cityListView;
	private int appWidgetId;

	/**
	 * When the cache returns null, a load is started whose callback fills the adapter later; until
	 * then the list shows no rows.
	 */
	private void loadCities() {
		cities = StationCache.getInterestedCities();
		if (null != cities) {
			cityAdapter.setCities(cities);
			cityAdapter.notifyDataSetChanged();
		} else {
			StationCache.loadInterestedCities(new CityLoadCallback(this));
		}
	}

	public void addCity(View view) {
		startActivityForResult(new Intent(this, SelectCityActivity.class), 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK leads to a reload and upload, so a cancelled selection changes nothing.
		if (resultCode == RESULT_OK) {
			loadCities();
			StationCache.uploadInterestedCities(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.widget_activity);
		Logger.debug("TAG", "--------------[WidgetActivity]initialization--------------");
		
		cityListView = (ListView) findViewById(R.id.citylist);
		cityListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		cityAdapter = new CityListAdapter(this);
		cityListView.setAdapter(cityAdapter);

		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			// Without extras, appWidgetId stays 0, the int field's default, rather than
			// INVALID_APPWIDGET_ID.
			appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		loadCities();
	}

	/**
	 * Save and close
	 */
	public void submit(View view) {
		try{
		// With no row checked, this returns ListView.INVALID_POSITION (-1). The get call then
		// throws, the empty catch swallows it, and the activity closes without saving or setting a
		// result.
		int position = cityListView.getCheckedItemPosition();
		Logger.debug("", "----------[SELECTED]" + position + "---------");
		CityInfo weatherCity = (CityInfo)cities.get(position);
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Saved as three separate commits. WidgetService reads the station id and the flag, and
		// Widget shows the name.
		settings.edit().putString(this.getString(R.string.weatherWidgetCity), weatherCity.getCityName()).commit();
		settings.edit().putString(this.getString(R.string.weatherWidgetCityStationId), weatherCity.getYubaoStationId()).commit();
		settings.edit().putBoolean(this.getString(R.string.weatherWidgetCityStationSuzhou), weatherCity.isSuzhou()).commit();
		Intent resultValue = new Intent();
		resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		setResult(RESULT_OK, resultValue);
		// The service fetches with the station just saved and then redraws the widget.
		startService(new Intent(this, WidgetService.class));
		}catch (Exception e) {
		}
		finish();
	}

}
