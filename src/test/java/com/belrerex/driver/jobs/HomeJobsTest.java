/*
 * Robolectric tests that drive the driver app's home screen from start to finish. Each test logs
 * in through Journeys, taps views, and then checks screen text, toasts, the "user" and "line"
 * shared preferences, and the services the app started. The backend is restarted once for the
 * whole class, not before each test. The helpers find views inside the home page's list and its
 * header, open the settings screen through the bottom navigation, and drain the shadow
 * application's queue of started services.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.belrerex.driver.testsupport.Journeys.tap;
import static com.belrerex.driver.testsupport.Journeys.tapInDialog;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.AllLineActivity;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.CompareActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.OrderTypeActivity;
import com.belrerex.driver.activity.PreferenceActivity;
import com.belrerex.driver.activity.QueueActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.entity.Info;
import com.belrerex.driver.entity.OrderType;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.service.HeartBeatService;
import com.belrerex.driver.service.MqttService;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.FrontCamera;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home screen, going online, lines and settings of work. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /**
     * JUnit gives each test a new folder for the face image files and deletes it after the test.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @BeforeClass
    public static void backend() throws Exception {
        // Runs once before all tests in this class, unlike LineJobsTest, which restarts the
        // backend before every test.
        Backend.restart();
    }


    /** The services the app has started since the last look. */
    private static List<String> startedServices() {
        // getNextStartedService removes each intent from the shadow queue as it returns it, so the
        // loop empties the queue; a later call sees only services started after this one.
        List<String> names = new ArrayList<>();
        // The assignment in the loop condition fetches the next intent and stops at null, when the
        // queue is empty.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            names.add(i.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Takes intents off the queue up to and including the first one for the given class; any other
     * intents it passes are thrown away, so a later call cannot see them.
     */
    private static Intent startedService(Class<?> type) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        }
        // Reached when the queue runs out without a match.
        throw new AssertionError(type.getSimpleName() + " not started");
    }

    /**
     * Native graphics mode makes Robolectric draw real bitmaps, which the face images need here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void goOnline_withTheFaceCheck_thenOffline() throws Exception {
        File face = FrontCamera.face(temp.newFile("face.png"));
        FrontCamera.fitted();
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        TextView circle = main.findViewById(R.id.tv_circle);

        // no face stored yet (201): upload one
        Journeys.uploadFace(main, face);

        // a face stored (403): the camera's face compared with the stored one; another face is refused
        tap(main.findViewById(R.id.rl_circle));
        // Confirms the dialog that the circle tap shows before the face comparison screen opens.
        tapInDialog("确定");
        CompareActivity compare = Host.next(CompareActivity.class);
        // A non-face image goes first; the wait ends when the latest toast is the
        // comparison-failure message, and the screen must still be open afterwards.
        FrontCamera.shows(compare, FrontCamera.notAFace(temp.newFile("other.png")), "another face refused",
                () -> "人脸认证失败，请重试".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(compare.isFinishing());
        // The stored face passes the check, and the comparison screen then finishes.
        FrontCamera.shows(compare, face, "the face compared", compare::isFinishing);
        assertEquals("人脸比对通过", Host.toast());

        // checked today (200): online
        tap(main.findViewById(R.id.rl_circle));
        // In this class the "work" preference reads "0" while online and "1" while offline.
        Host.until("online", () -> "0".equals(Host.prefs("user").getString("work", "")));
        assertEquals("听单中", circle.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_work).getVisibility());
        // This call drains the started-service queue, so later checks in this test see only newer
        // starts.
        assertTrue(startedServices().contains(HeartBeatService.class.getName()));

        // offline
        tap(main.findViewById(R.id.rl_work));
        Host.until("offline", () -> "1".equals(Host.prefs("user").getString("work", "")));
        assertEquals("接单", circle.getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_work).getVisibility());

        // online again, then offline on leaving the app
        tap(main.findViewById(R.id.rl_circle));
        Host.until("online again", () -> "0".equals(Host.prefs("user").getString("work", "")));
        // Goes online again first so that the exit path has an online state to clear.
        SettingsActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.mOtherTv));
        tap(settings.findViewById(R.id.btn_exit));
        tapInDialog("退出软件");
        // Leaving the app from settings must set "work" back to "1" before the main screen
        // finishes.
        Host.until("offline on exit", () -> "1".equals(Host.prefs("user").getString("work", "")));
        assertTrue(main.isFinishing());
    }

    @Test
    public void backgroundPresence_pendingOrderAndPushConnection() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        // This account has one unfinished order, and its notice screen opens right after login.
        CancelOrderDialog notice = Host.next(CancelOrderDialog.class);
        assertEquals("您有1个未完成订单!", ((TextView) notice.findViewById(R.id.tv_message)).getText().toString());

        // The push service is only requested through an intent; the test captures that intent and
        // checks its action.
        Intent push = startedService(MqttService.class);
        assertEquals(MqttService.ACTION_START, push.getAction());
        // Starting a service does not run it under Robolectric, so the test builds the service
        // with the captured intent and calls onStartCommand by hand (flags 0, startId 1).
        Robolectric.buildService(MqttService.class, push).create().startCommand(0, 1);
        Host.until("connected to the broker", MqttService::isConnected);
        assertFalse(main.isFinishing());
    }

    @Test
    public void carryingOrEmpty_fromTheRouteButton() {
        MainActivity main = Journeys.loggedIn("13800000004", "444444");
        TextView circle = main.findViewById(R.id.tv_circle);
        View route = main.findViewById(R.id.rl_route);
        // The route button stays hidden while offline and shows once the driver is online.
        assertEquals(View.GONE, route.getVisibility());
        tap(main.findViewById(R.id.rl_circle));
        Host.until("online", () -> "0".equals(Host.prefs("user").getString("work", "")));
        assertEquals(View.VISIBLE, route.getVisibility());

        tap(route);
        Host.until("carrying", () -> "载客中".equals(circle.getText().toString()));
        // getCreatedFromResId tells which drawable the background was loaded from, so the check
        // covers the carrying state as well as the circle's text.
        assertEquals(R.drawable.iconfont_bg_zaike, shadowOf(route.getBackground()).getCreatedFromResId());
        tap(route);
        // A second tap on the same button switches back to the empty state.
        Host.until("empty again", () -> "听单中".equals(circle.getText().toString()));
        assertEquals(R.drawable.iconfont_bg_kongche, shadowOf(route.getBackground()).getCreatedFromResId());
    }

    @Test
    public void orderTypesAndListening_savedAndShownBack() {
        MainActivity main = Journeys.loggedIn("13800000004", "444444");
        SettingsActivity settings = openSettings(main);
        tap(settings.findViewById(R.id.ll_order_type));
        ListView types = orderTypes();
        // For this account, the first order type comes back chosen and the second unchosen.
        assertTrue(((OrderType) types.getItemAtPosition(0)).isChoice());
        assertFalse(((OrderType) types.getItemAtPosition(1)).isChoice());
        shadowOf(types).performItemClick(1);
        // The submit button is looked up in the list's parent view, not in the activity.
        tap(((View) types.getParent()).findViewById(R.id.btn_submit));
        Host.until("the types saved", () -> "接单类型已保存".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        tap(settings.findViewById(R.id.ll_order_type));
        // Reopening the screen reloads the types, so the second one must now come back as chosen.
        assertTrue(((OrderType) orderTypes().getItemAtPosition(1)).isChoice());

        tap(settings.findViewById(R.id.mType1Tv));
        tap(settings.findViewById(R.id.mLine2Layout));
        TextView preference = main.findViewById(R.id.tv_preference), range = main.findViewById(R.id.tv_mileage);
        Host.until("the home screen showing the new listening", () -> "听单偏好：实时".equals(preference.getText().toString())
                && "听单范围：2公里".equals(range.getText().toString()));
        // A new preference screen reads the saved listening settings back.
        PreferenceActivity shown = Host.start(PreferenceActivity.class, new Intent());
        Host.until("the preference read back", () -> shown.radio1_0.isChecked());
        assertEquals("2", shown.tv_number.getText().toString());

        tap(settings.findViewById(R.id.mLine5Layout));
        // Choosing the 5 km range also checks the settings screen's checkbox.
        assertTrue(settings.checkBox.isChecked());
        PreferenceActivity five = Host.start(PreferenceActivity.class, new Intent());
        Host.until("the 5 km range read back", () -> "5".equals(five.tv_number.getText().toString()));
    }

    /**
     * The settings icon only exists once the third tab's page has been inflated, so the helper
     * waits for it before tapping.
     */
    private static SettingsActivity openSettings(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_three);
        Host.until("the more page", () -> main.findViewById(R.id.iv_setting) != null);
        tap(main.findViewById(R.id.iv_setting));
        return Host.next(SettingsActivity.class);
    }

    private static ListView orderTypes() {
        ListView types = Host.next(OrderTypeActivity.class).findViewById(R.id.listView);
        // This screen lists exactly three order types in these tests.
        Host.until("the order types", () -> types.getCount() == 3);
        return types;
    }

    @Test
    public void lineSeatsAndQueue_onTheHomeScreen() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        Host.until("the current line", () -> "新区高铁站".equals(homeText(main, R.id.tv_endPlace)));
        assertEquals("东城汽车站", homeText(main, R.id.tv_startPlace));
        ListView home = (ListView) home(main, R.id.listView);
        Host.until("the latest news", () -> home.getCount() == 3);
        assertEquals("春节期间服务费减半，祝各位师傅新年快乐。", ((Info) home.getItemAtPosition(2)).getContent());
        // The message gives the reason for the check.
        assertTrue("another app can't add a booking to warn of", Host.receivesFromTheAppAlone("com.belrerex.driver.yywarn"));
        Host.until("today's service figures", () -> "0.00".equals(homeText(main, R.id.tv_money)));
        // The slideshow's first child is its ViewPager, and it holds one page.
        assertEquals(1, ((ViewPager) ((ViewGroup) home(main, R.id.slideshowView)).getChildAt(0)).getAdapter().getCount());

        tap(home(main, R.id.btn_queue));
        Host.next(QueueActivity.class);
        Host.until("the queue", () -> ShadowToast.showedToast("当前线路无排队车辆"));

        tap(openSettings(main).findViewById(R.id.ll_all_line));
        ListView lines = Host.next(AllLineActivity.class).findViewById(R.id.lv_line);
        // There are two lines, and the current one (position 0) starts out checked.
        Host.until("the lines", () -> lines.getCount() == 2);
        assertTrue(lines.isItemChecked(0));
        shadowOf(lines).performItemClick(1);
        // Switching lines changes the home screen's end place and sets the seat count to 6.
        Host.until("the line switched", () -> "西山景区".equals(homeText(main, R.id.tv_endPlace)));
        assertEquals("已切换到东城汽车站-西山景区", Host.toast());
        assertEquals("6", homeText(main, R.id.tv_number));

        tap(home(main, R.id.iv_minus));
        Host.until("a seat less", () -> "5".equals(homeText(main, R.id.tv_number)));
        tap(home(main, R.id.iv_plus));
        Host.until("the seat back", () -> "6".equals(homeText(main, R.id.tv_number)));
        // After minus then plus, the seat count is back to 6, and the "line" preferences keep it
        // too.
        assertEquals("6", Host.prefs("line").getString("number", ""));
    }

    @Test
    public void passengerLineDriver_swapsDirection() {
        MainActivity main = Journeys.loggedIn("13800000005", "555555");
        Host.until("the schedule", () -> "您当前暂无排班信息".equals(homeText(main, R.id.tv_minbus_type)));
        tap(home(main, R.id.ll_swerve));
        // A swap exchanges the start place and end place stored in the "line" preferences.
        Host.until("the direction swapped", () -> "新区高铁站".equals(Host.prefs("line").getString("startPlace", "")));
        assertTrue(ShadowToast.showedToast("换向成功"));
        assertEquals("东城汽车站", Host.prefs("line").getString("endPlace", ""));
        assertEquals("听单中", ((TextView) main.findViewById(R.id.tv_circle)).getText().toString());
    }

    /** A view of the home page (MainFragment), found in its list and the list's header. */
    private static View home(MainActivity main, int id) {
        // Searches the fragment manager for the home page; the first MainFragment found is used.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MainFragment) {
                View list = f.getView().findViewById(R.id.listView);
                // The id can name the list itself; otherwise it is searched for under the list,
                // which includes the list's header views.
                return list.getId() == id ? list : list.findViewById(id);
            }
        }
        throw new AssertionError("no home page");
    }

    /**
     * The caller must give the id of a TextView; any other view fails the cast.
     */
    private static String homeText(MainActivity main, int id) {
        return ((TextView) home(main, id)).getText().toString();
    }

    @Test
    public void frozenAccount_toldOnTheHomeScreen_andCheckedAgain() {
        Journeys.loggedIn("13800000006", "666666");
        String told = "今日取消订单3次，账号已被冻结，请联系客服";
        // The notice dialog's confirm button shows its own text, which is checked next.
        Dialog notice = frozenNotice(told, null);
        assertEquals("您已被冻结！", ((TextView) notice.findViewById(R.id.btn_content_confirm)).getText().toString());
        tap(notice.findViewById(R.id.btn_content_confirm));
        // Dismissing the notice must hide it.
        assertFalse(notice.isShowing());
        // Passing the first notice makes the helper wait for a different, newly shown one, so this
        // proves the frozen state is checked again.
        frozenNotice(told, notice);
    }

    /** Waits for a shown frozen-account notice with this message, other than the one given. */
    private static Dialog frozenNotice(String message, Dialog other) {
        // A one-element array, because the lambda cannot assign to a local variable.
        Dialog[] found = new Dialog[1];
        Host.until("the frozen notice", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                View msg = d.findViewById(R.id.tv_msg);
                // Dismissed dialogs can stay in the shown-dialogs list, so isShowing skips them;
                // the other dialog is excluded by identity, and dialogs without the message view
                // are skipped.
                if (d != other && d.isShowing() && msg != null && message.equals(((TextView) msg).getText().toString())) {
                    found[0] = d;
                    return true;
                }
            }
            return false;
        });
        // Holds the match set inside the lambda once the wait has ended.
        return found[0];
    }
}
