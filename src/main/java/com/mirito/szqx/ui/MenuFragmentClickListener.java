/*
 * Dispatches MenuFragment's title-bar clicks: the menu button toggles the host's menu when a
 * navigator is attached, the refresh button shows the spinner and then calls onRefreshClick, and
 * other views are ignored.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.mirito.szqx.R;

class MenuFragmentClickListener implements View.OnClickListener {

    final MenuFragment owner;

    MenuFragmentClickListener(MenuFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleMenuButton:
                if (owner.menuListener != null) {
                    owner.menuListener.toggleMenu();
                }
                break;
            case R.id.titleRefreshButton:
                owner.showLoading();
                owner.onRefreshClick();
                break;
            default:
                break;
        }
    }
}
