/*
 * Hosts the app's main screen: a left sliding menu over a content area, where a FragmentHelper
 * swaps fragments that are keyed by module tag strings. Menu taps, the start-page extra on launch
 * and the same extra on a later intent all go through handleMenuItem. That method either switches
 * the content fragment or starts a separate activity. The isAlert flag is read from each incoming
 * intent, passed only to the advice module and cleared on any menu tap. Back first closes the
 * menu, then returns to home, and asks to exit only from home.
 */
package com.mirito.szqx.ui;

import android.app.AlertDialog;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixnelio.framework.log.Logger;
import com.ixnelio.framework.update.UpdateChecker;
import com.mirito.szqx.MyApplication;
import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.model.StationInfo;
import com.mirito.szqx.ui.gis.GisHomeActivity;
import com.mirito.szqx.ui.report.ReportFragment;
import com.slidingmenu.lib.SlidingMenu;

public class MainActivity extends BaseActivity implements ActivityNavigator {

	public static final String TAG = MainActivity.class.getSimpleName();

	private SlidingMenu slidingMenu;
	private Animation clickAnimation;

	private FragmentHelper navigator;

	public Boolean isAlert;

	private AlertDialog exitDialog;
	private AlertDialog menuDialog;

	/**
	 * Maps a menu view id to an action and returns true only when the id matched an entry, so
	 * callers can fall back to home for unknown start pages. Fragment entries wrap the fragment
	 * class in an Intent and hand it to navigator.switchTo with a module tag; the other entries
	 * call startActivity.
	 */
	private final boolean handleMenuItem(int id) {
		boolean handleResult = false;
		switch (id) {
		case R.id.button_home:
			handleResult = true;
			openHome(false);
			break;
		case R.id.button_weather:
			handleResult = true;
			Intent weatherIntent = new Intent(this, StackedTabFragment.class);
			navigator.switchTo(
					"com.mirito.szqx.forecast", weatherIntent);
			// The cast relies on switchTo having just made the forecast fragment current.
			StackedTabFragment forecastFragment = (StackedTabFragment) navigator.getCurrentFragment();
			// Opening from the menu passes -1, while openForecast passes the caller's tab index.
			forecastFragment.setExpandedIndex(-1);
			break;
		case R.id.button_map:
			handleResult = true;
			Intent gisIntent = new Intent(this, GisHomeActivity.class);
			startActivity(gisIntent);
			break;
		case R.id.button_observe:
			handleResult = true;
			// Home is switched in first, so home is the content left under the started activity.
			openHome(false);
			Intent onlineIntent = new Intent(this, StatActivity.class);
			startActivity(onlineIntent);
			break;
		case R.id.button_typhoon:
			handleResult = true;
			Intent intent = new Intent(this, TyphoonActivity.class);
			startActivity(intent);
			break;
		case R.id.button_weibo:
			handleResult = true;
			Intent weiboIntent = new Intent(this, WeiboListFragment.class);
			navigator.switchTo("com.mirito.szqx.weibo", weiboIntent);
			break;
		case R.id.button_realtime:
			handleResult = true;
			Intent realtimeIntent = new Intent(this, PagerFragment.class);
			navigator.switchTo("com.mirito.szqx.realtime", realtimeIntent);
			break;
		case 2131296454:
			handleResult = true;
			Intent indexIntent = new Intent(this, ItemListFragment.class);
			navigator.switchTo("com.mirito.szqx.index", indexIntent);
			break;
		case R.id.button_advice:
			handleResult = true;
			Intent adviceIntent = new Intent(this, AdviceActivity.class);
			Logger.debug(TAG, "isAlert Send: " + isAlert);
			// isAlert is assigned in onCreate before the first handleMenuItem call, so it is set
			// by the time it is unboxed here.
			adviceIntent.putExtra("com.mirito.szqx.isalert", isAlert);
			navigator.switchTo("com.mirito.szqx.advice", adviceIntent);
			break;
		case R.id.button_cloud:
			handleResult = true;
			Intent cloudViewIntent = new Intent(this, SlideshowFragment.class);
			// The cloud, radar and thunder entries share SlideshowFragment and differ only in this
			// TYPE extra and their module tag.
			cloudViewIntent.putExtra("TYPE", 2131361867);
			navigator.switchTo("com.mirito.szqx.cloud", cloudViewIntent);
			break;
		case R.id.button_radar:
			handleResult = true;
			Intent radarViewIntent = new Intent(this, SlideshowFragment.class);
			radarViewIntent.putExtra("TYPE", 2131361876);
			navigator.switchTo("com.mirito.szqx.radar", radarViewIntent);
			break;
		case R.id.button_thunder:
			handleResult = true;
			Intent thunderViewIntent = new Intent(this, SlideshowFragment.class);
			thunderViewIntent.putExtra("TYPE", 2131361875);
			navigator.switchTo("com.mirito.szqx.thunder", thunderViewIntent);
			break;
		case R.id.button_disaster:
			handleResult = true;
			Intent disasterIntent = new Intent(this, ReportFragment.class);
			navigator.switchTo("com.mirito.szqx.disaster", disasterIntent);
			break;
		case R.id.button_alert:
			handleResult = true;
			Intent alertIntent = new Intent(this, AlertListFragment.class);
			navigator.switchTo("com.mirito.szqx.alert", alertIntent);
			break;
		case 2131296464:
			handleResult = true;
			openHome(false);
			break;
		case R.id.button_more:
			handleResult = true;
			// menuDialog exists here because onCreate runs initDialogs before it handles the start
			// page.
			menuDialog.show();
			break;
		case R.id.button_user:
			handleResult = true;
			Intent userIntent = new Intent(this, UserProfileFragment.class);
			navigator.switchTo("com.mirito.szqx.user", userIntent);
			break;
		case R.id.button_settings:
			handleResult = true;
			Intent moreIntent = new Intent(this, MoreFragment.class);
			navigator.switchTo("com.mirito.szqx.settings", moreIntent);
			break;
		default:
			handleResult = false;
		}
		return handleResult;
	}
	
