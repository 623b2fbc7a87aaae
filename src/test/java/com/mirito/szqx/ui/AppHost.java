/*
 * Walks the app through its first screens in order: launch, welcome, guide, then the main screen.
 * Each screen is built from the intent the previous one started. show lets each screen settle and
 * then prints its visible text.
 */
package com.mirito.szqx.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mirito.szqx.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import szqxserver.WeatherServer;

/**
 * The program's start in its host (see README): the replacement server, then the app from MyApplication and
 * LaunchActivity through the first-start welcome pages and guide to MainActivity's home, printing what each
 * screen shows. Not part of the test run (its name is no test's).
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("server: " + WeatherServer.shared().url());
        Activity launch = show(Robolectric.setupActivity(LaunchActivity.class));
        WelcomeActivity welcome = show(open(WelcomeActivity.class, launch));
        // Reports a scroll halfway past the second-to-last welcome page. With 4 pages, for
        // example, that is position 2 at offset 0.5, and it is what makes the welcome screen start
        // the guide.
        welcome.pageListener.onPageScrolled(welcome.guideAdapter.getCount() - 2, 0.5f, 100);
        GuideActivity guide = show(open(GuideActivity.class, welcome));
        guide.findViewById(R.id.btn_enter_guide).performClick();
        show(open(MainActivity.class, guide));
    }

    /**
     * Builds the next screen from the intent that the from activity started most recently.
     */
    static <T extends Activity> T open(Class<T> type, Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, next).setup().get();
    }

    static <T extends Activity> T show(T screen) {
        // Runs the main looper forward by 3 s so that delayed posts, such as loads or timed moves,
        // take effect before the text is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        StringBuilder text = new StringBuilder();
        collect(screen.getWindow().getDecorView(), text);
        System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
        return screen;
    }

    /**
     * Walks the view tree depth first and skips any view that is not VISIBLE, together with
     * everything under it. Every TextView with non-empty text, Buttons included, adds a "[text]"
     * entry in drawing order.
     */
    static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }
}
