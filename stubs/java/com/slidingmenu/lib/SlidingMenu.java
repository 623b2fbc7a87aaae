// Stand-in for the SlidingMenu library: lays the menu layout over the activity's content and shows or hides it.
package com.slidingmenu.lib;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu {
    public static final int LEFT = 0;
    public static final int TOUCHMODE_NONE = 2;
    public static final int SLIDING_CONTENT = 1;

    private final Activity activity;
    private View menu;
    private int behindOffset;

    public SlidingMenu(Activity activity) {
        this.activity = activity;
    }

    /**
     * Empty, like the touch, shadow and fade setters; the library applies these settings.
     */
    public void setMode(int mode) {
    }

    public void setMenu(int layoutRes) {
        menu = LayoutInflater.from(activity).inflate(layoutRes, null);
    }

    public void setTouchModeAbove(int mode) {
    }

    public void setShadowDrawable(int drawableRes) {
    }

    public void setShadowWidthRes(int dimenRes) {
    }

    public void setBehindOffsetRes(int dimenRes) {
        behindOffset = activity.getResources().getDimensionPixelSize(dimenRes);
    }

    public void setFadeEnabled(boolean enabled) {
    }

    public void setFadeDegree(float degree) {
    }

    /**
     * Ignores slideStyle and lays the hidden menu over the content; the library instead slides the
     * content aside.
     */
    public void attachToActivity(Activity activity, int slideStyle) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params.rightMargin = behindOffset;
        menu.setClickable(true);
        menu.setVisibility(View.GONE);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(menu, params);
    }

    public void toggle() {
        if (isMenuShowing()) {
            showContent();
        } else {
            menu.setVisibility(View.VISIBLE);
            menu.bringToFront();
        }
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE;
    }

    public void showContent() {
        menu.setVisibility(View.GONE);
    }
}
