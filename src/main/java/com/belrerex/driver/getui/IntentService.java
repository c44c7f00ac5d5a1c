/*
 * Receives push payloads from the Getui SDK, decodes them as text and, when they mention a type
 * key, routes them through initMsg, a chain of string comparisons on the type value. Each branch
 * reads fields with JsonUtil and combines a few side effects: rows inserted, updated or deleted in
 * the neworder, info and chat tables through the one SQLiteDatabase opened in the constructor,
 * values saved to SPUtils or to the user, line and setting preferences, broadcasts limited to this
 * package through sendAppBroadcast, sticky EventBus posts, and activity launches. Order branches
 * store their row before broadcasting neworder. Branches also share state through preferences:
 * allow_order is set by the order branches and compared by type 12. The remaining SDK callbacks
 * are empty.
 */
package com.belrerex.driver.getui;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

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
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

/**
 * 接收个推的透传消息, 按消息中的 type 分发处理
 */
public class IntentService extends GTIntentService {

    private static final String TAG = "GetuiPush";
    /**
     * Helper and database handle shared by updateOrderDB, addOrderDB, delectOrderDB and both
     * addInfoDB overloads; all of them write through db.
     */
    private DatabaseHelper dataBase;
    private SQLiteDatabase db;

    public IntentService() {
        // Built from the application instance rather than a passed context, so the database handle
        // exists before the SDK delivers any callback.
        dataBase = new DatabaseHelper(TApplication.getInstance());
        db = dataBase.getReadableDatabase();
    }

