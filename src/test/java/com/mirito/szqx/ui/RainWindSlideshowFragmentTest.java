/*
 * Goes from the main menu into StatActivity, switches it to maps mode and hands the resulting
 * intent back to MainActivity. MainActivity then shows the stat fragment with three wind pictures.
 * shown() gives the bitmap in the image view, waitForFrame() polls until one typer's pictures are
 * loaded and displayed, and frame() parses the "n/3" index text and cross-checks it with the seek
 * bar and the bitmap. The test pauses and resumes playback, opens the full-size picture, switches
 * to rain, and finally loads a sized picture through ImageLoader.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.image.ImageLoader;
import com.mirito.szqx.model.PictureInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import szqxserver.WeatherServer;

/** Observation "maps": the 24-hour wind and rain pictures played with the seek bar. */
@RunWith(RobolectricTestRunner.class)
public class RainWindSlideshowFragmentTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    static Bitmap shown(RainWindSlideshowFragment slides) {
        Drawable image = ((ImageView) slides.getView().findViewById(R.id.image)).getDrawable();
        // Returns null while the view shows nothing or shows a drawable that is not a bitmap,
        // which waitForFrame treats as not ready.
        return image instanceof BitmapDrawable ? ((BitmapDrawable) image).getBitmap() : null;
    }

    /** Waits until the pictures of this typer are loaded and one of them is on screen. */
    static void waitForFrame(RainWindSlideshowFragment slides, String typer) throws InterruptedException {
        // Ready means three items, the first of the wanted typer, and a displayed bitmap that is
        // one of the fragment's bitmaps. On a timeout, the loop after this one fails when it
        // asserts the typer of every item.
        for (int i = 0; i < 50 && !(slides.items.size() == 3 && typer.equals(slides.items.get(0).getTyper())
                && shown(slides) != null && Arrays.asList(slides.bitmaps).contains(shown(slides))); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        for (PictureInfo item : slides.items) {
            assertEquals(typer, item.getTyper());
        }
    }

    /** The frame on screen (0-based) from the index text; the seek bar stands at the same frame. */
    static int frame(RainWindSlideshowFragment slides) {
        String index = ((TextView) slides.getView().findViewById(R.id.index_text)).getText().toString();
        // Only the first character is parsed, so "2/3" gives frame 1; this holds only for
        // single-digit frame numbers.
        int frame = Integer.parseInt(index.substring(0, 1)) - 1;
        assertEquals("/3", index.substring(1));
        // Progress is 50 per frame, so frames 0, 1 and 2 sit at 0, 50 and 100.
        assertEquals(frame * 50, ((SeekBar) slides.getView().findViewById(R.id.seekbar)).getProgress());
        assertNotNull(shown(slides));
        // Bitmaps are stored in reverse of frame order, so frame 0 shows bitmaps[2] and frame 2
        // shows bitmaps[0].
        assertSame(slides.bitmaps[2 - frame], shown(slides));
        return frame;
    }

    @Test
    public void picturesPlayInBothModesAndOpenFullSize() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        MainActivityTest.click(main, R.id.button_observe);
        StatActivity stat = Robolectric.buildActivity(StatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        stat.findViewById(R.id.btn_stat_mode_maps).performClick();
        // The maps intent is delivered to the existing MainActivity through newIntent, and idling
        // lets it switch to the stat module.
        controller.newIntent(shadowOf(stat).getNextStartedActivity());
        ShadowLooper.idleMainLooper();
        assertTrue(MainActivityTest.shows(main, "stat"));
        RainWindSlideshowFragment slides = (RainWindSlideshowFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.mirito.szqx.stat");
        waitForFrame(slides, "24HourWind");
        ViewGroup labels = (ViewGroup) slides.getView().findViewById(R.id.labelOne).getParent();
        for (int i = 0; i < 3; i++) {
            // Label i shows the time of item 2 - i, the same reversal that frame() applies to the
            // bitmaps.
            assertEquals(slides.items.get(2 - i).getPicTimeString(), ((TextView) labels.getChildAt(i)).getText().toString());
        }

        slides.getView().findViewById(R.id.play_btn).performClick();
        // The first play click leaves timer null, and the second click below sets it again.
        assertNull(slides.timer);
        // A short wait and an idle let the frame settle before frame() reads it.
        Thread.sleep(100);
        ShadowLooper.idleMainLooper();
        int frame = frame(slides);
        slides.getView().findViewById(R.id.image).performClick();
        Intent picture = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), picture.getComponent().getClassName());
        // Item 2 - frame is the picture on screen, and its 320 URL resolved through
        // WeatherApi.getImageUrl must be the URL extra.
        assertEquals(WeatherApi.getImageUrl(slides.items.get(2 - frame).getPicUrl320()), picture.getStringExtra("URL"));
        slides.getView().findViewById(R.id.play_btn).performClick();
        assertNotNull(slides.timer);

        slides.rainButton.performClick();
        waitForFrame(slides, "24HourRain");
        // While rain is shown its button is disabled and the wind button is enabled, and the
        // reverse holds for wind.
        assertFalse(slides.rainButton.isEnabled());
        assertTrue(slides.windButton.isEnabled());
        frame(slides);
        controller.pause();

        // a picture fetched from the network is decoded at the size asked for
        final Bitmap[] fetched = new Bitmap[1];
        // Asks for a decode at 100 x 100, and the callback keeps the bitmap. A width under 320
        // shows that the requested size, not the full width, was used.
        ImageLoader.load(WeatherApi.getImageUrl("pic/24h/rain/sized_320x320.png"), (bmp, url) -> fetched[0] = bmp, false, 100, 100);
        MainActivityTest.waitFor(() -> fetched[0] != null);
        assertTrue(fetched[0].getWidth() < 320);
    }
}
