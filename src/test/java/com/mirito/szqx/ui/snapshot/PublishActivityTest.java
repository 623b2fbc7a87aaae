/*
 * Drives PublishActivity end to end under Robolectric against the shared WeatherServer. A user is
 * registered and signed in, a solid blue 400×300 JPEG is written to the app cache, the next
 * location fix is set through system properties, and the test waits until MainActivity's home page
 * shows that place's temperature. It then publishes and reads back the newest thread the server
 * stored. The second half moves the fix, pulls the home page to refresh and publishes again, and
 * expects the new place and weather in the post, not the values from the first load.
 */
package com.mirito.szqx.ui.snapshot;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.data.StationCache;
import com.mirito.szqx.ui.MainActivity;
import com.mirito.szqx.ui.MainActivityTest;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Map;

import szqxserver.WeatherServer;

/**
 * Publish sends the text with the (watermarked) picture of the page shown, as the signed-in user, with the
 * place of the fix and the local weather that the home page shows.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    /**
     * Held for the whole class so publish can read back the threads the server has stored.
     */
    static WeatherServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Runs once before any test, so the server handle exists before MainActivity or
        // PublishActivity make requests.
        server = WeatherServer.shared();
    }

    /** The location stand-in's next fix. */
    static void locate(String lat, String lon, String district, String street) {
        // LocationClient.requestLocation reads these four properties each time it builds a fix, so
        // only fixes taken after this call report them; szqx.location.addr is never set here and
        // keeps its default. Latitude and longitude go through Double.parseDouble, so they must be
        // numeric strings.
        System.setProperty("szqx.location.lat", lat);
        System.setProperty("szqx.location.lon", lon);
        System.setProperty("szqx.location.district", district);
        System.setProperty("szqx.location.street", street);
    }

    /** The local home page's temperature and today's weather, once it shows that temperature and has loaded all. */
    static String homeShows(MainActivity main, String temperature) throws Exception {
        TextView shown = (TextView) main.findViewById(R.id.home_item_temp);
        ViewGroup days = (ViewGroup) main.findViewById(R.id.home_item_weather_layout);
        View loading = main.findViewById(R.id.home_refresh_proress);
        // The temperature alone is not enough, because the day list may still be filling. The wait
        // also needs exactly three day rows, the refresh progress gone and StationCache's
        // interested cities loaded before today's row is read.
        MainActivityTest.waitFor(() -> shown.getText().toString().equals(temperature) && days.getChildCount() == 3
                && loading.getVisibility() == View.GONE && StationCache.getInterestedCities() != null);
        TextView today = (TextView) days.getChildAt(0).findViewById(R.id.weather_day_item_weather);
        // The first day row is today, so the result reads like "7.9℃ 多云".
        return shown.getText() + " " + today.getText();
    }

    /** Publishes the text with the picture and returns the snapshot the server received. */
    static Map<String, Object> publish(File picture, String text) throws Exception {
        // The extra key must match the key PublishActivity reads, spelled exactly as it stands
        // here.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("pulish_image_path", picture.getPath())).setup().get();
        // Runs the work that setup posted to the main looper before the text is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) publish.findViewById(R.id.et_content_publish)).setText(text);
        publish.findViewById(R.id.btn_share_publish).performClick();
        // The activity finishing is taken as the sign that the server has accepted the post.
        MainActivityTest.waitFor(publish::isFinishing);
        List<Map<String, Object>> threads = server.threads();
        // The server is shared with other test classes, so earlier threads may exist; the newest
        // is taken to be last.
        return threads.get(threads.size() - 1);
    }

    @Test
    public void publishesTextWithWatermarkedPicture() throws Exception {
        // Each test class registers its own phone number on the shared server. This one ends in
        // 38, the login test's in 36, so no registration repeats a number.
        assertEquals(2000, WeatherApi.register("13912340038", "secret", "小陈", "", "", "苏州").getCode());
        // With this session saved, the post goes out under the nickname 小陈.
        SessionManager.saveUser(ApiService.login("13912340038", "secret").getInfo());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blue.jpg");
        Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        // Quality 90 JPEG; only its size is checked after the round trip, not its pixels.
        blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        locate("31.27", "120.99", "昆山市", "千灯镇");
        MainActivity main = MainActivityTest.main();
        // The expected temperature and weather are what the shared server holds for this fix.
        assertEquals("7.9℃ 多云", homeShows(main, "7.9℃"));

        // Leading and trailing spaces are added on purpose; the assertion below expects the text
        // trimmed.
        Map<String, Object> thread = publish(picture, "  湖边下雪了 ");
        assertEquals("湖边下雪了", thread.get("threadAbstract"));
        assertEquals("小陈", thread.get("nickname"));
        // The joined string is location, weather and degree with spaces between, so location alone
        // must read "昆山市 千灯镇", which is district then street.
        assertEquals("昆山市 千灯镇 多云 7.9℃", thread.get("location") + " " + thread.get("weather") + " "
                + thread.get("degree"));
        // The image field is a URL the server serves; fetching it back shows the upload kept
        // 400×300.
        InputStream in = new URL((String) thread.get("image")).openStream();
        Bitmap sent = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(400, sent.getWidth());
        assertEquals(300, sent.getHeight());

        // A pull on the local page takes a new fix.
        locate("30.91", "120.49", "吴江区", "震泽镇");
        // The pull must take a new fix, so the home page and the next post move from 7.9℃ to 8.4℃.
        MainActivityTest.pullDown(main.findViewById(R.id.home_pulltorefresh));
        assertEquals("8.4℃ 多云", homeShows(main, "8.4℃"));
        // The same picture file is reused; only the place and weather are checked this time.
        thread = publish(picture, "震泽");
        assertEquals("吴江区 震泽镇 多云 8.4℃", thread.get("location") + " " + thread.get("weather") + " "
                + thread.get("degree"));
    }
}
