/*
 * A ViewPager that does not intercept touches landing inside a screen rectangle, which leaves them
 * to the children under it. The rectangle is either set directly or found lazily from a child view
 * id on the first intercept check.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class MyViewPager extends ViewPager {
	
	private int noTouchViewId = View.NO_ID;
	private Rect noTouchZone = null;

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void findNoTouchView() {
		View view = this.findViewById(noTouchViewId);
		if (view != null) {
			noTouchZone = new Rect();
			// The global visible rect is in screen coordinates, which matches the raw x and y
			// tested in onInterceptTouchEvent.
			view.getGlobalVisibleRect(noTouchZone);
		}
	}
	
	public Rect getNoTouchZone() {
		return noTouchZone;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The zone is measured once and cached; setNoTouchZone(null) makes the next event measure
		// it again.
		if (noTouchZone == null && noTouchViewId != View.NO_ID) {
			findNoTouchView();
		}
		
		if (noTouchZone != null) {
			int x = (int)ev.getRawX();
			int y = (int)ev.getRawY();
			
			if (noTouchZone.contains(x, y)) {
				// Returning false keeps the event with the children, so the pager does not start
				// paging from inside the zone.
				return false;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
	

	public void setNoTouchViewId(int id) {
		this.noTouchViewId = id;
	}

	public void setNoTouchZone(Rect rect) {
		this.noTouchZone = rect;
	}
}
