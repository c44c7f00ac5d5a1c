/*
 * Robolectric tests of the line-order jobs: the intercity carpool, the minibus, the express pool,
 * face-to-face booking, and the plan and index map screens. Each test restarts the backend, logs
 * in, clicks views and waits on Host.until for asynchronous results. The helpers find list rows by
 * data index (adding the header count and scrolling them into view) or by order id, recycler
 * items, fragment pages, and views matched by a predicate. asDriver posts straight to the backend
 * using the stored driver id and token, so a test can check state that the screens never show;
 * seatsLeft reads a number from one such reply.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Environment;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.ConfirmDialog;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.FaceToFaceCarActivity;
import com.belrerex.driver.activity.GPSDialog;
import com.belrerex.driver.activity.IndexActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.PlanActivity;
import com.belrerex.driver.activity.SpecialPoolingCarActivity;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.fragment.MoreFragment;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.yzq.zxinglibrary.android.CaptureActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.function.Predicate;
import javax.imageio.ImageIO;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Intercity carpool, minibus, express pool and face-to-face carpool. */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {

    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /** Every job starts from the seeded data (the pool jobs each take one of the waiting pool orders). */
    @Before
    public void backend() throws Exception {
        Backend.restart();
    }

    @Test
    public void carpool_pushedLineOrder_arriveAboardCashFinish() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        // A simulated push of a type-2 line order; its "number" field is the party size that the
        // pop-up must show.
        Host.jpush("{\"type\":\"2\",\"id\":\"5005\",\"start_addr\":\"东城汽车站\",\"end_addr\":\"新区高铁站\","
                + "\"start_lonlat\":\"113.6600,34.7530\",\"end_lonlat\":\"113.7300,34.7200\",\"number\":\"2\",\"saymore\":\"\","
                + "\"yytime\":\"\",\"others\":\"0\",\"chartered_bus\":\"0\",\"h_id\":\"0\",\"is_send\":\"0\",\"is_girl\":\"0\","
                + "\"pushtime\":\"09:00\",\"pushtimea\":\"9点\",\"sestart\":\"东城汽车站\",\"o_type\":\"2\",\"num\":\"0\",\"msg\":\"\"}");
        View popup = main.findViewById(R.id.include_rl);
        Host.until("the order pop-up", () -> text(popup, R.id.tv_number).equals("拼车人数2人"));
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Grabbing the order opens the carpool order list.
        main.findViewById(R.id.ll_grab).performClick();

        CarPoolingInfShowoActivity show = Host.next(CarPoolingInfShowoActivity.class);
        ListView list = show.findViewById(R.id.listview_order);
        // Position 0 of the order data, after the list's header views.
        View order = row(list, 0);
        assertEquals("预约人数:2", text(order, R.id.tv_person_no));
        // Notifying arrival changes this row's second button to the boarding step.
        order.findViewById(R.id.btn_arrive).performClick();
        Host.until("arrival told", () -> "已通知乘客您已到达上车点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Button already = order.findViewById(R.id.btn_already);
        assertEquals("已上车", already.getText().toString());
        already.performClick();
        Host.until("the passenger aboard", () -> already.getText().toString().equals("结单收款"));

        // With the passenger aboard, the same button opens the payment dialog; btn_off takes cash,
        // and the toast begins with the amount.
        already.performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        collect.findViewById(R.id.btn_off).performClick();
        Host.until("cash taken", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已确认收取现金30.00元"));
        // The reload re-creates the rows, so the row is fetched again instead of reusing the
        // earlier view.
        Host.until("the list reloaded", () -> list.getCount() == 1 && row(list, 0).findViewById(R.id.btn_already) != null);
        row(list, 0).findViewById(R.id.btn_already).performClick();
        // The same button on the reloaded row brings up a dialog whose btn_line button ends the
        // trip.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_line).performClick();
        Host.until("the trip finished", () -> "行程已结束".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Host.until("the finished order off the list", () -> list.getCount() == 0);
    }

    @Test
    public void carpool_history_opensOneOrder() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_second);
        ListView history = page(main, DriverInfoFragment.class).findViewById(R.id.listView);
        // Found by order id, because its position depends on what else the history holds.
        View order = row(history, "5005");
        assertEquals("城外快车", text(order, R.id.tv_order_type));
        assertEquals("未完成", text(order, R.id.tv_finish));
        order.performClick();
        CarPoolingInfoActivity info = Host.next(CarPoolingInfoActivity.class);
        // The details load after the screen opens, so the test waits for the fare before reading
        // the other fields.
        Host.until("the order's details", () -> text(info, R.id.tv_money).equals("30.00元"));
        assertEquals("东城汽车站", text(info, R.id.tv_start_place));
    }

    @Test
    public void minibus_fromHistory_arriveAboardDestination() {
        MainActivity main = Journeys.loggedIn("13800000005", "555555");
        // This history is read without selecting the tab first.
        ListView history = page(main, DriverInfoFragment.class).findViewById(R.id.listView);
        View booked = row(history, "5006");
        assertEquals("发车时间:11:00", text(booked, R.id.tv_time));
        assertEquals("客运出租", text(booked, R.id.tv_order_type));
        assertEquals("乘客已付款", text(booked, R.id.tv_finish));
        booked.performClick();

        MinibusActivity bus = Host.next(MinibusActivity.class);
        ListView list = bus.findViewById(R.id.listview_order);
        View order = row(list, 0);
        // Minibus rows show the seat number next to the party size.
        assertEquals("预约人数：1    座位：3号座", text(order, R.id.tv_person_no));
        order.findViewById(R.id.btn_arrive).performClick();
        Host.until("arrival told", () -> "已通知乘客您已到达上车点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("确认乘客上车", text(order, R.id.btn_already));
        order.findViewById(R.id.btn_already).performClick();
        // The list may be rebuilt after boarding, so the row is looked up again.
        Host.until("the passenger aboard", () -> list.getCount() == 1 && text(row(list, 0), R.id.btn_already).equals("确认到达目的地"));
        row(list, 0).findViewById(R.id.btn_already).performClick();
        Host.until("the passenger delivered", () -> "乘客已送达".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Host.until("the finished order off the list", () -> list.getCount() == 0);
    }

    @Test
    public void expressPool_ignoreCallTakeFinish() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        SpecialPoolingCarActivity pool = expressPool(main);
        RecyclerView list = pool.findViewById(R.id.mSpecialPoolCarRecyclerView);
        BaseQuickAdapter<?, ?> orders = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // Two pool orders are waiting in the seeded data.
        Host.until("the waiting pool orders", () -> orders.getData().size() == 2);
        assertEquals("西山景区", text(item(list, 1), R.id.tv_endPlace));
        // Ignoring an order removes it from the adapter's data, leaving one.
        item(list, 1).findViewById(R.id.mSpecialPoolCarIgnoreBt).performClick();
        Host.until("the ignored order gone", () -> orders.getData().size() == 1);
        assertEquals("已忽略该订单", Host.toast());

        item(list, 0).findViewById(R.id.ll_phone).performClick();
        Host.until("the call offer", () -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        SweetAlertDialog call = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("联系乘客小张", call.getTitleText());
        // The confirm button's id comes from the SweetAlert library's own R class.
        call.findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        // The dial intent is recorded on the shadow activity rather than actually started.
        Intent dial = shadowOf(pool).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000001", dial.getDataString());

        LocationManager location = (LocationManager) pool.getSystemService(Context.LOCATION_SERVICE);
        // With GPS off, grabbing opens the GPS prompt instead of taking the order.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        item(list, 0).findViewById(R.id.mSpecialPoolCarReceiveBt).performClick();
        Host.next(GPSDialog.class);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The same grab succeeds once GPS is back on.
        item(list, 0).findViewById(R.id.mSpecialPoolCarReceiveBt).performClick();
        ExpressBusInfoActivity trip = Host.next(ExpressBusInfoActivity.class);
        assertEquals("抢单成功", Host.toast());
        Button already = trip.findViewById(R.id.btn_already);
        // The trip screen begins at the boarding step.
        Host.until("the pick-up step", () -> already.getText().toString().equals("乘客已上车"));
        trip.findViewById(R.id.btn_arrive).performClick();
        Host.until("arrival told", () -> "已通知乘客您已到达上车点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        already.performClick();
        Host.until("the passenger aboard", () -> already.getText().toString().equals("乘客已送达目的地"));
        // Pressing the delivered step opens the meter screen.
        already.performClick();
        MeterActivity meter = Host.next(MeterActivity.class);
        assertEquals(View.VISIBLE, meter.findViewById(R.id.mSpecialPoolCarMoneyLayout).getVisibility());
        // When the fare is typed in, the meter's distance rows stay hidden.
        assertFalse("the meter's rows, which a typed fare has not", meter.findViewById(R.id.tv_distance).isShown());
        ((EditText) meter.findViewById(R.id.mSpecialPoolCarFareEt)).setText("35");
        meter.findViewById(R.id.mSpecialPoolCarAlreadyBt).performClick();
        // The confirm screen shows the fare as typed, with no decimals added.
        ConfirmDialog confirm = Host.next(ConfirmDialog.class);
        assertEquals("35", text(confirm, R.id.tv_money));
        confirm.findViewById(R.id.btn_content_confirm).performClick();
        // Robolectric does not pass an activity's result back by itself, so Host.returnResult
        // delivers the confirm screen's result to the meter.
        Host.returnResult(meter, confirm);
        Host.until("the trip settled", meter::isFinishing);
        Host.until("the trip screen done", () -> already.getText().toString().equals("完成订单"));
    }

    @Test
    public void expressPool_cashAtTheDropOff_endsTheTrip() throws Exception {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        SpecialPoolingCarActivity pool = expressPool(main);
        RecyclerView list = pool.findViewById(R.id.mSpecialPoolCarRecyclerView);
        // Same setup as the test above, but this time GPS is switched on before the first grab.
        Host.until("the waiting pool orders", () -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        shadowOf((LocationManager) pool.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        item(list, 0).findViewById(R.id.mSpecialPoolCarReceiveBt).performClick();
        ExpressBusInfoActivity trip = Host.next(ExpressBusInfoActivity.class);
        Button already = trip.findViewById(R.id.btn_already);
        Host.until("the pick-up step", () -> already.getText().toString().equals("乘客已上车"));
        already.performClick();
        Host.until("the passenger aboard", () -> already.getText().toString().equals("乘客已送达目的地"));
        already.performClick();
        MeterActivity meter = Host.next(MeterActivity.class);
        ((EditText) meter.findViewById(R.id.mSpecialPoolCarFareEt)).setText("35");
        // The cash button, rather than the settle button, takes the fare at the drop-off.
        meter.findViewById(R.id.mSpecialPoolCarCashBt).performClick();
        ConfirmDialog confirm = Host.next(ConfirmDialog.class);
        confirm.findViewById(R.id.btn_content_confirm).performClick();
        Host.returnResult(meter, confirm);
        Host.until("the cash taken", meter::isFinishing);
        assertEquals("已确认收取现金35.00元", Host.toast());
        // The order list is read back from the backend, because the meter screen has finished and
        // the final state appears on no screen.
        JSONObject order = asDriver("order/listMsg", "&id=5007").getJSONArray("data").getJSONObject(0);
        assertEquals("the trip ended", "6", order.getString("status"));
        assertEquals("2", order.getString("p_status"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void faceToFace_showCode_scanPassenger_book() throws Exception {
        // The generated QR image's path goes into the system property qr.image; the property is
        // cleared at the end of the test.
        System.setProperty("qr.image", qrImage("{\"id\":\"9001\"}").getPath());
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_three);
        View more = page(main, MoreFragment.class);
        more.findViewById(R.id.mShowCodeIv).performClick();
        // The code dialog is searched through its decor view, by what its views hold rather than
        // by id.
        View codeDialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        Host.until("the driver's code image", () -> find(codeDialog, v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null) != null);
        // The close control is found by its text.
        find(codeDialog, v -> isText(v, "✕")).performClick();
        View scan = more.findViewById(R.id.faceSwitchIv);
        Host.until("the face-to-face button", () -> scan.getVisibility() == View.VISIBLE);
        scan.performClick();
        // The scanner's result is handed back to the main screen, which then opens the
        // face-to-face booking screen.
        Host.returnResult(main, Host.next(CaptureActivity.class));

        FaceToFaceCarActivity face = Host.next(FaceToFaceCarActivity.class);
        Host.until("the driver's line", () -> text(face, R.id.tv_start).equals("东城汽车站"));
        assertEquals("新区高铁站", text(face, R.id.tv_end));
        face.findViewById(R.id.mCarCountLayout).performClick();
        // Picking one seat in the count dialog sets the passenger count to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.mFreeCarNumberTv).performClick();
        assertEquals("1", text(face, R.id.tv_passengernum));
        // The first press of this button opens the departure picker; the second press, after a
        // time is picked, books the seat.
        face.findViewById(R.id.btn_call_car).performClick();
        Host.until("the departure picker", () -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> isText(v, "确定")) != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> isText(v, "确定")).performClick();
        String picked = text(face, R.id.tv_time);
        assertTrue(picked, picked.matches("(今天|明天) \\d\\d:\\d\\d"));
        // the picker's departure as the quick list names today's ("19:38"), or with its date
        String same = picked.startsWith("今天") ? picked.substring(3) : LocalDate.now().plusDays(1) + " " + picked.substring(3);
        // Seats left before booking, used as the baseline for the final check.
        int seats = seatsLeft(same);
        face.findViewById(R.id.btn_call_car).performClick();

        CarPoolingInfShowoActivity show = Host.next(CarPoolingInfShowoActivity.class);
        ListView list = show.findViewById(R.id.listview_order);
        Host.until("the departure's bookings", () -> list.getCount() > list.getHeaderViewsCount());
        // Index of the last data item: count minus headers minus 1.
        View booking = row(list, list.getCount() - list.getHeaderViewsCount() - 1);   // the new one comes last
        assertEquals("预约人数:1", text(booking, R.id.tv_person_no));
        assertEquals("接:东城汽车站", text(booking, R.id.tv_to_pick));
        assertEquals("去:新区高铁站", text(booking, R.id.tv_destination));
        assertEquals("one seat booked on that departure", seats - 1, seatsLeft(same));
        System.clearProperty("qr.image");
    }

    @Test
    public void planScreen_routeThroughPickUpsThenNavigate() {
        Journeys.loggedIn("13800000003", "888888");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ArrayList<Order> pickUps = new ArrayList<>();
        pickUps.add(pickUp("5005", "113.6600", "34.7530"));
        pickUps.add(pickUp("5009", "113.6520", "34.7610"));
        PlanActivity plan = Host.start(PlanActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class)
                .putExtra("type", "start").putExtra("list", pickUps));
        View navigate = plan.findViewById(R.id.btn_point_s);
        // The navigate button stays hidden until a route is drawn.
        assertEquals(View.GONE, navigate.getVisibility());
        plan.findViewById(R.id.rl_point_e).performClick();
        Host.until("the route drawn", () -> navigate.getVisibility() == View.VISIBLE);
        // The screen's dialog must be closed once the route shows.
        assertFalse(plan.dialog.isShowing());
        navigate.performClick();
        // The navigator launch is detected through its log tag and message prefix.
        Host.until("the navigator launched", () -> logged("BaiduNaviManager", "navigate "));
    }

    @Test
    public void indexScreen_entryOpensAMapRoute() {
        IndexActivity index = Host.start(IndexActivity.class, new Intent(RuntimeEnvironment.getApplication(), IndexActivity.class));
        ListView list = index.findViewById(R.id.list);
        // Clicks the first row the list shows, with position 0 and id 0.
        list.performItemClick(row(list, 0), 0, 0);
        // The route request is seen only as a log line under this tag.
        Host.until("the route page asked for", () -> logged("AmapNaviPage", "route 立水桥(北5环) -> 新三余公园(南5环)"));
    }

    /** The express pool list, opened from the home screen's button once it shows. */
    private static SpecialPoolingCarActivity expressPool(MainActivity main) {
        View poolButton = main.findViewById(R.id.mIvCarpooling);
        Host.until("the express pool button", () -> poolButton.getVisibility() == View.VISIBLE);
        poolButton.performClick();
        return Host.next(SpecialPoolingCarActivity.class);
    }

    /** The row the list shows for item i of its data, scrolled into view. */
    private static View row(ListView list, int i) {
        // Example: with one header and i = 0, the position is 1; if the first visible position is
        // 0, the row is child 1.
        int position = list.getHeaderViewsCount() + i;
        Host.until("row " + i + " on screen", () -> {
            // Rows that are not loaded yet keep the wait going instead of failing.
            if (position >= list.getCount()) return false;
            // setSelection scrolls the position into view, because only visible rows exist as
            // child views.
            list.setSelection(position);
            return list.getChildAt(position - list.getFirstVisiblePosition()) != null;
        });
        // Fetched again here, because the lambda can only return a boolean.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The row the list shows for the order with this id, scrolled into view. */
    private static View row(ListView list, String orderId) {
        // A one-element array, so the lambda can record the position it finds.
        int[] found = {-1};
        Host.until("order " + orderId + " listed", () -> {
            for (int p = 0; p < list.getCount(); p++)
                if (list.getItemAtPosition(p) instanceof Order && ((Order) list.getItemAtPosition(p)).getId().equals(orderId)) found[0] = p;
            return found[0] >= 0;
        });
        // Converts the list position back to a data index, since row adds the header count again.
        return row(list, found[0] - list.getHeaderViewsCount());
    }

    /** The view of the home screen's page that this fragment shows. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        // Returns the view of the first fragment of that type; it fails if none is attached.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The row a recycler view shows for item i of its data. */
    private static View item(RecyclerView list, int i) {
        // Scrolls first, because a view holder exists only for an item that has been laid out.
        list.scrollToPosition(i);
        Host.until("item " + i + " on screen", () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A QR code of the text, as the image file a camera would see. */
    private static File qrImage(String text) throws Exception {
        // Encodes the text as a 240 by 240 matrix, and each module becomes one pixel.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        // Set modules are drawn black and all others white.
        for (int x = 0; x < 240; x++) for (int y = 0; y < 240; y++) image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
        File file = File.createTempFile("passenger-code", ".png");
        // The file lives in the system temp directory and is deleted when the JVM exits.
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    /** The first view under root (itself included) that matches, or null. */
    private static View find(View root, Predicate<View> what) {
        // A depth-first search in pre-order, so a parent is tested before its children.
        if (what.test(root)) return root;
        if (root instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), what);
            if (found != null) return found;
        }
        return null;
    }

    private static boolean isText(View v, String text) {
        return v instanceof TextView && text.equals(((TextView) v).getText().toString());
    }

    /** A booked line order waiting at this pick-up point. */
    private static Order pickUp(String id, String lon, String lat) {
        // Only the id and the two coordinates change between calls; every other constructor
        // argument is fixed.
        return new Order(id, "", "", "", "", "", "", "3", "", "1", "", "0", "", "0", lat, lon, "", "", "0", "0", "30", "",
                "", "", "", false, "09:00", "", "", "", "", "");
    }

    /** The seats the backend has left on a departure of the logged-in driver's line. */
    private static int seatsLeft(String departure) {
        // Asks for 99 seats and keeps only the digits of the reply's msg; a msg with no digits
        // makes parseInt throw NumberFormatException.
        return Integer.parseInt(asDriver("Poolinopen/isfull", "&puahtime=" + departure + "&number=99").optString("msg").replaceAll("\\D", ""));
    }

    /** A request with the logged-in driver's credentials, as the app sends it. */
    private static JSONObject asDriver(String path, String form) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/xxxs/index.php/sectiondr_v_1/" + path).openConnection();
            // setDoOutput makes the connection send a POST with this form as the body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                // The form must begin with "&", because it is appended after the token.
                out.write(("sed_id=" + Host.prefs("user").getString("id", "") + "&token=" + Host.prefs("user").getString("token", "") + form)
                        .getBytes(StandardCharsets.UTF_8));
            }
            return new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            // Any network or parsing failure becomes an AssertionError, so the test fails with the
            // cause attached.
            throw new AssertionError(e);
        }
    }

    private static boolean logged(String tag, String start) {
        // Only the start of each logged message under the tag is compared.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith(start)) return true;
        return false;
    }
}
