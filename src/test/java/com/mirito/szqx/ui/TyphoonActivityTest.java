/*
 * Tests the typhoon map reached from the main menu: the info line and overlays for the first
 * storm, the icon and colour chosen for a wind speed, a tap on a track point, switching storms
 * through the route dialog, and the description page. waitForText polls until the asynchronous
 * storm load has written the expected line. Overlays are read by index: index 3 is a
 * SpeedRouteOverlay and index 4 a PointMarkerOverlay, and both stay in those places after
 * switching storms.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.mirito.szqx.R;
import com.mirito.szqx.map.PointMarkerOverlay;
import com.mirito.szqx.map.SpeedRouteOverlay;
import com.baidu.mapapi.map.Symbol;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import szqxserver.WeatherServer;

/**
 * Typhoon tracks from the menu: the first storm's route and forecast, a tapped track point's history, another
 * storm, the description.
 */
@RunWith(RobolectricTestRunner.class)
public class TyphoonActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * Polls up to 50 times, about five seconds, and then asserts anyway, so a failure reports the
     * last text the view had.
     */
    static void waitForText(TextView view, String text) throws InterruptedException {
        for (int i = 0; i < 50 && !view.getText().toString().equals(text); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(text, view.getText().toString());
    }

    @Test
    public void showsTheRoutesAndForecastOfTheChosenStorm() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_typhoon);
        TyphoonActivity typhoon = Robolectric.buildActivity(TyphoonActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        TextView info = (TextView) typhoon.findViewById(R.id.text_msg);
        waitForText(info, "1509 灿鸿 最大风速48米/秒，距苏州329公里");
        // Five overlays per storm; the marker overlay at index 4 holds 3 points, and the map zooms
        // to level 7.
        assertEquals(5, typhoon.mapView.getOverlays().size());
        assertEquals(3, ((PointMarkerOverlay) typhoon.mapView.getOverlays().get(4)).size());
        assertEquals(7, (int) typhoon.mapView.getZoomLevel());
        // a wind speed on a range's upper bound gets that range's icon and colour
        assertEquals(R.drawable.ico_warn_green, ((PointMarkerOverlay) typhoon.mapView.getOverlays().get(4)).getIconResId("17.1"));
        // Symbol.Color is an inner class, so it is built through a Symbol instance;
        // setColorBySpeed writes its result into the fields of the colour passed in.
        Symbol.Color color = new Symbol().new Color();
        ((SpeedRouteOverlay) typhoon.mapView.getOverlays().get(3)).setColorBySpeed(41.4f, color);
        assertEquals(0x66, color.green);
        // GeoPoint takes latitude and longitude in millionths of a degree, here 27.2 and 123.6,
        // and toPixels gives the screen position of that track point.
        Point point = typhoon.mapView.getProjection().toPixels(new GeoPoint(27200000, 123600000), new Point());
        // A down and an up 5 pixels above the point make a tap close enough to hit it; the toast
        // then shows that point's time, wind speed and pressure.
        typhoon.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, point.x, point.y - 5, 0));
        typhoon.mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, point.x, point.y - 5, 0));
        assertEquals("2015-07-10 20:00 风速52米/秒 气压935百帕", ShadowToast.getTextOfLatestToast());

        // The route button lists 2 storms; choosing the second loads it, and the overlay count is
        // 5 again rather than growing.
        typhoon.routeButton.performClick();
        AlertDialog storms = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(storms.isShowing());
        assertEquals(2, storms.getListView().getAdapter().getCount());
        shadowOf(storms).clickOnItem(1);
        waitForText(info, "1211 海葵 最大风速38米/秒，距苏州459公里");
        assertEquals(5, typhoon.mapView.getOverlays().size());

        // The filter icon opens DescActivity on the bundled typhoon description page.
        typhoon.findViewById(R.id.btn_route_filter_icon).performClick();
        Intent desc = shadowOf(typhoon).getNextStartedActivity();
        assertEquals(DescActivity.class.getName(), desc.getComponent().getClassName());
        assertEquals("file:///android_asset/desc_typhoon.html", desc.getStringExtra("URL"));
    }
}
