/*
 * Robolectric tests that drive the driver app through each metering and settlement job, from login
 * to a grabbed order to the fare or meter screen. Before each test the backend is restarted and
 * the static event bus is emptied. Most tests go through grabbed: the driver goes online, an order
 * push arrives through Host.jpush and is grabbed, and the resulting trip screen is driven with
 * press. Phone position comes from system properties set by at, and the After hook clears them so
 * no test inherits another's location.
 */
package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.BottomNavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingMeterActivity;
import com.belrerex.driver.activity.CashDialog;
import com.belrerex.driver.activity.ConfirmDialog;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.MeterInfoActivity;
import com.belrerex.driver.activity.MeterTaxiActivity;
import com.belrerex.driver.activity.RedEnvelopeActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.TaxiMeterActivity;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taximeter, fare and settlement: each job on an order the driver grabs from the backend. */
@RunWith(RobolectricTestRunner.class)
public class MeterJobsTest {

    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /** Every job grabs a waiting order, so each starts from the seeded data. */
    @Before
    public void freshStart() throws Exception {
        // Restarting the backend restores the seeded waiting orders, so an order grabbed by an
        // earlier test can be grabbed again here.
        Backend.restart();
        emptyEventBus();
    }

    @After
    public void leaveNothingBehind() throws Exception {
        // Done after each test too, so screens registered by this test do not stay subscribed on
        // the shared bus.
        emptyEventBus();
        // Cleared so a later test that never calls at does not start at this test's last position.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    /**
     * As in a new process, the event bus starts empty: Robolectric keeps statics between tests, and a sticky
     * "go to work" event and earlier tests' screens would otherwise still be on it.
     */
    private static void emptyEventBus() throws Exception {
        // Nulling the static default instance makes the next EventBus.getDefault() build a new,
        // empty bus, dropping sticky events and earlier subscribers.
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** A JPush custom message, delivered as the SDK does: a broadcast to the app's receiver. */

    /**
     * The new-order push (type 7 express, 8 taxi) the server sends for a waiting order of data.json, its
     * start_lonlat / end_lonlat as "lon,lat".
     */
    private static String orderPush(String type, String id, String from, String to, String fromLonLat, String toLonLat) {
        // Arguments go in verbatim between quotes, so each must be plain text without quotes or
        // backslashes; all other fields are fixed, with a zero tip and an empty send time.
        return "{\"type\":\"" + type + "\",\"id\":\"" + id + "\",\"start_addr\":\"" + from + "\",\"end_addr\":\"" + to
                + "\",\"thank_tip\":\"0\",\"start_lonlat\":\"" + fromLonLat + "\",\"end_lonlat\":\"" + toLonLat
                + "\",\"number\":\"1\",\"yytime\":\"\",\"others\":\"0\",\"chartered_bus\":\"0\",\"saymore\":\"\",\"h_id\":\"\","
                + "\"is_send\":\"0\",\"is_girl\":\"0\",\"alldistance\":\"3.0\",\"voice\":\"\",\"voicetime\":\"\",\"send_time\":\"\"}";
    }

    /** The driver logs in, goes online, gets the order pushed and grabs it from the pop-up: the trip screen. */
    private static <T extends Activity> T grabbed(String phone, String password, String push, Class<T> tripScreen) {
        // Each step waits for its visible result before the next, because going online and the
        // push are handled asynchronously; the class passed in fixes which trip screen is
        // returned.
        MainActivity main = Journeys.loggedIn(phone, password);
        main.findViewById(R.id.rl_circle).performClick();
        TextView circle = main.findViewById(R.id.tv_circle);
        Host.until("online", () -> circle.getText().toString().equals("听单中"));
        Host.jpush(push);
        View popup = main.findViewById(R.id.include_rl);
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_grab).performClick();
        return Host.next(tripScreen);
    }

    private static ExpressBusInfoActivity grabbedExpressOrder() {
        // The pick-up "113.6650,34.7570" is lon,lat, and the tests that use this order call
        // at(34.7570, 113.6650) with lat first, so the driver starts at the pick-up.
        return grabbed("13800000001", "123456",
                orderPush("7", "5001", "人民广场", "东城火车站", "113.6650,34.7570", "113.6800,34.7460"), ExpressBusInfoActivity.class);
    }

    /** The text a screen shows in a view, "" while the view is not on screen. */
    private static String text(Activity a, int id) {
        // findViewById returns null when the current layout lacks the id, hence the empty-string
        // fallback.
        TextView v = a.findViewById(id);
        return v == null ? "" : v.getText().toString();
    }

    /** Where the phone is (the location and trace stand-ins read it at each fix). */
    private static void at(double lat, double lng) {
        System.setProperty("location.lat", String.valueOf(lat));
        System.setProperty("location.lng", String.valueOf(lng));
    }

    /** Rows of the app's new-order table (orders received and not yet done with). */
    private static int storedOrders() {
        // count(*) always yields exactly one row, so moveToFirst succeeds even on an empty table;
        // try-with-resources closes the cursor.
        try (android.database.Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("select count(*) from neworder", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    private static void press(Activity a, String label) {
        // The same button relabels through the trip, so the wait is on its text; startsWith lets
        // the label carry trailing text and still match.
        Button b = a.findViewById(R.id.btn_already);
        Host.until("the button " + label, () -> b.getText().toString().startsWith(label));
        b.performClick();
    }

    @Test
    public void metering_traceDistanceIsPricedWhileDrivingAndAtTheEnd() {
        at(34.7570, 113.6650);
        ExpressBusInfoActivity trip = grabbedExpressOrder();
        press(trip, "乘客已上车");
        // The meter views stay empty until the first reading after boarding, so the asserts wait
        // for it.
        Host.until("the first reading", () -> !text(trip, R.id.tv_start_money).isEmpty());
        assertEquals("（0.00公里）", text(trip, R.id.tv_distance));
        // The start price of 8.00 covers the first 3 km, which is why the distance fee below only
        // counts the part beyond 3 km.
        assertEquals("8.00元", text(trip, R.id.tv_start_money));
        assertEquals("（3公里）", text(trip, R.id.tv_start_distance));
        assertFalse("no tip on this order", text(trip, R.id.tv_money).contains("小费"));

        long boarded = SystemClock.uptimeMillis();
        // Lets at least ten seconds of uptime pass at the pick-up before moving, so the move is
        // seen in a later reading than the first.
        Host.until("ten seconds at the pick-up", () -> SystemClock.uptimeMillis() - boarded >= 10000);
        at(34.8020, 113.6650);   // 5.01 km north: 2.01 km past the 3 km the start price covers, at 1.80 a km
        Host.until("the next reading", () -> !text(trip, R.id.tv_distance).equals("（0.00公里）"));
        assertEquals("（2.01公里）", text(trip, R.id.tv_distance));
        // 2.01 km at 1.80 a km is 3.618, shown rounded as 3.62.
        assertEquals("3.62元", text(trip, R.id.tv_distance_money));
        // The time fee depends on elapsed time, so the total is checked against whatever the
        // screen shows rather than a fixed number: 8.00 + 3.62 + timeFee.
        double timeFee = Double.parseDouble(text(trip, R.id.tv_time_money).replace("元", ""));
        String total = String.format("%.2f", 8.00 + 3.62 + timeFee);
        // The total is split across two views, so their texts are joined before comparing.
        assertEquals(total, text(trip, R.id.tv_all_money1) + text(trip, R.id.tv_all_money2));

        press(trip, "乘客已送达目的地");
        MeterActivity meter = Host.next(MeterActivity.class);
        // The meter screen must carry over the same total and distance the trip screen last
        // showed.
        assertEquals(total, text(meter, R.id.tv_all_money));
        assertEquals("里程数（2.01公里）", text(meter, R.id.tv_distance));
        assertEquals("8.00", text(meter, R.id.tv_start_money));
    }

    @Test
    public void fare_taxiMeter_enteredConfirmedAndCharged() {
        at(34.7610, 113.6520);
        TaxiInfoActivity trip = grabbed("13800000004", "444444",
                orderPush("8", "5002", "东城医院", "大学城", "113.6520,34.7610", "113.5500,34.8100"), TaxiInfoActivity.class);
        press(trip, "乘客已上车");
        press(trip, "乘客已送达目的地");
        TaxiMeterActivity meter = Host.next(TaxiMeterActivity.class);
        EditText fare = meter.findViewById(R.id.et_car_fare);
        // Typing "0" is undone by the screen, leaving the field empty, which the cash button then
        // rejects with the empty-fare toast.
        fare.setText("0");
        assertEquals("a zero fare is taken back", "", fare.getText().toString());
        meter.findViewById(R.id.btn_cash).performClick();
        assertEquals("输入的车费不能为空", Host.toast());

        fare.setText("36.5");
        meter.findViewById(R.id.btn_cash).performClick();
        ConfirmDialog confirm = Host.next(ConfirmDialog.class);
        assertEquals("36.5", text(confirm, R.id.tv_money));
        confirm.findViewById(R.id.btn_content_confirm).performClick();
        // Hands the confirm dialog's result to the meter screen, which finishes once the charge is
        // made; its result is then handed to the trip screen.
        Host.returnResult(meter, confirm);
        Host.until("the fare to be charged", meter::isFinishing);
        Host.returnResult(trip, meter);
        // Waits for the trip screen's order to be read back with status "6" before checking the
        // amount, which includes a 5.00 tip from the read-back order though the push carried none.
        Host.until("the paid order read back", () -> "6".equals(trip.order.getStatus()));
        assertEquals("36.50元（小费5.00元）", text(trip, R.id.tv_money));
        assertEquals("完成订单", ((Button) trip.findViewById(R.id.btn_already)).getText().toString());
        // Once the order is settled, the new-order table holds no rows.
        assertEquals(0, storedOrders());
    }

    @Test
    public void fare_specialCar_cashTakenAtTheMeter() {
        at(34.7570, 113.6650);
        ExpressBusInfoActivity trip = grabbedExpressOrder();
        press(trip, "乘客已上车");
        Host.until("the first reading", () -> !text(trip, R.id.tv_start_money).isEmpty());
        press(trip, "乘客已送达目的地");
        MeterActivity meter = Host.next(MeterActivity.class);
        // Captured before paying so the confirmation toast can be matched against the same fare.
        String fare = text(meter, R.id.tv_all_money);

        meter.findViewById(R.id.ll_cash).performClick();
        CashDialog cash = Host.next(CashDialog.class);
        cash.findViewById(R.id.btn_content_confirm).performClick();
        Host.returnResult(meter, cash);
        // The meter screen finishing marks the cash as booked; only then are the toast and the
        // stored orders checked.
        Host.until("the cash to be booked", meter::isFinishing);
        assertEquals("已确认收取现金" + fare + "元", Host.toast());
        assertEquals(0, storedOrders());
        Host.returnResult(trip, meter);
        Host.until("the trip to be finished", trip::isFinishing);
    }

    @Test
    public void feeRule_shownFromTheMeterOnTheMap() {
        at(34.7570, 113.6650);
        ExpressBusInfoActivity trip = grabbedExpressOrder();
        press(trip, "乘客已上车");
        Host.until("the meter on the map", () -> !text(trip, R.id.tv_start_money).isEmpty());
        ((View) trip.findViewById(R.id.tv_all_money1).getParent()).performClick();
        MeterInfoActivity rule = Host.next(MeterInfoActivity.class);
        Host.until("the fee rule", () -> !text(rule, R.id.tv_start_money).isEmpty());
        // These are the same start price and per-km rate the metering test prices the trip with.
        assertEquals("起步价8.00", text(rule, R.id.tv_start_money));
        assertEquals("时长费（N*￥0.40/分钟）", text(rule, R.id.tv_all_time));
        assertEquals("里程费（N*￥1.80/公里）", text(rule, R.id.tv_all_mileage));
        assertEquals("远途费（N*￥0.90/公里）（15公里以上）", text(rule, R.id.tv_all_long));
    }

    @Test
    public void carPoolingMeter_fromMore_addsUpTheDistanceDriven() {
        at(34.7610, 113.6520);
        MainActivity main = Journeys.loggedIn("13800000004", "444444");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_three);
        Host.until("the More page", () -> main.findViewById(R.id.iv_taximeter) != null);
        main.findViewById(R.id.iv_taximeter).performClick();
        CarPoolingMeterActivity meter = Host.next(CarPoolingMeterActivity.class);
        Button button = meter.findViewById(R.id.btn_meter);
        // One button toggles the meter: the first press starts it from 0.00 km, the second stops
        // it and keeps the distance summed from the fixes in between.
        button.performClick();
        assertEquals("结束计价", button.getText().toString());
        assertEquals("0.00公里", text(meter, R.id.tv_distance));
        // A move of 0.009 degrees of latitude, shown as 1.00 km.
        at(34.7700, 113.6520);   // 1.00 km north
        Host.until("the next fix", () -> !text(meter, R.id.tv_distance).equals("0.00公里"));
        button.performClick();
        assertEquals("开始计价", button.getText().toString());
        assertEquals("1.00公里", text(meter, R.id.tv_distance));
    }

    @Test
    public void meterTaxi_showsTheTaxiFeeRuleItIsGiven() {
        // The whole rule arrives as string extras, and the screen formats them into its labels
        // without contacting the backend.
        Intent rule = new Intent().putExtra("start_price", "10.00").putExtra("start_mile", "3").putExtra("start_time", "5")
                .putExtra("time_rate", "0.50").putExtra("rate", "2.00").putExtra("long_fee_rate", "1.00").putExtra("long_fee", "15");
        MeterTaxiActivity screen = Host.start(MeterTaxiActivity.class, rule);
        assertEquals("起步价10.00元（含3公里，5分钟）", text(screen, R.id.tv_start_money));
        assertEquals("远途费（1.00元/公里）（15公里以上）", text(screen, R.id.tv_all_long));
        screen.findViewById(R.id.iv_close).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void redEnvelope_afterATrip_isOpenedFromThePush() {
        Journeys.loggedIn("13800000001", "123456");
        // A type 3 push with an order id opens the envelope screen directly, without grabbing an
        // order.
        Host.jpush("{\"type\":\"3\",\"or_id\":\"5004\",\"date\":\"2023-12-31 18:40:00\",\"message\":\"乘客已支付25.00元\"}");
        RedEnvelopeActivity envelope = Host.next(RedEnvelopeActivity.class);
        envelope.findViewById(R.id.iv_red_enve_receive).performClick();
        assertEquals(View.VISIBLE, envelope.findViewById(R.id.ll_mat_msg_money).getVisibility());
        // The envelope shows 5.00, not the 25.00 named in the push message.
        assertEquals("5.00", text(envelope, R.id.tv_red_evelope_msg_money));
        envelope.findViewById(R.id.iv_red_enve_confirm).performClick();
        assertTrue("the envelope closes", envelope.isFinishing());
    }
}
