package com.belrerex.driver.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.ExpressBusInfoTaikangActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.MeterInfoActivity;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.json.JSONException;

/**
 * Wraps the driver app's fare requests. The context and activity fields must be set before any
 * request method is called. The activity's runtime type decides which screen receives the result;
 * for any other activity type a successful response is dropped.
 */
public class RequestBusiness {

    /**
     * Used to read the "user" preferences and to build intents.
     */
    private Context context;
    /**
     * Launches the meter screen and is checked with instanceof to pick a result branch.
     */
    private Activity activity;

    /**
     * Ends the meter for an order. An order of car type 32 or a null order opens the meter screen
     * locally with request code 11111. Any other order is priced by the server, and the meter
     * screen opens with request code 1057, so onActivityResult can tell the two paths apart.
     */
    public void requestMeterEnd(final String meter, final Order order) {
        // Orders without server-side pricing go straight to the meter screen
        if (order == null || order.getCarTypes() == 32) {
            Intent intent = new Intent(context, MeterActivity.class);
            intent.putExtra("order", order);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            // The early return guarantees that order is non-null below, where order.getId() is
            // called.
            activity.startActivityForResult(intent, 11111);
            // The dialog is a static field on ExpressBusInfoActivity. It is dismissed only while
            // showing.
            if (ExpressBusInfoActivity.dialog.isShowing()) {
                ExpressBusInfoActivity.dialog.dismiss();
            }
            return;
        }
        SharedPreferences preferences = context
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = preferences.getString("phone", "");
        String pwd = preferences.getString("password", "");
        // Builds the Basic credential as "phone:password". For example, "a:b" encodes to "YTpi".
        String content = name + ":" + pwd;
        // NO_WRAP keeps the value on one line. Android's default Base64 flags add a line break,
        // which would corrupt the header.
        final String auth = Base64.encodeToString(content.getBytes(),
                Base64.NO_WRAP);
        final String url = "https://backend.example/xxxs/index.php/sectiondr_v_1/Money/compute";
        // Both timeouts are 20000 ms, or 20 s. "end" is sent as "1" on this call.
        OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + auth)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("meter", meter)
                .addParams("or_id", order.getId())
                .addParams("end", "1")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure, nothing else changes: no screen is opened and no
                        // dialog is dismissed.
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            // Only ret "200" is acted on. Any other ret value is ignored silently.
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                // All six fee fields are read before any intent is built. A
                                // missing key throws JSONException, so no screen opens with
                                // partial data.
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                                String lmileage = JsonUtil.throughNameGetValueThrows(context, data, "lmileage");
                                String lengthCosts = JsonUtil.throughNameGetValueThrows(context, data, "lengthCosts");
                                String time = JsonUtil.throughNameGetValueThrows(context, data, "time");
                                String tmoney = JsonUtil.throughNameGetValueThrows(context, data, "tmoney");
                                // Both branches build the same extras. Only the
                                // ExpressBusInfoActivity branch dismisses the dialog.
                                if (activity instanceof ExpressBusInfoActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    // The fee values travel as strings, exactly as the server
                                    // returned them.
                                    activity.startActivityForResult(intent, 1057);
                                    if (ExpressBusInfoActivity.dialog.isShowing()) {
                                        ExpressBusInfoActivity.dialog.dismiss();
                                    }
                                } else if (activity instanceof DrivingActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivityForResult(intent, 1057);
                                }
                            }
                        } catch (JSONException e) {
                            // A malformed response or a missing key ends here with a short toast.
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * Same flow as requestMeterEnd, but for a TaikangOrder. It posts to computenew and has no
     * local-meter shortcut, so order must be non-null.
     */
    public void requestMeterEndTK(final String meter, final TaikangOrder order) {
        SharedPreferences preferences = context
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = preferences.getString("phone", "");
        String pwd = preferences.getString("password", "");
        String content = name + ":" + pwd;
        final String auth = Base64.encodeToString(content.getBytes(),
                Base64.NO_WRAP);
        final String url = "https://backend.example/xxxs/index.php/sectiondr_v_1/Money/computenew";
        OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + auth)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("meter", meter)
                .addParams("or_id", order.getId())
                .addParams("end", "1")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                                String lmileage = JsonUtil.throughNameGetValueThrows(context, data, "lmileage");
                                String lengthCosts = JsonUtil.throughNameGetValueThrows(context, data, "lengthCosts");
                                String time = JsonUtil.throughNameGetValueThrows(context, data, "time");
                                String tmoney = JsonUtil.throughNameGetValueThrows(context, data, "tmoney");
                                // Here the first branch is chosen by
                                // ExpressBusInfoTaikangActivity. The dialog dismissed inside it is
                                // still ExpressBusInfoActivity's static dialog.
                                if (activity instanceof ExpressBusInfoTaikangActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    // Uses request code 1057, the same as the server-priced path
                                    // in requestMeterEnd.
                                    activity.startActivityForResult(intent, 1057);
                                    if (ExpressBusInfoActivity.dialog.isShowing()) {
                                        ExpressBusInfoActivity.dialog.dismiss();
                                    }
                                } else if (activity instanceof DrivingActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivityForResult(intent, 1057);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * Same as requestMeterEndTK, but it takes an Order. Only order.getId() is read from it before
     * the request, and order must be non-null.
     */
    public void requestMeterEndTaikang(final String meter, final Order order) {
        SharedPreferences preferences = context
                .getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = preferences.getString("phone", "");
        String pwd = preferences.getString("password", "");
        String content = name + ":" + pwd;
        final String auth = Base64.encodeToString(content.getBytes(),
                Base64.NO_WRAP);
        // Uses the same computenew endpoint as requestMeterEndTK.
        final String url = "https://backend.example/xxxs/index.php/sectiondr_v_1/Money/computenew";
        OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + auth)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("meter", meter)
                .addParams("or_id", order.getId())
                .addParams("end", "1")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                                String lmileage = JsonUtil.throughNameGetValueThrows(context, data, "lmileage");
                                String lengthCosts = JsonUtil.throughNameGetValueThrows(context, data, "lengthCosts");
                                String time = JsonUtil.throughNameGetValueThrows(context, data, "time");
                                String tmoney = JsonUtil.throughNameGetValueThrows(context, data, "tmoney");
                                // The activity check matches requestMeterEndTK, so callers in
                                // either activity get the same screen and request code.
                                if (activity instanceof ExpressBusInfoTaikangActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivityForResult(intent, 1057);
                                    if (ExpressBusInfoActivity.dialog.isShowing()) {
                                        ExpressBusInfoActivity.dialog.dismiss();
                                    }
                                } else if (activity instanceof DrivingActivity) {
                                    Intent intent = new Intent(context, MeterActivity.class);
                                    intent.putExtra("money", money);
                                    intent.putExtra("start_price", startPrice);
                                    intent.putExtra("lmileage", lmileage);
                                    intent.putExtra("lengthCosts", lengthCosts);
                                    intent.putExtra("time", time);
                                    intent.putExtra("tmoney", tmoney);
                                    intent.putExtra("order", order);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    activity.startActivityForResult(intent, 1057);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * Fetches the fee rules for an order from fee_rule and shows them on the given
     * MeterInfoActivity. No meter value is sent. The context field must still be set, because it
     * supplies the preferences.
     */
    public void requestMeterInfo(final MeterInfoActivity meterInfoActivity, Order order) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = preferences.getString("phone", "");
        String pwd = preferences.getString("password", "");
        String content = name + ":" + pwd;
        final String auth = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        final String url = "https://backend.example/xxxs/index.php/sectiondr_v_1/Money/fee_rule";
        OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + auth).addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", "")).addParams("or_id", order.getId()).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                // Goes through the enclosing instance, because the anonymous callback has no
                // toastHint of its own.
                RequestBusiness.this.toastHint();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    // A ret other than "200" leaves the screen unchanged.
                    if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                        String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                        String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                        String timeRate = JsonUtil.throughNameGetValueThrows(context, data, "time_rate");
                        String rate = JsonUtil.throughNameGetValueThrows(context, data, "rate");
                        String longFeeRate = JsonUtil.throughNameGetValueThrows(context, data, "long_fee_rate");
                        String longFee = JsonUtil.throughNameGetValueThrows(context, data, "long_fee");
                        // The argument order is start price, time rate, rate, long-fee rate, long
                        // fee. It must match setText's parameter order, because every argument is
                        // a String and a swap would not be caught at compile time.
                        meterInfoActivity.setText(startPrice, timeRate, rate, longFeeRate, longFee);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtils.showShort("服务器异常");
                }
            }
        });
    }

    /**
     * Pushes the current meter reading to computenew and shows the running fare on the calling
     * activity. Unlike the end requests, it sends no "end" parameter and opens no new screen.
     */
    public void requestMeterTaikang(String meter, String orderId) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String name = preferences.getString("phone", "");
        String pwd = preferences.getString("password", "");
        String content = name + ":" + pwd;
        final String auth = Base64.encodeToString(content.getBytes(), Base64.NO_WRAP);
        final String url = "https://backend.example/xxxs/index.php/sectiondr_v_1/Money/computenew";
        // Takes the order id as a plain string, so it needs no Order object.
        OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + auth).addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", "")).addParams("meter", meter).addParams("or_id", orderId).build().connTimeOut(20000).readTimeOut(20000).execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                RequestBusiness.this.toastHint();
            }

            @Override
            public void onResponse(String response, int i) {
                try {
                    if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                        String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                        String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                        // Split the amount into its integer part and its "."-prefixed decimal part
                        String[] split = money.split("\\.");
                        String moneyInteger = split[0];
                        // The leading dot is put back so the decimal part can be shown as its own
                        // text, for example ".50".
                        String moneyDecimal = "." + split[1];
                        String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                        String startMileage = JsonUtil.throughNameGetValueThrows(context, data, "start_mileage");
                        String lmileage = JsonUtil.throughNameGetValueThrows(context, data, "lmileage");
                        String lengthCosts = JsonUtil.throughNameGetValueThrows(context, data, "lengthCosts");
                        String time = JsonUtil.throughNameGetValueThrows(context, data, "time");
                        String tmoney = JsonUtil.throughNameGetValueThrows(context, data, "tmoney");
                        // setMetet receives the start mileage before the start price. Keep this
                        // order when changing either activity's signature.
                        if (RequestBusiness.this.activity instanceof ExpressBusInfoActivity) {
                            ((ExpressBusInfoActivity) RequestBusiness.this.activity).setMetet(moneyInteger, moneyDecimal, startMileage, startPrice, lmileage, lengthCosts, time, tmoney);
                            ((ExpressBusInfoActivity) RequestBusiness.this.activity).refreshOrder();
                        } else if (RequestBusiness.this.activity instanceof DrivingActivity) {
                            ((DrivingActivity) RequestBusiness.this.activity).setMetet(moneyInteger, moneyDecimal, startMileage, startPrice, lmileage, lengthCosts, time, tmoney);
                            ((DrivingActivity) RequestBusiness.this.activity).refreshOrder();
                        }
                    }
                } catch (JSONException e) {
                    // Parse failures show a short toast and leave the displayed meter as it was.
                    e.printStackTrace();
                    ToastUtils.showShort("服务器异常");
                }
            }
        });
    }
}