	/**
	 * Checks for updates unless the update preference holds something other than "1". A missing
	 * value defaults to "1", so a fresh install does check.
	 */
	private final void checkUpdate() {
		SharedPreferences sharedPref = PreferenceManager
				.getDefaultSharedPreferences(this);
		String key = getString(R.string.config_key_update);
		String value = sharedPref.getString(key, "1");
		if (value.equals("1")) {
			Logger.debug(TAG, "-----------------Check Update-----------------");
			UpdateChecker checker = new UpdateChecker(MainActivity.this, false);
			String url = WeatherApi.serverUrl("https://updates.example:5555/SZQX/Resources/LATEST_VERSION_Android.TXT");
			checker.checkForUpdate(url);
		}
	}

	/**
	 * Touch mode NONE means swipes never open the menu; it opens only through toggle(), which is
	 * called from the menu key, onMenuClick and toggleMenu.
	 */
	private final void initSlidingMenu() {
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(SlidingMenu.LEFT);
		slidingMenu.setMenu(R.layout.view_menu_frame);
		slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
		slidingMenu.setShadowDrawable(R.drawable.statuscity_bg_shadow);
		slidingMenu.setShadowWidthRes(R.dimen.action_menu_shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.action_menu_offset);
		slidingMenu.setFadeEnabled(true);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
	}
	
	/**
	 * Both dialogs are built once here and reused on every show(); onBackPressed shows the exit
	 * one and the "more" menu entry shows the other.
	 */
	private final void initDialogs() {
		OnClickListener exitListener = new ExitDialogClickListener(MainActivity.this);
		OnClickListener cancelListener = new CancelDialogClickListener(MainActivity.this);
		exitDialog = new AlertDialog.Builder(MainActivity.this)
				.setTitle(R.string.msg_title_dialog_exit)
				.setMessage(R.string.msg_dialog_exit)
				.setPositiveButton(android.R.string.ok, exitListener)
				.setNegativeButton(android.R.string.cancel, cancelListener)
				.create();
		
		OnClickListener menuListener = new DialPhoneClickListener(MainActivity.this);
		menuDialog = new AlertDialog.Builder(this)
			.setTitle(R.string.title_menu_other)
			.setItems(new String[] {getString(R.string.btn_other_call)}, menuListener)
			.create();
	}

