package com.mirito.szqx.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.mirito.szqx.R;

public class FeedbackActivity extends BaseTitleActivity {
	/**添加Logger信息*/
	public final static String TAG3 = FeedbackActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback);
		
		showTitle(R.string.title_feedback);
	}

	public void onButtonClick(View view) {
		// Opens this app's own store listing. With no store app, startActivity throws
		// ActivityNotFoundException, which is not caught.
		Uri uri = Uri.parse("market://details?id="+getApplication().getPackageName());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		startActivity(intent);
	}
}
