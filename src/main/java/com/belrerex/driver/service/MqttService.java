/*
 * Keeps one MQTT connection (Eclipse Paho) open for the app, subscribes it to a per-device topic
 * and a shared notice topic, and turns each incoming JSON message into SQLite rows,
 * SharedPreferences values, app broadcasts, notifications or activity launches according to its
 * "type" field. The client is held in a static field so the static helpers addTopic, removeTopic
 * and sendMessage can reach it from anywhere in the process. Blocking connect and disconnect work
 * runs on a dedicated HandlerThread, while a main-thread handler publishes a heartbeat.
 * Reconnection is driven by connectivity broadcasts, the once-a-minute time tick, the
 * connectionLost callback and the RECONNECT action. onCreate must run before any action, since it
 * builds the client id, thread, options, database and connectivity manager that later calls rely
 * on.
 */
package com.belrerex.driver.service;

import android.app.Notification;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.belrerex.driver.R;
import com.belrerex.driver.activity.LoginActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.onePixcel.KeepLiveActivityManager;
import com.belrerex.driver.onePixcel.ScreenListener;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.NotificationUtils;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Say;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.internal.MemoryPersistence;

/**
 * Runs as a started service (onBind returns null) and is also the Paho callback, so incoming
 * messages and connection loss arrive on these methods on Paho's own threads, not the main thread.
 */
public class MqttService extends Service implements MqttCallback {

    public static final String DEBUG_TAG = "MqttService";
    /**
     * Resolves to "MqttService[MqttService]" because both parts come from DEBUG_TAG.
     */
    private static final String MQTT_THREAD_NAME = "MqttService[" + DEBUG_TAG + "]"; // Handler Thread ID
    private static final String MQTT_BROKER = "push.cabco.example";
    private static final int MQTT_PORT = 1883;
    /**
     * With clean session off, the broker keeps this client id's subscriptions and queued QoS 1/2
     * messages across reconnects; connect() still subscribes again on every connection.
     */
    private static final boolean MQTT_CLEAN_SESSION = false;
    /**
     * Only QoS 0 is used inside this class; the other levels are exposed for callers of
     * sendMessage.
     */
    public static final int MQTT_QOS_0 = 0;
    public static final int MQTT_QOS_1 = 1;
    public static final int MQTT_QOS_2 = 2;

    private static final String MQTT_URL_FORMAT = "tcp://%s:%d";
    /**
     * Public so other components can start the service; STOP and RECONNECT are reached through
     * actionStop and actionReConnect instead.
     */
    public static final String ACTION_START = DEBUG_TAG + ".START";
    private static final String ACTION_STOP = DEBUG_TAG + ".STOP";
    private static final String ACTION_RECONNECT = DEBUG_TAG + ".RECONNECT";
    /**
     * Handled exactly like ACTION_START in onStartCommand.
     */
    private static final String ACTION_START_REDELIVER_INTENT = DEBUG_TAG + ".START_REDELIVER_INTENT";

    // Fields
    private static MqttClient mClient;
    /**
     * MQTT client id, set in onCreate and cut to at most 23 characters in connect(), the client id
     * limit of MQTT 3.1.
     */
    private String mDeviceId;
    /**
     * Started in onCreate and quit in onDestroy; its looper backs mConnHandler.
     */
    private HandlerThread thread;
    /**
     * Serialises connect and disconnect work so blocking network calls never run on the main
     * thread.
     */
    private Handler mConnHandler; // Seperate Handler thread
    /**
     * Built once in onCreate and reused by every connect().
     */
    private MqttConnectOptions mOpts;
    /**
     * Keeps in-flight QoS state in memory only, so it does not survive a process restart.
     */
    private MemoryPersistence mMemStore;

    private DatabaseHelper dataBase;
    /**
     * Used for inserts, updates and deletes even though it comes from getReadableDatabase.
     */
    private SQLiteDatabase db;

    private NotificationUtils mNotificationUtils;
    /**
     * Only built on Android O and later, where the service must call startForeground.
     */
    private Notification notification;

    /**
     * Created on the main thread in onCreate, so the heartbeat runnable runs there.
     */
    private Handler handler;
    /**
     * Heartbeat runnable that reschedules itself every 30 seconds until onDestroy removes it.
     */
    private Runnable run;

    private static final String TAG = "ForegroundService";
    private static final String CHANNEL_ID = "11111";
    private static final String CHANNEL_NAME = "ForegroundServiceChannel";

    /**
     * Reconnect the MQTT service
     *
     * @param context Context to start service with
     */
    public static void actionReConnect(Context context) {
        // Uses startForegroundService on O and later because background apps may not start
        // services there otherwise; onCreate answers with startForeground, as that API requires.
        Intent i = new Intent(context, MqttService.class);
        i.setAction(ACTION_RECONNECT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }

    }

