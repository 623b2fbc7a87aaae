/*
 * Forwards upload progress values from WeatherApi's callback to UploadTask.postProgress, which
 * updates the progress dialog.
 */
package com.mirito.szqx.ui.report;

import com.mirito.szqx.api.OnProgressListener;

class UploadProgressListener implements OnProgressListener {

	final UploadTask task;

	UploadProgressListener(UploadTask task) {
		this.task = task;
	}

	@Override
	public void onProgress(int value) {
		task.postProgress(value);
	}
}
