/*
 * Tests the start-up chain from the splash screen: on a first start LaunchActivity leads to
 * WelcomeActivity, scrolling the welcome pages starts GuideActivity, and its enter button starts
 * MainActivity. Each step reads the intent the current activity started and builds the next
 * activity from it. The second call to splash in the same test must then go straight to
 * MainActivity, so the first start must have been recorded by the time the guide is left.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import szqxserver.WeatherServer;

/** The splash leads to the welcome pages and the guide on a first start, and to the main screen later. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so a second call with no new start
     * returns null, which is what the no-second-guide check needs.
     */
    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static Intent splash() {
        Activity launch = Robolectric.setupActivity(LaunchActivity.class);
        // Runs the main looper's delayed tasks for three seconds so the splash's pending move to
        // the next screen fires; the launch activity must finish after it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(launch.isFinishing());
        return next(launch);
    }

    @Test
    public void firstStartShowsWelcomeAndGuideThenLaterStartsOpenMain() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        Intent welcomeIntent = splash();
        assertEquals(WelcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, welcomeIntent).setup().get();
        // Scrolling half way (offset 0.5) off the page before the last one is what starts the
        // guide.
        welcome.pageListener.onPageScrolled(welcome.guideAdapter.getCount() - 2, 0.5f, 100);
        Intent guideIntent = next(welcome);
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
        // the same drag goes on scrolling: no second guide
        welcome.pageListener.onPageScrolled(welcome.guideAdapter.getCount() - 2, 0.6f, 120);
        assertNull(next(welcome));

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        guide.findViewById(R.id.btn_enter_guide).performClick();
        // The enter button both starts MainActivity and finishes the guide.
        assertEquals(MainActivity.class.getName(), next(guide).getComponent().getClassName());
        assertTrue(guide.isFinishing());

        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
    }
}
