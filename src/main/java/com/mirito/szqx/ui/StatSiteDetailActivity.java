/*
 * Shows one station's statistics in a list. It keeps separate record lists and adapters for
 * temperature, rain and wind, and the list starts on the temperature adapter. SiteDetailLoadTask
 * loads data for stationId both on create and on refresh, and StatSiteTabListener handles changes
 * of the mode radio group.
 */
package com.mirito.szqx.ui;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirito.szqx.R;
import com.mirito.szqx.adapter.WeatherAdapter;
import com.mirito.szqx.model.DataRecord;

import java.util.ArrayList;
import java.util.List;

public class StatSiteDetailActivity extends BaseTitleMapActivity {
	
	ListView listView;
	
	private RadioGroup modeGroup;
	private RadioButton tempRadio;
	
	List<DataRecord> tempItems, rainItems, windItems;
	WeatherAdapter 	tempAdapter = null,
					windAdapter = null,
					rainAdapter = null;
	
	private String stationId;
	
	@Override
	protected void onRefreshClick() {
		new SiteDetailLoadTask(this, stationId).execute();
		// Refresh reloads and also puts the mode back on the temperature radio.
		tempRadio.setChecked(true);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stat_sites_detail);
		
		stationId = getIntent().getStringExtra("extra_station_id");
		String cityName = getIntent().getStringExtra("extra_city_name");
		setTitleText(cityName + getString(R.string.title_stat_site_detail_desp));
		
		showRefreshButton();
		
		tempItems = new ArrayList();
		rainItems = new ArrayList();
		windItems = new ArrayList();
		
		listView = (ListView) findViewById(2131296553);
		
		tempAdapter = new WeatherAdapter(this);
		windAdapter = new WeatherAdapter(this);
		rainAdapter = new WeatherAdapter(this);
		
		listView.setAdapter(tempAdapter);
		
		tempRadio = (RadioButton) findViewById(R.id.rb_stat_sites_day);
		tempRadio.setChecked(true);
		modeGroup = (RadioGroup) findViewById(R.id.rg_stat_sites_mode);
		// The listener is attached after the initial setChecked(true), so the default selection
		// does not call it.
		modeGroup.setOnCheckedChangeListener(checkListener);
		
		new SiteDetailLoadTask(this, stationId).execute();
	}
	
	/**
	 * Field initializers run before onCreate's body, so this listener exists when it is attached
	 * there.
	 */
	private RadioGroup.OnCheckedChangeListener checkListener = new StatSiteTabListener(this);
}
