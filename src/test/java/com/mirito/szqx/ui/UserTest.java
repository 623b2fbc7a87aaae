/*
 * Tests the user menu: login by SMS code, registration, and the profile with logout, all against
 * the shared server. logIn drives UserLoginActivity from the intent the caller just started: it
 * requests a code, waits for the server to have issued one for that mobile number, types it as the
 * password and waits for the activity to finish with RESULT_OK. Mobile numbers and user names come
 * from System.nanoTime, so repeated runs against the same server do not collide.
 */
package com.mirito.szqx.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnelio.framework.crypto.HashUtils;
import com.mirito.szqx.R;
import com.mirito.szqx.data.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import szqxserver.WeatherServer;

/** Login by SMS code, register, and the profile with logout, from the menu item "user". */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Kept so the tests can read the code the server issued for a mobile number through validCode.
     */
    static WeatherServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherServer.shared();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Logs in through UserLoginActivity as started by the caller, answering with the code the server "sent". */
    static Intent logIn(Activity caller, String name, String mobile) throws Exception {
        // Takes the caller's next started intent, so the caller must have just clicked the login
        // button; the intent is returned so the caller can deliver a result for it.
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final UserLoginActivity login = MainActivityTest.start(UserLoginActivity.class, intent);
        type(login, R.id.edit_login_username, name);
        type(login, R.id.edit_mobile, mobile);
        login.vertifyBtnClick(null);
        MainActivityTest.waitFor(() -> server.validCode(mobile) != null);
        type(login, R.id.edit_login_password, server.validCode(mobile));
        login.onLoginClick(null);
        MainActivityTest.waitFor(() -> login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        return intent;
    }

    @Test
    public void loginBySmsCodeStoresTheProfile() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_user);
        main.findViewById(R.id.user_login_btn).performClick();
        // peek leaves the intent queued, so the logIn call below takes the same intent for its
        // real login.
        Intent intent = shadowOf(main).peekNextStartedActivity();
        UserLoginActivity empty = MainActivityTest.start(UserLoginActivity.class, intent);
        // With an empty form, the login click puts an error on the user-name field instead of
        // sending anything.
        empty.onLoginClick(null);
        assertEquals(main.getString(R.string.msg_err_username_empty),
                ((EditText) empty.findViewById(R.id.edit_login_username)).getError().toString());

        // "138" plus eight digits from nanoTime, zero-padded: a nanoTime ending in 00012345 gives
        // 13800012345, an 11-digit number that changes from run to run.
        String mobile = "138" + String.format("%08d", System.nanoTime() % 100000000);
        logIn(main, "张三", mobile);
        assertEquals(mobile, UserPrefs.getPhone(main));
        // After an SMS login the stored user id is the mobile number itself.
        assertEquals(mobile, UserPrefs.getUserId(main));
        assertEquals("张三", UserPrefs.getUser(main).getName());
    }

    @Test
    public void registerSendsTheFormWithTheHashedPasswordAndPickedCity() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_user);
        main.findViewById(R.id.user_register_btn).performClick();
        final UserRegisterActivity register = MainActivityTest.start(UserRegisterActivity.class,
                shadowOf(main).getNextStartedActivity());
        String user = "u" + System.nanoTime() % 100000000;
        // the user-name rule applies to the user name, not to the password
        type(register, R.id.edit_username, "u-1");
        type(register, R.id.edit_password, "secret-1");
        type(register, R.id.edit_password2, "secret-1");
        // "u-1" is refused with an error on the user-name field, while the password "secret-1"
        // with the same hyphen is not what gets flagged.
        register.onRegisterClick(null);
        assertNotNull(((EditText) register.findViewById(R.id.edit_username)).getError());
        type(register, R.id.edit_username, user);
        // The text typed into edit_email is later looked for in the server's answer to a direct
        // login.
        type(register, R.id.edit_email, "李四");
        register.onCityClick(null);
        ShadowLooper.idleMainLooper();
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // Accepting the picker's current choice fills the city field with two space-free words
        // separated by one space.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        String city = text(register, R.id.edit_city);
        assertTrue(city, city.matches("\\S+ \\S+"));
        register.onRegisterClick(null);
        MainActivityTest.waitFor(() -> register.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());

        // Logs in directly over HTTP with the hashed password to check what the server stored; the
        // answer must contain "2000", the text typed into edit_email and the picked city.
        HttpURLConnection login = (HttpURLConnection) new URL(System.getProperty("szqx.server")
                + "/szqx/index.php/UserService/login").openConnection();
        login.setDoOutput(true);
        try (OutputStream out = login.getOutputStream()) {
            out.write(("user_id=" + user + "&password=" + HashUtils.hash("secret-1")).getBytes(StandardCharsets.UTF_8));
        }
        // The \A delimiter makes Scanner return the whole response body as one token.
        String answer = new Scanner(login.getInputStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(answer, answer.contains("2000") && answer.contains("李四") && answer.contains(city));
    }

    @Test
    public void profileShowsTheLoggedInUserAndLogoutClearsIt() throws Exception {
        MainActivity main = MainActivityTest.main();
        MainActivityTest.click(main, R.id.button_user);
        View loginView = main.findViewById(R.id.user_logged_in);
        View profileView = main.findViewById(R.id.user_logged_out);
        // The view with id user_logged_out starts INVISIBLE and only becomes visible once a login
        // result arrives.
        assertEquals(View.INVISIBLE, profileView.getVisibility());
        main.findViewById(R.id.user_login_btn).performClick();
        String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000);
        Intent intent = logIn(main, "王五", mobile);
        // Robolectric does not pass results back by itself, so RESULT_OK for the login intent is
        // delivered to main by hand; main then shows the profile.
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, profileView.getVisibility());
        assertEquals("手机号：" + mobile, text(main, R.id.user_phone));
        assertEquals("王五", text(main, R.id.user_name));
        assertEquals("积分：0", text(main, R.id.user_points));

        // Logout shows the user_logged_in view again, hides the other one and clears the stored
        // phone and user.
        main.findViewById(R.id.user_logout_btn).performClick();
        assertEquals(View.VISIBLE, loginView.getVisibility());
        assertEquals(View.INVISIBLE, profileView.getVisibility());
        assertEquals(null, UserPrefs.getPhone(main));
        assertEquals(null, UserPrefs.getUser(main));
    }
}
