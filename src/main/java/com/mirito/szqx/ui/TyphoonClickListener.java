/*
 * Dispatches clicks by view id. The route filter button opens the activity's typhoon dialog, and
 * the filter icon opens DescActivity with the typhoon title and description URL taken from string
 * resources. Other ids are ignored.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;

class TyphoonClickListener implements View.OnClickListener {

	final TyphoonActivity activity;

	TyphoonClickListener(TyphoonActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_route_filter:
			// Does nothing until the typhoon dialog has been created.
			if (activity.typhoonDialog != null) {
				activity.typhoonDialog.show();
			}
			break;
		case R.id.btn_route_filter_icon:
			Intent intent = new Intent(activity, DescActivity.class);
			intent.putExtra("TITLE", activity.getString(R.string.menu_typhoon));
			intent.putExtra("URL", activity.getString(R.string.url_typhoon_desc));
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
