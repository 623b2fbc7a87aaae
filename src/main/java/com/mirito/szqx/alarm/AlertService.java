/*
 * Runs the periodic alert check. Each start passes a five-minute throttle and the application's
 * refresh check, then stores the time, hands an AlertFetcher to the shared executor and sets a
 * one-shot alarm that starts the service again after the chosen number of minutes. AlertFetcher
 * calls showAlert from its worker thread to post each notification, and onDestroy cancels the
 * pending alarm.
 */
package com.mirito.szqx.alarm;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.text.Html;

import com.ixnelio.framework.util.StringUtil;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.model.WeatherAlert;
import com.mirito.szqx.ui.AlertDetailActivity;
import com.mirito.szqx.ui.MainActivity;

import java.util.Calendar;

public class AlertService extends Service {
    final String tag = getClass().getSimpleName();
    
    /**
     * Minimum gap between fetches in milliseconds: 300000 ms is five minutes.
     */
    private static long refreshInterval = 300000L;
    private Context context;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    
    public void onCreate() {
        super.onCreate();
        // showAlert builds its notifications with this context, so it relies on onCreate having
        // run first.
        context = this;
    }
    
    @Override
    public void onDestroy() {
        Intent intent = new Intent(this, AlertService.class);
        // The component and request code 0 are the same as in the alarm set by
        // refreshAndReschedule, so this PendingIntent matches that one and the cancel removes the
        // pending restart.
        PendingIntent sender = PendingIntent.getService(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);    
        alarmManager.cancel(sender);
        
        super.onDestroy();
    }
    
    public int onStartCommand(Intent intent, int flags, int startId) {
        refreshAndReschedule();
        return START_STICKY;
    }
    
    private void refreshAndReschedule() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        long lastRequestTime = prefs.getLong("last_refresh_time", 0L);
        
        long now = Calendar.getInstance().getTimeInMillis();
        // A start within five minutes of the last recorded fetch returns here without fetching or
        // setting a new alarm. A missing timestamp reads as 0, so the first start passes.
        if (now - lastRequestTime < refreshInterval) {
            Logger.d(tag, "Out of limit for request alarm.");
            return;
        }
        
        if (MyApplication.getInstance().shouldRefresh()) {
            prefs.edit().putLong("last_refresh_time", now).commit();
            MyApplication.getExecutor().execute(new AlertFetcher(this));
            
            // reschedule the next update
            long timeToRefresh = System.currentTimeMillis();
            SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(this);
            String freqStr = defaultPreferences.getString(getString(R.string.pref_key_alert_frequence_select), "10");
            // The preference holds whole minutes as numeric text; the default "10" gives 10 * 60 *
            // 1000 = 600000 ms.
            long timeDelay = Long.parseLong(freqStr) * 60 * 1000;
            Logger.d(tag, "TimeDelay:" + Long.toString(timeDelay));
           
            Intent myIntent = new Intent(this, AlertService.class);
            PendingIntent pendingIntent = PendingIntent.getService(this, 0, myIntent, 0);
            AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);    
            // RTC_WAKEUP fires at that wall-clock time even while the device sleeps, which starts
            // the service again and repeats this cycle.
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeToRefresh + timeDelay, pendingIntent);
        }
    }
    
    public void showAlert(WeatherAlert alert) {
        if (alert == null) {
            return;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.icon)
            .setTicker(getString(R.string.alert_ticker))
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_SOUND);
        
        // The alert ID must be numeric text. It serves as both the request code and the
        // notification ID, so a repeated ID replaces the earlier notification and
        // FLAG_UPDATE_CURRENT swaps in the new extras.
        int id = Integer.parseInt(alert.getId());
        Intent intent = new Intent();
        if ("imagexinxi.png".equals(alert.getAlertImage())) {
            // 进入预警地图界面
            intent.setClass(this, MainActivity.class);
            intent.putExtra("com.mirito.szqx.startpage", R.id.button_advice);
            intent.putExtra("com.mirito.szqx.isalert", true);
        } else {
            // 进入预警详情界面
            intent.setClass(this, AlertDetailActivity.class);
            intent.putExtra("alert", alert);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Make sure a different distinct pending intent is created for the intent is different.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        String title = alert.getCategory();
        if (StringUtil.isNotEmpty(alert.getDistrict())) {
            // With a district set, the title becomes district-category; for example, district "A"
            // and category "B" give "A-B".
            title = alert.getDistrict() + "-" + title;
        }
        
        builder.setContentTitle(title)
                .setContentText(Html.fromHtml(alert.getSendContent()))
                .setContentIntent(pendingIntent);
        
        NotificationManager nm = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(id, builder.build());
    }
}
