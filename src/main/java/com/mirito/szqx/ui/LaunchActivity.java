/*
 * Splash screen that starts the alert service, begins loading the interested cities, starts the
 * download service, requests the device location and starts a three-second timer.
 * LaunchLocationListener and SplashTimer both hold this activity and act when the location arrives
 * or the timer runs. Back presses are ignored meanwhile.
 */
package com.mirito.szqx.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;

import com.mirito.szqx.R;
import com.mirito.szqx.alarm.AlertServiceManager;
import com.mirito.szqx.data.DownloadService;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.image.LocationCallback;
import com.mirito.szqx.image.LocationManager;

public class LaunchActivity extends Activity {
	public final static String TAG = LaunchActivity.class.getSimpleName();
	
	private LocationCallback locationListener = new LaunchLocationListener(this);
	/**
	 * Runs for 3000 ms with a tick every 1000 ms; it is created at field initialisation but
	 * started only in onCreate.
	 */
	private CountDownTimer splashTimer = new SplashTimer(this, 3000, 1000);
	
	@Override
	public void onBackPressed() {
		//禁用返回键
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.splash);
		
		AlertServiceManager.startAlarmService(this);
		// This call only starts loading the interested cities early.
		StationCache.loadInterestedCities(null);
		DownloadService.start(this);
		
		LocationManager.requestLocation(locationListener);

		splashTimer.start(); //计时3s, 异步
	}

}