	/**
	 * Used by onNewIntent for forecast links: it switches to the forecast module, then hands the
	 * now-current fragment the station, the local flag and the tab to expand.
	 */
	public void openForecast(StationInfo station, boolean isLocalStation, int index) {
		Intent weatherIntent = new Intent(this, StackedTabFragment.class);
		navigator.switchTo("com.mirito.szqx.forecast", weatherIntent);
		StackedTabFragment forecastFragment = (StackedTabFragment) navigator.getCurrentFragment();
		forecastFragment.setChannel(station, isLocalStation);
		forecastFragment.setExpandedIndex(index);
	}

	@Override
	public void openModule(String moduleTag, Intent intent) {
		// A null intent is ignored; every module opened through this path uses the fade
		// transition.
		if(intent != null) {
			navigator.switchTo(moduleTag, intent, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		}
	}

	/**
	 * Passing true fades the change in, as back navigation does; menu and start-page paths pass
	 * false.
	 */
	public void openHome(boolean anim) {
		Intent homeIntent = new Intent(this, HomeFragment.class);
		if(anim) {
			navigator.switchTo("com.mirito.szqx.home", homeIntent, FragmentTransaction.TRANSIT_FRAGMENT_FADE);
		} else {
			navigator.switchTo("com.mirito.szqx.home", homeIntent);
		}
	}

	@Override
	public void toggleMenu() {
		slidingMenu.toggle();
	}
	
	/**
	 * A current id of null or any other tag gives false, because the comparison is made on the
	 * constant.
	 */
	public boolean isHomeShown() {
		return "com.mirito.szqx.home".equals(navigator.getCurrentId());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info(TAG, "MainActivity onActivityResult request=" + requestCode + " result="
				+ resultCode);
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		if(slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
		} else {
			if(isHomeShown()) {
				exitDialog.show();
			} else {
				openHome(true);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkUpdate();
		clickAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_button_title);
		initDialogs();
		initSlidingMenu();
		navigator = new FragmentHelper(this, getSupportFragmentManager(), android.R.id.content);
		isAlert = getIntent().getBooleanExtra("com.mirito.szqx.isalert", false);
		if (savedInstanceState == null) {
			int start = getIntent().getIntExtra("com.mirito.szqx.startpage", 0);
			// An id of 0 means the extra was absent; an id that handleMenuItem rejects also ends
			// on home.
			if(start == 0 || !handleMenuItem(start)) {
				openHome(false);
			}
		} else {
			navigator.restoreState(savedInstanceState);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			slidingMenu.toggle();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	public void onMenuClick(View view) {
		// Cleared first, so the advice module opened from the menu receives false.
		isAlert = false;
		handleMenuItem(view.getId());
		view.startAnimation(clickAnimation);
		// The tapped entry's action runs before the toggle, which then closes the menu over the
		// new content.
		slidingMenu.toggle();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		int id = intent.getIntExtra("com.mirito.szqx.startpage", 0);
		isAlert = intent.getBooleanExtra("com.mirito.szqx.isalert", false);
		if (id == R.id.button_weather) {
			StationInfo station = (StationInfo) intent
					.getSerializableExtra("com.mirito.szqx.town");
			boolean isLocal = intent.getBooleanExtra("is_local", false);
			int tabIndex = intent.getIntExtra("com.mirito.szqx.status", -1);
			openForecast(station, isLocal, tabIndex);
		} else if (id == 0 || !handleMenuItem(id)) {
			if ("extra_stat_area".equalsIgnoreCase(intent.getStringExtra("com.mirito.szqx.area"))) {
				Intent statIntent = new Intent(this, RainWindSlideshowFragment.class);
				navigator.switchTo("com.mirito.szqx.stat", statIntent);
			} else {
				openHome(false);
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Pairs with restoreState in onCreate so the current module survives recreation.
		navigator.saveState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, so the network dialog also appears when returning to the screen
		// while offline.
		if(!MyApplication.getInstance().isNetworkAvailable()) {
			MyApplication.getInstance().showNetworkDialog(this);
		}
	}
}
