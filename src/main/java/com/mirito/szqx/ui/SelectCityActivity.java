/*
 * Lets the user browse and search cities. A root CityPickerFragment sits in popup_content and is
 * replaced by a child picker for each parent city, or by a search picker when a search intent
 * arrives. backStack holds one title per fragment level, pushed and popped in step with the
 * fragment back stack, so Back restores the previous title. Add and remove callbacks edit
 * StationCache's interested-city list in place and set cityChanged, which makes finish report
 * RESULT_OK.
 */
package com.mirito.szqx.ui;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.Station;

import java.util.List;
import java.util.Stack;

public class SelectCityActivity extends FragmentActivity implements
		CityPickerListener {

	public static final String TAG = SelectCityActivity.class.getSimpleName();

	/**
	 * The bottom entry is the root title pushed in onCreate; onBackPressed never pops below it.
	 */
	private Stack backStack = new Stack();
	private ProgressDialog progressDialog;
	private TextView titleView;
	private ImageButton searchButton;
	private Button rightButton;
	
	private boolean cityChanged = false;
	
	/**
	 * True while the search picker is on the stack, so later queries reuse that picker instead of
	 * stacking another.
	 */
	private boolean searchShown = false;

	/**
	 * The first query adds a tagged search picker to the back stack. Later queries find it by that
	 * tag and call search on it; if it is missing, the query is dropped.
	 */
	private void showSearch(String query) {
		if(!searchShown) {
			searchShown = true;
			FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
			trans.setCustomAnimations(2130968578, 2130968579, 2130968580, 2130968581);
			trans.replace(R.id.popup_content,
					CityPickerFragment.newInstance(query),
					"com.mirito.szqx.search");
			trans.addToBackStack(null);
			trans.commit();			
			titleView.setText(R.string.title_search);
			backStack.push(getString(R.string.title_search));
		} else {
			CityPickerFragment frag = (CityPickerFragment) getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.search");
			if(frag != null) {
				frag.search(query);
			}
		}
	}
	
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title);
		searchButton = (ImageButton) findViewById(R.id.button_search);
		rightButton = (Button) findViewById(2131296522);
		rightButton.setVisibility(View.INVISIBLE);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.msg_loading));
		progressDialog.setOnCancelListener(new SelectCityCancelListener(SelectCityActivity.this));
	}

	@Override
	public void onParentCitySelected(Station city) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.setCustomAnimations(2130968578, 2130968579, 2130968580, 2130968581);
		transaction.replace(R.id.popup_content,
				CityPickerFragment.newInstance(city));
		transaction.addToBackStack(null);
		transaction.commit();
		titleView.setText(city.getName());
		
		backStack.push(city.getName());
	}
	
	@Override
	public void onCityAddedAt(Station city, long millis) {
		List interestedCities = StationCache.getInterestedCities();
		if(interestedCities != null) {
			cityChanged = true;
			CityInfo citySaved = CityInfo.fromStation(city);
			citySaved.setExpireTime(String.valueOf(millis));
			if(interestedCities.contains(citySaved)) {
				interestedCities.remove(citySaved);
			}
			interestedCities.add(citySaved);
		}
	}
	
	@Override
	public void onCityRemoved(Station city) {
		List interestedCities = StationCache.getInterestedCities();
		if(interestedCities != null) {
			cityChanged = true;
			interestedCities.remove(CityInfo.fromStation(city));
		}
	}

	@Override
	public void finish() {
		// When nothing changed, no result is set and the activity keeps its default result.
		if(cityChanged) {
			setResult(RESULT_OK);
		}
		super.finish();
	}

	@Override
	public void onBackPressed() {
		if(backStack.size() > 1) {
			backStack.pop();
			CharSequence title = (CharSequence) backStack.peek();
			titleView.setText(title);
		}
		// Reset on every Back, so the next query always pushes a fresh search picker.
		searchShown = false;
		super.onBackPressed();
	}

	public void onButtonClick(View view) {
		switch (view.getId()) {
		case R.id.button_back:
			onBackPressed();
			break;
		case R.id.button_search:
			onSearchRequested();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_select_city);
		backStack.push(getString(R.string.tab_title_city_select));
		
		initViews();
		
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.popup_content,
				CityPickerFragment.newInstance((Station) null));
		transaction.commit();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			showSearch(query);
		}
	}
}
