/*
 * Checks the More page, which is reached through the settings menu entry, and the settings screen.
 * open() clicks a button inside the settings fragment's view and returns the intent that was
 * started. The test uses that intent to build the target activity and checks what it loads: About
 * in the web browser activity from the shared server, the service page from a bundled asset, and
 * feedback with a store link that falls back to a toast. The second test checks that login starts
 * unchecked, that checking autorun again starts AlertService, and that checking login opens
 * sign-in.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ixnelio.framework.ui.WebBrowserActivity;
import com.mirito.szqx.R;
import com.mirito.szqx.alarm.AlertService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import szqxserver.WeatherServer;

/** The More page opens About, the service page, feedback and the settings, whose changes take effect. */
@RunWith(RobolectricTestRunner.class)
public class MoreFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    static Intent open(MainActivity main, int id) {
        // Looks the fragment up by tag on every call, so the settings module must already be
        // shown. Returns null if the click started no activity.
        main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.settings").getView().findViewById(id).performClick();
        return shadowOf(main).getNextStartedActivity();
    }

    static String loaded(android.app.Activity activity, int id) {
        // Returns the last URL passed to loadUrl on the WebView with this id.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void moreOpensAboutServiceFeedbackAndSettings() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_settings);

        Intent about = open(main, R.id.btn_about);
        assertEquals(WebBrowserActivity.class.getName(), about.getComponent().getClassName());
        String aboutUrl = WeatherServer.shared().url() + "/app/Resources/about/about2_1_iPhone.html";
        assertEquals(aboutUrl, about.getStringExtra("url"));
        // Building the browser from the same intent checks that it loads the url extra unchanged.
        WebBrowserActivity browser = Robolectric.buildActivity(WebBrowserActivity.class, about).setup().get();
        assertEquals(aboutUrl, loaded(browser, com.ixnelio.framework.R.id.webbrowser_webview));

        Intent service = open(main, R.id.btn_service);
        DescActivity desc = Robolectric.buildActivity(DescActivity.class, service).setup().get();
        assertEquals("file:///android_asset/service.html", loaded(desc, R.id.webview));
        assertEquals(main.getString(R.string.servicenumber), ((TextView) desc.findViewById(R.id.titleLabel)).getText().toString());
        // Opening the asset throws if service.html is not bundled, so this proves the file URL
        // above points at a real page.
        desc.getAssets().open("service.html").close();

        Intent feedbackIntent = open(main, R.id.btn_feedback);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, feedbackIntent).setup().get();
        // The feedback body is the first child of baseContentView, and its second child is the
        // entry whose click starts the store intent.
        ViewGroup body = (ViewGroup) ((ViewGroup) feedback.findViewById(R.id.baseContentView)).getChildAt(0);
        body.getChildAt(1).performClick();
        assertEquals("market://details?id=com.mirito.szqx", shadowOf(feedback).getNextStartedActivity().getDataString());
        // no store app: a toast instead of a crash
        shadowOf(feedback.getApplication()).checkActivities(true);
        body.getChildAt(1).performClick();
        assertEquals(main.getString(R.string.msg_no_market), ShadowToast.getTextOfLatestToast());

        assertEquals(SettingsActivity.class.getName(), open(main, R.id.btn_settings).getComponent().getClassName());
    }

    @Test
    public void settingsAutorunStartsPollingAndLoginOpensSignIn() {
        Application app = RuntimeEnvironment.getApplication();
        // Login is stored as checked before the screen opens. The assertions that follow require
        // the screen to start no activity on open and to show the box unchecked.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("checkbox_login", true).commit();
        SettingsActivity settings = Robolectric.setupActivity(SettingsActivity.class);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(settings).getNextStartedActivity());
        CheckBoxPreference login = (CheckBoxPreference) settings.findPreference("checkbox_login");
        assertFalse(login.isChecked());

        // Clearing the recorded services first means the next started service can only come from
        // the autorun change below.
        shadowOf(app).clearStartedServices();
        CheckBoxPreference autorun = (CheckBoxPreference) settings.findPreference("checkbox_autorun");
        // Unchecking and then checking makes sure the box really changes to true, whatever its
        // stored value was. That change to true must start AlertService.
        autorun.setChecked(false);
        ShadowLooper.idleMainLooper();
        autorun.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(AlertService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        login.setChecked(true);
        ShadowLooper.idleMainLooper();
        assertEquals(WeiboLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }
}
