/*
 * Application subclass that publishes the application context through a static field once onCreate
 * runs, so static helpers such as ToastUtil and ImageLoader can reach resources, and it shares one
 * cached thread pool. The instance methods report network state through UpdateChecker, the
 * installed version name and the device's ANDROID_ID. shouldRefresh and isAutoUpdateEnabled both
 * simply mirror network availability.
 */
package com.ixnelio.framework;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.ixnelio.framework.update.UpdateChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BaseApplication extends Application {

	/**
	 * Null until onCreate runs, so getDisplayMetrics throws NullPointerException if it is called
	 * earlier.
	 */
	private static Context appContext;
	/**
	 * Created with the class; a cached pool starts threads on demand and reuses idle ones.
	 */
	private static ExecutorService executor = Executors.newCachedThreadPool();
	private boolean initialized = false;

	public static Context getAppContext() {
		return appContext;
	}

	public static ExecutorService getExecutor() {
		return executor;
	}

	public static DisplayMetrics getDisplayMetrics() {
		return appContext.getResources().getDisplayMetrics();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getApplicationContext();
		initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	public boolean isNetworkAvailable() {
		return UpdateChecker.isNetworkAvailable(this);
	}

	public boolean shouldRefresh() {
		return isNetworkAvailable();
	}

	public boolean isAutoUpdateEnabled() {
		return isNetworkAvailable();
	}

	public String getClientVersion() {
		try {
			// Gives the manifest's versionName; the catch returns an empty string when the app's
			// own package cannot be found.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public String getUdid() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}
}
