/*
 * Tests the disaster-report screens reached from MainActivity's disaster button. Accounts are set
 * up by writing an Android id and a time-based phone number into UserPrefs, and reports are seeded
 * directly through WeatherApi. The screens are then driven through ReportFragment's child list
 * pages, the detail page, and the upload and image activities, with each started Intent passed on
 * by hand. click, start and waitFor come from MainActivityTest; polling is needed because lists
 * and counts load in the background.
 */
package com.mirito.szqx.ui.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.mirito.szqx.ui.MainActivityTest.click;
import static com.mirito.szqx.ui.MainActivityTest.start;
import static com.mirito.szqx.ui.MainActivityTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.UserPrefs;
import com.mirito.szqx.image.LocationManager;
import com.mirito.szqx.model.DisasterReport;
import com.mirito.szqx.model.UserProfile;
import com.mirito.szqx.ui.MainActivity;
import com.mirito.szqx.view.TouchImageView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import szqxserver.WeatherServer;

/** The disaster reports (all, mine, detail, picture) and uploading a report, from the menu item "disaster". */
@RunWith(RobolectricTestRunner.class)
public class ReportTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * The phone is 137 followed by the last eight digits of nanoTime, zero-padded. For example,
     * nanoTime 12345678901234 gives 78901234 and so 13778901234. Each call thus most likely yields
     * an account with no earlier reports.
     */
    static String logIn() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1");
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000);
        UserPrefs.save(RuntimeEnvironment.getApplication(), phone, new UserProfile("赵六", "苏州", "", "", 0));
        return phone;
    }

    /**
     * Writes an 8x8 PNG to the path, creating parent directories first, so that uploads and the
     * camera flow get a real image file.
     */
    static File picture(String path) throws Exception {
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return new File(path);
    }

    /**
     * The lookup returns null if no fragment holds the tag, and the cast throws if another
     * fragment type holds it.
     */
    static ReportFragment open(MainActivity main) {
        click(main, R.id.button_disaster);
        return (ReportFragment) main.getSupportFragmentManager().findFragmentByTag("com.mirito.szqx.disaster");
    }

    /**
     * Finds the attached child page of the given class and takes its root's first child as the
     * list; returns null if no such page is attached.
     */
    static ListView list(ReportFragment reports, Class<? extends Fragment> page) {
        for (Fragment fragment : reports.getChildFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return (ListView) ((ViewGroup) fragment.getView()).getChildAt(0);
            }
        }
        return null;
    }

    /**
     * Robolectric does no real layout, so after selecting the last row the list is measured and
     * laid out at 480x800 by hand. The test relies on that to reach the end of the list and load
     * the next page.
     */
    static void scrollToEnd(ListView list) {
        list.setSelection(list.getCount() - 1);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
    }

    @Test
    public void reportsPageOnAndOpenTheDetailWithItsPicture() throws Exception {
        String phone = logIn();
        File file = picture(RuntimeEnvironment.getApplication().getCacheDir() + "/r.png");
        // Eleven reports sharing one picture, one more than a page of ten, so a second page must
        // be fetched on scroll.
        for (int i = 1; i <= 11; i++) {
            assertEquals(2000, WeatherApi.reportDisaster(phone, "place " + i, "1700000000", phone + " report " + i, "",
                    "0", "0", "", file, null).code);
        }
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ReportFragment reports = open(main);
        final ListView mine = list(reports, MyReportFragment.class);
        final ListView all = list(reports, AllReportFragment.class);
        waitFor(() -> mine.getAdapter().getCount() == 10 && all.getAdapter().getCount() == 10);
        scrollToEnd(mine);
        scrollToEnd(all);
        // The all list only has to grow past ten, since other tests add reports to the same
        // server.
        waitFor(() -> mine.getAdapter().getCount() == 11 && all.getAdapter().getCount() > 10);
        // Newest first: report 11 sits at the top and report 1 at index 10.
        assertEquals(phone + " report 11", ((DisasterReport) mine.getAdapter().getItem(0)).getDescription());
        assertEquals(phone + " report 1", ((DisasterReport) mine.getAdapter().getItem(10)).getDescription());
        waitFor(() -> reports.countButton.getText().toString().equals(main.getString(R.string.report_count, 110)));

        // Clicking row 10 opens report 1's detail, whose text must contain the place line and end
        // with the description.
        mine.performItemClick(null, 10, 10);
        ReportDetailActivity detail = start(ReportDetailActivity.class, shadowOf(main).getNextStartedActivity());
        String text = ((TextView) detail.findViewById(R.id.txt_detail)).getText().toString();
        assertTrue(text, text.contains("具体地址：place 1\n") && text.endsWith("描述：" + phone + " report 1"));
        final TouchImageView image = (TouchImageView) detail.findViewById(R.id.img_cover);
        waitFor(() -> image.getBitmap() != null);
        // The picture loads at its original width of 8 pixels.
        assertEquals(8, image.getBitmap().getWidth());

        // A second logIn makes a new phone; after switching away and reopening the page, the mine
        // list must be empty for it.
        logIn();
        click(main, R.id.button_user);
        final ListView other = list(open(main), MyReportFragment.class);
        waitFor(() -> other.getAdapter().getCount() == 0);
    }

    @Test
    public void uploadSendsTheFormAndPictureAndTheReportShowsUnderMine() throws Exception {
        String phone = logIn();
        // Starts a location fix and waits for it, so that the upload form can prefill the address
        // from it.
        LocationManager.locate(location -> { });
        waitFor(() -> LocationManager.getLastLocation() != null);
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The page is opened, left through the user button and opened again, so the upload runs
        // from the reopened fragment.
        open(main);
        click(main, R.id.button_user);
        ReportFragment reports = open(main);
        // The refresh button opens a dialog whose item 0 starts UploadActivity, prefilled with
        // address and phone.
        reports.getRefreshButton().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        final UploadActivity upload = start(UploadActivity.class, intent);
        assertEquals(LocationManager.getLastLocation().getAddrStr(),
                ((EditText) upload.findViewById(R.id.bd_dig_address)).getText().toString());
        assertEquals(phone, ((EditText) upload.findViewById(R.id.bd_dig_phone)).getText().toString());

        // The go button asks for a picture through ACTION_GET_CONTENT.
        upload.btnClick(upload.findViewById(R.id.bd_dig_go));
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(upload).getNextStartedActivity().getAction());
        // The camera button starts ImageActivity, which in turn starts the image-capture Intent.
        upload.btnClick(upload.findViewById(R.id.bd_btn_camera));
        Intent camera = shadowOf(upload).getNextStartedActivity();
        ActivityController<ImageActivity> imageScreen = Robolectric.buildActivity(ImageActivity.class, camera).setup();
        Intent capture = shadowOf(imageScreen.get()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The photo file is written at imagePath before the capture result is delivered, so
        // ImageActivity finds an image there.
        picture(imageScreen.get().imagePath);
        shadowOf(imageScreen.get()).receiveResult(capture, Activity.RESULT_OK, null);
        // a rotation keeps the photo and does not start the camera again
        ImageActivity image = imageScreen.recreate().get();
        assertNull(shadowOf(image).getNextStartedActivity());
        // Confirming sets ImageActivity's result, which is then handed to UploadActivity as the
        // answer to its camera request.
        image.findViewById(R.id.img_yes).performClick();
        shadowOf(upload).receiveResult(camera, shadowOf(image).getResultCode(), shadowOf(image).getResultIntent());

        upload.btnClick(upload.findViewById(R.id.bd_dig_sub));
        // Submitting with empty content must set an error on the content field and leave the page
        // open.
        assertNotNull(((EditText) upload.findViewById(R.id.bd_dig_content)).getError());
        ((EditText) upload.findViewById(R.id.bd_dig_content)).setText(phone + " flood");
        upload.btnClick(upload.findViewById(R.id.bd_dig_sub));
        waitFor(() -> upload.isFinishing());
        // The upload finishes with result code 200, which is what MainActivity receives for the
        // refresh Intent.
        assertEquals(200, shadowOf(upload).getResultCode());

        // Delivering that result to MainActivity must reload the mine list with the new report.
        shadowOf(main).receiveResult(intent, 200, null);
        final ListView mine = list(reports, MyReportFragment.class);
        waitFor(() -> mine.getAdapter().getCount() == 1);
        DisasterReport report = (DisasterReport) mine.getAdapter().getItem(0);
        assertEquals(phone + " flood", report.getDescription());
        assertEquals(LocationManager.getLastLocation().getAddrStr(), report.getLocale());
        // The server's latest list, first page of ten, must start with the same report.
        List<DisasterReport> latest = WeatherApi.retrieveLatestBaozai(1, 10);
        assertEquals(phone + " flood", latest.get(0).getDescription());
    }

    @Test
    public void uploadAsksForLoginWithoutAStoredPhone() throws Exception {
        // Saves user info with no phone, so the page treats the user as signed out.
        UserPrefs.saveUserInfo(RuntimeEnvironment.getApplication(), "registered", new UserProfile("孙七", "", "", "", 0));
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        ReportFragment reports = open(main);
        // Without a stored phone the count button shows the no_login text, and the upload item
        // starts the login screen instead.
        assertEquals(main.getString(R.string.no_login), reports.countButton.getText().toString());
        reports.getRefreshButton().performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("com.mirito.szqx.ui.UserLoginActivity",
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // a count that arrives after its page was left is dropped
        new ReportCountTask(new ReportFragment(), "1").onPostExecute(3);
    }
}
