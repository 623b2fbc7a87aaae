/*
 * Runs on the thread that owns this handler and turns message codes posted by the download worker
 * into notification and app-state changes on the shared DownloadService2. Code 1 updates the
 * progress view. Code 0 finishes by launching the installer and swapping in a tap-to-install
 * notification, and code 3 reports failure; both also stop the service. Code 2 removes the
 * notification. Every case uses notification id 0, the same id the service posts its start
 * notification under.
 */
package com.ixnelio.framework.update;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.ixnelio.framework.AppState;
import com.ixnelio.framework.R;
import com.ixnelio.framework.log.Logger;

import java.io.File;

class DownloadHandler extends Handler {
    private final DownloadService2 service;

    DownloadHandler(DownloadService2 service) {
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                AppState.getInstance().setDownloading(false);
                // 下载完成，打开安装界面
                this.service.openApk();
                Logger.info(service.tag, "Download finished");
                // Clearing the custom content view lets the standard layout from
                // setLatestEventInfo take over, and auto-cancel lets a tap dismiss it.
                this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.service.notification.contentView = null;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File apkfile = new File(this.service.apkPath);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),
                        "application/vnd.android.package-archive");
                // Tapping the finished notification reopens the package installer for the same
                // file.
                PendingIntent contentIntent = PendingIntent.getActivity(this.service.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                this.service.notification.setLatestEventInfo(this.service.context, this.service.title, "下载完毕，点击安装", contentIntent);
                // The worker sets cancelled before posting code 0, so onDestroy, which stopSelf
                // triggers, does not cancel id 0 and this completion notification stays visible.
                this.service.stopSelf();
                this.service.notificationManager.notify(0, this.service.notification);
                break;
            case 1:
                // arg1 carries the percent and arg2 the bytes read so far. For example, 512000 of
                // 2048000 bytes arrives as 25 and 512000 and is shown as "25% (500K/1.95M)".
                int rate = msg.arg1;
                int sum = msg.arg2;
                boolean isDownloading = (rate < 100);
                AppState.getInstance().setDownloading(true);
                // At 100 percent the view is left as it was and only re-posted; the finish message
                // then replaces it.
                if (isDownloading) {
                    RemoteViews contentView = this.service.notification.contentView;
                    String content = rate + "%" + " " + "(" + this.service.formatSize(sum) + "/" + this.service.formatSize(this.service.totalSize) + ")";
                    contentView.setTextViewText(R.id.tv_progress, content);
                    contentView.setProgressBar(R.id.progressbar, 100, rate, false);
                }
                this.service.notificationManager.notify(0, this.service.notification);
                break;
            case 2:
                // 取消通知
                AppState.getInstance().setDownloading(false);
                this.service.notificationManager.cancel(0);
                break;
            case 3:
                AppState.getInstance().setDownloading(false);
                Logger.info(service.tag, "Download failed");
                this.service.notification.flags = Notification.FLAG_AUTO_CANCEL;
                this.service.notification.contentView = null;
                this.service.notification.setLatestEventInfo(this.service.context, this.service.title, "下载出错", null);
                this.service.stopSelf();
                this.service.notificationManager.notify(0, this.service.notification);
                break;
        }
    }
}
