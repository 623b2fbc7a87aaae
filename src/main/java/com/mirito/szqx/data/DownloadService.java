/*
 * Background service that refreshes the locally stored GIS city data when the server reports a
 * newer version. start launches it only when the application has auto update enabled.
 * onHandleIntent runs updateGisData on the IntentService worker thread. updateGisData compares the
 * cloud version with the "gis_version" preference, downloads the list, writes it to the "gis_city"
 * file and only then records the new version. Progress messages are posted as notifications.
 */
package com.mirito.szqx.data;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ixnelio.framework.util.FileUtils;
import com.ixnelio.framework.util.PreferenceUtils;
import com.ixnelio.framework.util.StringUtils;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;

public class DownloadService extends IntentService {

    /**
     * One id for every status notification, so each new message replaces the one before it.
     */
    private static int NOTIFICATION_ID = 12;

    public DownloadService() {
        super("DownloadService");
    }

    public DownloadService(String name) {
        super(name);
    }

    /**
     * Can be called from any Context; when auto update is off it does nothing and no service
     * starts.
     */
    public static void start(Context context) {
        MyApplication application = MyApplication.getInstance();
        if (application.isAutoUpdateEnabled()) {
            Intent intent = new Intent(context, DownloadService.class);
            context.startService(intent);
        }
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        updateGisData();
    }

    /**
     * 检查GIS版本, 有新版本时下载城市数据
     */
    private void updateGisData() {
        String cloudVersion = WeatherApi.getGisVersion();
        // Reads the stored version under the same key that is written after a successful download.
        String localVersion = PreferenceUtils.getString(this, "gis_version", "1");
        // Versions compare as trimmed numbers, so "10" is newer than "9". A missing local version
        // defaults to "1", and an empty cloud version skips the update.
        if (StringUtils.isNotEmpty(cloudVersion) && (StringUtils.isEmpty(localVersion) || Double.parseDouble(cloudVersion.trim()) > Double.parseDouble(localVersion.trim()))) {
            showNotification(getString(R.string.update_gis_version));
            // If the downloaded list is empty, nothing is written and the stored version stays
            // old, so the next run tries the download again.
            String gisList = WeatherApi.getGisList();
            if (StringUtils.isNotEmpty(gisList)) {
                FileUtils.writeFile(this, gisList, "gis_city");
                // The version is recorded only after writeFile returns, so it advances only once
                // the new data has been written.
                PreferenceUtils.putString(this, "gis_version", cloudVersion);
                showNotification(getString(R.string.update_gis_version_ok));
            }
        }
    }

    /**
     * Uses the message as ticker text, title and body; a null message posts nothing.
     */
    public void showNotification(String msg) {
        if (msg != null) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            Notification notification = new Notification();
            notification.icon = android.R.drawable.ic_menu_save;
            notification.tickerText = msg;
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent();
            // setLatestEventInfo needs a PendingIntent, so an empty Intent is wrapped as a
            // broadcast.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            notification.setLatestEventInfo(this, msg, msg, pendingIntent);
            notificationManager.notify(NOTIFICATION_ID, notification);
            // Cancelling right after notify removes the entry from the notification list as soon
            // as it is posted.
            notificationManager.cancel(NOTIFICATION_ID);
        }
    }
}
