/*
 * Runs the driver's order work end to end: new orders arrive through a JPush broadcast, the Getui
 * intent service or an MQTT broker, and the driver grabs, loses or gives them up. The tests then
 * cover the trip steps, cancellations, complaints, contact, chat, emergency recording, booking
 * reminders and order updates. Before each test the backend is reseeded, EventBus's default
 * instance is dropped, and a driver position is set in system properties that are cleared
 * afterwards. Most tests call online(), then grab(). grab() pushes a message that orderPush builds
 * from the seed file, waits for the pop-up, clicks grab and takes the screen that opens. Results
 * are read from views, the app's SQLite tables, ShadowLog output, and backend answers fetched by
 * direct HTTP posts.
 */
package com.belrerex.driver.jobs;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.CashActivity;
import com.belrerex.driver.activity.ChatActivity;
import com.belrerex.driver.activity.ConfirmCancelDialog;
import com.belrerex.driver.activity.ContactActivity;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoTaikangActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.HelpActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.ReceivingOrderDialogActivity;
import com.belrerex.driver.activity.TaikangTaxiInfoActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.XingfuContactActivity;
import com.belrerex.driver.adapter.OrderAdapter;
import com.belrerex.driver.adapter.YYOrederAdapter;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.getui.IntentService;
import com.belrerex.driver.service.MqttService;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import com.belrerex.driver.util.PublicUtil;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import me.maxwin.view.XListView;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;

