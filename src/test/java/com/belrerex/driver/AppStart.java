package com.belrerex.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.belrerex.driver.activity.GuideActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.testsupport.Backend;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The app's start as its host runs it (README "Start", run by start.sh; not a test: its name matches
 * none of surefire's test patterns). It launches the activity the manifest names as launcher, acts
 * where the app waits for the device or its user (allows the permissions asked, agrees to the privacy
 * terms, swipes through the guide, logs in as driver 1001 of the backend's data), follows each activity
 * the app starts, and prints each screen it reaches with the texts it shows; it stops once the app
 * starts nothing more. Like a device, it keeps the app's preferences and granted permissions between
 * runs (in target/app-state; delete it for a first start again).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private static final File STATE = new File("target/app-state");
    private static final Set<String> granted = new LinkedHashSet<>();
    private Application app;

    @Test
    public void start() throws Exception {
        if (!Boolean.getBoolean("start.external")) Backend.restart();
        app = RuntimeEnvironment.getApplication();
        restore();
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        while (screen != null) {
            run(2000);
            System.out.println("== " + screen.getClass().getSimpleName());
            texts(screen.getWindow().getDecorView());
            act(screen);
            screen = next(5000);
        }
        save();
    }

    /** What the user does where the app waits for them, then the system's answer to a permission asked. */
    private void act(Activity screen) throws Exception {
        if (screen instanceof StartActivity && screen.findViewById(R.id.mPrivacyDialogLayout).isShown()) {
            tap(screen, R.id.mPrivacyInfoAgreeTv);
        } else if (screen instanceof GuideActivity) {
            ViewPager pages = screen.findViewById(R.id.vp_guide);
            pages.setCurrentItem(pages.getAdapter().getCount() - 1);
            run(500);
            tap(screen, R.id.btn_enter);
        } else if (screen instanceof LoginActivity) {
            JSONArray drivers = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")),
                    StandardCharsets.UTF_8)).getJSONArray("drivers");
            for (int i = 0; i < drivers.length(); i++) {
                JSONObject d = drivers.getJSONObject(i);
                if (!d.getString("id").equals("1001")) continue;
                System.out.println("  > types " + d.getString("phone") + " and the password");
                ((TextView) screen.findViewById(R.id.et_user)).setText(d.getString("phone"));
                ((TextView) screen.findViewById(R.id.et_pwd)).setText(d.getString("password"));
            }
            tap(screen, R.id.btn_login);
        }
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            System.out.println("  > allows " + String.join(", ", asked.requestedPermissions));
            granted.addAll(Arrays.asList(asked.requestedPermissions));
            shadowOf(app).grantPermissions(asked.requestedPermissions);
            int[] results = new int[asked.requestedPermissions.length];
            Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
    }

    private static void tap(Activity screen, int id) {
        View v = screen.findViewById(id);
        System.out.println("  > taps " + ((TextView) v).getText());
        v.performClick();
    }

    private static void texts(View v) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            System.out.println("   " + ((TextView) v).getText().toString().replace('\n', ' '));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The next activity the app starts within the time given, created and resumed as Android would. */
    private Activity next(long ms) throws Exception {
        for (long t = 0; t < ms; t += 50) {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null) return open(i);
            run(50);
        }
        return null;
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper in step with the clock, while the app's requests are out. */
    private static void run(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    private void restore() throws Exception {
        File perms = new File(STATE, "permissions"), prefs = new File(STATE, "prefs");
        if (perms.exists()) granted.addAll(Files.readAllLines(perms.toPath()));
        shadowOf(app).grantPermissions(granted.toArray(new String[0]));
        if (!prefs.exists()) return;
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(prefs))) {
            for (Map.Entry<String, Map<String, Object>> file : ((Map<String, Map<String, Object>>) in.readObject()).entrySet()) {
                SharedPreferences.Editor e = app.getSharedPreferences(file.getKey(), Context.MODE_PRIVATE).edit();
                for (Map.Entry<String, Object> v : file.getValue().entrySet()) {
                    Object o = v.getValue();
                    if (o instanceof String) e.putString(v.getKey(), (String) o);
                    else if (o instanceof Boolean) e.putBoolean(v.getKey(), (Boolean) o);
                    else if (o instanceof Integer) e.putInt(v.getKey(), (Integer) o);
                    else if (o instanceof Long) e.putLong(v.getKey(), (Long) o);
                    else if (o instanceof Float) e.putFloat(v.getKey(), (Float) o);
                    else e.putStringSet(v.getKey(), (Set<String>) o);
                }
                e.commit();
            }
        }
    }

    private void save() throws Exception {
        HashMap<String, HashMap<String, Object>> all = new HashMap<>();
        for (String f : new File(app.getDataDir(), "shared_prefs").list()) {
            String name = f.replaceAll("\\.xml$", "");
            all.put(name, new HashMap<>(app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll()));
        }
        STATE.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(STATE, "prefs")))) {
            out.writeObject(all);
        }
        Files.write(new File(STATE, "permissions").toPath(), granted);
    }
}
