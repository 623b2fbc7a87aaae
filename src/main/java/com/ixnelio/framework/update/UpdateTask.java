/*
 * Fetches and parses the update text on a background thread, then on the main thread compares
 * versionCode with the checker's installed value. Only a strictly newer version fills the
 * checker's download flag, title and icon and opens its dialog. The checker's fields are shared
 * state that this task reads and writes.
 */
package com.ixnelio.framework.update;

import android.os.AsyncTask;

import com.ixnelio.framework.http.HttpUtils;
import com.ixnelio.framework.log.Logger;

/**
 * Fetches the update text file and offers the update when its versionCode is above the
 * installed one. The APK is then downloaded by DownloadService2.
 */
class UpdateTask extends AsyncTask<Void, Void, UpdateInfo> {

	private final UpdateChecker checker;
	private final String url;

	UpdateTask(UpdateChecker checker, String url) {
		this.checker = checker;
		this.url = url;
	}

	/**
	 * Returns null on any fetch or parse failure, including a bad versionCode, which means no
	 * dialog is shown.
	 */
	@Override
	protected UpdateInfo doInBackground(Void... params) {
		UpdateInfo info = null;
		try {
			String text = HttpUtils.getText(url);
			if (text != null) {
				info = UpdateInfo.parse(text);
			}
		} catch (Exception e) {
			Logger.error(checker.tag, e.getMessage(), e);
		}
		return info;
	}

	@Override
	protected void onPostExecute(UpdateInfo info) {
		// An equal version code does nothing: installed 3 with file 3 shows no dialog, and file 4
		// shows one.
		if (info != null && info.versionCode > checker.versionCode) {
			checker.useDownloadService = true;
			// The title and icon come from the installed app's own ApplicationInfo and are set
			// before showUpdateDialog is called.
			checker.appTitle = checker.context.getApplicationInfo().loadLabel(checker.context.getPackageManager()).toString();
			checker.iconResId = checker.context.getApplicationInfo().icon;
			checker.showUpdateDialog(info);
		}
	}
}
