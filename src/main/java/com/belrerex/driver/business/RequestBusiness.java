package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.CommuteRideDriverDetialActivty;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.FreeRideOrderDetialBean;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.BitmapUtil;
import com.belrerex.driver.util.HttpQuest;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the driver's order requests and hands the results back to the calling screens. Each
 * request sends the "id" stored in "user" preferences as sed_id, together with the stored token.
 */
public class RequestBusiness {

    /**
     * Both timeouts are in milliseconds: 20 * 1000 = 20000, i.e. 20 seconds, for every request in
     * this class.
     */
    private static final int CONNECT_TIME = 20 * 1000;
    private static final int READ_TIME = 20 * 1000;

    private SQLiteDatabase db;
    private DatabaseHelper dataBase;
    private Context context;
    private Activity activity;
    private int versionCount = 0;
    /**
     * Created when RequestBusiness is constructed, so it posts to the looper of the thread that
     * built this object.
     */
    Handler handler = new Handler();

    RunnableM runnable = new RunnableM();

    private int loginCount = 0;

    public static final String STATUS_WORKING = "0";
    public static final String STATUS_DISWORK = "1";

    public int count = 3;


    /**
     * activity is set only when the context is an Activity. Otherwise it stays null, and every
     * instanceof check on it in requestIsCashChose is false.
     */
    public RequestBusiness(Context context) {
        this.context = context;
        if(context instanceof Activity)
            activity = (Activity)context;
    }


