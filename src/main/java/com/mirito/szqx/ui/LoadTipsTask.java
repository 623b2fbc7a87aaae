/*
 * Fetches a list of tip types in the background. It shows the screen's loading indicator before
 * the fetch and hides it after.
 */
package com.mirito.szqx.ui;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.api.WeatherApi;

import java.util.List;

class LoadTipsTask extends AsyncTask<String, Void, List> {

	final AdviceActivity fragment;

	LoadTipsTask(AdviceActivity fragment) {
		this.fragment = fragment;
	}

	protected List loadTips(String... params) {
		// Stays null when the call throws. onTipsLoaded turns null into a failure toast and leaves
		// the screen's tipTypes unchanged.
		List retList = null;
		try {
			retList = WeatherApi.getWenXinTiShiType("58357");
		} catch (Exception e) {
			Logger.error(AdviceActivity.TAG, e.getMessage(), e);
		}
		return retList;
	}

	protected void onTipsLoaded(List result) {
		fragment.hideLoading();
		if (result != null) {
			fragment.tipTypes = result;
			fragment.showTipTypes();
		} else {
			ToastUtil.show(fragment.getActivity(),
					"获取温馨提示失败");
		}
	}

	@Override
	protected List doInBackground(String... params) {
		return loadTips(params);
	}

	@Override
	protected void onPostExecute(List result) {
		onTipsLoaded(result);
	}

	@Override
	protected void onPreExecute() {
		fragment.showLoading();
	};
}
