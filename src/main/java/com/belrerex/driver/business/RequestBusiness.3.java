package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.belrerex.driver.activity.FreeRideOutCityActivty;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.RechargeActivity;
import com.belrerex.driver.entity.Balance;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.entity.MessageFrozen;
import com.belrerex.driver.entity.MoneyChangeBean;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.fragment.FreeRideFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {
    Handler handler = new Handler();
    private Context context;
    private Activity activity;
    /**
     * 拼车--获取订单列表
     *
     * @param originLon
     * @param originLat
     * @param isIntercity
     * @param inCityFreeRideView
     */
    public void requeStrimOrder(double originLon, double originLat, String isIntercity, final FreeRideOutCityActivty inCityFreeRideView) {
        SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);

        OkHttpUtils
                .post()
                .url("https://rides.example/xxxs/index.php/sectiondr_v_1/order/rim_order")
                .addParams("origin_lon", String.valueOf(originLon))
                .addParams("origin_lat", String.valueOf(originLat))
                .addParams("is_intercity", isIntercity)
                .addParams("token", preferences.getString("token", ""))
                .addParams("sed_id", preferences.getString("id", ""))
                .build()
                .connTimeOut(20000L)
                .readTimeOut(20 * 1000L)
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
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String[] jsonArrU = JsonUtil.jsonArrayToStringArray(str);
                                FreeRideInCityBean.DataBean[] beans = new FreeRideInCityBean.DataBean[jsonArrU.length];
                                for (int i = 0; i < jsonArrU.length; i++) {
                                    String item = jsonArrU[i];

                                    String id11 = JsonUtil.throughNameGetValueThrows(context, item, "id");
                                    String pId = JsonUtil.throughNameGetValueThrows(context, item, "p_id");
                                    String orderTime = JsonUtil.throughNameGetValueThrows(context, item, "order_time");
                                    String startAddress = JsonUtil.throughNameGetValueThrows(context, item, "start_address");
                                    String startLat = JsonUtil.throughNameGetValueThrows(context, item, "start_lat");
                                    String startLon = JsonUtil.throughNameGetValueThrows(context, item, "start_lon");
                                    String endAddress = JsonUtil.throughNameGetValueThrows(context, item, "end_address");
                                    String endLon = JsonUtil.throughNameGetValueThrows(context, item, "end_lon");
                                    String endLat = JsonUtil.throughNameGetValueThrows(context, item, "end_lat");
                                    String number = JsonUtil.throughNameGetValueThrows(context, item, "number");
                                    String startCityid = JsonUtil.throughNameGetValueThrows(context, item, "start_cityid");
                                    String startChildCityId = JsonUtil.throughNameGetValueThrows(context, item, "start_childcityid");
                                    String endCityid = JsonUtil.throughNameGetValueThrows(context, item, "end_cityid");
                                    String endChildCityId = JsonUtil.throughNameGetValueThrows(context, item, "end_childcityid");
                                    String oType = JsonUtil.throughNameGetValueThrows(context, item, "o_type");
                                    String status = JsonUtil.throughNameGetValueThrows(context, item, "status");
                                    String saymore = JsonUtil.throughNameGetValueThrows(context, item, "saymore");
                                    String thankTip = JsonUtil.throughNameGetValueThrows(context, item, "thank_tip");
                                    String isPermit = JsonUtil.throughNameGetValueThrows(context, item, "is_permit");
                                    String others = JsonUtil.throughNameGetValueThrows(context, item, "others");
                                    String alldistance = JsonUtil.throughNameGetValueThrows(context, item, "alldistance");
                                    String time11 = JsonUtil.throughNameGetValueThrows(context, item, "time");
                                    String orId = JsonUtil.throughNameGetValueThrows(context, item, "or_id");
                                    String distance = JsonUtil.throughNameGetValueThrows(context, item, "distance");
                                    String nickname = JsonUtil.throughNameGetValueThrows(context, item, "nickname");
                                    String paPhone = JsonUtil.throughNameGetValueThrows(context, item, "pa_phone");
                                    String headImg = JsonUtil.throughNameGetValueThrows(context, item, "head_img");
                                    String matchingDegree = JsonUtil.throughNameGetValueThrows(context, item, "matching_degree");
                                    String budget = JsonUtil.throughNameGetValueThrows(context, item, "budget");
                                    String isIntercity11 = JsonUtil.throughNameGetValueThrows(context, item, "is_intercity");

                                    beans[i] = new FreeRideInCityBean.DataBean(id11, pId, orderTime, startAddress, startLat, startLon, endAddress, endLon, endLat, number, startCityid, startChildCityId,
                                            endCityid, endChildCityId, oType, status, saymore, thankTip, isPermit, others, alldistance, time11, orId, distance, nickname, paPhone, headImg, matchingDegree, budget, isIntercity11, "");
                                }
                                inCityFreeRideView.setList(beans);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * 拼车--获取我的地址
     *
     * @param freeRideFragment
     */
    public void requestADDRESSV(final FreeRideFragment freeRideFragment) {
        SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);

        OkHttpUtils
                .post()//
                .url("https://rides.example/xxxs/index.php/sectiondr_v_1/user/get_address")//
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000L)
                .readTimeOut(20 * 1000L)//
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
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String[] jsonArrU = JsonUtil.jsonArrayToStringArray(str);
                                FressRideBean.DataBean[] beans = new FressRideBean.DataBean[jsonArrU.length];
                                for (int i = 0; i < jsonArrU.length; i++) {
                                    String item = jsonArrU[i];
                                    String id11 = JsonUtil.throughNameGetValueThrows(context, item, "id");
                                    String sedId = JsonUtil.throughNameGetValueThrows(context, item, "sed_id");
                                    String originAddress11 = JsonUtil.throughNameGetValueThrows(context, item, "origin_address");
                                    String originLongitude = JsonUtil.throughNameGetValueThrows(context, item, "origin_longitude");
                                    String originLatitude = JsonUtil.throughNameGetValueThrows(context, item, "origin_latitude");
                                    String originTime = JsonUtil.throughNameGetValueThrows(context, item, "origin_time");
                                    String bournAddress = JsonUtil.throughNameGetValueThrows(context, item, "bourn_address");
                                    String bournLongitude = JsonUtil.throughNameGetValueThrows(context, item, "bourn_longitude");
                                    String bournLatitude = JsonUtil.throughNameGetValueThrows(context, item, "bourn_latitude");
                                    String bournTime = JsonUtil.throughNameGetValueThrows(context, item, "bourn_time");
                                    String isIntercity = JsonUtil.throughNameGetValueThrows(context, item, "is_intercity");
                                    String addTime = JsonUtil.throughNameGetValueThrows(context, item, "add_time");
                                    String cName = JsonUtil.throughNameGetValueThrows(context, item, "c_name");
                                    String isWork = JsonUtil.throughNameGetValueThrows(context, item, "is_work");
                                    String alldistance = JsonUtil.throughNameGetValueThrows(context, item, "alldistance");
                                    beans[i] = new FressRideBean.DataBean(id11, sedId, originAddress11, originLongitude, originLatitude, originTime, bournAddress, bournLongitude, bournLatitude, bournTime, isIntercity, addTime, cName, isWork, alldistance, "", "");
                                }
                                freeRideFragment.setList(beans);
                            } else {
                                    freeRideFragment.setClearList();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * 我已到达
     *
     * @param orderid
     */
    public void requestArrive(String orderid) {
        try {
            if (context != null) {
                final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
                loadingDialog.show();
                SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
                String phone = preferences.getString("phone", "");
                String password = preferences.getString("password", "");
                String basic = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
                OkHttpUtils
                        .post()//
                        .url("https://rides.example/xxxs/index.php/sectiondr_v_1/order/arrive")//
                        .addHeader("Authorization", "Basic " + basic)
                        .addParams("sed_id", preferences.getString("id", ""))
                        .addParams("token", preferences.getString("token", ""))
                        .addParams("rtaddr", MainActivity.instance.lat + "," + MainActivity.instance.lon)
                        .addParams("id", orderid)
                        .build()
                        .connTimeOut(20000L)
                        .readTimeOut(20 * 1000L)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                toastHint();
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                Log.e("我已到达", response);
                                try {
                                    String arriveRet = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                    ToastUtils.showShort(arriveRet);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("服务器异常");
                                } finally {
                                    if (loadingDialog != null) {
                                        loadingDialog.dismiss();
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e) {

        }

    }


    /**
     * 获取账户余额信息
     *
     * @param activity
     */
    public void requestBalanceInfo(final Activity activity, final boolean isPushRuleMoney, final DriverInfoFragment driverInfoFragment) {
        SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);

        OkHttpUtils
                .post()
                .url("https://rides.example/xxxs/index.php/Sectiondr_v_1/contribution/balanceinfo")//
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000L)
                .readTimeOut(20 * 1000L)//
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            String s = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (s.equals("200")) {
                                JSONObject jsonObject = new JSONObject(response);
                                if (null != jsonObject.optJSONObject("data")) {
                                    Gson gson = new Gson();
                                    Balance balance = gson.fromJson(response, Balance.class);

                                    if (balance.getData() != null && balance.getData().getBalance() != null) {
                                        String balance1 = balance.getData().getBalance();
                                        String name = balance.getData().getName();
                                        String payName = balance.getData().getPayname();
                                        List<?> money = balance.getData().getMoney();
                                        ArrayList<String> moneyLists = new ArrayList<String>();
                                        moneyLists.clear();
                                        for (int i = 0; i < money.size(); i++) {
                                            moneyLists.add("" + money.get(i));
                                        }
                                        Intent intent = new Intent(activity, RechargeActivity.class);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("balance", balance1);
                                        bundle.putString("name", name);
                                        bundle.putString("payName", payName);
                                        bundle.putStringArrayList("moneyList", moneyLists);
                                        intent.putExtras(bundle);
                                        if (driverInfoFragment == null && !activity.getClass().getSimpleName().equals("RechargeActivity")) {
                                            activity.startActivity(intent);
                                        }
                                        if (isPushRuleMoney) {
                                            EventBus.getDefault().post(new MoneyChangeBean(true, balance1));
                                        }
                                        if (driverInfoFragment != null) {
                                            driverInfoFragment.setRuleMoney(name, balance1);
                                        }
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 取消订单
     *
     * @param str
     * @param id
     */
    public void requestCancelOrder(final String str, String id) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
            String phone = preferences.getString("phone", "");
            String password = preferences.getString("password", "");
            String basic = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()//
                    .url("https://rides.example/xxxs/index.php/sectiondr_v_1/order/dcanclebak")//
                    .addHeader("Authorization", "Basic " + basic)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("id", id)
                    .addParams("message", str)
                    .build()
                    .connTimeOut(20000L)
                    .readTimeOut(20 * 1000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                Log.e("取消订单返回值", response);
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    SPUtils.getInstance().put("yue_num", data);
                                    JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    Intent intent = new Intent("com.belrerex.driver.showmain");
                                    intent.putExtra("type", 1);
                                    context.sendBroadcast(intent);
                                    activity.finish();
                                    String can_msg = JsonUtil.throughNameGetValueThrows(context, response, "can_msg");
                                    String canl_status = JsonUtil.throughNameGetValueThrows(context, response, "canl_status");
                                    EventBus.getDefault().postSticky(new MessageFrozen(canl_status, can_msg));
                                }
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });

        }
    }

    /**
     * 接到乘客
     *
     * @param id
     */
    public void requestCatchGuest(final String id, final String lat_lon) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
            String phone = preferences.getString("phone", "");
            String password = preferences.getString("password", "");
            String basic = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://rides.example/xxxs/index.php/sectiondr_v_1/order/catchP")//
                    .addHeader("Authorization", "Basic " + basic)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("id", id)
                    .addParams("lat_lon", MainActivity.instance.lat + "," + MainActivity.instance.lon)
                    .build()
                    .connTimeOut(20000L)
                    .readTimeOut(20 * 1000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String response, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    if (!lat_lon.equals("")) {
                                        requestStartLocation(id);
                                    }
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    if (data.equals("1")) {
                                        requestOrder(id);
                                    }

                                } else {
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }

                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }
                    });
        }
    }

    /**
     * 班车--接到乘客
     *
     * @param id
     */
    public void requestCatchGuestMinBus(final String id) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
            String phone = preferences.getString("phone", "");
            String password = preferences.getString("password", "");
            String basic = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://rides.example/xxxs/index.php/sectiondr_v_1/order/catchP")//
                    .addHeader("Authorization", "Basic " + basic)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("id", id)
                    .addParams("lat_lon", MainActivity.instance.lat + "," + MainActivity.instance.lon)
                    .build()
                    .connTimeOut(20000L)
                    .readTimeOut(20 * 1000L)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    if (data.equals("1")) {
                                        MinibusActivity.onR.onR();
                                    }
                                } else {
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }
}
