/*
 * Receives the city list loaded by StationCache.loadInterestedCities and stores it in the
 * activity's cities field, then refreshes the adapter so both hold the same list.
 */
package com.mirito.szqx.widget;

import com.mirito.szqx.data.ResultCallback;

import java.util.List;

class CityLoadCallback implements ResultCallback {
	
	final WidgetActivity activity;
	
	CityLoadCallback(WidgetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onResult(Object obj) {
		updateCities((List) obj);
	}
	
	public void updateCities(List result) {
		activity.cities = result;
		activity.cityAdapter.setCities(activity.cities);
		activity.cityAdapter.notifyDataSetChanged();
	}

}
