package com.belrerex.driver.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import cn.jpush.android.api.JPushInterface;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.AddBankCardActivity;
import com.belrerex.driver.activity.AllLineActivity;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.CashInfoActivity;
import com.belrerex.driver.activity.CashSucceedActivity;
import com.belrerex.driver.activity.ChangePasswordActivity;
import com.belrerex.driver.activity.CheakActivity;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.CommuteRideDriverDetialActivty;
import com.belrerex.driver.activity.CompareActivity;
import com.belrerex.driver.activity.ConfirmCancelDialog;
import com.belrerex.driver.activity.ContactActivity;
import com.belrerex.driver.activity.DrivingActivity;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.ExpressBusInfoTaikangActivity;
import com.belrerex.driver.activity.FaceActivity;
import com.belrerex.driver.activity.FaceFunctionActivity;
import com.belrerex.driver.activity.FaceToFaceCarActivity;
import com.belrerex.driver.activity.ForgetActivity;
import com.belrerex.driver.activity.FreeRideInCityActivty;
import com.belrerex.driver.activity.FreeRideListActivity;
import com.belrerex.driver.activity.FreeRideMapActivty;
import com.belrerex.driver.activity.FreeRideOutCityActivty;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.GuideActivity;
import com.belrerex.driver.activity.InformationActivity;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.MeterActivity;
import com.belrerex.driver.activity.MeterInfoActivity;
import com.belrerex.driver.activity.MinibusActivity;
import com.belrerex.driver.activity.MoneyInfoActivity;
import com.belrerex.driver.activity.PickUpFreeTripActivty;
import com.belrerex.driver.activity.PreferenceActivity;
import com.belrerex.driver.activity.QueueActivity;
import com.belrerex.driver.activity.RechargeActivity;
import com.belrerex.driver.activity.RedEnvelopeActivity;
import com.belrerex.driver.activity.RepasswordActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.SpecialPoolingCarActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.activity.TaikangTaxiInfoActivity;
import com.belrerex.driver.activity.TaikangTaxiMeterActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.TaxiMeterActivity;
import com.belrerex.driver.activity.UpdateDialog;
import com.belrerex.driver.activity.XingfuContactActivity;
import com.belrerex.driver.adapter.OrderTypeAdapter;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.ActivityFinishBean;
import com.belrerex.driver.entity.Balance;
import com.belrerex.driver.entity.ComplaintCancelBean;
import com.belrerex.driver.entity.FaceEvent;
import com.belrerex.driver.entity.FaceSwitchBean;
import com.belrerex.driver.entity.FaceTimeListBean;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.FreeRideOrderDetialBean;
import com.belrerex.driver.entity.FreeTripDetialOderUnfinishBean;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.entity.Line;
import com.belrerex.driver.entity.MessageFrozen;
import com.belrerex.driver.entity.MinBusOrderTypeList;
import com.belrerex.driver.entity.MoneyChangeBean;
import com.belrerex.driver.entity.MoneyInfo;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.OrderType;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.entity.RuleBean;
import com.belrerex.driver.entity.SpecialPoolingCarListBean;
import com.belrerex.driver.entity.SpecialPoolingCarStatusActivity;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.fragment.FreeRideFragment;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.fragment.MoreFragment;
import com.belrerex.driver.util.BitmapUtil;
import com.belrerex.driver.util.HttpQuest;
import com.belrerex.driver.util.HttpsUtil;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.view.CameraView;
import com.belrerex.driver.view.SlideShowView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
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
                                freeTripOrderDetialActivty.setDate(dataBean,start_lat,start_lon,end_lat,end_lon,pa_phone);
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
                                if (MinibusActivity.onR != null) {
                                    MinibusActivity.onR.onR();
                                }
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
                                }
                                freeTripOrderDetialActivty.setList(freeRideBeans);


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
                                    if (data.equals("1") && MinibusActivity.onR != null) {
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

	/**切换换线路*/
	public synchronized void requestChangeLine(final MainFragment mainFragment) {
		// The lock covers only building and queuing the request. The callback runs later, outside
		// the lock, so two quick calls still send two requests and show two loading dialogs.
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			// The Basic credential is "phone:password" from the "user" preferences,
			// Base64-encoded. For example, "abc:xy" becomes "YWJjOnh5".
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			// NO_WRAP keeps Base64 from adding a line break, which would corrupt the header value.
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, Base64.NO_WRAP);
			long now = System.currentTimeMillis();
			// The time is formatted in the device's local time zone as a 19-character "yyyy-MM-dd
			// HH:mm:ss" string.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = format.format(new Date(now));
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "inversion")
			.addParams("nowTime", nowTime)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {

				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					// A network failure or rejected request only shows the generic hint. No
					// preferences or UI state change.
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						// ret is compared as the string "200". A missing or malformed field ends
						// in the JSONException handler below.
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String status=JsonUtil.throughNameGetValueThrows(context, data, "status");
							
							// Status "1" applies the new line, and "2" only shows the server
							// message. Any other status, or a ret other than "200", closes the
							// dialog without feedback.
							if (status.equals("1")) {
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								SharedPreferences share = context.getSharedPreferences("line", 0);
								SharedPreferences.Editor editor = share.edit();
								editor.putString("startPlace", JsonUtil.throughNameGetValueThrows(context, data, "start_addr"));
								editor.putString("endPlace", JsonUtil.throughNameGetValueThrows(context, data, "end_addr"));
								// commit() writes synchronously, so the new start and end places
								// are stored before changeLine() is called.
								editor.commit();	
								mainFragment.changeLine();			
								requestLonlat(MainActivity.instance.lon + "", MainActivity.instance.lat + "",MainActivity.instance.cityCode + "");
								
								// When allow_order is "3", a successful line change also puts the
								// main screen straight back into the listening state.
								if(SPUtils.getInstance().getString("allow_order").equals("3")) {
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.instance.rl_work.setVisibility(View.VISIBLE);
									MainActivity.rl_circle.setClickable(true);
									MainActivity.rl_circle.setBackgroundResource(R.drawable.btn_circle_animation);
									MainActivity.rl_circle.startAnimation(MainActivity.animation);
									MainActivity.tv_circle.setText("听单中");
									MainActivity.tv_circle.setTextColor(context.getResources().getColor(R.color.white));
									MainActivity.instance.work(true);
								}				
									
							} else if(status.equals("2")){
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						// The dialog is dismissed in finally, so it closes whether parsing
						// succeeds or throws.
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**换人数*/
	public void requestChangePeople(final MainFragment mainFragment, final String number) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "limit")
			.addParams("licounts", number)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {

				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String limitCounts = JsonUtil.throughNameGetValueThrows(context, data, "limitCounts");
							// The "line" preferences and the label change only when the server
							// echoes back the count that was sent. A different value leaves both
							// as they were, with no message.
							if (limitCounts.equals(number)) {
								SharedPreferences sharedPreferences = context.getSharedPreferences("line", 0);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("number", JsonUtil.throughNameGetValueThrows(context, data, "limitCounts"));
								editor.commit();
								mainFragment.tv_number.setText(number);
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**下班并退出应用*/
	public synchronized void requestChangeWorkStatus(final Context context) {	
		// This overload uses the context passed in, not the field, so it runs even when the field
		// is null. It shows no loading dialog.
		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
		String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
		byte [] authorizationByte = authorization.getBytes();
		String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
		.addHeader("Authorization", "Basic " + authorizationBase64)
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("msg", "work")
		.addParams("workst", "1")
		.build()
		.connTimeOut(20000L)
		.readTimeOut(20000L)
		.execute(new StringCallback() {
			
			// The body is never read here. Any response that reaches this callback clears the
			// timestamp, sets "work" to "1", cancels all notifications and exits the app.
			@Override
			public void onResponse(String arg0, int id) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Passing null to putString removes the "timestamp" key rather than storing an
					// empty value.
					editor.putString("timestamp", null);
					editor.putString("work", "1");
					editor.commit();
					PublicUtil.notificationManager.cancelAll();
					AppManager.getAppManager().AppExit(context);
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// The app exits on a failed request as well. In that case the local "work" flag
				// keeps its old value.
				AppManager.getAppManager().AppExit(context);
			}
		});

	}

	/**更改工作状态*/
	public synchronized void requestChangeWorkStatus(final MainActivity mainActivity, final String status) {	
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			final SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			Log.e("sed_id", sharedPreferences.getString("id", ""));
			Log.e("msg", "work");
			Log.e("workst", status);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "work")
			.addParams("workst", status)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							dataBase = new DatabaseHelper(activity);
							db = dataBase.getReadableDatabase();
							// Every successful status change clears the cached rows in neworder
							// with a positive order_id and drops the in-memory order, before any
							// UI switch.
							db.execSQL("delete from neworder where order_id > 0");
							MainActivity.instance.order = null;
							// "0" starts work and shows the running notification. "1" stops work
							// and cancels every notification. Any other value skips both but still
							// saves the status.
							if(status.equals("0")) {	
								mainActivity.work(true);
								PublicUtil.notifyRunning(mainActivity);
								JsonUtil.throughNameGetValueThrows(context, response, "data");	
							}else if(status.equals("1")) {
								mainActivity.diswork(true);					
								PublicUtil.notificationManager.cancelAll();
							}
							MainActivity.tv_circle.setTextColor(Color.parseColor("#ffffff"));
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// The status written here is the one that was requested, not a value
							// read from the response.
							editor.putString("work", status);
							editor.commit();
							
							// This only runs when allow_order is "3" or "30". CLCIK_TYPE "1"
							// leaves the circle clickable and calls onR, "2" shows it unclickable
							// with a message, and any other value leaves the layout unchanged.
							if(SPUtils.getInstance().getString("allow_order").equals("3")||SPUtils.getInstance().getString("allow_order").equals("30")) {
								if(SPUtils.getInstance().getString("CLCIK_TYPE").equals("1")) {//第一种
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.rl_circle.setClickable(true);
									MainActivity.rl_circle.setVisibility(View.VISIBLE);
									MainFragment.onR.onR();
								}else if(SPUtils.getInstance().getString("CLCIK_TYPE").equals("2")) {//第二种
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.rl_circle.setVisibility(View.VISIBLE);
									MainActivity.rl_circle.setClickable(false);
									MainFragment.tv_degree.setText("您正在接单中");
								}
							}


						}else {
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
			});
		}
	}

	/**运营外出城*/
	public void requestChangeYYOutCityStatus(final CarPoolingInfoActivity carPoolingInfoActivity, String id) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finishyy")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", id)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							// YYoutCity() runs only when data is exactly "1". Unlike the other
							// requests, a JSON error here is only logged and shows no toast.
							if (data.equals("1")) {
								carPoolingInfoActivity.YYoutCity();
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**完成运营单*/
	public void requestChangeYYStatus(String id) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finishyy")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", id)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							if (data.equals("1")) {
								// This calls the same finishyy endpoint as the out-of-city
								// request. Here a "1" result closes the stored activity instead.
								activity.finish();
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * 开关人脸登录，服务器保存后更新人脸功能页面
	 *
	 * @param faceAuth 是否已采集人脸（同登录返回的face_auth）
	 * @param isFace   "1"开启人脸登录，"0"关闭（同登录返回的is_face）
	 */
	public void requestChangeFace(final FaceFunctionActivity activity, String faceAuth, final String isFace) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
		String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
		String authorizationBase64 = android.util.Base64.encodeToString(authorization.getBytes(), android.util.Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
		.addHeader("Authorization", "Basic " + authorizationBase64)
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("msg", "face")
		.addParams("face_auth", faceAuth)
		.addParams("is_face", isFace)
		.build()
		.connTimeOut(20000L)
		.readTimeOut(20000L)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
						if (isFace.equals("1"))
							activity.openFace();
						else
							activity.closeFace();
					} else {
						ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

	/**出租车计费*/
	public void requestCharge(final String type, final String orderId, final String money) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/TaxiMoney")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", orderId)
			.addParams("type", type)
			.addParams("money", money)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							// What follows a successful charge depends on the type of the activity
							// field. Any other activity type gets no follow-up at all.
							if(activity instanceof TaxiMeterActivity) {
								((TaxiMeterActivity)activity).Finish();
								// The red-envelope request goes out only for type "2", 1000 ms
								// after the meter screen finishes. It uses a new RequestBusiness
								// built on the same context.
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										Log.e("RequestBusiness", "红包:" + orderId);
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}else if(activity instanceof TaxiInfoActivity) {
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								// The info screen does not finish. It shows the message and
								// reloads the order instead.
								requestOrder(orderId);
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}else if(activity instanceof TaikangTaxiMeterActivity) {
								((TaikangTaxiMeterActivity)activity).Finish();
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										Log.e("RequestBusiness", "红包:" + orderId);
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}
						}else {
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	//计费
	public void requestChargeTaxi(final String type, final String order_id, final String typeFinish, final String money, final String address, final double longitude, final double latitude) {
		try {
			if(context != null) {
				final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
				loadingDialog.show();
				
				final SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
				String name = appSharedPreferences.getString("phone", "");
				String psw = appSharedPreferences.getString("password", "");
				final String input = name+":"+psw;
				final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
				
				OkHttpUtils.post()
				.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/TaxiMoney")
				.addHeader("Authorization", "Basic " + encodeToString)
				.addParams("sed_id", appSharedPreferences.getString("id", ""))
				.addParams("token", appSharedPreferences.getString("token", ""))
				.addParams("id", order_id)
				.addParams("type", type)
				.addParams("money", money)
				.build()
				.connTimeOut(20000).readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
							if(result.equals("200")) {
								//收费成功
								final RequestBusiness business = new RequestBusiness(context);
								if(typeFinish.equals("1")) {
									//调用完成接口
									business.requestFinishLocation(order_id, address, latitude, longitude);
								}
								
								if(activity instanceof TaxiMeterActivity) {
									((TaxiMeterActivity) activity).Finish();
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
									
								} else if(activity instanceof TaxiInfoActivity) {
									//专车计费
									//专车在点计费后清空order表
									dataBase = new DatabaseHelper(activity);
									db = dataBase.getReadableDatabase();
									db.execSQL("delete from neworder where order_id > 0");
									MainActivity.instance.order = null;
									
									ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
									
									requestOrder(order_id);
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												RequestBusiness business = new RequestBusiness(context);
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
									
								} else if (activity instanceof TaikangTaxiMeterActivity) {
									((TaikangTaxiMeterActivity) activity).Finish();
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												RequestBusiness business = new RequestBusiness(context);
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
								}
								
							} else {
								// 验证失败
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
							}
	
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							if(loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					}
				});
			}

		} catch(Exception e) {
			// 忽略请求构建时的异常
		}
	}

	//查询司机状态是否被冻结
	public void requestCheckIsFreezing(final MainActivity mainActivity) {
		if(context != null && mainActivity != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(mainActivity, "数据加载中...");
			loadingDialog.show();
			
			final SharedPreferences appSharedPreferences = mainActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
			String name = appSharedPreferences.getString("phone", "");
			String psw = appSharedPreferences.getString("password", "");
			
			final String input = name+":"+psw;

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/checkisfreezing")
			.addParams("sed_id", appSharedPreferences.getString("id", ""))
			.addParams("token", appSharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {

				@Override
				public void onResponse(String response, int id) {
					try {
						String result = JsonUtil.throughNameGetValueThrows(mainActivity, response, "ret");
						if(!result.equals("200")) {
							// 被冻结
							if(result.equals("201")) {
								String msg = JsonUtil.throughNameGetValueThrows(mainActivity, response, "msg");
								if(msg != null) {
									mainActivity.showFrozen(JsonUtil.throughNameGetValueThrows(mainActivity, response, "msg"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			});
		}
	}

	// 获取拼车列表
	public synchronized void requestCircuitorder(final DriverInfoFragment fragment, final int page, final TextView tv) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String name = sharedPreferences.getString("phone", "");
		String psw = sharedPreferences.getString("password", "");
		final String input = name+":"+psw;
		final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
		
		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/Sectiondr_v_1/Order/getCircuitOrdertest")
		.addHeader("Authorization", "Basic " + encodeToString)
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("page", page+"")
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
				//30秒后再次请求
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestOrderList(fragment, page, tv);
					}
				}, 30000);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if(result.equals("200")) {
						if (page > Integer.parseInt(JsonUtil.throughNameGetValueThrows(context, response, "page"))) {
							//获取的页数大于服务器最大页数时
							fragment.setLoadingEnd();
						} else {
							int length;
							String orderListStr = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String[] array = JsonUtil.jsonArrayToStringArray(orderListStr);

							length = array.length;
							Order[] list = new Order[length];
							for (int i = 0; i < array.length; i++) {
								String str = array[i];
								
								String orderId = JsonUtil.throughNameGetValueThrows(context, str, "id");
								String receivingTime = JsonUtil.throughNameGetValueThrows(context, str, "receiving_time");
								String phone = JsonUtil.throughNameGetValueThrows(context, str, "phone");
								String start_addr = JsonUtil.throughNameGetValueThrows(context, str, "start_addr");
								String end_addr = JsonUtil.throughNameGetValueThrows(context, str, "end_addr");
								String payment = JsonUtil.throughNameGetValueThrows(context, str, "payment");
								String amount = JsonUtil.throughNameGetValueThrows(context, str, "amount");
								String thank_tip = JsonUtil.throughNameGetValueThrows(context, str, "thank_tip");
								String status = JsonUtil.throughNameGetValueThrows(context, str, "status");
								String number = JsonUtil.throughNameGetValueThrows(context, str, "number");
								String saymore = JsonUtil.throughNameGetValueThrows(context, str, "saymore");
								String chartered_bus = JsonUtil.throughNameGetValueThrows(context, str, "chartered_bus");
								String p_status = JsonUtil.throughNameGetValueThrows(context, str, "p_status");
								String others = JsonUtil.throughNameGetValueThrows(context, str, "others");
								String start_lonlat = JsonUtil.throughNameGetValueThrows(context, str, "start_lonlat");
								String start_lon = start_lonlat.split(",")[0];
								String start_lat = start_lonlat.split(",")[1];
								String end_lonlat = JsonUtil.throughNameGetValueThrows(context, str, "end_lonlat");
								String end_lon = end_lonlat.split(",")[0];
								String end_lat = end_lonlat.split(",")[1];
								String yytime = JsonUtil.throughNameGetValueThrows(context, str, "yytime");
								String o_type = JsonUtil.throughNameGetValueThrows(context, str, "o_type");
								String pushTime = JsonUtil.throughNameGetValueThrows(context, str, "pushtime");

								list[i] = new Order(orderId, receivingTime, phone, start_addr, end_addr, payment, amount, status, "", number, saymore, thank_tip, yytime, p_status, start_lat, start_lon, end_lat, end_lon, chartered_bus, others, o_type, "", "", "", "", false, pushTime, "", "", "", "", "");
							}
							if (page == 1) {
								fragment.setPoolCarList(list);
							} else {
								fragment.addPoolCarList(list);
							}
							fragment.setLoadingMore();
						}

					}
				} catch(NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

	//查询所有投诉的原因列表
	public void requestComplaintMessage(final Activity activity, final List<ComplaintCancelBean> complaintMessageList) {
		if(context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			
			SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/Sectiondr_v_1/Complain/ComplaintMessage")
			.addParams("token", appSharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");

						if (result.equals("200")) {
							String orderListStr = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String[] array = JsonUtil.jsonArrayToStringArray(orderListStr);
							OrderTypeList[] list = new OrderTypeList[array.length];

							for (int i = 0; i < array.length; i++) {
								String str = array[i];
								String mess = JsonUtil.throughNameGetValueThrows(context, str, "mess");
								ComplaintCancelBean complaintBean = new ComplaintCancelBean(mess);
								
								complaintMessageList.add(complaintBean);
							}
							boolean isTaxiInfo = activity instanceof TaxiInfoActivity;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}
			});
		}
	}

	// 查询贡献规则
	public void requestContributionRule(final Activity activity, final DriverInfoFragment fragment, final TextView tv) {
		Dialog dialog = null;
		if(activity != null) {
			dialog = PublicUtil.createLoadingDialog(activity, "数据加载中...");
		} else if(fragment != null && fragment.getActivity() != null) {
			dialog = PublicUtil.createLoadingDialog(fragment.getActivity(), "数据加载中...");
		}
		if(dialog != null) {
			dialog.show();
		}
		
		final Dialog loadingDialog = dialog;
		
		SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/Contribution/rule")
		.addParams("sed_id", appSharedPreferences.getString("id", ""))
		.addParams("token", appSharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
				try {
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				} catch (Exception e2) {
				}
			}
			
			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");

					if (result.equals("500")) {
						//余额不足
						if(fragment != null) {
							fragment.setIsRule(true);
						} else {
							SweetAlertDialog sweetDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
							sweetDialog.setTitleText("余额不足");
							sweetDialog.setContentText("余额不足，请尽快处理");
							sweetDialog.setConfirmText("确定");
							sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									requestBalanceInfo(activity, false, null);
									sweetAlertDialog.dismiss();
								}
							});
							sweetDialog.setCancelText("取消");
							sweetDialog.show();
						}
						
					} else if(result.equals("501")) {
						if (fragment == null) {
							EventBus.getDefault().post(new RuleBean(true));
						}
						
						if(fragment != null) {
							fragment.setIsRule(false);
						}
						
					} else {
						if(result.equals("201")) {
							if(fragment != null) {
								fragment.setIsRule(true);
							}
							if(JsonUtil.throughNameGetValueThrows(context, response, "msg") != null && !TextUtils.isEmpty(JsonUtil.throughNameGetValueThrows(context, response, "msg"))) {
								if(tv != null) {
									SnackbarUtils.with(tv).setMessage(JsonUtil.throughNameGetValueThrows(context, response, "msg")).setDuration(-1).show();
								} else {
									ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								}
							}
							
							if (fragment == null) {
								EventBus.getDefault().post(new RuleBean(true));
							}
						} else if(result.equals("200")){
							if (fragment == null) {
								EventBus.getDefault().post(new RuleBean(true));
							}
							if(fragment != null) {
								fragment.setIsRule(true);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					try {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}

	/** 删除地址 */
	public void requestDeleteAddress(String address_id, final CommuteRideDetialActivty activityDel) {
		SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/user/delete_address")
		.addParams("addr_id", address_id)
		.addParams("token", appSharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}
			
			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					
					if (result.equals("200")) {
						ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						activityDel.finish();
						
					} else {
						// 删除失败
						ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

	/** 放弃订单(订单号、原因类型) */
	public void requestDoGiveUp(String orderId, String cancelReason) {
		if(context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			
			final SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			
			String name = appSharedPreferences.getString("phone", "");
			String psw = appSharedPreferences.getString("password", "");
			final String input = name+":"+psw;
			final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/dogiveup")
			.addHeader("Authorization", "Basic " + encodeToString)
			.addParams("sed_id", appSharedPreferences.getString("id", ""))
			.addParams("token", appSharedPreferences.getString("token", ""))
			.addParams("type", cancelReason)
			.addParams("or_id", orderId)
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						String resultMsg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						ToastUtils.showShort(resultMsg);
						
						if(activity instanceof ConfirmCancelDialog) {
							activity.finish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 司机取消订单
	 */
	public void requestDriveCancelOrder(String or_id, final FreeTripOrderDetialActivty activity) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/order/drive_cancel_order";

		OkHttpUtils.post()
				.url(url)
				.addParams("or_id",or_id)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				toastHint();
			}

			@Override
			public void onResponse(String response, int i) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context,
							response, "ret");
					if (ret.equals("200")) {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						ToastUtils.showShort(msg);
						String can_msg = JsonUtil.throughNameGetValueThrows(context, response, "can_msg");
						String canl_status = JsonUtil.throughNameGetValueThrows(context, response, "canl_status");
						EventBus.getDefault().postSticky(new MessageFrozen(canl_status, can_msg));
						AppManager.getAppManager().finishActivity();
						AppManager.getAppManager().finishActivity(FreeRideInCityActivty.class);
						activity.finish();
					} else {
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

	/**
	 * 获取举报电话并拨打
	 */
	public void requestDriverComplaintPhone(final Activity context1) {

		final Dialog dialog = PublicUtil.createLoadingDialog(context1, "数据加载中...");
		dialog.show();

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/ComplaintPhone";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
						if (context1 != null && !context1.isFinishing())
							dialog.dismiss();
					}

					@Override
					public void onResponse(String s, int i) {
						try {
							JSONObject json = new JSONObject(s);
							int code = json.optInt("ret");
							String msg = json.optString("msg");
							String shopNum = json.optString("data");

							if (code == 200 && shopNum != null && !TextUtils.isEmpty(shopNum)) {
								Intent phoneIntent = new Intent();
								phoneIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								phoneIntent.setAction(Intent.ACTION_DIAL);
								phoneIntent.setData(Uri.parse("tel:" + shopNum));
								context1.startActivity(phoneIntent);
							}

							if (msg != null && !TextUtils.isEmpty(msg)) {
								ToastUtils.showShort(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}finally {
							if (context1 != null && !context1.isFinishing())
								dialog.dismiss();
						}
					}
				});

	}

	/**
	 * 司机举报乘客
	 */
	public void requestDriverComplainte(final Activity context1,String or_id,String message,String saymore) {
		if (context != null) {

			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();

			SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String sed_id = sharedPreferences.getString("id", "");
			String token = sharedPreferences.getString("token", "");

			String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Complain/DriverComplaint";

			OkHttpUtils.post()
					.url(url)
					.addParams("sed_id", sed_id)
					.addParams("token", token)
					.addParams("or_id", or_id)
					.addParams("message", message)
					.addParams("saymore", saymore)
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {
							toastHint();
							if (dialog != null)
								dialog.dismiss();
						}

						@Override
						public void onResponse(String response, int i) {
							try {
								String ret = JsonUtil.throughNameGetValueThrows(context,
										response, "ret");
								if (ret.equals("200")) {
									String msg = JsonUtil.throughNameGetValueThrows(
											context, response, "msg");
									ToastUtils.showShort(msg);
									context1.finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showShort("服务器异常");
							} finally {
								if (dialog != null)
									dialog.dismiss();
							}
						}

					});
		}
	}

	/**
	 * 获取司机信息
	 */
	public void requestDriverInfo(final InformationActivity activity) {

		if (context != null) {

			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();

			SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String phone = sharedPreferences.getString("phone", "");
			String password = sharedPreferences.getString("password", "");
			String auth = phone + ":" + password;
			auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

			String sed_id = sharedPreferences.getString("id", "");
			String token = sharedPreferences.getString("token", "");

			String url = "https://service.example/xxxs/index.php/sectiondr_v_1/index/driverInfo";

			OkHttpUtils.post()
					.url(url)
					.addHeader("Authorization", "Basic " + auth)
					.addParams("sed_id", sed_id)
					.addParams("token", token)
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {
							toastHint();
							if (activity != null) {
								if (dialog != null && !activity.isFinishing()) {
									dialog.dismiss();
								}
							}
						}

						@Override
						public void onResponse(String response, int i) {
							try {
								System.out.println(response);
								String ret = JsonUtil.throughNameGetValueThrows(context,
										response, "ret");
								if (ret.equals("200")) {

									String data = JsonUtil.throughNameGetValueThrows(context, response, "data");

									String head_img = JsonUtil.throughNameGetValueThrows(context, data, "head_img");
									String identity_img = JsonUtil.throughNameGetValueThrows(context, data, "identity_img");
									JsonUtil.throughNameGetValueThrows(context, data, "driving_img");
									JsonUtil.throughNameGetValueThrows(context, data, "vehicle_img");

									String p = JsonUtil.throughNameGetValueThrows(context, data, "phone");
									String name = JsonUtil.throughNameGetValueThrows(context, data, "name");
									String identity = JsonUtil.throughNameGetValueThrows(context, data, "identity");
									String licence = JsonUtil.throughNameGetValueThrows(context, data, "licence");
									String type_car = JsonUtil.throughNameGetValueThrows(context, data, "type_car") + "座型";
									String driving_license = JsonUtil.throughNameGetValueThrows(context, data, "driving_license");
									String certificate = JsonUtil.throughNameGetValueThrows(context, data, "certificate");

									SharedPreferences sharedPreferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);

									activity.setText(p, name, identity, licence, type_car, driving_license, certificate);

									if (!head_img.equals("") && !sharedPreferences.getString("head_img", "").equals(head_img)) {
										downBitmap(head_img, activity.iv_head, head_img);
										System.out.println("网络获取");
									} else if (!head_img.equals("") && sharedPreferences.getString("head_img", "").equals(head_img)) {
										File cacheDir = context.getCacheDir();
										File file = new File(cacheDir, "head_img.png");
										if (!file.exists()) {
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("head_img", "");
											editor.commit();
											return;
										}
										FileInputStream fis = null;
										Bitmap bitmap = null;
										byte content[] = null;
										try {
											fis = new FileInputStream(file);
											content = new byte[(int) file.length()];
											fis.read(content);
											fis.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										bitmap = BitmapUtil.decdecodeSampledBitmapFromByte(content, 200, 200);
										activity.iv_head.clearAnimation();
										activity.iv_head.setImageBitmap(bitmap);
									} else if (head_img.equals("")) {
										activity.iv_head.clearAnimation();
										activity.iv_head.setImageResource(R.drawable.im_default_head);
										File cacheDir = context.getCacheDir();
										File file = new File(cacheDir, "head_img.png");
										if (file.exists()) {
											file.delete();
										}
									}
									if (!identity.equals("")) {
										showBitmap("https://service.example/xxxs/Public/" + identity_img, activity.iv_identity);
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showShort("服务器异常");
							} finally {
								dialog.dismiss();
							}
						}

					});
		}
	}

	/**
	 * 司机的抢单接口
	 */
	public void requestDriverRob(String pa_orid, String rob_type, String dr_orid, String addr_id, final PickUpFreeTripActivty activity,
								 double latitude, double longitude,String address) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/order/driver_robs";

		OkHttpUtils.post()
				.url(url)
				.addParams("pa_orid", pa_orid)
				.addParams("sed_id", sed_id)
				.addParams("rob_type", rob_type)
				.addParams("lonlat", longitude + "," + latitude)
				.addParams("address", address)
				.addParams("dr_orid", dr_orid)
				.addParams("addr_id", addr_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context,
									response, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
								String id = JsonUtil.throughNameGetValueThrows(context, data, "id");
								activity.toStartActivity(id);
							} else {
								String msg = JsonUtil.throughNameGetValueThrows(
										context, response, "msg");
								ToastUtils.showShort(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}

				});
	}

	/**
	 * 请求司机上班之前地址
	 */
	public synchronized void requestDriverScheduling(final MainFragment fragment) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/driverScheduling";

		OkHttpUtils.post()
				.url(url)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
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
								JSONObject jsonObject = new JSONObject(response);
								JSONObject j = new JSONObject(jsonObject.getString("data"));
								String start_addr = j.getString("start_addr");
								String end_addr = j.getString("end_addr");
								String go_addr = j.getString("go_addr");
								j.getString("up_time");
								String go_time = j.getString("go_time");
								fragment.getAddress(start_addr, end_addr, go_addr, go_time);
							} else {
								fragment.getAddress("", "", "", "");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	/**
	 * 查询 iscash 状态，为 1 时继续发起现金选择请求
	 */
	public void requestExpressBusCharge(String orderId, String orderAmt) {

		if (context != null) {

			final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String phone = sharedPreferences.getString("phone", "");
			String password = sharedPreferences.getString("password", "");
			final String auth = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);

			String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";

			OkHttpUtils.post()
					.url(url)
					.addHeader("Authorization", "Basic " + auth)
					.addParams("sed_id", sharedPreferences.getString("id", ""))
					.addParams("token", sharedPreferences.getString("token" ,""))
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {

							toastHint();

						}

						@Override
						public void onResponse(String s, int i) {
							try {
								JSONObject jsonObject = new JSONObject(s);
								int ret = jsonObject.optInt("ret");
								String msg = jsonObject.optString("msg");

								if (ret == 200) {

									JSONObject object = jsonObject.optJSONObject("data");

									int isCash = object.optInt("iscash");

									if (isCash == 1) {

										requestIsCashChose(auth, sharedPreferences, orderAmt, orderId);

									} else {

										ToastUtils.showLong(msg);
									}

								} else {

									ToastUtils.showLong(msg);

								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 *	请求司机是否上班
	 */
	public synchronized void requestFace(final MainActivity  activity) {

		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String token = sharedPreferences.getString("token", "");
		String id = sharedPreferences.getString("id", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/user/info";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", id)
				.addParams("token", token)
				.addParams("msg", "isface")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {

						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");

							if (ret.equals("201")) {
								activity.showFace();
							} else if (ret.equals("403")) {
								String face = JsonUtil.throughNameGetValueThrows(context, response, "face");
								activity.showToFace(face);
							} else if (ret.equals("200")) {
								EventBus.getDefault().postSticky(new FaceEvent("TO_WORK"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	/**
	 * 提交人脸比对结果
	 */
	public synchronized void requestFaceDegree(final CompareActivity activity, String Degrees) {

		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/user/info";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.addParams("msg", "isface")
				.addParams("isface", Degrees)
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

							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");

							if (ret.equals("200")) {
								String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
								ToastUtils.showShort(msg);
								activity.showSuccesdResult();

							} else {
								activity.showErrorResult();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}

					}

				});

	}

	/**
	 * 查看当前发车时间下车辆是否已经满额，未满时创建订单
	 */
	public void requestFaceRuleInfoList(final FaceToFaceCarActivity activity, String puah_time, String number, String p_id, String start_addr,
										String fPLat, String fPLon, String cityid) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/isfull";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("puahtime", puah_time)
				.addParams("number", number)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int ret = jsonObject.optInt("ret");
							String msg = jsonObject.optString("msg");
							if (ret == 200) {
								requestFaceToFaceCreateOrderList(activity, puah_time, number, p_id, start_addr, fPLat, fPLon, cityid);
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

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
                                        if (CarPoolingInfShowoActivity.onR != null) {
                                            CarPoolingInfShowoActivity.onR.onR();
                                        }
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

    /*
    * 获取中间号并拨打
    * */
    public void requestGetMidPhone(final Order order)
    {
        if (context == null)
        {
            return;
        }
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/user/getmidphone";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", ""))
                .addParams("or_id", order.getId())
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String McPhone = JsonUtil.throughNameGetValueThrows(context, data, "midphone");
                                Intent intent = new Intent();
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.setAction("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + McPhone));
                                context.startActivity(intent);
                                activity.finish();
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                            }

                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        } finally
                        {
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }
                    }
                });

    }

    public void requestGetOrderlist(String is_auto,String residue_seat,String is_intercity,String cityid,String ecityid,String origin_addr,String origin_lon,String origin_lat
            ,String bourn_addr,String bourn_lon,String bourn_lat,String origin_time,final FreeRideMapActivty freeRideMapActivty,String order_range,String time_range,String bourn_time){

        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/diver_push";
        OkHttpUtils.post()
                .url(url)
                .addParams("is_auto",is_auto)
                .addParams("sed_id", preferences.getString("id", "")).addParams("residue_seat",residue_seat).addParams("is_intercity", is_intercity)
                .addParams("cityid", cityid).addParams("ecityid", ecityid).addParams("origin_addr", origin_addr).addParams("origin_lon", origin_lon)
                .addParams("origin_lat", origin_lat).addParams("bourn_addr", bourn_addr).addParams("bourn_lon", bourn_lon).addParams("bourn_lat", bourn_lat)
                .addParams("origin_time", origin_time).addParams("order_range", order_range).addParams("time_range", time_range)
                .addParams("bourn_time", bourn_time).addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String sed_id = JsonUtil.throughNameGetValueThrows(context, data, "sed_id");
                                String origin_address = JsonUtil.throughNameGetValueThrows(context, data, "origin_address");
                                String origin_lon = JsonUtil.throughNameGetValueThrows(context, data, "origin_lon");
                                String origin_lat = JsonUtil.throughNameGetValueThrows(context, data, "origin_lat");
                                String bourn_address = JsonUtil.throughNameGetValueThrows(context, data, "bourn_address");
                                String bourn_lon = JsonUtil.throughNameGetValueThrows(context, data, "bourn_lon");
                                String bourn_lat = JsonUtil.throughNameGetValueThrows(context, data, "bourn_lat");
                                String origin_time = JsonUtil.throughNameGetValueThrows(context, data, "origin_time");
                                JsonUtil.throughNameGetValueThrows(context, data, "is_auto");
                                JsonUtil.throughNameGetValueThrows(context, data, "status");
                                JsonUtil.throughNameGetValueThrows(context, data, "residue_seat");
                                JsonUtil.throughNameGetValueThrows(context, data, "start_childcityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "start_cityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "end_childcityid");
                                JsonUtil.throughNameGetValueThrows(context, data, "end_cityid");
                                String addtime = JsonUtil.throughNameGetValueThrows(context, data, "addtime");
                                String is_intercity = JsonUtil.throughNameGetValueThrows(context, data, "is_intercity");
                                String alldistance = JsonUtil.throughNameGetValueThrows(context, data, "alldistance");
                                String id = JsonUtil.throughNameGetValueThrows(context, data, "id");

                                FressRideBean.DataBean dataBean = new FressRideBean.DataBean(id,sed_id,origin_address,origin_lon,
                                        origin_lat,origin_time,bourn_address,bourn_lon,bourn_lat,"",is_intercity,addtime,"",
                                        "",alldistance,"",id);
                                freeRideMapActivty.toOrderList(dataBean);
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });


    }

    public void requestGiveUpOrder(MainActivity mainActivity, String id, String send)
    {
    }

    /*
    * 放弃抢单
    * */

    public void requestGiveOrderUp(final MainActivity mainActivity, String id)
    {
        PublicUtil.createLoadingDialog(context, "数据加载中...");
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/giveOrderUp";
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences.getString("id", "")).addParams("token", preferences.getString("token", ""))
                .addParams("id", id)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        mainActivity.notifyContinue();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                mainActivity.clearOrder();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /*
     * 申请接单
     * */
    public void requestGrabOrder(final MainActivity mainActivity, String or_id, double Latitude, double Longitude, String orderAddress, final boolean isAuto)
    {
        if (context == null)
        {
            return;
        }
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        Dialog loadingDialog = PublicUtil.createLoadingDialog(context,
                preferences.getString("allow_order", "").equals("1") && !isAuto ? "\t\t\t抢单排队中\n正在计算最近车辆..." : "数据加载中...");
        loadingDialog.show();
        String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/order/rob";
        Log.e("sed_id", preferences.getString("id", ""));
        Log.e("lonlat", Longitude + "," + Latitude);
        Log.e("id", or_id);
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic" + Authorization)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("lonlat", Longitude + "," + Latitude)
                .addParams("address", orderAddress)
                .addParams("id", or_id)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        mainActivity.notifyContinue();
                        if (loadingDialog != null)
                            loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                if (msg.equals("1"))//成功
                                {
                                    SPUtils.getInstance().put("is_foreground", "0");
                                    mainActivity.clearOrder();
                                    mainActivity.grabOrder();
                                } else//失败
                                {
                                    msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                    ToastUtils.showShort(msg);
                                    mainActivity.orderFail();
                                }
                            } else
                            {
                                String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                ToastUtils.showShort(msg);
                                mainActivity.orderFail();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        } finally
                        {
                            mainActivity.notifyContinue();
                            if (loadingDialog != null)
                                loadingDialog.dismiss();
                        }

                    }
                });
    }

    public synchronized void requestInfo(final DriverInfoFragment fragment)
    {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final String temp = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/sectiondr_v_1/user/info";
        String sed_id = preferences.getString("id", "");
        OkHttpUtils.post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", sed_id)
                .addParams("token", preferences.getString("token", "")).addParams("msg", "firstInfo")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                        try
                        {
                            handler.removeCallbacks(runnable);
                        } catch (Exception e1)
                        {

                        }
                        // 请求失败后延时重试
                        try
                        {
                            runnable.setFragment(fragment);
                            handler.postDelayed(runnable, 100 * 1000);
                        } catch (Exception e3)
                        {

                        }
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if (ret.equals("200"))
                            {
                                String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String infodri = JsonUtil.throughNameGetValueThrows(context, data, "infodri");
                                String name = JsonUtil.throughNameGetValueThrows(context, infodri, "name");
                                String phone = JsonUtil.throughNameGetValueThrows(context, infodri, "phone");
                                String head_img = JsonUtil.throughNameGetValueThrows(context, infodri, "head_img");
                                String level = JsonUtil.throughNameGetValueThrows(context, data, "level");
                                String rate = JsonUtil.throughNameGetValueThrows(context, data, "rate");
                                String ratem = JsonUtil.throughNameGetValueThrows(context, data, "ratem");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                String old_counts = JsonUtil.throughNameGetValueThrows(context, data, "old_counts");
                                String new_counts = JsonUtil.throughNameGetValueThrows(context, data, "new_counts");
                                String new_amount = JsonUtil.throughNameGetValueThrows(context, data, "new_amount");
                                String old_amount = JsonUtil.throughNameGetValueThrows(context, data, "old_amount");
                                String lasttrip = JsonUtil.throughNameGetValueThrows(context, data, "lasttrip");
                                String nowtrip = JsonUtil.throughNameGetValueThrows(context, data, "nowtrip");
                                String lastrate = JsonUtil.throughNameGetValueThrows(context, data, "lastrate");
                                String nowrate = JsonUtil.throughNameGetValueThrows(context, data, "nowrate");
                                String ranking = JsonUtil.throughNameGetValueThrows(context, data, "ranking");
                                String work_st = JsonUtil.throughNameGetValueThrows(context, data, "work_st");
                                String yue_num = JsonUtil.throughNameGetValueThrows(context, data, "num");

                                SPUtils.getInstance().put("yue_num", yue_num);
                                SPUtils.getInstance().put("work_st", work_st);

                                SharedPreferences preferences1 = context.getSharedPreferences("info", Context.MODE_PRIVATE);
                                fragment.setView(name, phone, money, new_counts, old_counts, new_amount, old_amount, rate, ranking, level, ratem,
                                        lasttrip, nowtrip, lastrate, nowrate);
                                if (!head_img.equals("") && !preferences1.getString("head_img", "").equals(head_img))//拉取图片
                                {
                                    downBitmap(head_img, fragment.im_head, head_img);
                                    System.out.println("网络获取");
                                } else if (!head_img.equals("") && preferences1.getString("head_img", "").equals(head_img))//直接显示本地头像
                                {
                                    File cache = context.getCacheDir();
                                    File outimg = new File(cache, "head_img.png");
                                    if (!outimg.exists())
                                    {
                                        SharedPreferences.Editor editor = preferences1.edit();
                                        editor.putString("head_img", "");
                                        editor.commit();
                                        return;
                                    }
                                    byte[] bytes = null;
                                    try
                                    {
                                        FileInputStream fis = new FileInputStream(outimg);
                                        bytes = new byte[(int) outimg.length()];
                                        fis.read(bytes);
                                        fis.close();
                                    } catch (IOException e)
                                    {
                                        e.printStackTrace();
                                    }
                                    Bitmap temp = BitmapUtil.decdecodeSampledBitmapFromByte(bytes, 200, 200);
                                    fragment.im_head.clearAnimation();
                                    fragment.im_head.setImageBitmap(temp);
                                    System.out.println("本地获取");


                                } else if (head_img.equals(""))//未获取到图片
                                {
                                    fragment.im_head.clearAnimation();
                                    fragment.im_head.setImageResource(R.drawable.im_default_head);
                                    File cache = context.getCacheDir();
                                    File outimg = new File(cache, "head_img.png");
                                    if (outimg.exists())
                                    {
                                        outimg.delete();
                                    }
                                }
                                //存放数据
                                SharedPreferences.Editor editor = preferences1.edit();
                                editor.putString("name", name);
                                editor.putString("phone", phone);
                                editor.putString("level", level);
                                editor.putString("rate", rate);
                                editor.putString("money", money);
                                editor.putString("old_counts", old_counts);
                                editor.putString("new_counts", new_counts);
                                editor.putString("new_amount", new_amount);
                                editor.putString("old_amount", old_amount);
                                editor.putString("ratem", ratem);
                                editor.putString("lasttrip", lasttrip);
                                editor.putString("nowtrip", nowtrip);
                                editor.putString("lastrate", lastrate);
                                editor.putString("nowrate", nowrate);
                                editor.putString("ranking", ranking);
                                editor.commit();

                                MainActivity.onR1.onR1();
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });

    }

    //异步请求数据接口
    public void requestIsCash(final MeterActivity activity, final Object extra, final int type)
    {
        SharedPreferences preferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences1.getString("phone", "") + ":" + preferences1.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences1.getString("id", ""))
                .addParams("token", preferences1.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200)
                            {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int isCash = data.optInt("iscash");
                                if (activity != null)
                                {
                                    activity.cash(isCash, extra, msg);
                                }
                            } else
                            {
                                if (msg != null && !TextUtils.isEmpty(msg))
                                {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * 查询已上传的收款二维码（支付宝、微信），本机没有的下载到DriverTwoCode目录，
     * 再通过changeurl广播让收款页面显示
     *
     * @param imageView 收款页面的二维码图片，由changeurl广播刷新
     */
    public void requestIsPayImg(final ImageView imageView) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils
                .post()
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/user/isPayImg")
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
                    public void onResponse(String response, int id) {
                        try {
                            if (!JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                return;
                            }
                            String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
                            for (final String key : new String[]{"alipay_two_code", "wechat_two_code"}) {
                                final String urlp = JsonUtil.throughNameGetValueThrows(context, data, key);
                                if (urlp.equals("")) {
                                    continue;
                                }
                                final File f = new File(new File(Environment.getExternalStorageDirectory()
                                        .getAbsolutePath(), "DriverTwoCode"), urlp);
                                final Intent intent = new Intent("com.belrerex.driver.changeurl");
                                intent.putExtra(key, urlp);
                                sharedPreferences.edit().putString(key, urlp).commit();
                                if (f.exists()) {
                                    context.sendBroadcast(intent);
                                    continue;
                                }
                                HttpQuest.url = "https://api.example/xxxs/Public/upload/" + urlp;
                                HttpQuest.doGet(new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                        try {
                                            f.getParentFile().mkdirs();
                                            FileOutputStream fos = new FileOutputStream(f);
                                            fos.write(responseBody);
                                            fos.close();
                                            context.sendBroadcast(intent);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                                        ToastUtils.showShort("收款二维码下载失败");
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    public void requestIsReceive()
    {
        SharedPreferences preferences1 = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String temp = preferences1.getString("phone", "") + ":" + preferences1.getString("password", "");
        String Authorization = Base64.encodeToString(temp.getBytes(), Base64.NO_WRAP);
        String url = "https://dispatch.example/xxxs/index.php/Sectiondr_v_1/user/is_receiving";
        OkHttpUtils
                .post()
                .url(url)
                .addHeader("Authorization", "Basic " + Authorization)
                .addParams("sed_id", preferences1.getString("id", ""))
                .addParams("token", preferences1.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback()
                {
                    @Override
                    public void onError(Call call, Exception e, int i)
                    {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String response, int i)
                    {
                        try
                        {
                            JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200");
                        } catch (JSONException e)
                        {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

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
                                if (context instanceof LoginActivity || context instanceof GuideActivity || context instanceof FaceActivity) {//从登录、指引或人脸登录来此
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


    /**
     * 人脸登录：上传采集到的人脸照片，服务器比对通过后用保存的帐号密码登录，
     * 不通过时提示并重新采集
     */
    public void requestLogin(final CameraView cameraView, final File file) {
        final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "正在识别中...");
        loadingDialog.show();
        OkHttpUtils.post()
                .addFile("face", file.getName(), file)
                .addParams("phone", sharedPreferences.getString("phone", ""))
                .url("https://api.example/xxxs/index.php/sectiondr_v_1/index/faceLogin")
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(okhttp3.Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        toastHint();
                        cameraView.reset();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        file.delete();
                        try {
                            if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                requestLogin(true, sharedPreferences.getString("phone", ""),
                                        sharedPreferences.getString("password", ""), false);
                            } else {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
                                cameraView.reset();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                            cameraView.reset();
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
                            // "lon,lat": the first comma-separated part is the longitude. A value
                            // without a comma throws ArrayIndexOutOfBoundsException, which the
                            // JSONException handler does not catch.
                            String startLat = startLonlat.split(",")[1];
                            String startLon = startLonlat.split(",")[0];
                            String endLonlat = JsonUtil.throughNameGetValueThrows(context, d,"end_lonlat");
                            String endLat = endLonlat.split(",")[1];
                            String endLon = endLonlat.split(",")[0];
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
                            // The first part is the longitude and the second the latitude.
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

    /**
     * 接单类型
     */
    public void requestOrderType(final List<OrderType> list, final OrderTypeAdapter orderTypeAdapter){
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/alloworder")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String data = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String[] orderType = JsonUtil.jsonArrayToStringArray(data);
                                for (int i = 0; i < orderType.length; i++) {
                                    String typeId = JsonUtil.throughNameGetValueThrows(context,orderType[i],"id");
                                    String name = JsonUtil.throughNameGetValueThrows(context,orderType[i],"name");
                                    boolean select = JsonUtil.throughNameGetValueThrows(context, orderType[i], "is_choose").equals("1");
                                    OrderType orderType1 = new OrderType(typeId, name, select);
                                    list.add(orderType1);
                                }
                                orderTypeAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 修改接单类型
     */
    public void requestOrderTypeChange(final String take_type){
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/order/takeorder")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("take_type",take_type)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String msg = JsonUtil.throughNameGetValueThrows(context,response,"msg");
                            ToastUtils.showShort(msg);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 获取跑城线路的信息
     */
    public synchronized void requestOutCityLine(final MainFragment fragment) {
        SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/user/info")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("msg","citycircuit")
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
                            if(ret.equals("200")){
                                String retData = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String outCityLine = JsonUtil.throughNameGetValueThrows(context,retData,"addr");
                                fragment.getOutCityLine(outCityLine);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    /**
     * 获取乘客手机号
     */
    public void requestPassengerPhone(final Context activity, final String orderId) {
        if(activity ==null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(activity, "数据加载中...");
        loadingDialog.show();
        SharedPreferences sp = activity.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/Sectiondr_v_1/ExpressPoolin/drGetPaTel")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .addParams("or_id",orderId)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(activity !=null && !((Activity)activity).isFinishing()){
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            if(jsonObject.optInt("ret") == 200){
                                String data = jsonObject.optString("data");
                                if(data == null || TextUtils.isEmpty(data)){
                                    ToastUtils.showShort("乘客手机号解析错误!");
                                }else{
                                    Intent intent = new Intent();
                                    intent.setAction(Intent.ACTION_DIAL);
                                    intent.setData(Uri.parse("tel:"+data));
                                    activity.startActivity(intent);
                                }
                            }else{
                                SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
                                sweetAlertDialog.setTitleText("请求失败");
                                sweetAlertDialog.setContentText("请求失败，请重试!");
                                sweetAlertDialog.setConfirmText("确定");
                                sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                    @Override
                                    public void onClick(SweetAlertDialog sDialog) {
                                        if(activity instanceof ContactActivity || activity instanceof MainActivity){
                                            if(activity instanceof ContactActivity){
                                                ((ContactActivity)activity).reTryRequestPhone(orderId);
                                            }else{
                                                ((MainActivity)activity).reTryRequestPhone(orderId);
                                            }
                                        }
                                        sDialog.dismiss();
                                    }
                                });
                                sweetAlertDialog.setCancelText("取消");
                                sweetAlertDialog.show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }finally {
                            if(activity !=null && !((Activity)activity).isFinishing()){
                                loadingDialog.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreference(final PreferenceActivity preferenceActivity) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();


        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String data = JsonUtil.throughNameGetValueThrows(context,response,"data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, data, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, data, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                String lisstartime = JsonUtil.throughNameGetValueThrows(context, data, "lisstartime");
                                String lisendtime = JsonUtil.throughNameGetValueThrows(context, data, "lisendtime");

                                if(lispref.equals("0")){
                                    preferenceActivity.radio1_2.setChecked(true);
                                } else if(lispref.equals("1")){
                                    preferenceActivity.radio1_0.setChecked(true);
                                } else if(lispref.equals("2")){
                                    preferenceActivity.radio1_1.setChecked(true);
                                }
                                if(range.equals("0")){
                                    preferenceActivity.checkbox.setChecked(true);
                                } else{
                                    preferenceActivity.tv_number.setText(range);
                                    preferenceActivity.judgeMinusOrPlus();
                                }
                                if(!lisstartime.equals("")){
                                    preferenceActivity.tv_start_time.setText(lisstartime);
                                }
                                if(!lisendtime.equals("")){
                                    preferenceActivity.tv_end_time.setText(lisendtime);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreferenceMainFragment(final MainFragment fragment) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;

        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, str, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, str, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                String lisstartime = JsonUtil.throughNameGetValueThrows(context, str, "lisstartime");
                                String lisendtime = JsonUtil.throughNameGetValueThrows(context, str, "lisendtime");

                                if(lispref.equals("0")){
                                    fragment.tv_preference.setText("听单偏好：全部");
                                    fragment.tv_mileage.setVisibility(View.VISIBLE);
                                    fragment.tv_yy.setVisibility(View.VISIBLE);
                                    fragment.tv_yytime.setVisibility(View.VISIBLE);
                                } else if(lispref.equals("1")){
                                    fragment.tv_preference.setText("听单偏好：实时");
                                    fragment.tv_mileage.setVisibility(View.VISIBLE);
                                    fragment.tv_yy.setVisibility(View.GONE);
                                    fragment.tv_yytime.setVisibility(View.GONE);
                                } else if(lispref.equals("2")){
                                    fragment.tv_preference.setText("听单偏好：预约");
                                    fragment.tv_mileage.setVisibility(View.GONE);
                                    fragment.tv_yy.setVisibility(View.VISIBLE);
                                    fragment.tv_yytime.setVisibility(View.VISIBLE);
                                }
                                if(range.equals("0")){
                                    fragment.tv_mileage.setText("听单范围："+"全部");
                                } else {
                                    fragment.tv_mileage.setText("听单范围："+range+"公里");
                                }
                                lisstartime = lisstartime.equals("") ? "从现在的时间" : lisstartime;
                                lisendtime = lisendtime.equals("") ? "到任意的时间" : lisendtime;

                                fragment.tv_yytime.setText(lisstartime+" —— "+lisendtime);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    /**
     * 请求偏好设置数据
     */
    public void requestPreferenceSetting(final SettingsActivity settingsActivity) {
        if(context == null) return ;
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
        loadingDialog.show();

        final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String phone = sp.getString("phone", "");
        String passwd = sp.getString("password", "");
        String s = phone+":"+passwd;
        String str = Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post()
                .url("https://driver.example/xxxs/index.php/sectiondr_v_1/index/getset")
                .addHeader("Authorization","Basic "+str)
                .addParams("sed_id",sp.getString("id",""))
                .addParams("token",sp.getString("token",""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        toastHint();
                        if(loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
                            if(ret.equals("200")){
                                String str = JsonUtil.throughNameGetValueThrows(context, response, "data");
                                String lispref = JsonUtil.throughNameGetValueThrows(context, str, "lispref");
                                String range = JsonUtil.throughNameGetValueThrows(context, str, "range");
                                SharedPreferences.Editor edit = sp.edit();
                                edit.putString("range",range);
                                edit.commit();
                                JsonUtil.throughNameGetValueThrows(context, str, "lisstartime");
                                JsonUtil.throughNameGetValueThrows(context, str, "lisendtime");

                                if(lispref.equals("0")){
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                } else if(lispref.equals("1")){
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                } else if(lispref.equals("2")){
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon1);

                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));

                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                }
                                if((!range.equals("0")) && range != null && !TextUtils.isEmpty(range)){
                                    settingsActivity.lineDraw(Integer.parseInt(range));
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }finally {
                            if(loadingDialog != null) loadingDialog.dismiss();
                        }
                    }
                });
    }

    // 偏好设置接口
    public void requestPreferenceSetting(SettingsActivity settingsActivity, final String listen, final String meter,
                                         final String starttime, final String endtime) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/index/set")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("lisen", listen)
                    .addParams("meter", meter)
                    .addParams("starttime", starttime)
                    .addParams("endtime", endtime)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            toastHint();
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                        }

                        @Override
                        public void onResponse(String s, int i) {
                            switch (listen) {
                                case "0":
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                                case "1":
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                                case "2":
                                    settingsActivity.mType2Tv.setTextColor(settingsActivity.getResources().getColor(R.color.white));
                                    settingsActivity.mType2Tv.setBackgroundResource(R.drawable.setting_icon1);
                                    settingsActivity.mAllTypeTv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mAllTypeTv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    settingsActivity.mType1Tv.setBackgroundResource(R.drawable.setting_icon2);
                                    settingsActivity.mType1Tv.setTextColor(settingsActivity.getResources().getColor(R.color.gray3));
                                    break;
                            }
                            try {
                                JSONObject rootObject = new JSONObject(s);
                                int ret = rootObject.optInt("ret");
                                if (ret == 200) {
                                    String msg = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(msg);
                                }
                                Intent intent = new Intent("com.belrerex.driver.settingrefresh");
                                context.sendBroadcast(intent);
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

    // 队列接口
    public void requestQueue(final List<String> mList) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/getOrder")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String[] strData = JsonUtil.jsonArrayToStringArray(data);
                                for (int j = 0; j < strData.length; j++) {
                                    String name = JsonUtil.throughNameGetValueThrows(context, strData[j], "name");
                                    mList.add(j + 1 + "." + name);
                                }
                                ((QueueActivity) activity).updateAdapter();
                            } else {
                                String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                ToastUtils.showShort(txt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 红包接口
    public synchronized void requestRedEnvelope(final String orderId) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/Sectiondr_v_1/user/red_box")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("or_id", orderId)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // retry a limited number of times after a delay
                        if (count > 0) {
                            count--;
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    requestRedEnvelope(orderId);
                                }
                            }, 10000);
                        }
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String money = JsonUtil.throughNameGetValueThrows(context, data, "money");
                                Intent intent = new Intent(context, RedEnvelopeActivity.class);
                                intent.putExtra("redEnvelopeMoney", money);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 进入离开接入区域接口
    public void requestRount(final MainActivity mainActivity, final String way) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("sed_id", preferences.getString("id", ""))
                    .addParams("token", preferences.getString("token", ""))
                    .addParams("msg", "way")
                    .addParams("way", way)
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                                if (ret.equals("200")) {
                                    if (way.equals("1")) {
                                        mainActivity.route(true);
                                    } else if (way.equals("0")) {
                                        mainActivity.disroute(true);
                                    }
                                } else {
                                    String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(txt);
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

    public void requestServiceInfo(final MainFragment mainFragment) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/Sectiondr_v_1/user/driverServiceInfo")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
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
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            if (ret == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                String ordercount = data.optString("ordercount");
                                String completion_rate = data.optString("completion_rate");
                                String duration = data.optString("duration");
                                String money = data.optString("money");
                                mainFragment.tv_deal.setText(completion_rate);
                                mainFragment.tv_order.setText(ordercount + "");
                                mainFragment.tv_server.setText(duration);
                                mainFragment.tv_money.setText(money);
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort(msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    // 添加分享接口
    public void requestShare(String topic, final String msg) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/addshare")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .addParams("topic", topic)
                .addParams("msg", msg)
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                ToastUtils.showShort(txt);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 提交更改接口
    public void requestShiftInfo(final Activity activityToRefresh, String stringBuilder) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/Contribution/shift")
                .addParams("num", stringBuilder)
                .addParams("sort", "3")
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                requestBalanceInfo(activityToRefresh, true, null);
                                EventBus.getDefault().post(new ActivityFinishBean(true));
                            }
                            String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                            ToastUtils.showShort(txt);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 显示图片接口
    public void requestShowImage(final SlideShowView slideShowView) {
        SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
        String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
        String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/showimage")
                .addHeader("Authorization", "Basic " + encoded)
                .addParams("sed_id", preferences.getString("id", ""))
                .addParams("token", preferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        toastHint();
                    }

                    @Override
                    public void onResponse(String s, int i) {
                        try {
                            String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                            if (ret.equals("200")) {
                                String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                String[] strData = JsonUtil.jsonArrayToStringArray(data);
                                final String[] strUrl = new String[strData.length];
                                String[] strImg_url = new String[strData.length];
                                String[] strTitle = new String[strData.length];
                                for (int j = 0; j < strImg_url.length; j++) {
                                    strUrl[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "url");
                                    strImg_url[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "img_url");
                                    strTitle[j] = JsonUtil.throughNameGetValueThrows(context, strData[j], "title");
                                }
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        slideShowView.showView(strUrl, strImg_url, strTitle);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("服务器异常");
                        }
                    }
                });
    }

    // 显示电话接口
    public void requestShowPhone(final Order order) {
        if (context != null) {
            final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
            loadingDialog.show();
            SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String key = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
            String encoded = Base64.encodeToString(key.getBytes(), Base64.NO_WRAP);
            OkHttpUtils
                    .post()
                    .url("https://taxi-api.example/xxxs/index.php/sectiondr_v_1/user/showphone")
                    .addHeader("Authorization", "Basic " + encoded)
                    .addParams("or_id", order.getId())
                    .build()
                    .connTimeOut(20000)
                    .readTimeOut(20000)
                    .execute(new StringCallback() {
                        @Override
                        public void onResponse(String s, int i) {
                            try {
                                String ret = JsonUtil.throughNameGetValueThrows(context, s, "ret");
                                if (ret.equals("200")) {
                                    String data = JsonUtil.throughNameGetValueThrows(context, s, "data");
                                    String ismidphone = JsonUtil.throughNameGetValueThrows(context, data, "ismidphone");
                                    String iscenterphone = JsonUtil.throughNameGetValueThrows(context, data, "iscenterphone");
                                    String islocalphone = JsonUtil.throughNameGetValueThrows(context, data, "islocalphone");
                                    String ismidmsg = JsonUtil.throughNameGetValueThrows(context, data, "ismidmsg");
                                    String islocalmsg = JsonUtil.throughNameGetValueThrows(context, data, "islocalmsg");
                                    String iscentermsg = JsonUtil.throughNameGetValueThrows(context, data, "iscentermsg");
                                    Intent intent = new Intent(context, XingfuContactActivity.class);
                                    if (ismidphone.equals("1")) {
                                        intent.putExtra("one", ismidmsg);
                                    } else {
                                        intent.putExtra("one", "");
                                    }
                                    if (islocalphone.equals("1")) {
                                        intent.putExtra("two", islocalmsg);
                                    } else {
                                        intent.putExtra("two", "");
                                    }
                                    if (iscenterphone.equals("1")) {
                                        intent.putExtra("three", iscentermsg);
                                    } else {
                                        intent.putExtra("three", "");
                                    }
                                    intent.putExtra("order", order);
                                    context.startActivity(intent);
                                } else {
                                    String txt = JsonUtil.throughNameGetValueThrows(context, s, "msg");
                                    ToastUtils.showShort(txt);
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

	/**
	 * @Title: requestSpecialPoolCarFunctionShow
	 * @Description: 判断专线是否已关闭
	 * @param @param activity   
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarFunctionShow(final MainActivity activity){
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/isShow")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (activity!=null && !activity.isFinishing()&&loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("ret") == 200) {
						String isshow = json.optString("isshow");
						activity.specialPoolCarFunctionShow(isshow);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					if (activity!=null && !activity.isFinishing()&&loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * @Title: requestSpecialPoolCarIgnoreOrder
	 * @Description: 忽略专线拼车单
	 * @param @param specialPoolingCarActivity
	 * @param @param id    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarIgnoreOrder(final SpecialPoolingCarActivity specialPoolingCarActivity,String id) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences localUser = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils.post().url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/ignoreOrder")
		.addParams("sed_id", localUser.getString("id", "")).addParams("e_orid", id)
		.addParams("token", localUser.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				
				try {
					specialPoolingCarActivity.ignoreRefresh();
					ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}finally {
					if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * @Title: requestSpecialPoolCarVoipTel
	 * @Description: 专线拼车回拨电话
	 * @param @param specialPoolingCarActivity
	 * @param @param poolId    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarVoipTel(final SpecialPoolingCarActivity specialPoolingCarActivity,final String poolId) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/voipTel")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("p_id", poolId)
		.addParams("token", mySharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("ret") == 200) {
						String data = json.optString("data");
						final String phone = json.optString("phone");
						if (phone != null && !TextUtils.isEmpty(phone)) {
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
							if (data != null) {
								sweetAlertDialog.setTitleText(data);
							}
							sweetAlertDialog.setConfirmText("拨打");
							sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									Intent phoneIntent=new Intent();
									phoneIntent.setAction(Intent.ACTION_DIAL);
									phoneIntent.setData(Uri.parse("tel:"+phone));
									specialPoolingCarActivity.startActivity(phoneIntent);
									sweetAlertDialog.dismiss();
								}
							});
							sweetAlertDialog.setCancelText("取消");
							sweetAlertDialog.show();
						}else{
							ToastUtils.showShort("乘客手机号解析错误!");
						}
					}else{
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
						sweetAlertDialog.setTitleText("请求失败");
						sweetAlertDialog.setContentText("请求失败，请重试!");
						sweetAlertDialog.setConfirmText("确定");
						sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								specialPoolingCarActivity.reTryRequestPhone(poolId);
								sweetAlertDialog.dismiss();
							}
						});
						sweetAlertDialog.setCancelText("取消");
						sweetAlertDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}

	/**
	 * @Title: requestSpecialPoolFinishOrder
	 * @Description: 专线拼车完成订单
	 * @param @param orderId
	 * @param @param advanceMoney    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolFinishOrder(String orderId,String advanceMoney) {
		Log.e("订单id", orderId);
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		//获得存在本地的用户资料
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
		String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/sectiondr_v_1/order/finish")
		.addHeader("Authorization", "Basic " + encodedString)
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("id", orderId)
		.addParams("amount", advanceMoney)
		.addParams("lat_lon", MainActivity.instance.lat+","+MainActivity.instance.lon)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (activity != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if (ret.equals("200")) {
						String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						if (data.equals("1")) {
							AppManager.getAppManager().finishActivity(ExpressBusInfoActivity.class);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}finally {
					loadingDialog.dismiss();
				}
			}
		});
	}

	/**
	 * @Title: requestStartLocation
	 * @Description: 上报上车起点位置
	 * @param    
	 * @return void   
	 * @throws
	 */
	public void requestStartLocation(String or_id) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
		String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/order/startlocation")
		.addHeader("Authorization", "Basic " + encodedString)
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("or_id", or_id)
		.addParams("start_lon", MainActivity.instance.lon+"")
		.addParams("start_lat", MainActivity.instance.lat+"")
		.addParams("start_addr", MainActivity.instance.strlocation+"")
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
			public void onResponse(String response,int id) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}

	//状态上报
		public void requestStatusInfo(Context context, final String lat_lon){
			SharedPreferences mySharedPreferences = this.context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/Sectiondr_v_1/User/statusInfo")
			.addParams("msg", "way")
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("token", mySharedPreferences.getString("token", ""))
			.addParams("way", "1")
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
				}
				
				@Override
				public void onResponse(String response,int id) {
					try{
						JSONObject json=new JSONObject(response);
						//如果状态码为200，切换为载客中状态
						if(json.getString("ret").equals("200")){
							MainActivity.tv_circle.setText("载客中");
							MainActivity.rl_circle.setVisibility(View.VISIBLE);
							MainActivity.rl_circle.setBackgroundResource(R.drawable.btn_circle_order);
							MainActivity.rl_circle.clearAnimation();
							MainActivity.tv_circle.setTextColor(Color.parseColor("#ffffff"));
							MainActivity.rl_carpooling.setVisibility(View.GONE);
							
							ToastUtils.showShort(json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}

		//检查是否有未完成订单
		public void requestUnfinished(){
			SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
			String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
			
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/sectiondr_v_1/user/checkOrder")
			.addHeader("Authorization", "Basic " + encodedString)
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("token", mySharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call comi, Exception arg1, int arg2) {
					toastHint();
				}
				
				@Override
				public void onResponse(final String response,int id) {
					try {
						Log.e("检查是否有未完成的订单", response);
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							final String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							if (!data.equals("")) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Intent scheduleIntent = new Intent(context, CancelOrderDialog.class);
										scheduleIntent.putExtra("msg", "您有"+data+"个未完成订单!");
										scheduleIntent.putExtra("btn", "知道了");
										scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										context.startActivity(scheduleIntent);
									}
								});
							}
						}
					} catch (JSONException e) {
						ToastUtils.showShort("服务器异常");
						e.printStackTrace();
					}
				}
			});
		}

		//修改地址
	    public void requestUpdateAddaress(String c_name, String unusedArg1, String unusedArg2,
				String origin_addr, String origin_lon, String origin_lat, String origin_time,
				String bourn_addr, String bourn_lon, String bourn_lat, String bourn_time, String is_work,
				final Activity activity) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/sectiondr_v_1/user/update_address")
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("c_name", c_name)
			.addParams("origin_addr", origin_addr)//上班地址
			.addParams("origin_lon", String.valueOf(origin_lon))//上班地址经度
			.addParams("origin_lat", String.valueOf(origin_lat))//上班地址纬度
			.addParams("origin_time", origin_time)//上班时间
			.addParams("bourn_addr", bourn_addr)//下班地址
			.addParams("bourn_lon", String.valueOf(bourn_lon))//下班地址经度
			.addParams("bourn_lat", String.valueOf(bourn_lat))//下班地址纬度
			.addParams("bourn_time", bourn_time)//下班时间
			.addParams("is_work", is_work)//是否是工作日
			.addParams("token", mySharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
				 toastHint();
				}

				@Override
				public void onResponse(String response,int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							activity.finish();
						} else if(JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("500")){
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					}
				}
			});
		}

	//获取常跑路线对应的订单列表
	public void requestUsualCircuitOrder(String addr_id,final CommuteRideDetialActivty commuteActivity) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/sectiondr_v_1/order/usual_circuit_order")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("addr_id", addr_id)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}

			@Override
			public void onResponse(String response,int requestId) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if (ret.equals("200")) {
						String datas = JsonUtil.throughNameGetValueThrows(context, response, "data");
						String[] dataItems = JsonUtil.jsonArrayToStringArray(datas);
						FreeRideInCityBean.DataBean[] beans = new FreeRideInCityBean.DataBean[dataItems.length];
						for (int i = 0; i < dataItems.length; i++) {
							String dataItem = dataItems[i];
							String id = JsonUtil.throughNameGetValueThrows(context, dataItem, "id");
							String p_id = JsonUtil.throughNameGetValueThrows(context, dataItem, "p_id");
							String order_time = JsonUtil.throughNameGetValueThrows(context, dataItem, "order_time");
							String start_address = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_address");
							String start_lat = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_lat");
							String start_lon = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_lon");
							String end_address = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_address");
							String end_lon = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_lon");
							String end_lat = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_lat");
							String number = JsonUtil.throughNameGetValueThrows(context, dataItem, "number");
							String start_cityid = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_cityid");
							String start_childcityid = JsonUtil.throughNameGetValueThrows(context, dataItem,"start_childcityid");
							String end_cityid = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_cityid");
							String end_childcityid = JsonUtil.throughNameGetValueThrows(context, dataItem,"end_childcityid");
							String o_type = JsonUtil.throughNameGetValueThrows(context, dataItem, "o_type");
							String status = JsonUtil.throughNameGetValueThrows(context, dataItem, "status");
							String saymore = JsonUtil.throughNameGetValueThrows(context, dataItem, "saymore");
							String thank_tip = JsonUtil.throughNameGetValueThrows(context, dataItem, "thank_tip");
							String is_permit = JsonUtil.throughNameGetValueThrows(context, dataItem, "is_permit");
							String others = JsonUtil.throughNameGetValueThrows(context, dataItem, "others");
							String alldistance = JsonUtil.throughNameGetValueThrows(context, dataItem, "alldistance");
							String time = JsonUtil.throughNameGetValueThrows(context, dataItem, "time");
							String or_id = JsonUtil.throughNameGetValueThrows(context, dataItem, "or_id");
							String distance = JsonUtil.throughNameGetValueThrows(context, dataItem, "distance");
							String nickname = JsonUtil.throughNameGetValueThrows(context, dataItem, "nickname");
							String pa_phone = JsonUtil.throughNameGetValueThrows(context, dataItem, "pa_phone");
							String head_img = JsonUtil.throughNameGetValueThrows(context, dataItem, "head_img");
							String matching_degree = JsonUtil.throughNameGetValueThrows(context, dataItem, "matching_degree");
							String budget = JsonUtil.throughNameGetValueThrows(context, dataItem, "budget");
							String is_intercity = JsonUtil.throughNameGetValueThrows(context, dataItem, "is_intercity");
							beans[i] = new FreeRideInCityBean.DataBean(
									id,p_id,order_time,start_address,start_lat,start_lon,
									end_address,end_lon,end_lat,number,start_cityid,start_childcityid,
									end_cityid,end_childcityid,o_type,status,saymore,
									thank_tip,is_permit,others,alldistance,
									time, or_id, distance, nickname, pa_phone, head_img, matching_degree,budget,is_intercity,"");
						}
						commuteActivity.setList(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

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

	/**
	 * 获取所有线路
	 * 
	 * @param allLineActivity
	 *            线路选择界面
	 */
	public void requsetAllLine(final AllLineActivity allLineActivity) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/user/info";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("msg", "circuit").build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (allLineActivity != null && !allLineActivity.isFinishing() && dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data;
							data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String circuit = JsonUtil.throughNameGetValueThrows(context, data, "circuit");
							String cirNow = JsonUtil.throughNameGetValueThrows(context, data, "cirnow");
							String currentLineId = JsonUtil.throughNameGetValueThrows(context, cirNow, "id");
							String arr[] = JsonUtil.jsonArrayToStringArray(circuit);
							Line[] lines = new Line[arr.length];
							for (int i1 = 0; i1 < arr.length; i1++) {
								String lineId = JsonUtil.throughNameGetValueThrows(context, arr[i1], "id");
								String startAddress = JsonUtil.throughNameGetValueThrows(context, arr[i1], "start_addr");
								String endAddress = JsonUtil.throughNameGetValueThrows(context, arr[i1], "end_addr");
								boolean choose = false;
								if (lineId.equals(currentLineId)) {
									choose = true;
								}
								lines[i1] = new Line(lineId, startAddress, endAddress, choose);
							}
							allLineActivity.setList(lines);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (allLineActivity != null && !allLineActivity.isFinishing() && dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获取银行卡信息
	 * 
	 * @param addBankCardActivity
	 *            添加银行卡界面
	 */
	public void requsetBankInfo(final AddBankCardActivity addBankCardActivity) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/get_bank";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data;
							data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String str[] = JsonUtil.jsonArrayToStringArray(data);
							String[] bankid = new String[str.length];
							String[] bankName = new String[str.length];
							for (int i1 = 0; i1 < str.length; i1++) {
								String getid = JsonUtil.throughNameGetValueThrows(context, str[i1], "id");
								String getname = JsonUtil.throughNameGetValueThrows(context, str[i1], "name");
								bankid[i1] = getid;
								bankName[i1] = getname;
							}
							PublicUtil.showChoiceAlertDialog(context, bankName, bankid, addBankCardActivity.tv_choose_bank, addBankCardActivity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void requsetCaptcha() {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/sendCaptcha";
		final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
		String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url(url).
				addHeader("Authorization", "Basic " + Authorization)
				.addParams("sed_id", sp.getString("id", ""))
				.addParams("token", sp.getString("token", ""))
				.build().connTimeOut(20000l).readTimeOut(20000l)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param phoneNumber
	 *            手机号
	 */
	public void requsetCaptcha(String phoneNumber) {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/sendCaptcha";
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post()
				.url(url)
				.addParams("phone", phoneNumber)
				.addParams("type", "2")
				.build()
				.connTimeOut(20000l)
				.readTimeOut(20000l)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}

	/**
	 * 申请提现
	 * 
	 * @param type
	 *            类型
	 * @param money
	 *            提现金额
	 * @param user
	 *            提现人
	 */
	public void requsetCash(final String type, final String money, final String user) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/tixian";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("sort", type).addParams("num", money).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
							if (data.equals("1")) {
								Intent intent = new Intent(context, CashSucceedActivity.class);
								intent.putExtra("money", money);
								intent.putExtra("type", type);
								intent.putExtra("user", user);
								context.startActivity(intent);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 结算订单
	 *
	 * @param id
	 *            订单编号
	 */
	public void requsetCashCollection(String id) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("id", id).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							if (activity instanceof CarPoolingInfoActivity) {
								((CarPoolingInfoActivity) activity).FinishOrder();
							}
						}
						ToastUtils.showShort(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 结算某个订单(正常结算)
	 *
	 * @param id
	 *            订单编号
	 * @param amount
	 *            结算价格
	 * @param needLocation
	 *            是否需要定位
	 */
	public void requsetCashCollection(final String id, final String amount, final boolean needLocation) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils
					.post()
					.url(url)
					.addHeader("Authorization", "Basic " + Authorization)
					.addParams("sed_id", sp.getString("id", ""))
					.addParams("token", sp.getString("token", ""))
					.addParams("id", id)
					.addParams("amount", amount)
					.build()
					.connTimeOut(20000L)
					.readTimeOut(20000L)
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response, int i) {
							String msg;
                            try {
                                msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                    if (needLocation) {
                                        // 结算之后上报地址
                                        String loc = MainActivity.instance.strlocation;
                                        // 把“在xxx附近”改为“xxx”
                                        if (MainActivity.instance.strlocation != null
                                                && MainActivity.instance.strlocation
                                                .startsWith("在")
                                                && MainActivity.instance.strlocation
                                                .endsWith("附近")) {
                                            loc = MainActivity.instance.strlocation
                                                    .replace("在", "")
                                                    .replace("附近", "");
                                        }
                                        requestFinishLocation(id, loc,
                                                MainActivity.instance.lon,
                                                MainActivity.instance.lat);
                                    }
                                    ToastUtils.showShort(msg);
                                    if (CarPoolingInfShowoActivity.onR != null) {
                                        CarPoolingInfShowoActivity.onR.onR();
                                    }
                                    if (activity instanceof CarPoolingInfoActivity) {
                                        ((CarPoolingInfoActivity) activity).FinishOrder();
                                    }
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }catch (Exception e){
                                    // 忽略关闭对话框时的异常
                                }
                            }
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							toastHint();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	/**
	 * 结算订单并刷新首页
	 * 
	 * @param id
	 *            订单ID
	 * @param amount
	 *            结算价格
	 */
	public void requsetCashCollectionTaikang(String id, String amount) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("id", id).addParams("amount", amount).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							ToastUtils.showShort(msg);
							MainFragment.onreshagain.onreshagain();
						} else {
							ToastUtils.showShort(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获得提现信息
	 * 
	 * @param cashInfoActivity
	 *            提现信息界面
	 * @param type
	 *            类型
	 */
	public void requsetCashInfo(final CashInfoActivity cashInfoActivity, final String type) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/entrance";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("type", type).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (cashInfoActivity != null && !cashInfoActivity.isFinishing() && dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					String data;
					try {
						if (!JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							return;
						}
						data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						String tixian = JsonUtil.throughNameGetValueThrows(context, response, "tixian");
						if (type.equals("0")) {
							if (data.equals("")) {
								cashInfoActivity.setText("您还没绑定银行卡", "点击绑定");
								cashInfoActivity.setEnter();
							} else {
								String name = JsonUtil.throughNameGetValueThrows(context, data, "bank");
								String uid = JsonUtil.throughNameGetValueThrows(context, data, "bcard");
								cashInfoActivity.setText(name, uid);
								cashInfoActivity.tv_hint.setVisibility(View.VISIBLE);
								cashInfoActivity.setEnter(tixian);
							}
						} else if (type.equals("1")) {
							if (data.equals("")) {
								cashInfoActivity.setText("您还没绑定支付宝", "点击绑定");
								cashInfoActivity.setEnter();
							} else {
								String name = JsonUtil.throughNameGetValueThrows(context, data, "name");
								String uid = JsonUtil.throughNameGetValueThrows(context, data, "alipay");
								cashInfoActivity.setText(uid, name);
								cashInfoActivity.tv_hint.setVisibility(View.VISIBLE);
								cashInfoActivity.setEnter(tixian);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (cashInfoActivity != null && !cashInfoActivity.isFinishing() && dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param activity
	 *            修改密码界面
	 * @param oldpsw
	 *            旧密码
	 * @param newpsw
	 *            新密码
	 * @param code
	 *            验证码
	 */
	public void requsetChangePwd(final ChangePasswordActivity activity, final String oldpsw, final String newpsw, String code) {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/modPassword";
		final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
		String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("password", oldpsw).addParams("xpassword", newpsw).addParams("valcode", code).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}

			@Override
			public void onResponse(String response, int id) {
				String data;
				String msg;
				try {
					if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
						data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (data.equals("1")) {
							Intent intent_remotelogin = new Intent();// 广播通知重新登录
							intent_remotelogin.putExtra("type", "");
							intent_remotelogin.setAction("com.belrerex.driver.remotelogin");
							context.sendBroadcast(intent_remotelogin);
						}
						ToastUtils.showShort(msg);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

	public void requsetChangePwd(final RepasswordActivity activity, String phone, String password) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/modPassword")
				.addParams("phone", phone)
				.addParams("xpassword", password)
				.addParams("type", "2")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
					}
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if(ret.equals("200")) {
								ToastUtils.showShort(msg);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	public void requsetCheak(final CheakActivity activity) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/status").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.hint_red));
						activity.tv_result_three.setText("连接服务器异常，若网络连接正常，请联系客服");
						activity.tv_result_three.setVisibility(View.VISIBLE);
						activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.hint_red));
						activity.tv_result_four.setText("连接服务器异常，若网络连接正常，请联系客服");
						activity.tv_result_four.setVisibility(View.VISIBLE);
						activity.cheakFinish();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
								String cstatus = JsonUtil.throughNameGetValueThrows(context, data, "cstatus");
								String dstatus = JsonUtil.throughNameGetValueThrows(context, data, "dstatus");
								if(cstatus.equals("2")) {
									activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.gray));
									activity.tv_result_three.setText("帐号状态正常");
									activity.tv_result_three.setVisibility(View.VISIBLE);
								} else {
									activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.hint_red));
									activity.tv_result_three.setText("帐号状态异常，请联系客服");
									activity.tv_result_three.setVisibility(View.VISIBLE);
								}
								if(dstatus.equals("0")) {
									activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.gray));
									activity.tv_result_four.setText("设置正常，正在上班");
									activity.tv_result_four.setVisibility(View.VISIBLE);
								}else {
									activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.hint_red));
									activity.tv_result_four.setText("您处于下班状态，上班后才可听单");
									activity.tv_result_four.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							activity.cheakFinish();
						}
					}
				});
	}

	public void requsetChooseLine(String circuitid) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("msg", "switchover")
				.addParams("circuit_id", circuitid)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
							@Override
							public void onError(Call arg0, Exception arg1, int arg2) {
									toastHint();
								}
							@Override
							public void onResponse(String arg0, int arg1) {
									Intent intentRefresh = new Intent("com.belrerex.driver.linerefresh");
									context.sendBroadcast(intentRefresh);
									try {
										String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
										ToastUtils.showShort(msg);
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.showShort("服务器异常");
									}
								}
						});
	}

	public void requsetExit() {
		if (context == null) {
			return;
		}
		final Dialog dialog = PublicUtil.createLoadingDialog(context, "退出登录...");
		dialog.show();
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/logout").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						Log.i("HTTPS TEST", arg0);
						Intent intentLogIn = new Intent();
						intentLogIn.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intentLogIn.setAction("com.belrerex.driver.remotelogin");
						intentLogIn.putExtra("type", "exit");
						context.sendBroadcast(intentLogIn);
						if (dialog != null) {
							dialog.dismiss();
						}
						((Activity) context).finish();
					}
				});
	}

	public void requsetMoneyInfo(final MoneyInfoActivity activity) {
		if (context == null) {
			return;
		}
		final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		dialog.show();
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/moneyInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("type", "1")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
								String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
								String totalincome = JsonUtil.throughNameGetValueThrows(context, data, "totalincome");
								String totalpay = JsonUtil.throughNameGetValueThrows(context, data, "totalpay");
								String leave = JsonUtil.throughNameGetValueThrows(context, data, "leave");
								String cash = JsonUtil.throughNameGetValueThrows(context, data, "cash");
								activity.setText(leave, totalincome, totalpay, cash, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}

	public void requsetMoneyList(final MoneyInfoActivity activity, final String type, final int page) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/moneyInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("type", type).addParams("page", page + "")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
									toastHint();
								}
					
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
								String totalPage = JsonUtil.throughNameGetValueThrows(context, arg0, "totalPage");
								if (type.equals("4")) {
									// 全部
									String incomelist = JsonUtil.throughNameGetValueThrows(context, data, "incomeList");
									String[] income = JsonUtil.jsonArrayToStringArray(incomelist);
									MoneyInfo[] incomeMoneyInfos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										incomeMoneyInfos[i] = moneyInfo;
									}
									String paylist = JsonUtil.throughNameGetValueThrows(context, data, "payList");

									String[] pay = JsonUtil.jsonArrayToStringArray(paylist);
									MoneyInfo[] payMoneyInfos = new MoneyInfo[pay.length];
									for (int i = 0; i < pay.length; i++) {
										String weekInfo = pay[i];
										String num = "-" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "num");
										String edittime = JsonUtil.throughNameGetValueThrows(context, weekInfo, "edittime");
										String sort = JsonUtil.throughNameGetValueThrows(context, weekInfo, "sort");
										String status = JsonUtil.throughNameGetValueThrows(context, weekInfo, "status");
										MoneyInfo moneyInfo = new MoneyInfo(num, edittime, sort, status);
										payMoneyInfos[i] = moneyInfo;
									}

									MoneyInfo[] infos = new MoneyInfo[incomeMoneyInfos.length + payMoneyInfos.length];
									System.arraycopy(incomeMoneyInfos, 0, infos, 0, incomeMoneyInfos.length);
									System.arraycopy(payMoneyInfos, 0, infos, incomeMoneyInfos.length, payMoneyInfos.length);
									// 刷新列表
									if (page == 1) {
										System.out.println("all" + page);
										activity.setAllMoney(infos);
										activity.getAllListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addAllMoney(infos);
										activity.getAllListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getAllListview().loadingEnd();
									}
								} else if (type.equals("5")) {
									// 现金
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("Income" + page);
										activity.setCashIncomeMoney(infos);
										activity.getCashIncomeListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addCashIncomeMoney(infos);
										activity.getCashIncomeListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getCashIncomeListview().loadingEnd();
									}
								} else if (type.equals("2")) {
									// 线上
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("Income" + page);
										activity.setOnlineIncomeMoney(infos);
										activity.getOnlineIncomeListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addOnlineIncomeMoney(infos);
										activity.getOnlineIncomeListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getOnlineIncomeListview().loadingEnd();
									}
								} else if (type.equals("3")) {
									// 支出
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "-" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "num");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "edittime");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "sort");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "status");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("pay" + page);
										activity.setPayMoney(infos);
										activity.getPayListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addPayMoney(infos);
										activity.getPayListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getPayListview().loadingEnd();
									}
								}
							} else if (JsonUtil.throughNameGetValueThrows(context, arg0, "ret").equals("500")) {
								if (type.equals("4")) {
									//全部
									activity.getAllListview().loadingEnd();
								} else if (type.equals("5")) {
									//现金收入
									activity.getCashIncomeListview().loadingEnd();
								} else if (type.equals("2")) {
									//线上收入
									activity.getOnlineIncomeListview().loadingEnd();
								} else if (type.equals("3")) {
									//支出
									activity.getPayListview().loadingEnd();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	public void requsetVerify(final ForgetActivity activity, final String phone, String valcode) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/verify")
				.addParams("phone", phone)
				.addParams("valcode", valcode)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
								toastHint();
					}
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if(ret.equals("200")) {
								Intent intent = new Intent(context,RepasswordActivity.class);
								intent.putExtra("phone", phone);
								context.startActivity(intent);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	public void requsetVersions(boolean b) {
		if(b){
			versionCount=0;
		}
		OkHttpUtils
		.post()
		.url("https://api.example/xxxs/index.php/sectionpa_v_1/Common/getVersion")
		.addParams("version", "安卓司机端")
		.addParams("version_number", PublicUtil.getVersionName(context))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				arg1.printStackTrace();
				if(versionCount>=2){
					if(context instanceof StartActivity){
						((StartActivity) context).login();
					}
				}else{
					versionCount++;
					toastHint();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							requsetVersions(false);
						}
					}, 3000);
				}

			}

			@Override
			public void onResponse(String arg0, int arg1) {
				String title;
				String url;
				String status;
				String json;
				try {
					Log.i("http", arg0);
					if (JsonUtil.throughNameGetValueThrows(context, arg0, "ret")
							.equals("200")) {
						json = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
						url = JsonUtil.throughNameGetValueThrows(context, json, "url_address");
						title = JsonUtil.throughNameGetValueThrows(context, json, "update_content");
						status = JsonUtil.throughNameGetValueThrows(context, json, "stop");
						
						if(!status.equals("停用")){
							if(context instanceof StartActivity){
								((StartActivity) context).login();
							}
							if(context instanceof MainActivity||context instanceof SettingsActivity){
								Intent intent =new Intent(context,UpdateDialog.class);
								intent.putExtra("content", title);
								intent.putExtra("url", url);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent);
							}
						}
					} else if (JsonUtil.throughNameGetValueThrows(context, arg0,
							"ret").equals("201")) {
						if(context instanceof SettingsActivity){
							
								Intent intent =new Intent(context,CancelOrderDialog.class);
								intent.putExtra("msg", "已是最新版本");
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent);
							
						}
						
						if(context instanceof StartActivity){
							((StartActivity) context).login();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
		
	}

	public void showBitmap(final String baseUrl, final ImageView imageView) {
		HttpQuest.url=baseUrl;
		HttpQuest.doGet(new AsyncHttpResponseHandler() {			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Bitmap bitmap = BitmapUtil.decdecodeSampledBitmapFromByte(arg2,
						250, 250);
				imageView.setImageBitmap(bitmap);
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				imageView.setImageResource(R.drawable.im_defult_photo);
			}
		});
	}

	public void toastHint() {
		ToastUtils.showShort("您可能存在网络不稳定，请退出软件并检查网络情况~");
	}

	public void upDataGtCode() {
		String gtCode = PushManager.getInstance().getClientid(TApplication.getInstance());  
		if(gtCode==null||TextUtils.isEmpty(gtCode)){
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String phone=sharedPreferences.getString("phone", "");
		String password=sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		String auth_base64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		
		
		OkHttpUtils
		.post()
		.url("https://api.example/xxxs/index.php/Sectiondr_v_1/index/updataGtcode")
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("gdecode", gtCode)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
			}

			@Override
			public void onResponse(String arg0, int arg1) {
			}
		});
	}

	/**
	 * 上传头像
	 * @param filePath
	 * @param imageView
	 */
	public void uploadFile(final String filePath,final ImageView imageView) {
		final Intent intent=new Intent("com.belrerex.driver.uploadhead");
		new Thread() {

			public void run() {
				intent.putExtra("upload", "load");
				context.sendBroadcast(intent);
				File file = new File(filePath);
				String filePaths=filePath;
				if (file.length() > 1048576) {
					filePaths = BitmapUtil.handlerImage(filePath);
				}
				final String url = "https://api.example/xxxs/index.php/sectiondr_v_1/user/head";
				SharedPreferences sharedPreferences = context.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					params.add(new BasicNameValuePair("sed_id", sharedPreferences
							.getString("id", "")));
					params.add(new BasicNameValuePair("token", sharedPreferences
							.getString("token", "")));
					params.add(new BasicNameValuePair("head_img", PublicUtil
							.encodeBase64File(filePaths)));
					String str = HttpsUtil.initSSLAllWithHttpClient(context, url, 600, params);
					if (JsonUtil.throughNameGetValue(context, str, "ret").equals(
							"200")) {
						final String urlp = JsonUtil.throughNameGetValue(context, str,
								"url");
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									downBitmap("https://api.example/xxxs/Public/upload/" + urlp, imageView, urlp);
								}
							});
					} else {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.showShort("上传失败");
								intent.putExtra("upload", "end");
								context.sendBroadcast(intent);
							}
						});
						
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 上传支付二维码
	 * @param filePath
	 * @param type
	 * @param imageView
	 * @param linearLayout
	 */
	public void uploadTwoDimensionalCode(final String filePath,final String type,final ImageView imageView,final LinearLayout linearLayout) {
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context,
				"数据加载中...");
		loadingDialog.show();
		new Thread() {

			public void run() {
				File file = new File(filePath);
				String filePaths=filePath;
				if (file.length() > 1048576) {
					filePaths = BitmapUtil.handlerImage(filePath);
				}
				final String url = "https://api.example/xxxs/index.php/sectiondr_v_1/user/payImg";
				final SharedPreferences sharedPreferences = context.getSharedPreferences(
						"user", Context.MODE_PRIVATE);				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					params.add(new BasicNameValuePair("sed_id", sharedPreferences
							.getString("id", "")));
					params.add(new BasicNameValuePair("token", sharedPreferences
							.getString("token", "")));
					params.add(new BasicNameValuePair("type", type));
					params.add(new BasicNameValuePair("pay", PublicUtil
							.encodeBase64File(filePaths)));
					String str = HttpsUtil.initSSLAllWithHttpClient(context, url, 600, params);
					if (JsonUtil.throughNameGetValue(context, str, "ret").equals(
							"200")) {
						final String urlp = JsonUtil.throughNameGetValue(context, str,
								"url");

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								File file = new File(
										Environment.getExternalStorageDirectory()
												.getAbsolutePath(), "DriverTwoCode");
								File file2 = new File(filePath); 
								PublicUtil.copyfile(file2, new File(file+"/"+urlp), true);
							
							SharedPreferences.Editor editor = sharedPreferences.edit();
							Intent intent =new Intent("com.belrerex.driver.changeurl");
						if(type.equals("1")){
								editor.putString("alipay_two_code", urlp);
								intent.putExtra("alipay_two_code",urlp);
						}
						if(type.equals("2")){
								editor.putString("wechat_two_code",urlp);
								intent.putExtra("wechat_two_code", urlp);
						}
								context.sendBroadcast(intent);
							editor.commit();
								imageView.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										"file://" + file+"/"+urlp, imageView);
								
								linearLayout.setVisibility(View.GONE);
								ToastUtils.showShort("上传成功");
								System.out.println(urlp);
							}
						});
						
					} else {
						activity.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								ToastUtils.showShort("上传失败");
							}
						});						
					}
				} catch (Exception e) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtils.showShort("上传失败");
						}
					});
					
				}finally{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
						}
					});
				}
			}
		}.start();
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
