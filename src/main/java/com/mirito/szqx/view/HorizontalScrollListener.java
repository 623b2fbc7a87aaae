/*
 * Callback receiving a horizontal scroll view's new and previous scroll offsets.
 */
package com.mirito.szqx.view;

import android.widget.HorizontalScrollView;

/**
 * 横向滚动监听器
 */
public interface HorizontalScrollListener {

	void onScrollChanged(HorizontalScrollView scrollView, int scrollX,
                         int scrollY, int oldScrollX, int oldScrollY);
}
