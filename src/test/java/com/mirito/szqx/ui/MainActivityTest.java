/*
 * Holds the helpers the other UI tests share: starting activities, clicking menu entries, waiting
 * for background loads, pulling a view down, and checking which module fragment is visible. It
 * also tests the main screen. Each sliding-menu entry shows its fragment or starts its activity.
 * Back returns home and then asks to exit, the More entry offers a dial item, and a missing
 * network leads to a dialog whose negative button finishes the activity. Modules are looked up by
 * the fragment tag "com.mirito.szqx." plus the module name.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.mirito.szqx.R;
import com.mirito.szqx.ui.gis.GisHomeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import szqxserver.WeatherServer;

/** The sliding menu opens each module; Back, the exit, no-network and dial dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /** Lets background loads finish and their results reach the main looper, for up to 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each wait, so a condition that is already true returns
        // at once. After 100 rounds of 100 ms, the final assertTrue fails the test instead of
        // returning silently.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.call());
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible. Idling afterwards
        // runs any work the activity posted while starting.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    public static MainActivity main() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper();
        return main;
    }

    public static void click(MainActivity main, int id) {
        // The menu is toggled first so its buttons are on screen. performClick calls the listener
        // directly, and idling runs the work the click posted before the caller checks the result.
        main.toggleMenu();
        main.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** A finger drawn 600 px down the view, as a user pulls a page to refresh it. */
    public static void pullDown(View view) {
        // Every event uses downTime and eventTime 0 and x = 100. The moves step y from 0 to 600 by
        // 50, which is 13 moves, and then the finger lifts at y = 600.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 0, 0));
        for (int y = 0; y <= 600; y += 50) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 600, 0));
    }

    static boolean shows(MainActivity main, String module) {
        Fragment fragment = main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx." + module);
        // A module counts as shown only if a fragment exists under its tag and is added, not
        // detached and not hidden. A fragment that is kept but hidden after a module switch
        // returns false.
        return fragment != null && fragment.isAdded() && !fragment.isDetached() && !fragment.isHidden();
    }

    @Test
    public void menuOpensEachModule() {
        MainActivity main = main();
        assertTrue(shows(main, "home"));
        // Each row pairs a menu id with the module tag expected after clicking it. Raw numeric ids
        // are clicked the same way as R ids, and the last two rows both expect home.
        Object[][] fragments = {
                {R.id.button_weather, "forecast"}, {R.id.button_weibo, "weibo"}, {R.id.button_realtime, "realtime"},
                {2131296454, "index"}, {R.id.button_advice, "advice"}, {R.id.button_cloud, "cloud"},
                {R.id.button_radar, "radar"}, {R.id.button_thunder, "thunder"}, {R.id.button_disaster, "disaster"},
                {R.id.button_alert, "alert"}, {R.id.button_user, "user"}, {R.id.button_settings, "settings"},
                {R.id.button_home, "home"}, {2131296464, "home"}};
        for (Object[] item : fragments) {
            click(main, (Integer) item[0]);
            assertTrue((String) item[1], shows(main, (String) item[1]));
        }
        Object[][] activities = {
                {R.id.button_map, GisHomeActivity.class}, {R.id.button_observe, StatActivity.class},
                {R.id.button_typhoon, TyphoonActivity.class}};
        // These entries start activities instead of switching fragments. getNextStartedActivity
        // removes the intent it returns, so each check sees only the intent from its own click.
        for (Object[] item : activities) {
            click(main, (Integer) item[0]);
            assertEquals(((Class<?>) item[1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backShowsExitDialogOnHomeAndReturnsHomeElsewhere() {
        MainActivity main = main();
        click(main, R.id.button_alert);
        // The first Back, from a module other than home, returns to home. Only the second Back,
        // made while home is shown, brings up the exit dialog.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shows(main, "home"));
        main.onBackPressed();
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        assertEquals(main.getString(R.string.msg_dialog_exit), shadowOf(exit).getMessage().toString());
    }

    @Test
    public void moreOffersToDialTheService() {
        MainActivity main = main();
        click(main, R.id.button_more);
        AlertDialog dial = ShadowAlertDialog.getLatestAlertDialog();
        // Picks the first item of the dialog's list, which must start a dial intent for the
        // service number.
        shadowOf(dial).clickOnItem(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, intent.getAction());
        assertEquals("tel:96121", intent.getDataString());
    }

    @Test
    public void noNetworkShowsTheNetworkDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network before the activity is built makes the startup check see no
        // connection, so the dialog is already there when main() returns.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity main = main();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals("当前无可用网络, 请先开启网络连接!", shadowOf(dialog).getMessage().toString());
        // The negative button must both finish the activity and close the dialog, as the two
        // assertions after idling check.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
