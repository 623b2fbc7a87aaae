/*
 * Robolectric tests open the stacked forecast cards from the main activity and check what the
 * shared server's data puts into them. Each test gets MainActivity through MainActivityTest
 * helpers and waits for asynchronous loads by sleeping and idling the main looper. It then asserts
 * on view texts, child counts and the fragment's expandedIndex field. The expected values (city
 * title, four hourly pages, seven days) depend on the fixed data the server returns.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The forecast cards, opened from the home page's 3-day block, load the hourly and 7-day forecasts and expand and collapse. */
@RunWith(RobolectricTestRunner.class)
public class StackedTabFragmentTest {

    /**
     * Obtains the shared server once, before any test, so the app's requests have something to
     * answer them; the returned instance is not needed here.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    @Test
    public void threeDayBlockOpensTheLoadedCardsWhichExpandAndCollapse() throws Exception {
        MainActivity main = MainActivityTest.main();
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.home");
        View block = home.getView().findViewById(R.id.home_item_weather_layout);
        // Polls at most 50 times with 100 ms sleeps, about five seconds, and stops early once the
        // 3-day block has children; if it never fills, the click still happens and the later
        // assertions fail.
        for (int i = 0; i < 50 && ((ViewGroup) block).getChildCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        block.performClick();
        ShadowLooper.idleMainLooper();
        StackedTabFragment cards = (StackedTabFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.forecast");
        assertTrue(MainActivityTest.shows(main, "forecast"));
        ViewGroup hourly = (ViewGroup) cards.getView().findViewById(R.id.pager_container);
        ViewGroup daily = (ViewGroup) cards.getView().findViewById(R.id.daily_panel);
        // The short-circuiting || reaches getChildAt(3) only once the hourly container holds at
        // least four pages, so the fourth page's row container is never looked up on a page that
        // does not exist yet.
        for (int i = 0; i < 50 && (hourly.getChildCount() < 4 || daily.getChildCount() == 0
                || ((ViewGroup) hourly.getChildAt(3).findViewById(R.id.fragment_hourly_forecast_container)).getChildCount() == 0); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // Opening the cards from the home page's 3-day block leaves the card at index 1 (the 7-day
        // card) expanded.
        assertEquals(1, cards.expandedIndex);
        assertEquals("苏州市", ((TextView) cards.getView().findViewById(R.id.stacked_tabs_title)).getText().toString());
        String[] titles = {"未来12小时", "未来24小时", "未来72小时", "未来7天"};
        // Expected row counts per hourly page, in page order: 12, 12, 16 and 16.
        int[] hours = {12, 12, 16, 16};
        for (int i = 0; i < 4; i++) {
            View page = hourly.getChildAt(i);
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.fragment_hourly_forecast_subtitle_tv)).getText().toString());
            assertEquals(hours[i], ((ViewGroup) page.findViewById(R.id.fragment_hourly_forecast_container)).getChildCount());
            // Pages are laid out one below another: each page's top is at or below the bottom of
            // the page before it.
            assertTrue(i == 0 || page.getTop() >= hourly.getChildAt(i - 1).getBottom());
        }
        assertEquals(7, daily.getChildCount());

        ViewGroup stack = (ViewGroup) cards.getView().findViewById(R.id.stacked_tab_fragment);
        // Tapping the title of the already expanded card 1 collapses every card (-1); tapping card
        // 0's title then expands that one.
        stack.getChildAt(1).findViewById(R.id.title_flipper).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(-1, cards.expandedIndex);
        stack.getChildAt(0).findViewById(R.id.title_flipper).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, cards.expandedIndex);
    }

    @Test
    public void menuOpensTheLocalStationWhoseHeaderTogglesTheCityList() throws Exception {
        MainActivity main = MainActivityTest.main();
        // The menu's weather entry needs the local station and the interested-city list in
        // StationCache, so wait until both are set before clicking it.
        for (int i = 0; i < 50 && (StationCache.getLocalStation() == null || StationCache.getInterestedCities() == null); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        MainActivityTest.click(main, R.id.button_weather);
        StackedTabFragment cards = (StackedTabFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.forecast");
        TextView header = (TextView) cards.getView().findViewById(R.id.stacked_tabs_title);
        assertEquals("苏州市", header.getText().toString());
        // Drawables are compared by ConstantState because getDrawable builds a new instance each
        // time; index 0 is the left compound drawable.
        assertEquals(main.getResources().getDrawable(R.drawable.change_city).getConstantState(), header.getCompoundDrawables()[0].getConstantState());

        cards.getView().findViewById(R.id.stacked_tabs_header).performClick();
        // -2 marks the city list as open, and it is set right on the click, before the looper
        // runs.
        assertEquals(-2, cards.expandedIndex);
        ListView cities = (ListView) cards.getView().findViewById(R.id.stacked_tabs_channels);
        ShadowLooper.idleMainLooper();
        assertEquals("苏州市", ((TextView) cities.getChildAt(0).findViewById(R.id.city_name)).getText().toString());
        // Picking a city closes the list and leaves no card expanded (-1).
        shadowOf(cities).performItemClick(0);
        assertEquals(-1, cards.expandedIndex);
    }
}
