package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import cn.pedant.SweetAlert.SweetAlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.RechargeActivity;
import com.belrerex.driver.activity.SpecialPoolingCarActivity;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.Balance;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.SpecialPoolingCarListBean;
import com.belrerex.driver.entity.SpecialPoolingCarStatusActivity;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Issues the driver's HTTP requests for balance, finishing and charging orders, and pooled express
 * orders. Every call posts sed_id and token from the "user" preferences, and every call treats ret
 * "200" as success. The context field must be set before any request.
 */
public class RequestBusiness {
    private DatabaseHelper dataBase;
    private SQLiteDatabase db;
    RunnableM runnableM = new RunnableM();
    private Context context;
    private Activity activity;

    /**
     * @param activity this is Activity
     */
    public void requestSpecialCarBalanceInfo(final Activity activity) {
        // Nothing is requested while context is null; the method then returns without any
        // feedback.
        if (context != null) {
            final Dialog mLoadDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            mLoadDialog.show();
            // id and token are read from the "user" preferences. A missing entry is sent as an
            // empty string.
            final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            OkHttpUtils
                    .post()
                    .url("https://api.example/xxxs/index.php/Sectiondr_v_1/contribution/balanceinfo")
                    .addParams("sed_id", sharedPreferences.getString("id", ""))
                    .addParams("token", sharedPreferences.getString("token", ""))
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                        }

                        @Override
                        public void onResponse(final String response, int id) {
                            try {
                                // A JSONException while reading fields ends in the catch below,
                                // which only logs it. No message is shown on this path.
                                String status = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (status.equals("200")) {
                                    JSONObject data = new JSONObject(response).optJSONObject("data");
                                    if (data != null) {
                                        Gson gson = new Gson();
                                        Balance balanceInfoBean = gson.fromJson(response, Balance.class);
                                        if (balanceInfoBean.getData() != null) {
                                            if (balanceInfoBean.getData().getBalance() != null) {
                                                String balance = balanceInfoBean.getData().getBalance();
                                                String name = balanceInfoBean.getData().getName();
                                                String payname = balanceInfoBean.getData().getPayname();
                                                List<Integer> list = balanceInfoBean.getData().getMoney();
                                                ArrayList<String> arrayList = new ArrayList<>();
                                                arrayList.clear();
                                                // The amounts become strings because the bundle
                                                // carries them as a string list: [50, 100] becomes
                                                // ["50", "100"].
                                                for (int i = 0; i < list.size(); i++) {
                                                    arrayList.add(list.get(i) + "");
                                                }
                                                if (activity != null) {
                                                    Intent intent = new Intent(activity, RechargeActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("balance", balance);
                                                    bundle.putString("name", name);
                                                    bundle.putString("payName", payname);
                                                    bundle.putStringArrayList("moneyList", arrayList);
                                                    intent.putExtras(bundle);
                                                    activity.startActivity(intent);
                                                }
                                            }
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                // The dialog is dismissed only while the activity is alive,
                                // because dismissing a dialog whose window is already gone throws.
                                if (activity != null && !activity.isFinishing()) {
                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismiss();
                                    }
                                }
                            }
                        }

                    });
        }
    }

