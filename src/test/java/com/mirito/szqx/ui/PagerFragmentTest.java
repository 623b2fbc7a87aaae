/*
 * Opens the realtime module, waits for its items, and checks that the view pager, the page indexer
 * and the tab buttons follow one another. The checks cover five pages and five indicator children,
 * the first page's high temperature, and a picture tap that starts ImageShowActivity with a URL
 * from the server's temperature folder. A tab click must move both pager and indexer, and moving
 * the pager must check the matching tab.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mirito.szqx.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The realtime pictures keep pages, tabs and indexer in step, and a tap opens the full-size picture. */
@RunWith(RobolectricTestRunner.class)
public class PagerFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void tabsPagesAndIndexerStayInStepAndATapOpensThePicture() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_realtime);
        PagerFragment pictures = (PagerFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.realtime");
        // Polls up to 50 times at 100 ms, idling the main looper each time so the background load
        // can deliver items.
        for (int i = 0; i < 50 && pictures.items == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(5, pictures.pager.getAdapter().getCount());
        assertEquals(5, pictures.indexer.getChildCount());
        assertEquals("9.5℃", ((TextView) pictures.pager.getChildAt(0).findViewById(R.id.highTemp)).getText().toString());
        pictures.pager.getChildAt(0).findViewById(R.id.picture).performClick();
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        // replaceAll strips everything after the last slash, that is the file name, so only the
        // folder of the picture URL is compared.
        assertEquals(WeatherServer.shared().url() + "/pic/realtime/temp/", show.getStringExtra("URL").replaceAll("[^/]*$", ""));

        pictures.tabThree.performClick();
        // Pages count from 0, so the third tab selects page 2 and indicator position 2.
        assertEquals(2, pictures.pager.getCurrentItem());
        assertEquals(2, pictures.indexer.getCurrentPosition());
        pictures.pager.setCurrentItem(4);
        assertTrue(pictures.tabFive.isChecked());
        assertEquals(4, pictures.indexer.getCurrentPosition());
        // a sixth page checks the sixth tab
        pictures.pageListener.onPageSelected(5);
        assertTrue(pictures.tabSix.isChecked());
    }
}