    /**
     * Required by GTIntentService; the process id is not used here.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    /**
     * Required by GTIntentService; the client id is not stored or sent anywhere by this service.
     */
    @Override
    public void onReceiveClientId(Context context, String clientid) {
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // A null message or an empty payload is dropped before any decoding, so initMsg never sees
        // an empty string from here.
        if (msg != null && msg.getPayload().length > 0) {
            // Decodes the bytes with the platform default charset; on Android that is UTF-8.
            String data = new String(msg.getPayload());
            Log.d(TAG, data);
            // A plain substring test: any payload containing the text type anywhere, even inside a
            // value, passes on to initMsg, which then looks up the actual type key.
            if (data.contains("type")) {
                // The application instance is passed instead of the callback context, so every
                // branch below uses one long-lived context for preferences, broadcasts and
                // activity starts.
                initMsg(TApplication.getInstance(), data);
            }
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {
    }

    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {
    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {
    }

    /**
     * Dispatches on the type string with sequential equals checks; a type that matches no branch,
     * and type 14, produce no effect. Branches for types 2 and 1 catch every exception, type 29
     * catches only JSONException, and the rest let exceptions leave the method.
     */
    private void initMsg(Context context, String content) {
        Log.e("GetuiPush---", content);
        String str = JsonUtil.throughNameGetValue(context, content, "type");
        if (str.equals("3")) {
            // Type 3 messages are stored in the info table under type 101, separately from type 1
            // messages, which use 100.
            addInfoDB(101, JsonUtil.throughNameGetValue(context, content, "date"), JsonUtil.throughNameGetValue(context, content, "message"));
            Intent intent = new Intent("com.belrerex.driver.info");
            intent.putExtra("msg", JsonUtil.throughNameGetValue(context, content, "message"));
            sendAppBroadcast(context, intent);
            Intent intent2 = new Intent("com.belrerex.driver.orderlistrefresh");
            sendAppBroadcast(context, intent2);
            // The red-envelope request only runs when the lookup for or_id yields a non-null
            // value.
            if (JsonUtil.throughNameGetValue(context, content, "or_id") != null) { // 订单id不为null才刷新
                RequestBusiness business = new RequestBusiness(context);
                // The count field is set to 3 before the request; RequestBusiness reads it, and
                // this branch always sets that value.
                business.count = 3;
                business.requestRedEnvelope(JsonUtil.throughNameGetValue(context, content, "or_id"));
            }
        } else if (str.equals("0")) { // 预约提醒
            // Type 0 only forwards the reservation reminder fields unchanged to receivers; nothing
            // is stored locally.
            Intent intent = new Intent("com.belrerex.driver.yywarn");
            intent.putExtra("id", JsonUtil.throughNameGetValue(context, content, "id"));
            intent.putExtra("yytime", JsonUtil.throughNameGetValue(context, content, "yytime"));
            intent.putExtra("start_addr", JsonUtil.throughNameGetValue(context, content, "start_addr"));
            intent.putExtra("end_addr", JsonUtil.throughNameGetValue(context, content, "end_addr"));
            intent.putExtra("start_lonlat", JsonUtil.throughNameGetValue(context, content, "start_lonlat"));
            intent.putExtra("end_lonlat", JsonUtil.throughNameGetValue(context, content, "end_lonlat"));
            sendAppBroadcast(context, intent);
        } else if (str.equals("1")) {
            // Type 1 stores its message in the info table with type 100 before broadcasting it.
            addInfoDB(100, JsonUtil.throughNameGetValue(context, content, "date"), JsonUtil.throughNameGetValue(context, content, "message"));
            Intent intent = new Intent("com.belrerex.driver.info");
            intent.putExtra("msg", JsonUtil.throughNameGetValue(context, content, "message"));
            sendAppBroadcast(context, intent);
            // Any exception from requestIsReceive is swallowed, so a failed request still leaves
            // the info row and broadcast in place.
            try {
                RequestBusiness business = new RequestBusiness(context);
                business.requestIsReceive();
            } catch (Exception e) {
            }
        } else if (str.equals("2")) {
            try {
                // allow_order records which order kind was pushed last: type 2 stores 3, type 7
                // stores 2, type 8 stores 1, type 9 stores 9 and type 29 stores 29. Type 12
                // compares against it.
                SPUtils.getInstance().put("allow_order", "3");
                String id = JsonUtil.throughNameGetValue(context, content, "id");
                String start_addr = JsonUtil.throughNameGetValue(context, content, "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(context, content, "end_addr");
                String start_lonlat = JsonUtil.throughNameGetValue(context, content, "start_lonlat");
                // start_lonlat is split as longitude then latitude: 113.5,22.3 gives start_lon
                // 113.5 and start_lat 22.3. A value without a comma makes index 1 throw, and the
                // catch below then drops the rest of this branch after allow_order was already
                // written.
                String start_lon = start_lonlat.split(",")[0];
                String start_lat = start_lonlat.split(",")[1];
                String end_lonlat = JsonUtil.throughNameGetValue(context, content, "end_lonlat");
                String end_lon = end_lonlat.split(",")[0];
                String end_lat = end_lonlat.split(",")[1];
                String number = JsonUtil.throughNameGetValue(context, content, "number");
                String saymore = JsonUtil.throughNameGetValue(context, content, "saymore");
                String yytime = JsonUtil.throughNameGetValue(context, content, "yytime");
                String others = JsonUtil.throughNameGetValue(context, content, "others");
                String chartered_bus = JsonUtil.throughNameGetValue(context, content, "chartered_bus");
                String h_id = JsonUtil.throughNameGetValue(context, content, "h_id");
                String is_send = JsonUtil.throughNameGetValue(context, content, "is_send");
                String is_girl = JsonUtil.throughNameGetValue(context, content, "is_girl");
                JsonUtil.throughNameGetValue(context, content, "allset");
                String msg = JsonUtil.throughNameGetValue(context, content, "msg");
                String num = JsonUtil.throughNameGetValue(context, content, "num");
                String pushtime = JsonUtil.throughNameGetValue(context, content, "pushtime");
                String pushtimea = JsonUtil.throughNameGetValue(context, content, "pushtimea");

                SPUtils.getInstance().put("pushtime", pushtime);
                SPUtils.getInstance().put("pushtimea", pushtimea);
                // Concatenating with an empty string turns a null num into the literal text null,
                // so the stored value is never Java null.
                SPUtils.getInstance().put("yue_num", num + "");
                Log.e("yue_num", num);
                SPUtils.getInstance().put("allset_msg", msg + "");
                Log.e("allset_msg", msg);

                String sestart = JsonUtil.throughNameGetValue(context, content, "sestart");//出行时段
                SPUtils.getInstance().put("sestart", sestart + "");//出行时段

                String o_type = JsonUtil.throughNameGetValue(context, content, "o_type");//车型

                SPUtils.getInstance().put("o_type_car", o_type);//车型


                // Stores the offer with the current time in milliseconds as its time column;
                // p_status and thank_tip are fixed to 0 and voice, voicetime, send_time and
                // alldistance are left empty for this type.
                addOrderDB(id, System.currentTimeMillis() + "", start_addr, end_addr, start_lat, start_lon, end_lat, end_lon, number, yytime, saymore,
                        chartered_bus, "0", "0", others, h_id, is_send, is_girl, "", "", "", "");
                // Broadcast only after the insert, so a receiver that reloads the neworder table
                // on this signal sees the new row.
                sendAppBroadcast(context, new Intent("com.belrerex.driver.neworder"));
                // When MainActivity.instance is null the app is brought forward: MainActivity if
                // the user preferences hold a non-empty work value, otherwise LoginActivity.
                // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from a non-Activity
                // context.
                if (MainActivity.instance == null) {
                    Intent intent = new Intent(context, MainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                    if (mSharedPreferences.getString("work", "").equals(""))
                        intent.setClass(context, LoginActivity.class);
                    else {
                        intent.putExtra("work", mSharedPreferences.getString("work", ""));
                        intent.putExtra("isBroadcast", false);
                    }
                    context.startActivity(intent);
                }
                // Only type 2 notifies this static listener; types 7, 8 and 9 skip it.
                if (DriverInfoFragment.onR != null) {
                    DriverInfoFragment.onR.onR();
                }
            } catch (Exception e) {
            }
        } else if (str.equals("4")) { // 预约取消
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            String msg = JsonUtil.throughNameGetValue(context, content, "message");
            String receiving = JsonUtil.throughNameGetValue(context, content, "receiving");
            String num = JsonUtil.throughNameGetValue(context, content, "num");
            // The num field is copied to yue_num with the same null-to-text rule as in type 2,
            // before the order row is removed.
            SPUtils.getInstance().put("yue_num", num + "");
            // Deleted before broadcasting cancelorder, so receivers reloading the table no longer
            // find the cancelled order.
            delectOrderDB(id);
            Intent intent = new Intent("com.belrerex.driver.cancelorder");
            intent.putExtra("id", id);
            intent.putExtra("msg", msg);
            intent.putExtra("receiving", receiving);
            sendAppBroadcast(context, intent);
        } else if (str.equals("5")) { // 异地登录重新登录
            Intent intent = new Intent("com.belrerex.driver.remotelogin");
            String message = JsonUtil.throughNameGetValue(context, content, "message");
            intent.putExtra("type", "remote");
            intent.putExtra("message", message);
            sendAppBroadcast(context, intent);
        } else if (str.equals("6")) { // 收到专车指派订单
            // Type 6 stores nothing; it posts a system notification carrying or_id and speaks the
            // same sentence aloud.
            PublicUtil.sendNotification(context, R.drawable.icon, "专车提醒您", "您有新的指派订单", JsonUtil.throughNameGetValue(context, content, "or_id"));
            Say.startTTS(context, "您有新的指派订单");
        } else if (str.equals("7")) {
            SPUtils.getInstance().put("allow_order", "2");
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            String start_addr = JsonUtil.throughNameGetValue(context, content, "start_addr");
            String end_addr = JsonUtil.throughNameGetValue(context, content, "end_addr");
            String thank_tip = JsonUtil.throughNameGetValue(context, content, "thank_tip");
            String start_lonlat = JsonUtil.throughNameGetValue(context, content, "start_lonlat");
            String number = JsonUtil.throughNameGetValue(context, content, "number");
            // Same longitude,latitude split as type 2, but without a try here: a value missing its
            // comma throws out of initMsg after allow_order was set and before any row is written.
            String start_lon = start_lonlat.split(",")[0];
            String start_lat = start_lonlat.split(",")[1];
            String end_lonlat = JsonUtil.throughNameGetValue(context, content, "end_lonlat");
            String end_lon = end_lonlat.split(",")[0];
            String end_lat = end_lonlat.split(",")[1];
            String yytime = JsonUtil.throughNameGetValue(context, content, "yytime");
            String others = JsonUtil.throughNameGetValue(context, content, "others");
            String chartered_bus = JsonUtil.throughNameGetValue(context, content, "chartered_bus");
            String saymore = JsonUtil.throughNameGetValue(context, content, "saymore");
            String h_id = JsonUtil.throughNameGetValue(context, content, "h_id");
            String is_send = JsonUtil.throughNameGetValue(context, content, "is_send");
            String is_girl = JsonUtil.throughNameGetValue(context, content, "is_girl");
            String alldistance = JsonUtil.throughNameGetValue(context, content, "alldistance");
            // alldistance goes into SPUtils for types 7 and 8, while the row's alldistance column
            // gets an empty string; type 9 does the reverse.
            SPUtils.getInstance().put("alldistance", alldistance);
            String voice = JsonUtil.throughNameGetValue(context, content, "voice");
            String voicetime = JsonUtil.throughNameGetValue(context, content, "voicetime");
            String send_time = JsonUtil.throughNameGetValue(context, content, "send_time");

            Log.e("alldistance", alldistance);
            // Unlike type 2, types 7 and 8 keep thank_tip and the voice, voicetime and send_time
            // fields in the row.
            addOrderDB(id, System.currentTimeMillis() + "", start_addr, end_addr, start_lat, start_lon, end_lat, end_lon, number, yytime,
                    saymore, chartered_bus, "0", thank_tip, others, h_id, is_send, is_girl, voice, voicetime, send_time, "");
            sendAppBroadcast(context, new Intent("com.belrerex.driver.neworder"));
            // Same foreground logic as in type 2: MainActivity when work is stored, LoginActivity
            // otherwise, and nothing when MainActivity.instance is set.
            if (MainActivity.instance == null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                if (mSharedPreferences.getString("work", "").equals(""))
                    intent.setClass(context, LoginActivity.class);
                else {
                    intent.putExtra("work", mSharedPreferences.getString("work", ""));
                    intent.putExtra("isBroadcast", false);
                }
                context.startActivity(intent);
            }
        } else if (str.equals("8")) {
            // Type 8 handles its payload like type 7, differing only in storing 1 as allow_order.
            SPUtils.getInstance().put("allow_order", "1");
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            String start_addr = JsonUtil.throughNameGetValue(context, content, "start_addr");
            String end_addr = JsonUtil.throughNameGetValue(context, content, "end_addr");
            String thank_tip = JsonUtil.throughNameGetValue(context, content, "thank_tip");
            String start_lonlat = JsonUtil.throughNameGetValue(context, content, "start_lonlat");
            String start_lon = start_lonlat.split(",")[0];
            String start_lat = start_lonlat.split(",")[1];
            String end_lonlat = JsonUtil.throughNameGetValue(context, content, "end_lonlat");
            String chartered_bus = JsonUtil.throughNameGetValue(context, content, "chartered_bus");
            String end_lon = end_lonlat.split(",")[0];
            String end_lat = end_lonlat.split(",")[1];
            String yytime = JsonUtil.throughNameGetValue(context, content, "yytime");
            String saymore = JsonUtil.throughNameGetValue(context, content, "saymore");
            String number = JsonUtil.throughNameGetValue(context, content, "number");
            String others = JsonUtil.throughNameGetValue(context, content, "others");
            String h_id = JsonUtil.throughNameGetValue(context, content, "h_id");
            String is_send = JsonUtil.throughNameGetValue(context, content, "is_send");
            String is_girl = JsonUtil.throughNameGetValue(context, content, "is_girl");
            String alldistance = JsonUtil.throughNameGetValue(context, content, "alldistance");
            SPUtils.getInstance().put("alldistance", alldistance);
            String voice = JsonUtil.throughNameGetValue(context, content, "voice");
            String voicetime = JsonUtil.throughNameGetValue(context, content, "voicetime");
            String send_time = JsonUtil.throughNameGetValue(context, content, "send_time");
            addOrderDB(id, System.currentTimeMillis() + "", start_addr, end_addr, start_lat, start_lon, end_lat, end_lon, number, yytime, saymore,
                    chartered_bus, "0", thank_tip, others, h_id, is_send, is_girl, voice, voicetime, send_time, "");
            sendAppBroadcast(context, new Intent("com.belrerex.driver.neworder"));
            if (MainActivity.instance == null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                if (mSharedPreferences.getString("work", "").equals(""))
                    intent.setClass(context, LoginActivity.class);
                else {
                    intent.putExtra("work", mSharedPreferences.getString("work", ""));
                    intent.putExtra("isBroadcast", false);
                }
                context.startActivity(intent);
            }
        } else if (str.equals("9")) {
            // Type 9 stores 9 as allow_order and keeps alldistance in the row rather than in
            // SPUtils.
            SPUtils.getInstance().put("allow_order", "9");
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            String start_addr = JsonUtil.throughNameGetValue(context, content, "start_addr");
            String end_addr = JsonUtil.throughNameGetValue(context, content, "end_addr");
            String start_lonlat = JsonUtil.throughNameGetValue(context, content, "start_lonlat");
            String thank_tip = JsonUtil.throughNameGetValue(context, content, "thank_tip");
            String start_lon = start_lonlat.split(",")[0];
            String start_lat = start_lonlat.split(",")[1];
            String end_lonlat = JsonUtil.throughNameGetValue(context, content, "end_lonlat");
            String end_lon = end_lonlat.split(",")[0];
            String end_lat = end_lonlat.split(",")[1];
            String chartered_bus = JsonUtil.throughNameGetValue(context, content, "chartered_bus");
            String yytime = JsonUtil.throughNameGetValue(context, content, "yytime");
            String saymore = JsonUtil.throughNameGetValue(context, content, "saymore");
            String others = JsonUtil.throughNameGetValue(context, content, "others");
            String h_id = JsonUtil.throughNameGetValue(context, content, "h_id");
            String is_send = JsonUtil.throughNameGetValue(context, content, "is_send");
            String is_girl = JsonUtil.throughNameGetValue(context, content, "is_girl");
            String alldistance = JsonUtil.throughNameGetValue(context, content, "alldistance");
            // number is fixed to 0 for type 9 and the voice fields are empty; alldistance from the
            // payload fills the last column.
            addOrderDB(id, System.currentTimeMillis() + "", start_addr, end_addr, start_lat, start_lon, end_lat, end_lon, "0", yytime, saymore,
                    chartered_bus, "0", thank_tip, others, h_id, is_send, is_girl, "", "", "", alldistance);
            sendAppBroadcast(context, new Intent("com.belrerex.driver.neworder"));
            if (MainActivity.instance == null) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                if (mSharedPreferences.getString("work", "").equals(""))
                    intent.setClass(context, LoginActivity.class);
                else {
                    intent.putExtra("work", mSharedPreferences.getString("work", ""));
                    intent.putExtra("isBroadcast", false);
                }
                context.startActivity(intent);
            }
        } else if (str.equals("10")) { // 订单已经被抢
            // A grabbed order is removed locally before robbedof is broadcast with its id, so any
            // list refresh no longer contains it.
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            delectOrderDB(id);
            Intent intent = new Intent("com.belrerex.driver.robbedof");
            intent.putExtra("id", id);
            sendAppBroadcast(context, intent);
        } else if (str.equals("11")) { // 变更行程信息
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            String yytime = JsonUtil.throughNameGetValue(context, content, "yytime");
            String saymore = JsonUtil.throughNameGetValue(context, content, "saymore");
            String thank_tip = JsonUtil.throughNameGetValue(context, content, "thank_tip");
            String number = JsonUtil.throughNameGetValue(context, content, "number");
            String h_id = JsonUtil.throughNameGetValue(context, content, "h_id");
            // Rewrites number, yytime, remark, thank_tip, h_id and time in the existing row for
            // this id; no row is inserted when none matches.
            updateOrderDB(id, number, yytime, saymore, thank_tip, h_id);
            Intent intent = new Intent("com.belrerex.driver.updateorder");
            intent.putExtra("id", id);
            sendAppBroadcast(context, intent);
        } else if (str.equals("12")) { // 司机端接到通知
            SharedPreferences prefs = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            String s = JsonUtil.throughNameGetValue(context, content, "driver");
            // The notice is spoken and broadcast only when driver equals the allow_order kind
            // stored by the last order branch: after a type 8 message stored 1, a notice with
            // driver 1 is spoken and one with driver 2 is ignored.
            if (s.equals(SPUtils.getInstance().getString("allow_order"))) {
                String msg = JsonUtil.throughNameGetValue(context, content, "content");
                Say.startTTS(context, msg);
                Intent intent = new Intent("com.belrerex.driver.inform");
                intent.putExtra("content", msg);
                sendAppBroadcast(context, intent);
            }
        } else if (str.equals("13")) { // 取消订单确认
            // Type 13 only forwards the cancel confirmation fields to receivers; no database row
            // changes.
            String start_addr = JsonUtil.throughNameGetValue(context, content, "start_addr");
            String end_addr = JsonUtil.throughNameGetValue(context, content, "end_addr");
            String messages = JsonUtil.throughNameGetValue(context, content, "message");
            String id = JsonUtil.throughNameGetValue(context, content, "id");
            Intent intent = new Intent("com.belrerex.driver.cancleconfirm");
            intent.putExtra("start_addr", start_addr);
            intent.putExtra("end_addr", end_addr);
            intent.putExtra("messages", messages);
            intent.putExtra("id", id);
            sendAppBroadcast(context, intent);
        } else if (str.equals("14")) {
            // type 14 不做处理
        } else if (str.equals("15")) {//改变车辆类型
            // Stores and toasts the type value itself, 15, then opens CancelOrderDialog as a new
            // task with dialog type 1.
            SPUtils.getInstance().put("15", str);
            ToastUtils.showShort(str);
            Intent confirmIntent = new Intent(context, CancelOrderDialog.class);
            confirmIntent.putExtra("msg", "车辆类型已改变，请重新登录");
            confirmIntent.putExtra("btn", "知道了");
            confirmIntent.putExtra("type", "1");
            confirmIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(confirmIntent);
        } else if (str.equals("16")) {
            // Saves the type value under key 16 and the payload msg under fullmanmsg for later
            // readers of SPUtils.
            SPUtils.getInstance().put("16", str);

            String fullmanmsg = JsonUtil.throughNameGetValue(context, content, "msg");
            SPUtils.getInstance().put("fullmanmsg", fullmanmsg);
        } else if (str.equals("20")) {
            // The changeLocation broadcast goes out before msg is saved, so a receiver reacting at
            // once may still read the earlier msg value.
            sendAppBroadcast(context, new Intent("com.belrerex.driver.changeLocation"));

            String msg = JsonUtil.throughNameGetValue(context, content, "msg");
            SPUtils.getInstance().put("msg", msg);
        } else if (str.equals("29")) { // 拼车订单
            // allow_order and DEFULT_GRAB_TYPE are written before parsing, so they stay changed
            // even when a JSONException aborts the rest of this branch.
            SPUtils.getInstance().put("allow_order", "29");
            SPUtils.getInstance().put("DEFULT_GRAB_TYPE", "0");

            String id = null;
            try {
                // The throwing lookup variant is used for every field here, so a JSONException
                // from any lookup stops the branch before the broadcast and event post.
                id = JsonUtil.throughNameGetValueThrows(context, content, "id");
                String order_time = JsonUtil.throughNameGetValueThrows(context, content, "order_time");
                String start_address = JsonUtil.throughNameGetValueThrows(context, content, "start_address");
                String start_lat = JsonUtil.throughNameGetValueThrows(context, content, "start_lat");
                String start_lon = JsonUtil.throughNameGetValueThrows(context, content, "start_lon");
                String end_address = JsonUtil.throughNameGetValueThrows(context, content, "end_address");
                String endlon = JsonUtil.throughNameGetValueThrows(context, content, "end_lon");
                String endlat = JsonUtil.throughNameGetValueThrows(context, content, "end_lat");
                String number = JsonUtil.throughNameGetValueThrows(context, content, "number");
                String alldistance = JsonUtil.throughNameGetValueThrows(context, content, "alldistance");
                String distance = JsonUtil.throughNameGetValueThrows(context, content, "distance");
                String nickname = JsonUtil.throughNameGetValueThrows(context, content, "nickname");
                String pa_phone = JsonUtil.throughNameGetValueThrows(context, content, "pa_phone");
                String head_img = JsonUtil.throughNameGetValueThrows(context, content, "head_img");
                String matching_degree = JsonUtil.throughNameGetValueThrows(context, content, "matching_degree");
                String budget = JsonUtil.throughNameGetValueThrows(context, content, "budget");
                String dr_orid = JsonUtil.throughNameGetValueThrows(context, content, "dr_orid");
                // The constructor receives order_time twice and empty strings for the fields this
                // push does not carry; dr_orid is the last argument.
                FreeRideInCityBean.DataBean dataBean = new FreeRideInCityBean.DataBean(id, "", order_time, start_address, start_lat, start_lon, end_address,
                        endlon, endlat, number, "", "", "", "", "", "", "", "", "", "", alldistance, order_time, "", distance, nickname, pa_phone, head_img, matching_degree, budget, "", dr_orid);
                List<FreeRideInCityBean.DataBean> list = new ArrayList<>();
                list.add(dataBean);
                // The free_trip_order broadcast carries no extras; the order details travel only
                // in the sticky event posted next.
                sendAppBroadcast(context, new Intent("com.belrerex.driver.free_trip_order"));
                // postSticky keeps this event as the latest of its type in EventBus, so a
                // subscriber that registers later still receives it.
                EventBus.getDefault().postSticky(new FreeRideInCityBean.DataBean(id, "", order_time, start_address, start_lat, start_lon, end_address,
                        endlon, endlat, number, "", "", "", "", "", "", "", "", "", "", alldistance, order_time, "", distance, nickname, pa_phone, head_img, matching_degree, budget, "", dr_orid));

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (str.equals("30")) {
            String val = JsonUtil.throughNameGetValue(context, content, "val");
            String msg = JsonUtil.throughNameGetValue(context, content, "msg");
            String id = JsonUtil.throughNameGetValue(context, content, "or_id");
            MessageFreeEvent messageFreeEvent = new MessageFreeEvent(msg, val, id);
            // Sent as a sticky event built from msg, val and or_id, so a screen opened after the
            // push can still pick it up.
            EventBus.getDefault().postSticky(messageFreeEvent);
        } else if (str.equals("31")) {
            String msg = JsonUtil.throughNameGetValue(context, content, "msg");
            MinBusFreeEvent minBusFreeEvent = new MinBusFreeEvent(msg);
            // The minibus notice is delivered only through a sticky EventBus event carrying msg;
            // nothing is stored or broadcast.
            EventBus.getDefault().postSticky(minBusFreeEvent);
        }else if (str.equals("32")) {//上车播报提醒
            String strTime = JsonUtil.throughNameGetValue(context, content, "date");
            long longTime =System.currentTimeMillis();
            SharedPreferences peopleNumS = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
            // Playback requires the carPoolVoiceInfo setting, which defaults to true when absent,
            // and a non-empty date field.
            if (peopleNumS.getBoolean("carPoolVoiceInfo",true)&&strTime!=null&&!TextUtils.isEmpty(strTime)){
                // The parsed date plus 3000*1000, that is 3,000,000, is compared with
                // System.currentTimeMillis(), so in milliseconds the sound plays only within 50
                // minutes after that date.
                longTime = Util.getStringToLong(strTime)+3000*1000;
                if (System.currentTimeMillis()<=longTime){
                    //播放音频
                    final MediaPlayer mediaPlayer = MediaPlayer.create(context, R.raw.car_pool_voice_info);//播放音源
                    // A player just created has not started, so this test passes and start() runs.
                    if (!mediaPlayer.isPlaying()){
                        mediaPlayer.start();
                    }
                    // After playback ends the player is stopped and released so its native
                    // resources are freed.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {//播放完释放
                            if (!mp.isPlaying()){
                                mediaPlayer.stop();
                                mediaPlayer.release();
                            }
                        }
                    });
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener on a player this listener has already released.
                    mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            mp.stop();
                            mp.release();
                            return true;
                        }
                    });
                }
            }

        } else if (str.equals("33")) {
            // The frozen-account notice is delivered as a sticky event built from msg.
            String msg = JsonUtil.throughNameGetValue(context, content, "msg");

            MessageJpushFrozen messageJpushFrozen = new MessageJpushFrozen(msg);
            EventBus.getDefault().postSticky(messageJpushFrozen);
        } else if (str.equals("100")) {
            String ret = JsonUtil.throughNameGetValue(context, content, "ret");
            // The status fields are applied only when ret equals 200; any other ret leaves
            // preferences untouched and sends nothing.
            if (ret.equals("200")) {
                String number = JsonUtil.throughNameGetValue(context, content, "number");
                String sort = JsonUtil.throughNameGetValue(context, content, "sort");
                String count = JsonUtil.throughNameGetValue(context, content, "count");
                String work = JsonUtil.throughNameGetValue(context, content, "work");
                String deal = JsonUtil.throughNameGetValue(context, content, "deal");
                String water = JsonUtil.throughNameGetValue(context, content, "water");
                String workst = JsonUtil.throughNameGetValue(context, content, "workst");
                String order_count = JsonUtil.throughNameGetValue(context, content, "order_count");
                String worktime = JsonUtil.throughNameGetValue(context, content, "worktime");
                SharedPreferences mSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
                SharedPreferences mSharedPreferencesl = context.getSharedPreferences("line", Context.MODE_PRIVATE);
                // work and workst go into the user preferences, while number, sort and count go
                // into the line preferences; commit writes each file synchronously before the
                // broadcasts go out.
                SharedPreferences.Editor e = mSharedPreferences.edit();
                e.putString("work", work);
                e.putString("workst", workst);
                e.commit();
                SharedPreferences.Editor e2 = mSharedPreferencesl.edit();
                e2.putString("number", number);
                e2.putString("sort", sort);
                e2.putString("count", count);
                e2.commit();
                Intent intent = new Intent("com.belrerex.driver.peoplerefresh");
                intent.putExtra("number", number);
                intent.putExtra("sort", sort);
                intent.putExtra("count", count);
                intent.putExtra("order_count", order_count);

                intent.putExtra("worktime", worktime);
                intent.putExtra("deal", deal);
                intent.putExtra("water", water);
                Intent intentWork = new Intent("com.belrerex.driver.work");
                intentWork.putExtra("work", work);
                intentWork.putExtra("workst", workst);
                // peoplerefresh carries the counters and worktime; the separate work broadcast
                // carries only the work state.
                sendAppBroadcast(context, intent);
                sendAppBroadcast(context, intentWork);
            }
        } else if (str.equals("200")) { // 接收聊天消息
            String msg = JsonUtil.throughNameGetValue(context, content, "content");
            String time = JsonUtil.throughNameGetValue(context, content, "time");
            String p_phone = JsonUtil.throughNameGetValue(context, content, "p_phone");
            // time must be a decimal epoch value in milliseconds; non-numeric text makes parseLong
            // throw a NumberFormatException that leaves initMsg before anything is stored.
            long t = Long.parseLong(time);
            Date date = new Date(t);
            // The stored chat time uses a two-digit year followed by hours, minutes and seconds in
            // the device time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy-MM-dd HH:mm:ss");
            time = simpleDateFormat.format(date);
            // The received chat line is saved with type receive, and the chat broadcast carries
            // only the passenger phone, so receivers reload the history from the chat table.
            addInfoDB("receive", time, msg, p_phone, context);
            Intent intent = new Intent("com.belrerex.driver.chat");
            intent.putExtra("p_phone", p_phone);
            sendAppBroadcast(context, intent);
        } else if (str.equals("1100")) {  // 上传经纬度回调
            // The server's reply to a location upload refreshes the saved work state and stores
            // its timestamp as lastTimeLatLng.
            String timestamp = JsonUtil.throughNameGetValue(context, content, "timestamp");
            String work = JsonUtil.throughNameGetValue(context, content, "work");
            String work_st = JsonUtil.throughNameGetValue(context, content, "work_st");
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            SharedPreferences.Editor e = sp.edit();
            e.putString("work", work);
            e.putString("workst", work_st);
            e.putString("lastTimeLatLng", timestamp);
            e.commit();
            Intent intent = new Intent("com.belrerex.driver.work");
            intent.putExtra("work", work);
            intent.putExtra("workst", work_st);
            sendAppBroadcast(context, intent);
        } else if (str.equals("1101")) {  // time_length 时长, start_time 开始时间, end_time 结束时间
            String timeLength = JsonUtil.throughNameGetValue(context, content, "time_length");
            String startTime = JsonUtil.throughNameGetValue(context, content, "start_time");
            String endTime = JsonUtil.throughNameGetValue(context, content, "end_time");
            //  写入时间 与 返回时间相等 发送时间   否则不做处理
            SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
            // lastUpdateRecord is expected as start,end. Input 0800,1700 splits into two parts and
            // is compared with the payload's start_time and end_time; a trailing comma gives one
            // part after split and the reply is ignored.
            String userInfo = sp.getString("lastUpdateRecord", null);
            if (!TextUtils.isEmpty(userInfo)) {
                String[] split = userInfo.split(",");
                if (split != null && split.length == 2) {
                    String lastStartTime = split[0];
                    String lastEndTime = split[1];
                    // Only an exact match of both times triggers the peoplerefresh broadcast with
                    // time_length as worktime; otherwise the reply is dropped.
                    if (startTime.equals(lastStartTime) && endTime.equals(lastEndTime)) {
                        Intent intent = new Intent("com.belrerex.driver.peoplerefresh");
                        intent.putExtra("worktime", timeLength + "");
                        sendAppBroadcast(context, intent);
                    }
                }
            }
        }
    }

