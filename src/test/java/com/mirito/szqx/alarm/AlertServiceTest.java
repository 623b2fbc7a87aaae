/*
 * Robolectric tests for what starts AlertService and what one run of it does, against the
 * WeatherServer started before the tests. startsService reads and then clears the shadow
 * application's record of started services, so each check only sees starts made since the previous
 * check. The second test starts the service and waits for its notifications to appear. It then
 * checks where each notification leads when tapped, and checks that the next alarm lands one
 * interval after the start command.
 */
package com.mirito.szqx.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.Fragment;

import com.mirito.szqx.model.WeatherAlert;
import com.mirito.szqx.ui.AlertDetailActivity;
import com.mirito.szqx.ui.LaunchActivity;
import com.mirito.szqx.ui.MainActivity;
import com.mirito.szqx.ui.SettingsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.List;

import szqxserver.WeatherServer;

/** The starters start AlertService; it posts one notification per alarm and schedules its next run. */
@RunWith(RobolectricTestRunner.class)
public class AlertServiceTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs before any test, so the server is up before any launch, receiver or service in
        // these tests makes a request.
        WeatherServer.shared();
    }

    static boolean startsService(ShadowApplication app) {
        boolean started = false;
        for (Intent intent : app.getAllStartedServices()) {
            // The flag is OR-ed over every recorded start, so a match anywhere in the list counts
            // even when other services were started too.
            started |= AlertService.class.getName().equals(intent.getComponent().getClassName());
        }
        // Clearing the record means a false result later can only come from starts made after this
        // call.
        app.clearStartedServices();
        return started;
    }

    @Test
    public void startersStartTheServiceUnlessAutorunIsOff() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupActivity(LaunchActivity.class);
        assertTrue(startsService(shadowOf(app)));
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertTrue(startsService(shadowOf(app)));
        new BootReceiver().onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(startsService(shadowOf(app)));
        // Screen-on goes out as a real broadcast rather than a direct onReceive call, so its
        // receiver only runs once the main looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        ShadowLooper.idleMainLooper();
        assertTrue(startsService(shadowOf(app)));

        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ((ListPreference) settings.findPreference("list_frequence")).setValue("30");
        // Changing the refresh frequency restarts the service.
        assertTrue(startsService(shadowOf(app)));
        ((CheckBoxPreference) settings.findPreference("checkbox_autorun")).setChecked(false);
        // Unchecking autorun records a stop of AlertService.
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.setupActivity(LaunchActivity.class);
        // With autorun off, the boot broadcast and the launch are checked together: one
        // startsService call after both returns false only if neither of them started the service.
        assertFalse(startsService(shadowOf(app)));
    }

    @Test
    public void postsOneNotificationPerAlarmAndSchedulesTheNextRun() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fixes the device's ANDROID_ID for this run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "alert-service-test");
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // before and after bracket the start command, so the alarm can be checked against a window
        // rather than an exact time.
        long before = System.currentTimeMillis();
        ServiceController<AlertService> service = Robolectric.buildService(AlertService.class).create().startCommand(0, 1);
        long after = System.currentTimeMillis();
        // The notifications arrive while the test thread sleeps, so the loop polls up to 50 times
        // at 100 ms each, about 5 s, until three are posted.
        for (int i = 0; i < 50 && shadowOf(notifications).size() < 3; i++) {
            Thread.sleep(100);
        }
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(3, posted.size());
        // The notification id matches the alert id: notification 1202 carries alert "1202".
        Notification signal = shadowOf(notifications).getNotification(1202);
        assertEquals("昆山市-大雾黄色预警", shadowOf(signal).getContentTitle().toString());
        Intent tap = shadowOf(signal.contentIntent).getSavedIntent();
        assertEquals(AlertDetailActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("1202", ((WeatherAlert) tap.getSerializableExtra("alert")).getId());
        // the same alert sent again with new text: a tap opens the new text
        WeatherAlert updated = new WeatherAlert();
        updated.setId("1202");
        updated.setSendContent("更新");
        // Posting the same id again replaces notification 1202, and its tap intent now carries the
        // new text.
        service.get().showAlert(updated);
        Intent retap = shadowOf(shadowOf(notifications).getNotification(1202).contentIntent).getSavedIntent();
        assertEquals("更新", ((WeatherAlert) retap.getSerializableExtra("alert")).getSendContent());
        Intent message = shadowOf(shadowOf(notifications).getNotification(1203).contentIntent).getSavedIntent();
        // Notification 1203's intent opens MainActivity, which shows the advice fragment after the
        // looper runs.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, message).setup().get();
        ShadowLooper.idleMainLooper();
        Fragment advice = main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.advice");
        assertTrue(advice != null && advice.isVisible());
        long next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // With no frequency stored, the next run falls 10 minutes after the start. For example, if
        // before is t, then next must lie between t + 600000 ms and after + 600000 ms.
        assertTrue(next >= before + 10 * 60000 && next <= after + 10 * 60000);

        service.startCommand(0, 2);
        // getNextScheduledAlarm removes the alarm it returns, so null here means start command 2
        // scheduled nothing new.
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        // The frequency is set to 30 and the last refresh is placed 6 minutes in the past.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("list_frequence", "30")
                .putLong("last_refresh_time", Calendar.getInstance().getTimeInMillis() - 6 * 60000).commit();
        before = System.currentTimeMillis();
        service.startCommand(0, 3);
        next = shadowOf(alarms).getNextScheduledAlarm().triggerAtTime;
        // The next run comes 30 minutes after this start, not 24 minutes (30 minus the 6 already
        // passed), so the interval counts from the start command.
        assertTrue(next >= before + 30 * 60000 && next <= System.currentTimeMillis() + 30 * 60000);
    }
}
