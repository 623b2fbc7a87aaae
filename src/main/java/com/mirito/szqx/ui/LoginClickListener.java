/*
 * Opens the login screen from the fragment's login button, which WeiboListFragment.onResume wires
 * up while no authorization is stored.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

class LoginClickListener implements View.OnClickListener {
	final WeiboListFragment fragment;
	LoginClickListener(WeiboListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				WeiboLoginActivity.class);
		fragment.startActivity(intent);
	}

}
