/*
 * Forwards a click on the view it is attached to as a click on the owning TouchImageView.
 */
package com.mirito.szqx.view;

import android.view.View;

/**
 * 图片点击监听器
 */
class ImageClickListener implements View.OnClickListener {

	final TouchImageView view;

	ImageClickListener(TouchImageView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.performClick();
	}
}
