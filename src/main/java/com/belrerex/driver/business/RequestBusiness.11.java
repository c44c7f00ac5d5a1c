package com.belrerex.driver.business;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.TaikangTaxiInfoActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.TaxiMeterActivity;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class sends order requests and writes the results into the given activity or fragment.
 * context must be set before any request method runs, because each method reads preferences from
 * it first.
 */
public class RequestBusiness{
    Handler handler = new Handler();

    private Context context;
    private Activity activity;



    /**
     * 更新订单详细信息
     */
    public synchronized void requestOrder(final String orderId) {
        // Every request reads its credentials from the private "user" preferences. A missing key
        // yields "", which is still sent.
        SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        String account = sharedPreferences.getString("phone", "");
        String password = sharedPreferences.getString("password", "");
        String headCode = account + ":" + password;
        // NO_WRAP keeps the encoded value on one line, because the default flags append a newline.
        // For example, "user:pw" encodes to "dXNlcjpwdw==".
        String authHeader = "Basic " + Base64.encodeToString(headCode.getBytes(), Base64.NO_WRAP);
        // Connect and read timeouts are each 1000 * 20 = 20000 ms, that is 20 s. The synchronized
        // modifier only covers building and sending the request; the callbacks run later, outside
        // the lock.
        OkHttpUtils.post().url("https://dache.example/xxxs/index.php/sectiondr_v_1/order/listMsg").addHeader("Authorization", authHeader)
                .addParams("sed_id", sharedPreferences.getString("id", "")).addParams("token", sharedPreferences.getString("token", ""))
                .addParams("id", orderId).build().connTimeOut(1000 * 20).readTimeOut(1000 * 20).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                toastHint();
                // Each error sends the same request again straight away, after the toast.
                requestOrder(orderId);
            }