/** Receive an order, grab it, carry the passenger, finish. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * JUnit applies a rule only through a public field; this one comes from Host.endsItsRequests
     * and wraps every test in the class.
     */
    @Rule
    public final TestRule requests = Host.endsItsRequests();

    /** Each job starts from the seeded orders (a grabbed order would hold back the next ones). */
    @Before
    public void backendAndPosition() throws Exception {
        Backend.restart();
        // a fresh process has a fresh event bus: no screens of earlier tests, no sticky events
        java.lang.reflect.Field bus = EventBus.class.getDeclaredField("defaultInstance");
        // defaultInstance is a private static field, so reflection must lift the access check
        // before it can be written.
        bus.setAccessible(true);
        // With the static set to null, the next EventBus.getDefault() builds a new bus, and
        // subscribers registered by earlier tests' activities stay on the old one.
        bus.set(null, null);
        // the driver waits near the orders of the seeded city (Baidu coordinates)
        System.setProperty("location.lat", "34.7600");
        // The values are read back as strings; positionCleared removes them so that other test
        // classes running in the same JVM don't see them.
        System.setProperty("location.lng", "113.6700");
    }

    @After
    public void positionCleared() {
        // System properties last for the whole JVM, so both are removed even when the test fails.
        System.clearProperty("location.lat");
        System.clearProperty("location.lng");
    }

    // ------------------------------------------------------------ 1. a new order arrives

    @Test
    public void jpushNewOrder_isStoredShownAndSpoken() throws Exception {
        MainActivity main = online("13800000001", "123456");
        View popup = main.findViewById(R.id.include_rl);
        assertEquals(View.GONE, popup.getVisibility());
        // jpush idles the main looper before it returns, so the neworder table is already filled
        // and can be checked without a wait.
        jpush(orderPush("7", "5001"));
        assertEquals(List.of("5001"), storedOrders());
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        assertEquals("人民广场", text(popup, R.id.tv_startPlace));
        assertEquals("东城火车站", text(popup, R.id.tv_endPlace));
        // The 0.37 km comes from the position set in backendAndPosition and the seeded start of
        // order 5001; changing either changes this text.
        assertEquals("距离0.37公里", text(popup, R.id.tv_distance));
        // The whole speech log is passed as the assertion message, so a failure shows what was
        // actually spoken.
        assertTrue(spoken(), spoken().contains("实时，距离0.37公里，,拼车1人,从人民广场出发到东城火车站"));
    }

    @Test
    public void getuiNewOrder_withAnotherScreenInFront_showsTheOrderDialog() throws Exception {
        MainActivity main = online("13800000001", "123456");
        // tv_more opens the cash screen, which puts another activity in front of the home screen
        // before the push arrives.
        main.findViewById(R.id.tv_more).performClick();
        Host.next(CashActivity.class);
        getui(orderPush("7", "5003"));
        // With the home screen not in front, the order is shown in a separate dialog activity
        // instead of the home screen's pop-up.
        ReceivingOrderDialogActivity dialog = Host.next(ReceivingOrderDialogActivity.class);
        assertEquals("新区高铁站", text(dialog.getWindow().getDecorView(), R.id.tv_startPlace));
        assertEquals("会展中心", text(dialog.getWindow().getDecorView(), R.id.tv_endPlace));
        assertEquals(List.of("5003"), storedOrders());
    }

    @Test
    public void mqttNewOrder_reachesTheHomeScreen() throws Exception {
        MainActivity main = online("13800000001", "123456");
        View popup = main.findViewById(R.id.include_rl);
        // The same order arrives over MQTT here, and must reach the same pop-up and table that a
        // JPush delivery reaches.
        mqtt(orderPush("7", "5001"));
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        assertEquals(List.of("5001"), storedOrders());
        assertEquals("人民广场", text(popup, R.id.tv_startPlace));
        assertTrue(spoken(), spoken().contains("从人民广场出发到东城火车站"));
    }

    // ------------------------------------------------------------ 2. grab, lose, give up

    @Test
    public void grab_wonOpensTheTripScreen() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        assertEquals("人民广场", text(trip, R.id.tv_start_place));
        assertEquals("东城火车站", text(trip, R.id.tv_end_place));
        assertEquals("去接乘客（2）", text(trip, R.id.mTitleTv));   // as order/listMsg now tells: taken, to pick up
        // Winning the grab hides the pop-up and removes the order from the neworder table.
        assertEquals(View.GONE, main.findViewById(R.id.include_rl).getVisibility());
        assertEquals(List.of(), storedOrders());
    }

    @Test
    public void grab_lostToAnotherDriver_removesTheOrder() throws Exception {
        MainActivity main = online("13800000001", "123456");
        View popup = main.findViewById(R.id.include_rl);
        jpush(orderPush("7", "5002"));
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        // The second driver takes the order through the backend itself, as its own app would.
        anotherDriverGrabs("13800000002", "654321", "5002");
        // A type 10 push says the order with this id is gone. jpush runs it synchronously, so the
        // pop-up's text changes at once, while closing the pop-up takes a wait.
        jpush(new JSONObject().put("type", "10").put("id", "5002").toString());
        assertEquals("订单已被抢", text(popup, R.id.tv_distance));
        Host.until("the pop-up to close", () -> popup.getVisibility() == View.GONE);
        assertEquals(List.of(), storedOrders());
    }

    @Test
    public void giveUp_closesThePopUp() throws Exception {
        MainActivity main = online("13800000001", "123456");
        View popup = main.findViewById(R.id.include_rl);
        // is_send "2" makes the pop-up offer the give-up button, rl_close, which is checked next.
        jpush(new JSONObject(orderPush("7", "5007")).put("is_send", "2").toString());
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        View giveUp = popup.findViewById(R.id.rl_close);
        assertEquals(View.VISIBLE, giveUp.getVisibility());
        giveUp.performClick();
        assertEquals(View.GONE, popup.getVisibility());
        // The pop-up closes at once, but removing the stored order happens later, so it needs a
        // wait.
        Host.until("the order to go", () -> storedOrders().isEmpty());
        // the pool orders the backend still offers this driver, as the pool list asks for them
        Host.until("the give-up to reach the backend", () -> asDriver("ExpressPoolin/expressOrderlist", "")
                .optJSONArray("data").toString().indexOf("\"5007\"") < 0);
    }

    @Test
    public void grab_bookedDesignatedDriving_opensTheDrivingScreenToConfirmTheBooking() throws Exception {
        MainActivity main = online("13800000001", "123456");
        // An order of this kind opens the designated-driving screen, whose button first offers to
        // confirm the booking.
        DrivingActivity trip = grab(main, orderPush("7", "5801"), DrivingActivity.class);
        Button confirm = trip.findViewById(R.id.btn_already);
        Host.until("the order details", () -> confirm.getText().toString().equals("确定预约"));
        assertEquals("会展中心", text(trip, R.id.tv_start_place));
        // The trip screen's receiver for the meter's distance must accept broadcasts from this app
        // only.
        assertTrue("another app can't send the meter its distance", Host.receivesFromTheAppAlone("com.belrerex.driver.meter"));
        confirm.performClick();                                     // order/finishyy
        Host.until("the booking confirmed", trip::isFinishing);
    }

    @Test
    public void grab_taxiDriver_opensTheTaxiScreen() throws Exception {
        MainActivity main = online("13800001801", "180101");
        // This seeded account is a taxi driver, so a type 8 push of order 5002 opens the taxi
        // screen.
        TaxiInfoActivity trip = grab(main, orderPush("8", "5002"), TaxiInfoActivity.class);
        Host.until("the order details", () -> text(trip, R.id.mTitleTv).equals("去接乘客"));
        assertEquals("东城医院", text(trip, R.id.tv_start_place));
    }

    @Test
    public void grab_lineDriver_opensTheCarpoolScreen() throws Exception {
        MainActivity main = online("13800001802", "180202");
        // A line driver's type 2 push opens the carpool screen.
        CarPoolingInfoActivity trip = grab(main, orderPush("2", "5802"), CarPoolingInfoActivity.class);
        Host.until("the order details", () -> text(trip, R.id.tv_title).equals("去接乘客"));
        assertEquals("东城汽车站", text(trip, R.id.tv_start_place));
    }

    @Test
    public void viewDispatched_minibusDriver_opensTheMinibusScreen() throws Exception {
        MainActivity main = online("13800001803", "180303");
        // A push with is_send "1" to the minibus driver opens the minibus screen, which receives
        // the order's push time of 15:00 as an extra.
        MinibusActivity bus = grab(main, new JSONObject(orderPush("2", "5803")).put("is_send", "1").toString(), MinibusActivity.class);
        assertEquals("15:00", bus.getIntent().getStringExtra("pushtime"));
        ListView orders = bus.findViewById(R.id.listview_order);
        // The screen then loads the bus orders for that time, and exactly one is expected.
        Host.until("the bus orders", () -> orders.getAdapter().getCount() == 1);   // Order/getTransportOrder at 15:00
    }

    /** Nothing fills the home page's Taikang order list in this code, so these open from their manifest entries. */
    @Test
    public void taikangTripScreens_showTheOrder() throws Exception {
        Journeys.loggedIn("13800001801", "180101");
        // taikang() builds the intent by hand; the screen still loads the order details from the
        // server.
        TaikangTaxiInfoActivity taxi = Host.start(TaikangTaxiInfoActivity.class, taikang(TaikangTaxiInfoActivity.class, "5002"));
        Host.until("the order details", () -> text(taxi, R.id.tv_start_place).equals("东城医院"));   // order/listMsg
        ExpressBusInfoTaikangActivity express = Host.start(ExpressBusInfoTaikangActivity.class,
                taikang(ExpressBusInfoTaikangActivity.class, "5001"));
        assertEquals("人民广场", text(express, R.id.tv_start_place));
        assertTrue("another app can't send the meter its distance", Host.receivesFromTheAppAlone("com.belrerex.driver.meter"));
    }

    // ------------------------------------------------------------ 3. the trip

    @Test
    public void trip_arriveNavigateAboardDeliverFinish() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        assertTrue("another app can't send the meter its distance", Host.receivesFromTheAppAlone("com.belrerex.driver.meter"));
        // Reporting arrival at the pickup point notifies the passenger, and the toast confirms it.
        trip.findViewById(R.id.btn_arrive).performClick();
        Host.until("the arrival notice", () -> "已通知乘客您已到达上车点".equals(lastToast()));

        trip.findViewById(R.id.iv_position).performClick();
        // The navigation request is checked in the log under the AmapNaviPage tag, which must show
        // the destination and its coordinates.
        Host.until("the navigation", () -> logged("AmapNaviPage").contains("-> 东城火车站 (34.757,113.665)"));

        Button aboard = trip.findViewById(R.id.btn_already);
        // The same button moves the trip along: the first click marks the passenger aboard and
        // relabels the button to end the fare.
        aboard.performClick();
        Host.until("the passenger aboard", () -> aboard.getText().toString().equals("乘客已送达目的地(结束计价)"));
        // The second click opens the meter screen.
        aboard.performClick();
        MeterActivity meter = Host.next(MeterActivity.class);
        meter.findViewById(R.id.btn_already).performClick();
        // Robolectric does not carry a result from one activity to another, so the meter's result
        // code is delivered to the trip screen by hand, matched by the meter's intent.
        shadowOf(trip).receiveResult(meter.getIntent(), shadowOf(meter).getResultCode(), null);
        Host.until("the trip screen to close", trip::isFinishing);
        Host.closes(trip);
        // After the trip ends, the "me" page's history lists order 5001 with the unpaid state.
        Host.until("the history to show it", () -> "未收款".equals(historyStatus(main, "5001")));
    }

    // ------------------------------------------------------------ 4. cancellations, complaint

    @Test
    public void passengerCancels_push4_showsTheNotice() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        // A type 4 push cancels the order on the passenger's side: the trip screen finishes and a
        // notice dialog speaks the message.
        getui(new JSONObject().put("type", "4").put("id", "5001").put("message", "乘客已取消订单")
                .put("receiving", "1").put("num", "0").toString());
        CancelOrderDialog notice = Host.next(CancelOrderDialog.class);
        assertEquals("乘客已取消订单", text(notice, R.id.tv_message));
        assertTrue(trip.isFinishing());
        assertTrue(spoken().contains("乘客已取消订单"));
    }

    @Test
    public void driverCancels_withAReason() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        trip.findViewById(R.id.view_cancel).performClick();
        CancelOrderActivity cancel = Host.next(CancelOrderActivity.class);
        cancel.findViewById(R.id.ll_two).performClick();          // "my reason" without saying which
        cancel.findViewById(R.id.btn_already).performClick();
        assertEquals("请选择具体原因", Host.toast());
        cancel.findViewById(R.id.btn_two).performClick();          // road congestion
        cancel.findViewById(R.id.btn_already).performClick();
        Host.until("the cancellation", cancel::isFinishing);
        // Because of the reseed, this is the driver's first cancellation today, so the toast
        // counts 1.
        assertEquals("订单已取消，今日已取消1次", Host.toast());
        assertTrue(trip.isFinishing());
    }

    @Test
    public void passengerAsksToCancel_push13_driverAgrees() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        jpush(new JSONObject().put("type", "13").put("id", "5001").put("start_addr", "人民广场")
                .put("end_addr", "东城火车站").put("message", "行程有变").toString());
        // A type 13 push asks the driver to agree to a cancellation, and the dialog quotes the
        // passenger's reason.
        ConfirmCancelDialog confirm = Host.next(ConfirmCancelDialog.class);
        assertEquals("取消原因：行程有变", text(confirm, R.id.tv_reason));
        confirm.findViewById(R.id.btn_content_confirm).performClick();
        Host.until("the answer", confirm::isFinishing);
        assertEquals("已同意乘客取消订单", Host.toast());

        // the trip screen stays open; its steps on the cancelled order are refused
        trip.findViewById(R.id.btn_already).performClick();
        Host.until("the boarding refused", () -> "订单状态不正确".equals(lastToast()));
        // The toast shadow is reset so that the next wait can't be satisfied by the earlier
        // refusal toast.
        org.robolectric.shadows.ShadowToast.reset();
        trip.findViewById(R.id.btn_arrive).performClick();
        Host.until("the arrival refused", () -> "订单状态不正确".equals(lastToast()));
        // The backend still has the passenger as not aboard ("0"), so the refused boarding step
        // didn't change the order.
        assertEquals("not aboard", "0", asDriver("order/listMsg", "&id=5001").getJSONArray("data").getJSONObject(0).getString("p_status"));
    }

    @Test
    public void complaint_aboutThePassenger() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        trip.findViewById(R.id.ll_complain).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView reasons = dialog.findViewById(R.id.lv_msg);
        // The complaint dialog lists four reasons as loaded from the server.
        assertEquals(4, reasons.getAdapter().getCount());           // Complain/ComplaintMessage
        // This selects the second reason (position 1, id 1) before the free text is entered.
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        ((EditText) dialog.findViewById(R.id.editext_msg)).setText("上车后一直辱骂");
        dialog.findViewById(R.id.btn_content_confirm).performClick();
        Host.until("the complaint", () -> "投诉已提交".equals(lastToast()));
    }

    // ------------------------------------------------------------ 5. contact and chat

    @Test
    public void contact_callsThePassenger() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        trip.findViewById(R.id.iv_contact).performClick();
        ContactActivity contact = Host.next(ContactActivity.class);
        contact.findViewById(R.id.btn_one).performClick();
        // The first contact choice opens the dialer with the passenger's number.
        assertEquals("tel:13900000011", dialed());
        Host.closes(contact);
        // The closed contact screen must have unregistered its receivers, which Host.hasReceiverOf
        // checks.
        assertFalse("the closed screen keeps no receiver", Host.hasReceiverOf(ContactActivity.class));

        // the contact choices the brand's backend offers (nothing in this build opens them)
        Intent choices = new Intent(RuntimeEnvironment.getApplication(), XingfuContactActivity.class)
                .putExtra("one", "虚拟号联系乘客").putExtra("two", "").putExtra("three", "").putExtra("order", trip.order);
        // The screen is started directly with the order taken from the open trip screen.
        XingfuContactActivity xingfu = Host.start(XingfuContactActivity.class, choices);
        xingfu.findViewById(R.id.btn_one).performClick();           // user/getmidphone
        Host.until("the dialer", xingfu::isFinishing);
        assertEquals("tel:13900000011", dialed());
    }

    @Test
    public void chat_push200_opensTheChatAndSendingStoresIt() throws Exception {
        Journeys.loggedIn("13800000001", "123456");
        // A type 200 push carries a passenger's chat message, which opens the chat screen with one
        // received row.
        jpush(new JSONObject().put("type", "200").put("content", "我在门口等你").put("p_phone", "13900000011")
                .put("time", String.valueOf(System.currentTimeMillis())).toString());
        ChatActivity chat = Host.next(ChatActivity.class);
        // The title shows the passenger's number with its middle four digits masked.
        assertEquals("139****0011", text(chat, R.id.mTitleTv));
        ListView messages = chat.findViewById(R.id.listView);
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("我在门口等你", text(messages.getAdapter().getView(0, null, messages), R.id.tv_content));
        ((EditText) chat.findViewById(R.id.et_content)).setText("马上到");
        chat.findViewById(R.id.btn_send).performClick();
        assertEquals(2, messages.getAdapter().getCount());
        // Each stored row joins its type and content with a space, so one received and one sent
        // message appear as two strings.
        assertEquals(List.of("receive 我在门口等你", "send 马上到"),
                rows("select type || ' ' || content from chat where d_phone='13800000001' and p_phone='13900000011'"));
    }

    // ------------------------------------------------------------ 6. emergency help

    @Test
    public void emergencyHelp_sendsTheRecording() throws Exception {
        MainActivity main = online("13800000001", "123456");
        ExpressBusInfoActivity trip = grab(main, "5001");
        Button aboard = trip.findViewById(R.id.btn_already);
        aboard.performClick();
        Host.until("the passenger aboard", () -> aboard.getText().toString().startsWith("乘客已送达目的地"));
        View help = trip.findViewById(R.id.ib_emergency_help);
        assertEquals(View.VISIBLE, help.getVisibility());
        // External storage is reported as mounted before the help screen opens, since the
        // recording is written to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        help.performClick();
        HelpActivity helping = Host.next(HelpActivity.class);
        assertEquals("5001", helping.getIntent().getStringExtra("or_id"));
        Button record = helping.findViewById(R.id.btn_open_record);
        record.performClick();
        // The shadow recorder writes nothing, so the test writes the recording file itself at the
        // path the screen chose.
        microphoneRecords(helping);
        // The record button is re-enabled once recording is under way; the second click ends it
        // and uploads the file.
        Host.until("the button back", record::isEnabled);
        record.performClick();
        Host.until("the upload", () -> "上传语音成功".equals(lastToast()));
    }

    // ------------------------------------------------------------ 7. booked reminder, order update

    @Test
    public void bookedReminder_push0_listsTheBooking() throws Exception {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        // The reminder is built from the seeded order 5003, so its time and places match the
        // backend's order.
        JSONObject o = seeded("orders", "5003");
        JSONObject push = new JSONObject().put("type", "0");
        // A type 0 reminder carries only the id, booking time, addresses and coordinates, unlike a
        // full order push.
        for (String k : new String[]{"id", "yytime", "start_addr", "end_addr", "start_lonlat", "end_lonlat"}) push.put(k, o.getString(k));
        jpush(push.toString());
        ListView booked = bookedList(main);
        assertEquals(1, booked.getAdapter().getCount());
        View row = booked.getAdapter().getView(0, null, booked);
        // The booking time is shown with a day prefix in front of the seeded time string.
        assertEquals("今天2030-06-01 09:30:00", text(row, R.id.tv_time));
        assertEquals("新区高铁站", text(row, R.id.tv_start));
        assertTrue(spoken().contains("您有一个预约订单，请注意预约时间"));
    }

    @Test
    public void orderUpdate_push11_showsTheChangedOrder() throws Exception {
        MainActivity main = online("13800000001", "123456");
        View popup = main.findViewById(R.id.include_rl);
        jpush(orderPush("7", "5001"));
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        // A type 11 push changes an order already shown, here its remark, tip and number of
        // passengers.
        getui(new JSONObject().put("type", "11").put("id", "5001").put("yytime", "").put("saymore", "两件行李")
                .put("thank_tip", "5").put("number", "2").put("h_id", "0").toString());
        Host.until("the changed order", () -> popup.getVisibility() == View.VISIBLE
                && text(popup, R.id.tv_remark).equals("备注：两件行李"));
        // The tip and number of passengers come from the update, 5 and 2, and are joined into one
        // line.
        assertEquals("小费5元,拼车2人", text(popup, R.id.tv_number));
    }

    // ------------------------------------------------------------ helpers

    /** A seeded driver logged in from the app's start and gone online with the home screen's button. */
    private static MainActivity online(String phone, String password) {
        MainActivity main = Journeys.loggedIn(phone, password);
        main.findViewById(R.id.rl_circle).performClick();
        // Going online shows in the "user" preferences as work "0"; a click without a server
        // answer doesn't set it.
        Host.until("going online", () -> "0".equals(Host.prefs("user").getString("work", "")));
        return main;
    }

    /** The backend pushes the order (type 7), the driver grabs it from the pop-up: the trip screen, filled in. */
    private static ExpressBusInfoActivity grab(MainActivity main, String orderId) throws Exception {
        // Order 5001 is pushed as type 7, the express kind, which opens ExpressBusInfoActivity.
        ExpressBusInfoActivity trip = grab(main, orderPush("7", orderId), ExpressBusInfoActivity.class);
        // The title matches any text inside full-width parentheses, so it doesn't fix the status
        // number the server sends.
        Host.until("the order details", () -> text(trip, R.id.mTitleTv).matches("去接乘客（.+）"));
        return trip;
    }

    /** The order pushed pops up; the driver takes it: the screen the order's kind opens. */
    private static <T extends Activity> T grab(MainActivity main, String push, Class<T> screen) {
        View popup = main.findViewById(R.id.include_rl);
        // jpush idles the main looper, but the pop-up shows only after further work, hence the
        // wait that follows.
        jpush(push);
        Host.until("the order pop-up", () -> popup.getVisibility() == View.VISIBLE);
        // The grab button sends the grab; Host.next then takes whichever screen of the asked type
        // was started.
        popup.findViewById(R.id.ll_grab).performClick();
        return Host.next(screen);
    }


    private static String text(View in, int id) {
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /**
     * This overload reads from the activity's own view tree, which saves calling
     * getWindow().getDecorView() at every call.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static String lastToast() {
        // It returns null while no toast has been shown, so callers compare with the expected text
        // on the left.
        CharSequence t = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** What a tag logged, all lines joined. */
    private static String logged(String tag) {
        StringBuilder all = new StringBuilder();
        // ShadowLog keeps entries per tag. Joining them by line lets callers test with contains
        // across every message logged.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) all.append(item.msg).append('\n');
        return all.toString();
    }

    /** What the speech engine was given. */
    private static String spoken() {
        return logged("SpeechSynthesizer");
    }

    /** The number the dialer was last opened with. */
    private static String dialed() {
        Intent i;
        String number = null;
        // The loop drains the whole queue of started activities and keeps the data of the last
        // ACTION_DIAL; it returns null if none was started.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (Intent.ACTION_DIAL.equals(i.getAction())) number = i.getDataString();
        }
        return number;
    }

    private static List<String> rows(String sql) {
        List<String> rows = new ArrayList<>();
        // The helper opens the same database file the app uses, so rows the app wrote are visible;
        // the cursor is closed by try-with-resources.
        try (Cursor c = new DatabaseHelper(RuntimeEnvironment.getApplication()).getReadableDatabase().rawQuery(sql, null)) {
            while (c.moveToNext()) rows.add(c.getString(0));
        }
        return rows;
    }

    private static List<String> storedOrders() {
        // The ids are sorted so that the comparison with an expected list doesn't depend on the
        // order of insertion.
        return rows("select order_id from neworder order by order_id");
    }

    private static <T extends View> List<T> views(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        // The search is depth-first with the root checked first, so the results come in layout
        // order.
        if (type.isInstance(root)) found.add(type.cast(root));
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) found.addAll(views(((ViewGroup) root).getChildAt(i), type));
        }
        return found;
    }

    /** The home page's list of booked orders (a header of its message list). */
    private static ListView bookedList(MainActivity main) {
        // Only lists with headers are searched; each header is rebuilt through getView, and the
        // ListViews inside it are checked for the booked-order adapter.
        for (ListView list : views(main.getWindow().getDecorView(), ListView.class)) {
            if (!(list.getAdapter() instanceof HeaderViewListAdapter)) continue;
            for (int i = 0; i < list.getHeaderViewsCount(); i++) {
                for (ListView inner : views(list.getAdapter().getView(i, null, list), ListView.class)) {
                    if (inner.getAdapter() instanceof YYOrederAdapter) return inner;
                }
            }
        }
        throw new AssertionError("no booked-order list");
    }

    /** The status the "me" page's order history shows for an order, or null when it is not listed. */
    private static String historyStatus(MainActivity main, String orderId) {
        for (XListView list : views(main.getWindow().getDecorView(), XListView.class)) {
            // The history list may or may not wrap its adapter in headers, so the OrderAdapter is
            // looked for in both forms.
            Adapter a = list.getAdapter() instanceof HeaderViewListAdapter
                    ? ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() : list.getAdapter();
            if (!(a instanceof OrderAdapter)) continue;
            for (int i = 0; i < a.getCount(); i++) {
                if (((Order) a.getItem(i)).getId().equals(orderId)) return text(a.getView(i, null, list), R.id.tv_finish);
            }
        }
        return null;
    }

    /** The device's microphone fills the file the recorder was pointed at. */
    private static void microphoneRecords(HelpActivity helping) throws Exception {
        // recorder is a private field of HelpActivity, so reflection reads the MediaRecorder the
        // screen created.
        java.lang.reflect.Field field = HelpActivity.class.getDeclaredField("recorder");
        field.setAccessible(true);
        ShadowMediaRecorder recorder = shadowOf((android.media.MediaRecorder) field.get(helping));
        assertNotNull(recorder.getOutputPath());
        // A short non-empty file at the recorder's output path gives the upload something to send.
        Files.write(Paths.get(recorder.getOutputPath()), new byte[]{'#', '!', 'A', 'M', 'R', '\n'});
    }

    /** A record of the backend's seed data (stubs/backend/data.json). */
    private static JSONObject seeded(String table, String id) throws Exception {
        // The path is relative to the working directory of the test run, and the whole file is
        // read for each lookup.
        JSONArray rows = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/backend/data.json")), UTF_8))
                .getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) if (rows.getJSONObject(i).getString("id").equals(id)) return rows.getJSONObject(i);
        throw new AssertionError("no " + table + " " + id);
    }

    /** The new-order message the backend pushes for one of its orders (types 2, 7, 8, 9). */
    private static String orderPush(String type, String orderId) throws Exception {
        // Every record is looked up by its "id" string; an unknown id fails the test in seeded().
        JSONObject o = seeded("orders", orderId);
        JSONObject m = new JSONObject().put("type", type);
        for (String k : new String[]{"id", "start_addr", "end_addr", "start_lonlat", "end_lonlat", "number", "saymore",
                "yytime", "others", "chartered_bus", "thank_tip", "pushtime", "sestart", "o_type"}) {
            // optString gives "" for a field an order lacks, so the push always carries every key
            // the app reads.
            m.put(k, o.optString(k));
        }
        // The fixed fields mark a plain broadcast order (not sent to one driver, is_send "0") with
        // no voice note, and send_time is the current time.
        return m.put("h_id", "0").put("is_send", "0").put("is_girl", "0").put("alldistance", o.optString("alldistance"))
                .put("voice", "").put("voicetime", "").put("send_time", String.valueOf(System.currentTimeMillis()))
                .toString();
    }

    /** JPush hands a custom message to the app's receiver as this broadcast. */
    private static void jpush(String message) {
        Host.jpush(message);
        // Idling runs the work that the broadcast posted to the main thread before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Getui starts the app's intent service with the pass-through message as its "payload". */
    private static void getui(String message) {
        // The message goes in as UTF-8 bytes under "payload", the form a pass-through message
        // takes.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IntentService.class)
                .putExtra("payload", message.getBytes(UTF_8));
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as a first start
        // would.
        Robolectric.buildService(IntentService.class, intent).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the MQTT service as the app does, then publishes on the broker to the topic it subscribed to. The
     * device has an id of its own, so its topic is not another device's on the shared broker.
     */
    private static void mqtt(String message) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A random hex id makes PublicUtil.getDeviceId, and with it the topic, unique to this run.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, Long.toHexString(System.nanoTime()));
        Robolectric.buildService(MqttService.class, new Intent(app, MqttService.class).setAction("MqttService.START"))
                .create().startCommand(0, 1);
        // Publishing before the subscription is made would lose the message, so the test waits for
        // the service to log its connection.
        Host.until("the MQTT subscription", () -> logged("MqttService").contains("连接成功"));
        MqttClient broker = new MqttClient("tcp://push.cabco.example:1883", "order-jobs-test", null);
        broker.connect(new MqttConnectOptions());
        MqttMessage m = new MqttMessage();
        m.setPayload(message.getBytes(UTF_8));
        // The topic is built from the same device id the service uses, so only this run's service
        // receives the order.
        broker.getTopic("$ljtaxi.com/driver/" + PublicUtil.getDeviceId(app)).publish(m);
        broker.disconnect();
    }

    /** A Taikang screen for one of the backend's orders, as the home page's Taikang list would open it. */
    private static Intent taikang(Class<? extends Activity> screen, String orderId) throws Exception {
        JSONObject o = seeded("orders", orderId);
        // Each coordinate string is split on its comma, and the two parts are passed in the order
        // they are stored.
        String[] from = o.getString("start_lonlat").split(","), to = o.getString("end_lonlat").split(",");
        // The constructor takes its values by position; "" and "0" fill fields the seed file does
        // not provide.
        TaikangOrder order = new TaikangOrder(orderId, o.getString("time"), o.getString("phone"), o.getString("start_addr"),
                o.getString("end_addr"), "", o.optString("amount"), o.getString("status"), o.getString("yy_status"),
                o.getString("number"), o.getString("saymore"), o.getString("thank_tip"), o.getString("yytime"),
                o.getString("p_status"), from[0], from[1], to[0], to[1], o.getString("chartered_bus"), o.getString("others"),
                o.getString("o_type"), "0", "0", "0", o.getString("serverfee"), false, "", o.getString("number"), "");
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("order", order);
    }

    /** A form post to the backend as another driver's app makes it. */
    private static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example/xxxs/index.php/sectiondr_v_1/" + path).openConnection();
        // setDoOutput makes the request a POST whose body is the form written below.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(UTF_8));
        }
        // A reply with an error status makes getInputStream throw, which fails the calling test.
        return new JSONObject(new String(c.getInputStream().readAllBytes(), UTF_8));
    }

    /** A request with the logged-in driver's credentials, as the app sends it. */
    private static JSONObject asDriver(String path, String form) {
        try {
            // The form is appended as is, so it must be empty or begin with "&", for example
            // "&id=5001".
            return post(path, "sed_id=" + Host.prefs("user").getString("id", "") + "&token=" + Host.prefs("user").getString("token", "") + form);
        } catch (Exception e) {
            // Checked exceptions are wrapped so that the lambdas passed to Host.until can call
            // this method.
            throw new AssertionError(e);
        }
    }

    /** Another driver's app logs in, goes online and takes the order. */
    private static void anotherDriverGrabs(String phone, String password, String orderId) throws Exception {
        // The login reply's data holds the second driver's id and token, which every later post
        // sends as sed_id and token.
        JSONObject d = post("index/login", "phone=" + phone + "&pwd=" + password).getJSONObject("data");
        String auth = "sed_id=" + d.getString("id") + "&token=" + d.getString("token");
        // workst=0 puts the second driver online, so that its grab can be accepted.
        post("user/statusInfo", auth + "&msg=work&workst=0");
        // order/rob answers "1" in data when the grab succeeds, and the test requires that before
        // the loss is pushed.
        assertEquals("1", post("order/rob", auth + "&id=" + orderId + "&lonlat=113.66,34.75&address=x").getString("data"));
    }
}
