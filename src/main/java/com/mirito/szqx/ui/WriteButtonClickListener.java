/*
 * Dispatches the writer screen's buttons by view id. The title write button submits, the photo
 * button takes a new photo, and the picture button picks an existing image. Other ids are ignored.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.mirito.szqx.R;

class WriteButtonClickListener implements View.OnClickListener {
	final WeiboWriteActivity activity;
	WriteButtonClickListener(WeiboWriteActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.title_write_button:
				activity.submit();
				break;
			case R.id.weibo_write_photo:
				activity.takePhoto();
				break;
			case R.id.weibo_write_picture:
				activity.pickImage();
				break;
			default:
				break;
		}
	}
}
