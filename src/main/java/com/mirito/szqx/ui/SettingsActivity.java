/*
 * Preference screen whose change listener is registered only between onResume and onPause. On
 * resume the login checkbox is set from TokenStore; toggling it starts the Weibo login screen when
 * not authorized, or logs out when authorized. Frequency and autorun changes start or stop the
 * alarm service through AlertServiceManager.
 */
package com.mirito.szqx.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.microblog.TokenStore;
import com.ixnelio.framework.log.Logger;
import com.mirito.szqx.R;
import com.mirito.szqx.alarm.AlertServiceManager;

public class SettingsActivity extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	private final String TAG = getClass().getSimpleName();

	private ListPreference frequencyPref = null;
	private ListPreference updatePref = null;
	private CheckBoxPreference autoRunPref = null;
	private CheckBoxPreference loginPref = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(2130903093);
		
		frequencyPref = (ListPreference) findPreference("list_frequence");
		updatePref = (ListPreference) findPreference("list_update");
		autoRunPref = (CheckBoxPreference) findPreference("checkbox_autorun");
		loginPref = (CheckBoxPreference) findPreference("checkbox_login");
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
		PreferenceManager.getDefaultSharedPreferences(this)
		.unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The checkbox is synced before the listener is registered below, so this setChecked does
		// not trigger onSharedPreferenceChanged.
		if (TokenStore.isAuthorized(this)) {
			loginPref.setChecked(true);
		} else {
			loginPref.setChecked(false);
		}
		PreferenceManager.getDefaultSharedPreferences(this)
		.registerOnSharedPreferenceChangeListener(this);
	}
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key) {
		Logger.debug(TAG, "[OnChanged] key: " + key);
		// The branch follows TokenStore's current authorization, not the checkbox's new value.
		if(key.equals(getString(R.string.config_key_login))) {
			boolean logged = TokenStore.isAuthorized(this);
			Logger.debug(TAG, "--> Login Status: " + logged);
			if(!logged) {
				Logger.debug(TAG, "--> Login For Weibo!");
				Intent intent = new Intent(this, WeiboLoginActivity.class);
				startActivity(intent);
			} else {
				Logger.debug(TAG, "--> Logout For Weibo!");
				TokenStore.logout(this);
			}
		} else if (key.equals(getString(R.string.config_key_frequency))) {
			// Any change of frequency calls startAlarmService, whatever the autorun setting.
			AlertServiceManager.startAlarmService(this);
		} else if (key.equals(getString(R.string.config_key_autorun))) {
			boolean autorun = sharedPreferences.getBoolean(key, false);
			Logger.debug(TAG, "----------------AutoRun: " + autorun + "---------------");
			if(autorun) {
				AlertServiceManager.startAlarmService(this);
			} else {
				AlertServiceManager.stopAlarmService(this);
			}
		}
	}
}
