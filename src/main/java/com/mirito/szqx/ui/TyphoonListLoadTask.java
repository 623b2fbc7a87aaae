/*
 * Loads the typhoon list in the background. On success it stores the list on the activity, enables
 * the route button, shows the typhoon dialog and selects the first entry; on failure it shows a
 * toast.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.api.WeatherApi;

import java.util.List;

/**
 * 读取台风列表
 * 
 */
class TyphoonListLoadTask extends AsyncTask<Void, Void, List> {

	final TyphoonActivity activity;

	TyphoonListLoadTask(TyphoonActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		activity.showLoading();
	}

	@Override
	protected List doInBackground(Void... params) {
		List result = null;
		try {
			result = WeatherApi.getTyphoons();
		} catch (Exception e) {
			Logger.error(activity.tag, e.getMessage(), e);
		}
		return result;
	}

	@Override
	protected void onPostExecute(List result) {
		showTyphoonList(result);
	}

	protected void showTyphoonList(List result) {
		// Loading is hidden in both branches, before the result is checked.
		activity.hideLoading();
		if (result != null) {
			activity.typhoons = result;
			activity.routeButton.setEnabled(true);
			activity.showTyphoonDialog();
			// Index 0 selects the first typhoon right after loading, with no choice needed from
			// the user.
			activity.selectTyphoon(0);
		} else {
			ToastUtil.show("获取台风列表失败!");
		}
	}
}
