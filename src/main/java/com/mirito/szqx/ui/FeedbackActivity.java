/*
 * Shows a feedback screen whose button opens the app's own listing in a market app.
 */
package com.mirito.szqx.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.R;

public class FeedbackActivity extends BaseTitleActivity {
	/**添加Logger信息*/
	public final static String TAG = FeedbackActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		
		showTitle(R.string.title_feedback);
	}

	/**
	 * The view argument is never examined, so every button wired to this handler does the same
	 * thing. The package name is read from the application, so the listing matches the installed
	 * build.
	 */
	public void onButtonClick(View view) {
		// Opens this app's own store listing. With no store app, a toast says so.
		Uri uri = Uri.parse("market://details?id="+getApplication().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			ToastUtil.show(this, R.string.msg_no_market);
		}
	}
}
