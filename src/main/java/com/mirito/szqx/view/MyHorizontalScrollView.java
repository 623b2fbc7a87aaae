/*
 * A HorizontalScrollView that reports every scroll change to one optional
 * HorizontalScrollListener, passing itself with the new and old offsets.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {
	
	private HorizontalScrollListener scrollListener = null;

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Base handling runs first; the listener then gets the same offsets.
		super.onScrollChanged(l, t, oldl, oldt);
		
		if (scrollListener != null) {
			scrollListener.onScrollChanged(this, l, t, oldl, oldt);
		}
	}
	
	/**
	 * Replaces any earlier listener; passing null stops the reports.
	 */
	public void setOnScrollChangedListener(HorizontalScrollListener listener) {
		this.scrollListener = listener;
	}
}
