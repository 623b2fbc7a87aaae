/*
 * Opens the login or register screen for a result, chosen by the clicked button's id. Request code
 * 0 is the one UserProfileFragment.onActivityResult checks before it reloads the saved user. Any
 * other button id starts nothing.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.R;

/**
 * 登录注册
 * 
 */
class UserLoginRegisterClickListener implements View.OnClickListener {

    final UserProfileFragment fragment;

    UserLoginRegisterClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.user_login_btn:
                intent = new Intent(fragment.getActivity(), UserLoginActivity.class);
                break;
            case R.id.user_register_btn:
                intent = new Intent(fragment.getActivity(), UserRegisterActivity.class);
                break;
        }

        if (intent != null) {
            fragment.startActivityForResult(intent, 0);
        }
    }
}
