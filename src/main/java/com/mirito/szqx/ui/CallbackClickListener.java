/*
 * Forwards a title click to the owner's PageSelectedCallback with the owner's instance id, doing
 * nothing without a callback.
 */
package com.mirito.szqx.ui;

import android.view.View;

class CallbackClickListener implements View.OnClickListener {

	final AnimatedFragment owner;

	CallbackClickListener(AnimatedFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		if (owner.callback != null) {
			owner.callback.onPageSelected(owner.instanceId);
		}
	}
}
