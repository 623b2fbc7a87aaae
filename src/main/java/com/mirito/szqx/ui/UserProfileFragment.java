/*
 * Profile screen that switches between a login/register panel and a profile panel, based on the
 * phone number and user stored in UserPrefs. onCreate reads both values before the view exists,
 * createBodyView builds the views, and onActivityCreated picks the visible panel. After a login or
 * register screen returns RESULT_OK, the values are read again and the profile fields are filled.
 * The logout listener clears the values and switches back.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.UserPrefs;
import com.mirito.szqx.model.UserProfile;

public class UserProfileFragment extends MenuFragment {

	@Override
	protected View createBodyView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		setTitleRes(R.string.menu_profile);
		hideRefreshButton();

		View child = inflater.inflate(R.layout.profile, parent, false);

		// profileView and loginView are package-visible because UserLogoutClickListener toggles
		// them directly.
		profileView = child.findViewById(R.id.user_logged_out);
		avatarView = (ImageView) child.findViewById(R.id.user_avatar);
		phoneText = (TextView) child.findViewById(R.id.user_phone);
		pointsText = (TextView) child.findViewById(R.id.user_points);
		nameText = (TextView) child.findViewById(R.id.user_name);
		addressText = (TextView) child.findViewById(R.id.user_address);
		emailText = (TextView) child.findViewById(R.id.user_email);
		levelText = (TextView) child.findViewById(R.id.user_level);
		logoutButton = (Button) child.findViewById(R.id.user_logout_btn);
		logoutButton.setOnClickListener(logoutListener);

		loginView = child.findViewById(R.id.user_logged_in);
		loginButton = (Button) child.findViewById(R.id.user_login_btn);
		registerButton = (Button) child.findViewById(R.id.user_register_btn);
		loginButton.setOnClickListener(loginRegisterListener);
		registerButton.setOnClickListener(loginRegisterListener);

		return child;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Only phone is checked here; refreshUserInfo fills the fields only when user is also
		// non-null.
		if (phone != null) {
			loginView.setVisibility(View.INVISIBLE);
			refreshUserInfo();
		} else {
            profileView.setVisibility(View.INVISIBLE);
        }
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the one used by UserLoginRegisterClickListener, so only results
		// from the login and register screens get here.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			phone = UserPrefs.getPhone(getActivity());
			user = UserPrefs.getUser(getActivity());

			loginView.setVisibility(View.INVISIBLE);
            profileView.setVisibility(View.VISIBLE);
			refreshUserInfo();
		}
	}

	private void refreshUserInfo() {
		if (phone != null && user != null) {
			phoneText.setText("手机号：" + phone);
			pointsText.setText("积分：" + user.getPoints());
			nameText.setText(user.getName());
            addressText.setText(user.getCompany());
            emailText.setText(user.getTitle());
            levelText.setText(user.getCity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read in onCreate so the values exist before onActivityCreated chooses which panel to
		// show.
		phone = UserPrefs.getPhone(getActivity());
		user = UserPrefs.getUser(getActivity());
	}

	String phone;
	UserProfile user;

	View profileView;
	View loginView;

	private ImageView avatarView;
	private TextView phoneText;
	private TextView pointsText;
	private TextView nameText;
	private TextView addressText;
	private TextView emailText;
	private TextView levelText;
	private Button logoutButton;
	private Button loginButton;
	private Button registerButton;

	/**
	 * Created at construction, before createBodyView attaches them to the buttons.
	 */
	private View.OnClickListener logoutListener = new UserLogoutClickListener(this);
	private View.OnClickListener loginRegisterListener = new UserLoginRegisterClickListener(this);

}
