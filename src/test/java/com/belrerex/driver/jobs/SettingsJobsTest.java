/*
 * Runs the settings page, the entries of the home page's "more" tab and screens started on their
 * own, checking what each one stores, shows or sends. The helpers near the top walk the UI: more
 * opens the second navigation page and taps an entry, settings builds on it, find searches a view
 * tree depth first, and load fetches again what a WebView was last told to load so its body can be
 * checked. Registration uses tap, pick and upload, which drive dialogs, the photo popup and the
 * album and crop results by hand through Robolectric shadows. The backend is restarted once for
 * the class.
 */
package com.belrerex.driver.jobs;

import static com.belrerex.driver.testsupport.Journeys.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import com.baidu.mapapi.map.MapLayers;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.ChangePasswordActivity;
import com.belrerex.driver.activity.CheakActivity;
import com.belrerex.driver.activity.CompareActivity;
import com.belrerex.driver.activity.FaceActivity;
import com.belrerex.driver.activity.FaceFunctionActivity;
import com.belrerex.driver.activity.FaceLivenessExpActivity;
import com.belrerex.driver.activity.HeatMapActvity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.RegsiterActivity;
import com.belrerex.driver.activity.SecureWebView;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.ShareActivity;
import com.belrerex.driver.activity.TrafficActivity;
import com.belrerex.driver.activity.WebActivity;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.FrontCamera;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.function.Predicate;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings, password, checks, maps, web pages and the screens nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * JUnit applies this rule around every test method in the class.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /**
     * Runs once before the first test, so every test here shares one freshly restarted backend.
     */
    @BeforeClass
    public static void backend() throws Exception {
        Backend.restart();
    }


    /** Page 2 of the bottom navigation ("more"), then one of its entries. */
    private static void more(MainActivity main, int entry) {
        // The entry's view may not exist as soon as the tab is tapped, so the wait comes before
        // the second lookup that clicks it.
        main.findViewById(R.id.navigation_three).performClick();
        Host.until("the more page", () -> main.findViewById(entry) != null);
        main.findViewById(entry).performClick();
    }

    /**
     * Opens the settings entry of the more page and returns the SettingsActivity that Host.next
     * reports as started.
     */
    private static SettingsActivity settings(MainActivity main) {
        more(main, R.id.iv_setting);
        return Host.next(SettingsActivity.class);
    }

    /** The next screen the app asked Android for, of any kind. */
    private static Intent nextIntent() {
        // The one-element array lets the lambda keep the intent it found. getNextStartedActivity
        // removes the intent it returns, so each call yields a later start, and the wait polls
        // until one appears.
        Intent[] next = new Intent[1];
        Host.until("a screen to be started", () ->
                (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The first view under root that passes the test, as the driver would spot it on screen. */
    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View root, Predicate<View> test) {
        // Depth first: the root is tested before its children, and children in index order, so the
        // first match in that order wins, with null when nothing matches. The cast is unchecked,
        // so asking for the wrong type fails only where the caller assigns the result.
        if (test.test(root)) return (T) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String lastToast() {
        // Robolectric gives null when no toast has been shown; an empty string lets callers use
        // equals or matches without a null check.
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? "" : t.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /** What the web view gets for a page: the page the backend serves for its URL and headers. */
    private static String load(WebView view) throws Exception {
        // Opens a real HTTP connection to the URL the shadow recorded as last loaded and copies
        // the headers the app passed with it, such as Authorization, so the backend answers as it
        // would the WebView. The status must be 200 before the body is read as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(view).getLastLoadedUrl()).openConnection();
        Map<String, String> headers = shadowOf(view).getLastAdditionalHttpHeaders();
        // The headers are null when the page was loaded without extra headers.
        if (headers != null) headers.forEach(c::setRequestProperty);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** A small picture, as the camera or the album would give. */
    private static File picture() throws Exception {
        File file = File.createTempFile("face", ".png", Files.createTempDirectory("standin").toFile());
        // A 64 by 64 bitmap filled with one opaque colour; PNG is lossless, so the quality of 100
        // does not change the output.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFC08060);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void settings_switchesStoredAndReadBack_updateComplaintCacheTerms() throws Exception {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        SettingsActivity settings = settings(main);
        // Before any tab is tapped only the normal section shows; tapping mOtherTv swaps them and
        // hides mNormalLayout.
        assertEquals("常规设置 shown alone", View.GONE, settings.findViewById(R.id.mOtherLayout).getVisibility());
        settings.findViewById(R.id.mOtherTv).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.mNormalLayout).getVisibility());
        assertTrue("屏幕常亮 on for a fresh install", ((CompoundButton) settings.findViewById(R.id.switchButton1)).isChecked());
        settings.findViewById(R.id.mVoiceCloseTv).performClick();
        settings.findViewById(R.id.mScreenCloseTv).performClick();
        settings.findViewById(R.id.mCarPoolCloseTv).performClick();
        // Each read defaults to true, so a missing key fails just as a stored true would.
        assertFalse(Host.prefs("setting").getBoolean("isBroadcast", true));
        assertFalse(Host.prefs("setting").getBoolean("isLight", true));
        assertFalse(Host.prefs("setting").getBoolean("carPoolVoiceInfo", true));
        // Finishing both screens and launching again makes the new settings screen show the
        // switches as read back from storage, not the widgets already in memory.
        settings.finish();
        main.finish();
        Journeys.launch();
        SettingsActivity again = settings(Host.next(MainActivity.class));
        assertFalse(((CompoundButton) again.findViewById(R.id.switchButton1)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.switchButton2)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.mCarPoolingSwitchButton)).isChecked());
        int white = again.getResources().getColor(R.color.white);
        // With screen-on turned off, the mScreenCloseTv label is expected in the app's white
        // colour.
        assertEquals(white, ((TextView) again.findViewById(R.id.mScreenCloseTv)).getCurrentTextColor());

        again.findViewById(R.id.ll_update).performClick();
        // The up-to-date answer arrives as a CancelOrderDialog screen whose msg extra carries the
        // text.
        CancelOrderDialog upToDate = Host.next(CancelOrderDialog.class);
        assertEquals("已是最新版本", upToDate.getIntent().getStringExtra("msg"));

        again.findViewById(R.id.ll_contact).performClick();
        Intent dial = nextIntent();
        // ACTION_DIAL only opens the dialer with the number filled in; it places no call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());

        DatabaseHelper helper = new DatabaseHelper(again);
        ContentValues pushed = new ContentValues();     // an order push kept for later, as the push receivers store it
        // Every listed column gets "1"; the row only has to exist so that clearing can be checked
        // by count.
        for (String column : "order_id time start_place end_place slon slat elon elat number mode voice voicetime".split(" ")) {
            pushed.put(column, "1");
        }
        helper.getWritableDatabase().insert("neworder", null, pushed);
        again.findViewById(R.id.ll_clear).performClick();
        assertEquals("清除缓存成功", Host.toast());
        // A count of 0 shows that clearing the cache also empties the neworder table.
        assertEquals(0, helper.getReadableDatabase().rawQuery("select * from neworder", null).getCount());

        again.findViewById(R.id.ll_clause).performClick();
        SecureWebView terms = Host.next(SecureWebView.class);
        // The terms page's WebView is found by type under mLinearLayout, and load then fetches
        // that page from the backend.
        WebView page = find(terms.findViewById(R.id.mLinearLayout), v -> v instanceof WebView);
        assertTrue(load(page).contains("用户协议"));
    }

    @Test
    public void changePassword_thenSignedOutAndLogsInWithTheNewOne() {
        MainActivity main = Journeys.loggedIn("13800000002", "654321");
        settings(main).findViewById(R.id.ll_change_password).performClick();
        ChangePasswordActivity change = Host.next(ChangePasswordActivity.class);
        // btn_auth asks the backend for an SMS code; the wait polls Backend.captcha until one is
        // held for this number.
        change.findViewById(R.id.btn_auth).performClick();
        Host.until("the SMS", () -> Backend.captcha("13800000002") != null);
        type(change, R.id.et_old_pwd, "654321");
        type(change, R.id.et_new_pwd, "abc12345");
        // The confirmation is one character short of the new password, so the first submit must be
        // refused with the mismatch toast.
        type(change, R.id.et_new_pwd_true, "abc1234");
        type(change, R.id.et_code, Backend.captcha("13800000002"));
        change.findViewById(R.id.btn_change).performClick();
        assertEquals("两次密码输入不同", Host.toast());

        // With the confirmation matching, the second submit goes through and the app moves to
        // LoginActivity.
        type(change, R.id.et_new_pwd_true, "abc12345");
        change.findViewById(R.id.btn_change).performClick();
        LoginActivity login = Host.next(LoginActivity.class);
        assertEquals("密码修改成功，请重新登录", Host.toast());
        // An empty token in the user prefs shows the driver was signed out; logging in with the
        // new password then stores a non-empty one.
        assertEquals("", Host.prefs("user").getString("token", ""));
        Journeys.logIn(login, "13800000002", "abc12345");
        assertFalse(Host.prefs("user").getString("token", "").isEmpty());
    }

    @Test
    public void checkStatus_showsAccountAndWorkState() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        more(main, R.id.iv_cheak);
        CheakActivity check = Host.next(CheakActivity.class);
        check.findViewById(R.id.iv_circle).performClick();
        // The label on tv_cheak changing is taken as the end of the check, after which the result
        // lines are read.
        Host.until("the check to finish", () -> text(check, R.id.tv_cheak).equals("重新检查"));
        // Only the start of the location line is compared, so whatever follows it does not matter.
        assertTrue(text(check, R.id.tv_result_two).startsWith("定位正常"));
        assertEquals("帐号状态正常", text(check, R.id.tv_result_three));
        assertEquals("您处于下班状态，上班后才可听单", text(check, R.id.tv_result_four));
    }

    @Test
    public void heatMap_showsWhereOrdersStart() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        more(main, R.id.iv_heat);
        HeatMapActvity heat = Host.next(HeatMapActvity.class);
        MapView map = heat.findViewById(R.id.vw_map);
        // The test waits for the heat layer to hold points before reading the first one.
        Host.until("the heat points", () -> !MapLayers.heat(map).isEmpty());
        LatLng first = MapLayers.heat(map).get(0);     // order 5001 starts at 113.6650,34.7570
        // Both coordinates are allowed to differ by 0.02 degrees.
        assertEquals(34.757, first.latitude, 0.02);
        assertEquals(113.665, first.longitude, 0.02);
    }

    @Test
    public void traffic_showsTheRoadsAroundTheDriver() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        more(main, R.id.iv_traffic);
        TrafficActivity traffic = Host.next(TrafficActivity.class);
        MapView map = traffic.findViewById(R.id.vw_map);
        // A zoom of 18 is taken as the sign that the first fix has moved the camera; the centre is
        // then compared within 0.01 degrees.
        Host.until("the first fix", () -> MapLayers.camera(map).zoom == 18f);
        assertTrue(MapLayers.traffic(map));
        MapStatus camera = MapLayers.camera(map);
        assertEquals(39.909, camera.target.latitude, 0.01);
        assertEquals(116.397, camera.target.longitude, 0.01);
    }

    @Test
    public void webPages_openWithTitleAndSignIn() throws Exception {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        main.findViewById(R.id.tv_miji).performClick();
        WebActivity tips = Host.next(WebActivity.class);
        assertEquals("秘籍", text(tips, R.id.mTitleTv));
        WebView view = tips.findViewById(R.id.webView1);
        // The expected header is "Basic" plus phone:password in Base64; NO_WRAP keeps a trailing
        // newline out of the string, which would break the equality.
        String auth = "Basic " + Base64.encodeToString("13800000001:123456".getBytes(), Base64.NO_WRAP);
        assertEquals(auth, shadowOf(view).getLastAdditionalHttpHeaders().get("Authorization"));
        // load sends the same headers, so the page is fetched signed in just as the app asked.
        assertTrue(load(view).contains("高峰时段"));

        // The honour page uses the same WebActivity class, told apart by its title and body.
        more(main, R.id.iv_honor);
        WebActivity honor = Host.next(WebActivity.class);
        assertEquals("荣誉榜", text(honor, R.id.mTitleTv));
        assertTrue(load((WebView) honor.findViewById(R.id.webView1)).contains("王师傅"));
    }

    @Test
    public void register_fromItsManifestEntry() throws Exception {
        // Started with an empty Intent, as its manifest entry would start it, with no caller
        // passing extras.
        RegsiterActivity reg = Host.start(RegsiterActivity.class, new Intent());
        type(reg, R.id.tv_phone_num, "13900000009");
        tap(reg, R.id.tv_get_register);
        // The captcha shows up as a toast; the wait lasts until the latest toast is exactly six
        // digits, which then serves as the code.
        Host.until("the captcha", () -> lastToast().matches("\\d{6}"));
        String code = lastToast();

        // Province, city and region are picked in that order; pick retries until each wheel lists
        // the wanted name.
        pick(reg, R.id.tv_choose_province, "中原省");
        pick(reg, R.id.tv_choose_city, "东城市");
        pick(reg, R.id.tv_choose_region, "中心区");
        type(reg, R.id.tv_drvier_name, "赵师傅");
        type(reg, R.id.edit_car_num, "豫A99999");
        type(reg, R.id.tv_car_type, "轿车");
        type(reg, R.id.tv_car_brand, "大众");
        type(reg, R.id.tv_identity, "11010519491231002X");
        type(reg, R.id.tv_card_id, "110105194912310021");
        type(reg, R.id.tv_certificate, "C1-2020-0009");
        upload(reg, R.id.img2);
        upload(reg, R.id.img4);
        // The six-digit code from the toast goes into tv_password.
        type(reg, R.id.tv_password, code);
        tap(reg, R.id.btn_next);
        // The submit's success is seen only through the toast.
        Host.until("the answer", () -> lastToast().equals("提交成功，请等待审核"));
    }

    /** A tap, and the moment the screen takes before the next one. */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idling the main looper runs the tasks the click queued, so a dialog, popup or posted
        // work exists before the next step looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens a region picker once its choices have come, and picks one. */
    private static void pick(RegsiterActivity reg, int chooser, String choice) {
        // Each try opens the chooser, finds the NumberPicker in the latest dialog and, if its
        // values hold the choice, selects that index and confirms. Otherwise it cancels, so the
        // next try opens a fresh dialog once the choices may have arrived.
        Host.until("the choices for " + choice, () -> {
            tap(reg, chooser);
            View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            NumberPicker wheel = find(root, v -> v instanceof NumberPicker);
            String[] shown = wheel.getDisplayedValues();
            // getDisplayedValues is null when none are set yet; the loop then runs zero times and
            // the try fails.
            for (int i = 0; shown != null && i < shown.length; i++) {
                if (shown[i].equals(choice)) {
                    wheel.setValue(i);
                    withText(root, "确定").performClick();
                    return true;
                }
            }
            withText(root, "取消").performClick();
            return false;
        });
        // The chooser's own text shows the picked name.
        assertEquals(choice, text(reg, chooser));
    }

    /** The file behind one of the app's FileProvider addresses (res/xml/file_paths), as the cropper app reaches it. */
    private static File shared(Context app, Uri uri) {
        // A path starting with cache maps to the app's cache directory, any other to its external
        // cache directory, and only the last segment is kept: cache/x.png resolves to
        // getCacheDir()/x.png.
        File dir = uri.getPathSegments().get(0).equals("cache") ? app.getCacheDir() : app.getExternalCacheDir();
        return new File(dir, uri.getLastPathSegment());
    }

    /** Taps a photo, picks one from the album and lets the cropper keep it whole. */
    private static void upload(RegsiterActivity reg, int photo) throws Exception {
        tap(reg, photo);
        // Tapping a photo opens a popup window whose pick button must start an ACTION_PICK request
        // for a result.
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.btn_pick_photo).performClick();
        Intent album = shadowOf(reg).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // The album request is answered with a file URI to a freshly drawn picture.
        shadowOf(reg).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        Intent crop = shadowOf(reg).getNextStartedActivityForResult().intent;
        // Copying the crop input straight to its output acts like a cropper that keeps the image
        // whole.
        Files.copy(shared(reg, crop.getData()).toPath(), shared(reg, crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).toPath());
        // img2 fills photoPathStr and any other photo fills photoPathStr2; that private field is
        // read by reflection until it is non-empty.
        String field = photo == R.id.img2 ? "photoPathStr" : "photoPathStr2";
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Host.until("the upload", () -> !((String) ReflectionHelpers.getField(reg, field)).isEmpty());
    }

    @Test
    public void share_sendsTheDriversMessage() {
        Journeys.loggedIn("13800000001", "123456");
        ShareActivity share = Host.start(ShareActivity.class, new Intent());
        type(share, R.id.et_content, "火车站东广场车辆排队很长");
        share.findViewById(R.id.btn_send).performClick();
        Host.until("the answer", () -> lastToast().equals("分享成功"));
        // isFinishing shows the share screen closed itself after the success toast.
        assertTrue(share.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceFunction_fromSettings_recordsTheFaceThenVerifiesIt() throws Exception {
        // The same face picture is shown to the camera for recording and later for verifying.
        File face = FrontCamera.face(File.createTempFile("face", ".png", Files.createTempDirectory("standin").toFile()));
        FrontCamera.fitted();
        settings(Journeys.loggedIn("13800000001", "123456")).findViewById(R.id.ll_face).performClick();
        FaceFunctionActivity function = Host.next(FaceFunctionActivity.class);
        function.findViewById(R.id.btn_create).performClick();
        FaceActivity record = Host.next(FaceActivity.class);
        assertEquals("人脸信息采集", text(record, R.id.tv_title));
        // The record screen finishing marks the end of recording, after which the success toast is
        // checked.
        FrontCamera.shows(record, face, "two pictures recorded", record::isFinishing);
        assertEquals("记录成功", Host.toast());
        // Face login counts as on when ll_try turns visible and the face_login preference is true.
        Host.until("face login on", () -> function.findViewById(R.id.ll_try).getVisibility() == View.VISIBLE);
        assertTrue(Host.prefs("setting").getBoolean("face_login", false));

        function.findViewById(R.id.ll_try).performClick();
        FaceActivity verify = Host.next(FaceActivity.class);
        assertEquals("人脸认证", text(verify, R.id.tv_title));
        // The verify pass ends when the latest toast reads "认证成功".
        FrontCamera.shows(verify, face, "the verdict", () -> lastToast().equals("认证成功"));
    }

    @Test
    public void faceLiveness_fromItsManifestEntry_opensTheComparison() {
        Journeys.loggedIn("13800000001", "123456");
        FaceLivenessExpActivity liveness = Host.start(FaceLivenessExpActivity.class, new Intent());
        // The result arrives as a fragment tagged circleDialog; its view must show "检测成功", and
        // confirming it has to start CompareActivity.
        Host.until("the result", () -> liveness.getSupportFragmentManager().findFragmentByTag("circleDialog") != null);
        View dialog = liveness.getSupportFragmentManager().findFragmentByTag("circleDialog").getView();
        assertNotNull(withText(dialog, "检测成功"));
        withText(dialog, "确定").performClick();
        CompareActivity compare = Host.next(CompareActivity.class);
        assertEquals("人脸认证", text(compare, R.id.mTitleTv));
    }
}
