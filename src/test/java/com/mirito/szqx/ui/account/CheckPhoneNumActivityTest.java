/*
 * Drives the whole password-reset flow in Robolectric against the shared WeatherServer. It
 * registers a phone through WeatherApi, then tries an unregistered number and a space-padded known
 * number in CheckPhoneNumActivity. Each started Intent is carried into the next activity by hand,
 * the SMS code is read back from the server, and the test finally signs in with the new password.
 * Server answers reach the main thread later, so every wait polls with 100 ms sleeps and an idled
 * main looper, giving up after 50 rounds.
 */
package com.mirito.szqx.ui.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.ui.snapshot.XtUserLoginActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import szqxserver.WeatherServer;

/** Check the phone, confirm it, reset the password with the SMS code, then sign in with the new password. */
@RunWith(RobolectricTestRunner.class)
public class CheckPhoneNumActivityTest {

    /**
     * Kept so the test can read, through validCode, the code the server issued for a phone.
     */
    static WeatherServer server;

    /**
     * Runs once per class; shared() hands back the server the test talks to, so registrations made
     * here stay visible to every later step.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = WeatherServer.shared();
    }

    /**
     * Polls up to 50 times, about five seconds, for another activity to start. peek leaves the
     * Intent queued, so the final getNext both reads and consumes it; it returns null if nothing
     * started in time.
     */
    static Intent waitForStart(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The same bounded poll as waitForStart, but for finish(); it returns quietly on timeout, so
     * callers check the result code afterwards.
     */
    static void waitUntilFinishing(Activity activity) throws InterruptedException {
        for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * The cast is unchecked, so the id must belong to an EditText in the activity's layout.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void resetPasswordThenSignInWithIt() throws Exception {
        String phone = "13912340037";
        // Registers the account first so that the known-number check later passes; the test
        // expects register to answer with code 2000.
        assertEquals(2000, WeatherApi.register(phone, "old-secret", "小周", "", "", "苏州").getCode());

        CheckPhoneNumActivity check = Robolectric.setupActivity(CheckPhoneNumActivity.class);
        // A number never registered: the page is expected to show a toast and start nothing.
        type(check, R.id.reset_password_phone, "13900000000");
        check.findViewById(R.id.reset_password_next).performClick();
        // Waits for that toast text rather than for a start, since the unknown-number path only
        // toasts.
        for (int i = 0; i < 50 && !"手机号未被注册!".equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // getNext also drains the queue, so the later waitForStart only sees the start caused by
        // the second click.
        assertNull(shadowOf(check).getNextStartedActivity());

        // The spaces around the number check that the input is trimmed before lookup; the confirm
        // page must show the bare number.
        type(check, R.id.reset_password_phone, " " + phone + " ");
        check.findViewById(R.id.reset_password_next).performClick();
        Intent confirmIntent = waitForStart(check);
        assertEquals(ConfirmPhoneNumActivity.class.getName(), confirmIntent.getComponent().getClassName());

        // Robolectric does not launch started activities itself, so each Intent is handed on
        // manually.
        ConfirmPhoneNumActivity confirm = Robolectric.buildActivity(ConfirmPhoneNumActivity.class, confirmIntent).setup().get();
        EditText shown = (EditText) confirm.findViewById(R.id.reset_password_confirm_phone);
        assertEquals(phone, shown.getText().toString());
        assertFalse(shown.isEnabled());
        confirm.findViewById(R.id.reset_password).performClick();
        // Read at once, with no wait, so this click must start the reset page on the main thread.
        Intent resetIntent = shadowOf(confirm).getNextStartedActivity();

        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class, resetIntent).setup().get();
        reset.findViewById(R.id.get_code).performClick();
        // Requesting the code happens in the background; the loop ends once the server holds a
        // valid code for this phone.
        for (int i = 0; i < 50 && server.validCode(phone) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The extra sleep and idle let the client's answer reach the main thread before the
        // disabled state of the code button is checked.
        Thread.sleep(200);
        ShadowLooper.idleMainLooper();
        assertFalse(reset.findViewById(R.id.get_code).isEnabled());
        type(reset, R.id.reset_password_code, server.validCode(phone));
        type(reset, R.id.new_password, "new-secret");
        // A mismatched confirmation must be rejected with a toast.
        type(reset, R.id.confirm_password, "new-secret2");
        reset.findViewById(R.id.reset_password_finish).performClick();
        // Asserted straight after the click, so the mismatch check has to run synchronously.
        assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.confirm_password, "new-secret");
        reset.findViewById(R.id.reset_password_finish).performClick();
        // The matching pair sends the reset, and the page is expected to finish with RESULT_OK
        // once the server accepts it.
        waitUntilFinishing(reset);
        assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

        // Results are delivered by hand back up the chain; each earlier page must finish when its
        // child returns RESULT_OK.
        shadowOf(confirm).receiveResult(resetIntent, Activity.RESULT_OK, null);
        assertTrue(confirm.isFinishing());
        shadowOf(check).receiveResult(confirmIntent, Activity.RESULT_OK, null);
        assertTrue(check.isFinishing());

        // Signing in with the new password shows that the reset reached the server; the session
        // must then hold the nickname given at registration.
        XtUserLoginActivity login = Robolectric.setupActivity(XtUserLoginActivity.class);
        type(login, R.id.et_user_name, phone);
        type(login, R.id.et_pass_word, "new-secret");
        login.findViewById(R.id.btn_login).performClick();
        waitUntilFinishing(login);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertEquals("小周", SessionManager.getCurrentUser().getNickname());
    }
}
