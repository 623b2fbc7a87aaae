/*
 * Streams the file at the service's url into apkPath in 1 KB chunks on a worker thread and reports
 * through the service's handler. Progress messages (code 1) are throttled to at most one per whole
 * percent. End of stream posts code 0, and URL or I/O errors post code 3. The loop also stops
 * early when another thread sets the service's volatile cancelled flag.
 */
package com.ixnelio.framework.update;

import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

class DownloadRunnable implements Runnable {
    private final DownloadService2 service;

    DownloadRunnable(DownloadService2 service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            URL url = new URL(this.service.url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.connect();
            // 获取文件大小
            int contentLength;
            // totalSize is shared with the handler, which displays it as the download's full size.
            this.service.totalSize = contentLength = connection.getContentLength();
            InputStream is = connection.getInputStream();
            File file = new File(DownloadService2.cacheDir);
            if (!file.exists()) // 目录不存在创建目录
                file.mkdirs();
            FileOutputStream fos = new FileOutputStream(new File(this.service.apkPath)); // 文件保存路径
            byte[] buffer = new byte[1024];
            int sum = 0;
            int length = 0;
            while (true) {
                length = is.read(buffer);
                sum += length;
                // The percent is computed in float to avoid integer division. For example, 307200
                // of 1024000 bytes gives 30.
                this.service.progress = (int) (((float) sum / (float) contentLength) * 100);
                // 更新进度
                Message msg = this.service.handler.obtainMessage();
                msg.what = 1;
                msg.arg1 = this.service.progress;
                msg.arg2 = sum;
                // A message is sent only when the percent has risen by at least one since the last
                // report, so a large file produces about a hundred updates instead of one per
                // chunk. An obtained message that is not sent is simply dropped.
                if (this.service.progress >= this.service.lastReportedPercent + 1) {
                    this.service.handler.sendMessage(msg);
                    this.service.lastReportedPercent = this.service.progress;
                }
                // A non-positive read ends the download. Code 0 is posted and cancelled is set
                // before leaving the loop; onDestroy later reads that flag and skips cancelling
                // the notification.
                if ((length <= 0)) {
                    // 下载完成
                    this.service.handler.sendEmptyMessage(0);
                    this.service.cancelled = true;
                    break;
                }
                fos.write(buffer, 0, length);
                // Checked after each write, so a cancel set by onDestroy stops the loop, and both
                // streams are then closed.
                if (this.service.cancelled) {
                    break;
                }
            }
            fos.close();
            is.close();

        } catch (MalformedURLException e) {
            e.printStackTrace();
            this.service.handler.sendEmptyMessage(3);
        } catch (IOException e) {
            e.printStackTrace();
            this.service.handler.sendEmptyMessage(3);
        }
    }
}
