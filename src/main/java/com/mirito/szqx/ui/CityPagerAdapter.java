/*
 * Supplies the home pager with one TownWeatherFragment per station in the list set by setCities,
 * and builds position 0 as the local page. HomeFragment passes its own cities list, so later
 * additions to that list appear once the adapter is notified.
 */
package com.mirito.szqx.ui;

import java.util.ArrayList;
import java.util.List;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.mirito.szqx.adapter.TabPagerAdapter;
import com.mirito.szqx.model.StationInfo;

class CityPagerAdapter extends TabPagerAdapter {

	private List cities = new ArrayList();
	
	public CityPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		boolean isLocal = position == 0;
		return TownWeatherFragment.newLocalInstance(cities != null ? (StationInfo) cities
				.get(position) : null, isLocal);
	}

	public void setCities(List cities) {
		this.cities = cities;
	}
	
	@Override
	public int getCount() {
		return cities != null ? cities.size() : 0;
	}

	// The first page (local station) gets a fixed id; the others use their city id
	@Override
	public long getItemId(int position) {
		if (position == 0) {
			return -1;
		} else {
			try {
				if (position < cities.size()) {
					StationInfo cityStation = (StationInfo) cities.get(position);
					if (cityStation != null) {
						// City ids are parsed as numbers; a non-numeric id throws and falls back
						// to the superclass id.
						return Long.parseLong(cityStation.getCityId());
					} else {
						// Null entries and out-of-range positions all get id 0.
						return 0;
					}
				} else {
					return 0;
				}
			} catch (Exception e) {
				return super.getItemId(position);
			}
		}
	}
}
