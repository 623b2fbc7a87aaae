package com.mirito.szqx.ui;

import android.content.Intent;
import android.support.v4.view.ViewPager;

class WelcomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final WelcomeActivity activity;

    WelcomePageChangeListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
        // Fires when the second-to-last page is dragged more than 20 px toward the last one. With
        // 4 pages this is position 2. Once the guide is started the welcome screen is finishing,
        // and later callbacks of the same drag start nothing.
        if (position != (activity.guideAdapter.getCount() - 2) || positionOffsetPixels <= 20
                || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, GuideActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
