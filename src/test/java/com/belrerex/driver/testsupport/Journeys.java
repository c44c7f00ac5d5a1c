package com.belrerex.driver.testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.GuideActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.activity.ToFaceVerificationActivity;
import java.io.File;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The ways a driver takes through the app's first screens, as a new user would. */
public final class Journeys {
    private Journeys() {}

    public static StartActivity launch() {
        return Host.start(StartActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The system's answer to the permission the screen asked for last: the driver allows it. */
    public static void allowAskedPermission(android.app.Activity activity) {
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        int[] granted = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
    }

    /** First start: agree to the privacy terms, allow storage, swipe through the guide. */
    public static LoginActivity firstStartToLogin() {
        StartActivity start = launch();
        start.findViewById(R.id.mPrivacyInfoAgreeTv).performClick();
        allowAskedPermission(start);
        GuideActivity guide = Host.next(GuideActivity.class);
        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(3);
        Host.until("the last guide page", () -> guide.findViewById(R.id.btn_enter) != null);
        guide.findViewById(R.id.btn_enter).performClick();
        return Host.next(LoginActivity.class);
    }

    public static MainActivity logIn(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.et_user)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        View button = login.findViewById(R.id.btn_login);
        assertEquals(true, button.isClickable());
        button.performClick();
        return Host.next(MainActivity.class);
    }

    /** A driver from the backend's data, logged in from a first start. */
    public static MainActivity loggedIn(String phone, String password) {
        return logIn(firstStartToLogin(), phone, password);
    }

    /** A driver who must pass a face check and has no face stored yet uploads one from the home screen. */
    public static void uploadFace(MainActivity main, File face) {
        tap(main.findViewById(R.id.rl_circle));
        tapInDialog("确定");
        ToFaceVerificationActivity upload = Host.next(ToFaceVerificationActivity.class);
        tap(upload.findViewById(R.id.btn_upload));
        assertEquals("请上传一张免冠的清晰照", Host.toast());
        tap(upload.findViewById(R.id.img_icon));
        Intent pick;
        do pick = shadowOf(upload).getNextStartedActivityForResult().intent; while (!Intent.ACTION_PICK.equals(pick.getAction()));
        shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(face)));
        tap(upload.findViewById(R.id.btn_upload));
        Host.until("the upload", () -> "人脸照片上传成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
    }

    /** Waits for a dialog showing this text, then taps it. */
    public static void tapInDialog(String text) {
        View[] found = new View[1];
        Host.until("a dialog with \"" + text + "\"", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && (found[0] = withText(d.getWindow().getDecorView(), text)) != null) return true;
            }
            return false;
        });
        tap(found[0]);
    }

    /** Taps a view as a user would: one tap, then the screen settles before the next. */
    public static void tap(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