    /**
     * 提交订单金额，成功后清除本地订单缓存
     *
     * @param auth
     * @param preferences
     * @param money
     * @param orderId
     */
    private void requestIsCashChose(String auth, SharedPreferences preferences, String money, final String orderId) {
        // The dialog is dismissed in onError and in the finally block of onResponse. It therefore
        // closes on success, on a non-200 ret and on a parse failure.
        final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        dialog.show();
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/zhuanMoney")
                .addHeader("Authorization", "Basic " + auth)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("money", money)
                .addParams("id", orderId)
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if (dialog != null)
                            dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (JsonUtil.throughNameGetValueThrows(context, response, "ret")
                                    .equals("200")) {
                                dataBase = new DatabaseHelper(activity);
                                db = dataBase.getReadableDatabase();
                                // Removes every neworder row whose order_id is above 0, not only
                                // the row for orderId; rows with order_id 0 or below stay. This
                                // runs before the screen is finished or the order is re-requested.
                                db.execSQL("delete from neworder where order_id > 0");
                                if (activity instanceof MeterActivity)
                                    ((MeterActivity) activity).Finish();
                                else if (activity instanceof ExpressBusInfoActivity
                                        || activity instanceof DrivingActivity)
                                    requestOrder(orderId);
                            }
                            // The server's msg is shown whether or not ret was "200".
                            ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Any JSONException, from ret or msg, ends here with a generic toast.
                            // No screen is finished and no order is re-requested.
                            ToastUtils.showShort("服务器异常");
                        } finally {
                            if (dialog != null)
                                dialog.dismiss();
                        }
                    }
                });
    }

    public void downBitmap(final String urlStr, final ImageView headImg,final String hand_image){
        // The target URL reaches doGet only through the static HttpQuest.url, since doGet takes no
        // URL argument. It is assigned immediately before the request for that reason.
        HttpQuest.url = urlStr;
        // Every outcome (failed request, undecodable body, decoded image) sends this broadcast
        // with upload=end. Receivers can therefore always stop waiting, even when no picture was
        // stored.
        final Intent itent = new Intent("com.belrerex.driver.uploadhead");
        HttpQuest.doGet(new AsyncHttpResponseHandler() {

            @Override
            public void onProgress(int bytesWritten, int totalSize) {
                super.onProgress(bytesWritten, totalSize);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                File file = context.getCacheDir();
                File f = new File(file, "head_img.png");

                Bitmap bitmap = BitmapUtil.decdecodeSampledBitmapFromByte(
                        responseBody, 500, 500);
                // When the body does not decode, the default head image is shown. Nothing is
                // written to the cache and the "info" preferences are left unchanged.
                if(bitmap == null){
                    itent.putExtra("upload", "end");
                    headImg.setImageResource(R.drawable.im_default_head);
                    context.sendBroadcast(itent);
                }else {
                    headImg.clearAnimation();
                    headImg.setImageBitmap(bitmap);
                    itent.putExtra("upload", "end");
                    context.sendBroadcast(itent);
                    try {
                        //写入文件
                        FileOutputStream fos = new FileOutputStream(f);
                        // The raw response bytes are saved rather than the decoded bitmap, so the
                        // cached file keeps the original image whatever sampling the 500, 500
                        // decode applied.
                        fos.write(responseBody);
                        fos.close();

                        // The preference is updated only after the file was written without an
                        // IOException. commit() is synchronous, so the value is stored before the
                        // orderlistrefresh broadcast goes out. These use the "info" preferences,
                        // while the request methods read "user".
                        SharedPreferences.Editor editor = context.getSharedPreferences("info",Context.MODE_PRIVATE).edit();
                        editor.putString("head_img",hand_image);
                        editor.commit();
                        Intent intent = new Intent("com.belrerex.driver.orderlistrefresh");
                        context.sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                itent.putExtra("upload", "end");
                context.sendBroadcast(itent);
            }
        });
    }
    public void getCircuitordershow(final  CarPoolingInfShowoActivity carPoolingInfShowoActivity, final List<OrderTypeList> dataList, String pushtime) {
        final SharedPreferences sharepreferences = context.getSharedPreferences("user",
                Context.MODE_PRIVATE);

        OkHttpUtils.post().url("https://backend.example/xxxs/index.php/Sectiondr_v_1/Order/getCircuitOrderShow")
                .addParams("sed_id", sharepreferences.getString("id", ""))
                .addParams("token", sharepreferences.getString("token", ""))
                .addParams("pushtime", pushtime)
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
                .execute(new StringCallback() {
                    // A network error is ignored: no toast is shown and dataList is not touched.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {

                        try {
                            // The list is cleared before the response is checked. On a non-200 ret
                            // or a JSON failure it stays empty or partly filled, and setList is
                            // not called, so the screen keeps showing the list it was given last
                            // time.
                            dataList.clear();

                            JSONObject jsonObject=new JSONObject(response);
                             String  ret=jsonObject.getString("ret");
                            if (ret.equals("200")) {
                               // If a lookup throws JSONException partway through, dataList keeps
                               // the orders added so far and setList is skipped.
                               String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String[] dataArray = JsonUtil.jsonArrayToStringArray(data);
                                OrderTypeList[] d = new OrderTypeList[dataArray.length];

                                for (int i = 0; i < dataArray.length; i++) {
                                    String orderId = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "id");
                                    String order_no = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "order_no");
                                    String start_addr = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "start_addr");
                                    String end_addr = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "end_addr");
                                    String phone = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "phone");
                                    String time = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "time");
                                    String p_status = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "p_status");
                                    String sestart = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "sestart");
                                    String status = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "status");
                                    String yy_status = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "yy_status");
                                    String others = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "others");
                                    String amount = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "amount");
                                    String number = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "number");
                                    String seend = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "seend");
                                    String callphone = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "callphone");
                                    String waitPLon = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "waitPLon");
                                    String waitPLat = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "waitPLat");
                                    String start_lonlat = JsonUtil.throughNameGetValueThrows(context, dataArray[i], "start_lonlat");
                                    // The last constructor argument is always the empty string for
                                    // orders from this response.
                                    OrderTypeList d_b = new OrderTypeList(orderId, start_addr, end_addr, phone, time,
                                            p_status, sestart, status, yy_status, others, amount, order_no, number,
                                            seend,callphone,waitPLon,waitPLat,start_lonlat,"");
                                    dataList.add(d_b);

                                }
                                carPoolingInfShowoActivity.setList(dataList);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Loads one order for the detail screen. On ret "200" it passes the parsed fields and
     * coordinates to setDate; otherwise it shows the server's msg.
     */
    public void getDirverOrderInfo(final String or_id, final  FreeTripOrderDetialActivty freeTripOrderDetialActivty) {

        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/dirver_orderinfo")
                .addParams("sed_id",preferences.getString("id", ""))
                .addParams("or_id",or_id)
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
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

                                String p_status= JsonUtil.throughNameGetValueThrows(context, data, "p_status");
                                String status= JsonUtil.throughNameGetValueThrows(context, data, "status");
                                String start_addr=JsonUtil.throughNameGetValueThrows(context, data, "start_addr");
                                String end_addr=JsonUtil.throughNameGetValueThrows(context, data, "end_addr");
                                String nickname=JsonUtil.throughNameGetValueThrows(context, data, "nickname");
                                String head_img=JsonUtil.throughNameGetValueThrows(context, data, "head_img");
                                String pa_phone=JsonUtil.throughNameGetValueThrows(context, data, "pa_phone");
                                String c_status=JsonUtil.throughNameGetValueThrows(context, data, "c_status");

                                String start_lonlatt=JsonUtil.throughNameGetValueThrows(context, data, "start_lonlat");
                                // start_lonlat must hold "lon,lat" with the longitude first. For
                                // example "113.3,23.1" gives start_lon "113.3" and start_lat
                                // "23.1". end_lonlat below follows the same format. The bean gets
                                // the unsplit strings, and setDate gets the parts.
                                String start_lon=start_lonlatt.split(",")[0];
                                String start_lat=start_lonlatt.split(",")[1];
                                String end_lonlatt=JsonUtil.throughNameGetValueThrows(context, data, "end_lonlat");
                                String end_lon=end_lonlatt.split(",")[0];
                                String end_lat=end_lonlatt.split(",")[1];
                                FreeRideOrderDetialBean.DataBean dataBean = new FreeRideOrderDetialBean.DataBean(p_status,status,start_lonlatt,end_lonlatt,start_addr,end_addr,
                                        nickname,head_img,pa_phone,c_status);
                                freeTripOrderDetialActivty.setDate(dataBean,start_lon,start_lat,end_lon,end_lat,pa_phone);
                            }else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            }



                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }

                    }
                });
    }

    /**
     * v is sent as d_lon and v1 as d_lat, so callers must pass the longitude first.
     */
    public void getDriveArrive(final String or_id, double v, double v1,final  FreeTripOrderDetialActivty freeTripOrderDetialActivty) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/drive_arrive")
                .addParams("or_id",or_id)
                .addParams("sed_id",preferences.getString("id", ""))
                .addParams("d_lon",String.valueOf(v))
                .addParams("d_lat",String.valueOf(v1))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            // msg is shown in both branches, but only a "200" reply moves the
                            // screen on via getEndPosition.
                            if (ret.equals("200")) {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                freeTripOrderDetialActivty.getEndPosition();
                            }else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }

                    }
                });
    }

    public void getDriverComment(String or_id, String msg, String star,final  FreeTripOrderDetialActivty freeTripOrderDetialActivty) {
        final SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/driver_comment")
                .addParams("or_id", or_id)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("message", msg)
                .addParams("star", star)
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            // A successful comment shows no toast; only a rejected one shows the
                            // server's msg.
                            if (ret.equals("200")) {
                                freeTripOrderDetialActivty.getEvaluate();
                            }else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });

    }



    /**
     * type is sent as dr_orid. The screen is closed only after the server answers "200". On any
     * other reply it stays open and shows msg.
     */
    public void getDriveCancelOrder(String or_id, String type, String msg,
                                     final CommuteRideDetialActivty commuteRideDetailActivity) {
        SharedPreferences preferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/drive_cancel_order")
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("or_id", or_id)
                .addParams("dr_orid", type)
                .addParams("message", msg)
                .addParams("token",preferences.getString("token", ""))
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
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
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                commuteRideDetailActivity.finish();
                            }else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }

                    }
                });
    }

    /**
     * Sends the same request as the overload taking a CommuteRideDetialActivty. Only the screen
     * that is finished on success differs.
     */
    public void getDriveCancelOrder(String or_id, String type, String msg, final CommuteRideDriverDetialActivty commuteRideDriverDetailActivity) {
        SharedPreferences preferences = context.getSharedPreferences(
                "user", Context.MODE_PRIVATE);
        OkHttpUtils.post()
                .url("https://backend.example/xxxs/index.php/sectiondr_v_1/order/drive_cancel_order")
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("or_id", or_id)
                .addParams("dr_orid", type)
                .addParams("message", msg)
                .addParams("token",preferences.getString("token", ""))
                .build()
                .connTimeOut(CONNECT_TIME)
                .readTimeOut(READ_TIME)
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
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                commuteRideDriverDetailActivity.finish();
                            }else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }

                    }
                });
    }


    /**
     * An inner class, so run() calls requestInfo on the enclosing RequestBusiness instance.
     */
    public class RunnableM implements Runnable {

        private  DriverInfoFragment fragment;

        @Override
        public void run() {
            // Does nothing until setFragment has been given a non-null fragment.
            if(fragment != null && fragment instanceof  DriverInfoFragment)
                requestInfo(fragment);
        }

        /**
         * Replaces any fragment set earlier. Later runs of run() use only the latest one.
         */
        public void setFragment(DriverInfoFragment fragment){
            this.fragment = fragment;
        }
    }

}
