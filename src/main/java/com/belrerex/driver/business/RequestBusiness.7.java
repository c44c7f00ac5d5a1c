package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.FaceToFaceCarActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.entity.FaceSwitchBean;
import com.belrerex.driver.entity.FaceTimeListBean;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.fragment.MoreFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {
    private Context context;
    Handler handler = new Handler();
    RunnableM runnable = new RunnableM();



    //检查该账户是否允许拼车
    public void requestFaceSwitch(final Context context) {
        if (context != null) {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
            String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
            OkHttpUtils.post()
                    .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/isswitch")
                    .addHeader("Authorization", "Basic " + encodeToString)
                    .addParams("sed_id", sharedPreferences.getString("id", ""))
                    .addParams("token", sharedPreferences.getString("token", ""))
                    .build().connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                int ret = jsonObject.optInt("ret");
                                if (ret == 200) {
                                    EventBus.getDefault().post(new FaceSwitchBean(ret));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    //返回拼车服务的起始站点名称信息
    public void requestFaceSwitchLineInfoList(final FaceToFaceCarActivity faceToFaceCarActivity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/getCircuit")
                .addHeader("Authorization", "Basic " + encodeToString)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 200) {
                                JSONObject object = jsonObject.optJSONObject("data");
                                if (object != null) {
                                    if (object.length() > 0) {
                                        String start_addr = object.optString("start_addr");
                                        String end_addr = object.optString("end_addr");
                                        faceToFaceCarActivity.showLineInfo(start_addr, end_addr);
                                    }
                                }
                            } else {
                                faceToFaceCarActivity.showLineInfo("", "");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //返回拼车出发的时间列表
    public void requestFaceSwitchTimeList(final FaceToFaceCarActivity faceToFaceCarActivity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/timelist")
                .addHeader("Authorization", "Basic " + encodeToString)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 200) {
                                Gson gson = new Gson();
                                FaceTimeListBean faceTimeListBean = gson.fromJson(response, FaceTimeListBean.class);
                                if (faceTimeListBean.getData().size() > 0) {
                                    faceToFaceCarActivity.showTimeList(faceTimeListBean.getData().size(), faceTimeListBean);
                                } else {
                                    faceToFaceCarActivity.showTimeList(0, faceTimeListBean);
                                }
                            } else {
                                faceToFaceCarActivity.showTimeList(0, null);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //检查并返回拼车码的合法性
    public void requestFaceToFaceCode(final MoreFragment moreFragment, final String p_id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/is_satisfy")
                .addHeader("Authorization", "Basic " + encodeToString)
                .addParams("p_id", p_id)
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            if (ret == 200) {
                                moreFragment.faceToFaceCodeCheckStats(true, p_id);
                            } else {
                                String msg = jsonObject.optString("msg");
                                moreFragment.faceToFaceCodeCheckStats(false, msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //提交面对面拼车订单创建的数据
    public void requestFaceToFaceCreateOrderList(final FaceToFaceCarActivity faceToFaceCarActivity, final String pushtime, String start_number,
                                                 final String p_id, String start_addr, String fPLat, String fPLon, String cityid) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/createorder")
                .addHeader("Authorization", "Basic " + encodeToString)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("puahtime", pushtime)
                .addParams("p_id", p_id)
                .addParams("start_addr", start_addr)
                .addParams("fPLat", fPLat)
                .addParams("fPLon", fPLon)
                .addParams("cityid", cityid)
                .addParams("number", start_number)
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                context.startActivity(new Intent(context, CarPoolingInfShowoActivity.class).putExtra("pushtime", pushtime));
                                faceToFaceCarActivity.finish();
                            } else {
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //上报订单完成时的终点位置
    public void requestFinishLocation(String order_id, String end_addr, double location_long, double location_lat) {
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
            String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
            OkHttpUtils.post()
                    .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finishlocation")
                    .addHeader("Authorization", "Basic " + encodeToString)
                    .addParams("or_id", order_id)
                    .addParams("end_addr", end_addr)
                    .addParams("end_lon", String.valueOf(location_long))
                    .addParams("end_lat", String.valueOf(location_lat))
                    .build().connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                        }

                        @Override
                        public void onResponse(String response, int id) {

                        }
                    });
        } catch (Exception e) {
        }
    }

    //完成带金额的订单，可选上报终点位置
    public void requestFinishMoneyOrder(final String id, String amount, final boolean isUpdateLocation) {
        if (context != null) {
            final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            dialog.show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
            String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
            OkHttpUtils.post()
                    .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finish")
                    .addHeader("Authorization", "Basic " + encodeToString)
                    .addParams("sed_id", sharedPreferences.getString("id", ""))
                    .addParams("token", sharedPreferences.getString("token", ""))
                    .addParams("id", id)
                    .addParams("amount", amount)
                    .addParams("lat_lon", (MainActivity.instance.lat + "," + MainActivity.instance.lon))
                    .build().connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            try {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            } catch (Exception e1) {
                            }
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    if (data.equals("1")) {
                                        //请求更新订单位置
                                        if (isUpdateLocation) {
                                            String address = MainActivity.instance.strlocation;
                                            if (MainActivity.instance.strlocation != null) {
                                                if (MainActivity.instance.strlocation.startsWith("在") && MainActivity.instance.strlocation.endsWith("附近")) {
                                                    address = MainActivity.instance.strlocation.replace("在", "").replace("附近", "");
                                                }
                                            }
                                            requestFinishLocation(id, address, MainActivity.instance.lon, MainActivity.instance.lat);
                                        }
                                        String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                        ToastUtils.showShort(msg);
                                        //通知页面刷新
                                        CarPoolingInfShowoActivity.onR.onR();
                                        MainActivity.onR2.onR2();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                    });
        }
    }

    //完成带金额的订单并刷新首页列表
    public void requestFinishMoneyOrderTaikang(final String id, String amount) {
        if (context != null) {
            final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            dialog.show();
            SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
            String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
            OkHttpUtils.post()
                    .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finish")
                    .addHeader("Authorization", "Basic " + encodeToString)
                    .addParams("sed_id", sharedPreferences.getString("id", ""))
                    .addParams("token", sharedPreferences.getString("token", ""))
                    .addParams("id", id)
                    .addParams("amount", amount)//完成价格
                    .addParams("lat_lon", (MainActivity.instance.lat + "," + MainActivity.instance.lon))
                    .build().connTimeOut(20000).readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                    if (data.equals("1")) {
                                        String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                        ToastUtils.showShort(msg);
                                        MainFragment.onreshagain.onreshagain();
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            } finally {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        }
                    });
        }
    }

    //完成订单后关闭详情页并重新请求订单
    public void requestFinishOrder(final String id) {
        try {
            if (context != null) {
                final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
                dialog.show();
                SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
                String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
                OkHttpUtils.post()
                        .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finish")
                        .addHeader("Authorization", "Basic " + encodeToString)
                        .addParams("sed_id", sharedPreferences.getString("id", ""))
                        .addParams("token", sharedPreferences.getString("token", ""))
                        .addParams("id", id)
                        .addParams("lat_lon", (MainActivity.instance.lat + "," + MainActivity.instance.lon))
                        .build().connTimeOut(20000).readTimeOut(20000)
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int i) {
                                toastHint();
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                } catch (Exception e1) {
                                }
                            }

                            @Override
                            public void onResponse(String response, int i) {
                                try {
                                    String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                                    if (ret.equals("200")) {
                                        String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                        if (data.equals("1")) {
                                            AppManager.getAppManager().finishActivity(ExpressBusInfoActivity.class);
                                            requestOrder(id);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    ToastUtils.showShort("服务器异常");
                                } finally {
                                    try {
                                        if (dialog != null) {
                                            dialog.dismiss();
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        });
            }
        } catch (Exception e){
        }

    }


    //添加上下班地址
    public void requestFreeRuleAddAress(String c_name, String origin_addr, String origin_lon, String origin_lat, String origin_time, String bourn_addr, String bourn_lon, String bourn_lat, String bourn_time, String is_work, String cityid, String ecityid, final Activity activity) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/set_address")
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("c_name", c_name)
                .addParams("origin_addr", origin_addr)
                .addParams("origin_lon", String.valueOf(origin_lon))
                .addParams("origin_lat", String.valueOf(origin_lat))
                .addParams("origin_time", origin_time)
                .addParams("bourn_addr", bourn_addr)
                .addParams("bourn_lon", String.valueOf(bourn_lon))
                .addParams("bourn_lat", String.valueOf(bourn_lat))
                .addParams("bourn_time", bourn_time)
                .addParams("is_work", is_work)
                .addParams("cityid", cityid)
                .addParams("ecityid", ecityid)
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200")) {
                                activity.finish();
                            } else if (ret.equals("500")) {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }


    //请求最新的公告信息
    public void requestGetLastNews(final MainFragment fragment) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String authentication = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        String encodeToString = Base64.encodeToString(authentication.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/user/get_last_news")
                .addHeader("Authorization", "Basic " + encodeToString)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build().connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String news = JsonUtil.throughNameGetValueThrows(context, data, "news");
                                String content = JsonUtil.throughNameGetValueThrows(context, news, "content");
                                String time = JsonUtil.throughNameGetValueThrows(context, news, "time");
                                if(content!=null||time!=null) {
                                    fragment.addInfoDB(100, time, content);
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
