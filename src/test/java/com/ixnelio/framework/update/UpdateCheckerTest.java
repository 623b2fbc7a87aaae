/*
 * Robolectric test of the update flow against a local WeatherServer. updateDialog launches
 * MainActivity and waits for the update dialog. The test presses the negative button and checks
 * that no service started. It then reopens the dialog, presses the positive button, and follows
 * the started DownloadService2 through its ongoing notification to the finished notification, the
 * saved APK and the install intent.
 */
package com.ixnelio.framework.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mirito.szqx.ui.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mirito.szqx.ui.MainActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import szqxserver.WeatherServer;

/** MainActivity's update check offers the newer version; "update" downloads the APK, "cancel" closes the dialog. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Called once before all tests, so the server exists when MainActivity checks for updates.
        WeatherServer.shared();
    }

    static AlertDialog updateDialog() throws Exception {
        // Reset first so that a dialog from an earlier activity cannot end the wait.
        ShadowAlertDialog.reset();
        Robolectric.setupActivity(MainActivity.class);
        // Matching on the title means no other dialog can end the wait.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "版本更新".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateDownloadsTheApkAndCancelCloses() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AlertDialog dialog = updateDialog();
        // Cleared so the null check below sees only what the cancel button started.
        shadowOf(app).clearStartedServices();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main-thread work the click queued, before the assertions.
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());

        updateDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(app).getNextStartedService();
        // The positive button must start DownloadService2, with the APK URL built from the
        // server's address.
        assertEquals(DownloadService2.class.getName(), intent.getComponent().getClassName());
        assertEquals(WeatherServer.shared().url() + "/SZQX/Resources/Android_2.1.1.apk", intent.getStringExtra("APK_URL"));

        // started without idling the main looper, so the download's messages wait until waitFor runs them
        DownloadService2 service = Robolectric.buildService(DownloadService2.class, intent).create().get();
        // buildService only creates the service, so onStartCommand is called directly to begin the
        // download.
        service.onStartCommand(intent, 0, 0);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // While the download runs, notification 0 carries the ongoing flag.
        assertTrue((shadowOf(notifications).getNotification(0).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The service stops itself once the download completes.
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        Notification done = shadowOf(notifications).getNotification(0);
        assertEquals("下载完毕，点击安装", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        File apk = new File(DownloadService2.cacheDir + "Android_2.1.1.apk");
        // A non-empty file under cacheDir shows the bytes were written.
        assertTrue(apk.length() > 0);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the same saved file and use the APK MIME type.
        assertEquals(apk.getPath(), install.getData().getPath());
    }
}
