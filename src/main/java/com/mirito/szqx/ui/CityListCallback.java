/*
 * Appends an asynchronously loaded interested-city list to HomeFragment's pages. The result is
 * converted to StationInfo entries and added after the local station already in home.cities, and
 * then the adapter and indexer are refreshed.
 */
package com.mirito.szqx.ui;

import java.util.List;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.data.ResultCallback;
import com.mirito.szqx.model.CityInfo;

class CityListCallback implements ResultCallback {

	final HomeFragment home;

	CityListCallback(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onResult(Object result) {
		this.onCitiesLoaded((List) result);
	}

	public void onCitiesLoaded(List cityList) {
		if (cityList != null) {
			Logger.debug(HomeFragment.LOG_TAG, "------- City list fetched ----------");
			home.cities.addAll(CityInfo.toStationInfoList(cityList));
			home.adapter.setCities(home.cities);
			home.adapter.notifyDataSetChanged();
			// indexer is only set once the home view is created, so a result that arrives earlier
			// skips the indexer reset.
			if (home.indexer != null) {
				home.indexer.selectPosition(home.cities.size(), 0);
				home.indexer.setCurrentPosition(0);
			}
		}
	}

}
