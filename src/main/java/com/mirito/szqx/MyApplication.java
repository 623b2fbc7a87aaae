/*
 * Application singleton that configures the framework, starts app-wide services and offers network
 * checks. onCreate sets framework options, registers a screen-on receiver and runs the base setup.
 * It then publishes itself through getInstance before the location, station and image-loader
 * setup, so static helpers such as checkNetwork work only after that point. The no-network dialog
 * wires SettingsClickListener and ExitClickListener to its two buttons.
 */
package com.mirito.szqx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixnelio.framework.BaseApplication;
import com.ixnelio.framework.FrameworkConfig;
import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.view.ToastUtil;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.data.StationCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class MyApplication extends BaseApplication {
    private static final String TAG = MyApplication.class.getSimpleName();
    private static MyApplication instance = null;
    /**
     * Process-wide city name; it stays null until setCityName is called.
     */
    private static String cityName;

    public static void setCityName(String cityName) {
        MyApplication.cityName = cityName;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static boolean checkNetwork() {
        // Needs onCreate to have run, since it reads the instance stored there.
        boolean state = getInstance().isNetworkAvailable();
        if (!state) {
            ToastUtil.show("网络连接错误!");
        }
        return state;
    }

    public static String getCityName() {
        return cityName;
    }

    @Override
    public void onCreate() {
        FrameworkConfig.setDebugMode(false);
        FrameworkConfig.setDataDirectory(".SZQX"); // $NON-NLS-1$

        // Register Screen-On receiver
        BroadcastReceiver broadcastReceiver = new ScreenOnReceiver(this);
        // Screen-on broadcasts reach only receivers registered at runtime, so this receiver cannot
        // be declared in the manifest.
        registerReceiver(broadcastReceiver, new IntentFilter(
                Intent.ACTION_SCREEN_ON));

        super.onCreate();
        Logger.debug(TAG,
                "MyApplication---------------" + System.currentTimeMillis() + "----------------");
        // From here on getInstance returns this object; before onCreate it returns null.
        instance = this;
        LocationManager.init(getApplicationContext());
        StationCache.loadCityData(this);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public boolean isNetworkAvailable() {
        boolean result = false;
        ConnectivityManager mgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo ni = mgr.getActiveNetworkInfo();
        // When there is no active network the method returns false without logging a state.
        if (ni != null) {
            Logger.debug(TAG, "NetType = " + ni.getType()); // $NON-NLS-1$
            if (ni.isAvailable() && ni.isConnected()) {
                result = true;
                Logger.debug(TAG, "State.CONNECTED"); // $NON-NLS-1$
            } else {
                result = false;
                Logger.debug(TAG, "State.NOT_CONNECTED"); // $NON-NLS-1$
            }
        }
        return result;
    }

    public void showNetworkDialog(Context context) {
        // The context must be an Activity, because the exit button finishes it.
        final Activity activity = (Activity) context;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setTitle(android.R.string.dialog_alert_title);
        // The dialog is not cancelable, so it closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setMessage("当前无可用网络, 请先开启网络连接!");
        builder.setPositiveButton("进入设置", new SettingsClickListener(this));
        builder.setNegativeButton("退出", new ExitClickListener(this, activity));
        builder.create().show();
    }
}
