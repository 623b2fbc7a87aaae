/*
 * Handles BaseTitleMapActivity's title-bar clicks by view id: back finishes the activity, refresh
 * shows the spinner and then calls onRefreshClick, and any other id is ignored.
 */
package com.mirito.szqx.ui;

import android.view.View;

import com.mirito.szqx.R;

class BaseTitleMapClickListener implements View.OnClickListener {

    final BaseTitleMapActivity owner;

    BaseTitleMapClickListener(BaseTitleMapActivity owner) {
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
