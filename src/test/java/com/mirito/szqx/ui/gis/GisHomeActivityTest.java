/*
 * Exercises the GIS map opened from MainActivity's menu. One test clicks through a station popup's
 * dialog menu, its flipper icons, and the zoom and location buttons. The other test reopens the
 * map with layout done before resume. The helpers build the map activity from the Intent that
 * MainActivity starts, then poll until the first child of mapView has hidden its city_progress
 * view, which is taken as the popups having loaded. Each test destroys its map controller at the
 * end, and WeatherRealtimeActivityTest reuses openMap.
 */
package com.mirito.szqx.ui.gis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.model.Station;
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

/** The GIS map from the menu, its station popups and their menu and alarm icons. */
@RunWith(RobolectricTestRunner.class)
public class GisHomeActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /** Opens the map from MainActivity's menu and waits for the station popups to load their weather. */
    static ActivityController<GisHomeActivity> openMap(MainActivity main) throws InterruptedException {
        // setup runs create through resume, so the map is showing before the popups are polled.
        ActivityController<GisHomeActivity> map = Robolectric.buildActivity(GisHomeActivity.class, mapIntent(main)).setup();
        waitForPopups(map.get());
        return map;
    }

    /**
     * The menu is toggled open before the map button is clicked. Idling runs any work the click
     * posted before the started Intent is read; the result is null if nothing was started.
     */
    static Intent mapIntent(MainActivity main) {
        main.toggleMenu();
        main.findViewById(R.id.button_map).performClick();
        ShadowLooper.idleMainLooper();
        return shadowOf(main).getNextStartedActivity();
    }

    /**
     * Bounded to 50 rounds of 100 ms; it returns even if the popups never load, leaving the
     * failure to the caller's assertions.
     */
    static void waitForPopups(GisHomeActivity gis) throws InterruptedException {
        for (int i = 0; i < 50 && !loaded(gis.mapView); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Only the first popup is checked, and its progress view turning GONE is treated as its
     * weather having arrived.
     */
    static boolean loaded(ViewGroup mapView) {
        return mapView.getChildCount() > 0
                && mapView.getChildAt(0).findViewById(R.id.city_progress).getVisibility() == View.GONE;
    }

    static String text(View popup, int id) {
        return ((TextView) popup.findViewById(id)).getText().toString();
    }

    @Test
    public void stationPopupsShowWeatherAndOpenThePages() throws Exception {
        ActivityController<MainActivity> mainController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainController.get();
        ActivityController<GisHomeActivity> map = openMap(main);
        GisHomeActivity gis = map.get();
        // The map opens at zoom 10 with a single popup, the station checked below.
        assertEquals(10, (int) gis.mapView.getZoomLevel());
        assertEquals(1, gis.mapView.getChildCount());
        View popup = gis.mapView.getChildAt(0);
        assertEquals("苏州市", text(popup, R.id.city_name));
        assertEquals("气温：9.1℃", text(popup, R.id.city_info));
        ViewGroup flipper = (ViewGroup) popup.findViewById(R.id.city_flipper);
        // The flipper holds three icons; the third one is clicked further down.
        assertEquals(3, flipper.getChildCount());

        // Clicking a popup opens an AlertDialog whose items are checked as: 0 real-time weather, 1
        // forecast in MainActivity, 2 city page.
        popup.performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(menu.isShowing());
        shadowOf(menu).clickOnItem(0);
        assertEquals(WeatherRealtimeActivity.class.getName(),
                shadowOf(gis).getNextStartedActivity().getComponent().getClassName());
        shadowOf(menu).clickOnItem(2);
        Intent city = shadowOf(gis).getNextStartedActivity();
        assertEquals(GisCityActivity.class.getName(), city.getComponent().getClassName());
        // The city page receives the whole Station as a serializable extra, and its station id
        // must match the popup's station.
        assertEquals("1412", ((Station) city.getSerializableExtra("extra_city")).getStationId());
        shadowOf(menu).clickOnItem(1);
        // newIntent delivers the Intent to the existing MainActivity, which must then show the
        // forecast fragment under its tag.
        mainController.newIntent(shadowOf(gis).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        Fragment forecast = main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.forecast");
        assertTrue(forecast != null && forecast.isVisible());

        // The third flipper icon sends MainActivity back to its home page.
        flipper.getChildAt(2).performClick();
        mainController.newIntent(shadowOf(gis).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(main.isHomeShown());

        // Zooming in to level 11 must bring more stations into view; the loop waits until three
        // popups exist.
        gis.onButtonClick(gis.findViewById(R.id.zoomButton2));
        for (int i = 0; i < 50 && gis.mapView.getChildCount() < 3; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(11, (int) gis.mapView.getZoomLevel());
        assertEquals(3, gis.mapView.getChildCount());

        // The location button must move the map to LocationManager's last fix at zoom 17. The
        // latitude stays 0 until that fix is applied, which is what the loop polls.
        gis.onButtonClick(gis.findViewById(R.id.locationButton));
        for (int i = 0; i < 50 && gis.locationData.latitude == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(17, (int) gis.mapView.getZoomLevel());
        assertEquals(LocationManager.getLastLocation().getLatitude(), gis.locationData.latitude, 0);
        assertEquals(LocationManager.getLastLocation().getLongitude(), gis.locationData.longitude, 0);
        map.pause().stop().destroy();
    }

    @Test
    public void reopenedMapShowsThePopupsAgain() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        openMap(main).pause().stop().destroy();
        // This time the map is laid out before the stations are loaded.
        ActivityController<GisHomeActivity> map = Robolectric.buildActivity(GisHomeActivity.class, mapIntent(main))
                .create().start().visible();
        // The looper is idled between visible and resume so that layout work runs before the
        // activity resumes; the popup must still appear once loading completes.
        ShadowLooper.idleMainLooper();
        map.resume();
        waitForPopups(map.get());
        assertEquals(1, map.get().mapView.getChildCount());
        map.pause().stop().destroy();
    }
}
