package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.CommuteRideSetActivty;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.SearchAddressActivity;
import com.belrerex.driver.fragment.FreeRideFragment;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Free ride and commute ride (issue 21), for a driver whose page 0 is the free-ride page (allow_order 29). */
@RunWith(RobolectricTestRunner.class)
public class FreeRideJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.restart();
        // the device stands at 人民广场 in 东城市 (the backend's places)
        System.setProperty("location.lat", "34.7630");
        System.setProperty("location.lng", "113.6715");
        System.setProperty("location.province", "中原省");
        System.setProperty("location.city", "东城市");
        System.setProperty("location.district", "中心区");
        System.setProperty("location.street", "人民路");
        System.setProperty("location.adCode", "410102");
        System.setProperty("location.describe", "在人民广场附近");
    }

    private static FreeRideFragment freeRidePage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FreeRideFragment) return (FreeRideFragment) f;
        throw new AssertionError("page 0 is not the free-ride page");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap, after what the screen had queued (ButterKnife takes one tap per turn of the looper). */
    private static void tap(android.view.View v) {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps the view that opens the address search, types, and takes the first place offered back to the screen. */
    private static void pick(Activity screen, android.view.View opener, String typed) {
        tap(opener);
        SearchAddressActivity search = Host.next(SearchAddressActivity.class);
        ((EditText) search.findViewById(R.id.search_cet)).setText(typed);
        ListView places = search.findViewById(R.id.jianyi_lv);
        Host.until("places for " + typed, () -> places.getCount() > 0
                && ((com.belrerex.driver.entity.PositionBean) places.getItemAtPosition(0)).title.contains(typed));
        places.performItemClick(null, 0, 0);
        shadowOf(screen).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The driver comes back to a screen from one it opened: Android pauses and resumes it. */
    private static void backTo(Activity screen) {
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Clicks the view showing this text, searched from root down. */
    private static boolean clickText(android.view.View root, String label) {
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), label)) return true;
        return false;
    }

    /** Answers the screen's question dialog with 确定. */
    private static void confirm(android.support.v4.app.FragmentActivity screen) {
        Host.until("the question", () -> {
            Fragment d = screen.getSupportFragmentManager().findFragmentByTag("circleDialog");
            return d != null && ((android.support.v4.app.DialogFragment) d).getDialog() != null;
        });
        Fragment d = screen.getSupportFragmentManager().findFragmentByTag("circleDialog");
        clickText(((android.support.v4.app.DialogFragment) d).getDialog().getWindow().getDecorView(), "确定");
    }

    @Test
    public void commuteRoutes_listAddEditDelete() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeRideFragment page = freeRidePage(main);
        ListView routes = page.getView().findViewById(R.id.listview);
        Host.until("the driver's routes", () -> routes.getCount() == 1);
        routes.performItemClick(null, 0, 0);
        CommuteRideDetialActivty detail = Host.next(CommuteRideDetialActivty.class);
        assertEquals("东城汽车站", text(detail, R.id.tv_start));

        tap(detail.findViewById(R.id.img_update));
        CommuteRideSetActivty edit = Host.next(CommuteRideSetActivty.class);
        pick(edit, edit.findViewById(R.id.ll_endposition), "大学");
        tap(edit.findViewById(R.id.btn_add_route));
        Host.until("the route saved", edit::isFinishing);
        backTo(main);
        Host.until("the route changed", () -> routes.getCount() == 1 && ((FressRideBean.DataBean) routes.getItemAtPosition(0)).getBourn_address().contains("大学城"));

        routes.performItemClick(null, 0, 0);
        detail = Host.next(CommuteRideDetialActivty.class);
        tap(detail.findViewById(R.id.img_more));
        confirm(detail);
        Host.until("the route deleted", detail::isFinishing);
        backTo(main);
        Host.until("no routes left", () -> routes.getCount() == 0);

        tap(page.getView().findViewById(R.id.tv_add_used));
        CommuteRideSetActivty add = Host.next(CommuteRideSetActivty.class);
        tap(add.findViewById(R.id.btn_add_route));
        assertEquals("请填写开始位置", Host.toast());
        pick(add, add.findViewById(R.id.ll_startposition), "人民广场");
        pick(add, add.findViewById(R.id.ll_endposition), "会展中心");
        tap(add.findViewById(R.id.ll_time));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(add.findViewById(R.id.btn_add_route));
        Host.until("the route added", add::isFinishing);
        backTo(main);
        Host.until("the new commute route", () -> routes.getCount() == 1);
        FressRideBean.DataBean route = (FressRideBean.DataBean) routes.getItemAtPosition(0);
        assertEquals("1", route.getIs_work());
        assertEquals("中心区人民广场", route.getOrigin_address());
        assertEquals(text(add, R.id.tv_start_time), route.getOrigin_time());
    }
}
