/*
 * Static helpers that start or stop AlertService. Starting depends on the "checkbox_autorun"
 * preference, and failures are logged rather than thrown.
 */
package com.mirito.szqx.alarm;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;

public class AlertServiceManager {
    
    /**
     * Start alarm service to get the alert message from server periodic.
     */
    public static void startAlarmService(Context context) {
        try {
            Logger.d("AlertServiceManager", "--------startAlarmService-------");
            // Read from the application's default preferences rather than the passed context. A
            // missing value counts as true, so the service starts until the user turns it off.
            boolean hasAutoRun = PreferenceManager.getDefaultSharedPreferences(MyApplication.getInstance())
                    .getBoolean("checkbox_autorun", true);
            Logger.d("BootReceiver", "Auto Boot Flag: " + hasAutoRun);
            if (hasAutoRun) {
                Intent intent = new Intent(context, AlertService.class);
                // Starting a service that is already running just delivers another start command,
                // which AlertService throttles.
                context.startService(intent);
            }
        } catch (Exception e) {
            Logger.e("AlertServiceManager", e.getMessage(), e);
        }
    }
    
    /**
     * Stop alarm service
     */
    public static void stopAlarmService(Context context) {
        try {
            Logger.d("AlertServiceManager", "--------stopAlarmService-------");
            Intent intent = new Intent(context, AlertService.class);
            // Stopping runs AlertService.onDestroy, which cancels its pending alarm.
            context.stopService(intent);
        } catch(Exception e) {
            Logger.e("AlertServiceManager", e.getMessage(), e);
        }       
    }
}
