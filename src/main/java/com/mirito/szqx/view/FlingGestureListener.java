/*
 * Turns a fast rightward fling into a removal while a TouchInterceptor drag is active. It stops
 * the drag, passes the drag's source position to the owner's remove listener, then rebuilds the
 * list's rows through restoreChildren(true).
 */
package com.mirito.szqx.view;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 实现 Fling 手势功能的监听器
 */
class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    final TouchInterceptor owner;

    FlingGestureListener(TouchInterceptor listView) {
        owner = listView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        boolean result = true;
        if (owner.dragView != null) {
            // Fling velocity is in pixels per second, so only rightward flings faster than 1000
            // qualify.
            if (velocityX > 1000) {
                Rect r = owner.tempRect;
                owner.dragView.getDrawingRect(r);
                if (e2.getX() > r.right * 2 / 3) {
                    // fast fling to the right, released past two thirds
                    // of the drag view's width
                    owner.stopDrag();
                    owner.removeListener.onRemove(owner.dragSrcPosition);
                    owner.restoreChildren(true);
                }
            }
        } else {
            // With no drag in progress the fling is reported as unhandled.
            result = false;
        }
        return result;
    }
}
