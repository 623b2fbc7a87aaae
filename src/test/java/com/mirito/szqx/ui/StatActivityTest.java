/*
 * Tests the observation statistics screens against the shared server: StatActivity from the main
 * menu, the expandable city and station list in StatSiteListActivity, and the statistics rows with
 * their tabs in StatSiteDetailActivity. row() renders one adapter row and joins its title, value
 * text and bar progress into one string, so each assertion checks all three. Methods run in name
 * order, so the bar-scaling test runs first and the station-list test, which stops the shared
 * server at its end, runs last.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.DataRecord;
import com.mirito.szqx.model.Station;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import szqxserver.WeatherServer;

/** Observation "sites": the station list, then a station's temperature, rain and wind statistics. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class StatActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * Clicks the observe button in a fresh main activity and builds StatActivity from the intent
     * that click started.
     */
    static StatActivity openObserve() {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_observe);
        return Robolectric.buildActivity(StatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Value text and bar of row position of the statistics list. */
    static String row(StatSiteDetailActivity detail, int position) {
        // Passing null as the convert view makes the adapter build a fresh row, so the result does
        // not depend on which rows the list has laid out.
        View row = detail.listView.getAdapter().getView(position, null, detail.listView);
        return ((TextView) row.findViewById(R.id.window_title)).getText() + " "
                + ((TextView) row.findViewById(R.id.value_text)).getText() + " "
                + ((ProgressBar) row.findViewById(R.id.progressBar_horizontal_withinBox)).getProgress();
    }

    @Test
    public void stationListOpensTheStationStatistics() throws Exception {
        StatActivity stat = openObserve();
        stat.findViewById(R.id.btn_stat_mode_sites).performClick();
        Intent sites = shadowOf(stat).getNextStartedActivity();
        StatSiteListActivity list = Robolectric.buildActivity(StatSiteListActivity.class, sites).setup().get();
        // The list is looked up by a literal resource id rather than an R constant.
        ExpandableListView listView = (ExpandableListView) list.findViewById(2131296557);
        ExpandableListAdapter groups = listView.getExpandableListAdapter();
        for (int i = 0; i < 50 && groups.getGroupCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The server's data gives 8 city groups, and the group at index 1 has 3 stations.
        assertEquals(8, groups.getGroupCount());
        assertEquals(3, groups.getChildrenCount(1));
        // A second activity built from the same intent but only created, not started or resumed,
        // already reports the same 8 groups in its cityAdapter.
        assertEquals(8, Robolectric.buildActivity(StatSiteListActivity.class, sites).create().get()
                .cityAdapter.getGroupCount());

        listView.expandGroup(1);
        ShadowLooper.idleMainLooper();
        // performItemClick takes a flat position, which counts only visible rows; the group is
        // expanded first so its child (1, 0) has one.
        shadowOf(listView).performItemClick(listView.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        Intent station = shadowOf(list).getNextStartedActivity();
        assertEquals("M3101", station.getStringExtra("extra_station_id"));
        StatSiteDetailActivity detail = Robolectric.buildActivity(StatSiteDetailActivity.class, station).setup().get();
        for (int i = 0; i < 50 && detail.listView.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // One row per month, 12 in all.
        assertEquals(12, detail.listView.getAdapter().getCount());
        // Bars are scaled to the largest value on the tab, out of 1000: 28.2 gives 1000 and 3.5
        // gives 3.5 / 28.2 * 1000 ≈ 124.
        assertEquals("1月 3.5℃ 124", row(detail, 0));
        assertEquals("7月 28.2℃ 1000", row(detail, 6));
        // tab_month switches the rows to rain in mm and tab_week to wind in m/s, each scaled to
        // its own largest value.
        detail.findViewById(R.id.tab_month).performClick();
        assertEquals("6月 163mm 1000", row(detail, 5));
        detail.findViewById(R.id.tab_week).performClick();
        assertEquals("3月 3.1m/s 1000", row(detail, 2));

        // last, as the method order says: with the server gone the child list fails instead of passing as loaded
        WeatherServer.shared().stop();
        Station city = new Station();
        city.setStationId("M3100");
        city.setHasChild(true);
        List<Station> cities = new ArrayList<Station>();
        cities.add(city);
        // With the server stopped, loading children for a city marked as having children returns
        // false.
        assertFalse(new StatSiteChildLoadTask(list, cities).doInBackground());
    }

    @Test
    public void barsScaleToTheRangeOfTheValuesTheyShow() throws Exception {
        Intent station = new Intent().putExtra("extra_station_id", "M3101").putExtra("extra_city_name", "虞山");
        // Waits for the activity's own load to fill the list first, so the records passed in next
        // are what the rows show afterwards.
        StatSiteDetailActivity detail = Robolectric.buildActivity(StatSiteDetailActivity.class, station).setup().get();
        for (int i = 0; i < 50 && detail.listView.getAdapter().getCount() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        List<DataRecord> records = new ArrayList<DataRecord>();
        // Each row is type, VALUE, VALUE2; the rows show VALUE, and only the shown values set the
        // scale: temperatures 10 and 20 give 500 and 1000, so VALUE2 of 40 does not widen it, and
        // rain 30 and 60 give 500 and 1000.
        String[][] rows = {{"temp", "10", "5"}, {"temp", "20", "40"}, {"rain", "30", "60"}, {"rain", "60", "10"}};
        for (String[] row : rows) {
            records.add(DataRecord.fromJson(new JSONObject().put("CREATE_DATE", "d").put("Typer", row[0])
                    .put("VALUE", row[1]).put("VALUE2", row[2])));
        }
        // showSiteData is called directly on the test thread, so the rows change without any
        // network request.
        new SiteDetailLoadTask(detail, "M3101").showSiteData(records);
        assertEquals("d 10℃ 500", row(detail, 0));
        assertEquals("d 20℃ 1000", row(detail, 1));
        detail.findViewById(R.id.tab_month).performClick();
        assertEquals("d 30mm 500", row(detail, 0));
        assertEquals("d 60mm 1000", row(detail, 1));
    }
}
