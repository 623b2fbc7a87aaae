/*
 * Tests the microblog screens against the shared server through the WeiboClient singleton. Tests
 * post statuses and comments straight through the client, then check that the app's timeline,
 * detail, comment and writer screens show or send them. Texts carry System.nanoTime so find() can
 * pick a test's own status out of a timeline the tests share. signIn stores a valid token before
 * the screens open, while the sign-in test starts with no stored token and expects the login page.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.mirito.szqx.ui.MainActivityTest.start;
import static com.mirito.szqx.ui.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.CheckBoxPreference;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.microblog.AccessToken;
import com.microblog.TokenStore;
import com.microblog.WeiboClient;
import com.microblog.model.Comment;
import com.microblog.model.Status;
import com.mirito.szqx.R;
import com.mirito.szqx.image.FileCache;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import szqxserver.WeatherServer;

/** The microblog timeline, status detail, comments, writing and sign-in, from the menu item "weibo". */
@RunWith(RobolectricTestRunner.class)
public class WeiboTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * A token "t" expiring one hour (3,600,000 ms) from now, saved for the application, counts as
     * signed in.
     */
    static void signIn() {
        AccessToken token = new AccessToken("");
        token.setToken("t");
        token.setExpiresTime(System.currentTimeMillis() + 3600000);
        TokenStore.save(token, RuntimeEnvironment.getApplication());
    }

    /**
     * The tests read statuses from position 1 on, so waiting for more than one adapter item waits
     * for the first status to arrive.
     */
    static ListView timeline(MainActivity main) throws Exception {
        MainActivityTest.click(main, R.id.button_weibo);
        final ListView list = (ListView) main.findViewById(R.id.status_list);
        waitFor(() -> list.getAdapter().getCount() > 1);
        return list;
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.titleLabel)).getText().toString();
    }

    /**
     * Returns the first status in the user timeline whose text starts with the prefix, or null; a
     * prefix match is needed because a posted status's text gets a mention suffix appended.
     */
    static Status find(String text) throws Exception {
        for (Status status : WeiboClient.getInstance().getUserTimeline("")) {
            if (status.getText().startsWith(text)) {
                return status;
            }
        }
        return null;
    }

    @Test
    public void timelineLoadsRefreshesAndOpensDetailAndMenu() throws Exception {
        final String text = "timeline " + System.nanoTime();
        WeiboClient.getInstance().updateStatus(text);
        signIn();
        MainActivity main = MainActivityTest.main();
        final ListView list = timeline(main);
        assertEquals(text, ((Status) list.getAdapter().getItem(1)).getText());

        // A click on position 1 opens WeiboDetailActivity with that status as the STATUS extra.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiboDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(text, ((Status) detail.getSerializableExtra("STATUS")).getText());

        // Item 2 of the long-click menu favourites the status; the wait ends once the server
        // reports it favourited.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        waitFor(() -> find(text).isFavorited());
        // a favourite that the server refuses (it no longer has the status) is not kept, and says so;
        // an answer for a page that was left shows nothing
        Status gone = new Status(0, "gone", null, null, null);
        // The thread is run directly on the test thread; idling the looper then delivers the toast
        // it posts.
        StatusItemLongClickListener longClick = (StatusItemLongClickListener) list.getOnItemLongClickListener();
        new FavoriteStatusThread(new StatusMenuClickListener(longClick, gone, 0), false, gone, WeiboClient.getInstance(), 0).run();
        ShadowLooper.idleMainLooper();
        assertFalse(gone.isFavorited());
        assertTrue(ShadowToast.showedToast("收藏失败!"));
        StatusItemLongClickListener left = new StatusItemLongClickListener(new WeiboListFragment());
        new FavoriteStatusThread(new StatusMenuClickListener(left, gone, 0), false, gone, WeiboClient.getInstance(), 0).run();
        // Item 1 of the long-click menu opens the comments for the status's id.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals(find(text).getId(), shadowOf(main).getNextStartedActivity().getLongExtra("STATUS_ID", 0));

        final String newer = "newer " + System.nanoTime();
        WeiboClient.getInstance().updateStatus(newer);
        // A drag from y 10 to y 600 over 200 ms pulls the list down and refreshes it; the newer
        // status must then be at position 1.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 600, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 600, 0));
        waitFor(() -> newer.equals(((Status) list.getAdapter().getItem(1)).getText()));
    }

    @Test
    public void detailShowsTheStatusAndItsButtonsOpenCommentsAndRepost() throws Exception {
        String text = "detail " + System.nanoTime();
        // The status is posted with a picture file and given one comment, so the detail's comment
        // button shows "1".
        Status status = WeiboClient.getInstance().upload(text, new File(FileCache.CACHE_DIR + "detail.png"));
        WeiboClient.getInstance().comment("c", String.valueOf(status.getId()));
        signIn();
        MainActivity main = MainActivityTest.main();
        timeline(main).performItemClick(null, 1, 1);
        WeiboDetailActivity detail = start(WeiboDetailActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(text, ((TextView) detail.findViewById(R.id.wb_text)).getText().toString());
        assertEquals("1", ((Button) detail.findViewById(R.id.wb_comment_btn)).getText().toString());

        detail.findViewById(R.id.wb_comment_btn).performClick();
        Intent comments = shadowOf(detail).getNextStartedActivity();
        assertEquals(WeiboCommentsActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(status.getId(), comments.getLongExtra("STATUS_ID", 0));
        detail.findViewById(R.id.wb_retweet_btn).performClick();
        Intent repost = shadowOf(detail).getNextStartedActivity();
        // OPERATION 1 marks a repost and carries the whole status.
        assertEquals(1, repost.getIntExtra("OPERATION", 0));
        assertEquals(status.getId(), ((Status) repost.getSerializableExtra("STATUS")).getId());
        // The avatar click opens ImageShowActivity on the status's picture URL.
        detail.findViewById(R.id.wb_avatar).performClick();
        Intent picture = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), picture.getComponent().getClassName());
        assertEquals(status.getPicture(), picture.getStringExtra("URL"));

        // the server no longer has the status: the favourite is not kept, and the toast says so
        detail.status = new Status(0, "gone", null, null, null);
        // A bare view with the collection button's id is enough for the click listener to take the
        // favourite branch.
        View collect = new View(detail);
        collect.setId(R.id.status_detail_collection_button);
        detail.clickListener.onClick(collect);
        waitFor(() -> "收藏失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(detail.status.isFavorited());
    }

    @Test
    public void commentsListRefreshesAndWritesAComment() throws Exception {
        Status status = WeiboClient.getInstance().updateStatus("comments " + System.nanoTime());
        WeiboClient.getInstance().comment("first", String.valueOf(status.getId()));
        signIn();
        WeiboCommentsActivity activity = start(WeiboCommentsActivity.class,
                new Intent().putExtra("STATUS_ID", status.getId()));
        final ListView list = (ListView) activity.findViewById(R.id.commentlist);
        // One comment gives two adapter items; after another comment and a refresh there are
        // three, with the newest at position 1.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("first", ((Comment) list.getAdapter().getItem(1)).getText());

        WeiboClient.getInstance().comment("second", String.valueOf(status.getId()));
        activity.onRefreshClick();
        waitFor(() -> list.getAdapter().getCount() == 3);
        assertEquals("second", ((Comment) list.getAdapter().getItem(1)).getText());

        activity.findViewById(R.id.weibo_right_imagebutton).performClick();
        Intent write = shadowOf(activity).getNextStartedActivity();
        assertEquals(3, write.getIntExtra("OPERATION", 0));
        assertEquals(status.getId(), write.getLongExtra("STATUS_ID", 0));
    }

    @Test
    public void writerPostsRepostsAndComments() throws Exception {
        signIn();
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_weibo);
        main.findViewById(R.id.list_write_button).performClick();
        // The controller is kept so the same writer can be recreated later.
        ActivityController<WeiboWriteActivity> writer = Robolectric.buildActivity(WeiboWriteActivity.class,
                shadowOf(main).getNextStartedActivity()).setup();
        WeiboWriteActivity first = writer.get();
        assertEquals(main.getString(R.string.title_update), title(first));

        first.findViewById(R.id.weibo_write_picture).performClick();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(first).getNextStartedActivity().getAction());
        first.findViewById(R.id.weibo_write_photo).performClick();
        Intent camera = shadowOf(first).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 4×4 PNG to temp.png in the cache directory, the file the camera result is read
        // from, as the posted picture's name shows.
        try (FileOutputStream out = new FileOutputStream(FileCache.CACHE_DIR + "temp.png")) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the system recreates the writer while the camera is open
        final WeiboWriteActivity write = writer.recreate().get();
        // The camera result reaches the recreated writer and the preview becomes visible, so the
        // pending photo survives recreation.
        shadowOf(write).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, write.findViewById(R.id.weibo_picture_preview).getVisibility());

        final String text = "new " + System.nanoTime();
        ((EditText) write.findViewById(R.id.weibo_content)).setText(text);
        write.findViewById(R.id.title_write_button).performClick();
        waitFor(() -> write.isFinishing());
        Status posted = find(text);
        // Posting appends a fixed mention to the typed text.
        assertEquals(text + "@示例账号", posted.getText());
        assertTrue(posted.getPicture().endsWith("temp.png"));

        final WeiboWriteActivity repost = start(WeiboWriteActivity.class, new Intent()
                .putExtra("OPERATION", 1).putExtra("STATUS", posted));
        assertEquals(main.getString(R.string.title_repost), title(repost));
        final String again = "again " + System.nanoTime();
        ((EditText) repost.findViewById(R.id.weibo_content)).setText(again);
        repost.findViewById(R.id.title_write_button).performClick();
        waitFor(() -> repost.isFinishing());
        // The repost's retweeted status is the one posted above.
        assertEquals(posted.getId(), find(again).getRetweetedStatus().getId());

        final WeiboWriteActivity comment = start(WeiboWriteActivity.class, new Intent()
                .putExtra("OPERATION", 3).putExtra("STATUS_ID", posted.getId()));
        assertEquals(main.getString(R.string.title_comment), title(comment));
        ((EditText) comment.findViewById(R.id.weibo_content)).setText("well said");
        comment.findViewById(R.id.title_write_button).performClick();
        waitFor(() -> comment.isFinishing());
        assertEquals("well said",
                WeiboClient.getInstance().getComments(String.valueOf(posted.getId())).get(0).getText());
    }

    @Test
    public void signInStoresTheTokenFromTheRedirectAndSettingsLogsOut() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_weibo);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(WeiboLoginActivity.class.getName(), intent.getComponent().getClassName());
        WeiboLoginActivity login = start(WeiboLoginActivity.class, intent);
        WebView webView = (WebView) login.findViewById(R.id.login_webview);
        // The login page loaded into the WebView is on the server named by the szqx.server
        // property.
        String page = shadowOf(webView).getLastLoadedUrl();
        assertTrue(page, page.startsWith(System.getProperty("szqx.server")));

        HttpURLConnection connection = (HttpURLConnection) new URL(page).openConnection();
        // Redirects are not followed, so the Location header holds the callback URL that carries
        // the token.
        connection.setInstanceFollowRedirects(false);
        String redirect = connection.getHeaderField("Location");
        // a redirect with an empty query and an empty value still gives its token
        assertEquals("t", WeiboLoginActivity.parseUrlParams("weiboconnect://cb?#access_token=t&remind_in=").getString("access_token"));
        assertFalse(TokenStore.isAuthorized(login));
        // Passing the redirect to onPageStarted stores the token and finishes the login screen.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, redirect, null);
        assertTrue(TokenStore.isAuthorized(login));
        assertTrue(login.isFinishing());

        SettingsActivity settings = start(SettingsActivity.class, new Intent());
        // The settings checkbox is checked while a token is stored, and unchecking it signs out.
        CheckBoxPreference box = (CheckBoxPreference) settings.findPreference("checkbox_login");
        assertTrue(box.isChecked());
        box.setChecked(false);
        assertFalse(TokenStore.isAuthorized(settings));
    }
}
