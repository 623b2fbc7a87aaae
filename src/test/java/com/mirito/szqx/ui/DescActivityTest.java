/*
 * Switches the main screen to the satellite pictures and clicks its info button. It then builds
 * DescActivity from the intent that was started and checks the title and the page it loaded.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.mirito.szqx.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import szqxserver.WeatherServer;

/** The satellite pictures' info button opens DescActivity, titled, on the help page. */
@RunWith(RobolectricTestRunner.class)
public class DescActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void infoButtonOpensTheTitledHelpPage() {
        MainActivity main = MainActivityTest.main();
        // The cloud fragment has to be shown first, because the info button is looked up in that
        // fragment's view.
        MainActivityTest.click(main, R.id.button_cloud);
        main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.cloud").getView()
                .findViewById(R.id.desc_slideshow).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        DescActivity desc = Robolectric.buildActivity(DescActivity.class, intent).setup().get();
        assertEquals("卫星云图", ((TextView) desc.findViewById(R.id.titleLabel)).getText().toString());
        // The help page is loaded from the app's bundled assets, not from the server.
        assertEquals("file:///android_asset/desc_cloud.html", shadowOf((WebView) desc.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
