/*
 * An unbound service that downloads an APK in the background and keeps a notification showing its
 * progress. onStartCommand reads the file name, URL, icon and title from the intent, posts a start
 * notification with a custom layout, and starts a thread running DownloadRunnable. The runnable,
 * the handler and this class share package-private fields such as url, apkPath, totalSize,
 * progress and lastReportedPercent. cancelled is volatile because the worker polls it while
 * onDestroy sets it. The handler is created in a field initializer, so it binds to the looper of
 * the thread that constructs the service.
 */
package com.ixnelio.framework.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.ixnelio.framework.AppConfig;
import com.ixnelio.framework.AppState;
import com.ixnelio.framework.R;
import com.ixnelio.framework.log.Logger;

import java.io.File;

public class DownloadService2 extends Service {
    final String tag = getClass().getSimpleName();
    /**
     * Read once when the class loads. apkPath appends the file name directly to this value, with
     * no separator added.
     */
    static final String cacheDir = AppConfig.getCacheDir();
    Notification notification;
    Context context = this;
    Handler handler = new DownloadHandler(this);
    int progress;
    int totalSize;
    NotificationManager notificationManager;
    String apkPath;
    String url;
    volatile boolean cancelled;
    /**
     * The last percent posted to the handler; DownloadRunnable compares new values against it to
     * throttle updates.
     */
    int lastReportedPercent = 0;
    private String apkFileName;
    private Thread downloadThread;
    private int iconResId;
    String title;

    private Runnable downloadTask = new DownloadRunnable(this);

    private void prepareDownload() {
        this.cancelled = false;
        startDownloadThread();
    }

    private void showStartNotification() {
        int icon = this.iconResId;
        CharSequence tickerText = "开始下载";
        long when = System.currentTimeMillis();
        this.notification = new Notification(icon, tickerText, when);
        // The ongoing flag keeps the notification in place while downloading; the handler replaces
        // it with auto-cancel at the end.
        this.notification.flags = Notification.FLAG_ONGOING_EVENT;
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.download_notification_layout);
        contentView.setTextViewText(R.id.name, this.title);
        contentView.setImageViewResource(R.id.image, icon);
        this.notification.contentView = contentView;
        Intent intent = new Intent();
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        this.notification.contentIntent = contentIntent;
        this.notificationManager.notify(0, this.notification);
    }

    private void startDownloadThread() {
        // 启动一个新的线程下载软件
        this.downloadThread = new Thread(this.downloadTask);
        this.downloadThread.start();
    }

    /**
     * Launches the system installer for apkPath only if the file exists. FLAG_ACTIVITY_NEW_TASK is
     * required because the activity is started from a service context.
     */
    final void openApk() {
        File file = new File(apkPath);
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            context.startActivity(intent);
        }
    }

    /**
     * Rounds num to steps of 1/scale. For example, formatRatio(1.953125, 100) rounds 195.3125 to
     * 195 and returns 1.95.
     */
    public float formatRatio(double num, int scale) {
        int temp = (int) Math.round(num * scale);
        return temp / Float.valueOf(scale);
    }

    /**
     * Converts bytes to whole kilobytes, and above 1024 K switches to megabytes with two decimals.
     * For example, 1536000 bytes is 1500 K and is shown as "1.46M", while exactly 1048576 bytes
     * stays "1024K".
     */
    public String formatSize(int sum) {
        int size = sum / 1024;
        String res;
        if (size > 1024) {
            float m = formatRatio(size / 1024f, 100);
            res = m + "M";
        } else {
            res = size + "K";
        }
        return res;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        this.notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
    }

    @Override
    public void onDestroy() {
        // Clears the downloading state. Unless the worker already finished and set cancelled, it
        // sets the flag so the worker loop exits and removes the notification.
        super.onDestroy();
        Logger.info(tag, "downloadservice ondestroy");
        AppState.getInstance().setDownloading(false);
        if (!this.cancelled) {
            this.cancelled = true;
            this.notificationManager.cancel(0);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            this.apkFileName = intent.getStringExtra("APK_FILENAME");
            this.url = intent.getStringExtra("APK_URL");
            this.apkPath = cacheDir + this.apkFileName + ".apk";
            this.iconResId = intent.getIntExtra("APK_ICON", 0);
            this.title = intent.getStringExtra("APK_TITLE");
            // A zero icon extra means none was supplied, so the launcher icon is used instead.
            if (this.iconResId == 0) {
                this.iconResId = R.drawable.ic_launcher;
            }
            // 全新下载
            if (downloadThread == null || !downloadThread.isAlive()) {
                this.progress = 0;
                showStartNotification();
                prepareDownload();
            }
        } catch (Exception e) {
            Logger.error(tag, e.toString(), e);
            this.cancelled = true;
            this.notificationManager.cancel(0);
        }
        return Service.START_STICKY;
    }
}
