/*
 * Passes every touch to a GestureDetector before the normal ViewPager handling. A single tap
 * therefore also fires performClick and the OnClickListener, while drags still turn pages.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

/** A ViewPager whose single taps reach its OnClickListener; swipes still turn pages. */
public class ImageViewPager extends ViewPager {

    private final GestureDetector tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return performClick();
        }
    });

    public ImageViewPager(Context context) {
        super(context);
    }

    public ImageViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector's return value is ignored, so the ViewPager still receives and consumes
        // every event.
        tapDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }
}