    private void sendAppBroadcast(Context context, Intent intent) {
        // Setting the package limits delivery to receivers inside this app, so the implicit
        // actions above never reach other apps.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * 更新预约订单数据库
     *
     * @param id
     * @param number
     * @param yytime
     * @param saymore
     * @param thank_tip
     * @param h_id
     */
    private void updateOrderDB(String id, String number, String yytime, String saymore, String thank_tip, String h_id) {
        // time is reset to the current milliseconds on every update, the same column addOrderDB
        // fills on insert.
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("yytime", yytime);
        values.put("remark", saymore);
        values.put("thank_tip", thank_tip);
        values.put("h_id", h_id);
        values.put("time", System.currentTimeMillis() + "");
        // Every row whose order_id equals id is changed; when none matches nothing happens and the
        // return count is not checked.
        db.update("neworder", values, "order_id=?", new String[]{id});
    }

    /**
     * 司机新订单添加至数据库
     */
    private void addOrderDB(String id, String time, String start_place, String end_place, String slon,
                            String slat, String elon, String elat, String number, String yytime, String remark, String chartered_bus, String p_status, String thank_tip, String others, String h_id, String mode, String is_girl, String voice, String voicetime, String sendTime, String alldistance) {
        // Each parameter maps to the column of the same name, except start_place, end_place and
        // sendTime, which map to start_place, end_place and send_time, and mode, which callers
        // pass is_send into.
        ContentValues values = new ContentValues();
        values.put("order_id", id);
        values.put("time", time);
        values.put("start_place", start_place);
        values.put("end_place", end_place);
        values.put("slon", slon);
        values.put("slat", slat);
        values.put("elon", elon);
        values.put("elat", elat);
        values.put("number", number);
        values.put("yytime", yytime);
        values.put("remark", remark);
        values.put("thank_tip", thank_tip);
        values.put("chartered_bus", chartered_bus);
        values.put("p_status", p_status);
        values.put("others", others);
        values.put("h_id", h_id);
        values.put("mode", mode);
        values.put("is_girl", is_girl);
        values.put("alldistance", alldistance);
        values.put("voice", voice);
        values.put("voicetime", voicetime);
        values.put("send_time", sendTime);
        // SQLiteDatabase.insert returns -1 on failure instead of throwing; the result is ignored,
        // so a failed insert still leads to the neworder broadcast.
        db.insert("neworder", null, values);
    }

    public void delectOrderDB(String id) {
        // a null id matches no row
        if (id == null) {
            return;
        }
        // Removes every row carrying this order_id, so repeated pushes that inserted the same
        // order more than once are all cleared.
        db.delete("neworder", "order_id=?", new String[]{id});
    }

    /**
     * 信息数据库添加
     *
     * @param type
     * @param time
     * @param content
     */
    private void addInfoDB(int type, String time, String content) {
        // Plain message rows in the info table; callers pass 100 for type 1 pushes and 101 for
        // type 3 pushes, with the payload date and message as given.
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", time);
        values.put("content", content);
        db.insert("info", null, values);
    }

    private void addInfoDB(String type, String time, String content, String p_phone, Context mContext) {
        // The driver's own phone is read from the user preferences and falls back to an empty
        // string when absent, so every chat row has a d_phone value.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("user", Context.MODE_PRIVATE); //私有数据
        ContentValues values = new ContentValues();
        values.put("time", time);
        values.put("type", type);
        values.put("content", content);
        String d_phone = sharedPreferences.getString("phone", "");
        values.put("d_phone", d_phone);
        values.put("p_phone", p_phone);
        // Each chat row pairs the driver phone with the passenger phone, so a conversation can be
        // selected by that pair.
        db.insert("chat", null, values);
    }
}
