/*
 * Turns push broadcasts from the JPush SDK into local app state: custom messages carry a JSON
 * payload whose "type" field picks one branch of initMsg. Depending on the type, a branch writes
 * order or message rows to SQLite, stores values in SharedPreferences or SPUtils, sends app-wide
 * broadcast intents, posts sticky EventBus events, or starts an activity. One SQLite handle,
 * opened when the receiver is constructed, is shared by every insert, update and delete helper at
 * the bottom of the class. Notification-received and notification-opened intents are only logged
 * or parsed, and registration intents are only logged.
 */
package com.belrerex.driver.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.MessageFreeEvent;
import com.belrerex.driver.entity.MessageJpushFrozen;
import com.belrerex.driver.entity.MinBusFreeEvent;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Say;
import com.belrerex.driver.util.Util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {

    /**
     * Log tag shared by every Logger call in onReceive and receivingNotification.
     */
    private static final String TAG = "JIGUANG";
    /**
     * Built from the application singleton rather than the broadcast's context, so the helper
     * exists as soon as the receiver instance does, before onReceive runs.
     */
    private DatabaseHelper dataBase = new DatabaseHelper(TApplication.getInstance());
    /**
     * Single handle reused by addInfoDB, updateOrderDB, addOrderDB and delectOrderDB; it is
     * assigned in the constructor, so every helper assumes construction has already finished.
     */
    private SQLiteDatabase db;
    //读取本地存储的订单数据
    public MyReceiver() {
        // Opened once per receiver instance through getReadableDatabase; all later writes in this
        // class go through this same object rather than reopening the database for each message.
        db = dataBase.getReadableDatabase();
    }

    /**
     * Dispatches on the intent action; only ACTION_MESSAGE_RECEIVED leads to data changes, and the
     * other actions are logged or handed to the notification helpers.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Logger.d(TAG, "onReceive - " + intent.getAction());

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Logger.d(TAG, "JPush 用户注册成功");

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Logger.e(TAG, "接受到推送下来的自定义消息");
            // The custom message body is the raw JSON string that initMsg parses field by field.
            String msg = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            Logger.e(TAG, msg);
            // A plain substring test on the raw text: a body containing the letters "type"
            // anywhere, even inside a value, passes, and a body without them is dropped silently.
            if(msg.contains("type")) {
                initMsg(context, bundle, msg);
            }
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Logger.d(TAG, "接受到推送下来的通知");

            // Only logs the notification's title, alert and extras.
            receivingNotification(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Logger.d(TAG, "用户点击打开了通知");
            openNotification(context, bundle);

        } else {
            Logger.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    //初始化推送过来的内容
    private void initMsg(final Context context, final Bundle bundle, String msg) {
        // Each field is read with a separate JsonUtil.throughNameGetValue call on the same msg
        // string, so the payload is parsed again for every value; branches compare the string form
        // of "type" against fixed codes and at most one branch runs.
        Log.e("JPUSH---",msg);

        String type = JsonUtil.throughNameGetValue(context, msg, "type");
        //接受推送水单
        if (type.equals("3")) {
            // Stores the message in the local info table with category 101 (type 1 and 35 use
            // 100), then tells listeners about the new text and asks the order list to refresh.
            addInfoDB(101, JsonUtil.throughNameGetValue(context, msg,
                            "date"),
                    JsonUtil.throughNameGetValue(context, msg, "message"));
            Intent it = new Intent("com.belrerex.driver.info");
            it.putExtra("msg", JsonUtil.throughNameGetValue(context, msg,
                    "message"));
            context.sendBroadcast(it);

            //发送刷新订单页面广播
            Intent it2 = new Intent("com.belrerex.driver.orderlistrefresh");
            context.sendBroadcast(it2);

            //请求红包
            if (JsonUtil.throughNameGetValue(context, msg, "or_id") != null) {
                // A new RequestBusiness is created per message; its count field is set to 3 before
                // the call, and the request only fires when the payload has an or_id value.
                RequestBusiness business = new RequestBusiness(context);
                business.count = 3;
                business.requestRedEnvelope(JsonUtil.throughNameGetValue(context, msg, "or_id"));
            }
        } else if (type.equals("0")) {
            //预约提醒
            Intent it = new Intent("com.belrerex.driver.yywarn");
            // Forwards the reservation details unchanged as string extras on one broadcast;
            // nothing is stored locally for this type.
            it.putExtra("id", JsonUtil.throughNameGetValue(context, msg, "id"));
            it.putExtra("yytime",
                    JsonUtil.throughNameGetValue(context, msg, "yytime"));
            it.putExtra("start_addr",
                    JsonUtil.throughNameGetValue(context, msg, "start_addr"));
            it.putExtra("end_addr",
                    JsonUtil.throughNameGetValue(context, msg, "end_addr"));
            it.putExtra("start_lonlat",
                    JsonUtil.throughNameGetValue(context, msg, "start_lonlat"));
            it.putExtra("end_lonlat",
                    JsonUtil.throughNameGetValue(context, msg, "end_lonlat"));
            context.sendBroadcast(it);
        } else if (type.equals("1")) {
            // Same flow as the type 3 branch but with info category 100, followed by
            // requestIsReceive; any exception from creating or calling RequestBusiness is
            // swallowed, so the info row and broadcast still stand.
            addInfoDB(100, JsonUtil.throughNameGetValue(context, msg,
                            "date"),
                    JsonUtil.throughNameGetValue(context, msg, "message"));
            Intent it = new Intent("com.belrerex.driver.info");
            it.putExtra("msg", JsonUtil.throughNameGetValue(context, msg,
                    "message"));
            context.sendBroadcast(it);
            try {
                RequestBusiness business = new RequestBusiness(context);
                business.requestIsReceive();
            } catch (Exception e) {
            }

        } else if (type.equals("2")) {
            //接到预约订单或者立即订单
            try {
                //接单状态为允许接单
                SPUtils.getInstance().put("allow_order","3");

                // Everything here sits inside a catch-all, so a malformed field (for example a
                // start_lonlat without a comma, making split()[1] throw) abandons the rest of the
                // branch with no order row, broadcast or activity launch; the allow_order value
                // set just above has already been written.
                String id = JsonUtil.throughNameGetValue(context, msg, "id");
                String start_addr = JsonUtil.throughNameGetValue(context, msg,
                        "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(context, msg,
                        "end_addr");
                String start_lonlat = JsonUtil.throughNameGetValue(context,
                        msg, "start_lonlat");
                // Coordinates arrive as "lon,lat": "116.40,39.90" gives start_lon "116.40" and
                // start_lat "39.90".
                String start_lon = start_lonlat.split(",")[0];
                String start_lat = start_lonlat.split(",")[1];
                String end_lonlat = JsonUtil.throughNameGetValue(context, msg,
                        "end_lonlat");
                String end_lon = end_lonlat.split(",")[0];
                String end_lat = end_lonlat.split(",")[1];
                String number = JsonUtil.throughNameGetValue(context, msg,
                        "number");
                String saymore = JsonUtil.throughNameGetValue(context, msg,
                        "saymore");
                String yytime =  JsonUtil.throughNameGetValue(context, msg,
                        "yytime");
                String others =  JsonUtil.throughNameGetValue(context, msg,
                        "others");
                String chartered_bus =  JsonUtil.throughNameGetValue(context, msg,
                        "chartered_bus");
                String h_id =  JsonUtil.throughNameGetValue(context, msg,
                        "h_id");
                String mode =  JsonUtil.throughNameGetValue(context, msg,
                        "is_send");
                String is_girl =  JsonUtil.throughNameGetValue(context, msg,
                        "is_girl");
                String allset =  JsonUtil.throughNameGetValue(context, msg,
                        "allset");
                String allset_msg =  JsonUtil.throughNameGetValue(context, msg,
                        "msg");
                String yue_num =  JsonUtil.throughNameGetValue(context, msg,
                        "num");
                String pushtime = JsonUtil.throughNameGetValue(context, msg,
                        "pushtime");
                String pushtimea = JsonUtil.throughNameGetValue(context, msg,
                        "pushtimea");
                // pushtime, pushtimea, yue_num, allset_msg and sestart are stored in SPUtils for
                // other screens to read; concatenating with "" turns a null value into the text
                // "null" rather than skipping the put.
                SPUtils.getInstance().put("pushtime",pushtime);
                SPUtils.getInstance().put("pushtimea",pushtimea);


                SPUtils.getInstance().put("yue_num",yue_num+"");
                Log.e("yue_num",yue_num);
                SPUtils.getInstance().put("allset_msg", allset_msg+"");
                Log.e("allset_msg",allset_msg);
                //抢单时间
                String sestart = JsonUtil.throughNameGetValue(context, msg,
                        "sestart");
                SPUtils.getInstance().put("sestart",sestart+"");

                // Fixed defaults for the new order: p_status "0", and "0" is also passed into the
                // thank_tip slot of addOrderDB.
                String p_status = "0";
                String hongbao = "0";
                String o_type_car = JsonUtil.throughNameGetValue(context, msg,
                "o_type");
                SPUtils.getInstance().put("o_type_car",o_type_car);
                // The row's time column is the current epoch time in milliseconds as a decimal
                // string, so it records when the push arrived, not any server time; voice,
                // voicetime, send_time and alldistance are stored empty for this type.
                addOrderDB(id, System.currentTimeMillis()+"",start_addr, end_addr,
                        start_lat, start_lon, end_lat, end_lon, number,yytime,
                        saymore,chartered_bus,p_status,hongbao,others,h_id,
                        mode,is_girl,"","","","");

                // 发广播
                Intent it = new Intent("com.belrerex.driver.neworder");
                // The neworder broadcast goes out after the insert, so receivers that requery the
                // neworder table see the new row.
                context.sendBroadcast(it);
                // When no MainActivity instance is set, the app is brought up: LoginActivity if
                // the "work" preference is empty, otherwise MainActivity carrying that work value
                // and isBroadcast=false; FLAG_ACTIVITY_NEW_TASK is needed because a receiver
                // context is not an activity.
                if (MainActivity.instance == null) {
                    SharedPreferences pref = context.getSharedPreferences("user",
                            context.MODE_PRIVATE);
                    Intent newIntent = new Intent(context, MainActivity.class);
                    newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (pref.getString("work", "").equals("")) {
                        newIntent.setClass(context, LoginActivity.class);
                    } else {
                        newIntent.putExtra("work", pref.getString("work", ""));
                        newIntent.putExtra("isBroadcast", false);
                    }
                    context.startActivity(newIntent);
                }
                // Calls the fragment's static callback only when one has been registered.
                if (DriverInfoFragment.onR != null) {
                    DriverInfoFragment.onR.onR();
                }
            } catch (Exception e) {
            }
        } else if (type.equals("4")) {
            //客户取消订单
            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            // Updates yue_num from the payload, removes the local order row by id, then broadcasts
            // the id, message and receiving value so screens showing the order can react.
            String msg1 = JsonUtil.throughNameGetValue(context, msg, "message");
            String receiving = JsonUtil.throughNameGetValue(context, msg,
                    "receiving");
            String num = JsonUtil.throughNameGetValue(context, msg,
                    "num");
            SPUtils.getInstance().put("yue_num",num+"");
            delectOrderDB(id);//清除数据库中对应id的订单
            Intent it = new Intent("com.belrerex.driver.cancelorder");
            it.putExtra("id", id);
            it.putExtra("msg", msg1);
            it.putExtra("receiving", receiving);
            context.sendBroadcast(it);
        } else if (type.equals("5")) {
            //异地登录
            Intent intentPush = new Intent("com.belrerex.driver.remotelogin");
            // msg is reused to hold only the "message" field, which is what the remote-login
            // broadcast carries.
            msg = JsonUtil.throughNameGetValue(context, msg, "message");
            intentPush.putExtra("type", "remote");
            intentPush.putExtra("message", msg);
            context.sendBroadcast(intentPush);
        } else if (type.equals("6")) {
            //指派订单
            PublicUtil.sendNotification(context, R.drawable.icon, "专车提醒您", "您有新的指派订单",
                    JsonUtil.throughNameGetValue(context, msg, "or_id"));
            // Shows a system notification carrying or_id and speaks the same text through
            // Say.startTTS; no local row is written for this type.
            Say.startTTS(context, "您有新的指派订单");
        } else if (type.equals("7")) {
            // Same order flow as type 2 but with allow_order "2" and no surrounding try, so a
            // coordinate string without a comma throws out of onReceive; thank_tip, voice,
            // voicetime and send_time from the payload are stored in the row.
            SPUtils.getInstance().put("allow_order","2");

            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            String startAddress = JsonUtil.throughNameGetValue(context, msg, "start_addr");
            String endAddress = JsonUtil.throughNameGetValue(context, msg, "end_addr");
            String thankTip = JsonUtil.throughNameGetValue(context, msg, "thank_tip");
            String startLonlat = JsonUtil.throughNameGetValue(context, msg,
                    "start_lonlat");
            String number = JsonUtil.throughNameGetValue(context, msg, "number");
            String startLon = startLonlat.split(",")[0];//服务端给出的坐标经纬度
            String startLat = startLonlat.split(",")[1];
            String endLonlat = JsonUtil.throughNameGetValue(context, msg, "end_lonlat");
            String endLon = endLonlat.split(",")[0];
            String endLat = endLonlat.split(",")[1];
            String yytime =  JsonUtil.throughNameGetValue(context, msg,
                    "yytime");//预约时间
            String others =  JsonUtil.throughNameGetValue(context, msg,
                    "others");
            String chartered_bus =  JsonUtil.throughNameGetValue(context, msg,
                    "chartered_bus");//是否包车
            String saymore = JsonUtil.throughNameGetValue(context,msg,"saymore");
            String hid = JsonUtil.throughNameGetValue(context, msg, "h_id");
            String issend =  JsonUtil.throughNameGetValue(context, msg,
                    "is_send");
            String is_girl =  JsonUtil.throughNameGetValue(context, msg,
                    "is_girl");
            String alldistance =  JsonUtil.throughNameGetValue(context, msg,
                    "alldistance");
            // alldistance goes only to SPUtils for this type; the row's alldistance column
            // receives the empty string passed last to addOrderDB.
            SPUtils.getInstance().put("alldistance",alldistance);
            String voice =  JsonUtil.throughNameGetValue(context, msg,
                    "voice");
            String voicetime =  JsonUtil.throughNameGetValue(context, msg,
                    "voicetime");
            String send_time =  JsonUtil.throughNameGetValue(context, msg,
                    "send_time");
            Log.e("alldistance",alldistance);
            addOrderDB(id, System.currentTimeMillis()+"",startAddress, endAddress,
                    startLat, startLon, endLat, endLon, number,yytime,
                    saymore,chartered_bus,"0",thankTip,others,hid,issend,is_girl,voice,voicetime,send_time,"");

            // 发广播
            Intent it = new Intent("com.belrerex.driver.neworder");
            context.sendBroadcast(it);
            // Same activity-launch rule as in the type 2 branch: login screen when "work" is
            // empty, otherwise MainActivity with the stored work value.
            if (MainActivity.instance == null) {
                Intent newIntent = new Intent(context, MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences pref = context.getSharedPreferences("user",
                        context.MODE_PRIVATE);
                if (pref.getString("work", "").equals("")) {
                    newIntent.setClass(context, LoginActivity.class);
                } else {
                    newIntent.putExtra("work", pref.getString("work", ""));
                    newIntent.putExtra("isBroadcast", false);
                }
                context.startActivity(newIntent);
            }
        } else if (type .equals("8")) {
            // Identical to the type 7 flow except that allow_order becomes "1"; again there is no
            // catch, so bad coordinates end the handler with an exception before the insert.
            SPUtils.getInstance().put("allow_order","1");
            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            String startAddress = JsonUtil.throughNameGetValue(context, msg, "start_addr");
            String endAddress = JsonUtil.throughNameGetValue(context, msg, "end_addr");
            String thankTip = JsonUtil.throughNameGetValue(context, msg, "thank_tip");
            String startLonlat = JsonUtil.throughNameGetValue(context, msg,
                    "start_lonlat");
            String startLon = startLonlat.split(",")[0];//服务端给出的坐标经纬度
            String startLat = startLonlat.split(",")[1];
            String endLonlat = JsonUtil.throughNameGetValue(context, msg, "end_lonlat");
            String  chartered_bus= JsonUtil.throughNameGetValue(context, msg, "chartered_bus");
            String endLon = endLonlat.split(",")[0];
            String endLat = endLonlat.split(",")[1];
            String yytime =  JsonUtil.throughNameGetValue(context, msg,
                    "yytime");
            String saymore = JsonUtil.throughNameGetValue(context,msg,"saymore");
            String number = JsonUtil.throughNameGetValue(context, msg, "number");
            String others =  JsonUtil.throughNameGetValue(context, msg,
                    "others");
            String hid = JsonUtil.throughNameGetValue(context, msg, "h_id");
            String issend =  JsonUtil.throughNameGetValue(context, msg,
                    "is_send");
            String is_girl =  JsonUtil.throughNameGetValue(context, msg,
                    "is_girl");
            String alldistance =  JsonUtil.throughNameGetValue(context, msg,
                    "alldistance");
            SPUtils.getInstance().put("alldistance",alldistance);
            String voice =  JsonUtil.throughNameGetValue(context, msg,
                    "voice");
            String voicetime =  JsonUtil.throughNameGetValue(context, msg,
                    "voicetime");
            String send_time =  JsonUtil.throughNameGetValue(context, msg,
                    "send_time");
            addOrderDB(id, System.currentTimeMillis()+ "",startAddress, endAddress, startLat, startLon,
                    endLat, endLon, number,yytime,saymore,chartered_bus,"0",thankTip,others,hid,issend,is_girl,voice,voicetime,send_time,"");

            // 发广播
            Intent it = new Intent("com.belrerex.driver.neworder");
            context.sendBroadcast(it);
            if (MainActivity.instance == null) {
                Intent newIntent = new Intent(context, MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences pref = context.getSharedPreferences("user",
                        context.MODE_PRIVATE);
                if (pref.getString("work", "").equals("")) {
                    newIntent.setClass(context, LoginActivity.class);
                } else {
                    newIntent.putExtra("work", pref.getString("work", ""));
                    newIntent.putExtra("isBroadcast", false);
                }
                context.startActivity(newIntent);
            }
        }else if (type.equals("9")){
            // Variant that sets allow_order to "9", always stores number "0", leaves voice fields
            // empty and is the only order branch that writes the payload's alldistance into the
            // row itself.
            SPUtils.getInstance().put("allow_order","9");
            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            String start_addr = JsonUtil.throughNameGetValue(context, msg, "start_addr");
            String end_addr = JsonUtil.throughNameGetValue(context, msg, "end_addr");
            String thank_tip = JsonUtil.throughNameGetValue(context, msg, "thank_tip");
            String start_lonlat = JsonUtil.throughNameGetValue(context, msg,
                    "start_lonlat");
            String start_lon = start_lonlat.split(",")[0];//服务端给出的坐标经纬度
            String start_lat = start_lonlat.split(",")[1];
            String end_lonlat = JsonUtil.throughNameGetValue(context, msg, "end_lonlat");
            String end_lon = end_lonlat.split(",")[0];
            String end_lat = end_lonlat.split(",")[1];
            String  chartered_bus= JsonUtil.throughNameGetValue(context, msg, "chartered_bus");
            String yytime =  JsonUtil.throughNameGetValue(context, msg,
                    "yytime");//预约时间
            String saymore = JsonUtil.throughNameGetValue(context, msg,
                    "saymore");
            String others =  JsonUtil.throughNameGetValue(context, msg,
                    "others");
            String hid = JsonUtil.throughNameGetValue(context, msg, "h_id");
            String issend =  JsonUtil.throughNameGetValue(context, msg,
                    "is_send");
            String is_girl =  JsonUtil.throughNameGetValue(context, msg,
                    "is_girl");
            String alldistance =  JsonUtil.throughNameGetValue(context, msg,
                    "alldistance");
            addOrderDB(id, System.currentTimeMillis() + "",start_addr, end_addr,
                    start_lat, start_lon, end_lat, end_lon, "0",yytime,
                    saymore,chartered_bus,"0",thank_tip,others,hid,issend,is_girl,"","","",alldistance);

            // 发广播
            Intent it = new Intent("com.belrerex.driver.neworder");
            context.sendBroadcast(it);

            if (MainActivity.instance == null) {
                Intent newIntent = new Intent(context, MainActivity.class);
                newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences pref = context.getSharedPreferences("user",
                        context.MODE_PRIVATE);
                if (pref.getString("work", "").equals("")) {
                    newIntent.setClass(context, LoginActivity.class);
                } else {
                    newIntent.putExtra("work", pref.getString("work", ""));
                    newIntent.putExtra("isBroadcast", false);
                }
                context.startActivity(newIntent);
            }
        }else if (type.equals("10")) {
            //订单被抢
            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            // The order is removed locally before the robbedof broadcast, so listeners that reload
            // from the table no longer see it.
            delectOrderDB(id);
            Intent it1 = new Intent("com.belrerex.driver.robbedof");
            it1.putExtra("id", id);
            context.sendBroadcast(it1);

        }else if (type.equals("11")) {
            //订单修改
            String id = JsonUtil.throughNameGetValue(context, msg, "id");
            // Applies the edited fields to the existing row via updateOrderDB; if no row with that
            // order_id exists, nothing is changed or inserted, but the updateorder broadcast is
            // still sent.
            String yy_time = JsonUtil.throughNameGetValue(context, msg, "yytime");
            String remark = JsonUtil.throughNameGetValue(context, msg, "saymore");
            String tip = JsonUtil.throughNameGetValue(context, msg, "thank_tip");
            String num = JsonUtil.throughNameGetValue(context, msg, "number");
            String  h_id = JsonUtil.throughNameGetValue(context, msg, "h_id");
            updateOrderDB(id,num,yy_time,remark,tip,h_id);
            Intent it_update = new Intent("com.belrerex.driver.updateorder");
            it_update.putExtra("id", id);
            context.sendBroadcast(it_update);

        }else if (type.equals("12")) {
            //平台通知
            String id_dir = JsonUtil.throughNameGetValue(context, msg, "driver");
            SharedPreferences pref = context.getSharedPreferences("user",
                    context.MODE_PRIVATE);
            // Speaks and broadcasts the content only when the payload's "driver" value equals the
            // string stored under allow_order in SPUtils; otherwise the message is dropped without
            // trace.
            if (id_dir.equals(SPUtils.getInstance().getString("allow_order"))) {
                msg = JsonUtil.throughNameGetValue(context, msg, "content");
                Say.startTTS(context, msg);
                // 发广播语音通知
                Intent it1 = new Intent("com.belrerex.driver.inform");
                it1.putExtra("content", msg);
                context.sendBroadcast(it1);
            }

        }else if (type.equals("13")) {
            //客户申请取消

            String start_addr = JsonUtil.throughNameGetValue(context, msg, "start_addr");
            // Forwards the cancel request to listeners without touching the database; note the
            // extra key is "messages", not "message".
            String end_addr = JsonUtil.throughNameGetValue(context, msg, "end_addr");

            String message = JsonUtil.throughNameGetValue(context, msg,
                    "message");
            String id = JsonUtil.throughNameGetValue(context, msg,
                    "id");

            Intent it1 = new Intent("com.belrerex.driver.cancleconfirm");
            it1.putExtra("start_addr",start_addr);
            it1.putExtra("end_addr", end_addr);
            it1.putExtra("messages", message);
            it1.putExtra("id", id);
            context.sendBroadcast(it1);
        }else if(type.equals("14")){
            //不做处理
        }else if(type.equals("15")){
            // Records "15" under key "15", shows the type code in a toast, and opens
            // CancelOrderDialog as a new task with a fixed text, button label and type "1".
            SPUtils.getInstance().put("15",type);
            ToastUtils.showShort(type);
            Intent intent = new Intent(context,
                    CancelOrderDialog.class);
            intent.putExtra("msg", "车辆类型已改变，请重新登录");
            intent.putExtra("btn", "知道了");
            intent.putExtra("type", "1");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        }else if(type.equals("16")){
            // Only stores a flag under key "16" and the payload's msg text under "fullmanmsg" for
            // later reading.
            SPUtils.getInstance().put("16",type);
            String fullmanmsg = JsonUtil.throughNameGetValue(context, msg, "msg");
            SPUtils.getInstance().put("fullmanmsg",fullmanmsg);

        }else if(type.equals("20")){

            // The changeLocation broadcast is sent before the msg value is saved under the generic
            // key "msg", so a receiver reading that key right away may still see the previous
            // value.
            Intent intentyy = new Intent("com.belrerex.driver.changeLocation");
            context.sendBroadcast(intentyy);
            String  msg_aix="";

            msg_aix = JsonUtil.throughNameGetValue(context, msg, "msg");
            SPUtils.getInstance().put("msg",msg_aix);

        }else if(type.equals("29")){
            //顺风单得推送
            SPUtils.getInstance().put("allow_order","29");//发布顺风单
            // These two SPUtils writes happen before the try, so they persist even if a field is
            // missing; inside, the Throws variant raises JSONException for any absent field, which
            // skips both the broadcast and the sticky event.
            SPUtils.getInstance().put("DEFULT_GRAB_TYPE","0");
            try {

                String id = JsonUtil.throughNameGetValueThrows(context, msg, "id");
                String order_time = JsonUtil.throughNameGetValueThrows(context, msg,
                        "order_time");
                String start_address = JsonUtil.throughNameGetValueThrows(context, msg,
                        "start_address");
                String start_lat = JsonUtil.throughNameGetValueThrows(context, msg,
                        "start_lat");
                String start_lon = JsonUtil.throughNameGetValueThrows(context, msg,
                        "start_lon");
                String end_address = JsonUtil.throughNameGetValueThrows(context, msg,
                        "end_address");
                String end_lon = JsonUtil.throughNameGetValueThrows(context, msg,
                        "end_lon");
                String end_lat = JsonUtil.throughNameGetValueThrows(context, msg,
                        "end_lat");
                String number = JsonUtil.throughNameGetValueThrows(context, msg,
                        "number");
                String  alldistance = JsonUtil.throughNameGetValueThrows(context, msg,
                        "alldistance");//全程里程
                String dr_distance = JsonUtil.throughNameGetValueThrows(context, msg,
                        "distance");//司机距离起点里程
                String nickname = JsonUtil.throughNameGetValueThrows(context, msg,
                        "nickname");
                String pa_phone = JsonUtil.throughNameGetValueThrows(context, msg,
                        "pa_phone");
                String head_img = JsonUtil.throughNameGetValueThrows(context, msg,
                        "head_img");
                String matching_degree = JsonUtil.throughNameGetValueThrows(context, msg,
                        "matching_degree");
                String budget = JsonUtil.throughNameGetValueThrows(context, msg,
                        "budget");
                String or_id = JsonUtil.throughNameGetValueThrows(context, msg,
                        "dr_orid");
                // order_time fills two slots of the DataBean constructor, and the unfilled slots
                // get empty strings; the broadcast below carries no extras, so the order data
                // reaches listeners only through the EventBus event.
                FreeRideInCityBean.DataBean bean = new FreeRideInCityBean.DataBean(id, "",order_time,start_address, start_lat, start_lon,
                        end_address, end_lon,end_lat, number,"","","","","","",
                        "","","","", alldistance, order_time,
                        "",dr_distance,nickname,pa_phone,head_img,matching_degree,budget,"",or_id);
                List<FreeRideInCityBean.DataBean> list = new ArrayList<>();
                list.add(bean);

                Intent intent2 = new Intent("com.belrerex.driver.free_trip_order");
                context.sendBroadcast(intent2);
                // postSticky keeps this event as the latest of its class, so a subscriber that
                // registers after the push still receives it; a second DataBean with the same
                // arguments is built for this.
                EventBus.getDefault().postSticky(new FreeRideInCityBean.DataBean(id,"", order_time,start_address, start_lat,
                        start_lon, end_address, end_lon,end_lat, number,"","",
                        "","","","",
                        "","","","",alldistance, order_time, "",dr_distance,
                        nickname,pa_phone,head_img,matching_degree,budget,"",or_id));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if(type.equals("30")){
            //平台通知充值用户
            String val = JsonUtil.throughNameGetValue(context, msg, "val");
            // Types 30, 31 and 33 only wrap payload text in an event class and post it sticky;
            // nothing is stored or broadcast.
            String msgs = JsonUtil.throughNameGetValue(context, msg, "msg");
            String or_id = JsonUtil.throughNameGetValue(context, msg, "or_id");
            EventBus.getDefault().postSticky(new MessageFreeEvent(msgs,val,or_id));
        }else if(type.equals("31")){
            String msgs = JsonUtil.throughNameGetValue(context, msg, "msg");
            EventBus.getDefault().postSticky(new MinBusFreeEvent(msgs));
        }else if(type.equals("32")){
            // Plays the bundled sound only if the "carPoolVoiceInfo" setting (default true) is on,
            // date is non-empty, and now is no later than the parsed date plus 50*60*1000 =
            // 3,000,000 ms; with a parsed date T the sound plays up to T+3,000,000 and is skipped
            // after that.
            String date = JsonUtil.throughNameGetValue(context, msg, "date");
            SharedPreferences sp = context.getSharedPreferences ("setting", Context
                    .MODE_PRIVATE);
            Boolean isVoice = sp.getBoolean("carPoolVoiceInfo",true);
            if(isVoice && date!= null && !TextUtils.isEmpty(date) &&
                    (System.currentTimeMillis() <= (Util.getStringToLong
                            (date))+50*60*1000)) {
                // A fresh MediaPlayer is created per message and started right away; the listeners
                // below release it when playback ends or fails, so this method keeps no reference
                // to it.
                MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.car_pool_voice_info);
                if (!mediaPlayer.isPlaying()) {
                    mediaPlayer.start();
                }
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Stops and releases the player once playback has finished, so native
                        // resources are not held after the sound ends.
                        if (!player.isPlaying()) {
                            mediaPlayer.stop();
                            mediaPlayer.release();
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    //当发生错误时，对播放器进行操作
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning true marks the error as handled, so the player does not go on
                        // to call the completion listener; the player is released here instead.
                        mp.stop();
                        mp.release();
                        return true;
                    }
                });
            }
        }else if(type.equals("33")){
            // The payload's msg text is wrapped in MessageJpushFrozen and kept sticky for later
            // subscribers.
            String msgs = JsonUtil.throughNameGetValue(context, msg, "msg");
            /**
             * 类型用于顺风单冻结通知的
             */
            EventBus.getDefault().postSticky(new MessageJpushFrozen(msgs));
        }

        else if(type.equals("35")){
            // Duplicates the type 1 flow: info row with category 100, info broadcast, then
            // requestIsReceive with any exception swallowed.
            addInfoDB(100, JsonUtil.throughNameGetValue(context, msg,
                            "date"),
                    JsonUtil.throughNameGetValue(context, msg, "message"));
            Intent it = new Intent("com.belrerex.driver.info");
            it.putExtra("msg", JsonUtil.throughNameGetValue(context, msg,
                    "message"));
            context.sendBroadcast(it);
            try {
                RequestBusiness business = new RequestBusiness(context);
                business.requestIsReceive();
            } catch (Exception e) {
            }

        }

        else if(type.equals("100")){
            //上下班

            String t = JsonUtil.throughNameGetValue(context, msg, "ret");
            // Only a payload whose ret equals "200" changes anything; the work state goes to the
            // "user" preferences and the queue values number, sort and count go to the "line"
            // preferences, each written synchronously with commit before the broadcasts.
            if (t.equals("200")) {
                String count = JsonUtil.throughNameGetValue(context, msg, "count");
                String sort = JsonUtil.throughNameGetValue(context, msg, "sort");
                String number = JsonUtil.throughNameGetValue(context, msg,
                        "number");
                String work = JsonUtil.throughNameGetValue(context, msg, "work");
                String deal = JsonUtil.throughNameGetValue(context, msg, "deal");
                String water = JsonUtil.throughNameGetValue(context, msg, "water");
                String workst = JsonUtil.throughNameGetValue(context, msg, "workst");
                String order_count = JsonUtil.throughNameGetValue(context, msg, "order_count");
                String worktime = JsonUtil.throughNameGetValue(context, msg, "worktime");//司机在线时长

                SharedPreferences preferences1 = context.getSharedPreferences(
                        "user", context.MODE_PRIVATE);
                SharedPreferences preferences2 = context.getSharedPreferences(
                        "line", context.MODE_PRIVATE);
                SharedPreferences.Editor edit1 = preferences1.edit();
                edit1.putString("work", work);
                edit1.putString("workst", workst);
                edit1.commit();
                SharedPreferences.Editor edit2 = preferences2.edit();
                edit2.putString("number", number);
                edit2.putString("sort", sort);
                edit2.putString("count", count);
                edit2.commit();
                Intent intent = new Intent("com.belrerex.driver.peoplerefresh");
                intent.putExtra("number", number);
                intent.putExtra("sort", sort);
                intent.putExtra("count", count);
                intent.putExtra("order_count", order_count);
                intent.putExtra("worktime", worktime);
                intent.putExtra("deal", deal);
                intent.putExtra("water", water);
                Intent intent1 = new Intent("com.belrerex.driver.work");
                intent1.putExtra("work", work);
                intent1.putExtra("workst", workst);
                // The peoplerefresh broadcast goes before work; both are sent only after the
                // preferences are saved, so receivers that read preferences see the new values.
                context.sendBroadcast(intent);
                context.sendBroadcast(intent1);
            }

        }else if(type.equals("200")){//乘客发给司机的聊天内容

            // time must be epoch milliseconds as a decimal string; Long.parseLong throws on
            // anything else, including a missing value, before any row is written.
            String content = JsonUtil.throughNameGetValue(context, msg,
                    "content");
            String time = JsonUtil.throughNameGetValue(context, msg, "time");
            String p_phone = JsonUtil.throughNameGetValue(context, msg,
                    "p_phone");
            Date date = new Date(Long.parseLong(time));
            // Formats to a two-digit year, month, day, hour, minute and second with dashes and
            // colons, using the device's default time zone; this string is what the chat row
            // stores as time.
            @SuppressLint("SimpleDateFormat") DateFormat format = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            // Stored as a "receive" chat row keyed by the passenger phone; the broadcast carries
            // only p_phone, so listeners must requery the chat table for the text.
            addInfoDB("receive", format.format(date), content, p_phone, context);
            Intent intent = new Intent("com.belrerex.driver.chat");
            intent.putExtra("p_phone", p_phone);
            context.sendBroadcast(intent);
        } else if(type.equals("1100")){//上下班状态更新

            // Overwrites work and workst in the "user" preferences and saves the payload timestamp
            // as lastTimeLatLng, then broadcasts the new work state.
            String timestamp = JsonUtil.throughNameGetValue(context, msg,
                    "timestamp");
            String work = JsonUtil.throughNameGetValue(context, msg, "work");
            String work_st = JsonUtil.throughNameGetValue(context, msg,
                    "work_st");

            SharedPreferences pre = context.getSharedPreferences("user",
                    context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pre.edit();
            editor.putString("work", work);
            editor.putString("workst", work_st);
            editor.putString("lastTimeLatLng", timestamp);
            editor.commit();

            Intent intent = new Intent("com.belrerex.driver.work");
            intent.putExtra("work", work);
            intent.putExtra("workst", work_st);
            context.sendBroadcast(intent);

        }else if(type.equals("1101")){//司机在线时长更新

            // The stored lastUpdateRecord must hold "start,end"; only when both halves match the
            // payload exactly is worktime broadcast, e.g. stored "100,200" with start_time "100"
            // and end_time "200"; a missing or empty record, or any mismatch, sends nothing.
            String time_length = JsonUtil.throughNameGetValue(context, msg,
                    "time_length");
            String start_time = JsonUtil.throughNameGetValue(context, msg, "start_time");
            String end_time = JsonUtil.throughNameGetValue(context, msg, "end_time");

            SharedPreferences pre = context.getSharedPreferences("user",
                    context.MODE_PRIVATE);
            String timeStamp = pre.getString("lastUpdateRecord",null);
            // startTime+","+endTime
            if (!TextUtils.isEmpty(timeStamp)) {
                String[] timeArray = timeStamp.split(",");
                if (timeArray != null && timeArray.length == 2 &&
                        start_time.equals(timeArray[0]) && end_time.equals(timeArray[1])) {
                    Intent intent = new Intent("com.belrerex.driver.peoplerefresh");
                    // String.valueOf on a null time_length yields the text "null" rather than
                    // failing.
                    intent.putExtra("worktime", String.valueOf(time_length));
                    context.sendBroadcast(intent);
                }
            }
        }
    }


    /*
     * 存储到数据库
     */
    private void addInfoDB(int type, String time, String content) {
        // Writes one row to the info table; type is the numeric category chosen by initMsg (100 or
        // 101), and time and content are stored exactly as given, null included.
        ContentValues cv = new ContentValues();
        cv.put("type", type);
        cv.put("time", time);
        cv.put("content", content);
        db.insert("info", null, cv);
    }

    /**
     * Chat overload: the driver phone comes from the "user" preferences (empty string if never
     * saved), so each chat row pairs that phone with the passenger phone given by the caller.
     */
    private void addInfoDB(String type, String time, String content,
                           String p_phone,Context context) {
        SharedPreferences preferences = context.getSharedPreferences("user",
                context.MODE_PRIVATE);
        ContentValues cv = new ContentValues();
        cv.put("time", time);
        cv.put("type", type);
        cv.put("content", content);
        cv.put("d_phone", preferences.getString("phone", ""));
        cv.put("p_phone", p_phone);
        db.insert("chat", null, cv);
    }

    /**
     * 打开通知
     */
    private void openNotification(Context context, Bundle bundle) {
        // Parses the notification's extras JSON and reads "myKey" into a local; a null or non-JSON
        // extras string throws inside the try and is caught and ignored.
        String myValue = "";
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        try {
            JSONObject extrasJson = new JSONObject(extras);
            myValue = extrasJson.optString("myKey");
        } catch (Exception e) {

        }
    }

    /**
     * Only logs the notification's title, alert text and extras; nothing is stored or broadcast.
     */
    private void receivingNotification(Context context, Bundle bundle) {

        Logger.d(TAG, " title : " + bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE));
        Logger.d(TAG, "message : " + bundle.getString(JPushInterface.EXTRA_ALERT));
        Logger.d(TAG, "extras : " + bundle.getString(JPushInterface.EXTRA_EXTRA));

    }

    //更新原来的订单信息
    private void updateOrderDB(String orderId, String number, String yyTime, String remark, String tip,String hid) {
        // Changes only the editable fields plus time, which is reset to the current epoch
        // milliseconds; rows are matched by order_id through a bound argument, so every row with
        // that id is updated.
        ContentValues cv = new ContentValues();
        cv.put("number", number);
        cv.put("yytime", yyTime);
        cv.put("remark", remark);
        cv.put("thank_tip", tip);
        cv.put("h_id",hid);
        cv.put("time",System.currentTimeMillis()+"");
        db.update("neworder", cv, "order_id=?", new String[] { orderId });
    }
    /*
     * 订单管理
     * 添加一个订单
     */
    private void addOrderDB(String orderId, String time, String start_place, String end_place,
                            String slon, String slat, String elon, String elat, String number, String yyTime,
                            String remark, String charteredBus, String pStatus, String orderleave,String others, String hid, String issend,
                            String is_girl, String voice,String voicetime,String send_time,String alldistance) {
        // Column names differ from parameter names in places: orderleave goes to thank_tip and
        // issend goes to mode; callers pass empty strings for fields their message type lacks.
        // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so a
        // rejected row produces no error here.
        ContentValues cv = new ContentValues();
        cv.put("order_id", orderId);
        cv.put("time", time);
        cv.put("start_place", start_place);
        cv.put("end_place", end_place);
        cv.put("slon", slon);
        cv.put("slat", slat);
        cv.put("elon", elon);
        cv.put("elat", elat);
        cv.put("number", number);
        cv.put("yytime", yyTime);
        cv.put("remark", remark);
        cv.put("thank_tip", orderleave);
        cv.put("chartered_bus", charteredBus);
        cv.put("p_status", pStatus);
        cv.put("others",others);
        cv.put("h_id",hid);
        cv.put("mode",issend);
        cv.put("is_girl",is_girl);
        cv.put("alldistance",alldistance);
        cv.put("voice",voice);
        cv.put("voicetime",voicetime);
        cv.put("send_time",send_time);
        db.insert("neworder", null, cv);
    }
    /*
     * 删除订单
     */
    public void delectOrderDB(String orderId) {

        // Uses a bound parameter for the id and removes every neworder row with that order_id; an
        // unknown id deletes nothing and raises no error.
        String sql = "delete from neworder where order_id=?";
        db.execSQL(sql, new Object[] { orderId });
    }
}
