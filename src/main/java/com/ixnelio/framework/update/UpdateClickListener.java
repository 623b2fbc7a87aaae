/*
 * Handles the dialog's confirm button by either starting DownloadService2 with the APK's file
 * name, URL, icon and title, or opening the app's market page. The service path is taken only when
 * the update info has a non-empty APK URL and the checker enables the download service. Any
 * exception, such as no activity able to handle the market URI, is swallowed.
 */
package com.ixnelio.framework.update;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ixnelio.framework.util.StringUtil;

class UpdateClickListener implements DialogInterface.OnClickListener {
    final UpdateChecker checker;
    private final UpdateInfo info;

    UpdateClickListener(UpdateChecker checker, UpdateInfo info) {
        this.checker = checker;
        this.info = info;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            if (StringUtil.isNotEmpty(info.apkUrl) && checker.useDownloadService) {
                Intent intent = new Intent(checker.context, DownloadService2.class);
                // These extra keys must match the ones DownloadService2.onStartCommand reads.
                intent.putExtra("APK_FILENAME", info.apkFileName);
                intent.putExtra("APK_URL", info.apkUrl);
                intent.putExtra("APK_ICON", checker.iconResId);
                intent.putExtra("APK_TITLE", checker.appTitle);
                checker.context.startService(intent);
            } else {
                // The market URI is built from this app's own package name, not from the update
                // info.
                String marketUrl = "market://details?id=" + checker.context.getPackageName();
                Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
                checker.context.startActivity(marketIntent);
            }
        }catch(Exception e){

        }
    }
}