    /**
     * @param meterActivity this is MeterActivity
     * @param orderId       this id is orderId
     * @param money         this money meter
     */
    public void requestSpecialCarPoolFinishOrder(final MeterActivity meterActivity, final String orderId, String money) {
        if (context != null) {
            final Dialog mLoadDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            mLoadDialog.show();
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String base64 = sp.getString("phone", "") + ":" + sp.getString("password", "");
            // The Basic credentials are "phone:password" in Base64. NO_WRAP keeps a line break out
            // of the header value. For phone "a" and password "b", "a:b" encodes to "YTpi".
            String authorization = Base64.encodeToString(base64.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://api.example/xxxs/index.php/sectiondr_v_1/order/finish")
                    .addHeader("Authorization", "Basic " + authorization)
                    .addParams("sed_id", sp.getString("id", ""))
                    .addParams("token", sp.getString("token", ""))
                    .addParams("id", orderId)
                    .addParams("amount", money)
                    .addParams("lat_lon", MainActivity.instance.lat + "," + MainActivity.instance.lon)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    // The order counts as finished only when ret is "200" and data
                                    // is the string "1". Otherwise nothing happens beyond closing
                                    // the dialog. Event 1 is posted here; event 2 follows a
                                    // charge.
                                    if (data.equals("1")) {
                                        EventBus.getDefault().post(new SpecialPoolingCarStatusActivity(1));
                                        requestOrder(orderId);
                                        meterActivity.finish();
                                    }
                                }
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (meterActivity != null && !meterActivity.isFinishing()) {
                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismiss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            // The error path dismisses the dialog itself, since onResponse and its
                            // finally block do not run on failure.
                            if (meterActivity != null && !meterActivity.isFinishing()) {
                                if (mLoadDialog != null) {
                                    mLoadDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * @param money    this money meter
     * @param orderId  this id is order
     * @param activity the activity
     */
    public void requestSpecialExpressBusCharge(final Activity activity, final String orderId, final String money) {
        if (context != null) {
            final Dialog mLoadDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            mLoadDialog.show();
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String base64 = sp.getString("phone", "") + ":" + sp.getString("password", "");
            // This uses the same credential encoding as the finish request.
            String authorization = Base64.encodeToString(base64.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://api.example/xxxs/index.php/sectiondr_v_1/order/zhuanMoney")
                    .addHeader("Authorization", "Basic " + authorization)
                    .addParams("sed_id", sp.getString("id", ""))
                    .addParams("token", sp.getString("token", ""))
                    .addParams("money", money)
                    .addParams("id", orderId)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    // On success every neworder row with order_id above 0 is
                                    // deleted before the screens close. The helper and the
                                    // database stay in the dataBase and db fields after the
                                    // callback returns.
                                    dataBase = new DatabaseHelper(activity);
                                    db = dataBase.getReadableDatabase();
                                    db.execSQL("delete from neworder where order_id > 0");
                                    ((MeterActivity) RequestBusiness.this.activity).Finish();
                                    //关闭快车信息
                                    AppManager.getAppManager().finishActivity(ExpressBusInfoActivity.class);
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                    requestOrder(orderId);
                                    // Event 2 is posted only after the rows are deleted, the
                                    // screens are closed and the order is requested.
                                    EventBus.getDefault().post(new SpecialPoolingCarStatusActivity(2));
                                } else {
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                }
                            } catch (JSONException exception) {
                                exception.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (activity != null && !activity.isFinishing()) {
                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismiss();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            if (RequestBusiness.this.activity != null && !RequestBusiness.this.activity.isFinishing()) {
                                if (mLoadDialog != null) {
                                    mLoadDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    /**
     * @param activity       this is SpecialPoolingCarActivity
     * @param id             this id is orderId
     * @param smartLayout    this smartRefreshLayout
     * @param latitude       this lat
     * @param longitude      this lon
     * @param currentAddress this currentAddress
     */
    public void requestSpecialPoolCarContributionRule(final SpecialPoolingCarActivity activity, final String id,
                                                      SmartRefreshLayout smartLayout, final double latitude, final double longitude,
                                                      final String currentAddress) {
        {   //判断余额
            if (activity != null) {
                final Dialog mLoadDialog = PublicUtil.createLoadingDialog(activity, "数据加载中...");
                mLoadDialog.show();
                // Preferences come from the context field, not the activity parameter. context
                // must therefore be set even though only activity is checked above.
                final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                OkHttpUtils
                        .post()
                        .url("https://api.example/xxxs/index.php/sectiondr_v_1/Contribution/rule")
                        .addParams("sed_id", sharedPreferences.getString("id", ""))
                        .addParams("token", sharedPreferences.getString("token", ""))
                        .build()
                        .connTimeOut(20000)
                        .readTimeOut(20000)
                        .execute(new StringCallback() {
                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                    // Each ret code picks a path. 500 shows the low-balance dialog
                                    // and stops there. 501 and 200 go straight to grabbing. 201
                                    // first shows msg and then grabs. Any other code only closes
                                    // the loading dialog.
                                    if (ret.equals("500")) {
                                        final SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                                        sweetAlertDialog.setTitleText("余额不足");
                                        sweetAlertDialog.setContentText("余额不足，请尽快处理");
                                        sweetAlertDialog.setConfirmText("确定");
                                        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                            @Override
                                            public void onClick(SweetAlertDialog sDialog) {
                                                // Confirming runs the balance query, which opens
                                                // RechargeActivity on success. Cancel only closes
                                                // the dialog.
                                                requestSpecialCarBalanceInfo(activity);
                                                sDialog.dismiss();
                                            }
                                        });
                                        sweetAlertDialog.setCancelText("取消");
                                        sweetAlertDialog.show();
                                    } else if (ret.equals("501")) {
                                        requestSpecialPoolCarExpressRob(activity, id, latitude, longitude, currentAddress);
                                    } else if (ret.equals("201")) {
                                        String balanceHint = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                        if (balanceHint != null && !TextUtils.isEmpty(balanceHint)) {
                                            // With a refresh layout the message goes to a long
                                            // Snackbar anchored to it. Without one it falls back
                                            // to a short toast.
                                            if (smartLayout != null) {
                                                SnackbarUtils.with(smartLayout).setMessage(JsonUtil.throughNameGetValueThrows(context,
                                                        response, "msg")).setDuration(SnackbarUtils.LENGTH_LONG).show();
                                            } else {
                                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                            }
                                        }
                                        requestSpecialPoolCarExpressRob(activity, id, latitude, longitude, currentAddress);

                                    } else if (ret.equals("200")) {
                                        requestSpecialPoolCarExpressRob(activity, id, latitude, longitude, currentAddress);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                } finally {
                                    if (activity != null && !activity.isFinishing()) {
                                        if (mLoadDialog != null) {
                                            mLoadDialog.dismiss();
                                        }
                                    }
                                }
                            }

                            @Override
                            public void onError(Call call, Exception e, int i) {
                                // A network failure of the balance check does not block grabbing.
                                // The rob request is sent anyway, then the error toast appears.
                                requestSpecialPoolCarExpressRob(activity, id, latitude, longitude, currentAddress);
                                toastHint();
                                if (activity != null && !activity.isFinishing()) {
                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismiss();
                                    }
                                }
                            }
                        });
            }
        }
    }

    /**
     * @param orderId         orderId
     * @param poolingActivity this SpecialPoolingCarActivity
     */
    public synchronized void requestSpecialPoolCarDetailInfo(final String orderId, final SpecialPoolingCarActivity poolingActivity) {
        // The lock is held only while the request is built and queued. The callback runs after
        // this method has returned, so responses are not serialized by it. context must be
        // non-null here, because this method has no guard.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String base64 = sp.getString("phone", "") + ":" + sp.getString("password", "");
        String authorization = android.util.Base64.encodeToString(base64.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/order/listMsg")
                .addHeader("Authorization", "Basic " + authorization)
                .addParams("sed_id", sp.getString("id", ""))
                .addParams("token", sp.getString("token", ""))
                .addParams("id", orderId)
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
                        String[] orderDatas;
                        if (response != null) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    // Only the first element of data is used. An empty array makes
                                    // orderDatas[0] throw ArrayIndexOutOfBoundsException, which is
                                    // outside the JSONException catch.
                                    orderDatas = JsonUtil.jsonArrayToStringArray(JsonUtil.throughNameGetValueThrows(context, response, "data"));
                                    // only the first order of the list is opened
                                    String orderData = orderDatas[0];
                                    // Several locals do not match the keys they read: orderStatus
                                    // holds start_addr, orderType holds status, orderTime holds
                                    // yy_status, haimao holds time, hot holds payment, pickup
                                    // holds saymore, orderDistance holds number and orderPayment
                                    // holds thank_tip. Match the Order arguments by key, not by
                                    // variable name.
                                    String orderStatus = JsonUtil.throughNameGetValueThrows(context, orderData, "start_addr");
                                    String orderId = JsonUtil.throughNameGetValueThrows(context, orderData, "id");
                                    String orderAddressEnd = JsonUtil.throughNameGetValueThrows(context, orderData, "end_addr");
                                    String orderCustomerPhone = JsonUtil.throughNameGetValueThrows(context, orderData, "phone");
                                    String orderDistance = JsonUtil.throughNameGetValueThrows(context, orderData, "number");
                                    String orderType = JsonUtil.throughNameGetValueThrows(context, orderData, "status");
                                    String orderAmount = JsonUtil.throughNameGetValueThrows(context, orderData, "amount");
                                    String orderPayment = JsonUtil.throughNameGetValueThrows(context, orderData, "thank_tip");
                                    String orderTime = JsonUtil.throughNameGetValueThrows(context, orderData, "yy_status");
                                    String haimao = JsonUtil.throughNameGetValueThrows(context, orderData, "time");
                                    String yuyue_time = JsonUtil.throughNameGetValueThrows(context, orderData, "stime");
                                    String etime = JsonUtil.throughNameGetValueThrows(context, orderData, "etime");
                                    String others = JsonUtil.throughNameGetValueThrows(context, orderData, "others");
                                    String freight = JsonUtil.throughNameGetValueThrows(context, orderData, "o_type");
                                    String chartered_bus = JsonUtil.throughNameGetValueThrows(context, orderData, "chartered_bus");
                                    String hot = JsonUtil.throughNameGetValueThrows(context, orderData, "payment");
                                    String pickup = JsonUtil.throughNameGetValueThrows(context, orderData, "saymore");
                                    String startPointGeographic = JsonUtil.throughNameGetValueThrows(context, orderData, "start_lonlat");
                                    // start_lonlat is read as "lon,lat": "116.4,39.9" gives
                                    // startLon "116.4" and startLat "39.9". A value with no comma
                                    // makes index 1 throw ArrayIndexOutOfBoundsException, which
                                    // the JSONException catch does not handle.
                                    String startLon = startPointGeographic.split(",")[0];
                                    String startLat = startPointGeographic.split(",")[1];
                                    String endPointGeographic = JsonUtil.throughNameGetValueThrows(context, orderData, "end_lonlat");
                                    // end_lonlat uses the same "lon,lat" order as start_lonlat,
                                    // and a value without a comma escapes the catch in the same
                                    // way.
                                    String endLon = endPointGeographic.split(",")[0];
                                    String endLat = endPointGeographic.split(",")[1];
                                    String alldistance = JsonUtil.throughNameGetValueThrows(context, orderData, "alldistance");
                                    String voiceaddr = JsonUtil.throughNameGetValueThrows(context, orderData, "voiceaddr");
                                    String voiceltime = JsonUtil.throughNameGetValueThrows(context, orderData, "voiceltime");
                                    String pStatus = JsonUtil.throughNameGetValueThrows(context, orderData, "p_status");
                                    String hId = JsonUtil.throughNameGetValueThrows(context, orderData, "h_id");
                                    String yyTime = JsonUtil.throughNameGetValueThrows(context, orderData, "yytime");
                                    String serverFee = JsonUtil.throughNameGetValueThrows(context, orderData, "serverfee");
                                    // alldistance is kept in the default SPUtils store, so each
                                    // order opened here overwrites the previous value.
                                    SPUtils.getInstance().put("alldistance", alldistance);
                                    // The Order constructor is positional, so this argument order
                                    // must follow it exactly. The empty strings and false fill
                                    // positions this response does not supply.
                                    Order order = new Order(orderId, haimao, orderCustomerPhone, orderStatus, orderAddressEnd, hot,
                                            orderAmount, orderType, orderTime, orderDistance, pickup, orderPayment, yyTime, pStatus, startLat, startLon,
                                            endLat, endLon, chartered_bus, others, freight, hId, "", "", serverFee,
                                            false, "", yuyue_time, voiceaddr, voiceltime, etime, "");
                                    order.setCarTypes(32);
                                    Intent intent = new Intent();
                                    intent.setClass(context, ExpressBusInfoActivity.class);
                                    // REORDER_TO_FRONT brings an existing ExpressBusInfoActivity
                                    // forward instead of stacking a second one. In that case the
                                    // new order arrives through onNewIntent.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    intent.putExtra("order", order);
                                    poolingActivity.startActivity(intent);
                                    poolingActivity.finish();
                                } else {
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            }
                        }
                    }

                });
    }

    /**
     * @param poolingActivity this SpecialPoolingCarActivity
     */
    public void requestSpecialPoolCarExpressOrderList(final SpecialPoolingCarActivity poolingActivity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils
                .post()
                .url("https://api.example/xxxs/index.php/Sectiondr_v_1/ExpressPoolin/expressOrderlist")
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200")) {
                                JSONArray data = new JSONObject(response).optJSONArray("data");
                                // A 200 reply with missing or empty data, and any other ret,
                                // clears the list with null. If the data array parses to a null or
                                // empty list, setListData is not called and the current list stays
                                // as it is.
                                if (data != null && data.length() > 0) {
                                    Gson gson = new Gson();
                                    SpecialPoolingCarListBean stringList = gson.fromJson(response, SpecialPoolingCarListBean.class);
                                    List<SpecialPoolingCarListBean.DataBean> list = stringList.getData();
                                    if (list != null && !list.isEmpty()) {
                                        poolingActivity.setListData(list);
                                    }
                                } else {
                                    poolingActivity.setListData(null);
                                }
                            } else {
                                poolingActivity.setListData(null);
                            }
                        } catch (JSONException exception) {
                            exception.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }

                });
    }

    /**
     * @param poolingActivity this SpecialPoolingCarActivity
     * @param id              this id is orderId
     * @param latitude        this lat
     * @param longitude       this lon
     * @param currentAddress  this currentAddress
     */
    public void requestSpecialPoolCarExpressRob(final SpecialPoolingCarActivity poolingActivity, String id, final double latitude,
                                                final double longitude, final String currentAddress) {
        {   //根据条件抢单
            // Without a context no dialog is shown and no grab is sent.
            if (context != null) {
                final Dialog mLoadDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
                mLoadDialog.show();
                final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                OkHttpUtils
                        .post()
                        .url("https://api.example/xxxs/index.php/Sectiondr_v_1/ExpressPoolin/expressRob")
                        .addParams("sed_id", sharedPreferences.getString("id", ""))
                        .addParams("e_orid", id)
                        .addParams("lonlat", longitude + "," + latitude)
                        .addParams("address", currentAddress)
                        .addParams("token", sharedPreferences.getString("token", ""))
                        .build()
                        .connTimeOut(20000)
                        .readTimeOut(20000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                toastHint();
                                if (poolingActivity != null && !poolingActivity.isFinishing()) {
                                    if (mLoadDialog != null) {
                                        mLoadDialog.dismiss();
                                    }
                                }

                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                    if (ret.equals("200")) {
                                        JSONObject jData = new JSONObject(response).optJSONObject("data");
                                        if (jData != null && jData.length() > 0) {
                                            String orderId = jData.optString("id");
                                            String endAddr = jData.optString("end_addr");
                                            // optString never returns null, so this runs only when
                                            // end_addr is missing or empty. In that case the start
                                            // location is requested in addition to the detail.
                                            if (endAddr != null && TextUtils.isEmpty(endAddr)) {
                                                requestStartLocation(orderId);
                                            }
                                            // The detail is requested before this screen finishes.
                                            // Its callback later starts ExpressBusInfoActivity
                                            // from poolingActivity.
                                            requestSpecialPoolCarDetailInfo(orderId, poolingActivity);
                                            poolingActivity.finish();
                                        }
                                    } else if (ret.equals("500")) {
                                        // On ret 500 the order list is reloaded instead of an
                                        // order being opened.
                                        poolingActivity.autoRefreshOrderList();
                                    }
                                    // The msg toast runs for every ret, including success. A reply
                                    // without msg drops into the catch and shows the server-error
                                    // toast instead.
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("服务器异常");
                                } finally {
                                    if (poolingActivity != null && !poolingActivity.isFinishing()) {
                                        if (mLoadDialog != null) {
                                            mLoadDialog.dismiss();
                                        }
                                    }

                                }
                            }
                        });
            }
        }
    }
}
