/*
 * Opens the alert list from the menu, waits for its data, and checks rows by their flat position
 * in the expandable list. In this list, group headers and children are counted together in one
 * sequence. The first test also refreshes and taps a message; the second empties the signals and
 * rebuilds the list.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.AlertBundle;
import com.mirito.szqx.model.WeatherAlert;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import szqxserver.WeatherServer;

/** The alert list from the menu: signals and messages, refresh, a tap opens the detail. */
@RunWith(RobolectricTestRunner.class)
public class AlertListFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * Clicks the menu button, then polls up to about 5 s until the fragment's alertGroups is set.
     */
    static AlertListFragment open(MainActivity main) throws InterruptedException {
        MainActivityTest.click(main, R.id.button_alert);
        AlertListFragment alerts = (AlertListFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.alert");
        for (int i = 0; i < 50 && alerts.alertGroups == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return alerts;
    }

    /**
     * flatPosition counts group headers and children together, and reads the title of the row at
     * that index.
     */
    static String title(ExpandableListView list, int flatPosition) {
        return ((TextView) list.getChildAt(flatPosition).findViewById(R.id.alertTitle)).getText().toString();
    }

    @Test
    public void listsSignalsAndMessagesRefreshesAndOpensDetail() throws Exception {
        MainActivity main = MainActivityTest.main();
        AlertListFragment alerts = open(main);
        ExpandableListView list = (ExpandableListView) alerts.getView().findViewById(R.id.alertExpandableListView);
        ShadowLooper.idleMainLooper();
        // Five rows: a header, two signals, a header and one message, which puts the signals at 1
        // and 2 and the message at 4.
        assertEquals(5, list.getCount());
        assertEquals("苏州市 - 寒潮蓝色预警", title(list, 1));
        assertEquals("昆山市 - 大雾黄色预警", title(list, 2));
        assertEquals("苏州市 - 气象信息", title(list, 4));

        AlertBundle first = alerts.alertGroups;
        alerts.getView().findViewById(R.id.titleRefreshButton).performClick();
        // A refresh replaces alertGroups with a new object, so the loop waits until the reference
        // itself changes.
        for (int i = 0; i < 50 && alerts.alertGroups == first; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotSame(first, alerts.alertGroups);

        // Tapping flat position 4, the message row, opens the detail for alert "1203".
        list.performItemClick(list.getChildAt(4), 4, list.getItemIdAtPosition(4));
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(AlertDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1203", ((WeatherAlert) detail.getSerializableExtra("alert")).getId());
    }

    @Test
    public void messagesShowWithoutSignals() throws Exception {
        AlertListFragment alerts = open(MainActivityTest.main());
        // Emptying the signals and calling updateList rebuilds the rows from the changed bundle.
        alerts.alertGroups.setSignals(new ArrayList());
        alerts.updateList();
        ShadowLooper.idleMainLooper();
        ExpandableListView list = (ExpandableListView) alerts.getView().findViewById(R.id.alertExpandableListView);
        // With no signals, there are three rows and the message moves from flat position 4 to 2.
        assertEquals(3, list.getCount());
        assertEquals("苏州市 - 气象信息", title(list, 2));
    }
}
