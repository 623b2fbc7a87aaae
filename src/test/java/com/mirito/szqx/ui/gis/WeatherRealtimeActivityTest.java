/*
 * Opens the map through GisHomeActivityTest.openMap and picks item 0 of the first popup's menu to
 * start WeatherRealtimeActivity. It waits for the view with the raw id below to be hidden, then
 * checks the station text, background URL and image. It then refreshes and checks again. The text
 * helper flattens the visible view tree so that assertions can match the displayed strings in
 * screen order.
 */
package com.mirito.szqx.ui.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** A station's real-time weather from the map popup's menu, with its background and refresh. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRealtimeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * Walks the tree depth first and appends each visible TextView's text followed by '|'. A view
     * that is not VISIBLE hides its whole subtree. For example, a visible layout holding texts A
     * and B yields "A|B|".
     */
    static String text(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                text.append(((TextView) view).getText()).append('|');
            }
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    text.append(text(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return text.toString();
    }

    /**
     * Gives up after 50 rounds even if the view is still showing; the following assertions catch
     * that.
     */
    static void waitUntilGone(View view) throws InterruptedException {
        for (int i = 0; i < 50 && view.getVisibility() != View.GONE; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void showsTheStationWeatherAndRefreshes() throws Exception {
        ActivityController<GisHomeActivity> map = GisHomeActivityTest.openMap(Robolectric.setupActivity(MainActivity.class));
        map.get().mapView.getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        WeatherRealtimeActivity station = Robolectric.buildActivity(WeatherRealtimeActivity.class,
                shadowOf(map.get()).getNextStartedActivity()).setup().get();
        View loading = station.findViewById(2131296401);
        waitUntilGone(loading);
        String shown = text(station.getWindow().getDecorView());
        // The flattened text is passed as the message, so a failure prints what was on screen.
        assertTrue(shown, shown.startsWith("自动站实况|苏州市|"));
        assertTrue(shown, shown.contains("|9.1℃|"));
        // Either the day or the night background is accepted, so the test does not depend on which
        // one the activity picks.
        assertTrue(station.backgroundUrl.endsWith("/pic/bg/day_320x480.png") || station.backgroundUrl.endsWith("/pic/bg/night_320x480.png"));
        assertNotNull(station.imageView.getDrawable());

        station.findViewById(R.id.titleRefreshButton).performClick();
        // Checked straight after the click, so the refresh must show the loading view on the main
        // thread before its request completes.
        assertEquals(View.VISIBLE, loading.getVisibility());
        waitUntilGone(loading);
        assertEquals(View.GONE, loading.getVisibility());
        assertTrue(text(station.getWindow().getDecorView()).contains("|9.1℃|"));
        map.pause().stop().destroy();
    }
}