            @Override
            public void onResponse(String response, int i) {

                try{
                    if (response != null) {
                        // Only the string "200" counts as success. Any other ret shows the
                        // server's msg instead.
                        if(JsonUtil.throughNameGetValueThrows(context, response,"ret").equals("200")){
                            String[] data = JsonUtil.jsonArrayToStringArray(JsonUtil.throughNameGetValueThrows(context, response,"data"));
                            // Only the first element of data is used. An empty array throws
                            // ArrayIndexOutOfBoundsException, which falls outside the
                            // JSONException catch.
                            String d = data[0];
                            String startAddr = JsonUtil.throughNameGetValueThrows(context, d,"start_addr");
                            String endAddr = JsonUtil.throughNameGetValueThrows(context, d,"end_addr");
                            String phone = JsonUtil.throughNameGetValueThrows(context, d,"phone");
                            String people = JsonUtil.throughNameGetValueThrows(context, d,"number");
                            String status = JsonUtil.throughNameGetValueThrows(context, d,"status");
                            String money = JsonUtil.throughNameGetValueThrows(context, d,"amount");
                            String thank_tip=JsonUtil.throughNameGetValueThrows(context,d,"thank_tip");
                            String yy_status = JsonUtil.throughNameGetValueThrows(context, d,"yy_status");
                            String time = JsonUtil.throughNameGetValueThrows(context, d,"time");
                            String startTime = JsonUtil.throughNameGetValueThrows(context, d,"stime");
                            String endTime = JsonUtil.throughNameGetValueThrows(context, d,"etime");
                            String others = JsonUtil.throughNameGetValueThrows(context, d,"others");
                            String o_type = JsonUtil.throughNameGetValueThrows(context, d,"o_type");
                            String chartered_bus = JsonUtil.throughNameGetValueThrows(context, d,"chartered_bus");
                            String payStatus = JsonUtil.throughNameGetValueThrows(context, d,"payment"); // 支付方式
                            String remark = JsonUtil.throughNameGetValueThrows(context, d,"saymore");
                            String startLonlat = JsonUtil.throughNameGetValueThrows(context, d,"start_lonlat");
                            // The first comma-separated part is stored as latitude and the second
                            // as longitude. For example, "a,b" gives startLat "a" and startLon
                            // "b". A value without a comma throws ArrayIndexOutOfBoundsException,
                            // which the JSONException handler does not catch.
                            String startLat = startLonlat.split(",")[0];
                            String startLon = startLonlat.split(",")[1];
                            String endLonlat = JsonUtil.throughNameGetValueThrows(context, d,"end_lonlat");
                            String endLat = endLonlat.split(",")[0];
                            String endLon = endLonlat.split(",")[1];
                            String p_status = JsonUtil.throughNameGetValueThrows(context, d, "p_status");
                            String h_id = JsonUtil.throughNameGetValueThrows(context, d, "h_id");
                            String yytime = JsonUtil.throughNameGetValueThrows(context, d, "yytime");
                            String car_fare = JsonUtil.throughNameGetValueThrows(context, d, "serverfee");
                            String alldistance =JsonUtil.throughNameGetValueThrows(context, d, "alldistance");

                            // This is written to the default SPUtils store before the activity
                            // type is checked, so it is saved even when no branch below matches.
                            SPUtils.getInstance().put("alldistance",alldistance);

                            // The branch is chosen by the runtime type of activity. Each branch
                            // copies the fields into that activity's order and then calls its own
                            // setText, whose argument list differs by activity.
                            if (activity instanceof TaxiInfoActivity) {
                                // replaceAll takes a regex, and "\\\\" matches one literal
                                // backslash, so every backslash is removed. For example, "a\/b"
                                // becomes "a/b". Only the TaxiInfo and ExpressBus branches do
                                // this.
                                String voiceaddr = JsonUtil.throughNameGetValueThrows(context, d, "voiceaddr").replaceAll("\\\\","");/*转义*/
                                String voiceltime = JsonUtil.throughNameGetValueThrows(context, d, "voiceltime");
                                ((TaxiInfoActivity) activity).order.setStartPlace(startAddr);
                                ((TaxiInfoActivity) activity).order.setEndPlace(endAddr);
                                ((TaxiInfoActivity) activity).order.setPhone(phone);
                                ((TaxiInfoActivity) activity).order.setPeople(people);
                                ((TaxiInfoActivity) activity).order.setStatus(status);
                                ((TaxiInfoActivity) activity).order.setMoney(money);
                                ((TaxiInfoActivity) activity).order.setPayStatus(payStatus);
                                ((TaxiInfoActivity) activity).order.setRemark(remark);
                                ((TaxiInfoActivity) activity).order.setYyStatus(yy_status);
                                ((TaxiInfoActivity) activity).order.setSubscribeTime(yytime);
                                ((TaxiInfoActivity) activity).order.setP_status(p_status);
                                ((TaxiInfoActivity) activity).order.setStartLon(startLon);
                                ((TaxiInfoActivity) activity).order.setStartLat(startLat);
                                ((TaxiInfoActivity) activity).order.setEndLon(endLon);
                                ((TaxiInfoActivity) activity).order.setEndLat(endLat);
                                ((TaxiInfoActivity) activity).order.setChartered_bus(chartered_bus);
                                ((TaxiInfoActivity) activity).order.setThank_tip(thank_tip);
                                ((TaxiInfoActivity) activity).order.setOthers(others);
                                ((TaxiInfoActivity) activity).order.setO_type(o_type);
                                ((TaxiInfoActivity) activity).order.setH_id(h_id);
                                ((TaxiInfoActivity) activity).order.setVoiceltime(voiceltime);
                                ((TaxiInfoActivity) activity).order.setVoiceaddr(voiceaddr);

                                ((TaxiInfoActivity) activity).setText(startAddr, endAddr, phone, people, status, money, payStatus, remark, yytime, p_status, yy_status, chartered_bus, time, startTime, endTime, thank_tip, others, h_id, voiceaddr, voiceltime,startLat,startLon,endLat,endLon);


                            } else if (activity instanceof CarPoolingInfoActivity) {
                                ((CarPoolingInfoActivity) activity).order.setStartPlace(startAddr);
                                ((CarPoolingInfoActivity) activity).order.setEndPlace(endAddr);
                                ((CarPoolingInfoActivity) activity).order.setPhone(phone);
                                ((CarPoolingInfoActivity) activity).order.setPeople(people);
                                ((CarPoolingInfoActivity) activity).order.setStatus(status);
                                ((CarPoolingInfoActivity) activity).order.setMoney(money);
                                ((CarPoolingInfoActivity) activity).order.setPayStatus(payStatus);
                                ((CarPoolingInfoActivity) activity).order.setRemark(remark);
                                ((CarPoolingInfoActivity) activity).order.setYyStatus(yy_status);
                                ((CarPoolingInfoActivity) activity).order.setSubscribeTime(yytime);
                                ((CarPoolingInfoActivity) activity).order.setP_status(p_status);
                                ((CarPoolingInfoActivity) activity).order.setStartLon(startLon);
                                ((CarPoolingInfoActivity) activity).order.setStartLat(startLat);
                                ((CarPoolingInfoActivity) activity).order.setEndLon(endLon);
                                ((CarPoolingInfoActivity) activity).order.setEndLat(endLat);
                                ((CarPoolingInfoActivity) activity).order.setChartered_bus(chartered_bus);
                                ((CarPoolingInfoActivity) activity).order.setThank_tip(thank_tip);
                                ((CarPoolingInfoActivity) activity).order.setOthers(others);
                                ((CarPoolingInfoActivity) activity).order.setO_type(o_type);
                                ((CarPoolingInfoActivity) activity).order.setH_id(h_id);

                                ((CarPoolingInfoActivity) activity).setText(startAddr, endAddr, phone, people, status, money, payStatus, remark, yytime, p_status, yy_status, chartered_bus, time, startTime, endTime, others, h_id);
                            }else if (activity instanceof ExpressBusInfoActivity) {
                                // The voice fields are read only in the branches that pass them
                                // on.
                                String voiceaddr = JsonUtil.throughNameGetValueThrows(context, d, "voiceaddr").replaceAll("\\\\","");/*转义*/
                                String voiceltime = JsonUtil.throughNameGetValueThrows(context, d, "voiceltime");
                                ((ExpressBusInfoActivity) activity).order.setStartPlace(startAddr);
                                ((ExpressBusInfoActivity) activity).order.setEndPlace(endAddr);
                                ((ExpressBusInfoActivity) activity).order.setPhone(phone);
                                ((ExpressBusInfoActivity) activity).order.setPeople(people);
                                ((ExpressBusInfoActivity) activity).order.setStatus(status);
                                ((ExpressBusInfoActivity) activity).order.setMoney(money);
                                ((ExpressBusInfoActivity) activity).order.setPayStatus(payStatus);
                                ((ExpressBusInfoActivity) activity).order.setRemark(remark);
                                ((ExpressBusInfoActivity) activity).order.setYyStatus(yy_status);
                                ((ExpressBusInfoActivity) activity).order.setSubscribeTime(yytime);
                                ((ExpressBusInfoActivity) activity).order.setP_status(p_status);
                                ((ExpressBusInfoActivity) activity).order.setStartLon(startLon);
                                ((ExpressBusInfoActivity) activity).order.setStartLat(startLat);
                                ((ExpressBusInfoActivity) activity).order.setEndLon(endLon);
                                ((ExpressBusInfoActivity) activity).order.setEndLat(endLat);
                                ((ExpressBusInfoActivity) activity).order.setChartered_bus(chartered_bus);
                                ((ExpressBusInfoActivity) activity).order.setThank_tip(thank_tip);
                                ((ExpressBusInfoActivity) activity).order.setOthers(others);
                                ((ExpressBusInfoActivity) activity).order.setO_type(o_type);
                                ((ExpressBusInfoActivity) activity).order.setH_id(h_id);
                                ((ExpressBusInfoActivity) activity).order.setServer_money(car_fare);
                                ((ExpressBusInfoActivity) activity).setText(startAddr, endAddr, phone, people, status, money, payStatus, remark, yytime, p_status, yy_status, chartered_bus, time, startTime, endTime, thank_tip, others, h_id,car_fare,voiceaddr,voiceltime,startLat,startLon,endLat,endLon,true);

                                ((ExpressBusInfoActivity) activity).getHistoryTace(startTime);
                            }else if(activity instanceof DrivingActivity){
                                ((DrivingActivity) activity).order.setStartPlace(startAddr);
                                ((DrivingActivity) activity).order.setEndPlace(endAddr);
                                ((DrivingActivity) activity).order.setPhone(phone);
                                ((DrivingActivity) activity).order.setPeople(people);
                                ((DrivingActivity) activity).order.setStatus(status);
                                ((DrivingActivity) activity).order.setMoney(money);
                                ((DrivingActivity) activity).order.setPayStatus(payStatus);
                                ((DrivingActivity) activity).order.setRemark(remark);
                                ((DrivingActivity) activity).order.setYyStatus(yy_status);
                                ((DrivingActivity) activity).order.setSubscribeTime(yytime);
                                ((DrivingActivity) activity).order.setP_status(p_status);
                                ((DrivingActivity) activity).order.setStartLon(startLon);
                                ((DrivingActivity) activity).order.setStartLat(startLat);
                                ((DrivingActivity) activity).order.setEndLon(endLon);
                                ((DrivingActivity) activity).order.setEndLat(endLat);
                                ((DrivingActivity) activity).order.setChartered_bus(chartered_bus);
                                ((DrivingActivity) activity).order.setThank_tip(thank_tip);
                                ((DrivingActivity) activity).order.setOthers(others);
                                ((DrivingActivity) activity).order.setO_type(o_type);
                                ((DrivingActivity) activity).order.setH_id(h_id);

                                ((DrivingActivity) activity).setText(startAddr, endAddr, phone, people, status, money, payStatus, remark, yytime, p_status, yy_status, chartered_bus, time, startTime, endTime, thank_tip, others, h_id,startLat,startLon,endLat,endLon);

                            }
                            else if (activity instanceof TaxiMeterActivity) {
                                // The meter screen only uses the amount while status is "4", and
                                // then only as a hint in the fare field, not as its text.
                                if (status.equals("4")) {
                                    ((TaxiMeterActivity) activity).et_car_fare.setHint(money);
                                }
                            }
                            // This is a separate if rather than part of the else-if chain above,
                            // so it is tested even after an earlier branch has already run.
                            if (activity instanceof TaikangTaxiInfoActivity){
                                ((TaikangTaxiInfoActivity) activity).order.setStartPlace(startAddr);
                                ((TaikangTaxiInfoActivity) activity).order.setEndPlace(endAddr);
                                ((TaikangTaxiInfoActivity) activity).order.setPhone(phone);
                                ((TaikangTaxiInfoActivity) activity).order.setPeople(people);
                                ((TaikangTaxiInfoActivity) activity).order.setStatus(status);
                                ((TaikangTaxiInfoActivity) activity).order.setMoney(money);
                                ((TaikangTaxiInfoActivity) activity).order.setPayStatus(payStatus);
                                ((TaikangTaxiInfoActivity) activity).order.setRemark(remark);
                                ((TaikangTaxiInfoActivity) activity).order.setYyStatus(yy_status);
                                ((TaikangTaxiInfoActivity) activity).order.setSubscribeTime(yytime);
                                ((TaikangTaxiInfoActivity) activity).order.setP_status(p_status);
                                ((TaikangTaxiInfoActivity) activity).order.setStartLon(startLon);
                                ((TaikangTaxiInfoActivity) activity).order.setStartLat(startLat);
                                ((TaikangTaxiInfoActivity) activity).order.setEndLon(endLon);
                                ((TaikangTaxiInfoActivity) activity).order.setEndLat(endLat);
                                ((TaikangTaxiInfoActivity) activity).order.setChartered_bus(chartered_bus);
                                ((TaikangTaxiInfoActivity) activity).order.setThank_tip(thank_tip);
                                ((TaikangTaxiInfoActivity) activity).order.setOthers(others);
                                ((TaikangTaxiInfoActivity) activity).order.setO_type(o_type);
                                ((TaikangTaxiInfoActivity) activity).order.setH_id(h_id);

                                ((TaikangTaxiInfoActivity) activity).setText(startAddr, endAddr, phone, people, status, money, payStatus, remark, yytime, p_status, yy_status, chartered_bus, time, startTime, endTime, thank_tip, others, h_id);
                            }
                        }else {
                            // The server's own msg text is shown as is for any non-200 ret.
                            ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response,"msg"));
                        }

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                    // Malformed JSON only produces this generic toast. Unlike onError, it does not
                    // trigger a new request.
                    ToastUtils.showShort("服务器异常");
                }
            }
        });
    }

    /**
     *
     * @param fragment: 要更新的框
     * @param page: 页数
     * @param contribution: 贡献值
     */
    public synchronized void requestOrderList(final DriverInfoFragment fragment, final int page, final TextView contribution) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

        // Basic 认证头
        String account = sharedPreferences.getString("phone", "");
        // The password is kept in the preferences and is encoded here on every call.
        String password = sharedPreferences.getString("password", "");
        String headCode = account + ":" + password;
        String authHeader = "Basic " + Base64.encodeToString(headCode.getBytes(), Base64.NO_WRAP);

        OkHttpUtils.post().url("https://dache.example/xxxs/index.php/sectiondr_v_1/order/orderlist").addHeader("Authorization", authHeader)
                .addParams("sed_id", sharedPreferences.getString("id", "")).addParams("token", sharedPreferences.getString("token", ""))
                .addParams("page", page + "").build().connTimeOut(1000 * 20).readTimeOut(1000 * 20).execute(new StringCallback() {

            @Override
            public void onError(Call call, Exception e, int i) {
                toastHint();   // 弹出提示
                // 30秒后再尝试请求一次
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The retry passes null for the contribution view, so after a failed
                        // attempt requestContributionRule receives null instead of the original
                        // TextView.
                        requestOrderList(fragment, page, null);
                    }
                }, 30 * 1000);
            }

            @Override
            public void onResponse(String response, int i) {
                // Contribution is requested on every response, before ret is checked, so it is
                // also requested for non-200 replies and for replies that fail to parse.
                requestContributionRule(null, fragment, contribution); // 请求贡献值
                try {
                    if (JsonUtil.throughNameGetValueThrows(context, response,"ret").equals("200")) {
                        // A non-numeric totalPage throws NumberFormatException. That is caught
                        // below and only logged, with no toast.
                        int totalPage = Integer.parseInt(JsonUtil.throughNameGetValueThrows(context, response,"totalPage"));
                        // The end of the list is only detected when a page past totalPage is asked
                        // for. With totalPage 3, pages 1 to 3 load and page 4 calls setLoadingEnd.
                        if (page > totalPage) {
                            fragment.setLoadingEnd();
                            return;
                        }
                        String[] data = JsonUtil.jsonArrayToStringArray(JsonUtil.throughNameGetValueThrows(context, response,"data"));
                        // The array is sized to the page's data, so an empty page produces an
                        // empty array that is still handed to the fragment.
                        Order[] orders = new Order[data.length];
                        for (int j = 0; j < data.length; j++) {
                            String order = data[j];
                            String orderId = JsonUtil.throughNameGetValueThrows(context, order,"id");
                            String time = JsonUtil.throughNameGetValueThrows(context, order,"receiving_time");
                            String phone = JsonUtil.throughNameGetValueThrows(context, order,"phone");
                            String startPlace = JsonUtil.throughNameGetValueThrows(context, order,"start_addr");
                            String endPlace = JsonUtil.throughNameGetValueThrows(context, order,"end_addr");
                            String payStatus = JsonUtil.throughNameGetValueThrows(context, order,"payment");
                            String money = JsonUtil.throughNameGetValueThrows(context, order,"amount");
                            String thankTip = JsonUtil.throughNameGetValueThrows(context, order,"thank_tip");//感谢费
                            String status = JsonUtil.throughNameGetValueThrows(context, order,"status");
                            String people = JsonUtil.throughNameGetValueThrows(context, order,"number");
                            String remark = JsonUtil.throughNameGetValueThrows(context, order,"saymore");
                            String thankFees = JsonUtil.throughNameGetValueThrows(context, order,"chartered_bus");
                            String pStatus = JsonUtil.throughNameGetValueThrows(context, order,"p_status");
                            String other = JsonUtil.throughNameGetValueThrows(context, order,"others");
                            String StartLongitude = JsonUtil.throughNameGetValueThrows(context, order, "start_lonlat"); // 开始的经度，纬度
                            // Here the first part is read as longitude and the second as latitude,
                            // the reverse of the order used in requestOrder.
                            String longitude = StartLongitude.split(",")[0];/*经度*/
                            String latitude = StartLongitude.split(",")[1];/*纬度*/
                            String endLongitude = JsonUtil.throughNameGetValueThrows(context, order, "end_lonlat"); // 结束的经度，纬度
                            String endLng = endLongitude.split(",")[0];/*经度*/
                            String endLat = endLongitude.split(",")[1];/*纬度*/
                            String yytime = JsonUtil.throughNameGetValueThrows(context, order, "yytime");/*预约时间*/
                            String o_type = JsonUtil.throughNameGetValueThrows(context, order, "o_type");
                            String voiceAddr = JsonUtil.throughNameGetValueThrows(context, order, "voiceaddr");//语音地址
                            String voicetime = JsonUtil.throughNameGetValueThrows(context, order, "voiceltime");
                            // Arguments are positional and must follow Order's constructor order.
                            // Latitude is passed before longitude, and the end latitude before the
                            // end longitude.
                            orders[j] = new Order(orderId,time,phone,startPlace,endPlace,payStatus,money,status,"",people,remark,thankTip,yytime,pStatus,latitude,longitude,endLat,endLng,thankFees,other,o_type,"","","","",false,"","",voiceAddr,voicetime,"","");
                        }
                        // Page 1 goes through setList and every later page through addList. The
                        // page number alone decides which one is used.
                        if (page == 1)
                            fragment.setList(orders);
                        else
                            fragment.addList(orders);
                        // This is called after every loaded page, including the last real one. The
                        // loader stops only after the next, empty request.
                        fragment.setLoadingMore();
                    }
                } catch (NumberFormatException e) {
                    // totalPage出现的异常
                    e.printStackTrace();
                } catch (JSONException e) {
                    // 服务器异常
                    e.printStackTrace();
                    ToastUtils.showShort("服务器异常");
                }
            }
        });
    }



    //请求订单状态列表
    public void requestOrderStatus1(final MainActivity activity , final List<OrderTypeList> list){
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String postUrl = "https://dache.example/xxxs/index.php/Sectiondr_v_1/Order/getOrderStatus";
        // Unlike the other two requests, this one sends no Authorization header, only sed_id and
        // token.
        OkHttpUtils.post().url(postUrl).addParams("sed_id",sharedPreferences.getString("id",""))
                .addParams("token",sharedPreferences.getString("token","")).build().connTimeOut(1000*20).readTimeOut(1000*20).execute(new StringCallback() {

            // Network errors are ignored here. The list and the screen keep their previous
            // contents.
            @Override
            public void onError(Call call, Exception e, int id) {

            }

            @Override
            public void onResponse(String response, int id) {
                try{
                    // The caller's list is cleared before the response is parsed. On a non-200 ret
                    // or a JSON error it stays empty and activity.setList is not called.
                    list.clear();
                    // A response that is not a JSON object, or that has no ret, throws
                    // JSONException. That is caught below and only logged.
                    JSONObject jsonObject = new JSONObject(response);
                    String ret = jsonObject.getString("ret");
                    if (ret.equals("200")){
                        String data = JsonUtil.throughNameGetValueThrows(context, response,"data");
                        if (data != null){
                            if (JsonUtil.jsonArrayToStringArray(data) != null){
                                String[] ss = JsonUtil.jsonArrayToStringArray(data);
                                for (int i = 0; i < ss.length; i++){
                                    String id1 = JsonUtil.throughNameGetValueThrows(context, ss[i],"id");/*订单id*/
                                    String order_no = JsonUtil.throughNameGetValueThrows(context, ss[i],"order_no");/*订单编号*/
                                    String start_addr = JsonUtil.throughNameGetValueThrows(context, ss[i],"start_addr");/*上车地点*/
                                    String end_addr = JsonUtil.throughNameGetValueThrows(context, ss[i],"end_addr");/*下车地点*/
                                    String phone = JsonUtil.throughNameGetValueThrows(context, ss[i],"phone");/*乘客联系电话*/
                                    String receiving_time = JsonUtil.throughNameGetValueThrows(context, ss[i],"time");
                                    String p_status = JsonUtil.throughNameGetValueThrows(context, ss[i],"p_status");/*支付状态*/
                                    String sestart = JsonUtil.throughNameGetValueThrows(context, ss[i],"sestart");
                                    String status_bus = JsonUtil.throughNameGetValueThrows(context, ss[i],"status");/*订单状态*/
                                    String yy_status = JsonUtil.throughNameGetValueThrows(context, ss[i],"yy_status");/*预约状态*/
                                    String order_other = JsonUtil.throughNameGetValueThrows(context, ss[i],"others");
                                    String feesall = JsonUtil.throughNameGetValueThrows(context, ss[i],"amount");
                                    String otheNum = JsonUtil.throughNameGetValueThrows(context, ss[i],"number");/*人数*/
                                    String sendDri_status = JsonUtil.throughNameGetValueThrows(context, ss[i],"seend");
                                    String callphone = "";
                                    // callphone stays "" when the lookup returns null, so the
                                    // model never receives null for it.
                                    if(JsonUtil.throughNameGetValueThrows(context, ss[i],"callphone")!=null)
                                        callphone = JsonUtil.throughNameGetValueThrows(context, ss[i],"callphone");
                                    String waitPLon = JsonUtil.throughNameGetValueThrows(context, ss[i],"waitPLon");
                                    String waitPLat = JsonUtil.throughNameGetValueThrows(context, ss[i],"waitPLat");
                                    String start_lonlat = JsonUtil.throughNameGetValueThrows(context, ss[i], "start_lonlat");/*上车点定位*/
                                    OrderTypeList model = new OrderTypeList(id1,start_addr,end_addr,phone,receiving_time,p_status,sestart,status_bus,yy_status,order_other,feesall,order_no,otheNum,sendDri_status,callphone,waitPLon,waitPLat,start_lonlat,"");
                                    list.add(model);
                                }
                            }
                        }
                        // This passes the same list object the caller gave, so the activity holds
                        // a reference that the next response clears and refills in place.
                        activity.setList(list);
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        });
    }

}
