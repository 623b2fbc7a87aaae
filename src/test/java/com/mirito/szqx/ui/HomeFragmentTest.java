/*
 * Waits for the home pager's local page to load from the server, then checks its weather, its
 * share intent and adding the city. The test then moves the location, pulls to reload, and cuts
 * the 3-day list to check the redraw. The cleanup after each test clears the added city and the
 * location properties, so they do not reach other tests.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;

import java.util.ArrayList;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The home pager shows the located station's weather, shares it and adds the local city as a page. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @After
    public void forgetTheAddedCityAndFix() {
        StationCache.setInterestedCities(null);
        System.clearProperty("szqx.location.lat");
        System.clearProperty("szqx.location.lon");
    }

    @Test
    public void localPageShowsTheServersWeatherSharesItAndAddsTheCity() throws Exception {
        // Fixes the device's ANDROID_ID for this test.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "home-test");
        StationCache.setInterestedCities(null);
        MainActivity main = MainActivityTest.main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.home");
        ViewPager pager = (ViewPager) home.getView().findViewById(R.id.home_pager);
        // Page 0 is the local page.
        TownWeatherFragment local = (TownWeatherFragment) home.adapter.findFragment(pager, 0);
        // Polls up to about 5 s until the page has stopped loading and its weather, the background
        // URL and the interested cities are all present.
        for (int i = 0; i < 50 && (local.isLoading() || local.currentWeather == null || home.backgroundUrl == null
                || StationCache.getInterestedCities() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        View page = local.getView();
        assertEquals("苏州市", ((TextView) page.findViewById(R.id.home_item_name)).getText().toString());
        assertEquals("9.1℃", ((TextView) page.findViewById(R.id.home_item_temp)).getText().toString());
        // 12 entries in the hourly forecast strip and 3 daily columns.
        assertEquals(12, ((ViewGroup) page.findViewById(R.id.home_item_forecast)).getChildCount());
        assertEquals(3, ((ViewGroup) page.findViewById(R.id.home_item_weather_layout)).getChildCount());
        // The background image comes from the server's /pic/bg/ path.
        assertTrue(home.backgroundUrl.startsWith(WeatherServer.shared().url() + "/pic/bg/"));
        assertNotNull(home.backgroundImage.getDrawable());

        home.getView().findViewById(R.id.home_share_button).performClick();
        Intent share = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/*", share.getType());
        // The shared text begins with the city, the temperature and the wind, separated by commas.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("苏州市，9.1℃，2.9东北风，"));

        page.findViewById(R.id.home_item_add).performClick();
        ShadowLooper.idleMainLooper();
        // Adding the local city makes it page 1, so the pager now has two pages.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("141201", ((TownWeatherFragment) home.adapter.findFragment(pager, 1)).town.getCityId());

        // the fix moves to 震泽: a pull reloads the realtime part and the 3-day block for it
        System.setProperty("szqx.location.lat", "30.91");
        System.setProperty("szqx.location.lon", "120.49");
        // The old weather and daily objects are kept so the loop can wait for both to be replaced
        // by reference, and for loading to end.
        Object shown = local.currentWeather;
        Object shownDays = local.dailyList;
        MainActivityTest.pullDown(local.scrollView);
        for (int i = 0; i < 50 && (local.currentWeather == shown || local.dailyList == shownDays || local.isLoading()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(shown, local.currentWeather);
        page = local.getView();
        assertEquals("震泽", ((TextView) page.findViewById(R.id.home_item_name)).getText().toString());
        ViewGroup days = (ViewGroup) page.findViewById(R.id.home_item_weather_layout);
        // The first daily column shows the new place's temperature.
        assertEquals("10℃", ((TextView) days.getChildAt(0).findViewById(R.id.weather_day_item_temp)).getText().toString());

        // a 3-day list that holds two days draws two columns
        local.dailyList = new ArrayList(local.dailyList.subList(0, 2));
        // showDailyForecast redraws into the same layout, and the number of columns follows the
        // size of dailyList.
        local.showDailyForecast();
        assertEquals(2, days.getChildCount());
    }
}
