package com.belrerex.driver.business;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.FreeRideInCityActivty;
import com.belrerex.driver.activity.FreeRideListActivity;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.FreeTripDetialOderUnfinishBean;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.entity.MinBusOrderTypeList;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps the driver app's order endpoints. Each request reads "id" from the private "user"
 * preferences and posts it as sed_id, and most also post "token". Only ret "200" counts as
 * success, and parsed results go straight to the activity the caller passes in.
 */
public class RequestBusiness {

    /**
     * Handler() binds to the Looper of the thread that constructs this object, so instances must
     * be created on a thread that has one, such as the main thread.
     */
    Handler handler = new Handler();
    private Context context;


    /**
     * Gets the bus list
     *
     * @param minibus
     */
    public void getMinBusList(MinibusActivity minibus, List<MinBusOrderTypeList> list, String pushTime) {
        // Missing "id" or "token" entries fall back to the default given here, and the request is
        // still sent.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        // Connect and read timeouts are each 20000 ms (20 s); every request in this class uses the
        // same values.
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/Order/getTransportOrder")
                .addParams("sed_id", id)
                .addParams("pushtime", pushTime)
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String driOrderIist, int arg1) {


                        try {
                            // The caller's list is emptied before the reply is checked. A non-200
                            // ret leaves it empty without setList being called, and a
                            // JSONException partway through leaves only the rows parsed so far.
                            list.clear();
                            JSONObject jsonObject = new JSONObject(driOrderIist);
                            // Android's JSONObject.getString also converts a numeric ret, so both
                            // 200 and "200" compare equal to "200". A reply without ret throws and
                            // is only logged.
                            String ret = jsonObject.getString("ret");
                            if (ret.equals("200")) {

                                String data = JsonUtil.throughNameGetValueThrows(context, driOrderIist, "data");

                                String[] jsonArrayToStringArray = JsonUtil.jsonArrayToStringArray(data);

                                OrderTypeList[] orderList = new OrderTypeList[jsonArrayToStringArray.length];
                                for (int i = 0; i < jsonArrayToStringArray.length; i++) {
                                    // This id is the order's id from the row. It shadows the
                                    // driver id read from preferences above.
                                    String id = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "id");
                                    String order_no = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "order_no");
                                    String start_addr = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "start_addr");
                                    String end_addr = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "end_addr");
                                    String phone = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "phone");
                                    String time = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "time");
                                    String p_status = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "p_status");
                                    String sestart = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "sestart");
                                    String status = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "status");
                                    String yy_status = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "yy_status");
                                    String others = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "others");
                                    String amount = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "amount");
                                    String number = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "number");
                                    String seend = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "seend");
                                    String callphone = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "callphone");
                                    String waitPLon = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "waitPLon");
                                    String waitPLat = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "waitPLat");
                                    String start_lonlat = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "start_lonlat");
                                    String yytime = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "yytime");
                                    String seatname = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "seatname");
                                    String ePLon = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "ePLon");
                                    String ePLat = JsonUtil.throughNameGetValueThrows(context, jsonArrayToStringArray[i], "ePLat");
                                    // Arguments follow the constructor's order, not the read
                                    // order: order_no is passed after amount. Keep both in step
                                    // when either changes.
                                    MinBusOrderTypeList orderTypeList = new MinBusOrderTypeList(id, start_addr, end_addr, phone, time, p_status, sestart, status, yy_status, others, amount, order_no, number, seend, callphone, waitPLon, waitPLat, start_lonlat, yytime, seatname, ePLon, ePLat);
                                    list.add(orderTypeList);
                                }
                                // Called only after every row has been parsed, with the same list
                                // instance the caller passed in.
                                minibus.setList(list);
                            }
                        } catch (JSONException e) {
                            // Parse failures are only logged here; unlike the other requests, no
                            // toast is shown.
                            e.printStackTrace();
                        }
                    }

                    // Transport failures leave the caller's list as it was, because clear() runs
                    // only in onResponse.
                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }
                });
    }


    /**
     * Reports that the passenger has got on
     *
     * @param originLon
     * @param originLat
     * @param freeTripOrderDetialActivty
     */
    public void getPassengerUp(String or_id, double originLon, double originLat, FreeTripOrderDetialActivty freeTripOrderDetialActivty) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/get_passenger_up")
                .addParams("or_id", or_id)
                .addParams("sed_id", id)
                .addParams("d_lon", String.valueOf(originLon))
                .addParams("d_lat", String.valueOf(originLat))
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String freeOrderId, int arg1) {


                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, freeOrderId, "ret");
                            if (ret.equals("200")) {

                                freeTripOrderDetialActivty.changeText();
                            } else {
                                // Any ret other than "200" shows the server's msg and leaves the
                                // activity unchanged.
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, freeOrderId, "msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Covers replies that are not valid JSON or lack "ret" or "msg".
                            // Transport failures go to onError instead.
                            ToastUtils.showShort("服务器异常");
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        // Network-level failures get toastHint, which is separate from the
                        // parse-failure toast above.
                        toastHint();
                    }
                });
    }


    /**
     * Reports arrival at the destination
     *
     * @param originLon
     * @param originLat
     */
    public void getReachDestination(String or_id, double originLon, double originLat) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/Order/reachDestination")
                .addParams("or_id", or_id)
                .addParams("sed_id", id)
                .addParams("d_lon", String.valueOf(originLon))
                .addParams("d_lat", String.valueOf(originLat))
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String freeOrderId, int arg1) {


                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, freeOrderId, "ret");
                            if (ret.equals("200")) {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, freeOrderId, "msg"));

                                // Runs only when ret is "200", after the msg toast has been shown.
                                MinibusActivity.onR.onR();
                            } else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, freeOrderId, "msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        toastHint();
                    }
                });
    }


    /**
     * 提醒乘客付款
     */
    public void getRemindPayment(String orId) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/remind_payment")
                .addParams("sed_id", id)
                .addParams("or_id", orId)
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String freeOrderId, int arg1) {


                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, freeOrderId, "ret");
                            // Success and failure both show the server's msg; the ret check
                            // changes nothing else.
                            if (ret.equals("200")) {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, freeOrderId, "msg"));

                            } else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, freeOrderId, "msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        toastHint();
                    }
                });
    }


    /**
     * 上传司机地址
     */
    public void getUpaddr(String addr) {
        // Posts only sed_id and addr, without token. Both the reply and any failure are discarded.
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/index/upaddr")
                .addParams("sed_id", id)
                .addParams("addr", addr)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String freeOrderId, int arg1) {


                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                    }
                });
    }


    /**
     * 是否有未完成的订单
     *
     * @param freeTripOrderDetialActivty
     */
    public void getunfinished_order(FreeTripOrderDetialActivty freeTripOrderDetialActivty) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/order/unfinished_order")
                .addParams("sed_id", id)
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onResponse(String freeOrderId, int arg1) {


                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, freeOrderId, "ret");
                            if (ret.equals("200")) {


                                // 处理列表
                                String data = JsonUtil.throughNameGetValueThrows(context, freeOrderId, "data");
                                String[] jsonArrayToStringArray = JsonUtil.jsonArrayToStringArray(data);
                                FreeTripDetialOderUnfinishBean.DataBean[] freeRideBeans = new FreeTripDetialOderUnfinishBean.DataBean[jsonArrayToStringArray.length];

                                for (int i = 0; i < jsonArrayToStringArray.length; i++) {
                                    String json = jsonArrayToStringArray[i];
                                    String id = JsonUtil.throughNameGetValueThrows(context, json, "id");
                                    String start_addr = JsonUtil.throughNameGetValueThrows(context, json, "start_addr");
                                    String end_addr = JsonUtil.throughNameGetValueThrows(context, json, "end_addr");
                                    String str_nick = JsonUtil.throughNameGetValueThrows(context, json, "nickname");
                                    String str_phoner = JsonUtil.throughNameGetValueThrows(context, json, "pa_phone");
                                    String str_head = JsonUtil.throughNameGetValueThrows(context, json, "head_img");


                                    FreeTripDetialOderUnfinishBean.DataBean freeRideBean = new FreeTripDetialOderUnfinishBean.DataBean(id, start_addr, end_addr, str_nick, str_phoner, str_head);
                                    freeRideBeans[i] = freeRideBean;
                                    freeTripOrderDetialActivty.setList(freeRideBeans);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }

                    @Override
                    public void onError(Call arg0, Exception arg1, int arg2) {
                        toastHint();
                    }
                });
    }


    /**
     * 网络请求接口
     * 请求网约车订单
     *
     * @param freeRideListActivity
     */
    public void requeDriverOrderList(final FreeRideListActivity freeRideListActivity) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/driver_orderlist")
                .addParams("sed_id", id)
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String freeOrderList, int arg1) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, freeOrderList, "ret");
                            // Any ret other than "200" is dropped without a toast, and setList is
                            // not called.
                            if (ret.equals("200")) {

                                // 处理列表
                                String data = JsonUtil.throughNameGetValueThrows(context, freeOrderList, "data");
                                String[] jsonArrayToStringArray = JsonUtil.jsonArrayToStringArray(data);
                                // The array has one slot per element of data, so an empty data
                                // array reaches setList as a zero-length array.
                                FressRideBean.DataBean[] freeRideBeans = new FressRideBean.DataBean[jsonArrayToStringArray.length];

                                for (int i = 0; i < jsonArrayToStringArray.length; i++) {
                                    String json = jsonArrayToStringArray[i];
                                    String id = JsonUtil.throughNameGetValueThrows(context, json, "id");
                                    String str_sedid = JsonUtil.throughNameGetValueThrows(context, json, "sed_id");
                                    String str_originAddress = JsonUtil.throughNameGetValueThrows(context, json, "origin_address");
                                    String str_originTime = JsonUtil.throughNameGetValueThrows(context, json, "origin_time");
                                    String str_bournTime = JsonUtil.throughNameGetValueThrows(context, json, "bourn_address");
                                    String str_isIntercity = JsonUtil.throughNameGetValueThrows(context, json, "is_intercity");
                                    String str_time = JsonUtil.throughNameGetValueThrows(context, json, "add_time");
                                    // Local names do not match the keys they hold: str_price holds
                                    // "name", str_number holds "alldistance", str_phone holds
                                    // "dr_orid" and str_bournTime holds "bourn_address". Go by the
                                    // key when mapping to the bean.
                                    String str_price = JsonUtil.throughNameGetValueThrows(context, json, "name");
                                    String str_number = JsonUtil.throughNameGetValueThrows(context, json, "alldistance");
                                    String str_phone = JsonUtil.throughNameGetValueThrows(context, json, "dr_orid");


                                    // The bean takes 17 positional strings. Fields this endpoint
                                    // does not return are filled with "" at fixed slots, so
                                    // inserting an argument shifts every later field.
                                    FressRideBean.DataBean freeRideBean = new FressRideBean.DataBean(id, str_sedid, str_originAddress, "", "", str_originTime, str_bournTime, "", "", "", str_isIntercity, str_time, str_price, "", str_number, "", str_phone);
                                    freeRideBeans[i] = freeRideBean;
                                }
                                // Called once, after every slot has been filled, so the activity
                                // never sees null entries.
                                freeRideListActivity.setList(freeRideBeans);


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }




    /**
     * Posts the start coordinates and isIntercity as given, then hands the parsed rows to the
     * activity. Each row's own is_intercity is read back from the reply.
     */
    public void requeStrimOrder(double startLon, double startLat, String isIntercity, FreeRideInCityActivty freeRideInCityActivty) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        String id = sp.getString("id", "");
        String token = sp.getString("token", "");
        OkHttpUtils
                .post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/rim_order")
                .addParams("origin_lon", String.valueOf(startLon))
                .addParams("origin_lat", String.valueOf(startLat))
                .addParams("is_intercity", isIntercity)
                .addParams("sed_id", id)
                .addParams("token", token)
                .build()
                .connTimeOut(20000).readTimeOut(20000)
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String freeCityOrder, int arg1) {
                        try {


                            String ret = JsonUtil.throughNameGetValueThrows(context, freeCityOrder, "ret");
                            // Non-200 replies show nothing, and the activity's list is not
                            // replaced.
                            if (ret.equals("200")) {


                                String data = JsonUtil.throughNameGetValueThrows(context, freeCityOrder, "data");

                                // One bean per element of data; an empty array still reaches
                                // setList as a zero-length array.
                                String[] jsonArray0 = JsonUtil.jsonArrayToStringArray(data);
                                FreeRideInCityBean.DataBean[] freeRideInCityBean = new FreeRideInCityBean.DataBean[jsonArray0.length];


                                for (int i = 0; i < jsonArray0.length; i++) {

                                    String json = jsonArray0[i];
                                    String id = JsonUtil.throughNameGetValueThrows(context, json, "id");
                                    String p_id = JsonUtil.throughNameGetValueThrows(context, json, "p_id");
                                    String order_time = JsonUtil.throughNameGetValueThrows(context, json, "order_time");
                                    String start_address = JsonUtil.throughNameGetValueThrows(context, json, "start_address");
                                    String start_lat = JsonUtil.throughNameGetValueThrows(context, json, "start_lat");
                                    String start_lon = JsonUtil.throughNameGetValueThrows(context, json, "start_lon");
                                    String end_address = JsonUtil.throughNameGetValueThrows(context, json, "end_address");
                                    String end_lon = JsonUtil.throughNameGetValueThrows(context, json, "end_lon");
                                    String end_lat = JsonUtil.throughNameGetValueThrows(context, json, "end_lat");
                                    String number = JsonUtil.throughNameGetValueThrows(context, json, "number");
                                    String start_cityid = JsonUtil.throughNameGetValueThrows(context, json, "start_cityid");
                                    String start_childcityid = JsonUtil.throughNameGetValueThrows(context, json, "start_childcityid");
                                    String end_cityid = JsonUtil.throughNameGetValueThrows(context, json, "end_cityid");
                                    String end_childcityid = JsonUtil.throughNameGetValueThrows(context, json, "end_childcityid");
                                    String o_type = JsonUtil.throughNameGetValueThrows(context, json, "o_type");
                                    String status = JsonUtil.throughNameGetValueThrows(context, json, "status");
                                    String saymore = JsonUtil.throughNameGetValueThrows(context, json, "saymore");
                                    String thank_tip = JsonUtil.throughNameGetValueThrows(context, json, "thank_tip");
                                    String is_permit = JsonUtil.throughNameGetValueThrows(context, json, "is_permit");
                                    String others = JsonUtil.throughNameGetValueThrows(context, json, "others");
                                    String alldistance = JsonUtil.throughNameGetValueThrows(context, json, "alldistance");
                                    String time = JsonUtil.throughNameGetValueThrows(context, json, "time");
                                    String or_id = JsonUtil.throughNameGetValueThrows(context, json, "or_id");
                                    String distance = JsonUtil.throughNameGetValueThrows(context, json, "distance");
                                    // phone holds the "nickname" value and str_phone holds
                                    // "pa_phone"; both go to the constructor in this order.
                                    String phone = JsonUtil.throughNameGetValueThrows(context, json, "nickname");
                                    String str_phone = JsonUtil.throughNameGetValueThrows(context, json, "pa_phone");
                                    String head = JsonUtil.throughNameGetValueThrows(context, json, "head_img");
                                    String matching_degree = JsonUtil.throughNameGetValueThrows(context, json, "matching_degree");
                                    String budget = JsonUtil.throughNameGetValueThrows(context, json, "budget");
                                    String is_intercity = JsonUtil.throughNameGetValueThrows(context, json, "is_intercity");

                                    // The final "" fills the last constructor slot, which this
                                    // response does not supply; the other 30 values are
                                    // positional. Start coordinates are passed lat then lon, but
                                    // end coordinates are passed lon then lat.
                                    FreeRideInCityBean.DataBean freeRideInCityBean1 = new FreeRideInCityBean.DataBean(id, p_id, order_time, start_address, start_lat, start_lon, end_address, end_lon, end_lat, number, start_cityid, start_childcityid, end_cityid, end_childcityid, o_type, status, saymore, thank_tip, is_permit, others, alldistance, time, or_id, distance, phone, str_phone, head, matching_degree, budget, is_intercity, "");
                                    freeRideInCityBean[i] = freeRideInCityBean1;
                                }
                                freeRideInCityActivty.setList(freeRideInCityBean);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

}
