/*
 * Logs the user out by clearing saved preferences and the fragment's phone and user. It then shows
 * the login/register view and hides the profile view.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.mirito.szqx.data.UserPrefs;

/**
 * 注销
 */

class UserLogoutClickListener implements View.OnClickListener {

	final UserProfileFragment fragment;

	UserLogoutClickListener(UserProfileFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		UserPrefs.clear(fragment.getActivity());
		fragment.phone = null;
		fragment.user = null;

		fragment.loginView.setVisibility(View.VISIBLE);
        fragment.profileView.setVisibility(View.INVISIBLE);
	}
}
