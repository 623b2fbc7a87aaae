/*
 * Runs once after the first layout pass: stores stacked_wrapper's width and height on the owning
 * StackedTabFragment, lays out its children at that size, only then restores saved state, and
 * unregisters itself.
 */
package com.mirito.szqx.ui;

import android.view.View;
import android.view.ViewTreeObserver;

import com.mirito.szqx.R;

/**
 * 测量布局尺寸.
 */
class LayoutSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final View anchorView;
	final StackedTabFragment owner;

	LayoutSizeListener(StackedTabFragment owner, View anchorView) {
		this.owner = owner;
		this.anchorView = anchorView;
	}

	@Override
	public void onGlobalLayout() {
		View main = anchorView.findViewById(R.id.stacked_wrapper);
		owner.itemWidth = main.getWidth();
		owner.itemHeight = main.getHeight();
		owner.layoutChildren();
		owner.restoreState();
		anchorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
