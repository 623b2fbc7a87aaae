/*
 * Opens the tips page from an icon on the home screen and checks its three tabs, its pager and the
 * text on the third page. settle and the wait loop alternate sleeping with idling the main looper,
 * so that results from background loads get posted and drawn before the next check.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.mirito.szqx.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The home page's information icon opens the tips, one tab and page per tip type, each page with its text. */
@RunWith(RobolectricTestRunner.class)
public class AdviceActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * 20 rounds of 100 ms give the tips about 2 s to load between steps.
     */
    static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void alarmIconOpensOneTabAndPagePerTipType() throws Exception {
        MainActivity main = MainActivityTest.main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.home");
        ViewGroup icons = (ViewGroup) home.getView().findViewById(R.id.home_item_alert_viewflipper);
        // The icons fill in once the home data loads, so the loop waits up to about 5 s for the
        // first child.
        for (int i = 0; i < 50 && icons.getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The icon is found by a tag that equals its image file name.
        icons.findViewWithTag("imagexinxi.png").performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivityTest.shows(main, "advice"));
        AdviceActivity tips = (AdviceActivity) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.advice");
        settle();
        ViewGroup tabs = (ViewGroup) tips.getView().findViewById(R.id.city_tab_buttons);
        String[] names = {"出行提示", "健康提示", "农事提示"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((Button) tabs.getChildAt(i)).getText().toString());
        }
        // One pager page per tab: three tips, three pages.
        assertEquals(3, tips.pager.getAdapter().getCount());
        // Clicking the third tab moves the pager to index 2 and marks that button as selected.
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, tips.pager.getCurrentItem());
        assertTrue(tabs.getChildAt(2).isSelected());
        String text = "苏州市未来一周有2天有降水，请做好越冬作物和设施农业的防寒保暖工作。";
        boolean shown = false;
        // The pager's child order need not follow page positions, so every child is searched for
        // the text instead of reading child 2.
        for (int i = 0; i < tips.pager.getChildCount(); i++) {
            shown |= text.equals(((TextView) tips.pager.getChildAt(i).findViewById(R.id.promoText)).getText().toString());
        }
        assertTrue(shown);
    }
}
