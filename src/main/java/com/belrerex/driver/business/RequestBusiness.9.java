package com.belrerex.driver.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.GuideActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.igexin.sdk.PushManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {


    private Context context;
    private Activity activity;
    private int loginCount = 0;

    /**
     * 请求线路
     */
    public synchronized void requestLine(final MainFragment mainFragment) {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        //用户名和密码都保存
        String value = pref.getString("phone", "");
        value += ":" + pref.getString("password", "");
        String encoded = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/user/info")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", pref.getString("id", ""))
                .addParams("token", pref.getString("token", ""))
                .addParams("msg", "ciraddr")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        toastHint();
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestLine(mainFragment);
                            }
                        }, 80000);//80秒后再次请求线路
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {

                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String ciraddr = JsonUtil.throughNameGetValueThrows(context, data, "ciraddr");

                                String startPlace = JsonUtil.throughNameGetValueThrows(context, ciraddr, "start_addr");
                                String endPlace = JsonUtil.throughNameGetValueThrows(context, ciraddr, "end_addr");
                                String circuit_type = JsonUtil.throughNameGetValueThrows(context, ciraddr, "circuit_type");
                                String number = JsonUtil.throughNameGetValueThrows(context, data, "limit");

                                String sort = JsonUtil.throughNameGetValueThrows(context, ciraddr, "sort");
                                String count = JsonUtil.throughNameGetValueThrows(context, ciraddr, "count");

                                SharedPreferences.Editor editor = context.getSharedPreferences("line", Context.MODE_PRIVATE).edit();
                                editor.putString("startPlace", startPlace);
                                editor.putString("endPlace", endPlace);
                                editor.putString("number", number);
                                editor.putString("circuit_type", circuit_type);
                                editor.putString("sort", sort);
                                editor.putString("count", count);
                                editor.commit();
                                if (circuit_type.equals("1")) {
                                    mainFragment.setView(number, startPlace, endPlace, sort, count);
                                } else if (circuit_type.equals("0")) {
                                    mainFragment.setView(number, startPlace, endPlace);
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
     * 登录
     */
    public synchronized void requestLogin(final boolean isFirst, final String phone, final String password, final boolean isSetLayoutFlags) {
        if (isFirst) {   //第一次请求登录时次数置0
            loginCount = 0;
        }
        String deviceMachineId = "";

        String clientId = JPushInterface.getRegistrationID(context);
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("pwd", password);  //密码
        params.put("dcode", "D" + clientId); //极光识别码前加D
        if (PushManager.getInstance().getClientid(context) != null) {
            deviceMachineId = PushManager.getInstance().getClientid(context);
        }
        if (!TextUtils.isEmpty(deviceMachineId)) {
            params.put("dgcode", deviceMachineId);//推送id
        }
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/index/login")
                .params(params)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        toastHint();//提示
                        if (loginCount >= 2) {//重试三次
                            if (context instanceof StartActivity) {//3次后到登录
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(intent);
                                activity.finish();
                            } else if (context instanceof GuideActivity) {//3次后到登录
                                Intent intent = new Intent(context, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                context.startActivity(intent);
                                activity.finish();
                            }
                        } else {
                            loginCount++;
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestLogin(false, phone, password, isSetLayoutFlags);
                                    if (context instanceof LoginActivity) {
                                        ((LoginActivity) context).isLogining = false;
                                    }
                                }
                            }, 5000);
                        }
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                //密码保存
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                SharedPreferences.Editor editor = (context.getSharedPreferences("user", Context.MODE_PRIVATE)).edit();
                                editor.putString("phone", phone);
                                editor.putString("password", password);
                                editor.putString("com_id", JsonUtil.throughNameGetValueThrows(context, data, "com_id"));
                                editor.putString("cityid", JsonUtil.throughNameGetValueThrows(context, data, "cityid"));
                                editor.putString("id", JsonUtil.throughNameGetValueThrows(context, data, "id"));
                                editor.putString("token", JsonUtil.throughNameGetValueThrows(context, data, "token"));
                                editor.putString("licence", JsonUtil.throughNameGetValueThrows(context, data, "licence"));
                                editor.putString("is_image", JsonUtil.throughNameGetValueThrows(context, data, "is_image"));
                                editor.putString("police_phone", JsonUtil.throughNameGetValueThrows(context, data, "police_phone"));
                                editor.putString("maptime", JsonUtil.throughNameGetValueThrows(context, data, "maptime"));
                                editor.putString("work", JsonUtil.throughNameGetValueThrows(context, data, "work"));
                                SPUtils.getInstance().put("face", JsonUtil.throughNameGetValueThrows(context, data, "face"));
                                SharedPreferences.Editor settingEditor = (context.getSharedPreferences("setting", Context.MODE_PRIVATE)).edit();
                                SPUtils.getInstance().put("allow_order", JsonUtil.throughNameGetValueThrows(context, data, "allow_order"));  //保存登录获取的车类型
                                SPUtils.getInstance().put("allow_type", JsonUtil.throughNameGetValueThrows(context, data, "allow_type"));  //保存登录获取的车
                                if (SPUtils.getInstance().getString("allow_order").equals("1")) {
                                    if (!SPUtils.getInstance().getString("allow_type").equals("7")) {
                                        SPUtils.getInstance().put("CAR_TYPE", "8");
                                        SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "8");

                                    }
                                } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                                    SPUtils.getInstance().put("CAR_TYPE", "7");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "7");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("3")) {
                                    SPUtils.getInstance().put("o_type_car", "2");
                                    SPUtils.getInstance().put("CAR_TYPE", "2");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "2");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("30")) {
                                    SPUtils.getInstance().put("CAR_TYPE", "2");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "2");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("8")) {
                                    SPUtils.getInstance().put("CAR_TYPE", "28");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "28");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("9")) {
                                    SPUtils.getInstance().put("CAR_TYPE", "29");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "29");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("29")) {
                                    SPUtils.getInstance().put("CAR_TYPE", "129");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "129");

                                } else if (SPUtils.getInstance().getString("allow_order").equals("31")) {
                                    SPUtils.getInstance().put("allow_order", "3");
                                    SPUtils.getInstance().put("CAR_TYPE", "3");
                                    SPUtils.getInstance().put("o_type_car", "31");
                                    SPUtils.getInstance().put("CAR_TYPE", "31");
                                    SPUtils.getInstance().put("ALLOW_ORDER_TYPE", "31");
                                }

                                if (JsonUtil.throughNameGetValueThrows(context, data, "face_auth").equals("0")) {
                                    settingEditor.putBoolean("face", false);
                                } else if (JsonUtil.throughNameGetValueThrows(context, data, "face_auth").equals("1")) {
                                    settingEditor.putBoolean("face", true);
                                }

                                if (JsonUtil.throughNameGetValueThrows(context, data, "is_face").equals("0")) {
                                    settingEditor.putBoolean("face_login", false);
                                } else if (JsonUtil.throughNameGetValueThrows(context, data, "is_face").equals("1")) {
                                    settingEditor.putBoolean("face_login", true);
                                }

                                settingEditor.apply();
                                editor.apply();
                                Handler handler = new Handler();
                                final Intent intent = new Intent(context, MainActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                if (context instanceof LoginActivity || context instanceof GuideActivity) {//从登录或者指引来此
                                    if (isSetLayoutFlags) {//全新开始
                                        AppManager.getAppManager().exit(0);
                                        context.startActivity(intent);
                                        activity.finish();
                                    } else {
                                        context.startActivity(intent);
                                        activity.finish();
                                    }
                                } else if (context instanceof StartActivity) {
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            context.startActivity(intent);
                                            activity.finish();
                                        }
                                    }, 1000);

                                }
                            } else {
                                if (context instanceof LoginActivity) {//停留
                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                } else if (context instanceof StartActivity) {//登录
                                    Handler handler = new Handler();
                                    final Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            try {
                                                if (!JsonUtil.throughNameGetValueThrows(context, response, "msg").equals("")) {
                                                    ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                                }
                                            } catch (JSONException e) {

                                                e.printStackTrace();
                                                ToastUtils.showShort("服务器异常");
                                                if (loginCount >= 2) {//重试三次
                                                    if (context instanceof StartActivity) {//3次后到登录
                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        context.startActivity(intent);
                                                        activity.finish();
                                                    } else if (context instanceof GuideActivity) {//3次后到登录
                                                        Intent intent = new Intent(context, LoginActivity.class);
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                                        context.startActivity(intent);
                                                        activity.finish();
                                                    } else if (context instanceof LoginActivity) {
                                                        ((LoginActivity) context).isLogining = false;
                                                    }
                                                    return;
                                                } else {
                                                    loginCount++;
                                                    new Handler().postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            requestLogin(false, phone, password, isSetLayoutFlags);
                                                            if (context instanceof LoginActivity) {
                                                                ((LoginActivity) context).isLogining = false;
                                                            }
                                                        }
                                                    }, 1000);
                                                }
                                            }
                                            context.startActivity(intent);
                                            activity.finish();
                                        }
                                    }, 1000);
                                } else if (context instanceof GuideActivity) {//登录
                                    if (!JsonUtil.throughNameGetValueThrows(context, response, "msg").equals("")) {
                                        ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                    }

                                    final Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    context.startActivity(intent);
                                    activity.finish();
                                }
                            }
                        } catch (JSONException e) {

                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                            if (loginCount >= 2) {//重试三次
                                if (context instanceof StartActivity) {//3次后到登录
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    context.startActivity(intent);
                                    activity.finish();
                                } else if (context instanceof GuideActivity) {//3次后到登录
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                    context.startActivity(intent);
                                    activity.finish();
                                } else if (context instanceof LoginActivity) {
                                    ((LoginActivity) context).isLogining = false;
                                }
                            } else {
                                loginCount++;
                                if (!(context instanceof LoginActivity)) {
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (context instanceof LoginActivity) {
                                                ((LoginActivity) context).isLogining = false;
                                            }
                                        }
                                    }, 1000);
                                }
                            }
                        }
                        if (context instanceof LoginActivity) {
                            ((LoginActivity) context).isLogining = false;
                        }
                    }
                });
    }


    public void requestLonlat(String lon, String lat, String cityId) {
        if (context != null) {
            SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            //用户名和密码都保存
            String value = pref.getString("phone", "");
            value += ":" + pref.getString("password", "");
            String encoded = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
            Log.e("id", pref.getString("id", ""));
            Log.e("lat", lat);
            Log.e("lon", lon);
            OkHttpUtils.post()
                    .url("https://api.example/xxxs/index.php/sectiondr_v_1/Lonlat/lonlat")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("id", pref.getString("id", ""))
                    .addParams("token", pref.getString("token", ""))
                    .addParams("lat", lat)
                    .addParams("lon", lon)
                    .addParams("cityid", cityId)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if (e != null) {
                                e.getMessage();
                            }
                        }

                        @Override
                        public void onResponse(final String response, int id) {

                            try {
                                JSONObject jsonObject = new JSONObject(response);

                            } catch (JSONException e) {

                                e.printStackTrace();
                            }
                        }
                    });

        }
    }


    /**
     * 请求计价
     */
    public void requestMeter(String meter, String orderId) {
        SharedPreferences pref = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        //用户名和密码都保存
        String value = pref.getString("phone", "");
        value += ":" + pref.getString("password", "");
        String encoded = Base64.encodeToString(value.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/Money/compute")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", pref.getString("id", ""))
                .addParams("token", pref.getString("token", ""))
                .addParams("meter", meter)
                .addParams("or_id", orderId)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {

                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");

                                String[] moneyStr = money.split("\\.");
                                String moneyState = moneyStr[0];
                                String moneyTail = "." + moneyStr[1];
                                String startPrice = JsonUtil.throughNameGetValueThrows(context, data, "start_price");
                                String startMileage = JsonUtil.throughNameGetValueThrows(context, data, "start_mileage");
                                String lmileage = JsonUtil.throughNameGetValueThrows(context, data, "lmileage");
                                String lengthCosts = JsonUtil.throughNameGetValueThrows(context, data, "lengthCosts");

                                String time = JsonUtil.throughNameGetValueThrows(context, data, "time");
                                String tmoney = JsonUtil.throughNameGetValueThrows(context, data, "tmoney");

                                if (activity instanceof ExpressBusInfoActivity) {
                                    ((ExpressBusInfoActivity) activity).setMetet(moneyState, moneyTail, startMileage, startPrice, lmileage, lengthCosts, time, tmoney);
                                    ((ExpressBusInfoActivity) activity).refreshOrder();
                                } else if (activity instanceof DrivingActivity) {
                                    ((DrivingActivity) activity).setMetet(moneyState, moneyTail, startMileage, startPrice,
                                            lmileage, lengthCosts, time, tmoney);
                                    ((DrivingActivity) activity).refreshOrder();

                                }

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }

                    }
                });
    }
}
