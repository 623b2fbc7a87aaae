/*
 * Hands StationCache an empty interested-city list and opens the picker from
 * CityInterestedActivity's search button. It then adds two cities: one by province and then city,
 * chosen through a duration dialog, and one through a search intent for "hang". list() polls until
 * the list holds the expected count, and names() joins the station names. Finally the picker's
 * RESULT_OK is delivered back to the interested-cities screen, whose list must then show both
 * cities.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.model.CityInfo;
import com.mirito.szqx.model.Station;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import szqxserver.WeatherServer;

/** The city picker from the interested cities' search button: provinces, child cities, the duration dialog, the search. */
@RunWith(RobolectricTestRunner.class)
public class SelectCityActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    static ListView list(SelectCityActivity activity, int count) throws InterruptedException {
        ListView list = null;
        // Looks the list view up again on every round. It returns the last list seen, or null,
        // even after a timeout, so a wrong count fails at the caller's checks.
        for (int i = 0; i < 50 && (list == null || list.getAdapter().getCount() != count); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            list = (ListView) activity.findViewById(R.id.interested_city_list);
        }
        return list;
    }

    static String names(ListView list) {
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item must be a Station. Names are joined with spaces, and trim removes
            // the trailing one, so three stations give "A B C".
            names.append(((Station) list.getAdapter().getItem(i)).getName()).append(' ');
        }
        return names.toString().trim();
    }

    @Test
    public void addsCitiesFromProvincesAndFromSearch() throws Exception {
        List<CityInfo> cities = new ArrayList<>();
        // The test keeps its own reference to this list and reads the added cities from it
        // afterwards, so the picker must add to this same list.
        StationCache.setInterestedCities(cities);
        CityInterestedActivity interested = Robolectric.setupActivity(CityInterestedActivity.class);
        interested.findViewById(R.id.btn_search).performClick();
        Intent intent = shadowOf(interested).getNextStartedActivity();
        ActivityController<SelectCityActivity> controller = Robolectric.buildActivity(SelectCityActivity.class, intent).setup();
        SelectCityActivity picker = controller.get();
        ListView list = list(picker, 3);
        assertEquals("江苏省 上海市 浙江省", names(list));
        assertEquals("选择城市", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        shadowOf(list).performItemClick(0);
        list = list(picker, 3);
        assertEquals("南京市 无锡市 苏州市", names(list));
        assertEquals("江苏省", ((TextView) picker.findViewById(R.id.title)).getText().toString());
        shadowOf(list).performItemClick(1);
        // Duration choice 1 stores an expiry as milliseconds in the future, while choice 0 below
        // stores "-1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("1402", cities.get(0).getCityId());
        // 364L * 24 * 3600 * 1000 is 31,449,600,000 ms; the long literal keeps the product from
        // overflowing int.
        assertTrue(Long.parseLong(cities.get(0).getExpireTime()) > System.currentTimeMillis() + 364L * 24 * 3600 * 1000);

        // The search is delivered through newIntent, so the same picker runs the query instead of
        // a new one starting.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "hang"));
        list = list(picker, 1);
        assertEquals("杭州市", names(list));
        shadowOf(list).performItemClick(0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals(2, cities.size());
        assertEquals("1201", cities.get(1).getCityId());
        assertEquals("-1", cities.get(1).getExpireTime());

        picker.finish();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The result is fed back to the screen that started the picker, and that screen's list
        // must then hold both added cities.
        shadowOf(interested).receiveResult(intent, Activity.RESULT_OK, null);
        assertEquals(2, ((ListView) interested.findViewById(R.id.list)).getAdapter().getCount());
    }
}
