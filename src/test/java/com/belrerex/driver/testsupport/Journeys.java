package com.belrerex.driver.testsupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.GuideActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.StartActivity;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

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
}
