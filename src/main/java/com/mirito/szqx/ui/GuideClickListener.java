/*
 * Handles the guide screen's two buttons. The indicator button hides the enter button, shows the
 * indicator view and moves clickability to it. The enter button opens MainActivity and finishes
 * the guide so that it leaves the back stack.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirito.szqx.R;

class GuideClickListener implements OnClickListener {

	private final GuideActivity activity;

	GuideClickListener(GuideActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_page_indicator:
			activity.enterButton.setVisibility(View.GONE);
			activity.indicatorView.setVisibility(View.VISIBLE);
			activity.enterButton.setClickable(false);
			activity.indicatorView.setClickable(true);
			break;
		case R.id.btn_enter_guide:
			Intent enterIntent = new Intent(activity, MainActivity.class);
			activity.startActivity(enterIntent);
			activity.finish();
			break;
		}
	}

}
