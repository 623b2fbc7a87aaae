package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.mirito.szqx.R;

/**
 * The refresh button toggles the host navigator's menu when there is one. The city screen's
 * result returns to onActivityResult, which refreshes on OK.
 */
class HomeClickListener implements OnClickListener {

	final HomeFragment home;

	HomeClickListener(HomeFragment home) {
		this.home = home;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.home_refresh_button:
							if (home.callback != null) {
								home.callback.toggleMenu();
							}
							break;
		case R.id.home_share_button:
							home.share();
							break;
		case R.id.home_city_button:
							Intent cityIntent = new Intent(home.getActivity(), CityInterestedActivity.class);
							home.startActivityForResult(cityIntent, 0);
							break;
		}

	}

}
