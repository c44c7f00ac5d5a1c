package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Intercity carpool, minibus, express pool and face-to-face carpool (issue 20). */
@RunWith(RobolectricTestRunner.class)
public class LineJobsTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.restart();
    }

    /** A custom message as the JPush SDK hands it to the app's receiver. */
    private static void push(String message) {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).addCategory("com.belrerex.driver")
                .setPackage("com.belrerex.driver").putExtra(JPushInterface.EXTRA_MESSAGE, message);
        RuntimeEnvironment.getApplication().sendBroadcast(i);
    }

    /** The row the list shows for item i of its data, as laid out on screen. */
    private static View row(ListView list, int i) {
        Host.until("row " + i + " on screen", () -> list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition()) != null);
        return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
    }

    /** The view of the home screen's page that this fragment shows. */
    private static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return f.getView();
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void carpool_pushedLineOrder_arriveAboardCashFinish() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        push("{\"type\":\"2\",\"id\":\"5005\",\"start_addr\":\"东城汽车站\",\"end_addr\":\"新区高铁站\","
                + "\"start_lonlat\":\"113.6600,34.7530\",\"end_lonlat\":\"113.7300,34.7200\",\"number\":\"2\",\"saymore\":\"\","
                + "\"yytime\":\"\",\"others\":\"0\",\"chartered_bus\":\"0\",\"h_id\":\"0\",\"is_send\":\"0\",\"is_girl\":\"0\","
                + "\"pushtime\":\"09:00\",\"pushtimea\":\"9点\",\"sestart\":\"东城汽车站\",\"o_type\":\"2\",\"num\":\"0\",\"msg\":\"\"}");
        View popup = main.findViewById(R.id.include_rl);
        Host.until("the order pop-up", () -> text(popup, R.id.tv_number).equals("拼车人数2人"));
        assertEquals(View.VISIBLE, popup.getVisibility());
        main.findViewById(R.id.ll_grab).performClick();

        CarPoolingInfShowoActivity show = Host.next(CarPoolingInfShowoActivity.class);
        ListView list = show.findViewById(R.id.listview_order);
        View order = row(list, 0);
        assertEquals("预约人数:2", text(order, R.id.tv_person_no));
        order.findViewById(R.id.btn_arrive).performClick();
        Host.until("arrival told", () -> "已通知乘客您已到达上车点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Button already = order.findViewById(R.id.btn_already);
        assertEquals("已上车", already.getText().toString());
        already.performClick();
        Host.until("the passenger aboard", () -> already.getText().toString().equals("结单收款"));

        already.performClick();
        Dialog collect = ShadowDialog.getLatestDialog();
        collect.findViewById(R.id.btn_off).performClick();
        Host.until("cash taken", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("已确认收取现金30.00元"));
        Host.until("the list reloaded", () -> list.getCount() == 1 && row(list, 0).findViewById(R.id.btn_already) != null);
        row(list, 0).findViewById(R.id.btn_already).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_line).performClick();
        Host.until("the trip finished", () -> "行程已结束".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Host.until("the finished order off the list", () -> list.getCount() == 0);
    }

    @Test
    public void carpool_history_opensOneOrder() {
        MainActivity main = Journeys.loggedIn("13800000003", "888888");
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_second);
        ListView history = page(main, DriverInfoFragment.class).findViewById(R.id.listView);
        View order = row(history, 0);
        assertEquals("城外快车", text(order, R.id.tv_order_type));
        order.performClick();
        CarPoolingInfoActivity info = Host.next(CarPoolingInfoActivity.class);
        Host.until("the order's details", () -> text(info, R.id.tv_money).equals("30.00元"));
        assertEquals("东城汽车站", text(info, R.id.tv_start_place));
    }

    @Test
    public void minibus_fromHistory_arriveAboardDestination() {
        MainActivity main = Journeys.loggedIn("13800000004", "666666");
        ListView history = page(main, DriverInfoFragment.class).findViewById(R.id.listView);
        View booked = row(history, 0);
        assertEquals("发车时间:11:00", text(booked, R.id.tv_time));
        assertEquals("客运出租", text(booked, R.id.tv_order_type));
        booked.performClick();

        MinibusActivity bus = Host.next(MinibusActivity.class);
        ListView list = bus.findViewById(R.id.listview_order);
        View order = row(list, 0);
        assertEquals("预约人数：1    座位：3号座", text(order, R.id.tv_person_no));
        order.findViewById(R.id.btn_arrive).performClick();
        Host.until("arrival told", () -> "已通知乘客您已到达上车点".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("确认乘客上车", text(order, R.id.btn_already));
        order.findViewById(R.id.btn_already).performClick();
        Host.until("the passenger aboard", () -> list.getCount() == 1 && text(row(list, 0), R.id.btn_already).equals("确认到达目的地"));
        row(list, 0).findViewById(R.id.btn_already).performClick();
        Host.until("the passenger delivered", () -> "乘客已送达".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        Host.until("the finished order off the list", () -> list.getCount() == 0);
    }
}
