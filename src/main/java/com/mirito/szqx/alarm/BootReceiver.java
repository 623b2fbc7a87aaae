/*
 * Starts the alert service after the device boots and on every connectivity change, leaving the
 * auto-run preference check to AlertServiceManager.
 */
package com.mirito.szqx.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.ixnelio.framework.log.Logger;

/**
 * 用于在系统启动之后得到配置信息，然后判断是否需要启动Service<br/>
 *
 */
public class BootReceiver extends BroadcastReceiver{

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BootReceiver", intent.getAction());
        
        // 监听系统启动、网络变化事件
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
                || ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            // Other actions are ignored. Repeated connectivity events rely on the service's
            // five-minute throttle.
            AlertServiceManager.startAlarmService(context);
        }
    }
}
