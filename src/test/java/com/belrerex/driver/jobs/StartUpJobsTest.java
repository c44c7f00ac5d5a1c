/*
 * Drives the app's start-up, sign-in, face sign-in, password reset, forced sign-out and sign-out
 * flows under Robolectric, against a backend that runs as its own process. The backend is
 * restarted once for the whole class, so every test in it shares one backend whose data changes
 * persist from test to test, such as a reset password. Each test moves between screens with the
 * Journeys helpers and Host.next, which builds the next activity the app started. Results are
 * checked through toasts, views, and the "user" and "setting" SharedPreferences.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.support.design.widget.BottomNavigationView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.ForgetActivity;
import com.belrerex.driver.activity.FaceActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.RepasswordActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.activity.UpdateDialog;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.FrontCamera;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import java.io.File;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Start-up, sign-in and sign-out. */
@RunWith(RobolectricTestRunner.class)
public class StartUpJobsTest {

    /**
     * After each test, waits up to 20 seconds for OkHttp calls still out, then drops their pending
     * main-thread callbacks so a late answer cannot reach the next test's screens.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /**
     * Gives each test its own directory for the face pictures it draws, removed when that test
     * ends.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        // Stops any backend still running before starting a new one, so this class begins from the
        // seeded data.
        Backend.restart();
    }


    @Test
    public void firstStart_privacyThenGuideThenLogin() {
        // On a first launch the privacy overlay is expected to be visible.
        StartActivity start = Journeys.launch();
        View overlay = start.findViewById(R.id.mPrivacyDialogLayout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Declining keeps the overlay up and only shows a toast, so the flow cannot continue
        // without agreement.
        start.findViewById(R.id.mPrivacyInfoNoAgreeTv).performClick();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("请同意才能继续使用", Host.toast());

        // Goes through agreement to the login screen; the stored privacy_agree flag is what a
        // later start finds.
        LoginActivity login = Journeys.firstStartToLogin();
        assertTrue(Host.prefs("user").getBoolean("privacy_agree", false));
        View button = login.findViewById(R.id.btn_login);
        ((EditText) login.findViewById(R.id.et_user)).setText("1380000000");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
        // The check is on the button's clickable state, not on the outcome of a click.
        assertFalse("a 10-digit phone keeps the button off", button.isClickable());

        // A successful login stores the phone and a non-empty token and leaves MainActivity
        // running.
        MainActivity main = Journeys.logIn(login, "13800000001", "123456");
        assertEquals("13800000001", Host.prefs("user").getString("phone", ""));
        assertFalse(Host.prefs("user").getString("token", "").isEmpty());
        assertFalse(main.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void laterStart_withFaceLoginOn_signsInWithTheStoredFaceOnly() throws Exception {
        // Registers the drawn face with a logged-in driver, which is expected to turn face_login
        // on in the "setting" preferences.
        File face = FrontCamera.face(temp.newFile("face.png"));
        Journeys.uploadFace(Journeys.loggedIn("13800000003", "888888"), face);
        assertTrue(Host.prefs("setting").getBoolean("face_login", false));
        // Registers camera 0 as front-facing; without it FaceActivity reports having no front
        // camera, as the back-camera test shows.
        FrontCamera.fitted();
        Journeys.launch();
        // With face_login on, start-up is expected to go to FaceActivity rather than straight to
        // MainActivity.
        FaceActivity signIn = Host.next(FaceActivity.class);
        assertEquals("人脸认证", ((TextView) signIn.findViewById(R.id.tv_title)).getText().toString());
        // Feeds preview frames of a non-face picture until the latest toast is the refusal text;
        // the screen must stay open afterwards.
        FrontCamera.shows(signIn, FrontCamera.notAFace(temp.newFile("other.png")), "another face refused",
                () -> "人脸比对未通过，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(signIn.isFinishing());
        // The registered face must finish the screen, after which MainActivity has to be started.
        FrontCamera.shows(signIn, face, "the face signed in", signIn::isFinishing);
        Host.next(MainActivity.class);
    }

    @Test
    public void faceSignIn_withOnlyABackCamera_saysSoAndOpensNothing() {
        // Only a back-facing camera is registered, at id 0.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        // Started directly with the "login" type, as from outside the app, skipping the start-up
        // screen.
        FaceActivity signIn = Host.start(FaceActivity.class, new Intent().putExtra("type", "login"));
        assertEquals("没有前置摄像头", Host.toast());
        View view = signIn.findViewById(R.id.camera_view);
        // Runs each surface callback through create and destroy; the test asserts only that these
        // complete without throwing.
        for (SurfaceHolder.Callback c : shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(((SurfaceView) view).getHolder());
            c.surfaceDestroyed(((SurfaceView) view).getHolder());
        }
    }

    @Test
    public void wrongPassword_showsTheServersMessage() {
        LoginActivity login = Journeys.firstStartToLogin();
        ((EditText) login.findViewById(R.id.et_user)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("000000");
        login.findViewById(R.id.btn_login).performClick();
        // Runs the looper until the login request's reply has been handled, which clears
        // isLogining.
        Host.until("the refusal", () -> !login.isLogining);
        assertEquals("手机号或密码错误", Host.toast());
        // A refused login leaves no token stored.
        assertEquals("", Host.prefs("user").getString("token", ""));
    }

    @Test
    public void laterStart_withStoredDriver_logsInByItself() {
        // Storing a driver first makes the relaunch skip the privacy overlay and reach
        // MainActivity with no input.
        Journeys.loggedIn("13800000001", "123456");
        StartActivity again = Journeys.launch();
        assertEquals(View.GONE, again.findViewById(R.id.mPrivacyDialogLayout).getVisibility());
        Host.next(MainActivity.class);
    }

    @Test
    public void olderInstalledVersion_mainScreenOffersTheUpdate() {
        Context app = RuntimeEnvironment.getApplication();
        // Lowers the installed version name; the test expects this to be older than the release
        // the backend reports, so the main screen opens UpdateDialog.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        Journeys.loggedIn("13800000001", "123456");
        UpdateDialog update = Host.next(UpdateDialog.class);
        assertEquals("1.优化接单流程", ((TextView) update.findViewById(R.id.tv_content)).getText().toString());
        update.findViewById(R.id.btn_content_confirm).performClick();
        // The confirm button's download intent is read from the dialog's own shadow.
        Intent download = shadowOf(update).getNextStartedActivity();
        assertEquals("https://app.example/download/driver.apk", download.getDataString());
    }

    @Test
    public void laterStart_backendDown_retriesThenLogin() throws Exception {
        Journeys.loggedIn("13800000001", "123456");
        // With the backend down, the relaunch's automatic login fails, and the app is expected to
        // fall back to LoginActivity with the network toast.
        Backend.stop();
        try {
            Journeys.launch();
            Host.next(LoginActivity.class);
            assertEquals("您可能存在网络不稳定，请退出软件并检查网络情况~", Host.toast());
        } finally {
            // Restarting in finally gives later tests a backend again, reseeded, whatever the
            // outcome here.
            Backend.restart();
        }
    }

    @Test
    public void forgotPassword_captchaThenNewPasswordWorks() {
        LoginActivity login = Journeys.firstStartToLogin();
        login.findViewById(R.id.tv_forget).performClick();
        ForgetActivity forget = Host.next(ForgetActivity.class);
        ((EditText) forget.findViewById(R.id.et_phone)).setText("13800000002");
        forget.findViewById(R.id.btn_auth).performClick();
        // The SMS request is asynchronous; Backend.captcha returns null until the backend's output
        // holds the line for this phone.
        Host.until("the SMS", () -> Backend.captcha("13800000002") != null);
        ((EditText) forget.findViewById(R.id.et_code)).setText(Backend.captcha("13800000002"));
        forget.findViewById(R.id.btn_next).performClick();

        RepasswordActivity reset = Host.next(RepasswordActivity.class);
        ((EditText) reset.findViewById(R.id.et_password)).setText("246810");
        ((EditText) reset.findViewById(R.id.et_password_true)).setText("246810");
        reset.findViewById(R.id.btn_change).performClick();
        // The reset screen finishes once the server has accepted the new password.
        Host.until("the new password", reset::isFinishing);
        assertEquals("密码修改成功", Host.toast());
        // Logs in on the original login screen; the stored password must then be the new one.
        Journeys.logIn(login, "13800000002", "246810");
        assertEquals("246810", Host.prefs("user").getString("password", ""));
    }

    @Test
    public void pushLoggedInElsewhere_clearsTheDriverAndReturnsToLogin() {
        Journeys.loggedIn("13800000001", "123456");
        // A type "5" message is delivered as the push SDK's broadcast would be.
        Host.jpush("{\"type\":\"5\",\"message\":\"您的账号已在其他设备登录\"}");
        CancelOrderDialog notice = Host.next(CancelOrderDialog.class);   // started last, over the login screen
        assertEquals("您的账号已在其他设备登录", ((TextView) notice.findViewById(R.id.tv_message)).getText().toString());
        Host.next(LoginActivity.class);
        // The stored phone and token are both cleared.
        assertEquals("", Host.prefs("user").getString("phone", ""));
        assertEquals("", Host.prefs("user").getString("token", ""));
    }

    @Test
    public void logOutFromSettings() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_three);
        Host.until("the more page", () -> main.findViewById(R.id.iv_setting) != null);
        main.findViewById(R.id.iv_setting).performClick();
        SettingsActivity settings = Host.next(SettingsActivity.class);
        settings.findViewById(R.id.btn_exit).performClick();
        // The exit button opens a confirmation dialog; its exit-account entry is what signs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_exit_account).performClick();
        Host.next(LoginActivity.class);
        assertEquals("退出登陆成功", Host.toast());
        // Signing out clears the stored token.
        assertEquals("", Host.prefs("user").getString("token", ""));
    }
}
