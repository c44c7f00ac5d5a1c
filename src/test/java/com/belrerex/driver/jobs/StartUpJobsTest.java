package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up, sign-in and sign-out (issue 16). */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.restart();
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void firstStart_privacyThenGuideThenLogin() {
        StartActivity start = Journeys.launch();
        View overlay = start.findViewById(R.id.mPrivacyDialogLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        start.findViewById(R.id.mPrivacyInfoNoAgreeTv).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("请同意才能继续使用", Host.toast());

        LoginActivity login = Journeys.firstStartToLogin();
        assertTrue(prefs("user").getBoolean("privacy_agree", false));
        View button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.et_user)).setText("1380000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        assertFalse("a 10-digit phone keeps the button off", button.isClickable());

        MainActivity main = Journeys.logIn(login, "13800000001", "123456");
        assertEquals("13800000001", prefs("user").getString("phone", ""));
        assertFalse(prefs("user").getString("token", "").isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    public void wrongPassword_showsTheServersMessage() {
        LoginActivity login = Journeys.firstStartToLogin();
        ((EditText) login.findViewById(R.id.et_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        Host.until("the refusal", () -> !login.isLogining);
        assertEquals("手机号或密码错误", Host.toast());
        assertEquals("", prefs("user").getString("token", ""));
    }

    @Test
    public void laterStart_withStoredDriver_logsInByItself() {
        Journeys.loggedIn("13800000001", "123456");
        StartActivity again = Journeys.launch();
        assertEquals(View.GONE, again.findViewById(R.id.mPrivacyDialogLayout).getVisibility());
        Host.next(MainActivity.class);
    }
}
