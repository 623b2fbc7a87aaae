/*
 * Pinch-zoom and pan work through the view's scale and translation properties, not an image
 * matrix. ACTION_DOWN records the finger. A second pointer switches the gesture into zoom mode and
 * cancels the base class's press handling. Each move then either rescales or pans, and moveBy
 * clamps the translation so the scaled view stays within the screen size set beforehand.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image that zooms with two fingers (1x to 4x) and, when zoomed, pans with one finger within
 * the screen size given by setScreenWidth/setScreenHeight. A plain tap is a click.
 */
public class ZoomImageView extends ImageView {

	private static final float MAX_SCALE = 4f;

	private int screenWidth;
	private int screenHeight;
	private float scale = 1f;
	private float startScale;
	private float startDistance;
	/**
	 * Raw screen coordinates are used because they do not shift with the view's own translation
	 * and scale.
	 */
	private float lastX, lastY;
	private boolean zooming;

	public ZoomImageView(Context context) {
		super(context);
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Each new gesture starts as a possible tap or pan.
			zooming = false;
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			if (!zooming && event.getPointerCount() == 2) {
				zooming = true;
				startDistance = distance(event);
				startScale = scale;
				// A synthetic cancel makes the base class drop the pending press, so the pinch
				// never ends as a click.
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (zooming) {
				// startDistance above 0 avoids dividing by zero when both fingers touched down at
				// the same point.
				if (event.getPointerCount() >= 2 && startDistance > 0) {
					// The scale follows the ratio of finger spread, clamped to 1 to 4: starting at
					// 1.5 with a spread going from 200 to 300 gives 2.25.
					scale = Math.max(1f, Math.min(MAX_SCALE, startScale * distance(event) / startDistance));
					setScaleX(scale);
					setScaleY(scale);
					// Re-clamps the current offset, because a smaller scale narrows the allowed
					// range.
					moveBy(0, 0);
				}
			} else if (scale > 1f) {
				moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
			}
			lastX = event.getRawX();
			lastY = event.getRawY();
			break;
		default:
			break;
		}
		// While zooming, the base class sees no more events, so lifting the fingers cannot click.
		if (zooming) {
			return true;
		}
		super.onTouchEvent(event);
		return true;
	}

	private void moveBy(float dx, float dy) {
		// Example: a 1080-wide view at scale 2 on a 1080 screen may move (2160-1080)/2=540 pixels
		// each way; at scale 1 the limit is 0.
		float maxX = Math.max(0, (getWidth() * scale - screenWidth) / 2);
		float maxY = Math.max(0, (getHeight() * scale - screenHeight) / 2);
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}

	private static float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
