/*
 * Manages the user's cities of interest in a drag-sortable list, backed by StationCache's cached
 * list or an asynchronous load when nothing is cached. Rows can be reordered by drag or removed,
 * and a long press can lead to a delete confirmation. New cities come from SelectCityActivity.
 * When changed is set, finish uploads the list and returns RESULT_OK so the caller refreshes.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.view.DropListener;
import com.mirito.szqx.view.RemoveListener;
import com.mirito.szqx.view.TouchInterceptor;

import java.util.List;

public class CityInterestedActivity extends Activity {
	public final static String TAG = CityInterestedActivity.class.getSimpleName();
	
	private TouchInterceptor listView;
	View emptyView;
	List<CityInfo> cities = null;
	WeatherListAdapter adapter = null;
	
	/**
	 * Read only in finish; set in onActivityResult whenever the city search reports RESULT_OK.
	 */
	boolean changed = false;
	
	/**
	 * These listeners are created during field initialisation, before onCreate runs, so the views
	 * are still null when they are constructed.
	 */
	private AdapterView.OnItemLongClickListener longClickListener = new CityLongClickListener(this);
    private DropListener dropListener = new CityDragListener(this);
    private RemoveListener removeListener = new CityDragRemoveListener(this);
	
	private void initViews() {
		listView = (TouchInterceptor) findViewById(R.id.list);
		listView.setOnItemLongClickListener(longClickListener);
        listView.setDropListener(dropListener);
        listView.setRemoveMode(1);
		listView.setRemoveListener(removeListener);
		emptyView = findViewById(R.id.empty);
		adapter = new WeatherListAdapter(this, listView);
		listView.setAdapter(adapter);
	}

	/**
	 * A null city shows nothing. OK hands the city to CityRemoveListener, and Cancel goes to
	 * CityCancelListener.
	 */
	final void showDeleteDialog(CityInfo city ) {
		if(city!=null){
			new AlertDialog.Builder(this)
			.setTitle(R.string.city_delete)
			.setMessage(getString(R.string.city_tip, city.getCityName()))
			.setPositiveButton(android.R.string.ok,new CityRemoveListener(this,city))
			.setNegativeButton(android.R.string.cancel,new CityCancelListener(this))
			.show();
		}
	}
	
	private void loadCities() {
		// A null list means nothing is cached yet, so loading starts and CityDataCallback receives
		// the result. A non-null list, even an empty one, hides the empty view and refreshes the
		// adapter.
		cities = StationCache.getInterestedCities();
        if (cities == null) {
        	StationCache.loadInterestedCities(new CityDataCallback(this));
        } else {
        	emptyView.setVisibility(View.GONE);
        	adapter.setItems(cities);
        	adapter.notifyDataSetChanged();
        }
	}

	@Override
	public void finish() {
		// setResult must run before super.finish for the caller to receive it, which is why both
		// happen first.
		if (changed) {
			//如果用户有变动，则同步城市列表
			StationCache.uploadInterestedCities(this);
			setResult(RESULT_OK); // 通知界面城市列表有变动，需要刷新显示。
		}
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// requestCode is not checked; any RESULT_OK marks the list as changed and reloads it from
		// the cache.
		if (resultCode==RESULT_OK) {
			changed = true;
			loadCities();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city_interested);
		
		initViews();
		loadCities();
	}
	
	/**
	 * Dispatches on view id. Back finishes, with an upload if anything changed. Search opens
	 * SelectCityActivity with request code 0, and its RESULT_OK comes back through
	 * onActivityResult. Other ids are ignored.
	 */
	public void onHeaderBtnClick(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.btn_search:
			Intent i = new Intent(this, SelectCityActivity.class);
			startActivityForResult(i,0);
			break;
		}
	}
}
