package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.CommuteRideDriverDetialActivty;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {
    private Context context;
    private Activity activity;
    Handler handler = new Handler();

    //常规线路订单
    public void requestUsualCircuitOrder1(final String dr_orid, final CommuteRideDriverDetialActivty commuteRideDriverDetialFragment) {
        SharedPreferences user = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        OkHttpUtils
                .post()
                .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/usual_circuit_order")
                .addParams("sed_id", user.getString("id", ""))
                .addParams("token", user.getString("token",""))
                .addParams("dr_orid", dr_orid)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context,json, "ret");//业务代码200成功，其他是失败
                            if (ret.equals("200")) {

                                String data = JsonUtil.throughNameGetValueThrows(context,json, "data");

                                String[] dd = JsonUtil.jsonArrayToStringArray(data);

                                FreeRideInCityBean.DataBean[] appoint;
                                //根据data长度进行循环
                                appoint = new FreeRideInCityBean.DataBean[dd.length];
                                for (int i = 0; i < dd.length; i++) {
                                    String item = dd[i];
                                    String cu_id = JsonUtil.throughNameGetValueThrows(context,item,"id");//订单id
                                    String p_id = JsonUtil.throughNameGetValueThrows(context,item,"p_id");//乘客id
                                    String order_time = JsonUtil.throughNameGetValueThrows(context,item,"order_time");//预约时间

                                    String start_address = JsonUtil.throughNameGetValueThrows(context,item,"start_address");//出发地点
                                    String start_lat = JsonUtil.throughNameGetValueThrows(context,item,"start_lat");//开始位置纬度
                                    String start_lon = JsonUtil.throughNameGetValueThrows(context,item,"start_lon");//开始位置经度
                                    String end_address = JsonUtil.throughNameGetValueThrows(context,item,"end_address");//目的地点
                                    String end_lon = JsonUtil.throughNameGetValueThrows(context,item,"end_lon");//结束位置经度
                                    String end_lat = JsonUtil.throughNameGetValueThrows(context,item,"end_lat");//结束位置纬度
                                    String number = JsonUtil.throughNameGetValueThrows(context,item,"number");//人数
                                    String start_cityid = JsonUtil.throughNameGetValueThrows(context,item,"start_cityid");//出发城市id
                                    String start_childcityid = JsonUtil.throughNameGetValueThrows(context,item,"start_childcityid");//出发区域id
                                    String end_cityid = JsonUtil.throughNameGetValueThrows(context,item,"end_cityid");//结束城市id
                                    String end_childcityid = JsonUtil.throughNameGetValueThrows(context,item,"end_childcityid");//结束区域id
                                    String o_type = JsonUtil.throughNameGetValueThrows(context, item, "o_type");//订单类型
                                    String state = JsonUtil.throughNameGetValueThrows(context, item, "status");//订单状态
                                    String saymore = JsonUtil.throughNameGetValueThrows(context, item, "saymore");
                                    String thank_tip = JsonUtil.throughNameGetValueThrows(context,item,"thank_tip");//感恩金额
                                    String is_permit = JsonUtil.throughNameGetValueThrows(context,item,"is_permit");
                                    String others = JsonUtil.throughNameGetValueThrows(context,item,"others");//备注

                                    String alldistance = JsonUtil.throughNameGetValueThrows(context,item,"alldistance");//距离
                                    String time = JsonUtil.throughNameGetValueThrows(context,item,"time");//时间
                                    String or_id = JsonUtil.throughNameGetValueThrows(context,item,"or_id");//订单id
                                    String distance = JsonUtil.throughNameGetValueThrows(context,item,"distance");
                                    String nickname = JsonUtil.throughNameGetValueThrows(context,item,"nickname");//乘客昵称
                                    String pa_phone = JsonUtil.throughNameGetValueThrows(context,item,"pa_phone");//乘客电话
                                    String head_img = JsonUtil.throughNameGetValueThrows(context,item,"head_img");//乘客头像
                                    //订单驾车线路匹配度
                                    String matching_degree = JsonUtil.throughNameGetValueThrows(context,item,"matching_degree");
                                    String budget = JsonUtil.throughNameGetValueThrows(context,item,"budget");//乘客预算
                                    String is_intercity = JsonUtil.throughNameGetValueThrows(context,item,"is_intercity");//是否为跨城单
                                    FreeRideInCityBean.DataBean signleOrder = new FreeRideInCityBean.DataBean(cu_id, p_id, order_time,
                                            start_address,start_lat,start_lon,
                                            end_address,end_lon,end_lat,number,start_cityid,start_childcityid,
                                            end_cityid,end_childcityid, o_type,state,saymore,thank_tip,is_permit,
                                            others,alldistance,time, or_id,distance,nickname,pa_phone,head_img,
                                            matching_degree,budget,is_intercity,"");
                                    appoint[i] = signleOrder;
                                }
                                commuteRideDriverDetialFragment.setList(appoint);

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");

                        }

                    }
                });
    }

    //获取打车订单数据
    public synchronized void requestgettaxiOrderShow(final MainFragment mainFragment) {
        SharedPreferences userInfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String param = userInfo.getString("phone", "") + ":" + userInfo.getString("password", "");
        final String baseInfo = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);

        OkHttpUtils
                .post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Order/gettaxiOrderShow")
                .addHeader("Authorization","Basic " + baseInfo)
                .addParams("sed_id", userInfo.getString("id", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            JSONObject allObj = new JSONObject(json);
                            String cu_id;
                            String receiving_time;//预约时间
                            String phone;
                            String start_addr;//开始地址
                            String end_addr;//结束地址
                            String payment;//付款方式
                            String amount;//收益
                            String thank_tip;//感恩金额
                            String status;//状态
                            String number;//数量
                            String saymore;//语音
                            String chartered_bus;//是否拼车
                            String start_lonlat;
                            String end_lonlat;
                            String p_status;
                            String others;
                            String yytime;
                            String o_type;
                            if (allObj.getString("ret").equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context,json, "data");
                                String[] dd = JsonUtil.jsonArrayToStringArray(data);
                                TaikangOrder[] taikangOrder;
                                //根据data长度进行循环
                                taikangOrder = new TaikangOrder[dd.length];
                                for (int i = 0; i < dd.length; i++) {
                                    String item = dd[i];
                                    cu_id = JsonUtil.throughNameGetValueThrows(context,item, "id");
                                    receiving_time = JsonUtil.throughNameGetValueThrows(context,item, "receiving_time");
                                    phone = JsonUtil.throughNameGetValueThrows(context,item, "phone");
                                    start_addr = JsonUtil.throughNameGetValueThrows(context,item, "start_addr");
                                    end_addr = JsonUtil.throughNameGetValueThrows(context,item, "end_addr");
                                    payment = JsonUtil.throughNameGetValueThrows(context,item, "payment");
                                    amount = JsonUtil.throughNameGetValueThrows(context,item, "amount");
                                    thank_tip = JsonUtil.throughNameGetValueThrows(context,item, "thank_tip");
                                    status = JsonUtil.throughNameGetValueThrows(context,item, "status");
                                    number = JsonUtil.throughNameGetValueThrows(context,item, "number");
                                    saymore = JsonUtil.throughNameGetValueThrows(context,item, "saymore");
                                    chartered_bus = JsonUtil.throughNameGetValueThrows(context,item, "chartered_bus");
                                    p_status = JsonUtil.throughNameGetValueThrows(context,item, "p_status");
                                    others = JsonUtil.throughNameGetValueThrows(context,item, "others");
                                    String start_lonlat_str = JsonUtil.throughNameGetValueThrows(context,item, "start_lonlat");
                                    start_lonlat= start_lonlat_str.split(",")[0];
                                    String start_lat= start_lonlat_str.split(",")[1];
                                    String end_lonlat_str =JsonUtil.throughNameGetValueThrows(context,item, "end_lonlat");
                                    end_lonlat=end_lonlat_str.split(",")[0];
                                    String end_lat= end_lonlat_str.split(",")[1];
                                    yytime= JsonUtil.throughNameGetValueThrows(context, item, "yytime");
                                    o_type= JsonUtil.throughNameGetValueThrows(context, item, "o_type");
                                    number= JsonUtil.throughNameGetValueThrows(context, item, "number");
                                    String callphone= JsonUtil.throughNameGetValueThrows(context, item, "callphone");
                                    //订单显示
                                    TaikangOrder singleTaikangOrder = new TaikangOrder(cu_id, receiving_time, phone,
                                            start_addr, end_addr, payment,
                                            amount, status,"", number, saymore, thank_tip,
                                            yytime, p_status,  start_lat,start_lonlat, end_lat, end_lonlat,
                                            chartered_bus,others, o_type,"", "", "", "", false,"",number,callphone);
                                    taikangOrder[i] = singleTaikangOrder;
                                }
                                mainFragment.setList(taikangOrder);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //获取运输订单数据（分页）
    public synchronized void requesttransportorder(final DriverInfoFragment driverInfoFragment, final int page) {
        SharedPreferences userInfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String param = userInfo.getString("phone", "") + ":" + userInfo.getString("password", "");
        final String baseInfo = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);

        OkHttpUtils
                .post()
                .url("https://driver-api.example/xxxs/index.php/Sectiondr_v_1/Order/getTransportOrdertest")
                .addHeader("Authorization","Basic " + baseInfo)
                .addParams("sed_id", userInfo.getString("id", ""))
                .addParams("token", userInfo.getString("token", ""))
                .addParams("page", "" + page)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        //30秒后重新请求订单列表
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestOrderList(driverInfoFragment, page, null);
                            }
                        }, 30000);
                    }

                    @Override
                    public void onResponse(String json, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, json, "ret");
                            if (ret.equals("200")) {
                                String totalPage = JsonUtil.throughNameGetValueThrows(context, json, "page");
                                if (page > Integer.parseInt(totalPage)) {
                                    driverInfoFragment.setLoadingEnd();
                                } else {
                                    String data = JsonUtil.throughNameGetValueThrows(context, json, "data");
                                    if (data != null) {
                                        String[] dd = JsonUtil.jsonArrayToStringArray(data);
                                        if (dd != null) {
                                            Order[] orders = new Order[dd.length];
                                            for (int i = 0; i < dd.length; i++) {
                                                String item = dd[i];
                                                String cu_id = JsonUtil.throughNameGetValueThrows(context, item, "id");
                                                String receiving_time = JsonUtil.throughNameGetValueThrows(context, item, "receiving_time");//预约时间
                                                String phone = JsonUtil.throughNameGetValueThrows(context, item, "phone");
                                                String start_addr = JsonUtil.throughNameGetValueThrows(context, item, "start_addr");//开始地址
                                                String end_addr = JsonUtil.throughNameGetValueThrows(context, item, "end_addr");//结束地址
                                                String payment = JsonUtil.throughNameGetValueThrows(context, item, "payment");//付款方式
                                                String amount = JsonUtil.throughNameGetValueThrows(context, item, "amount");//收益
                                                String thank_tip = JsonUtil.throughNameGetValueThrows(context, item, "thank_tip");//感恩金额
                                                String status = JsonUtil.throughNameGetValueThrows(context, item, "status");//状态
                                                String number = JsonUtil.throughNameGetValueThrows(context, item, "number");//数量
                                                String saymore = JsonUtil.throughNameGetValueThrows(context, item, "saymore");//语音
                                                String chartered_bus = JsonUtil.throughNameGetValueThrows(context, item, "chartered_bus");//是否拼车
                                                String p_status = JsonUtil.throughNameGetValueThrows(context, item, "p_status");
                                                String others = JsonUtil.throughNameGetValueThrows(context, item, "others");
                                                String start_lonlat_str = JsonUtil.throughNameGetValueThrows(context, item, "start_lonlat");
                                                String start_lon = start_lonlat_str.split(",")[0];
                                                String start_lat = start_lonlat_str.split(",")[1];
                                                String end_lonlat_str = JsonUtil.throughNameGetValueThrows(context, item, "end_lonlat");
                                                String end_lon = end_lonlat_str.split(",")[0];
                                                String end_lat = end_lonlat_str.split(",")[1];
                                                String yytime = JsonUtil.throughNameGetValueThrows(context, item, "yytime");
                                                String o_type = JsonUtil.throughNameGetValueThrows(context, item, "o_type");
                                                String pushtime = JsonUtil.throughNameGetValueThrows(context, item, "pushtime");
                                                String uptime = JsonUtil.throughNameGetValueThrows(context, item, "uptime");
                                                String voiceaddr = JsonUtil.throughNameGetValueThrows(context, item, "voiceaddr");
                                                String voiceltime = JsonUtil.throughNameGetValueThrows(context, item, "voiceltime");
                                                Order singleOrder = new Order(cu_id, receiving_time, phone,
                                                        start_addr, end_addr, payment,
                                                        amount, status, "", number, saymore, thank_tip,
                                                        yytime, p_status, start_lat, start_lon, end_lat, end_lon,
                                                        chartered_bus, others, o_type, "", "", "", "", false,
                                                        pushtime, uptime, voiceaddr, voiceltime, "", "");
                                                orders[i] = singleOrder;
                                            }
                                            //第一页替换列表，其余页追加
                                            if (page == 1) {
                                                driverInfoFragment.setMinBusList(orders);
                                            } else {
                                                driverInfoFragment.addMinBusList(orders);
                                            }
                                        }
                                    }
                                    driverInfoFragment.setLoadingMore();
                                }
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    public void requsetAddAlipay(final String alipay) {
        //添加中提示
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences userInfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String param = userInfo.getString("phone", "") + ":" + userInfo.getString("password", "");
            final String baseInfo = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/balipay")
                    .addHeader("Authorization","Basic " + baseInfo)
                    .addParams("sed_id", userInfo.getString("id", ""))
                    .addParams("token", userInfo.getString("token", ""))
                    .addParams("alipay", alipay)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String json, int id) {

                            try {
                                String data = JsonUtil.throughNameGetValueThrows(context, json, "data");
                                String msg = JsonUtil.throughNameGetValueThrows(context, json, "msg");
                                String ret = JsonUtil.throughNameGetValueThrows(context, json, "ret");
                                if (ret.equals("200")) {
                                    if (data.equals("1")) {
                                        ToastUtils.showShort(msg);
                                        activity.finish();
                                    } else {
                                        ToastUtils.showShort(msg);
                                    }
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
    /**
     * 添加银行卡网络请求
     *
     */
    public void requsetAddBank(final String bId, final String bcard, final String sub_branch) {
        //添加中提示
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences userInfo = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String param = userInfo.getString("phone", "") + ":" + userInfo.getString("password", "");
            final String baseInfo = Base64.encodeToString(param.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/bcard")
                    .addHeader("Authorization","Basic " + baseInfo)
                    .addParams("sed_id", userInfo.getString("id", ""))
                    .addParams("token", userInfo.getString("token", ""))
                    .addParams("b_id", bId)
                    .addParams("bcard", bcard)
                    .addParams("sub_branch", sub_branch)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String json, int id) {

                            try {
                                String data = JsonUtil.throughNameGetValueThrows(context, json, "data");
                                String msg = JsonUtil.throughNameGetValueThrows(context, json, "msg");
                                String ret = JsonUtil.throughNameGetValueThrows(context, json, "ret");
                                if (ret.equals("200")) {
                                    if (data.equals("1")) {
                                        activity.finish();
                                    }
                                    ToastUtils.showShort(msg);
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
