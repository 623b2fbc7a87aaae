/*
 * Checks XtUserLoginActivity against the shared WeatherServer. A registered user first fails with
 * a wrong password and no session is stored. The same user then signs in with a padded name and
 * password, and the test expects the session saved and the activity finished with RESULT_OK. Last,
 * the forgot-password icon must start CheckPhoneNumActivity. The login helper rotates the screen
 * while each request is in flight and requires the controller to still hold the same instance, so
 * the activity must handle the orientation change itself instead of being recreated.
 */
package com.mirito.szqx.ui.snapshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Configuration;
import android.widget.EditText;

import com.mirito.szqx.R;
import com.mirito.szqx.api.WeatherApi;
import com.mirito.szqx.data.SessionManager;
import com.mirito.szqx.ui.account.CheckPhoneNumActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import szqxserver.WeatherServer;

/** The XT login signs in with name and password and stores the session. */
@RunWith(RobolectricTestRunner.class)
public class XtUserLoginActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        WeatherServer.shared();
    }

    /**
     * Types the credentials, clicks login, rotates, then polls until the latest toast equals the
     * expected one. The poll makes at most 50 tries 100 ms apart, about 5 seconds. On timeout it
     * returns without failing, and the caller's later assertions catch it.
     */
    static void login(ActivityController<XtUserLoginActivity> controller, String name, String password, String toast) throws InterruptedException {
        XtUserLoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_user_name)).setText(name);
        ((EditText) login.findViewById(R.id.et_pass_word)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // the screen turns while the request runs: the same screen gets the result
        Configuration turned = new Configuration(login.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        // This holds only if the configuration change did not recreate the activity, so the answer
        // still reaches the screen that sent the request.
        assertSame(login, controller.get());
        for (int i = 0; i < 50 && !toast.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(100);
            // The response is handled on the main looper, which Robolectric runs only when idled
            // here.
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void signsInAndStoresTheSession() throws Exception {
        assertEquals(2000, WeatherApi.register("13912340036", "secret", "小王", "", "", "苏州").getCode());
        ActivityController<XtUserLoginActivity> controller = Robolectric.buildActivity(XtUserLoginActivity.class).setup();
        XtUserLoginActivity login = controller.get();

        login(controller, "13912340036", "wrong", "用户名或密码错误");
        assertFalse(login.isFinishing());
        // A failed login must leave no user in SessionManager.
        assertNull(SessionManager.getCurrentUser());

        // The name has a space on both sides and the password a trailing space, and login still
        // succeeds, so the activity must trim both before sending.
        login(controller, " 13912340036 ", "secret ", "小王,欢迎回来!");
        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The nickname comes from the registration above.
        assertEquals("小王", SessionManager.getCurrentUser().getNickname());

        login.findViewById(R.id.iv_forget_password).performClick();
        // The forgot-password icon is checked after finishing because starting another activity is
        // still recorded by the shadow.
        assertEquals(CheckPhoneNumActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
