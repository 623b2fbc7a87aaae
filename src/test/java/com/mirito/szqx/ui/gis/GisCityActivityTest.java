/*
 * Starts MainActivity against the shared server and polls until the view with the raw id used
 * below exists and has a click listener. It clicks that view and passes the started Intent to
 * GisCityActivity. It then polls the city page's webView until a URL has been loaded, and compares
 * that URL with the server's city page.
 */
package com.mirito.szqx.ui.gis;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mirito.szqx.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The city info page, opened from the home page's town name. */
@RunWith(RobolectricTestRunner.class)
public class GisCityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void homeTownNameOpensTheCityPage() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        Intent next = null;
        // The view may be absent or not yet clickable, so each round looks it up again; the loop
        // stops as soon as a click yields a started activity.
        for (int i = 0; i < 50 && next == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            View townName = main.findViewById(2131296411);
            if (townName != null && townName.hasOnClickListeners()) {
                townName.performClick();
                next = shadowOf(main).getNextStartedActivity();
            }
        }
        GisCityActivity city = Robolectric.buildActivity(GisCityActivity.class, next).setup().get();
        // The URL is loaded in the background, so the loop waits up to five seconds for a
        // last-loaded URL to appear.
        for (int i = 0; i < 50 && shadowOf(city.webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The expected URL is built from the running server's base URL, so the test does not
        // depend on its port.
        assertEquals(WeatherServer.shared().url() + "/city/141201.html", shadowOf(city.webView).getLastLoadedUrl());
    }
}
