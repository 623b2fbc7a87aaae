/*
 * Shows a guide screen with an enter button and a page indicator that share one click listener.
 * The back key is ignored, so the screen is left only through what that listener does.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.mirito.szqx.R;

public class GuideActivity extends Activity {
	
	ImageView  enterButton;
	ImageView  indicatorView;
	private View.OnClickListener clickListener = new GuideClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);

		enterButton   = (ImageView) findViewById(R.id.btn_enter_guide);
		indicatorView = (ImageView) findViewById(R.id.btn_page_indicator);
		
		enterButton.setClickable(true);
		indicatorView.setClickable(false);
		
		enterButton.setOnClickListener(clickListener);
		indicatorView.setOnClickListener(clickListener);
	}

	/**
	 * Not calling super keeps the back key from finishing the activity.
	 */
	@Override
	public void onBackPressed() {
		//禁用返回键
	}

}
