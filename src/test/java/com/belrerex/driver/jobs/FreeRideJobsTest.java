/*
 * Robolectric journeys through the free-ride and commute-ride screens against the test backend.
 * Each test logs in with Journeys.loggedIn and then drives real activities, using Host helpers to
 * start screens and wait on asynchronous results. Static helpers build the common steps: pick goes
 * through SearchAddressActivity and feeds its result back to the opener, confirm answers the
 * circleDialog, takeFromTown accepts a waiting order from the in-town list, and aboardThenArrive
 * takes a trip through its two confirmations. The device location is fixed through location.*
 * system properties for the whole class, set before the tests and cleared after them.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.AddAdressActivty;
import com.belrerex.driver.activity.CancelOrderFreeDialog;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.CommuteRideDriverDetialActivty;
import com.belrerex.driver.activity.CommuteRideSetActivty;
import com.belrerex.driver.activity.FreeRideInCityActivty;
import com.belrerex.driver.activity.FreeRideListActivity;
import com.belrerex.driver.activity.FreeRideMapActivty;
import com.belrerex.driver.activity.FreeRideOutCityActivty;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.PickUpFreeTripActivty;
import com.belrerex.driver.activity.ReceivingFressTripOrderDialogActivity;
import com.belrerex.driver.activity.SearchAddressActivity;
import com.belrerex.driver.activity.SearchFreeRuleAddressActivity;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.fragment.FreeRideFragment;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Free ride and commute ride, for a driver whose page 0 is the free-ride page (allow_order 29). */
@RunWith(RobolectricTestRunner.class)
public class FreeRideJobsTest {

    /**
     * Host supplies this rule, and it wraps every test in the class.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /**
     * Key/value pairs set as system properties named location.<key>; the same array drives both
     * setting and clearing, so the two always cover the same keys.
     */
    private static final String[][] PLACE = {{"lat", "34.7630"}, {"lng", "113.6715"}, {"province", "中原省"}, {"city", "东城市"},
            {"district", "中心区"}, {"street", "人民路"}, {"adCode", "410102"}, {"describe", "在人民广场附近"}};

    @BeforeClass
    public static void backend() throws Exception {
        // The restart runs once for the class, not before each test, so all the tests here share
        // the backend's state.
        Backend.restart();
        // the device stands at 人民广场 in 东城市 (the backend's places)
        for (String[] p : PLACE) System.setProperty("location." + p[0], p[1]);
    }

    @AfterClass
    public static void leave() {
        // Clearing the properties keeps the fixed location out of later test classes that run in
        // the same JVM.
        for (String[] p : PLACE) System.clearProperty("location." + p[0]);
    }

