/*
 * Registers and logs in an account, publishes two posts with a small JPEG through ApiService, and
 * rebuilds the last two server threads as ThreadDetail objects. These are passed to AlbumActivity,
 * which opens at position 1. The test then checks three things: liking while signed out starts
 * XtUserLoginActivity; a like made just before a swipe lands on the liked thread rather than the
 * page shown; and saving the picture ends with a success toast. The like's outcome is read from
 * the same details list put into the Intent.
 */
package com.mirito.szqx.ui.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.ui.MainActivityTest;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.bean.ThreadInfo;
import com.mirito.szqx.bean.XTUser;
import com.mirito.szqx.data.ApiService;
import com.mirito.szqx.data.SessionManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import szqxserver.WeatherServer;

/** The album pages through the published threads, likes one for the signed-in user and saves its picture. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    /**
     * Used to list the server's threads and the likes stored on them.
     */
    static WeatherServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherServer.shared();
    }

    static String text(AlbumActivity album, int id) {
        return ((TextView) album.findViewById(id)).getText().toString();
    }

    @Test
    public void listsThreadsAndLikesOne() throws Exception {
        assertEquals(2000, WeatherApi.register("13912340039", "secret", "小林", "", "", "苏州").getCode());
        XTUser user = ApiService.login("13912340039", "secret").getInfo();
        // An 8x8 JPEG written to the cache directory serves as the posted picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        assertTrue(ApiService.publishPost(user.getUuid(), "第一张", picture, "吴中区 东吴北路", "晴", "5℃").isResultOk());
        assertTrue(ApiService.publishPost(user.getUuid(), "第二张", picture, "", "", "").isResultOk());
        ThreadInfo info = new ThreadInfo();
        ArrayList<ThreadInfo.ThreadDetail> details = new ArrayList<ThreadInfo.ThreadDetail>();
        List<Map<String, Object>> threads = server.threads();
        // Takes the last two threads, which hold the two posts just published, in publish order.
        for (Map<String, Object> t : threads.subList(threads.size() - 2, threads.size())) {
            // ThreadDetail is an inner class, so each one is created through the enclosing
            // ThreadInfo instance.
            ThreadInfo.ThreadDetail d = info.new ThreadDetail();
            d.setTid((Integer) t.get("tid"));
            d.setNickname((String) t.get("nickname"));
            d.setUserphoto((String) t.get("userphoto"));
            d.setCreatetime((String) t.get("createtime"));
            d.setThreadAbstract((String) t.get("threadAbstract"));
            d.setLocation((String) t.get("location"));
            d.setWeather((String) t.get("weather"));
            d.setDegree((String) t.get("degree"));
            d.setImage((String) t.get("image"));
            // Like count and like flag start at "0", so the like has to change them.
            d.setZancount("0");
            d.setIszan("0");
            details.add(d);
        }
        // Position 1 makes the album open on the second post.
        Intent intent = new Intent().putExtra("thread_detail_list", details).putExtra("picture_pisition", 1);

        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ViewPager pager = (ViewPager) album.findViewById(R.id.show_pic_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("第二张", text(album, R.id.tv_content_discover_album));
        String secondCount = text(album, R.id.tv_like_count_discover_album);
        album.findViewById(R.id.iv_like_discover_album).performClick();
        // No user is signed in yet, so liking starts the login screen instead.
        assertEquals(XtUserLoginActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());

        pager.setCurrentItem(0);
        ShadowLooper.idleMainLooper();
        assertEquals("第一张", text(album, R.id.tv_content_discover_album));
        assertEquals("晴，5℃", text(album, R.id.tv_weather_discover_album));
        assertEquals("小林", text(album, R.id.tv_name_discover_album));
        // A like count of "0" is shown as an empty string.
        assertEquals("", text(album, R.id.tv_like_count_discover_album));
        // Saving the user signs in, so the next like goes to the server.
        SessionManager.saveUser(user);
        album.findViewById(R.id.iv_like_discover_album).performClick();
        // a swipe before the answer: the liked page gets the like, the page shown keeps its own
        pager.setCurrentItem(1);
        // Waits for the first thread to be marked liked; the second thread must stay unliked and
        // the shown page must keep its count.
        MainActivityTest.waitFor(() -> "1".equals(details.get(0).getIszan()));
        assertEquals("0", details.get(1).getIszan());
        assertEquals(secondCount, text(album, R.id.tv_like_count_discover_album));
        pager.setCurrentItem(0);
        assertEquals("1", text(album, R.id.tv_like_count_discover_album));
        threads = server.threads();
        // The server keeps the user's uuid first in the zan list of the first post.
        assertEquals(user.getUuid(), ((List<?>) threads.get(threads.size() - 2).get("zan")).get(0));

        album.findViewById(R.id.show_pic_save).performClick();
        // String.valueOf turns a missing toast into "null", so the wait does not throw before any
        // toast appears.
        MainActivityTest.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("保存"));
        assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
    }
}
