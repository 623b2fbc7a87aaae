/*
 * Base fragment that fades the refresh and menu buttons in and out and reports title taps to a
 * parent fragment. onCreate builds the two alpha animations that show and hide reuse, so neither
 * may run before onCreate. onAttach takes the parent fragment as a PageSelectedCallback when it
 * implements one. onCreateView wires title_flipper to a CallbackClickListener that sends this
 * instance's id to that callback. The selected flag is read only in hide.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mirito.szqx.R;
import com.mirito.szqx.model.StationInfo;

/**
 * 有动画嵌套的页面基类，，用于实现动画效果.
 */
public class AnimatedFragment extends MenuFragment {
    
   
    private Animation fadeIn; // 进入动画特效
    private Animation fadeOut; // 结束动画特效
    
    private boolean selected = false;
	
    PageSelectedCallback callback = null;
   
    private View.OnClickListener titleClickListener = new CallbackClickListener(this);
    
	/**
	 * Taken from a static counter at construction, so instances get ids 0, 1, 2 and so on in
	 * creation order within the process.
	 */
	int instanceId = instanceCount++;
	private static int instanceCount = 0;
	
	// 初始化动画设置
	private void initAnimations() {
		fadeIn = new AlphaAnimation(0f, 1f);
		fadeIn.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));

		fadeOut = new AlphaAnimation(1f, 0f);
		fadeOut.setDuration(getResources().getInteger(android.R.integer.config_shortAnimTime));
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container) {
		return inflater.inflate(R.layout.flipper_item, container, false);
	}
    
	public void onTownSelected(StationInfo town) {
	}
	
	
    /**
     * 选择状态.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
    
	public void show() {
		// The refresh button stays hidden while a load is in progress.
		if (!isLoading()) {
			getRefreshButton().startAnimation(fadeIn);
			showRefreshButton();
		}

		if (!getMenuButton().isShown()) {
			getMenuButton().startAnimation(fadeIn);
			showMenuButton();
		}
	}

	public void hide() {
		getRefreshButton().startAnimation(fadeOut);
		hideRefreshButton();

		// A selected page keeps its menu button; only the refresh button fades out.
		if (!selected) {
			getMenuButton().startAnimation(fadeOut);
			hideMenuButton();
		}
	}

    public int getInstanceId() {
		return instanceId;
	}
    
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	try {
			// A null parent casts to null without throwing; a parent that doesn't implement the
			// interface throws ClassCastException, which is swallowed, leaving callback null so
			// title clicks do nothing.
			callback = (PageSelectedCallback) getParentFragment();
		} catch (ClassCastException e) {
			// ignore			
		}   	
    } // end method onAttach
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        initAnimations();
    } // end method onCreate

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The superclass view must contain title_flipper, otherwise findViewById returns null and
        // this call throws.
        v.findViewById(R.id.title_flipper).setOnClickListener(titleClickListener);
        return v;
    }
    
} // end class AnimatedFragment
