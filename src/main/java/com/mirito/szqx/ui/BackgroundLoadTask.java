/*
 * Fetches a background image URL off the main thread and applies it to a HomeFragment on the main
 * thread. doInBackground hands off to fetchBackground, which asks WeatherApi for an image sized by
 * screen density, and onPostExecute passes the result to applyBackground, which stores, persists
 * and loads only a URL that differs from the current one.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.api.WeatherApi;

class BackgroundLoadTask extends AsyncTask<Void, Void, String> {

	final HomeFragment home;
	
	BackgroundLoadTask(HomeFragment home) {
		this.home = home;
	}
	
	// Requests the taller image variant on high-density screens
	protected String fetchBackground(Void... params) {
		String url = null;
		try {
			int density = home.getResources().getDisplayMetrics().densityDpi;
			url = WeatherApi.getBackgroundImage(320, density >= 320 ? 568 : 480);
		} catch (Exception e) {
			Logger.error(HomeFragment.LOG_TAG, e.getMessage(), e);
		}
		return url;
	}

	protected void applyBackground(String url) {
		if (url != null) {
			Logger.debug(HomeFragment.LOG_TAG, "Background=" + url);
			if (!url.equals(home.backgroundUrl)) {
				home.backgroundUrl = url;
				PrefUtils.putString(home.getActivity(), "background_img", home.backgroundUrl);
				home.loadBackground();
			}
		}
	}

	@Override
	protected String doInBackground(Void... params) {
		return fetchBackground(params);
	}

	@Override
	protected void onPostExecute(String result) {
		applyBackground(result);
	}

}