    /**
     * Returns the first FreeRideFragment among MainActivity's fragments, and fails with an
     * AssertionError when the logged-in driver's page 0 is a different page.
     */
    private static FreeRideFragment freeRidePage(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof FreeRideFragment) return (FreeRideFragment) f;
        throw new AssertionError("page 0 is not the free-ride page");
    }

    /**
     * The cast throws a ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap, after what the screen had queued (ButterKnife takes one tap per turn of the looper). */
    private static void tap(android.view.View v) {
        // Idling before the click means whatever the previous tap queued has already run; posts
        // made by this click stay queued until the next idle or Host wait.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        v.performClick();
    }

    /** Taps the view that opens the address search, types, and takes the first place named so back to the screen. */
    private static void pick(Activity screen, android.view.View opener, String typed) {
        tap(opener);
        // Host.next gives back the activity that the tap started, typed as SearchAddressActivity.
        SearchAddressActivity search = Host.next(SearchAddressActivity.class);
        ((EditText) search.findViewById(R.id.search_cet)).setText(typed);
        ListView places = search.findViewById(R.id.jianyi_lv);
        // A one-element array lets the lambda below record the found index; -1 means no match has
        // been found yet.
        int[] at = {-1};
        // The check runs again until a suggestion's title contains the typed text; the first
        // matching position wins, because the loop stops once at[0] is set.
        Host.until("places for " + typed, () -> {
            for (int i = 0; i < places.getCount() && at[0] < 0; i++)
                if (((com.belrerex.driver.entity.PositionBean) places.getItemAtPosition(i)).title.contains(typed)) at[0] = i;
            return at[0] >= 0;
        });
        // Clicking the matched row makes the search screen set its result code and result intent.
        places.performItemClick(null, at[0], 0);
        // receiveResult hands the search screen's result to the opener's onActivityResult, matched
        // by the intent that started the search, so the chosen place reaches the form.
        shadowOf(screen).receiveResult(search.getIntent(), shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
    }

    /** The driver comes back to a screen from one it opened: Android pauses and resumes it. */
    private static void backTo(Activity screen) {
        // Replaying pause and then resume runs the screen's resume path again. The callers do this
        // after a route is saved or deleted, then wait for the route list to change.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(screen);
    }

    /** Clicks the view showing this text, searched from root down. */
    private static boolean clickText(android.view.View root, String label) {
        // Searches depth first in child order; Buttons count as well, since they are TextViews. A
        // match whose performClick returns false does not stop the search of its siblings.
        if (root instanceof TextView && label.equals(((TextView) root).getText().toString())) return root.performClick();
        if (root instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++)
                if (clickText(((android.view.ViewGroup) root).getChildAt(i), label)) return true;
        return false;
    }

    /** A custom message from the push cloud, handed to the app's receiver as the JPush SDK hands it. */
    private static void push(String message) {
        // After Host.jpush, idling runs what the receiver posted to the main thread, so callers
        // can look for the dialog or activity it raised straight away.
        Host.jpush(message);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Takes this waiting order from the in-town list and comes to its trip screen. */
    private static FreeTripOrderDetialActivty takeFromTown(MainActivity main, String id) {
        // Opens the in-town list from the free-ride page, waits for the order, and clicks its row.
        // It then checks that the pick-up screen shows the order's departure, accepts and
        // confirms, and returns the trip screen that follows.
        tap(freeRidePage(main).getView().findViewById(R.id.ly_in_city));
        ListView inTown = Host.next(FreeRideInCityActivty.class).findViewById(R.id.listview);
        Host.until("order " + id + " in town", () -> row(inTown, id) != null);
        // The row is found by identity with the bean that row() returns, which is the first bean
        // with this id, and is clicked at that index.
        for (int i = 0; i < inTown.getCount(); i++) if (inTown.getItemAtPosition(i) == row(inTown, id)) inTown.performItemClick(null, i, 0);
        PickUpFreeTripActivty pickUp = Host.next(PickUpFreeTripActivty.class);
        // tv_time holds the time, then four spaces and the passenger count, as in "2030-06-01
        // 09:00:00    1人", so split(" {4}")[0] keeps only the time.
        assertEquals("the passenger's departure", row(inTown, id).getOrder_time(), text(pickUp, R.id.tv_time).split(" {4}")[0]);
        tap(pickUp.findViewById(R.id.btn_ick_up));
        confirm(pickUp);
        return Host.next(FreeTripOrderDetialActivty.class);
    }

    /** The listed passenger order with this id, or null. */
    private static FreeRideInCityBean.DataBean row(ListView list, String id) {
        // A linear scan; every list item must be a FreeRideInCityBean.DataBean, or the cast fails.
        for (int i = 0; i < list.getCount(); i++)
            if (((FreeRideInCityBean.DataBean) list.getItemAtPosition(i)).getId().equals(id))
                return (FreeRideInCityBean.DataBean) list.getItemAtPosition(i);
        return null;
    }

    /** Answers the screen's question dialog with 确定. */
    private static void confirm(android.support.v4.app.FragmentActivity screen) {
        // The dialog fragment is found by its tag, but its Dialog exists only once the fragment
        // has been shown, so the wait covers both.
        Host.until("the question", () -> {
            Fragment d = screen.getSupportFragmentManager().findFragmentByTag("circleDialog");
            return d != null && ((android.support.v4.app.DialogFragment) d).getDialog() != null;
        });
        Fragment d = screen.getSupportFragmentManager().findFragmentByTag("circleDialog");
        // The result of clickText is not checked, so a missing 确定 shows up only as the caller's
        // next wait failing.
        clickText(((android.support.v4.app.DialogFragment) d).getDialog().getWindow().getDecorView(), "确定");
    }

    /** Confirms the passenger aboard, then the arrival, with the trip screen's button, to the trip's end. */
    private static void aboardThenArrive(FreeTripOrderDetialActivty trip, Button next) {
        // The same button serves both steps, and its label tracks the trip's state: it first reads
        // 确认到达目的地, then 订单完成(返回). Each tap also needs its question dialog answered.
        tap(next);
        confirm(trip);
        Host.until("the passenger aboard", () -> next.getText().toString().equals("确认到达目的地"));
        tap(next);
        confirm(trip);
        Host.until("the trip ended", () -> next.getText().toString().equals("订单完成(返回)"));
    }

    @Test
    public void routes_listEditDeleteAdd() {
        // Starts from the one route that the test waits for below.
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeRideFragment page = freeRidePage(main);
        ListView routes = page.getView().findViewById(R.id.listview);
        Host.until("the driver's routes", () -> routes.getCount() == 1);
        routes.performItemClick(null, 0, 0);
        CommuteRideDetialActivty detail = Host.next(CommuteRideDetialActivty.class);
        assertEquals("东城汽车站", text(detail, R.id.tv_start));
        ListView matches = detail.findViewById(R.id.listview);
        // The matches load after the detail screen opens, so order 7001 is awaited before its
        // fields are read.
        Host.until("小张's order on the route", () -> row(matches, "7001") != null);
        assertEquals("小张", row(matches, "7001").getNickname());
        assertEquals("the passenger's departure", "2030-06-01 08:00:00", row(matches, "7001").getTime());

        tap(detail.findViewById(R.id.img_update));
        CommuteRideSetActivty edit = Host.next(CommuteRideSetActivty.class);
        // Only the route's end is changed, so the list is then expected to show an end address
        // containing 大学城.
        pick(edit, edit.findViewById(R.id.ll_endposition), "大学");
        tap(edit.findViewById(R.id.btn_add_route));
        Host.until("the route saved", edit::isFinishing);
        // The edit screen finished, but nothing here resumes main, so backTo replays pause and
        // resume to let its list refresh.
        backTo(main);
        Host.until("the route changed", () -> routes.getCount() == 1 && ((FressRideBean.DataBean) routes.getItemAtPosition(0)).getBourn_address().contains("大学城"));

        routes.performItemClick(null, 0, 0);
        detail = Host.next(CommuteRideDetialActivty.class);
        // img_more deletes the route once the question is confirmed, and then the detail screen
        // finishes.
        tap(detail.findViewById(R.id.img_more));
        confirm(detail);
        Host.until("the route deleted", detail::isFinishing);
        backTo(main);
        Host.until("no routes left", () -> routes.getCount() == 0);

        // With no routes left, tv_add_used opens CommuteRideSetActivty. Saving before choosing
        // anything must give the start-place prompt, and saving without a return time must give
        // the return-time prompt.
        tap(page.getView().findViewById(R.id.tv_add_used));
        CommuteRideSetActivty add = Host.next(CommuteRideSetActivty.class);
        tap(add.findViewById(R.id.btn_add_route));
        assertEquals("请填写开始位置", Host.toast());
        pick(add, add.findViewById(R.id.ll_startposition), "人民广场");
        pick(add, add.findViewById(R.id.ll_endposition), "会展中心");
        tap(add.findViewById(R.id.ll_time));
        // Accepts the time dialog at the value it first offers.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(add.findViewById(R.id.btn_add_route));
        assertEquals("请填写返回时间", Host.toast());
        tap(add.findViewById(R.id.ll_end_time));
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        tap(add.findViewById(R.id.btn_add_route));
        Host.until("the route added", add::isFinishing);
        backTo(main);
        Host.until("the new commute route", () -> routes.getCount() == 1);
        FressRideBean.DataBean route = (FressRideBean.DataBean) routes.getItemAtPosition(0);
        // Is_work is "1" for the route made through this form and "0" for the named route added
        // below.
        assertEquals("1", route.getIs_work());
        assertEquals("中心区人民广场", route.getOrigin_address());
        // The saved start time must equal whatever the form displayed, so the test holds whatever
        // time the dialog offered.
        assertEquals(text(add, R.id.tv_start_time), route.getOrigin_time());

        // With one route already listed, the same add view opens AddAdressActivty, a form for a
        // named route.
        tap(page.getView().findViewById(R.id.tv_add_used));
        AddAdressActivty named = Host.next(AddAdressActivty.class);
        ((EditText) named.findViewById(R.id.tv_rule_name)).setText("回家");
        pick(named, named.findViewById(R.id.ll_startposition), "会展中心");
        pick(named, named.findViewById(R.id.ll_endposition), "东城医院");
        tap(named.findViewById(R.id.ll_time));
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        tap(named.findViewById(R.id.btn_add_route));
        Host.until("the named route added", named::isFinishing);
        backTo(main);
        Host.until("two routes", () -> routes.getCount() == 2);
        // The named route is listed second, after the commute route.
        FressRideBean.DataBean second = (FressRideBean.DataBean) routes.getItemAtPosition(1);
        assertEquals("回家", second.getC_name());
        assertEquals("0", second.getIs_work());
        assertEquals("08:00", second.getOrigin_time());
    }

    @Test
    public void publishRoute_seeMatches_cancel() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeRideFragment page = freeRidePage(main);
        TextView start = page.getView().findViewById(R.id.edit_start_address);
        // The start field fills asynchronously from the location fixed in backend(); the steps
        // below need it filled first.
        Host.until("the start at the driver's place", () -> start.getText().toString().equals("人民广场附近"));
        tap(page.getView().findViewById(R.id.checkBox_in_city));
        // Picking the end with main as the receiving screen pops the departure-time dialog; its
        // confirm text is kept as the expected departure.
        pick(main, page.getView().findViewById(R.id.ll_end_position), "大学城");
        android.app.Dialog when = ShadowDialog.getLatestDialog();
        TextView go = when.findViewById(R.id.mHeadFinishTv);
        String leaving = go.getText().toString();   // 今天HH:mm出发, the first time offered
        go.performClick();

        FreeRideMapActivty publish = Host.next(FreeRideMapActivty.class);
        assertEquals("发布订单(城内)", text(publish, R.id.tv_title));
        assertEquals(leaving, text(publish, R.id.tv_reserve_time));
        tap(publish.findViewById(R.id.tv_auto_grab));
        // The seat pop-up for auto grab is a PopupWindow, reached through the application shadow's
        // latest one.
        PopupWindow grab = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView seats = grab.getContentView().findViewById(R.id.gridview);
        assertEquals("2座", seats.getItemAtPosition(1));
        // Chooses the second cell, 2 seats; the matches checked below depend on that seat count.
        seats.performItemClick(seats.getChildAt(1), 1, 1);
        grab.dismiss();   // a tap beside the pop-up
        tap(publish.findViewById(R.id.btn_release));
        CommuteRideDriverDetialActivty route = Host.next(CommuteRideDriverDetialActivty.class);
        assertEquals("大学区大学城", text(route, R.id.tv_end));
        // The route screen receives the published route as its dataBeanList extra.
        FressRideBean.DataBean published = (FressRideBean.DataBean) route.getIntent().getSerializableExtra("dataBeanList");
        assertEquals("rides taken go on the route", published.getId(), published.getDr_orid());
        // leaving reads like 今天08:30出发, so substring(2, 7) gives 08:30. The text of tv_time from
        // index 11 on must equal that, which means it starts with 11 other characters, such as a
        // date and a space.
        assertEquals(leaving.substring(2, 7), text(route, R.id.tv_time).substring(11));
        ListView matches = route.findViewById(R.id.listview);
        Host.until("小张's order on the way", () -> row(matches, "7001") != null);
        assertEquals("人民广场", row(matches, "7001").getStart_address());
        assertEquals("2030-06-01 08:00:00", row(matches, "7001").getTime());
        assertEquals("not 80% on the way", null, row(matches, "7005"));
        assertNotNull("2 seats take 2 passengers", row(matches, "7006"));
        assertEquals("but not 3", null, row(matches, "7007"));

        tap(route.findViewById(R.id.img_cancle_order));
        confirm(route);
        Host.until("the route cancelled", route::isFinishing);
    }

    /** From 23:00 no departure is left today: each time picker opens with today empty, and tomorrow to choose. */
    @Test
    public void publishRoute_lateInTheEvening_leavesTomorrow() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeRideFragment page = freeRidePage(main);
        TextView start = page.getView().findViewById(R.id.edit_start_address);
        Host.until("the start at the driver's place", () -> start.getText().toString().equals("人民广场附近"));
        // Kept so the finally block can put the zone back. The zone is moved to one where the
        // current time reads 23:50, so code formatting "now" in the default zone sees a late hour.
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        java.util.TimeZone.setDefault(zoneWhereItIs(23, 50));
        try {
            tap(page.getView().findViewById(R.id.checkBox_in_city));
            // An end place in another city brings up the cross-city picker, whose confirm view is
            // mFreeOutFinishTv.
            pick(main, page.getView().findViewById(R.id.ll_end_position), "北城客运站");   // another city: the cross-city picker
            ShadowDialog.getLatestDialog().findViewById(R.id.mFreeOutFinishTv).performClick();
            FreeRideMapActivty publish = Host.next(FreeRideMapActivty.class);
            // The cross-city publish has city_type "2"; the in-city screen below is started with
            // "1".
            assertEquals("2", publish.getIntent().getStringExtra("city_type"));
            tap(publish.findViewById(R.id.tv_reserve_time));                               // its cross-city picker again
            assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.mFreeOutFinishTv));

            // A second publish screen, started with the same extras but city_type "1", reaches the
            // in-city picker at the late hour without another address pick.
            FreeRideMapActivty inCity = Host.start(FreeRideMapActivty.class, new Intent(publish.getIntent()).putExtra("city_type", "1"));
            tap(inCity.findViewById(R.id.tv_reserve_time));
            android.app.Dialog when = ShadowDialog.getLatestDialog();
            TextView go = when.findViewById(R.id.mHeadFinishTv);
            assertFalse(go.getText().toString(), go.getText().toString().startsWith("今天"));
            // mHeadTimeRight moves the picker to the next day; confirming its first time must give
            // 明天00:00.
            when.findViewById(R.id.mHeadTimeRight).performClick();
            go.performClick();
            assertEquals("明天00:00", text(inCity, R.id.tv_reserve_time));
            shadowOf(android.os.Looper.getMainLooper()).idle();   // the turn after a tap (ButterKnife takes the next tap then)
        } finally {
            // Restored even when an assertion fails, so later tests run with the real default
            // zone.
            java.util.TimeZone.setDefault(zone);
        }
    }

    /** A zone whose clock reads that time of day now. */
    private static java.util.TimeZone zoneWhereItIs(int hour, int minute) {
        java.time.LocalTime utc = java.time.LocalTime.now(java.time.ZoneOffset.UTC);
        // Gives the offset in minutes from UTC, folded into [-720, 720). For example, for 23:50
        // when UTC reads 10:20: 1430 - 620 + 720 = 1530, floorMod 1440 gives 90, and 90 - 720 =
        // -630, so UTC-10:30, where the clock reads 23:50.
        int offset = Math.floorMod(hour * 60 + minute - utc.getHour() * 60 - utc.getMinute() + 720, 1440) - 720;
        // ofTotalSeconds wants seconds, hence the minutes times 60; TimeZone.getTimeZone accepts
        // the ZoneOffset as a ZoneId.
        return java.util.TimeZone.getTimeZone(java.time.ZoneOffset.ofTotalSeconds(offset * 60));
    }

    @Test
    public void nearbyOrders_myRoutes() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        android.view.View page = freeRidePage(main).getView();
        // The two lists split the orders: 7001 shows only in town and 7002 only out of town.
        tap(page.findViewById(R.id.ly_in_city));
        ListView inTown = Host.next(FreeRideInCityActivty.class).findViewById(R.id.listview);
        Host.until("orders in town", () -> row(inTown, "7001") != null);
        assertEquals("大学城", row(inTown, "7001").getEnd_address());
        assertEquals(null, row(inTown, "7002"));
        tap(page.findViewById(R.id.ly_out_city));
        ListView outOfTown = Host.next(FreeRideOutCityActivty.class).findViewById(R.id.listview);
        Host.until("orders out of town", () -> row(outOfTown, "7002") != null);
        assertEquals("北城客运站", row(outOfTown, "7002").getEnd_address());
        assertEquals(null, row(outOfTown, "7001"));

        tap(page.findViewById(R.id.ll_new_order));
        ListView mine = Host.next(FreeRideListActivity.class).findViewById(R.id.listview);
        Host.until("my published route", () -> mine.getCount() > 0);
        // The first of the driver's published routes is 8002, the same id the pushed order in
        // pushedPassenger_accepted carries as dr_orid.
        assertEquals("8002", ((FressRideBean.DataBean) mine.getItemAtPosition(0)).getId());
        mine.performItemClick(null, 0, 0);
        CommuteRideDriverDetialActivty route = Host.next(CommuteRideDriverDetialActivty.class);
        assertEquals("东城医院", text(route, R.id.tv_start));
        assertEquals("the route's name", "发单线路", text(route, R.id.tv_));
        ListView matches = route.findViewById(R.id.listview);
        Host.until("passengers on the way", () -> row(matches, "7001") != null);
    }

    @Test
    public void pushedPassenger_accepted() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        // A type "29" message carries a whole passenger order, and the app shows it as
        // ReceivingFressTripOrderDialogActivity.
        push("{\"type\":\"29\",\"id\":\"7003\",\"order_time\":\"2030-06-01 09:00:00\",\"start_address\":\"会展中心\","
                + "\"start_lat\":\"34.7700\",\"start_lon\":\"113.7100\",\"end_address\":\"人民广场\",\"end_lon\":\"113.6650\","
                + "\"end_lat\":\"34.7570\",\"number\":\"1\",\"alldistance\":\"4.45\",\"distance\":\"1200\",\"nickname\":\"小刘\","
                + "\"pa_phone\":\"13900000002\",\"head_img\":\"\",\"matching_degree\":\"90\",\"budget\":\"18.00\",\"dr_orid\":\"8002\"}");
        ReceivingFressTripOrderDialogActivity offer = Host.next(ReceivingFressTripOrderDialogActivity.class);
        assertEquals("会展中心", text(offer, R.id.tv_startPlace));
        // Tapping the top part of the dialog accepts the offer and opens the pick-up screen.
        offer.findViewById(R.id.ll_top_dialog).performClick();

        PickUpFreeTripActivty pickUp = Host.next(PickUpFreeTripActivty.class);
        assertEquals("小刘", text(pickUp, R.id.tv_name));
        // The pick-up line shows the pushed order_time, four spaces, then the pushed number
        // followed by 人.
        assertEquals("the pushed departure", "2030-06-01 09:00:00    1人", text(pickUp, R.id.tv_time));
        tap(pickUp.findViewById(R.id.btn_ick_up));
        confirm(pickUp);
        FreeTripOrderDetialActivty trip = Host.next(FreeTripOrderDetialActivty.class);
        // The trip screen fills its fields only after a request returns, so the name is awaited
        // before the button label is read.
        Host.until("the accepted order", () -> text(trip, R.id.tv_name).equals("小刘"));
        assertEquals("乘客已上车", text(trip, R.id.btn_end_position));

        Button next = trip.findViewById(R.id.btn_end_position);
        aboardThenArrive(trip, next);
        tap(freeRidePage(main).getView().findViewById(R.id.ll_new_order));
        ListView mine = Host.next(FreeRideListActivity.class).findViewById(R.id.listview);
        Host.until("my published route", () -> mine.getCount() > 0);
        mine.performItemClick(null, 0, 0);
        ListView matches = Host.next(CommuteRideDriverDetialActivty.class).findViewById(R.id.listview);
        Host.until("passengers on the way", () -> row(matches, "7001") != null);
        // Once order 7003 is finished, route 8002's matches still list 7001 but no longer list
        // 7003.
        assertEquals("the finished order off the route", null, row(matches, "7003"));
    }

    @Test
    public void carryPassenger_aboardArriveRate() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeTripOrderDetialActivty trip = takeFromTown(main, "7004");
        Button next = trip.findViewById(R.id.btn_end_position);
        Host.until("the order shown", () -> next.getText().toString().equals("乘客已上车"));
        // A type "30" message with val "1" and an empty msg; the open trip screen must stay,
        // because its order is still unfinished.
        push("{\"type\":\"30\",\"val\":\"1\",\"msg\":\"\",\"or_id\":\"\"}");
        assertFalse("the trip screen kept while its order is unfinished", trip.isFinishing());
        aboardThenArrive(trip, next);
        // The arrival toast states the fare that was credited to the account.
        assertEquals("已到达目的地，车费20.00元已转入账户", Host.toast());

        tap(trip.findViewById(R.id.btn_advice));
        // The rating form is a PopupWindow whose send button has the id btn_auto_grab.
        android.view.View rate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((EditText) rate.findViewById(R.id.tv_content)).setText("准时，很有礼貌");
        rate.findViewById(R.id.btn_auto_grab).performClick();
        // The trip screen closes once the rating has been sent.
        Host.until("the rating sent", trip::isFinishing);
    }

    @Test
    public void unpaidOrder_remindCancel_notices() {
        MainActivity main = Journeys.loggedIn("13800000021", "212121");
        FreeTripOrderDetialActivty trip = takeFromTown(main, "7005");
        Button next = trip.findViewById(R.id.btn_end_position);
        // For order 7005, the trip button reads 提醒乘客付款 and sends a payment reminder instead of
        // moving the trip on.
        Host.until("the unpaid order", () -> next.getText().toString().equals("提醒乘客付款"));
        tap(next);
        Host.until("the reminder", () -> "已提醒乘客付款".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        tap(trip.findViewById(R.id.tv_cancel_order));
        confirm(trip);
        Host.until("the order cancelled", trip::isFinishing);
        // The cancel toast counts today's cancellations, and this cancellation makes the count 1.
        assertEquals("订单已取消，今日已取消1次", Host.toast());

        // Type "33" shows its msg in a dialog's tv_msg. Type "30" with a non-empty msg opens
        // CancelOrderFreeDialog, which shows that msg in tv_message.
        push("{\"type\":\"33\",\"msg\":\"您的顺风车接单已被冻结，请联系客服\"}");
        android.app.Dialog frozen = ShadowDialog.getLatestDialog();
        assertEquals("您的顺风车接单已被冻结，请联系客服", ((TextView) frozen.findViewById(R.id.tv_msg)).getText().toString());
        push("{\"type\":\"30\",\"val\":\"1\",\"msg\":\"余额不足，请及时充值\",\"or_id\":\"\"}");
        assertEquals("余额不足，请及时充值", text(Host.next(CancelOrderFreeDialog.class), R.id.tv_message));
    }

    @Test
    public void searchFreeRuleAddress_returnsThePlace() {
        // Started directly with a City extra, which the screen shows in tv_more; typing 会展 must
        // leave exactly one suggestion.
        SearchFreeRuleAddressActivity search = Host.start(SearchFreeRuleAddressActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchFreeRuleAddressActivity.class).putExtra("City", "东城市"));
        assertEquals("东城市", text(search, R.id.tv_more));
        ((EditText) search.findViewById(R.id.search_cet)).setText("会展");
        ListView places = search.findViewById(R.id.jianyi_lv);
        Host.until("会展中心 offered", () -> places.getCount() == 1);
        places.performItemClick(null, 0, 0);
        Intent place = shadowOf(search).getResultIntent();
        // Picking a place finishes the screen with result code 122. Its extras are neirong
        // (district plus place name), latitude as a string, and adcode.
        assertEquals(122, shadowOf(search).getResultCode());
        assertEquals("中心区会展中心", place.getStringExtra("neirong"));
        assertEquals("34.77", place.getStringExtra("latitude"));
        assertEquals("410102", place.getStringExtra("adcode"));
    }
}
