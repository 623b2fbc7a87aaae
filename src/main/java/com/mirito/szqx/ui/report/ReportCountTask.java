package com.mirito.szqx.ui.report;

import android.os.AsyncTask;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;

import org.json.JSONException;

/**
 * Fetches the user's point count off the main thread and writes it into the count button.
 */
class ReportCountTask extends AsyncTask<Void, Void, Integer> {

	final ReportFragment owner;
	String phone;

	public ReportCountTask(ReportFragment owner, String phone) {
		super();
		this.owner = owner;
		this.phone = phone;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Starts at 0, so a failed request still shows a count of zero.
		Integer count = 0;
		try {
			count = WeatherApi.getMyPoints(phone);
		} catch (Exception e) {
			Logger.error(owner.tag, "", e);
		}
		return count;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// A fragment that was left before the count arrived shows nothing.
		if (!owner.isAdded()) {
			return;
		}
		owner.countButton.setText(String.format(owner.getString(R.string.report_count), result));
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Placeholder text shown until the count arrives.
		owner.countButton.setText(owner.getString(R.string.not_min));
	}
}