    public static void actionStop(Context context) {
        // Same start path as actionReConnect; onStartCommand turns the STOP action into stop(),
        // which only disconnects the client and leaves the service running.
        Intent i = new Intent(context, MqttService.class);
        i.setAction(ACTION_STOP);
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }

    }

    private void addInfoDB(int type, String date, String msg) {
        // Writes a row to the "info" table; messageArrived uses 101 for type "3" messages and 100
        // for type "1".
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", date);
        values.put("content", msg);
        db.insert("info", null, values);
    }

    private void addInfoDB(String type, String date, String msg, String p_phone) {
        // Chat rows record the driver's own phone from the "user" preferences, stored as an empty
        // string when none is saved.
        SharedPreferences sharedPreferences = getSharedPreferences("user",
                MODE_PRIVATE);
        ContentValues values = new ContentValues();
        values.put("time", date);
        values.put("type", type);
        values.put("content", msg);
        values.put("d_phone", sharedPreferences.getString("phone", ""));
        values.put("p_phone", p_phone);
        db.insert("chat", null, values);
    }

    private void addOrderDB(String orid, String time, String start_place,
                            String end_place, String slon, String slat, String elon,
                            String elat, String number, String yytime, String remark, String chartered_bus,
                            String p_status, String thank_tip, String others, String h_id, String mode, String isGirl) {
        // Adds one row to "neworder"; voice and voicetime always start as empty strings, and the
        // callers in messageArrived pass the current time in milliseconds as the time column.
        ContentValues values = new ContentValues();
        values.put("order_id", orid);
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
        values.put("is_girl", isGirl);
        values.put("voice", "");
        values.put("voicetime", "");
        db.insert("neworder", null, values);
    }

    /**
     * add topic
     *
     * @param topicName
     */
    public static void addTopic(final String topicName) {
        // Polls until the shared client is connected, rescheduling itself every 3 seconds, so a
        // topic added before connect() finishes is still subscribed once the connection is up.
        try {
            if (mClient == null || !mClient.isConnected()) {
                // new Handler() binds to the calling thread's looper and throws on a thread
                // without one; the catch below then retries on the main looper instead.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        addTopic(topicName);
                    }
                }, 3000);
            } else {

                // Subscribes at QoS 0, so messages sent while disconnected are not queued for this
                // topic.
                mClient.subscribe(topicName, 0);
            }
            // Printed on both branches, including when the subscription has only been scheduled.
            System.out.println("添加" + topicName);
        } catch (Exception e) {
            // Also catches subscribe failures, retrying the same topic every 3 seconds for as long
            // as they keep failing.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    addTopic(topicName);
                }
            }, 3000);
        }

    }

    /**
     * Connect to the MQTT
     */
    private synchronized void connect() {
        // The broker address is rebuilt on each call from constants, e.g. host plus port 1883.
        String broker = String.format(Locale.US, MQTT_URL_FORMAT, MQTT_BROKER, MQTT_PORT);
        Log.i(DEBUG_TAG, "连接到: " + broker);

        // Create new MqttClient object; the one it replaces is disconnected before the new one connects
        final MqttClient previous = mClient;
        try {
            // Truncation is kept in the field, so later connects reuse the already shortened id; a
            // 30-character id keeps its first 23 characters.
            if (mDeviceId.length() > 23) {
                mDeviceId = mDeviceId.substring(0, 23);
            }
            // Replaces the static client before any network work, so isConnected() reports false
            // until the posted task connects the new instance.
            mClient = new MqttClient(broker, mDeviceId, mMemStore);
        } catch (Exception e) {
            e.printStackTrace();
            // A failed construction calls connect() again straight away, on the same thread and
            // inside the same synchronized block.
            connect();
        }

        // Connecting blocks, so it is posted to the connection thread; callers such as broadcast
        // receivers run on the main thread, where network calls are rejected.
        mConnHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // Disconnects the replaced client first, on the same thread, so two clients
                    // with the same id do not compete for the broker session.
                    if (previous != null && previous != mClient) {
                        previous.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // Subscriptions can only be made after connect() returns, so the order
                    // callback, connect, subscribe must stay as it is.
                    if (mClient != null) {

                        // Set this wrapper as the callback handler
                        mClient.setCallback(MqttService.this);

                        // Connect to MQTT
                        mClient.connect(mOpts);

                        // Subscribe to Messages
                        mClient.subscribe("$ljtaxi.com/driver/" + PublicUtil.getDeviceId(MqttService.this), 0);
                        mClient.subscribe("$ljtaxi.com/driver/notice", 0);
                        // Logged only when connect and both subscriptions returned without an
                        // exception.
                        Log.i(DEBUG_TAG, "连接成功");
                    }
                } catch (Exception e) {
                    // Failures are only printed; the next attempt comes from the time tick, a
                    // connectivity change, connectionLost or a RECONNECT action.
                    e.printStackTrace();
                }
            }
        });
    }


    public static boolean isConnected() {
        // Static so activities and helpers can check the shared client without a service
        // reference; a null client counts as disconnected.
        if (mClient != null && mClient.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Check if we are online
     *
     * @return true if we are connected to a network
     */
    private boolean isNetworkAvailable() {
        // Each check also broadcasts "com.belrerex.driver.internet" with "yes" or "no", so every
        // reconnect trigger keeps listeners informed of network state.
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
        Intent intent = new Intent("com.belrerex.driver.internet");
        if (info == null) {
            intent.putExtra("internet", "no");
        } else {
            if (info.isConnected()) {
                intent.putExtra("internet", "yes");

            } else {
                intent.putExtra("internet", "no");
            }
        }
        sendBroadcast(intent);

        // Returns the same verdict as the extra: false when there is no active network or it is
        // not connected.
        return info == null ? false : info.isConnected();
    }

    /**
     * Registered in start() for connectivity changes and unregistered in onDestroy.
     */
    private final BroadcastReceiver mConnectivityReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(DEBUG_TAG, "网络改变");
            if (isNetworkAvailable()) {
                reconnectIfNecessary();
            }
        }
    };

    // 每分钟一次
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK is delivered only to receivers registered at runtime, so this
            // polling exists only after start() has run.
            if (isNetworkAvailable()) {
                reconnectIfNecessary();
            }
        }
    };


    /**
     * Connects if we currently have no mClient instance or are not actively connected.
     */
    private synchronized void reconnectIfNecessary() {
        // Shares the service's monitor with connect(), so two triggers arriving together cannot
        // both build a new client.
        if (mClient == null || !mClient.isConnected()) {
            connect();
        }
    }

    /**
     * 删除某一个topic.
     *
     * @param topicName
     */
    public static void removeTopic(final String topicName) {
        // Mirrors addTopic, but here the not-connected retry uses the main looper and the
        // exception retry uses the caller's looper.
        try {
            if (mClient == null || !mClient.isConnected()) {
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        removeTopic(topicName);
                    }
                }, 3000);
            } else {

                // Unsubscribing happens immediately on the caller's thread while connected.
                mClient.unsubscribe(topicName);
            }
            System.out.println("移除" + topicName);
        } catch (Exception e) {
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    removeTopic(topicName);
                }
            }, 3000);
        }

    }

    public static void sendLatLngMsg(String msg) {
        // Publishes to "sx_node_jwd" at QoS 0; nothing is sent, and nothing queued, while
        // disconnected.
        Log.e(DEBUG_TAG, "send_lat_lng" + msg);
        sendMessage("sx_node_jwd", msg, MQTT_QOS_0);
    }

    public static void sendMessage(final String topic, final String payload, final int qos) {
        // Each call starts a new thread, so publishing never blocks the caller, and messages from
        // separate calls may go out in any order.
        new Thread() {
            @Override
            public void run() {
                // Drops the message when the client is missing or disconnected; there is no queue
                // or retry.
                if (mClient != null && isConnected()) {
                    MqttMessage message = new MqttMessage();
                    message.setQos(qos);
                    message.setRetained(true);
                    try {
                        // UTF-8 is a charset every Java platform must support, so the catch is not
                        // expected to run.
                        message.setPayload(payload.getBytes("utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // This later call overrides the earlier setRetained(true), so published
                    // messages are never retained by the broker.
                    message.setRetained(false);
                    try {
                        // Checked again because the connection can drop between building the
                        // message and publishing it.
                        if (mClient != null && isConnected()) {
                            MqttTopic mqttTopic = mClient.getTopic(topic);
                            mqttTopic.publish(message);
                            Log.e(DEBUG_TAG, "send_lat_lng----end");
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();

    }

    public static void sendOnlineTimeMsg(String msg) {
        // Publishes to "sx_node_zxsc" at QoS 0 through the same fire-and-forget path as location
        // updates.
        Log.e(DEBUG_TAG, "sendOnlineTimeMsg" + msg);
        sendMessage("sx_node_zxsc", msg, MQTT_QOS_0);
    }

    private synchronized void start() {
        // connect() only posts the network work, so receivers are registered before the connection
        // is actually made.
        connect();

        // Register broadcast receivers
        registerReceiver(mConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Each start() call registers both receivers; onDestroy unregisters each of them once.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    private synchronized void stop() {

        // Disconnect MQTT mClient
        // Run disconnect on its own Handler Thread
        try {
            // Recreates the connection handler from the worker thread's looper if it is missing;
            // this requires onCreate to have started that thread.
            if (mConnHandler == null) {
                mConnHandler = new Handler(thread.getLooper());
            }
            // Disconnect runs on the connection thread, after any connect already queued there, so
            // a pending connect finishes before it is undone.
            mConnHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (mClient != null) {
                            mClient.disconnect();
                        }
                    } catch (MqttException e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // On an unexpected exception stop() calls itself again immediately.
            stop();
        }

    }

    private void updateOrderDB(String order_id, String number, String yytime, String remark, String price, String h_id) {
        // Only number, yytime, remark, thank_tip, h_id and time change; rows are matched by
        // order_id, and an unknown id updates zero rows.
        ContentValues values = new ContentValues();
        values.put("number", number);
        values.put("yytime", yytime);
        values.put("remark", remark);
        values.put("thank_tip", price);
        values.put("h_id", h_id);
        // Refreshes the timestamp with the current epoch milliseconds as text, the same format
        // addOrderDB callers use.
        values.put("time", System.currentTimeMillis() + "");
        db.update("neworder", values, "order_id=?", new String[]{order_id});
    }

    // MqttCallback Methods *****************************************************

    @Override
    public void connectionLost(Throwable cause) {
        Log.i(DEBUG_TAG, "connectionLost");
        // Called when the connection to the server has been lost.
        if (isNetworkAvailable()) {
            reconnectIfNecessary();
        }
    }

    public void delectOrderDB(String or_id) {
        // The order id is bound as a parameter, so the value is never spliced into the SQL text.
        String sql = "delete from neworder where order_id=?";
        db.execSQL(sql, new Object[]{or_id});
    }

    @Override
    public void deliveryComplete(MqttDeliveryToken token) {
        // Called when a message has been delivered to the server.
    }

    @Override
    public void messageArrived(MqttTopic topic, MqttMessage message) {
        // Called when a message arrives from the server that matches any
        // subscription made by the client
        Log.e(DEBUG_TAG, "  Topic:\t" + topic.getName() +
                "  Message:\t" + new String(message.getPayload()) +
                "  QoS:\t" + message.getQos());
        // The payload is decoded with the platform default charset, which is UTF-8 on Android.
        String str = new String(message.getPayload());
        // A cheap substring test on the raw text; only payloads containing "type" somewhere are
        // parsed, and the rest are ignored.
        if (str.contains("type")) {
            String type = JsonUtil.throughNameGetValue(
                    getApplicationContext(), str, "type");
            // Each branch below handles one type code; an unknown code falls through all of them
            // and the message is dropped without effect.
            if (type.equals("3")) {

                // Type "3" is stored as info kind 101, announced with the info broadcast, and
                // triggers an order list refresh.
                addInfoDB(101, JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "date"), JsonUtil
                        .throughNameGetValue(getApplicationContext(), str,
                                "message"));
                Intent intent = new Intent("com.belrerex.driver.info");
                intent.putExtra("msg", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "message"));
                sendBroadcast(intent);
                sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
                // 请求红包
                String or_id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "or_id");
                // When an or_id is present, RequestBusiness is set with count 3 before
                // requestRedEnvelope is called for that order.
                if(or_id != null) {
                    RequestBusiness business = new RequestBusiness(getApplication());
                    business.count = 3;
                    business.requestRedEnvelope(or_id);
                }
            } else if (type.equals("0")) {
                // Type "0" is not stored; its fields are forwarded as extras on the "yywarn"
                // broadcast only.
                Intent intent = new Intent("com.belrerex.driver.yywarn");
                intent.putExtra("id", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id"));
                intent.putExtra("yytime", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "yytime"));
                intent.putExtra("start_addr", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_addr"));
                intent.putExtra("end_addr", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_addr"));
                intent.putExtra("start_lonlat", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_lonlat"));
                intent.putExtra("end_lonlat", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_lonlat"));
                sendBroadcast(intent);
            } else if (type.equals("1")) {
                // Type "1" is stored as info kind 100 and broadcast, then requestIsReceive is
                // called, with any exception from it ignored.
                addInfoDB(100, JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "date"), JsonUtil
                        .throughNameGetValue(getApplicationContext(), str,
                                "message"));
                Intent intent = new Intent("com.belrerex.driver.info");
                intent.putExtra("msg", JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "message"));
                sendBroadcast(intent);
                try {
                    new RequestBusiness(getApplicationContext()).requestIsReceive();
                }catch (Exception e){}
            } else if (type.equals("2")) {
                // Type "2" stores a new order row and broadcasts "neworder"; its p_status and
                // thank_tip are fixed to "0".
                String id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "id");
                String startAddr = JsonUtil.throughNameGetValue(getApplicationContext(), str, "start_addr");
                String endAddr = JsonUtil.throughNameGetValue(getApplicationContext(), str, "end_addr");
                String lonlat = JsonUtil.throughNameGetValue(getApplicationContext(), str, "start_lonlat");
                // Coordinates arrive as "lon,lat", e.g. "120.1,30.2" splits into "120.1" and
                // "30.2"; a value without a comma makes index 1 throw and the message is lost.
                String slon = lonlat.split(",")[0];
                String slat = lonlat.split(",")[1];
                String lonlat1 = JsonUtil.throughNameGetValue(getApplicationContext(), str, "end_lonlat");
                String elon = lonlat1.split(",")[0];
                String elat = lonlat1.split(",")[1];
                String number = JsonUtil.throughNameGetValue(getApplicationContext(), str, "number");
                String saymore = JsonUtil.throughNameGetValue(getApplicationContext(), str, "saymore");
                String yytime = JsonUtil.throughNameGetValue(getApplicationContext(), str, "yytime");
                String others = JsonUtil.throughNameGetValue(MqttService.this, str, "others");
                String isBus = JsonUtil.throughNameGetValue(getApplicationContext(), str, "chartered_bus");
                String h_id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "h_id");
                String isSend = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_send");
                String isGirl = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_girl");
                addOrderDB(id, System.currentTimeMillis() + "", startAddr, endAddr, slat, slon, elat, elon, number, yytime, saymore, isBus, "0", "0", others, h_id, isSend, isGirl);

                // 发送广播，跳转到新订单
                sendBroadcast(new Intent(
                        "com.belrerex.driver.neworder"));
                // Launches UI only when neither MainActivity nor StartActivity has a live
                // instance; otherwise the neworder broadcast is left to reach the running screens.
                if (MainActivity.instance == null && StartActivity.instance == null) {
                    Intent mIntent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    // NEW_TASK is needed because an activity is started from a Service context
                    // rather than from an activity.
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final SharedPreferences sharedPreferences = getSharedPreferences("user",
                            MODE_PRIVATE);
                    // An empty saved "work" value sends the driver to LoginActivity instead of
                    // MainActivity, without the work extras.
                    if (sharedPreferences.getString("work", "").equals("")) {
                        mIntent.setClass(getApplicationContext(),
                                LoginActivity.class);
                    } else {
                        mIntent.putExtra("work", sharedPreferences.getString("work", ""));
                        mIntent.putExtra("isBroadcast", false);
                    }
                    startActivity(mIntent);
                }
            } else if (type.equals("4")) {
                // Type "4" removes the order locally before broadcasting, so screens reloading
                // from the table on "cancelorder" no longer see it.
                String id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "id");
                String msgString = JsonUtil.throughNameGetValue(getApplicationContext(), str, "message");
                String receiveing = JsonUtil.throughNameGetValue(getApplicationContext(), str, "receiving");
                // 从数据库中删除该订单
                delectOrderDB(id);
                Intent intent = new Intent("com.belrerex.driver.cancelorder");
                intent.putExtra("id", id);
                intent.putExtra("msg", msgString);
                intent.putExtra("receiving", receiveing);
                sendBroadcast(intent);
            } else if (type.equals("5")) {
                // Type "5" only broadcasts "remotelogin" with the message and a fixed "remote"
                // type extra; receivers decide what to do.
                Intent intent = new Intent("com.belrerex.driver.remotelogin");
                String msgString = JsonUtil.throughNameGetValue(getApplicationContext(), str, "message");
                intent.putExtra("type", "remote");
                intent.putExtra("message", msgString);
                sendBroadcast(intent);
            } else if (type.equals("6")) {
                // 指派单
                String id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "or_id");
                // Type "6" stores nothing; it shows a notification carrying the or_id and speaks
                // the same text through Say.startTTS.
                PublicUtil.sendNotification(getApplicationContext(), R.drawable.icon, "区间拼车提醒您", "您有新的指派订单", id);
                Say.startTTS(getApplicationContext(), "您有新的指派订单");
            } else if (type.equals("7")) {
                // Type "7" follows the type "2" path but keeps the thank_tip sent in the message
                // instead of "0".
                String id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id");
                String start_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_addr");
                String thank_tip = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "thank_tip");
                String lonlat = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_lonlat");
                String number = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "number");
                String slon = lonlat.split(",")[0];
                String slat = lonlat.split(",")[1];
                String lonlat1 = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_lonlat");
                String elon = lonlat1.split(",")[0];
                String elat = lonlat1.split(",")[1];
                String yytime = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "yytime");
                String others = JsonUtil.throughNameGetValue(MqttService.this, str, "others");
                String isBus = JsonUtil.throughNameGetValue(getApplicationContext(), str, "chartered_bus");
                String saymore = JsonUtil.throughNameGetValue(getApplicationContext(), str, "saymore");
                String h_id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "h_id");
                String isSend = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_send");
                String isGirl = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_girl");
                addOrderDB(id, System.currentTimeMillis() + "", start_addr,
                        end_addr, slat, slon, elat, elon, number, yytime,
                        saymore, isBus, "0", thank_tip, others, h_id, isSend, isGirl);
                // 发送广播，跳转到新订单
                sendBroadcast(new Intent(
                        "com.belrerex.driver.neworder"));
                if (MainActivity.instance == null && StartActivity.instance == null) {
                    Intent mIntent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final SharedPreferences sharedPreferences = MqttService.this.getSharedPreferences("user",
                            MODE_PRIVATE);
                    if (sharedPreferences.getString("work", "").equals("")) {
                        mIntent.setClass(getApplicationContext(),
                                LoginActivity.class);
                    } else {
                        mIntent.putExtra("work", sharedPreferences.getString("work", ""));
                        mIntent.putExtra("isBroadcast", false);
                    }
                    startActivity(mIntent);
                }
            } else if (type.equals("8")) {
                // Type "8" is handled like type "7", with the same order row, broadcast and
                // conditional activity launch.
                String id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id");
                String start_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_addr");
                String thank_tip = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "thank_tip");
                String lonlat = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_lonlat");
                String slon = lonlat.split(",")[0];
                String slat = lonlat.split(",")[1];
                String lonlat1 = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_lonlat");
                String isBus = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "chartered_bus");
                String elon = lonlat1.split(",")[0];
                String elat = lonlat1.split(",")[1];
                String yytime = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "yytime");
                String saymore = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "saymore");
                String number = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "number");
                String others = JsonUtil.throughNameGetValue(MqttService.this, str, "others");
                String h_id = JsonUtil.throughNameGetValue(MqttService.this, str, "h_id");
                String isSend = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_send");
                String isGirl = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_girl");
                addOrderDB(id, System.currentTimeMillis() + "", start_addr,
                        end_addr, slat, slon, elat, elon, number, yytime,
                        saymore, isBus, "0", thank_tip, others, h_id, isSend, isGirl);
                // 发送广播，跳转到新订单
                sendBroadcast(new Intent(
                        "com.belrerex.driver.neworder"));
                if (MainActivity.instance == null && StartActivity.instance == null) {
                    Intent mIntent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final SharedPreferences sharedPreferences = MqttService.this.getSharedPreferences("user",
                            MODE_PRIVATE);
                    if (sharedPreferences.getString("work", "").equals("")) {
                        mIntent.setClass(getApplicationContext(),
                                LoginActivity.class);
                    } else {
                        mIntent.putExtra("work", sharedPreferences.getString("work", ""));
                        mIntent.putExtra("isBroadcast", false);
                    }
                    startActivity(mIntent);
                }
            } else if (type.equals("9")) {
                // Type "9" is handled like type "8" except that the stored number is fixed to "0"
                // and the message carries no number.
                String id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id");
                String start_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_addr");
                String lonlat = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_lonlat");
                String thank_tip = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "thank_tip");
                String slon = lonlat.split(",")[0];
                String slat = lonlat.split(",")[1];
                String lonlat1 = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_lonlat");
                String elon = lonlat1.split(",")[0];
                String elat = lonlat1.split(",")[1];
                String isBus = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "chartered_bus");
                String yytime = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "yytime");
                String saymore = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "saymore");
                String others = JsonUtil.throughNameGetValue(MqttService.this, str, "others");
                String h_id = JsonUtil.throughNameGetValue(MqttService.this, str, "h_id");
                String isSend = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_send");
                String isGirl = JsonUtil.throughNameGetValue(getApplicationContext(), str, "is_girl");
                addOrderDB(id, System.currentTimeMillis() + "", start_addr,
                        end_addr, slat, slon, elat, elon, "0", yytime,
                        saymore, isBus, "0", thank_tip, others, h_id, isSend, isGirl);
                // 发送广播，跳转到新订单
                sendBroadcast(new Intent(
                        "com.belrerex.driver.neworder"));
                if (MainActivity.instance == null && StartActivity.instance == null) {
                    Intent mIntent = new Intent(getApplicationContext(),
                            MainActivity.class);
                    mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    final SharedPreferences sharedPreferences = MqttService.this.getSharedPreferences("user",
                            MODE_PRIVATE);
                    if (sharedPreferences.getString("work", "").equals("")) {
                        mIntent.setClass(getApplicationContext(),
                                LoginActivity.class);
                    } else {
                        mIntent.putExtra("work", sharedPreferences.getString("work", ""));
                        mIntent.putExtra("isBroadcast", false);
                    }
                    startActivity(mIntent);
                }
            } else if (type.equals("10")) {
                // Type "10" deletes the order locally and broadcasts "robbedof" with its id.
                String id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id");
                delectOrderDB(id);
                Intent intent = new Intent("com.belrerex.driver.robbedof");
                intent.putExtra("id", id);
                sendBroadcast(intent);
            } else if (type.equals("11")) {
                // Type "11" edits an existing order via updateOrderDB and broadcasts
                // "updateorder"; nothing is inserted when the id is absent.
                String id = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "id");
                String yytime = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "yytime");
                String saymore = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "saymore");
                String number = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "number");
                String thank_tip = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "thank_tip");
                String h_id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "h_id");
                updateOrderDB(id, number, yytime, saymore, thank_tip, h_id);
                Intent intent = new Intent("com.belrerex.driver.updateorder");
                intent.putExtra("id", id);
                sendBroadcast(intent);
            } else if (type.equals("12")) {
                final SharedPreferences sharedPreferences = getSharedPreferences("user",
                        MODE_PRIVATE);
                String mD_id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "driver");
                // Type "12" is acted on only when the message's driver value equals the saved
                // "allow_order" preference; any other value returns without effect.
                if (!mD_id.equals(sharedPreferences.getString("allow_order", ""))) {
                    return;
                }
                String content = JsonUtil.throughNameGetValue(getApplicationContext(), str, "content");
                // The content is both spoken and broadcast as "inform".
                Say.startTTS(MqttService.this, content);
                Intent intent = new Intent("com.belrerex.driver.inform");
                intent.putExtra("content", content);
                sendBroadcast(intent);
            } else if (type.equals("13")) {
                // Type "13" is not stored; its fields go out on the "cancleconfirm" broadcast,
                // with the message in the "messages" extra.
                String start_addr = JsonUtil.throughNameGetValue(getApplicationContext(), str, "start_addr");
                String end_addr = JsonUtil.throughNameGetValue(getApplicationContext(), str, "end_addr");
                String messages = JsonUtil.throughNameGetValue(getApplicationContext(), str, "message");
                String id = JsonUtil.throughNameGetValue(getApplicationContext(), str, "id");
                Intent intent = new Intent("com.belrerex.driver.cancleconfirm");
                intent.putExtra("start_addr", start_addr);
                intent.putExtra("end_addr", end_addr);
                intent.putExtra("messages", messages);
                intent.putExtra("id", id);
                sendBroadcast(intent);

            } else if (type.equals("14")) {
                // 不处理
            } else if (type.equals("100")) {
                // 整理后的人数数据
                if (JsonUtil.throughNameGetValue(this, str, "ret").equals("200")) {
                    // Type "100" is applied only when its ret field equals "200"; the values are
                    // split between the "user" and "line" preference files.
                    String number = JsonUtil.throughNameGetValue(MqttService.this, str, "number");
                    String sort = JsonUtil.throughNameGetValue(MqttService.this, str, "sort");
                    String count = JsonUtil.throughNameGetValue(MqttService.this, str, "count");
                    String work = JsonUtil.throughNameGetValue(MqttService.this, str, "work");
                    String deal = JsonUtil.throughNameGetValue(MqttService.this, str, "deal");
                    String water = JsonUtil.throughNameGetValue(MqttService.this, str, "water");
                    String workst = JsonUtil.throughNameGetValue(MqttService.this, str, "workst");
                    String order_count = JsonUtil.throughNameGetValue(MqttService.this, str, "order_count");
                    String worktime = JsonUtil.throughNameGetValue(MqttService.this, str, "worktime");
                    SharedPreferences sharedPreferences = MqttService.this.getSharedPreferences("user", MODE_PRIVATE);
                    SharedPreferences line_sharedPreferences = MqttService.this.getSharedPreferences("line", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putString("work", work);
                    editor.putString("workst", workst);
                    // commit writes synchronously, so preferences already hold the new values when
                    // the broadcasts below are received.
                    editor.commit();
                    SharedPreferences.Editor line_editor = line_sharedPreferences.edit();
                    line_editor.putString("number", number);
                    line_editor.putString("sort", sort);
                    line_editor.putString("count", count);
                    line_editor.commit();
                    Intent intent = new Intent("com.belrerex.driver.peoplerefresh");
                    intent.putExtra("sort", sort);
                    intent.putExtra("count", count);
                    intent.putExtra("number", number);
                    intent.putExtra("order_count", order_count);
                    intent.putExtra("worktime", worktime);
                    intent.putExtra("deal", deal);
                    intent.putExtra("water", water);
                    Intent work_intent = new Intent("com.belrerex.driver.work");
                    work_intent.putExtra("work", work);
                    work_intent.putExtra("workst", workst);
                    // The people-refresh broadcast carries the queue figures and the work
                    // broadcast carries work and workst, both sent after both files are committed.
                    sendBroadcast(intent);
                    sendBroadcast(work_intent);

                }
            } else if (type.equals("200")) {
                // Type "200" is a chat message stored in the "chat" table with type "receive" and
                // the sender's p_phone.
                String content = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "content");
                String time = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "time");
                String p_phone = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "p_phone");

                // time must be epoch milliseconds as digits; anything else throws
                // NumberFormatException and the message is lost.
                Date date = new Date(Long.parseLong(time));
                // Formats with the device's default time zone into the two-digit-year pattern used
                // for chat rows.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                        "yy-MM-dd HH:mm:ss");
                String formatDate = simpleDateFormat.format(date);
                addInfoDB("receive", formatDate, content, p_phone);
                Intent intent = new Intent("com.belrerex.driver.chat");
                intent.putExtra("p_phone", p_phone);
                sendBroadcast(intent);
            } else if (type.equals("1100")) {
                // Type "1100" saves work, workst and the message timestamp under "lastTimeLatLng",
                // then broadcasts "work"; the incoming field is named work_st.
                String timestamp = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "timestamp");
                String work = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "work");
                String workst = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "work_st");
                SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("work", work);
                editor.putString("workst", workst);
                editor.putString("lastTimeLatLng", timestamp);

                editor.commit();
                Intent i = new Intent("com.belrerex.driver.work");
                i.putExtra("work", work);
                i.putExtra("workst", workst);
                sendBroadcast(i);
            } else if (type.equals("1101")) {
                // Type "1101" updates the worktime shown only if it matches the latest record
                // saved under "lastUpdateRecord".
                String time_length = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "time_length");
                String start_time = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "start_time");
                String end_time = JsonUtil.throughNameGetValue(
                        getApplicationContext(), str, "end_time");
                SharedPreferences sh = getSharedPreferences("user", MODE_PRIVATE);
                // The saved record has the form "start,end", and null is returned when it has
                // never been written.
                String oldTime = sh.getString("lastUpdateRecord", null);
                if (!TextUtils.isEmpty(oldTime)) {
                    String[] splits = oldTime.split(",");
                    // Exactly two parts are required, e.g. "a,b" becomes ["a","b"]; a value with
                    // extra commas is skipped.
                    if (splits != null && splits.length == 2) {
                        // 判断推送消息中的时间是否是最后一条消息
                        Log.e(DEBUG_TAG, "1101:" + str);
                        // Both the start and end times must equal the saved pair; otherwise older
                        // pushes are ignored.
                        if (start_time.equals(splits[0]) && end_time.equals(splits[1])) {
                            Intent it = new Intent("com.belrerex.driver.peoplerefresh");
                            it.putExtra("worktime", String.valueOf(time_length));
                            sendBroadcast(it);
                        }
                    }
                }

            }
        }
    }

    // Lifecycle Methods ********************************************************

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; components control the service only through start intents.
        return null; // unimplemented
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Toggles a keep-alive activity through KeepLiveActivityManager: started when the screen
        // turns off, finished when it turns on.
        new ScreenListener(this).begin(new ScreenListener.ScreenStateListener() {

            @Override
            public void onScreenOn() {
                KeepLiveActivityManager.getInstance(MqttService.this).finishKeepLiveActivity();
            }

            @Override
            public void onScreenOff() {
                KeepLiveActivityManager.getInstance(MqttService.this).startKeepLiveActivity();
            }
        });
        // We define our unique ClientID by the device-id
        mDeviceId = "$ljtaxi/" + PublicUtil.getDeviceId(this);

        //一个HandlerThread的handler,所有在这个handler中处理的handler都会在HandlerThread自动启动的线程中执行
        //默认handler调用sendMessage会在主线程中处理
        thread = new HandlerThread(MQTT_THREAD_NAME);
        // The thread must be started before getLooper, which returns null for a thread that is not
        // alive.
        thread.start();
        mConnHandler = new Handler(thread.getLooper());

        mMemStore = new MemoryPersistence();
        mOpts = new MqttConnectOptions();


        // Options are fixed for the service's lifetime; every client built by connect() uses the
        // same instance.
        mOpts.setCleanSession(MQTT_CLEAN_SESSION);
        mOpts.setUserName("MQTT_USERNAME");
        mOpts.setPassword("MQTT_PASSWORD".toCharArray());
        // Keep-alive of 300 seconds sets how long a silent connection may last before ping
        // traffic; connecting gives up after 120 seconds.
        mOpts.setKeepAliveInterval(300);
        mOpts.setConnectionTimeout(120);


        dataBase = new DatabaseHelper(MqttService.this);
        // getReadableDatabase normally returns the same writable database, which the insert,
        // update and delete helpers rely on.
        db = dataBase.getReadableDatabase();

        // Must be set before either receiver runs isNetworkAvailable; receivers are registered
        // later, in start().
        mConnectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // onCreate runs on the main thread, so this handler posts the heartbeat there.
        handler = new Handler();

        // 每30秒发送一次心跳
        run = new Runnable() {

            @Override
            public void run() {
                // Publishes a single-space payload to "keepalive" through sendMessage, which skips
                // it while disconnected.
                sendMessage("keepalive", " ", MQTT_QOS_0);
                // Reschedules itself so the heartbeat repeats every 30 000 ms until onDestroy
                // removes the callback.
                handler.postDelayed(run, 1000 * 30);
            }
        };
        // The first heartbeat goes out 30 seconds after creation, not immediately.
        handler.postDelayed(run, 1000 * 30);


        // Services started with startForegroundService must call startForeground soon after, or
        // the system stops the app; notification id 1 identifies it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationUtils = new NotificationUtils(getApplicationContext());
            notification = mNotificationUtils.getAndroidChannelNotification("爱的司机", "正在后台接单").build();
            startForeground(1, notification);
        }


    }

    /**
     * Assigned in onCreate and read by isNetworkAvailable.
     */
    private ConnectivityManager mConnectivityManager;

    @Override
    public void onDestroy() {
        //卸载广播
        if (mConnectivityReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that was never
            // registered, which happens when start() never ran.
            try {
                unregisterReceiver(mConnectivityReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        if (mTimeReceiver != null) {
            try {
                unregisterReceiver(mTimeReceiver);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
        // Stops the 30-second heartbeat so it no longer posts after the service is gone.
        handler.removeCallbacks(run);
        // quitSafely lets messages already due finish, then ends the connection thread; later
        // posts to mConnHandler are not delivered.
        thread.quitSafely();

        Log.i(DEBUG_TAG, "ondes");

        // Sends ACTION_STOP as a new start request, so the system creates the service again and
        // its onStartCommand runs stop() on the shared static client.
        Intent mStartIntent = new Intent(getApplicationContext(), MqttService.class);
        mStartIntent.setAction(ACTION_STOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(mStartIntent);
        } else {
            getApplicationContext().startService(mStartIntent);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // onStartCommand is dispatched on the main thread, so the connect and stop calls below
        // only post their network work.
        String action = intent.getAction();
        Log.e(DEBUG_TAG, "action=" + action);
        // A null action leaves the connection untouched.
        if (action == null) {
            Log.i(DEBUG_TAG, "Starting service with no action\n Probably from a crash");
        } else if (action.equals(ACTION_START)) {
            Log.i(DEBUG_TAG, "Received ACTION_START");
            start();
        } else if (action.equals(ACTION_STOP)) {
            stop();
        } else if (action.equals(ACTION_RECONNECT)) {
            // With no client yet, connect() builds one; otherwise reconnectIfNecessary connects
            // only when the client is not connected.
            if (mClient == null) {
                connect();
            } else if (isNetworkAvailable() || !mClient.isConnected()) {
                reconnectIfNecessary();
            }
        } else if (action.equals(ACTION_START_REDELIVER_INTENT)) {
            start();
        }
        // If the process is killed, the system restarts the service and delivers the last intent
        // again, so the last action is replayed.
        return START_REDELIVER_INTENT;
    }
}
