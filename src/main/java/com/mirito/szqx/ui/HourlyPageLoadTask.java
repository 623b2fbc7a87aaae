/*
 * Loads one page of the hourly forecast pager. onPreExecute shows the owner's progress bar,
 * doInBackground picks one of four forecast ranges by type and fetches it by the town's realtime
 * id, and onPostExecute tells the parent pager the page is done, hides the progress bar and
 * renders the result. The owner's progressBar, emptyView and hours are touched only in the
 * main-thread steps before and after the background work.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;
import android.view.View;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;

import java.util.List;

/**
 * Fetches the hours for one type off the main thread, then hands them to the owner fragment.
 */
class HourlyPageLoadTask extends AsyncTask<Void, Void, List> {

	final HourlyForecastFragment owner;
	private int type;
	private StationInfo town;

	/**
	 * type picks the range to fetch: 1 to 4 select the four forecast calls in loadHours, in that
	 * order.
	 */
	public HourlyPageLoadTask(HourlyForecastFragment owner, int type, StationInfo town) {
		this.owner = owner;
		this.type = type;
		this.town = town;
	}

	/**
	 * Returns null for types other than 1 to 4, or when the request throws; the error is logged.
	 */
	protected List loadHours(Void... params) {
		List hours = null;
		try {
			switch (type) {
			case 1:
				// A null town throws inside the try, so it is logged and gives null like a failed
				// request.
				hours = WeatherApi.get12Forecast(town.getRealtimeId());
				break;
			case 2:
				hours = WeatherApi.get12to24Forecast(town.getRealtimeId());
				break;
			case 3:
				hours = WeatherApi.get24to72Forecast(town.getRealtimeId());
				break;
			case 4:
				hours = WeatherApi.get72to168Forecast(town.getRealtimeId());
				break;
			}
		} catch (Exception e) {
			Logger.error("ForecastHourItemFragment", e.getMessage(), e);
		}
		return hours;
	}

	protected void showHours(List hours) {
		// The parent fragment must be a ForecastPagerFragment or this cast throws.
		ForecastPagerFragment pager = (ForecastPagerFragment) owner.getParentFragment();
		// The pager is told the page finished even when hours is null, so a failed load is still
		// reported as done.
		pager.onPageLoaded();
		owner.progressBar.setVisibility(View.GONE);
		// A null result leaves the empty view showing and the previous hours untouched.
		if (hours != null) {
			owner.emptyView.setVisibility(View.GONE);
			// renderHours takes no argument, so the new list reaches it only through owner.hours,
			// which is set first.
			owner.hours = hours;
			owner.renderHours();
		}
	}

	@Override
	protected List doInBackground(Void... params) {
		return loadHours(params);
	}

	@Override
	protected void onPostExecute(List result) {
		showHours(result);
	}

	@Override
	protected void onPreExecute() {
		owner.progressBar.setVisibility(View.VISIBLE);
	}
}
