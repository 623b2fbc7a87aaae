/*
 * Runs the cloud, radar and lightning modules through one loop driven by a table. Each row gives a
 * menu id, the module tag, the title string, the folder of the newest picture, the viewer
 * activity, the help URL string, and the folder after the second tab (null when there is no second
 * tab). For each module the test waits for six frames and checks the header, the autoplay
 * position, the labels and the image. It then pauses playback, opens the full picture and the help
 * page, and finally tries the second tab.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.mirito.szqx.ui.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.model.SlideshowFrame;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import szqxserver.WeatherServer;

/** The cloud, radar and lightning slideshows from the menu. */
@RunWith(RobolectricTestRunner.class)
public class SlideshowFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void eachTypeLoadsSixFramesAnimatesAndOpensPicturesAndHelp() throws Exception {
        MainActivity main = MainActivityTest.main();
        Object[][] types = {
                {R.id.button_cloud, "cloud", R.string.menu_yuntu, "/yuntu/ir/", CloudShowActivity.class, R.string.url_desc_yuntu, "/yuntu/vis/"},
                {R.id.button_radar, "radar", R.string.menu_radar, "/radar/suzhou/", ImageShowActivity.class, R.string.url_desc_rad, "/radar/jiangsu/"},
                {R.id.button_thunder, "thunder", R.string.menu_light, "/lightning/jiangsu/", ImageShowActivity.class, R.string.url_desc_lightning, null}};
        for (Object[] type : types) {
            MainActivityTest.click(main, (Integer) type[0]);
            final SlideshowFragment slides = (SlideshowFragment) main.getSupportFragmentManager()
                    .findFragmentByTag("com.mirito.szqx." + type[1]);
            View view = slides.getView();
            // Waits until items exist and both the first and the last of the six bitmaps are
            // loaded.
            waitFor(() -> slides.items != null && slides.bitmaps[0] != null && slides.bitmaps[5] != null);
            assertEquals(main.getString((Integer) type[2]), text(view, R.id.titleLabel));
            assertEquals(6, slides.items.size());
            SlideshowFrame newest = (SlideshowFrame) slides.items.get(0);
            assertTrue(newest.getPicUrl320().contains((String) type[3]));
            assertEquals(newest.getUpdateTimeString(), text(view, R.id.slideshow_header_text));

            // Playback advances by itself, and waiting for "2/6" catches it on the second frame.
            waitFor(() -> "2/6".equals(text(view, R.id.page_indicator_slideshow)));
            // Progress is 20 per frame, so frame 2 of 6 is (2 - 1) * 20 = 20 and frame 6 is 100.
            assertEquals(20, ((SeekBar) view.findViewById(R.id.progress_2)).getProgress());
            ViewGroup labels = (ViewGroup) view.findViewById(R.id.text_thumb0_slideshow).getParent();
            // Items run opposite to the indicator, so the second frame on screen is item 6 - 2 =
            // 4. Label 1 and bitmaps[4] must belong to that item.
            assertEquals(((SlideshowFrame) slides.items.get(4)).getPicTimeString(), ((TextView) labels.getChildAt(1)).getText().toString());
            ImageView image = (ImageView) view.findViewById(R.id.image_slideshow);
            assertEquals(slides.bitmaps[4], ((BitmapDrawable) image.getDrawable()).getBitmap());

            // A play click during playback pauses it, so after 1.5 s the indicator must still read
            // the same frame.
            view.findViewById(R.id.slide_button_play_slideshow).performClick();
            ShadowLooper.idleMainLooper();
            String paused = text(view, R.id.page_indicator_slideshow);
            Thread.sleep(1500);
            ShadowLooper.idleMainLooper();
            assertEquals(paused, text(view, R.id.page_indicator_slideshow));
            image.performClick();
            Intent full = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) type[4]).getName(), full.getComponent().getClassName());
            // The indicator's first digit n maps to item 6 - n, so "3/6" gives item 3, whose
            // picture the full view must show.
            String frame = ((SlideshowFrame) slides.items.get(6 - Integer.parseInt(paused.substring(0, 1)))).getPicUrl320();
            assertTrue(full.getStringExtra("URL").endsWith("/" + frame));
            Activity viewer = Robolectric.buildActivity(((Class<? extends Activity>) type[4]), full).setup().get();
            // The viewer loads HTML through loadDataWithBaseURL, and that HTML must contain the
            // picture URL.
            String page = shadowOf((WebView) viewer.findViewById(R.id.news_webview)).getLastLoadDataWithBaseURL().data;
            assertTrue(page.contains(full.getStringExtra("URL")));

            view.findViewById(R.id.desc_slideshow).performClick();
            Intent help = shadowOf(main).getNextStartedActivity();
            assertEquals(DescActivity.class.getName(), help.getComponent().getClassName());
            assertEquals(main.getString((Integer) type[5]), help.getStringExtra("URL"));
            assertEquals(main.getString((Integer) type[2]), help.getStringExtra("TITLE"));

            View second = view.findViewById(R.id.btn_right_tab_slideshow);
            // Lightning has no second tab, so its button must be gone. The other types switch
            // source and wait until the newest picture comes from the second folder.
            if (type[6] == null) {
                assertEquals(View.GONE, second.getVisibility());
            } else {
                second.performClick();
                waitFor(() -> ((SlideshowFrame) slides.items.get(0)).getPicUrl320().contains((String) type[6]));
            }
        }
    }
}
