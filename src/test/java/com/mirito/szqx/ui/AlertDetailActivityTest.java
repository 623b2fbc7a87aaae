/*
 * Takes the second signal from the server's alarm list and passes it to AlertDetailActivity as the
 * "alert" extra. The test then checks each view against that alert or against fixed server text.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.WeatherAlert;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import szqxserver.WeatherServer;

/** The alert detail shows the title, time, icon and HTML content of the alert it is given. */
@RunWith(RobolectricTestRunner.class)
public class AlertDetailActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void showsTheAlert() throws Exception {
        // Index 1 is the Kunshan fog signal, the same alert that AlertServiceTest sees as
        // notification 1202.
        WeatherAlert alert = (WeatherAlert) WeatherApi.getXinhaoAlarms().getSignals().get(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlertDetailActivity.class).putExtra("alert", alert);
        AlertDetailActivity detail = Robolectric.buildActivity(AlertDetailActivity.class, intent).setup().get();
        // The title puts the place in parentheses after the alert name, whereas the alert list
        // writes "place - name".
        assertEquals("大雾黄色预警(昆山市)", ((TextView) detail.findViewById(R.id.titleLabel)).getText().toString());
        // The summary shows the alert's send time exactly as received.
        assertEquals(alert.getSendDatetime(), ((TextView) detail.findViewById(R.id.alert_summary)).getText().toString());
        // assertSame requires the very same Bitmap object, so the view's image is the one
        // StationCache hands out for "image043.png".
        assertSame(((BitmapDrawable) StationCache.loadDrawable(detail, "image043.png")).getBitmap(),
                ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.alert_image)).getDrawable()).getBitmap());
        // The content is compared as plain text, so the HTML markup does not appear in the shown
        // string.
        assertEquals("昆山市气象台发布大雾黄色预警信号：预计未来12小时内我市部分地区将出现能见度小于500米的浓雾，请注意交通安全。",
                ((TextView) detail.findViewById(R.id.alert_content)).getText().toString());
    }
}
