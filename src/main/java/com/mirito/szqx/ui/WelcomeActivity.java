/*
 * Shows a guide in a ViewPager built from GUIDE_IMAGES, with page changes handled by
 * WelcomePageChangeListener. The welcome_show preference is set to true each time the activity
 * starts.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.ixnelio.framework.util.PrefUtils;
import com.mirito.szqx.R;

/**
 * 欢迎页
 */
public class WelcomeActivity extends Activity {

    /** 引导页面图片资源，最后一页没有图片 */
    private static final int[]     GUIDE_IMAGES = new int[] {
            R.drawable.wel_v2, R.drawable.wel_v3,
            R.drawable.wel_v4, 0 };

    private ViewPager              guidePager;
    GuidePagerAdapter              guideAdapter;

    ViewPager.SimpleOnPageChangeListener pageListener = new WelcomePageChangeListener(
                                                        this);

    private void setupPager() {
        guidePager = (ViewPager) findViewById(R.id.welcome_pager);
        guidePager.setOnPageChangeListener(pageListener);
        guideAdapter = new GuidePagerAdapter(this, GUIDE_IMAGES);
        guidePager.setAdapter(guideAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        setupPager();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The flag is written on every start, before any page has been swiped.
        PrefUtils.putBoolean(this,	"welcome_show", true);
    }
}
