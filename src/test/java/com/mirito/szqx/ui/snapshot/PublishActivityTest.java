package com.mirito.szqx.ui.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.EditText;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;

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

/** J36: publish sends the text with the (watermarked) picture of the page shown, as the signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class PublishActivityTest {

    static WeatherServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherServer.shared();
    }

    @Test
    public void publishesTextWithWatermarkedPicture() throws Exception {
        assertEquals(2000, WeatherApi.register("13912340038", "secret", "小陈", "", "", "苏州").getCode());
        SessionManager.saveUser(ApiService.login("13912340038", "secret").getInfo());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blue.jpg");
        Bitmap blue = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        FileOutputStream out = new FileOutputStream(picture);
        blue.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class,
                new Intent().putExtra("pulish_image_path", picture.getPath())).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) publish.findViewById(R.id.et_content_publish)).setText("  湖边下雪了 ");
        publish.findViewById(R.id.btn_share_publish).performClick();
        for (int i = 0; i < 50 && !publish.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(publish.isFinishing());

        List<Map<String, Object>> threads = server.threads();
        Map<String, Object> thread = threads.get(threads.size() - 1);
        assertEquals("湖边下雪了", thread.get("threadAbstract"));
        assertEquals("小陈", thread.get("nickname"));
        InputStream in = new URL((String) thread.get("image")).openStream();
        Bitmap sent = BitmapFactory.decodeStream(in);
        in.close();
        assertEquals(400, sent.getWidth());
        assertEquals(300, sent.getHeight());
    }
}
