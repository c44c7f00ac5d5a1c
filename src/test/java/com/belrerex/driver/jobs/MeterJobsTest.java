package com.belrerex.driver.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.jpush.MyReceiver;
import com.belrerex.driver.testsupport.Backend;
import com.belrerex.driver.testsupport.Host;
import com.belrerex.driver.testsupport.Journeys;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Taximeter, fare and settlement (issue 19). */
@RunWith(RobolectricTestRunner.class)
public class MeterJobsTest {

    @Before
    public void backend() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        Backend.restart();
    }

    /** A JPush custom message, delivered as the SDK does: a broadcast to the app's receiver. */
    private static void push(String json) {
        Intent i = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, json);
        new MyReceiver().onReceive(RuntimeEnvironment.getApplication(), i);
    }

    /** Driver 1001 goes online, gets express order 5001 pushed and grabs it. */
    private static ExpressBusInfoActivity grabbedExpressOrder() {
        MainActivity main = Journeys.loggedIn("13800000001", "123456");
        main.findViewById(R.id.rl_circle).performClick();
        TextView circle = main.findViewById(R.id.tv_circle);
        Host.until("online", () -> circle.getText().toString().equals("听单中"));
        push("{\"type\":\"7\",\"id\":\"5001\",\"start_addr\":\"人民广场\",\"end_addr\":\"东城火车站\",\"thank_tip\":\"0\","
                + "\"start_lonlat\":\"113.6650,34.7570\",\"end_lonlat\":\"113.6800,34.7460\",\"number\":\"1\",\"yytime\":\"\","
                + "\"others\":\"0\",\"chartered_bus\":\"0\",\"saymore\":\"有行李\",\"h_id\":\"\",\"is_send\":\"0\",\"is_girl\":\"0\","
                + "\"alldistance\":\"2.4\",\"voice\":\"\",\"voicetime\":\"\",\"send_time\":\"\"}");
        View popup = main.findViewById(R.id.include_rl);
        Host.until("the order popup", () -> popup.getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_grab).performClick();
        return Host.next(ExpressBusInfoActivity.class);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void at(double lat, double lng) {
        System.setProperty("location.lat", String.valueOf(lat));
        System.setProperty("location.lng", String.valueOf(lng));
    }

    @Test
    public void metering_expressTrip() {
        at(34.7570, 113.6650);
        ExpressBusInfoActivity trip = grabbedExpressOrder();
        Button already = trip.findViewById(R.id.btn_already);
        Host.until("the pick-up button", () -> already.getText().toString().equals("乘客已上车(开始计价)"));
        already.performClick();
        Host.until("the first meter reading", () -> trip.findViewById(R.id.tv_all_money1) != null
                && !text(trip, R.id.tv_start_money).isEmpty());
        System.out.println("METER1 " + text(trip, R.id.tv_all_money1) + text(trip, R.id.tv_all_money2) + " " + text(trip, R.id.tv_distance) + " " + text(trip, R.id.tv_all_time));
        at(34.8020, 113.6650);
        Host.until("the meter to move", () -> !text(trip, R.id.tv_distance).equals("（0.00公里）"));
        System.out.println("METER2 " + text(trip, R.id.tv_all_money1) + text(trip, R.id.tv_all_money2) + " " + text(trip, R.id.tv_distance) + " " + text(trip, R.id.tv_all_time));
        already.performClick();
        MeterActivity meter = Host.next(MeterActivity.class);
        System.out.println("METER3 " + text(meter, R.id.tv_all_money) + " " + text(meter, R.id.tv_distance) + " " + text(meter, R.id.tv_distance_money)+ " " + text(meter, R.id.tv_time) + " " + text(meter, R.id.tv_start_money));
    }
}
