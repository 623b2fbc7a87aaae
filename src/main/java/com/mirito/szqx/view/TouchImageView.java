/*
 * Stacks a ZoomImageView with a ProgressBar centred over it, and routes all touches on this layout
 * to the image view. setImageUrl starts an ImageLoadTask for the given URL. On every layout pass,
 * onLayout gives this layout's size to the image view.
 */
package com.mirito.szqx.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ixnelio.framework.log.Logger;

public class TouchImageView extends RelativeLayout {
	private static final String TAG = TouchImageView.class.getSimpleName();

	ZoomImageView imageView;
	ProgressBar progressBar;
	
	/**
	 * Returned by getBitmap; no code in this class assigns it.
	 */
	Bitmap bitmap;

	public TouchImageView(Context context) {
		super(context);
		setupViews(context);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupViews(context);
	}

	private void setupViews(Context context) {
		imageView = new ZoomImageView(context);
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(imageView, imageParams);
		
		LayoutParams progressParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		progressParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		progressBar = new ProgressBar(context);
		// Added after the image, so it draws on top of it.
		addView(progressBar, progressParams);
		
		imageView.setOnClickListener(new ImageClickListener(this));
	}
	
	public Bitmap getBitmap() {
		return bitmap;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The sizes are this layout's own bounds, which the image view receives as its screen
		// size.
		int width = r - l;
		int height = b - t;
		Logger.info(TAG, "W: " +  width + " H: " + height);
	
		imageView.setScreenHeight(height);
		imageView.setScreenWidth(width);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (imageView != null) {
			// The image view's return value decides whether this layout keeps getting the rest of
			// the gesture.
			return imageView.onTouchEvent(event);
		}
		return super.onTouchEvent(event);
	}

	public void setImageUrl(String url) {
		// Each call starts a new task, and earlier tasks are not cancelled.
		new ImageLoadTask(this, url).execute();
	}

	
}
