/*
 * Uploads a disaster report in the background through WeatherApi.reportDisaster, with
 * UploadActivity's image file, while a horizontal progress dialog is shown. The constructor takes
 * the image size as the dialog maximum. UploadProgressListener passes callback values back through
 * postProgress and publishProgress to onProgressUpdate. A result with code 2000 ends
 * UploadActivity with result code 200, which ReportFragment treats as success. Any other outcome
 * shows a failure toast and leaves the activity open.
 */
package com.mirito.szqx.ui.report;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.ixnelio.framework.util.PrefUtils;
import com.ixnelio.framework.util.StringUtil;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;
import com.mirito.szqx.api.ApiResult;
import com.mirito.szqx.api.WeatherApi;

class UploadTask extends AsyncTask<Void, Integer, ApiResult> {

	final UploadActivity activity;

	String phone;
	String address;
	String time;
	String content;
	ProgressDialog progressDialog;
	int totalBytes = 0;

	public UploadTask(UploadActivity activity, String phone, String address, String time, String content) {
		super();
		this.activity = activity;
		this.phone = phone;
		this.address = address;
		this.time = time;
		this.content = content;

		// The file length, a long, is cast to int to serve as the progress maximum, so progress
		// values are shown against the image size.
		totalBytes = (int) activity.imageFile.length();

		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setTitle("上传");
		// Not cancelable, so the user cannot dismiss the dialog while the upload runs;
		// onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.setMax(totalBytes);
	}

	@Override
	protected ApiResult doInBackground(Void... params) {
		// With no location, 0 and 0 are sent as latitude and longitude.
		double lat = 0, lon = 0;
		if (activity.location != null) {
			lat = activity.location.getLatitude();
			lon = activity.location.getLongitude();
		}
		// Falls back to the weather saved in preferences, or to an empty string if none is saved.
		if (StringUtil.isEmpty(activity.weather)) {
			activity.weather = PrefUtils.getString(activity, "report_weather", "");
		}

		return WeatherApi.reportDisaster(activity.userPhone, address, time, content, phone, 
				String.valueOf(lat), String.valueOf(lon), activity.weather, activity.imageFile, new UploadProgressListener(this));

	}

	@Override
	protected void onPostExecute(ApiResult result) {
		super.onPostExecute(result);
		// Closed first, so the dialog goes away whatever the outcome.
		progressDialog.cancel();

		if (result != null) {
			if (result.code == 2000) {
				ToastUtil.show(activity, R.string.report_success);
				activity.setResult(200);
				activity.finish();
			} else {
				// The server's result text goes on a new line under the failure message.
				ToastUtil.show(activity, activity.getString(R.string.report_fail) + "\n" + result.result);
			}
		} else {
			// A null result gets only the plain failure message.
			ToastUtil.show(activity, R.string.report_fail);
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog.show();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		progressDialog.setProgress(values[0]);
	}

	// Lets the upload callback publish progress from outside this task.
	void postProgress(int value) {
		// onProgressUpdate then applies the value to the dialog on the main thread.
		publishProgress(value);
	}

}
