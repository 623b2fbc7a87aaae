/*
 * Routes title-bar clicks by view id: back finishes the activity, refresh shows the spinner and
 * then calls the owner's onRefreshClick hook, and other ids do nothing.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.mirito.szqx.R;

class BaseTitleClickListener implements View.OnClickListener {

    final BaseTitleActivity owner;

    BaseTitleClickListener(BaseTitleActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titleBackButton:
                owner.finish();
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
