/*
 * Runs the driver's home screen: it tracks position, shows pending orders from the neworder table
 * one at a time in an overlay panel with speech and a countdown, and opens a detail screen chosen
 * by the stored allow_order value. Receivers registered in init feed new, cancelled, taken and
 * updated orders into the shared order field and list. Each order that leaves the panel ends in
 * continueShowOrder, whose broadcast makes newOrder load the next row. Countdown and update
 * threads wait on this activity while isPause is true, until notifyContinue wakes them.
 */
package com.belrerex.driver.activity;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.AsyncPlayer;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.Trace;
import com.baidu.trace.model.OnTraceListener;
import com.baidu.trace.model.PushMessage;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.FaceEvent;
import com.belrerex.driver.entity.MessageFreeEvent;
import com.belrerex.driver.entity.MessageFrozen;
import com.belrerex.driver.entity.MessageJpushFrozen;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.entity.RuleBean;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.fragment.FreeRideFragment;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.fragment.MoreFragment;
import com.belrerex.driver.service.HeartBeatService;
import com.belrerex.driver.service.LocationService;
import com.belrerex.driver.service.MqttService;
import com.belrerex.driver.service.PlayerMusicService;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Say;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.belrerex.driver.util.Util;
import com.belrerex.driver.view.BottomNavigationViewHelper;
import com.belrerex.driver.view.NoScrollViewPager;
import com.mylhyl.circledialog.CircleDialog;
import com.sunfusheng.daemon.DaemonHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MainActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    /**
     * Loaded in initView from R.anim.loading_animation. work and getPoolInfo start it on rl_circle
     * and diswork clears it. Being static, it holds the instance loaded by the latest initView.
     */
    public static Animation animation;
    /**
     * Set to this in init, giving static access to the current activity through the class.
     */
    public static MainActivity instance;
    /**
     * Gate for isTopDialog: only while true does a new order also open
     * ReceivingOrderDialogActivity. onResume resets it to false, and nothing in this class sets it
     * to true.
     */
    public static boolean isShow = false;
    /**
     * Static callbacks assigned at the end of onCreate: onR speaks the stored fullmanmsg text,
     * onR1 reruns getPoolInfo and onR2 reloads the pooled order status list. They are null until
     * onCreate has finished, so callers must not invoke them earlier.
     */
    public static OnR onR;
    public static OnR1 onR1;
    public static OnR2 onR2;
    /**
     * 顶部栏
     */
    public static TextView tv_circle;
    /**
     * Static together with tv_circle and rl_carpooling. rl_circle is the round work button; work,
     * diswork, getPoolInfo and setupViewPager switch its background, animation, visibility and
     * clickability.
     */
    public static RelativeLayout rl_circle;
    public static RelativeLayout rl_carpooling;
    private TextView tv_title;
    private TextView tv_me;
    private TextView tv_more;
    private TextView tv_back_left;
    private TextView tv_back_right;
    private TextView tv_inform;
    private RelativeLayout rl_route;
    private ImageView mIvCarpooling;
    /**
     * 下班layout，用于显示“接单中”
     */
    public RelativeLayout rl_work;

    /**
     * 有关订单及抢单布局
     */
    private RelativeLayout include_rl;
    /**
     * Views of the order panel, all found through include_rl in initView. showOrder fills them.
     * isTopDialog enables ll_grab and rl_quit again after a cancel or a taken order disabled them.
     */
    private TextView tv_time;
    private TextView tv_number;
    private TextView tv_distance;
    private TextView tv_all_distance;
    private TextView tv_startPlace;
    private TextView tv_endPlace;
    private ImageView im_mark;
    private TextView im_mark_tv;
    private TextView tv_appointment;
    private TextView tv_remark;
    private TextView tv_grab;
    private GifImageView img_voice_wave;
    private RelativeLayout ll_grab;
    private RelativeLayout ll_order_bg;
    private RelativeLayout rl_quit;
    private RelativeLayout rl_close;
    private RelativeLayout rl_award;
    private TextView tv_award;
    private TextView btn_free_ride;
    private RelativeLayout ll_check_map;
    private LinearLayout ll_hidden_map;
    private LinearLayout ll_back_order;
    private LinearLayout ll_hidden_order;
    /**
     * 底部栏
     */
    private LinearLayout ll_start_position;
    private LinearLayout ll_destination;
    private TextView tv_order_num;
    private LinearLayout ll_new_order;

    /**
     * Three-page pager built in setupViewPager. The bottom navigation moves it, and onPageSelected
     * keeps the menu checks in step.
     */
    NoScrollViewPager viewPager;
    BottomNavigationView navigation;
    /**
     * Menu item checked by the last onPageSelected. It is null until the first page change; in
     * that case item 0, which is checked by default, is unchecked instead.
     */
    MenuItem selectedMenuItem;

    /**
     * Frozen-account dialogs. Each field holds the last dialog of its kind, so the confirm button
     * of jpushFrozenDialog can dismiss any of the other three that exist.
     */
    AlertDialog jpushFrozenDialog;
    AlertDialog showFrozenDialog;
    AlertDialog frozenStatusDialog;
    AlertDialog frozenMessageDialog;

    private boolean isTT = true;
    /**
     * Pause flag for the worker threads: changeTime and UpdateOrderReceiver call wait on this
     * activity while it is true. The close button, auto-grab and a give-up result in
     * onActivityResult set it. Only notifyContinue clears it, and it also calls notify.
     */
    private boolean isPause = false;

    /**
     * Map in the panel's map half. Driverlineg draws on it and clearMap wipes it; onDestroy
     * destroys mapview after mSearch.
     */
    private BaiduMap baidumap;
    private MapView mapview;
    private LocationService locationService;
    private RoutePlanSearch mSearch;
    /**
     * Loops a voice order's recording started by startmusic until stop is called. loopOrder calls
     * stop once the panel is hidden. The circle, work and close buttons, gradOrderMethod,
     * changeTime, grabOrder and onDestroy also call it directly.
     */
    private AsyncPlayer mPlayer;
    /**
     * Handle from DatabaseHelper used both to read and to delete rows of neworder.
     * RemoteLoginReceiver also empties the info table through it.
     */
    private SQLiteDatabase db;
    private DatabaseHelper dataBase;
    /**
     * Pending orders read from neworder by selectDB in ascending order_id, leaving out the one
     * held in order. It is a Vector, whose methods are synchronized, because selectDB runs on
     * receiver worker threads while the head is removed on the UI thread.
     */
    private List<Order> list;
    /**
     * sp is the user preferences file, assigned in initShare; it holds work (0 while on shift) and
     * range. sp2 is the setting file, assigned in init; it holds isLight and isBroadcast.
     */
    private SharedPreferences sp, sp2;
    /**
     * The receiver instances are kept so that onDestroy can unregister the same objects init
     * registered.
     */
    private NewOrderReceiver newOrderReceiver;
    private CancelOrderReceiver cancelOrderReceiver;
    private RemoteLoginReceiver remoteLoginReceiver;
    private ForegroundReceiver foregroundReceiver;
    private WorkReceiver workReceiver;
    private RobbedOfReceiver robbedOfReceiver;
    private InformReceiver informReceiver;
    private UpdateOrderReceiver updateOrderReceiver;
    private ChatReceiver chatReceiver;
    private CancleConfirmReceiver cancleConfirmReceiver;

    /**
     * Written to the saved state under the key tab. Nothing in this class changes it from 0.
     */
    private int tab = 0;

    /**
     * Screen-bright lock taken by acquireWakeLock when the isLight setting is on, and dropped in
     * onDestroy through releaseWakeLock.
     */
    private PowerManager.WakeLock wakeLock;

    /**
     * trace and client drive the trace service. initTrace builds them and work starts tracing.
     * diswork and remote logout stop it, and mTimeReceiver restarts it each minute while on shift.
     */
    private Trace trace;
    private LBSTraceClient client;
    private long serviceId;
    private String entityName;

    /**
     * Holds the one-second loop from loopOrder so that onDestroy can end it with clear.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private RequestBusiness business;
    public String adcode;
    public String cityCode = "";
    public String addr;
    public String city;
    public String strlocation;
    private String addrstr;
    /**
     * lon and lat stay 0.0 until the first location callback. diswork relies on that to stop the
     * daemon only after a fix has arrived. Grab requests send both values together with
     * upDataAddr.
     */
    public double lon = 0.0;
    public double lat = 0.0;
    public float direction = 0.0F;
    /**
     * Lets the location callback write the start address into MainFragment only once per activity.
     */
    private boolean firstAddressNotify = true;

    boolean useCustomMarkers = false;
    public String upDataAddr;
    /**
     * Order now in the panel, or null when none is shown. newOrder takes a new one from list only
     * while this is null. giveUpOrder, grabOrder, orderFail and the cancel, taken and update
     * receivers set it back to null before moving to the next order.
     */
    public Order order;

    private boolean mShowNormOrder;
    /**
     * p1 is the latest fix in bd09ll from the location callback. p2 is the shown order's start,
     * converted by showOrder. The straight-line distance between them is the distance shown and
     * spoken.
     */
    public LatLng p1, p2;
    /**
     * Car state: 1 is empty and 0 is carrying. Tapping rl_route sends it to the server; route,
     * disroute, work and diswork set it.
     */
    private String route = "1";
    private TApplication trackApp = null;
    private PowerManager powerManager = null;
    private long lastTimeLocation = 0;

    /**
     * Passed unchanged to requestStatusInfo when rl_carpooling is tapped.
     */
    private String way = "1";
    private Context mContext = this;//上下文
    /**
     * Filled by requestOrderStatus1 through initOrderList for the pooled businesses (allow_order
     * 3, 30 and 31), and emptied in onDestroy.
     */
    private List<OrderTypeList> mOrderTypeListList = new ArrayList<>();
    /**
     * Id of the last order shown through showOrder(Order). The close button sends it with the
     * give-up request after giveUpOrder has already cleared order. showOrder(Order, double) leaves
     * it unchanged.
     */
    private String ORDER_ID = "";

    /**
     * Monitor the InformReceiver threads wait on while informWait is true. inform sets the flag
     * when a notice appears, then clears it and calls notify 8 s later.
     */
    public String lock = "";
    public boolean informWait = false;

    /**
     * 定位回调
     */
    private BDLocationListener mListener = new BDLocationListener() {
        // Runs on each fix, about every 8 s given the scan span set in initLocation; null fixes
        // and fixes of type 167 are ignored. It copies coordinates and address parts into the
        // public fields and sends the internet and location broadcasts. It then stores the short
        // address under getaddrstr, which onResume uploads. Any exception, such as a method called
        // on a missing address part, is printed and skips the remaining steps for that fix.
        @Override
        public void onReceiveLocation(BDLocation location) {
            // 167: 定位服务端错误
            if (location != null && location.getLocType() != 167) {
                try {
                    p1 = new LatLng(location.getLatitude(), location.getLongitude());
                    long now = System.currentTimeMillis();
                    addrstr = location.getAddrStr();
                    // lastTimeLocation is set on the first fix and refreshed only after more than
                    // 288000 ms (4.8 minutes). With a first fix at 0 s, a fix at 200 s leaves it
                    // unchanged and a fix at 300 s refreshes it.
                    if (lastTimeLocation == 0) {
                        lastTimeLocation = now;
                    }
                    if (now - lastTimeLocation > 288000) {
                        lastTimeLocation = now;
                    }
                    sendBroadcast(new Intent("com.belrerex.driver.internet"));
                    lon = location.getLongitude();
                    lat = location.getLatitude();
                    adcode = location.getAdCode();
                    // cityCode repeats the ad code but, unlike adcode, is forced to an empty
                    // string when the SDK returns null, so later string use needs no null check.
                    cityCode = location.getAdCode();
                    strlocation = location.getLocationDescribe();
                    city = location.getCity();
                    direction = location.getDirection();
                    if (cityCode == null) {
                        cityCode = "";
                    }
                    // addr is district plus street. upDataAddr joins province, city, district,
                    // street and the location description with every 在 character removed, and is
                    // the address sent with grab requests.
                    addr = location.getDistrict() + location.getStreet();
                    upDataAddr = location.getProvince() + location.getCity() + location.getDistrict()
                            + location.getStreet() + location.getLocationDescribe().replace("在", "");
                    sendBroadcast(new Intent("com.belrerex.driver.location"));
                    // The loop ends only on a province name equal to getProvince. If none matches,
                    // getaddrstr keeps its earlier value.
                    String[] provinces = {"北京市", "天津市", "上海市", "重庆市", "河北省", "山西省", "辽宁省",
                            "吉林省", "黑龙江省", "江苏省", "浙江省", "安徽省", "福建省", "江西省",
                            "山东省", "河南省", "湖北省", "湖南省", "广东省", "海南省", "四川省", "贵州省",
                            "云南省", "陕西省", "甘肃省", "青海省", "台湾省", "内蒙古自治区",
                            "广西壮族自治区", "西藏自治区", "宁夏回族自治区", "新疆维吾尔自治区",
                            "香港特别行政区", "澳门特别行政区"};
                    // Drops the first two characters of the full address before the province is
                    // removed, so a 14-character address becomes 12. An address shorter than two
                    // characters throws, and the catch below handles it.
                    String addrWithoutCountry = location.getAddrStr().substring(2);
                    for (String province : provinces) {
                        if (province.equals(location.getProvince())) {
                            // 去掉省份后的地址
                            String shortAddr = addrWithoutCountry.replace(province, "");
                            SPUtils.getInstance().put("getaddrstr", shortAddr, true);
                            // Written once: later fixes skip it after firstAddressNotify turns
                            // false. It is also skipped while the fragment field is null or
                            // o_type_car is 31.
                            if (firstAddressNotify && MainFragment.tv_start_address != null
                                    && !SPUtils.getInstance().getString("o_type_car").equals("31")) {
                                MainFragment.tv_start_address.setText("出发地:" + shortAddr);
                                firstAddressNotify = false;
                            }
                            // Ends the callback at the first matching province, so the remaining
                            // provinces are not checked.
                            return;
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed; the next fix runs the whole callback again.
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 每分钟检查轨迹与定位服务是否在运行
     */
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        // Fires on ACTION_TIME_TICK, once a minute, as registered in init.
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts tracing only while on shift (work 0) and when the named trace service is
            // not found running. traceListener then starts gathering.
            if (sp.getString("work", "0").equals("0")
                    && !PublicUtil.isServiceRunning(context, "com.baidu.trace.LBSTraceService")) {
                client.startTrace(trace, traceListener);
            }
            // Restarts location whenever the named location service is not running, on shift or
            // not.
            if (!PublicUtil.isServiceRunning(context, "com.baidu.locSDK.test.timer1")) {
                locationService.start();
            }
        }
    };

    //路线规划
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {}
        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) { }
        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }
        // Handles only driving results. On a null result or an error it shows a toast; otherwise
        // it overlays the first route line and zooms to fit it.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("抱歉，未找到结果");
            }
            if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                // The overlay is the marker click listener only while it is being added, and is
                // removed after zoomToSpan, so later marker taps do not reach it.
                baidumap.setOnMarkerClickListener(overlay);
                overlay.setData(result.getRouteLines().get(0));

                // getDistance is in whole metres and the division is integer, so 2500 m prints as
                // 2.
                System.out.println(result.getRouteLines().get(0).getDistance() / 1000 + "公里");

                overlay.addToMap();
                overlay.zoomToSpan();
                baidumap.removeMarkerClickListener(overlay);
            }

        }
        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }
        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };

    /**
     * 开启服务
     */
    OnTraceListener traceListener = new OnTraceListener() {

        // 绑定服务回调接口
        @Override
        public void onBindServiceCallback(int i, String s) {

        }

        // 开启服务回调接口
        @Override
        public void onStartTraceCallback(int status, String message) {
            // Gathering starts after a start callback with status 0 or at least 10003; any other
            // status leaves gathering off until the next start. Both startTrace calls in this
            // class pass traceListener, so every start reaches this method.
            if (status == 0 || status >= 10003) {
                client.startGather(traceListener);
            }
        }

        @Override
        public void onStopTraceCallback(int i, String s) {

        }

        @Override
        public void onStartGatherCallback(int i, String s) {

        }

        @Override
        public void onStopGatherCallback(int i, String s) {

        }

        @Override
        public void onPushCallback(byte b, PushMessage pushMessage) {

        }

        /**
         * InitBOSCallback接口的即时通信服务初始化结果回调接口
         *
         * @param i    错误码
         * @param s    消息
         */
        @Override
        public void onInitBOSCallback(int i, String s) {

        }
    };

    /**
     * Handles taps on every view that initView registers this on. The shared intent is used only
     * by the grab button.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {

            // The top-bar buttons only switch which of tv_me, tv_more and the two back buttons are
            // visible; only tv_more opens a screen.
            case R.id.ll_new_order:
                tv_me.setVisibility(View.INVISIBLE);
                tv_more.setVisibility(View.GONE);
                tv_back_left.setVisibility(View.GONE);
                tv_back_right.setVisibility(View.VISIBLE);
                break;


            case R.id.tv_more:
                Intent cash = new Intent(getApplicationContext(),CashActivity.class);
                startActivity(cash);
                break;


            case R.id.tv_me:
                tv_me.setVisibility(View.INVISIBLE);
                tv_more.setVisibility(View.GONE);
                tv_back_right.setVisibility(View.VISIBLE);
                break;

            case R.id.tv_back_left:
                tv_me.setVisibility(View.VISIBLE);
                tv_more.setVisibility(View.VISIBLE);
                tv_back_left.setVisibility(View.GONE);
                break;


            case R.id.tv_back_right:
                tv_me.setVisibility(View.VISIBLE);
                tv_back_right.setVisibility(View.GONE);
                tv_more.setVisibility(View.VISIBLE);


                break;

            // Sends the current car state, 1 or 0; any other value sends nothing.
            case R.id.rl_route:
                if (route.equals("1")) {
                    business.requestRount(MainActivity.this, "1");
                } else if (route.equals("0")) {
                    business.requestRount(MainActivity.this, "0");
                }
                break;
            // Opens the pooled special car screen only for allow_order 2.
            // specialPoolCarFunctionShow decides whether the icon is visible.
            case R.id.mIvCarpooling://城际拼车界面
                if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                    startActivity( new Intent(this,SpecialPoolingCarActivity.class));
                }
                break;
            case R.id.rl_carpooling:
                business.requestStatusInfo(this, way);
                break;
            // Silences the looping recording, then asks the server for a face check.
            case R.id.rl_circle:
                mPlayer.stop();
                business.requestFace(this);
                break;


            // Stores CLCIK_TYPE 1 before asking the server to change the work status to 1. It
            // makes rl_circle clickable again, since work had disabled it.
            case R.id.rl_work:
                SPUtils.getInstance().put("CLCIK_TYPE", "1");
                business.requestChangeWorkStatus(this, "1");
                rl_circle.setClickable(true);
                mPlayer.stop();
                break;

            // Switches the panel to its map half and draws start, end and route for the shown
            // order. ll_back_order reverses this through clearMap.
            case R.id.ll_check_map:
                ll_hidden_order.setVisibility(View.GONE);
                ll_hidden_map.setVisibility(View.VISIBLE);
                Driverlineg();
                break;


            case R.id.ll_back_order:
                clearMap();
                break;

            // For allow_order 3 with o_type_car 2 the order is only viewed: the carpool detail
            // opens, giveUpOrder removes the order from panel and table, and notifyContinue
            // releases a waiting thread. Every other case fetches the contribution rule first. The
            // actual grab is done by gradOrderMethod, which rule runs when a RuleBean event
            // arrives.
            case R.id.ll_grab:
                if (SPUtils.getInstance().getString("allow_order").equals("3")) {
                    if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                        intent.setClass(this, CarPoolingInfShowoActivity.class);
                        intent.putExtra("pushtime", SPUtils.getInstance().getString("pushtime"));
                        startActivity(intent);
                        giveUpOrder(false);
                        notifyContinue();
                    } else {

                        business.requestContributionRule(MainActivity.this, null, tv_grab);

                    }
                } else {
                    business.requestContributionRule(MainActivity.this, null, tv_grab);
                }


                break;

            // isPause is set before giveUpOrder; notifyContinue then clears it and wakes one
            // waiting thread. The give-up request uses ORDER_ID, which still names the dropped
            // order because giveUpOrder only clears order.
            case R.id.rl_close://(弃单)
                mPlayer.stop();
                isPause = true;
                giveUpOrder(false);
                notifyContinue();

                business.requestGiveOrderUp(this, ORDER_ID);


                break;
            default:
                break;
        }
    }





    //画行车路线
    private void Driverlineg() {

        // Draws nothing without a shown order. Stored coordinates pass through
        // TransBaiduGaodePoint.gaode_to_baidu before use, and routePlanListener draws the driving
        // search result.
        if (order != null) {

            //获取起点经纬度
            LatLng latLng_starta = TransBaiduGaodePoint.gaode_to_baidu(new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon())));
            LatLng latLng_start = new LatLng(latLng_starta.latitude, latLng_starta.longitude);
            BitmapDescriptor start = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
            MarkerOptions option1 = new MarkerOptions().position(latLng_start).icon(start);

            baidumap.addOverlay(option1);


            //获取终点经纬度
            LatLng latLng_end;
            // An order without an end place uses its start point as the end too, so both markers
            // sit on the same spot.
            if (TextUtils.isEmpty(order.getEndPlace())) {
                LatLng latLng_enda = TransBaiduGaodePoint.gaode_to_baidu(new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon())));
                latLng_end = new LatLng(latLng_enda.latitude, latLng_enda.longitude);
            } else {
                LatLng latLng_enda = TransBaiduGaodePoint.gaode_to_baidu(new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon())));
                latLng_end = new LatLng(latLng_enda.latitude, latLng_enda.longitude);
            }
            BitmapDescriptor end = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
            MarkerOptions option2 = new MarkerOptions().position(latLng_end).icon(end);
            baidumap.addOverlay(option2);

            //行程规划
            PlanNode stNode = PlanNode.withLocation(latLng_start);
            PlanNode enNode = PlanNode.withLocation(latLng_end);
            // Asynchronous: the route appears only when routePlanListener receives the result.
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        }
    }

    /**
     * Sets the top controls for the pooled and free-ride businesses from allow_order and the
     * stored work flag. Other allow_order values leave the views unchanged.
     */
    private void getPoolInfo() {
        if (SPUtils.getInstance().getString("allow_order").equals("3") || SPUtils.getInstance().getString("allow_order").equals("30")) {
            rl_route.setVisibility(View.GONE);//空车重载
            // On shift, the circle is hidden and made unclickable while still animated, and
            // rl_work shows the listening state.
            if (sp.getString("work", "").equals("0")) {
                rl_circle.setVisibility(View.GONE);
                rl_circle.setClickable(false);
                rl_circle.startAnimation(animation);
                tv_circle.setText("听单中");
                rl_carpooling.setVisibility(View.GONE);
                rl_work.setVisibility(View.VISIBLE);
            }
            // Off shift, rl_work is hidden and the circle label goes back to 接单.
            if (sp.getString("work", "").equals("1")) {
                rl_work.setVisibility(View.GONE);
                tv_circle.setText("接单");
                rl_carpooling.setVisibility(View.GONE);
            }

        } else if (SPUtils.getInstance().getString("allow_order").equals("29")) {
            // Free ride (29) hides all three controls, on shift or not.
            rl_work.setVisibility(View.GONE);
            rl_route.setVisibility(View.GONE);//空车重载
            rl_carpooling.setVisibility(View.GONE);
        }
    }


    /**
     * Called from rule. It stops the recording. For a mode 1 order under allow_order 30, 3, 2, 1
     * or 31 it handles the view and returns true without grabbing. Any other order sends the grab
     * request with the current position and upDataAddr and returns false. An exception, such as
     * from a null order, is swallowed and also gives false.
     */
    private boolean gradOrderMethod() {
        mPlayer.stop();
        try {
            if (order.getMode().equals("1")) {
                // 30 opens CarPoolingInfoActivity with the order object and pushtime, then clears
                // the panel and wakes waiting threads.
                if (SPUtils.getInstance().getString("allow_order").equals("30")) {  //城际拼车
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, CarPoolingInfoActivity.class);//查看订单
                    intent.putExtra("pushtime", SPUtils.getInstance().getString("pushtime"));
                    intent.putExtra("order", order);
                    startActivity(intent);
                    giveUpOrder(false);
                    notifyContinue();
                    return true;
                } else if (SPUtils.getInstance().getString("allow_order").equals("3") ||
                        SPUtils.getInstance().getString("allow_order").equals("30")) {
                    // For allow_order 3, a screen opens only when o_type_car is 2, and it receives
                    // pushtime rather than the order. Either way the method returns true without
                    // grabbing.
                    if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                        //拼车
                        Intent intent = new Intent();
                        intent.setClass(MainActivity.this, CarPoolingInfShowoActivity.class);//查看订单
                        intent.putExtra("pushtime", SPUtils.getInstance().getString("pushtime"));
                        startActivity(intent);
                        giveUpOrder(false);
                        notifyContinue();
                    }
                    return true;
                } else if (SPUtils.getInstance().getString("allow_order").equals("30")) { //城际拼车
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, CarPoolingInfShowoActivity.class);//查看订单
                    intent.putExtra("pushtime", SPUtils.getInstance().getString("pushtime"));
                    startActivity(intent);
                    giveUpOrder(false);
                    notifyContinue();
                    return true;
                } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {//网约车
                    Intent intent = new Intent();
                    // chartered_bus 2 goes to DrivingActivity and anything else to the business's
                    // own info screen; the taxi branch below applies the same rule.
                    if (order.getChartered_bus().equals("2")) {
                        intent.setClass(MainActivity.this, DrivingActivity.class);//查看订单
                    } else {
                        intent.setClass(MainActivity.this, ExpressBusInfoActivity.class);//查看订单
                    }
                    intent.putExtra("order", order);
                    startActivity(intent);
                    giveUpOrder(false);
                    notifyContinue();
                    return true;
                } else if (SPUtils.getInstance().getString("allow_order").equals("1")) { //出租车
                    Intent intent = new Intent();
                    if (order.getChartered_bus().equals("2")) {
                        intent.setClass(MainActivity.this, DrivingActivity.class);//查看订单
                    } else {
                        intent.setClass(MainActivity.this, TaxiInfoActivity.class);//查看订单
                    }
                    intent.putExtra("order", order);
                    startActivity(intent);
                    giveUpOrder(false);
                    notifyContinue();
                    return true;

                } else if (SPUtils.getInstance().getString("allow_order").equals("31")) { //客运出租
                    Intent intent = new Intent();
                    intent.setClass(MainActivity.this, MinibusActivity.class);//查看订单
                    intent.putExtra("pushtime", SPUtils.getInstance().getString("pushtime"));
                    startActivity(intent);
                    giveUpOrder(false);
                    notifyContinue();
                    return true;
                }
            }

            //抢单
            business.requestGrabOrder(MainActivity.this, order.getId(),lon, lat,upDataAddr,order.getChartered_bus().equals("2"));
        } catch (Exception e) {

        }
        // Reached after the grab request or after an exception; rule ignores this result.
        return false;
    }

    /**
     * Sets up everything that needs location and business: player, trace client, views, pooled
     * list, database, receivers and a delayed first load. initView runs before the receivers are
     * registered, because their handlers touch the panel views.
     */
    private void init() {

        // AsyncPlayer plays on its own thread, so play and stop return without waiting for audio;
        // the string is its log tag.
        mPlayer = new AsyncPlayer("play");

        trackApp = (TApplication) getApplicationContext();
        powerManager = (PowerManager) trackApp
                .getSystemService(Context.POWER_SERVICE);
        list = new Vector<Order>();
        list.clear();
        // initTrace builds client and trace, which work needs when initShare calls it later.
        initTrace();

        initView();

        initOrderList();

        // The database opens before the receivers are registered, because their handlers read and
        // delete neworder rows.
        dataBase = new DatabaseHelper(this);
        db = dataBase.getReadableDatabase();

        newOrderReceiver = new NewOrderReceiver();
        cancelOrderReceiver = new CancelOrderReceiver();
        remoteLoginReceiver = new RemoteLoginReceiver();
        foregroundReceiver = new ForegroundReceiver();
        workReceiver = new WorkReceiver();
        robbedOfReceiver = new RobbedOfReceiver();
        informReceiver = new InformReceiver();
        updateOrderReceiver = new UpdateOrderReceiver();
        chatReceiver = new ChatReceiver();
        cancleConfirmReceiver = new CancleConfirmReceiver();
        // One filter per app action. All ten go through registerAppReceiver and are unregistered
        // in onDestroy.
        IntentFilter newOrderIntentFilter = new IntentFilter("com.belrerex.driver.neworder");
        IntentFilter cancelOrderIntentFilter = new IntentFilter("com.belrerex.driver.cancelorder");
        IntentFilter remoteLoginIntentFilter = new IntentFilter("com.belrerex.driver.remotelogin");
        IntentFilter foregroundIntentFilter = new IntentFilter("com.belrerex.driver.foreground");
        IntentFilter workIntentFilter = new IntentFilter("com.belrerex.driver.work");
        IntentFilter robbedOfIntentFilter = new IntentFilter("com.belrerex.driver.robbedof");
        IntentFilter updateOrderIntentFilter = new IntentFilter("com.belrerex.driver.updateorder");
        IntentFilter informIntentFilter = new IntentFilter("com.belrerex.driver.inform");
        IntentFilter chatIntentFilter = new IntentFilter("com.belrerex.driver.chat");
        IntentFilter cancleConfirmIntentFilter = new IntentFilter("com.belrerex.driver.cancleconfirm");
        registerAppReceiver(newOrderReceiver, newOrderIntentFilter);
        registerAppReceiver(cancelOrderReceiver, cancelOrderIntentFilter);
        registerAppReceiver(remoteLoginReceiver, remoteLoginIntentFilter);
        registerAppReceiver(foregroundReceiver, foregroundIntentFilter);
        registerAppReceiver(workReceiver, workIntentFilter);
        registerAppReceiver(robbedOfReceiver, robbedOfIntentFilter);
        registerAppReceiver(updateOrderReceiver, updateOrderIntentFilter);
        registerAppReceiver(informReceiver, informIntentFilter);
        registerAppReceiver(chatReceiver, chatIntentFilter);
        registerAppReceiver(cancleConfirmReceiver, cancleConfirmIntentFilter);
        // The time tick is a system broadcast, so it uses plain registerReceiver instead of the
        // helper, which takes only this app's broadcasts.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // First pass over stored orders, 5 s after start: selectDB loads the table, then
        // continueShowOrder broadcasts a new-order action 1.5 s later, so the first pending order
        // appears about 6.5 s after init.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                selectDB();
                continueShowOrder();
            }
        }, 5000);


        instance = this;

        //下载更新
        business.requsetVersions(true);


        // sp2 is set here, before any order can be shown, because showOrder reads isBroadcast from
        // it.
        sp2 = getSharedPreferences("setting", 0);
        if (sp2.getBoolean("isLight", true)) {
            acquireWakeLock();
        }

        // Opens GPSDialog when PublicUtil.cheakGPS reports false; init continues either way.
        if (!PublicUtil.cheakGPS(this)) {
            startActivity(new Intent(this, GPSDialog.class));
        }

        PublicUtil.notifyRunning(this);
        // Only for allow_order 2, asks whether the pooled special car icon should show, using a
        // separate RequestBusiness.
        if (SPUtils.getInstance().getString("allow_order").equals("2")) {
            new RequestBusiness(mContext).requestSpecialPoolCarFunctionShow(this);
        }
    }

    /**
     * 注册仅接收本应用广播的接收器
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // Passes this activity as the context to PublicUtil.registerAppReceiver.
        PublicUtil.registerAppReceiver(this, receiver, filter);
    }

    /**
     * 拼车类订单状态列表
     */
    private void initOrderList() {
        // Only the pooled businesses 3, 30 and 31 have a status list; other values skip the
        // request.
        if (SPUtils.getInstance().getString("allow_order").equals("3") || SPUtils.getInstance().getString("allow_order").equals("30") || SPUtils.getInstance().getString("allow_order").equals("31")) {
            new RequestBusiness(mContext).requestOrderStatus1(this, mOrderTypeListList);
        }
    }

    /**
     * Connects the bottom navigation to the pager, then fills the pager.
     */
    private void initPager() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewPager);
        navigation = (BottomNavigationView) findViewById(R.id.navigation);

        BottomNavigationViewHelper.disableShiftMode(navigation);

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_first:
                        viewPager.setCurrentItem(0);
                        break;
                    case R.id.navigation_second:
                        viewPager.setCurrentItem(1);
                        break;
                    case R.id.navigation_three:
                        viewPager.setCurrentItem(2);
                        break;
                }
                // Returning false stops BottomNavigationView from marking the item itself;
                // onPageSelected sets the checked item instead.
                return false;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {


                // Page 0 broadcasts total_data when allow_order is 2, page 2 asks for the face
                // switch, and page 1 only updates the checks.
                if (i == 0) {
                    if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                      Intent intent = new Intent("com.belrerex.driver.total_data");
                      sendBroadcast(intent);
                    }
                } else if (i == 2) {
                    business.requestFaceSwitch(MainActivity.this);
                }
                if (selectedMenuItem != null) {
                    selectedMenuItem.setChecked(false);
                } else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }
                navigation.getMenu().getItem(i).setChecked(true);
                selectedMenuItem = navigation.getMenu().getItem(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Runs after the listeners are attached; showing the initial page 0 does not trigger
        // onPageSelected.
        setupViewPager(viewPager);
    }

    /**
     * Loads the user preferences into sp and sets the title from allow_order, together with
     * allow_type or o_type_car. Each matched case hides ll_new_order, and the on-shift state is
     * entered again if work is 0. It needs tv_title and ll_new_order from initView and client from
     * initTrace, so onCreate calls it after init.
     */
    private void initShare() {
        sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        if (SPUtils.getInstance().getString("allow_order").equals("1")) {

            if (SPUtils.getInstance().getString("allow_type").equals("7")) {
                tv_title.setText("代驾");
                ll_new_order.setVisibility(View.GONE);
            } else {
                tv_title.setText("出租车");
                ll_new_order.setVisibility(View.GONE);
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
            tv_title.setText("网约车");
            if ("$app.example".equals("$brand.example")) {
                tv_title.setText("示例专车");
            }
            ll_new_order.setVisibility(View.GONE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("3")) {
            SPUtils.getInstance().put("allow_order", SPUtils.getInstance().getString("allow_order"));
            if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                tv_title.setText("专车");
                ll_new_order.setVisibility(View.GONE);

            }else if(SPUtils.getInstance().getString("o_type_car").equals("31")){
                tv_title.setText("客运出租");
                ll_new_order.setVisibility(View.GONE);
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("30")) {//城际拼车
            SPUtils.getInstance().put("allow_order", SPUtils.getInstance().getString("allow_order"));
            tv_title.setText("城外快车");
            ll_new_order.setVisibility(View.GONE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("8")) {
            SPUtils.getInstance().put("allow_order", SPUtils.getInstance().getString("allow_order"));
            tv_title.setText("爱的士");
            ll_new_order.setVisibility(View.GONE);
        }else if (SPUtils.getInstance().getString("allow_order").equals("9")) {
            SPUtils.getInstance().put("allow_order", SPUtils.getInstance().getString("allow_order"));
            tv_title.setText("代驾");
            ll_new_order.setVisibility(View.GONE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("29")) {//顺风车
            SPUtils.getInstance().put("allow_order", SPUtils.getInstance().getString("allow_order"));
            tv_title.setText("顺风车");
            ll_new_order.setVisibility(View.GONE);
        }
        if (sp.getString("work", "").equals("0")) {
            // The isBroadcast extra, true when absent, decides whether work plays its sound and
            // shows its toast.
            if (getIntent().getBooleanExtra("isBroadcast", true)) {
                work(true);
            } else {
                work(false);
            }
        }
    }

    /**
     * 初始化鹰眼轨迹
     */
    private void initTrace() {
        client = new LBSTraceClient(getApplicationContext());
        SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // maptime gives the gather period in seconds, default 3; the literal text null also keeps
        // 3. The pack period is double that, so maptime 5 gives 5 s gathering and 10 s packing.
        int interval = 3;
        if (!userSp.getString("maptime", "3").equals("null")) {
            interval = Integer.parseInt(userSp.getString("maptime", "3"));
        }
        // 采集周期与打包回传周期(秒)
        client.setInterval(interval, interval * 2);
        // 鹰眼服务 ID
        serviceId = 0L;
        // The stored licence value names the tracked entity; it is empty when absent.
        entityName = userSp.getString("licence", "");
        trace = new Trace(serviceId, entityName);
    }

    /**
     * Binds every view and click handler, loads the circle animation and creates the map search.
     * It must run before anything that touches the panel, the circle or baidumap.
     */
    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_circle = (TextView) findViewById(R.id.tv_circle);

        tv_me = (TextView) findViewById(R.id.tv_me);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_back_left = (TextView) findViewById(R.id.tv_back_left);
        tv_back_right = (TextView) findViewById(R.id.tv_back_right);



        /**
         * 有关下班状态
         */
        rl_work = (RelativeLayout) findViewById(R.id.rl_work);
        tv_inform = (TextView) findViewById(R.id.tv_inform);
        rl_route = (RelativeLayout) findViewById(R.id.rl_route);
        rl_circle = (RelativeLayout) findViewById(R.id.rl_circle);
        include_rl = (RelativeLayout) findViewById(R.id.include_rl);

        rl_carpooling = (RelativeLayout) findViewById(R.id.rl_carpooling);
        rl_carpooling.setOnClickListener(this);
        mIvCarpooling = (ImageView) findViewById(R.id.mIvCarpooling);
        mIvCarpooling.setOnClickListener(this);
        /**
         * 有关抢单
         */
        include_rl.setOnTouchListener(this);//设置屏障，include_rl下的操作事件拦截
        tv_time = (TextView) include_rl.findViewById(R.id.tv_time);
        tv_distance = (TextView) include_rl.findViewById(R.id.tv_distance);
        tv_all_distance = (TextView) include_rl.findViewById(R.id.tv_all_distance);
        tv_number = (TextView) include_rl.findViewById(R.id.tv_number);
        tv_startPlace = (TextView) include_rl.findViewById(R.id.tv_startPlace);
        tv_endPlace = (TextView) include_rl.findViewById(R.id.tv_endPlace);
        im_mark = (ImageView) include_rl.findViewById(R.id.im_mark);
        im_mark_tv = (TextView) include_rl.findViewById(R.id.im_mark_tv);
        tv_appointment = (TextView) include_rl.findViewById(R.id.tv_appointment);
        tv_remark = (TextView) include_rl.findViewById(R.id.tv_remark);
        tv_grab = (TextView) include_rl.findViewById(R.id.tv_grab);
        ll_grab = (RelativeLayout) include_rl.findViewById(R.id.ll_grab);
        ll_order_bg = (RelativeLayout) include_rl.findViewById(R.id.ll_order_bg);
        rl_quit = (RelativeLayout) include_rl.findViewById(R.id.rl_quit);
        rl_close = (RelativeLayout) include_rl.findViewById(R.id.rl_close);
        rl_award = (RelativeLayout) include_rl.findViewById(R.id.rl_award);

        tv_award = (TextView) include_rl.findViewById(R.id.tv_award);
        ll_check_map = (RelativeLayout) include_rl.findViewById(R.id.ll_check_map);
        ll_hidden_map = (LinearLayout) include_rl.findViewById(R.id.ll_hidden_map);
        ll_back_order = (LinearLayout) include_rl.findViewById(R.id.ll_back_order);
        ll_hidden_order = (LinearLayout) include_rl.findViewById(R.id.ll_hidden_order);
        // img_voice_wave is found on the whole layout, not through include_rl like the panel views
        // above.
        img_voice_wave = (GifImageView) findViewById(R.id.img_voice_wave);


        /**
         * 底部栏
         */
        ll_start_position = (LinearLayout) findViewById(R.id.ll_start_position);
        ll_destination = (LinearLayout) findViewById(R.id.ll_destination);
        tv_order_num = (TextView) findViewById(R.id.tv_order_num);
        ll_new_order = (LinearLayout) findViewById(R.id.ll_new_order);
        ll_new_order.setOnClickListener(this);


        ll_back_order.setOnClickListener(this);
        ll_check_map.setOnClickListener(this);
        ll_hidden_map.setOnClickListener(this);
        ll_hidden_order.setOnClickListener(this);
        ll_grab.setOnClickListener(this);
        rl_quit.setOnClickListener(this);
        rl_close.setOnClickListener(this);
        rl_work.setOnClickListener(this);
        rl_route.setOnClickListener(this);
        rl_circle.setOnClickListener(this);
        tv_me.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        tv_back_left.setOnClickListener(this);
        tv_back_right.setOnClickListener(this);

        animation = AnimationUtils.loadAnimation(this,
                R.anim.loading_animation);
        /**
         * 导航
         */
        mapview = (MapView) findViewById(R.id.mapview);
        baidumap = mapview.getMap();
        // mSearch serves only Driverlineg; newOrder and changeTime create their own one-off
        // searches.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanListener);
        mapview.showZoomControls(false);
    }

    /**
     * 每秒检查一次，订单窗口隐藏时停止播放
     */
    private void loopOrder() {
        // Ticks at once and then every second on the main thread. Whenever the panel is hidden it
        // stops the recording, so a looping recording ends within about a second of any path that
        // hides the panel. Errors are ignored, and onDestroy clears the subscription.
        compositeSubscription.add(Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(Long aLong) {
                        if (include_rl.getVisibility() == View.GONE) {
                            mPlayer.stop();
                        }
                    }
                }));
    }

    /**
     * Route overlay used for the result of Driverlineg's search.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // useCustomMarkers is false and nothing here sets it, so both getters return null;
            // Driverlineg adds its own start and end icons.
            if (useCustomMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
            }
            return null;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            if (useCustomMarkers) {
                return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
            }
            return null;
        }
    }

    /**
     * Opens an activity of the given class with no extras.
     */
    private void startItemActivity(Class cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * 播放语音订单录音
     */
    private void startmusic(String url) {
        // A null or empty url plays nothing. looping is true, so the recording repeats until
        // mPlayer.stop.
        if (url != null && !TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            // API 23 and later take AudioAttributes; older releases take the music stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioAttributes attributes = new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .setUsage(AudioAttributes.USAGE_MEDIA).build();
                mPlayer.play(this, uri, true, attributes);
            } else {
                mPlayer.play(this, uri, true, AudioManager.STREAM_MUSIC);
            }
        }
    }

    /**
     * 显示倒计时
     */
    protected void showCountdown(final int seconds) {
        // Called from the changeTime worker thread and from isTopDialog, so the text update goes
        // through the UI thread; on the UI thread it runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.e("订单倒计时a", "" + seconds);
                tv_time.setText("" + seconds);
            }
        });
    }

    /**
     * Creates and acquires the lock only while wakeLock is null. ON_AFTER_RELEASE keeps the screen
     * on briefly after release.
     */
    public void acquireWakeLock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE,
                    getClass().getCanonicalName());
            wakeLock.acquire();
        }
    }

    /**
     * Releases only a held lock and resets the field so acquireWakeLock can take a new one.
     */
    public void releaseWakeLock() {
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Builds the screen in a fixed order: window flags and layout, daemon, unfinished-order check,
     * background services, location, init, pager, preference-driven state, the panel loop, and
     * finally the static callbacks.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Lets the activity appear over the lock screen and turn the screen on.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        setContentView(R.layout.activity_main);

        // The daemon is set up with HeartBeatService before everything else; work and diswork
        // later call its startService and stopService.
        DaemonHolder.init(getApplicationContext(), HeartBeatService.class);
        business = new RequestBusiness(this);
        //检测是否有未完成的订单
        business.requestUnfinished();

        //前台播放音乐服务
        Intent intent = new Intent(getApplicationContext(), PlayerMusicService.class);
        // API 26 and later must start it as a foreground service. Any failure to start is ignored
        // and setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                startForegroundService(intent);
            } else {
                startService(intent);
            }
        } catch (Exception e) {}
        // Starts MqttService with ACTION_START; no result is checked.
        startService(new Intent(getApplicationContext(), MqttService.class).setAction(MqttService.ACTION_START));

        // Registers the activity with AppManager; onDestroy finishes it there.
        AppManager.getAppManager().addActivity(this);
        initLocation();
        init();

        initPager();
        // Runs after initView has bound tv_title and ll_new_order and after initTrace has built
        // client, both of which initShare and work use.
        initShare();
        loopOrder();

        // The static callbacks stay null until these assignments, and each one calls back into
        // this activity.
        onR = new OnR() {
            @Override
            public void onR() {
                //满载
                Log.e("MainActivity", SPUtils.getInstance().getString("fullmanmsg"));
                Say.startTTS(MainActivity.this, SPUtils.getInstance().getString("fullmanmsg"));
            }
        };
        onR1 = new OnR1() {
            @Override
            public void onR1() {
                getPoolInfo();
            }
        };
        onR2 = new OnR2() {
            @Override
            public void onR2() {
                //刷新拼车订单列表
                initOrderList();
            }
        };

        business.upDataGtCode();
    }

    /**
     * Releases everything inside one try block, so the first step that throws, for example an
     * unregisterReceiver, silently skips all later steps.
     */
    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.e("onDestroy", "+++++++++++++++++++++++++++++++++++++++++");

        try {
            releaseWakeLock();
            Say.releaseMediaPlayer();
            // 退出时销毁定位
            locationService.unregisterListener(mListener);
            locationService.stop();
            unregisterReceiver(newOrderReceiver);
            unregisterReceiver(cancelOrderReceiver);
            unregisterReceiver(remoteLoginReceiver);
            unregisterReceiver(foregroundReceiver);
            unregisterReceiver(workReceiver);
            unregisterReceiver(updateOrderReceiver);
            unregisterReceiver(mTimeReceiver);
            unregisterReceiver(robbedOfReceiver);
            unregisterReceiver(informReceiver);
            unregisterReceiver(chatReceiver);
            unregisterReceiver(cancleConfirmReceiver);

            AppManager.getAppManager().finishActivity(this);
            mOrderTypeListList.clear();
            EventBus.getDefault().unregister(this);
            mPlayer.stop();
            compositeSubscription.clear();
            mSearch.destroy();
            mapview.onDestroy();
        } catch (Exception e) {}
    }

    /**
     * Back never finishes the activity. With the panel showing a taxi order that is not
     * chartered_bus 2, it drops the order; with the panel showing any other order, it does
     * nothing. In every other case it moves the task to the background. Other keys keep the
     * default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (include_rl.getVisibility() == View.VISIBLE && order != null && order.getChartered_bus() != null) {
                if (SPUtils.getInstance().getString("allow_order").equals("1") && !order.getChartered_bus().equals("2")) {
                    giveUpOrder(false);
                }
            } else {
				moveTaskToBack(false);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * Sticky FaceEvent. TO_WORK resets yue_num, runs MainFragment.onR1, requests work status 0 and
     * stores CLCIK_TYPE 2. Every event is then removed from the sticky store so it is not
     * delivered again on the next registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMoonEvent(FaceEvent dataBean) {
        if (dataBean.getMessage().equals("TO_WORK")) {
            SPUtils.getInstance().put("yue_num", "0");
            MainFragment.onR1.onR1();

            new RequestBusiness(cnt).requestChangeWorkStatus(this, "0");

            SPUtils.getInstance().put("CLCIK_TYPE", "2");
        }
        EventBus.getDefault().removeStickyEvent(dataBean);
    }

    /**
     * val 1 opens the free-ride cancel dialog and speaks its message. 2, 4 and 5 each speak a
     * fixed notice, and other values do nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageFreeEvent dataBean) {
        if (dataBean.getVal().equals("1")) {//销单消息

            Intent intent = new Intent();
            intent.setClass(MainActivity.this, CancelOrderFreeDialog.class);
            intent.putExtra("msg", dataBean.getMessage());
            startActivity(intent);

            Say.startTTS(this, dataBean.getMessage());

        }
        if (dataBean.getVal().equals("2")) {//系统通知消息
            Say.startTTS(this, "将抵达到终点，提醒乘客请带好物品");

        } else if (dataBean.getVal().equals("4")) {//系统通知
            Say.startTTS(this, "乘客支付完成，请确认乘客上车");
        } else if (dataBean.getVal().equals("5")) {//系统通知
            Say.startTTS(this, "已到达目的地，此次行程完毕，欢迎下次使用");
        }
        EventBus.getDefault().removeStickyEvent(dataBean);
    }

    /**
     * canl_status 0 shows an unfreeze notice that its button closes; any other value shows a
     * freeze notice whose button rechecks the freeze state. An empty message shows nothing, and
     * neither dialog can be cancelled by back or by an outside tap.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageFrozen frozen) {
        Log.e("冻结", frozen.getCanl_status());

        if (frozen.getCanl_status().equals("0")) {//解冻
            if (!frozen.getCan_msg().equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog_cancel_frozen, null);
                builder.setView(inflate);
                builder.setCancelable(false);
                frozenStatusDialog = builder.show();

                TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
                tv_msg.setText(frozen.getCan_msg());

                Button btn_content_confirm = (Button) inflate.findViewById(R.id.btn_content_confirm);
                btn_content_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        frozenStatusDialog.dismiss();
                    }
                });

            }
        } else {//冻结

            if (!frozen.getCan_msg().equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog_cancel_frozen, null);
                builder.setView(inflate);
                builder.setCancelable(false);
                frozenMessageDialog = builder.show();

                TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
                tv_msg.setText(frozen.getCan_msg());

                Button btn_content_confirm = (Button) inflate.findViewById(R.id.btn_content_confirm);
                btn_content_confirm.setText("您已被冻结！");
                btn_content_confirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        //检测是否冻结
                        business.requestCheckIsFreezing(MainActivity.this);
                        frozenMessageDialog.dismiss();
                    }
                });
            }

        }


        EventBus.getDefault().removeStickyEvent(frozen);
    }

    /**
     * Shows the pushed freeze message. Its button closes every frozen dialog still referenced,
     * then itself. A null message shows nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageJpushFrozen frozen) {
        if (null != frozen.getCan_msg()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog_cancel_frozen, null);
            builder.setView(inflate);
            builder.setCancelable(false);
            jpushFrozenDialog = builder.show();

            TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
            tv_msg.setText(frozen.getCan_msg());

            Button btn_content_confirm = (Button) inflate.findViewById(R.id.btn_content_confirm);
            btn_content_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != showFrozenDialog) {
                        showFrozenDialog.dismiss();
                    }
                    if (null != frozenStatusDialog) {
                        frozenStatusDialog.dismiss();
                    }
                    if (null != frozenMessageDialog) {
                        frozenMessageDialog.dismiss();
                    }
                    jpushFrozenDialog.dismiss();
                }
            });
        }

        EventBus.getDefault().removeStickyEvent(frozen);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * On each return to the screen it rechecks freezing, turns isShow off, uploads getaddrstr,
     * restarts location and refreshes the pooled status list, all before super.onResume.
     */
    @Override
    protected void onResume() {

        business.requestCheckIsFreezing(this);
        isShow = false;
        business.getUpaddr(SPUtils.getInstance().getString("getaddrstr"));
        //实时获取经纬度
        locationService.start();

        initOrderList();
        super.onResume();
    }

    /**
     * Result 1053 for request 1052 pauses the worker threads and sends a give-up for the shown
     * order with the returned msg. The pause lasts until notifyContinue.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1052 && resultCode == 1053) {
            isPause = true;
            if (order != null) {
                business.requestGiveUpOrder(this, order.getId(), data.getStringExtra("msg"));
            }
        }
    }

    /**
     * Saves tab; nothing in this class reads it back.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", tab);
    }

    /**
     * Consumes every touch on include_rl, so touches on empty parts of the panel do not reach the
     * map or pager below; other views return false.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean flag = false;
        switch (v.getId()) {
            case R.id.include_rl:flag = true;break;
        }
        return flag;
    }

    /**
     * Creates the location service, registers mListener and starts it. onResume and mTimeReceiver
     * call start again later.
     */
    public void initLocation() {
        locationService = new LocationService(getApplicationContext());
        locationService.registerListener(mListener);
        new LocationClientOption();
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // One fix every 8000 ms in bd09ll, with address, description, direction and POI list
        // included; mListener reads these.
        option.setScanSpan(8000);
        option.setIsNeedAddress(true);
        option.setIsNeedLocationDescribe(true);
        option.setNeedDeviceDirect(true);
        option.setLocationNotify(true);
        option.setIgnoreKillProcess(true);
        option.setIsNeedLocationDescribe(true);
        option.setIsNeedLocationPoiList(true);
        option.SetIgnoreCacheException(false);
        option.setOpenGps(true);
        locationService.setLocationOption(option);
        locationService.start();
    }

    /**
     * Runs newOrder off the main thread. newOrder is synchronized, so overlapping broadcasts take
     * turns, and its UI work is posted back to the UI thread.
     */
    class NewOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            new Thread() {
                public void run() {
                    Log.e("debug","有新订单？");
                    newOrder();
                }
            }.start();
        }
    }


	/**
	 * work 0 enters the on-shift state only when rl_work is hidden, and work 1 leaves it only when
	 * rl_work is shown, so a repeated value does not restart tracing. workst 0 sets the empty car
	 * state and any other value sets carrying; the label follows work.
	 */
	class WorkReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("work").equals("0") && rl_work.getVisibility() == View.GONE) {
				work(false);
			} else if (intent.getStringExtra("work").equals("1") && rl_work.getVisibility() == View.VISIBLE) {
				diswork(false);
			}
            if (intent.getStringExtra("workst").equals("0")) {
                disroute(false);
                if (intent.getStringExtra("work").equals("0")) {
                    tv_circle.setText("听单中");
                }else if (intent.getStringExtra("work").equals("1")){
                    tv_circle.setText("接单");
                }
            } else {
                route(false);
                if (intent.getStringExtra("work").equals("0")) {
                    tv_circle.setText("载客中");
                }else if (intent.getStringExtra("work").equals("1")){
                    tv_circle.setText("接单");
                }
            }
        }
	}

    /**
     * Three cases. With no order shown and receiving 1, it speaks the message, opens
     * CancelOrderDialog and refreshes the pooled list for 3, 30 and 31. If the shown order is
     * cancelled, it marks the panel, deletes the row and closes the panel 1 s later. For any other
     * order it only deletes the row and reloads list.
     */
    class CancelOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (null == intent) {
                return;
            }
            if (order == null && intent.getStringExtra("receiving").equals("1")) {
                if (intent.getStringExtra("msg") != null) {
                    Say.startTTS(context, intent.getStringExtra("msg"));
                    Intent dialogIntent = new Intent(context, CancelOrderDialog.class);
                    dialogIntent.putExtra("msg", intent.getStringExtra("msg"));
                    startActivity(dialogIntent);
                    if (SPUtils.getInstance().getString("allow_order").equals("3") ||
                            SPUtils.getInstance().getString("allow_order").equals("30") ||
                            SPUtils.getInstance().getString("allow_order").equals("31")) {
                        //刷新拼车列表
                        initOrderList();
                    }
                }
            } else if (order != null && order.getId().equals(intent.getStringExtra("id"))) {
                // Closes the full-screen receiving dialog first when it is in front.
                if (PublicUtil.isForeground(context, "com.belrerex.driver.activity.ReceivingOrderDialogActivity")) {
                    ReceivingOrderDialogActivity.instance.close();
                }
                clearMap();
                tv_distance.setText("订单已取消");
                tv_number.setVisibility(View.VISIBLE);
                tv_number.setText("窗口即将关闭");
                // The buttons stay disabled until isTopDialog enables them for the next order.
                ll_grab.setEnabled(false);
                rl_quit.setEnabled(false);
                delectOrderDB(intent.getStringExtra("id"));
                // The 1 s delay keeps the cancelled text visible before the panel closes and the
                // next order is requested.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        include_rl.setVisibility(View.GONE);
                        order = null;
                        getNewList();
                        continueShowOrder();
                    }
                }, 1000);
                Say.stopTTS();
            } else {
                // Removing the row and reloading keeps newOrder from ever showing this order.
                delectOrderDB(intent.getStringExtra("id"));
                getNewList();
            }
        }
    }

    /**
     * Logs the driver out. Both preference files are cleared with commit, so the data is gone
     * before LoginActivity starts. order, list and the neworder and info tables are emptied, and
     * tracing, speech and notifications stop. A showmain broadcast with type 1 goes out before the
     * activity finishes; type exit shows a toast and type remote shows a dialog with the server
     * message.
     */
    class RemoteLoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            SharedPreferences sp = context.getSharedPreferences("user", MODE_PRIVATE);
            SharedPreferences sp1 = context.getSharedPreferences("setting", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.clear();
            editor.commit();
            SharedPreferences.Editor editor1 = sp1.edit();
            editor1.clear();
            editor1.commit();
            order = null;
            list.clear();
            db.execSQL("delete from neworder");
            db.execSQL("delete from info");
            Intent intent1 = new Intent(context, LoginActivity.class);
            intent1.putExtra("isRemoteLogin", true);
            startActivity(intent1);
            if (intent.getStringExtra("type").equals("exit")) {
                ToastUtils.showShort("退出登陆成功");
            }
            if (intent.getStringExtra("type").equals("remote")) {
                Intent i = new Intent(context, CancelOrderDialog.class);
                i.putExtra("msg", intent.getStringExtra("message"));
                startActivity(i);
            }
            client.stopTrace(trace,traceListener);
            Say.stopTTS();
            PublicUtil.notificationManager.cancelAll();
            Intent intent2=new Intent("com.belrerex.driver.showmain");
            intent2.putExtra("type",1);
            sendBroadcast(intent2);
            finish();
        }
    }

    /**
     * Brings the app forward: it disables the keyguard, wakes the screen and moves this task to
     * the front, trying once more after 2 s if the app is still in the background. showOrder sends
     * this broadcast unless a call is in progress.
     */
    class ForegroundReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("ForegroundReceiver", "+++++++++++++++++++++++++解锁+++++++++++++++++++++++++++++++++++");
            KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            KeyguardManager.KeyguardLock kl = km.newKeyguardLock("");
            kl.disableKeyguard();

            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // ACQUIRE_CAUSES_WAKEUP turns the screen on at acquire, so the lock is released
            // straight away.
            PowerManager.WakeLock mWakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
                    | PowerManager.ACQUIRE_CAUSES_WAKEUP, "SimpleTimer");
            mWakelock.acquire();
            mWakelock.release();

            final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

            try {
                activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PublicUtil.isBackground(getApplicationContext())) {
                            // 仍在后台时再次切到前台
                            activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                        }
                    }
                }, 2000);
            } catch (Exception e) {
                e.printStackTrace();
            }



        }
    }

    /**
     * Handles the shown order the same way as a cancel, but with the taken text; an order that is
     * not shown only loses its row.
     */
    class RobbedOfReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (order != null && order.getId().equals(intent.getStringExtra("id"))) {
                if (PublicUtil.isForeground(context, "com.belrerex.driver.activity.ReceivingOrderDialogActivity")) {
                    ReceivingOrderDialogActivity.instance.close();
                }
                clearMap();
                tv_distance.setText("订单已被抢");
                tv_number.setVisibility(View.VISIBLE);
                tv_number.setText("窗口即将关闭");
                ll_grab.setEnabled(false);
                rl_quit.setEnabled(false);
                delectOrderDB(intent.getStringExtra("id"));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        include_rl.setVisibility(View.GONE);
                        order = null;
                        getNewList();
                        continueShowOrder();
                    }
                }, 1000);
                Say.stopTTS();
            } else {
                delectOrderDB(intent.getStringExtra("id"));
                getNewList();
            }
        }
    }

    /**
     * Non-cancelable freeze dialog for a server message; a null message shows nothing. Its button
     * rechecks the freeze state before closing.
     */
    public void showFrozen(String message){
        if (null != message) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_dialog_cancel_frozen, null);
            builder.setView(inflate);
            builder.setCancelable(false);
            showFrozenDialog = builder.show();

            TextView tv_msg = (TextView) inflate.findViewById(R.id.tv_msg);
            tv_msg.setText(message);

            Button btn_content_confirm = (Button) inflate.findViewById(R.id.btn_content_confirm);
            btn_content_confirm.setText("您已被冻结！");
            btn_content_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //检测是否冻结
                    business.requestCheckIsFreezing(MainActivity.this);
                    showFrozenDialog.dismiss();
                }
            });
        }
    }

    /**
     * Each notice gets its own thread. If a notice is on screen, the thread waits on lock until
     * inform's 8 s timer calls notify, which releases one waiting thread per notice; then it shows
     * its own content.
     */
    class InformReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (lock) {
                        if (informWait) {
                            try {
                                lock.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    inform(intent.getStringExtra("content"));
                }
            }.start();
        }
    }

	/**
	 * Waits while isPause is holding the worker threads. Then, on the UI thread, it closes the
	 * panel if the updated id is the shown order, or only reloads list otherwise.
	 */
	class UpdateOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, final Intent intent) {
			new Thread() {
				@Override
				public void run() {
					// Waits on this activity, the same monitor changeTime waits on and
					// notifyContinue notifies.
					synchronized (MainActivity.this) {
						if (isPause) {
							try {
								MainActivity.this.wait();
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (order != null && order.getId().equals(intent.getStringExtra("id"))) {
								clearMap();
								include_rl.setVisibility(View.GONE);
								order = null;
								getNewList();
								continueShowOrder();
								Say.stopTTS();
							} else {
								getNewList();
							}
						}
					});
				}
			}.start();
        }
    }

    /**
     * Outside the chat screen, plays a sound and brings ChatActivity forward with the passenger
     * phone; while the chat screen is showing, nothing happens.
     */
    class ChatReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!ChatActivity.isShow) {
                Say.playMedia(MainActivity.this, "new_order.mp3");
                Intent i = new Intent();
				i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                i.setClass(MainActivity.this, ChatActivity.class);
                i.putExtra("phone", intent.getStringExtra("p_phone"));
                startActivity(i);
            }
        }
    }

    /**
     * Countdown worker started by each showOrder. It ticks once a second, waits while isPause is
     * true and stops early when order turns null. Afterwards it stops speech and the recording and
     * may auto-grab. A mode 1 order then opens its detail screen. Otherwise it closes the panel
     * and, after 1.5 s, puts the order back in list if it is still set and shows the head again.
     */
    public void changeTime() {
        new Thread() {
            public void run() {


                int time;
                //如果不为null是语音订单
                if (order != null && order.getVoice() != null) {
                    // A null voice skips the countdown entirely. An empty voice counts down from
                    // the value isTopDialog put in tv_time, for example 20 for a 62-character
                    // speech.
                    if (order.getVoice().equals("")) {

                        time = Integer.parseInt(tv_time.getText().toString());
                    } else {
                        // voicetime 10 gives 11, so the panel shows 10 down to 0 over about 11
                        // seconds.
                        time = Integer.parseInt(order.getVoicetime()) + 1;
                    }
                    while (time > 0) {
                        // Stops when another path has cleared order, such as a cancel, a grab or a
                        // give-up.
                        if (order == null) {
                            break;
                        }
                        Log.e("订单倒计时", time + "");
                        time--;
                        showCountdown(time);
                        // Pause checks before and after the sleep let notifyContinue resume the
                        // count from where it stopped.
                        synchronized (MainActivity.this) {
                            if (isPause) {
                                try {
                                    MainActivity.this.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        try {
                            sleep(1000);//线程休眠
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        synchronized (MainActivity.this) {
                            if (isPause) {
                                try {
                                    MainActivity.this.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                Say.stopTTS();
                mPlayer.stop();
                if (order != null) {
                    // Auto-grab needs isAuto on and a business other than taxi (1). The posted
                    // runnable sets isPause, so once it has run, the later pause check holds this
                    // thread until notifyContinue.
                    if (getSharedPreferences("setting", MODE_PRIVATE).getBoolean("isAuto", false)
                            && !SPUtils.getInstance().getString("allow_order").equals("1")) {
                        //自动抢单
                        runOnUiThread(new Runnable() {//抢单接口
                            @Override
                            public void run() {
                                isPause = true;
                                if (order != null) {//开关开启的情况
                                    business.requestGrabOrder(MainActivity.this, order.getId(), lon, lat,upDataAddr, order.getChartered_bus().equals("2"));
                                }
                            }
                        });
                    }
                    try {

                        // Mode 1 orders are view-only. 30 opens the carpool detail, 3 just drops
                        // the order, 2 opens the express or driving detail, and 1 opens
                        // DrivingActivity only for chartered_bus 2. Each posts its step to the UI
                        // thread and ends the thread.
                        if (order.getMode().equals("1")) {
                            if (SPUtils.getInstance().getString("allow_order").equals("30")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (order != null) {
                                            Intent intent = new Intent(MainActivity.this, CarPoolingInfoActivity.class);//查看订单

                                            intent.putExtra("order", order);
                                            startActivity(intent);
                                            giveUpOrder(false);
                                        }
                                    }
                                });
                                return;
                            } else if (SPUtils.getInstance().getString("allow_order").equals("3")) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (order != null) {
                                            giveUpOrder(false);
                                        }
                                    }
                                });
                                return;
                            } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (order != null) {
                                            Intent intent = new Intent(MainActivity.this, ExpressBusInfoActivity.class);//查看订单
                                            if (order.getChartered_bus().equals("2")) {
                                                intent.setClass(MainActivity.this, DrivingActivity.class);//查看订单
                                            }
                                            intent.putExtra("order", order);
                                            startActivity(intent);
                                            giveUpOrder(false);
                                        }
                                    }
                                });
                                return;
                            } else if (SPUtils.getInstance().getString("allow_order").equals("1")) {
                                if (order.getChartered_bus().equals("2")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (order != null) {
                                                Intent intent = new Intent(MainActivity.this, DrivingActivity.class);//查看订单
                                                intent.putExtra("order", order);
                                                startActivity(intent);
                                                giveUpOrder(false);
                                            }
                                        }
                                    });
                                    return;
                                }
                            }
                        }
                        // Other modes, and mode 1 taxi orders that are not chartered_bus 2, come
                        // here to close any TransparencyDialog and hide the panel.
                        if (TransparencyDialog.instance != null) {
                            TransparencyDialog.instance.finish();
                        }
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                clearMap();
                                include_rl.setVisibility(View.GONE);
                            }
                        });


                        // After 1.5 s and any pause, an order that is still set is appended to
                        // list and the head is taken again. An unanswered order is therefore
                        // announced again when nothing is queued ahead of it.
                        if (order != null) {
                            try {
                                sleep(1500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            synchronized (MainActivity.this) {
                                if (isPause) {
                                    try {
                                        MainActivity.this.wait();
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            if (null != order) {
                                list.add(order);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // distance_mode 0 shows directly for 3, 30 or o_type_car
                                        // 2, and otherwise asks the server about unfinished orders
                                        // first. distance_mode 1 first measures a driving route
                                        // from the current fix to the order start.
                                        if (list.size() > 0) {
                                            order = list.remove(0);
                                            SharedPreferences sp = getSharedPreferences("setting", MODE_PRIVATE);
                                            if (sp.getInt("distance_mode", 0) == 0) {
                                                try {
                                                    Log.e("showOrder", "11111111111111111111111111" + list.size() + "重复播报");
                                                    Log.e("allow_order", SPUtils.getInstance().getString("allow_order"));
                                                    Log.e("o_type_car", SPUtils.getInstance().getString("o_type_car"));
                                                    if (SPUtils.getInstance().getString("allow_order").equals("3") ||
                                                            SPUtils.getInstance().getString("allow_order").equals("30") ||
                                                            SPUtils.getInstance().getString("o_type_car").equals("2")) {
                                                        showOrder(order);
                                                    } else {
                                                        requestUnfinished();
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            } else if (sp.getInt("distance_mode", 0) == 1) {
                                                final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                                                routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                                                    @Override
                                                    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                                                    }
                                                    @Override
                                                    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                                                    }
                                                    @Override
                                                    public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                                                    }
                                                    @Override
                                                    public void onGetDrivingRouteResult(final DrivingRouteResult drivingRouteResult) {
                                                        // Each search is used once and destroyed in its own
                                                        // callback. A failed search falls back to the
                                                        // straight-line showOrder.
                                                        routePlanSearch.destroy();
                                                        if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (order != null) {
                                                                        try {
                                                                            Log.e("showOrder", "2222222222222222222");
                                                                            showOrder(order);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                        if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                                            runOnUiThread(new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (order != null) {
                                                                        try {
                                                                            showOrder(order, drivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0);
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                }
                                                            });
                                                        }
                                                    }
                                                    @Override
                                                    public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                                                    }
                                                    @Override
                                                    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                                                    }
                                                });
                                                PlanNode stNode = PlanNode.withLocation(new LatLng(lat, lon));
                                                PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon())));
                                                routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }.start();
    }




    /**
     * Removes every overlay and restores the order half of the panel.
     */
    public void clearMap() {
        baidumap.clear();
        ll_hidden_order.setVisibility(View.VISIBLE);
        ll_hidden_map.setVisibility(View.GONE);
    }

    /**
     * Deletes the shown order's row and empties list, but leaves order and the panel untouched.
     */
    public void clearOrder() {
        if (null != order) {
            delectOrderDB(order.getId());
            list.clear();
        }
    }

    /**
     * Runs when showOrder(Order) throws: it closes the panel, deletes the order's row if there is
     * one, clears order and moves on to the next order.
     */
    public void orderFail() {
        Say.stopTTS();
        clearMap();
        include_rl.setVisibility(View.GONE);
        if (order != null) {
            delectOrderDB(order.getId());
        }
        order = null;
        continueShowOrder();
    }

    /**
     * After 1.5 s sends the new-order action, which NewOrderReceiver turns into newOrder, so the
     * next order appears no sooner than 1.5 s after the call. new Handler() binds to the caller's
     * Looper, so callers must be on a Looper thread.
     */
    public void continueShowOrder() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent("com.belrerex.driver.neworder");
                sendBroadcast(intent);
            }
        }, 1500);
    }

    /**
     * 空车
     */
    public void disroute(boolean speak) {
        // The spoken form also sets the label; the silent form used by WorkReceiver leaves the
        // label to the caller.
        if (speak) {
            Say.startTTS(this, "空车");
            tv_circle.setText("听单中");
        }
        rl_route.setBackgroundResource(R.drawable.iconfont_bg_kongche);
        route = "1";
    }

    /**
     * 载客中
     */
    public void route(boolean speak) {
        try {
            // A spoken switch to carrying is refused while an order is in the panel, and the state
            // stays as it was. Exceptions are ignored.
            if (speak) {
                if (order != null) {
                    ToastUtils.showShort("请先处理新订单");
                    return;
                }
                Say.startTTS(this, "载客中");
                tv_circle.setText("载客中");
            }
            rl_route.setBackgroundResource(R.drawable.iconfont_bg_zaike);
            route = "0";
        } catch (Exception e) {
        }
    }

    /**
     * 上班
     */
    public void work(boolean speak) {
        // face 0 opens CompareActivity but does not stop the rest of the on-shift setup.
        if (SPUtils.getInstance().getString("face").equals("0")) {
            startItemActivity(CompareActivity.class);
        }
        if (speak) {
            Say.playMedia(this, "start_order.m4a");
            ToastUtils.showShort("上班成功");
        }
        rl_work.setVisibility(View.VISIBLE);
        rl_circle.setBackgroundResource(R.drawable.btn_circle_animation);
        rl_circle.startAnimation(animation);
        tv_circle.setText("听单中");
        rl_circle.setClickable(false);
        tv_circle.setTextColor(getResources().getColor(R.color.white));
        // Only taxi (1) shows the car state button, and it is reset to empty.
        if (SPUtils.getInstance().getString("allow_order").equals("1")) {
            rl_route.setVisibility(View.VISIBLE);
            route = "1";
        }
        rl_route.setBackgroundResource(R.drawable.iconfont_bg_kongche);
        // Starts tracing, which traceListener follows with gathering on success, then starts the
        // daemon service set up in onCreate.
        client.startTrace(trace, traceListener);
        DaemonHolder.startService();
    }

    /**
     * 下班
     */
    public void diswork(boolean speak) {
        if (speak) {
            Say.playMedia(this, "stop_order.m4a");
            ToastUtils.showShort("下班成功");
        }
        rl_circle.setBackgroundResource(R.drawable.btn_circle_order);
        rl_circle.clearAnimation();
        tv_circle.setText("接单");
        tv_circle.setTextColor(getResources().getColor(R.color.white));
        rl_work.setVisibility(View.GONE);
        rl_route.setVisibility(View.GONE);
        route = "1";
        rl_route.setBackgroundResource(R.drawable.iconfont_bg_kongche);
        // Tracing stops at once. The daemon is stopped only after a fix has arrived, because lon
        // and lat stay 0.0 until then.
        client.stopTrace(trace, traceListener);
        SharedPreferences userSp = getSharedPreferences("user", MODE_PRIVATE);
        userSp.getString("id", "");
        userSp.getString("token", "");
        if (lon != 0.0 && lat != 0.0) {
            DaemonHolder.stopService();
            Log.e("debug", "下班服务");
        }
    }

    /**
     * Drops the shown order without a server call. It stops speech, optionally confirms by voice
     * 500 ms later, closes the panel, deletes the row, clears order and asks for the next order.
     */
    public void giveUpOrder(boolean speak) {
        Say.stopTTS();
        if (speak) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Say.startTTS(MainActivity.this, "取消成功");
                }
            }, 500);
        }
        clearMap();
        include_rl.setVisibility(View.GONE);
        // With no order shown, only the panel and continueShowOrder steps take effect.
        if (order != null) {
            delectOrderDB(order.getId());
            order = null;
        }
        continueShowOrder();
    }

    /**
     * 抢单成功
     */
    public void grabOrder() {
        // After a successful grab it picks the detail screen from allow_order and
        // ALLOW_ORDER_TYPE. Taxi type 8 opens TaxiInfoActivity, or DrivingActivity for
        // chartered_bus 2. Types 28 and 29 refresh MainFragment instead of opening a screen. 2
        // opens the express detail, 3 and 30 the carpool detail, and 9 DrivingActivity. It then
        // plays the success sound, closes the panel, deletes the row and moves on.
        if (order != null) {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            if (SPUtils.getInstance().getString("allow_order").equals("1")) {
                if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("8")) {
                    intent.setClass(this, TaxiInfoActivity.class);
                    if (order.getChartered_bus().equals("2")) {
                        intent.setClass(this, DrivingActivity.class);
                    }
                } else if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")) {
                    include_rl.setVisibility(View.GONE);
                    MainFragment.onreshagain.onreshagain();
                }
            } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("29")) {
                    include_rl.setVisibility(View.GONE);
                    MainFragment.onreshagain.onreshagain();
                } else {
                    intent.setClass(this, ExpressBusInfoActivity.class);
                }
                if (order.getChartered_bus().equals("2")) {
                    intent.setClass(this, DrivingActivity.class);
                }
            } else if (SPUtils.getInstance().getString("allow_order").equals("3")
                    || SPUtils.getInstance().getString("allow_order").equals("30")) {
                intent.setClass(this, CarPoolingInfoActivity.class);
                intent.putExtra("order", order);
            } else if (SPUtils.getInstance().getString("allow_order").equals("9")) {
                intent.setClass(this, DrivingActivity.class);
                intent.putExtra("order", order);
                startActivity(intent);
            }
            // Types 28 and 29 skip starting a screen. An intent that got no class above, such as
            // taxi with another type, makes startActivity throw, and the catch absorbs it.
            if (!SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")
                    && !SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("29")) {
                intent.putExtra("order", order);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                }
            }
            Say.stopTTS();
            Say.playMedia(this, "grab_successed.m4a");
            clearMap();
            mPlayer.stop();
            include_rl.setVisibility(View.GONE);
            if (order != null) {
                delectOrderDB(order.getId());
            }
            order = null;
            continueShowOrder();
        }
    }

    /**
     * 显示通知，8秒后放行下一条
     */
    public void inform(final String content) {
        // Runs on the UI thread. informWait turns true when the text appears and false 8 s later,
        // when one waiting InformReceiver thread is woken.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                informWait = true;
                tv_inform.setText(content);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        informWait = false;
                        synchronized (lock) {
                            lock.notify();
                        }
                    }
                }, 8000);
            }
        });
    }

    /**
     * Prepares the panel for a new order: the optional full-screen dialog, enabled buttons, the
     * countdown start value and panel visibility. The seconds are the speech length divided by 3
     * in integers, so a 62-character speech gives 20 s and a dialog time of 20000 ms.
     */
    public void isTopDialog(String speech) {
        if (isShow) {
            Intent intent = new Intent(getApplicationContext(), ReceivingOrderDialogActivity.class);
            intent.putExtra("order", order);
            intent.putExtra("time", speech.length() / 3 * 1000);
            startActivity(intent);
        }
        ll_grab.setEnabled(true);
        rl_quit.setEnabled(true);
        showCountdown(speech.length() / 3);
        include_rl.setVisibility(View.VISIBLE);
        tv_number.setVisibility(View.VISIBLE);
    }

    /**
     * 取出下一条订单并显示
     */
    public synchronized void newOrder() {
        // Reloads list from the table first, so rows inserted since the last read are included and
        // the shown order is left out.
        getNewList();
        // Runs only when no order is shown; otherwise the new row stays in the table until a later
        // broadcast.
        if (order == null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (list.size() > 0) {
                        order = list.remove(0);
                        SharedPreferences settingSp = getSharedPreferences("setting", MODE_PRIVATE);
                        if (settingSp.getInt("distance_mode", 0) == 0) {
                            try {
                                Log.e("showOrder", "3333333333333333333333===========首次=-===");
                                // distance_mode 0: businesses other than 3, 30 and 31 check for
                                // unfinished orders through checkOrdernew before showing, except 8
                                // and 9, which show at once. The pooled businesses show after
                                // allow_order is rewritten from CAR_TYPE: 2 becomes 3, 7 becomes 2
                                // and 31 stays 31.
                                if (!SPUtils.getInstance().getString("allow_order").equals("3")
                                        && !SPUtils.getInstance().getString("allow_order").equals("30")
                                        && !SPUtils.getInstance().getString("allow_order").equals("31")) {
                                    if (!SPUtils.getInstance().getString("allow_order").equals("8")
                                            && !SPUtils.getInstance().getString("allow_order").equals("9")) {
                                        requestUnfinishedNew();
                                    } else {
                                        showOrder(order);
                                    }
                                } else if (SPUtils.getInstance().getString("CAR_TYPE").equals("2")) {
                                    SPUtils.getInstance().put("allow_order", "3");
                                    showOrder(order);
                                } else if (SPUtils.getInstance().getString("CAR_TYPE").equals("7")) {
                                    SPUtils.getInstance().put("allow_order", "2");
                                    showOrder(order);
                                } else if (SPUtils.getInstance().getString("CAR_TYPE").equals("31")) {
                                    SPUtils.getInstance().put("allow_order", "31");
                                    showOrder(order);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (settingSp.getInt("distance_mode", 0) == 1) {
                            // distance_mode 1: a driving route from (lat, lon) to the order start.
                            // On success the order is shown with the route metres divided by
                            // 1000.0, so 3456 m becomes 3.456 km; on failure it falls back to the
                            // straight-line form.
                            final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();
                            routePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
                                @Override
                                public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
                                }
                                @Override
                                public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
                                }
                                @Override
                                public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
                                }
                                @Override
                                public void onGetDrivingRouteResult(final DrivingRouteResult drivingRouteResult) {
                                    routePlanSearch.destroy();
                                    if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (order != null) {
                                                    try {
                                                        Log.e("showOrder", "44444444444444444444444444444");
                                                        showOrder(order);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                    if (drivingRouteResult != null && drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (order != null) {
                                                    try {
                                                        showOrder(order, drivingRouteResult.getRouteLines().get(0).getDistance() / 1000.0);
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                                @Override
                                public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
                                }
                                @Override
                                public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
                                }
                            });
                            PlanNode stNode = PlanNode.withLocation(new LatLng(lat, lon));
                            PlanNode enNode = PlanNode.withLocation(new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon())));
                            routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
                        }
                    }
                }
            });
        }
    }

    /**
     * 唤醒等待中的倒计时线程
     */
    public void notifyContinue() {
        // Clears isPause and calls notify on this activity, which wakes a single waiting thread.
        // Threads that reach a pause check later see false and continue without waiting.
        synchronized (this) {
            notify();
            isPause = false;
        }
    }

    /**
     * Requests the passenger phone only when a network is available; otherwise it only shows a
     * toast.
     */
    public void reTryRequestPhone(String orderId) {
        if (Util.isNetworkAvailable(this)) {
            new RequestBusiness(this).requestPassengerPhone(this, orderId);
        } else {
            ToastUtils.showShort("网络连接异常,请检查网络!");
        }
    }

    /**
     * 检查是否有未完成的订单，没有则播报当前订单
     */
    public void requestUnfinished() {
        // Posts to checkOrder with an HTTP Basic header made from the stored phone and password,
        // joined by a colon and Base64-encoded without line breaks, plus sed_id and token. Connect
        // and read timeouts are 20 s. Errors are only logged, and responses go to
        // handleUnfinishedResponse.
        SharedPreferences userSp = getSharedPreferences("user", MODE_PRIVATE);
        String credentials = Base64.encodeToString((userSp.getString("phone", "") + ":"
                + userSp.getString("password", "")).getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post().url("https://api.example/xxxs/index.php/sectiondr_v_1/user/checkOrder")
                .addHeader("Authorization", "Basic " + credentials)
                .addParams("sed_id", userSp.getString("id", ""))
                .addParams("token", userSp.getString("token", "")).build().connTimeOut(20000)
                .readTimeOut(20000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("URL_CHECKORDER", "URL_CHECKORDER:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleUnfinishedResponse(response);
                    }
                });
    }

    /**
     * Same request and handling as requestUnfinished, but sent to checkOrdernew. newOrder uses
     * this one and changeTime uses the other.
     */
    public void requestUnfinishedNew() {
        SharedPreferences userSp = getSharedPreferences("user", MODE_PRIVATE);
        String credentials = Base64.encodeToString((userSp.getString("phone", "") + ":"
                + userSp.getString("password", "")).getBytes(), Base64.NO_WRAP);
        OkHttpUtils.post().url("https://api.example/xxxs/index.php/sectiondr_v_1/user/checkOrdernew")
                .addHeader("Authorization", "Basic " + credentials)
                .addParams("sed_id", userSp.getString("id", ""))
                .addParams("token", userSp.getString("token", "")).build().connTimeOut(20000)
                .readTimeOut(20000).execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("URL_CHECKORDER", "URL_CHECKORDER:" + e.getMessage());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        handleUnfinishedResponse(response);
                    }
                });
    }

    /**
     * Shows the held order only when ret is 200 and data is empty. With any data, order stays set
     * but the panel is not opened. For allow_order 3, allow_order is rewritten from CAR_TYPE
     * first. Unparsable JSON shows a server error toast.
     */
    private void handleUnfinishedResponse(String response) {
        try {
            Log.e("检查是否有未完成的订单", response);
            if (JsonUtil.throughNameGetValueThrows(MainActivity.this, response, "ret").equals("200")) {
                String data = JsonUtil.throughNameGetValueThrows(MainActivity.this, response, "data");
                Log.e("检查是否有未完成的订单", data);
                if (data.equals("")) {
                    try {
                        if (SPUtils.getInstance().getString("allow_order").equals("3")) {
                            if (SPUtils.getInstance().getString("CAR_TYPE").equals("2")) {
                                SPUtils.getInstance().put("allow_order", "3");
                                Log.e("debug", "2569");
                            } else if (SPUtils.getInstance().getString("CAR_TYPE").equals("7")) {
                                SPUtils.getInstance().put("allow_order", "2");
                                Log.e("debug", "2573");
                            }
                        }
                        showOrder(order);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (JSONException e) {
            ToastUtils.showShort("服务器异常");
            e.printStackTrace();
        }
    }

    /**
     * Page 0 is FreeRideFragment for free ride (29), with the circle hidden; otherwise it is
     * MainFragment. Pages 1 and 2 are the same for every business, in the same order as the
     * navigation items.
     */
    private void setupViewPager(NoScrollViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if (SPUtils.getInstance().getString("allow_order").equals("29")) {
            adapter.addFragment(FreeRideFragment.newInstance(""));
            rl_circle.setVisibility(View.GONE);
            tv_circle.setVisibility(View.GONE);
            tv_circle.setEnabled(false);
        } else {
            rl_circle.setVisibility(View.VISIBLE);
            adapter.addFragment(MainFragment.newInstance(""));
        }
        adapter.addFragment(DriverInfoFragment.newInstance(""));
        adapter.addFragment(MoreFragment.newInstance(""));
        viewPager.setAdapter(adapter);
    }

    /**
     * 删除指定订单
     *
     * @param orderId
     */
    public void delectOrderDB(String orderId) {
        // Uses a bound parameter for the id; an id with no matching row deletes nothing.
        String deleData = "delete from neworder where order_id=?";
        db.execSQL(deleData, new Object[]{orderId});
    }

    /**
     * 读取订单表到列表
     */
    private void selectDB() {
        // Rebuilds list from neworder in ascending order_id, so newOrder takes the lowest stored
        // id first. The shown order is skipped by comparing ids.
        list.clear();
        Cursor cursor = db.rawQuery("select * from neworder order by order_id asc", null);
        // getCount bounds the loop and moveToNext advances it; the cursor is closed after the
        // loop.
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToNext()) {
                int order_id = (cursor.getInt(cursor.getColumnIndex("order_id")));
                String start_place = cursor.getString(cursor.getColumnIndex("start_place"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String end_place = cursor.getString(cursor.getColumnIndex("end_place"));
                String slon = cursor.getString(cursor.getColumnIndex("slon"));
                String slat = cursor.getString(cursor.getColumnIndex("slat"));
                String elon = cursor.getString(cursor.getColumnIndex("elon"));
                String elat = cursor.getString(cursor.getColumnIndex("elat"));
                String number = cursor.getString(cursor.getColumnIndex("number"));
                String yytime = cursor.getString(cursor.getColumnIndex("yytime"));
                String thank_tip = cursor.getString(cursor.getColumnIndex("thank_tip"));
                String remark = cursor.getString(cursor.getColumnIndex("remark"));
                String others = cursor.getString(cursor.getColumnIndex("others"));
                String mode = cursor.getString(cursor.getColumnIndex("mode"));
                String is_girl = cursor.getString(cursor.getColumnIndex("is_girl"));
                String h_id = cursor.getString(cursor.getColumnIndex("h_id"));
                String chartered_bus = cursor.getString(cursor.getColumnIndex("chartered_bus"));
                String p_status = cursor.getString(cursor.getColumnIndex("p_status"));
                String alldistance = cursor.getString(cursor.getColumnIndex("alldistance"));
                String voice = cursor.getString(cursor.getColumnIndex("voice"));
                String voicetime = cursor.getString(cursor.getColumnIndex("voicetime"));
                String send_time = cursor.getString(cursor.getColumnIndex("send_time"));

                Order order_DB = new Order(
                        order_id + "", time, "", start_place, end_place,
                        "未支付", "0", "2", "0", number, remark, thank_tip, yytime,
                        p_status, slon, slat, elon,
                        elat, chartered_bus, others, "",
                        h_id, mode, is_girl, "", false, "", "",
                        voice, voicetime, send_time,alldistance);

                if (order != null) {
                    if (!order.getId().equals(order_id + "")) {
                        list.add(order_DB);
                    }
                } else {
                    list.add(order_DB);
                }
            }
        }
        cursor.close();
    }

    /**
     * 获取最新列表
     */
    public synchronized void getNewList() {
        // Synchronized so that reloads from different worker threads do not interleave; selectDB
        // clears list again itself.
        list.clear();
        selectDB();
    }


    /**
     * 固定使用默认配置
     */
    @Override
    public Resources getResources() {
        // Resets the configuration to defaults on every call, so text and layouts use the default
        // font scale whatever the system setting is.
        Resources res = super.getResources();
        Configuration newConfig = new Configuration();
        newConfig.setToDefaults();   //设置默认
        res.updateConfiguration(newConfig, res.getDisplayMetrics());
        return res;
    }

    /**
     * 显示并播报订单（直线距离）
     */
    public synchronized void showOrder(final Order item) {
        try {
            // ORDER_ID is kept for the close button's give-up request.
            ORDER_ID = item.getId();
            double startLat = Double.valueOf(item.getStartLat());
            double startLon = Double.valueOf(item.getStartLon());
            p2 = new LatLng(startLat, startLon);
            // The stored start is converted from the COMMON coordinate type into the map's, to
            // match p1 from the bd09ll fixes.
            p2 = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(p2).convert();
            // Straight-line metres from fix to start, turned into km and rounded half up to two
            // places: 1234.5 m gives 1.2345 and then 1.23.
            double km = DistanceUtil.getDistance(p1, p2) / 1000.0;
            double distance = new BigDecimal(km).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            // Taxi only: a real-time order (empty subscribe time) farther than the range
            // preference, default 5 km, is dropped without being shown, for example 6.2 km with
            // range 5. Booked orders pass at any distance.
            if (SPUtils.getInstance().getString("allow_order").equals("1")
                    && distance > Double.parseDouble(sp.getString("range", "5")) && item.getSubscribeTime().equals("")) {
                delectOrderDB(order.getId());
                order = null;
                continueShowOrder();
                return;
            }
            // During a call the app is not brought forward and no ding plays.
            if (!PublicUtil.isTelephonyCalling(this)) {
                sendBroadcast(new Intent("com.belrerex.driver.foreground"));
                Say.playMedia(getApplicationContext(), "short_didi.m4a");
            }
            // Modes 0 and 2 are grab orders, and 2 also shows the close button; mode 1 is
            // view-only. Any other mode keeps the previous button state.
            if (item.getMode().equals("0")) {
                rl_close.setVisibility(View.GONE);
                rl_quit.setVisibility(View.GONE);
                tv_grab.setText("抢单");
            } else if (item.getMode().equals("1")) {
                rl_close.setVisibility(View.GONE);
                rl_quit.setVisibility(View.GONE);
                tv_grab.setText("查看");
            } else if (item.getMode().equals("2")) {
                rl_close.setVisibility(View.VISIBLE);
                rl_quit.setVisibility(View.GONE);
                tv_grab.setText("抢单");
            }
            // people 0 adds nothing, while people 3 adds ,拼车3人 to the speech.
            String people = item.getPeople().equals("0") ? "" : ",拼车" + item.getPeople() + "人";
            // Non-pooled businesses are split into 2, 1 and 9 below; 3, 30 and 31 take the pooled
            // branch at the end.
            if (!SPUtils.getInstance().getString("allow_order").equals("3")
                    && !SPUtils.getInstance().getString("allow_order").equals("30")
                    && !SPUtils.getInstance().getString("allow_order").equals("31")) {
                if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                    Log.e("MainActivity", "网约车");
                    im_mark_tv.setText("专");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_zhuan));
                    String tip;
                    if (item.getThank_tip().equals("0")) {
                        tip = "";
                    } else {
                        tip = "小费" + item.getThank_tip() + "元";
                    }
                    if (item.getChartered_bus().equals("2")) {
                        im_mark_tv.setText("代");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_dai));
                    } else if (item.getChartered_bus().equals("3")) {
                        im_mark_tv.setText("接");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_jie));
                    } else if (item.getChartered_bus().equals("4")) {
                        im_mark_tv.setText("送");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_song));
                    }
                    // others 1 marks a call or voice order. With no tip, the distance is hidden
                    // and the tag becomes 电召, or 语音订单 with the wave shown when there is a
                    // recording. With a tip, the voice tag is appended to it.
                    if (item.getOthers().equals("1")) {
                        if (tip.equals("")) {
                            tv_distance.setVisibility(View.GONE);
                            tv_number.setTextSize(18.0F);
                            tv_number.setGravity(17);
                            if (item.getVoice() != null) {
                                if (item.getVoice().equals("")) {
                                    tip = "电召";
                                    img_voice_wave.setVisibility(View.GONE);
                                } else {
                                    img_voice_wave.setVisibility(View.VISIBLE);
                                    tip = "语音订单";
                                }
                                tv_appointment.setVisibility(View.GONE);
                            }
                        } else {
                            tip = tip + ",语音订单";
                            tv_distance.setVisibility(View.GONE);
                            tv_appointment.setVisibility(View.GONE);
                        }
                    } else {
                        tv_distance.setVisibility(View.VISIBLE);
                        img_voice_wave.setVisibility(View.GONE);
                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setText("出发时间：" + SPUtils.getInstance().getString("pushtime", ""));
                    }
                    if (item.getIs_girl().equals("1")) {
                        if (tip.equals("")) {
                            tip = "女神专车";
                        } else {
                            tip = tip + ",女神专车";
                        }
                    }
                    String rewardTip;
                    // An h_id other than 0 puts a platform reward before the tip: h_id 5 with tip
                    // 小费2元 gives 平台奖励5,小费2元.
                    if (!item.getH_id().equals("0")) {
                        rewardTip = "平台奖励" + item.getH_id() + "," + tip;
                    } else {
                        rewardTip = tip;
                    }
                    String typeTip = item.getChartered_bus().equals("2") ? "代驾，" + rewardTip
                            : item.getChartered_bus().equals("3") ? "接机，" + rewardTip
                            : item.getChartered_bus().equals("4") ? "送机，" + rewardTip : rewardTip;
                    // Spoken text for allow_order 2. Real-time orders open with 实时 and the
                    // distance. Then come the type and tip, people, start and end when present,
                    // the remark and the stored alldistance. Its length also sets the countdown in
                    // isTopDialog.
                    String speech = (item.getSubscribeTime().equals("") ? "实时，" : "")
                            + (item.getSubscribeTime().equals("") ? "距离" + distance + "公里，" : "")
                            + typeTip
                            + people
                            + ","
                            + (item.getStartPlace().equals("") ? "" : "从" + item.getStartPlace() + "出发")
                            + (item.getEndPlace().equals("") ? "" : "到" + item.getEndPlace())
                            + (item.getRemark().equals("") ? "" : "，备注：" + item.getRemark())
                            + "   "
                            + (SPUtils.getInstance().getString("alldistance").equals("") ? ""
                            : "全程" + SPUtils.getInstance().getString("alldistance"));
                    // isTopDialog runs before the views are filled and before speech starts.
                    isTopDialog(speech);
                    showNumber(tip, item);
                    tv_startPlace.setText(item.getStartPlace());
                    if (item.getEndPlace().equals("")) {
                        ll_destination.setVisibility(View.GONE);
                        tv_distance.setText("距离" + distance + "公里");
                    } else {
                        ll_destination.setVisibility(View.VISIBLE);
                        tv_all_distance.setVisibility(View.VISIBLE);
                        tv_distance.setText("距离" + distance + "公里");
                        tv_all_distance.setText("全程" + SPUtils.getInstance().getString("alldistance"));
                    }
                    if (item.getStartPlace().equals("")) {
                        ll_start_position.setVisibility(View.GONE);
                    } else {
                        ll_start_position.setVisibility(View.VISIBLE);
                    }
                    tv_endPlace.setText(item.getEndPlace());
                    if (item.getSubscribeTime().equals("")) {
                        tv_appointment.setVisibility(View.INVISIBLE);
                    } else {
                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setText("出发时间：" + SPUtils.getInstance().getString("pushtime", ""));
                    }
                    showRemark(item);
                    // Speaks only with the isBroadcast setting on, no call in progress and a
                    // non-null voice field. A recording starts 1 s after speech begins and loops
                    // until stopped.
                    if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)
                            && item.getVoice() != null) {
                        if (item.getVoice().equals("")) {
                            Say.startTTS(this, speech);
                        } else {
                            Say.startTTS(this, speech);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startmusic(item.getVoice());
                                }
                            }, 1000);
                        }
                    }
                } else if (SPUtils.getInstance().getString("allow_order").equals("1")) {
                    // Taxi branch: the same flow as allow_order 2, but the reward and girl tags
                    // are left out.
                    im_mark_tv.setText("出");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.white));
                    if (item.getChartered_bus().equals("2")) {
                        im_mark_tv.setText("代");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_dai));
                    } else if (item.getChartered_bus().equals("3")) {
                        im_mark_tv.setText("接");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_jie));
                    } else if (item.getChartered_bus().equals("4")) {
                        im_mark_tv.setText("送");
                        im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_song));
                    }
                    String tip;
                    if (item.getThank_tip().equals("0")) {
                        tip = "";
                    } else {
                        tip = "小费" + item.getThank_tip() + "元";
                    }
                    if (item.getOthers().equals("1")) {
                        if (tip.equals("")) {
                            tv_distance.setVisibility(View.GONE);
                            tv_number.setTextSize(18.0F);
                            tv_number.setGravity(17);
                            if (item.getVoice() != null) {
                                if (item.getVoice().equals("")) {
                                    tip = "电召";
                                    img_voice_wave.setVisibility(View.GONE);
                                } else {
                                    img_voice_wave.setVisibility(View.VISIBLE);
                                    tip = "语音订单";
                                }
                                tv_appointment.setVisibility(View.GONE);
                            }
                        } else {
                            tip = tip + ",语音订单";
                            tv_distance.setVisibility(View.GONE);
                            tv_appointment.setVisibility(View.GONE);
                        }
                    } else {
                        tv_distance.setVisibility(View.VISIBLE);
                        img_voice_wave.setVisibility(View.GONE);
                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setText("出发时间：" + SPUtils.getInstance().getString("pushtime", ""));
                    }
                    String typeTip = item.getChartered_bus().equals("2") ? "代驾，" + tip
                            : item.getChartered_bus().equals("3") ? "接机，" + tip
                            : item.getChartered_bus().equals("4") ? "送机，" + tip : tip;
                    String speech = (item.getSubscribeTime().equals("") ? "实时，" : "")
                            + (item.getSubscribeTime().equals("") ? "距离" + distance + "公里，" : "")
                            + typeTip
                            + people
                            + ","
                            + (item.getStartPlace().equals("") ? "" : "从" + item.getStartPlace() + "出发")
                            + (item.getEndPlace().equals("") ? "" : "到" + item.getEndPlace())
                            + (item.getRemark().equals("") ? "" : "，备注：" + item.getRemark())
                            + "   "
                            + (SPUtils.getInstance().getString("alldistance").equals("") ? ""
                            : "全程" + SPUtils.getInstance().getString("alldistance"));
                    isTopDialog(speech);
                    showNumber(tip, item);
                    tv_startPlace.setText(item.getStartPlace());
                    if (item.getEndPlace().equals("")) {
                        ll_destination.setVisibility(View.GONE);
                        tv_distance.setText("距离" + distance + "公里");
                    } else {
                        ll_destination.setVisibility(View.VISIBLE);
                        tv_all_distance.setVisibility(View.VISIBLE);
                        tv_distance.setText("距离" + distance + "公里");
                        tv_all_distance.setText("全程" + SPUtils.getInstance().getString("alldistance"));
                    }
                    if (item.getStartPlace().equals("")) {
                        ll_start_position.setVisibility(View.GONE);
                    } else {
                        ll_start_position.setVisibility(View.VISIBLE);
                    }
                    tv_endPlace.setText(item.getEndPlace());
                    if (item.getSubscribeTime().equals("")) {
                        tv_appointment.setVisibility(View.INVISIBLE);
                    } else {
                        tv_appointment.setVisibility(View.VISIBLE);
                        tv_appointment.setText("出发时间：" + SPUtils.getInstance().getString("pushtime", ""));
                    }
                    showRemark(item);
                    if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)
                            && item.getVoice() != null) {
                        if (item.getVoice().equals("")) {
                            Say.startTTS(this, speech);
                        } else {
                            Say.startTTS(this, speech);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startmusic(item.getVoice());
                                }
                            }, 1000);
                        }
                    }
                } else if (SPUtils.getInstance().getString("allow_order").equals("9")) {
                    Log.e("allow_order", "代驾+++++++++++++++++++++++++++++++++++++++++++++");
                    im_mark_tv.setText("代");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_dai));
                    String tip;
                    if (item.getThank_tip().equals("0")) {
                        tip = "";
                    } else {
                        tip = "小费" + item.getThank_tip() + "元";
                    }
                    if (item.getOthers().equals("1")) {
                        if (tip.equals("")) {
                            tip = "电召";
                        } else {
                            tip = tip + ",电召";
                        }
                    }
                    if (item.getIs_girl().equals("1")) {
                        if (tip.equals("")) {
                            tip = "女神专车";
                        } else {
                            tip = tip + ",女神专车";
                        }
                    }
                    String rewardTip;
                    if (!item.getH_id().equals("0")) {
                        rewardTip = "平台奖励" + item.getH_id() + "," + tip;
                    } else {
                        rewardTip = tip;
                    }
                    String typeTip = item.getChartered_bus().equals("2") ? "代驾，" + rewardTip
                            : item.getChartered_bus().equals("3") ? "接机，" + rewardTip
                            : item.getChartered_bus().equals("4") ? "送机，" + rewardTip : rewardTip;
                    // Designated driver (9): a booked order opens with a repeated booked prefix
                    // and the pushtimea time instead of the distance. The speech always names
                    // start and end and ends with the order's own full distance.
                    String speech = (item.getSubscribeTime().equals("") ? "实时，" : "预约订单。。。预约订单，")
                            + (item.getSubscribeTime().equals("") ? "距离" + distance + "公里，"
                            : "出发时间：" + SPUtils.getInstance().getString("pushtimea", ""))
                            + typeTip
                            + people
                            + ",从" + item.getStartPlace() + "到" + item.getEndPlace()
                            + (item.getRemark().equals("") ? "" : "，备注：" + item.getRemark())
                            + "   全程" + item.getAlldistance();
                    isTopDialog(speech);
                    // Shows the distance and the full distance on two lines.
                    tv_distance.setText("距离" + distance + "公里\n全程" + item.getAlldistance());
                    showNumber(tip, item);
                    tv_startPlace.setText(item.getStartPlace());
                    if (item.getEndPlace().equals("")) {
                        ll_destination.setVisibility(View.GONE);
                    } else {
                        ll_destination.setVisibility(View.VISIBLE);
                    }
                    tv_endPlace.setText(item.getEndPlace());
                    showAppointment(item);
                    showRemark(item);
                    if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)) {
                        Say.startTTS(this, speech);
                    }
                }
            } else {
                // Pooled businesses refresh the status list and tag the panel 拼 for o_type_car 2
                // or 客 for 31, which also clears the distance. They speak seat count, start, end
                // and remark, followed by allset_msg.
                initOrderList();
                if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                    im_mark_tv.setText("拼");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_pin));
                    tv_distance.setText("距离" + distance + "公里");
                } else if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_ke));
                    im_mark_tv.setText("客");
                    tv_distance.setText("");
                }
                String seats;
                if (item.getChartered_bus().equals("1")) {
                    seats = "包车";
                } else {
                    seats = "拼车人数" + item.getPeople() + "人";
                }
                // others 1 appends 电召 to the seat text.
                String seatsTip = item.getOthers().equals("1") ? seats.equals("") ? "电召" : seats + ",电召" : seats;
                String speech = (item.getSubscribeTime().equals("") ? "实时，" : "预约订单。。。预约订单，")
                        + (item.getSubscribeTime().equals("") ? "距离" + distance + "公里，"
                        : "出发时间：" + SPUtils.getInstance().getString("pushtimea", ""))
                        + seatsTip + ",从" + item.getStartPlace() + "到" + item.getEndPlace()
                        + (item.getRemark().equals("") ? "" : "，备注：" + item.getRemark());
                isTopDialog(speech);
                if (item.getChartered_bus().equals("1")) {
                    tv_number.setText("包车");
                } else {
                    tv_number.setText("拼车人数" + item.getPeople() + "人");
                }
                tv_startPlace.setText(item.getStartPlace());
                if (item.getEndPlace().equals("")) {
                    ll_destination.setVisibility(View.GONE);
                } else {
                    ll_destination.setVisibility(View.VISIBLE);
                }
                tv_endPlace.setText(item.getEndPlace());
                showAppointment(item);
                showRemark(item);
                if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)) {
                    Say.startTTS(this, speech + SPUtils.getInstance().getString("allset_msg"));
                    Log.e("Say", speech + SPUtils.getInstance().getString("allset_msg"));
                }
            }
            if (!item.getThank_tip().equals("0") || !item.getOthers().equals("1")) {}
            // Reached only when nothing above threw. Any exception in this method, such as a null
            // field, closes the popup through orderFail and starts no countdown.
            changeTime();
        } catch (Exception e) {
            orderFail();
        }
    }

    /**
     * 显示并播报订单（驾车距离，单位公里）
     */
    public synchronized void showOrder(Order order, double distance) {
        // Driving form used by the distance_mode 1 searches. distance is already in km and is
        // rounded half up to two places, so 3.456 gives 3.46. Unlike showOrder(Order) it has no
        // catch, so exceptions reach the callers' catch blocks, and ORDER_ID is not updated.
        double km = new BigDecimal(distance).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Same taxi range rule, applied to the driving km. The row deleted is the one for the
        // field order, which the callers pass in as this same object.
        if (SPUtils.getInstance().getString("allow_order").equals("1")
                && km > Double.parseDouble(sp.getString("range", "5")) && order.getSubscribeTime().equals("")) {
            delectOrderDB(this.order.getId());
            this.order = null;
            continueShowOrder();
            return;
        }
        if (!PublicUtil.isTelephonyCalling(this)) {
            sendBroadcast(new Intent("com.belrerex.driver.foreground"));
            Say.playMedia(getApplicationContext(), "short_didi.m4a");
        }
        if (order.getMode().equals("0")) {
            rl_close.setVisibility(View.GONE);
            rl_quit.setVisibility(View.GONE);
            tv_grab.setText("抢单");
        } else if (order.getMode().equals("1")) {
            rl_close.setVisibility(View.GONE);
            rl_quit.setVisibility(View.GONE);
            tv_grab.setText("查看");
        } else if (order.getMode().equals("2")) {
            rl_close.setVisibility(View.VISIBLE);
            rl_quit.setVisibility(View.GONE);
            tv_grab.setText("抢单");
        }
        String people = order.getPeople().equals("0") ? "" : ",拼车" + order.getPeople() + "人";
        // In the non-pooled branch only 2 and 1 fill the panel. 3 and 30 use the pooled branch,
        // which always tags 拼.
        if (!SPUtils.getInstance().getString("allow_order").equals("3")
                && !SPUtils.getInstance().getString("allow_order").equals("30")) {
            if (SPUtils.getInstance().getString("allow_order").equals("2")
                    || SPUtils.getInstance().getString("allow_order").equals("1")) {
                if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_zhuan));
                    im_mark_tv.setText("专");
                } else {
                    im_mark_tv.setText("出");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.white));
                }
                if (order.getChartered_bus().equals("2")) {
                    im_mark_tv.setText("代");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_dai));
                } else if (order.getChartered_bus().equals("3")) {
                    im_mark_tv.setText("接");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_jie));
                } else if (order.getChartered_bus().equals("4")) {
                    im_mark_tv.setText("送");
                    im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_song));
                }
                String tip;
                if (order.getThank_tip().equals("0")) {
                    tip = "";
                } else {
                    tip = "小费" + order.getThank_tip() + "元";
                }
                if (order.getOthers().equals("1")) {
                    if (tip.equals("")) {
                        tip = "电召";
                    } else {
                        tip = tip + ",电召";
                    }
                }
                String rewardTip;
                if (!order.getH_id().equals("0")) {
                    rewardTip = "平台奖励" + order.getH_id() + "," + tip;
                } else {
                    rewardTip = tip;
                }
                String typeTip = order.getChartered_bus().equals("2") ? "代驾，" + rewardTip
                        : order.getChartered_bus().equals("3") ? "接机，" + rewardTip
                        : order.getChartered_bus().equals("4") ? "送机，" + rewardTip : rewardTip;
                // A booked order announces a repeated booked prefix and the pushtimea time instead
                // of the distance; no full distance is spoken in this form.
                String speech = (order.getSubscribeTime().equals("") ? "实时，" : "预约订单。。。预约订单，")
                        + (order.getSubscribeTime().equals("") ? "距离" + km + "公里，"
                        : "出发时间：" + SPUtils.getInstance().getString("pushtimea", ""))
                        + typeTip
                        + people
                        + ",从" + order.getStartPlace() + "到" + order.getEndPlace()
                        + (order.getRemark().equals("") ? "" : "，备注：" + order.getRemark())
                        + "   ";
                isTopDialog(speech);
                tv_all_distance.setVisibility(View.VISIBLE);
                tv_distance.setText("距离" + km + "公里");
                tv_all_distance.setText("全程" + SPUtils.getInstance().getString("alldistance"));
                showNumber(tip, order);
                tv_startPlace.setText(order.getStartPlace());
                // The end row is hidden for an empty end only under allow_order 2; for taxi it
                // keeps its previous visibility.
                if (SPUtils.getInstance().getString("allow_order").equals("2")) {
                    if (order.getEndPlace().equals("")) {
                        ll_destination.setVisibility(View.GONE);
                    } else {
                        ll_destination.setVisibility(View.VISIBLE);
                    }
                }
                tv_endPlace.setText(order.getEndPlace());
                showAppointment(order);
                showRemark(order);
                if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)) {
                    Say.startTTS(this, speech);
                }
            }
        } else {
            initOrderList();
            im_mark_tv.setText("拼");
            im_mark_tv.setTextColor(getResources().getColor(R.color.type_car_color_pin));
            String seats;
            if (order.getChartered_bus().equals("1")) {
                seats = "包车";
            } else {
                seats = "拼车人数" + order.getPeople() + "人";
            }
            if (order.getOthers().equals("1")) {
                if (seats.equals("")) {
                    seats = "电召";
                } else {
                    seats = seats + ",电召";
                }
            }
            // is_girl 1 appends 女神专车 to the seat text.
            String seatsTip = order.getIs_girl().equals("1")
                    ? seats.equals("") ? "女神专车" : seats + ",女神专车" : seats;
            String speech = (order.getSubscribeTime().equals("") ? "实时，" : "预约订单。。。预约订单，")
                    + (order.getSubscribeTime().equals("") ? "距离" + km + "公里，"
                    : "出发时间：" + SPUtils.getInstance().getString("pushtimea", ""))
                    + seatsTip + ",从" + order.getStartPlace() + "到" + order.getEndPlace()
                    + (order.getRemark().equals("") ? "" : "，备注：" + order.getRemark());
            isTopDialog(speech);
            tv_distance.setText("距离" + km + "公里");
            if (order.getChartered_bus().equals("1")) {
                tv_number.setText("包车");
            } else {
                tv_number.setText("拼车人数" + order.getPeople() + "人");
            }
            tv_startPlace.setText(order.getStartPlace());
            if (order.getEndPlace().equals("")) {
                ll_destination.setVisibility(View.GONE);
            } else {
                ll_destination.setVisibility(View.VISIBLE);
            }
            tv_endPlace.setText(order.getEndPlace());
            showAppointment(order);
            showRemark(order);
            if (sp2.getBoolean("isBroadcast", true) && !PublicUtil.isTelephonyCalling(this)) {
                Say.startTTS(this, speech);
            }
        }
        if (!order.getThank_tip().equals("0") || !order.getOthers().equals("1")) {}
        // Starts the countdown thread for this order, as showOrder(Order) does.
        changeTime();
    }

    /**
     * 小费/拼车人数提示
     */
    private void showNumber(String tip, Order item) {
        // Joins tip and people. An empty tip with people 2 gives 拼车2人, and tip 小费5元 with people 2
        // gives 小费5元,拼车2人. When both are empty the view is hidden but keeps its space.
        if ((tip + (item.getPeople().equals("0") ? "" : ",拼车" + item.getPeople() + "人")).equals("")) {
            tv_number.setVisibility(View.INVISIBLE);
        } else {
            tv_number.setVisibility(View.VISIBLE);
            tv_number.setText(tip + (item.getPeople().equals("0") ? ""
                    : (tip.equals("") ? "拼车" : ",拼车") + item.getPeople() + "人"));
        }
    }

    /**
     * When the order has a subscribe time, shows the stored pushtime value, not a field of the
     * order.
     */
    private void showAppointment(Order item) {
        if (item.getSubscribeTime().equals("")) {
            tv_appointment.setVisibility(View.INVISIBLE);
        } else {
            tv_appointment.setVisibility(View.VISIBLE);
            tv_appointment.setText("出发时间：" + SPUtils.getInstance().getString("pushtime", ""));
        }
    }

    /**
     * An empty remark hides the row but keeps its space.
     */
    private void showRemark(Order item) {
        if (item.getRemark().equals("")) {
            tv_remark.setVisibility(View.INVISIBLE);
        } else {
            tv_remark.setVisibility(View.VISIBLE);
            tv_remark.setText("备注：" + item.getRemark());
        }
    }

    /**
     * Non-cancelable face prompt: confirm opens ToFaceVerificationActivity and cancel only closes
     * it.
     */
    public void showFace() {
        new CircleDialog.Builder().setMaxHeight(0.8F).setCanceledOnTouchOutside(false).setCancelable(false)
                .setTitle("提示").setSubTitle("请进行人脸认证").setText("")
                .setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startItemActivity(ToFaceVerificationActivity.class);
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Same prompt, but confirm opens CompareActivity with the picture passed under requst_pic.
     */
    public void showToFace(final String picture) {
        new CircleDialog.Builder().setMaxHeight(0.8F).setCanceledOnTouchOutside(false).setCancelable(false)
                .setTitle("提示").setSubTitle("请进行人脸认证").setText("")
                .setNegative("取消", null).setPositive("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(cnt, CompareActivity.class).putExtra("requst_pic", picture));
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * 1 shows the pooled special car icon, any other non-empty value hides it, and null or empty
     * leaves it unchanged.
     */
    public void specialPoolCarFunctionShow(String show) {
        if (show != null && !TextUtils.isEmpty(show)) {
            if (TextUtils.equals(show, "1")) {
                mIvCarpooling.setVisibility(View.VISIBLE);
            } else {
                mIvCarpooling.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fixed fragment list that setupViewPager fills before setAdapter; positions follow the order
     * of addFragment calls.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment) {
            mFragmentList.add(fragment);
        }
    }

    /**
     * Callback type of the static onR1; the instance set in onCreate reruns getPoolInfo.
     */
    public interface OnR1 {
        void onR1();
    }

    /**
     * Callback type of the static onR.
     */
    public interface OnR {
        /**
         * 满载提示语
         */
        void onR();
    }

    /**
     * Runs gradOrderMethod for any non-null RuleBean. A true rule flag is reset to false
     * afterwards; a false one is left as it is.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void rule(RuleBean dataBean) {
        if (null != dataBean) {
            if (dataBean.isRule()) {
                gradOrderMethod();
                dataBean.setRule(false);
            } else {
                gradOrderMethod();
            }
        }
    }

    /**
     * Callback type of the static onR2.
     */
    public interface OnR2 {
        /**
         * 刷新拼车订单列表
         */
        void onR2();
    }

    /**
     * Logs the count. Outside allow_order 30, ll_new_order ends hidden whatever the count; for 30
     * nothing changes.
     */
    public void setList(List<OrderTypeList> orderList) {

        if (!SPUtils.getInstance().getString("allow_order").equals("30")) {
            Log.e("订单个数", "" + orderList.size());
            if (orderList.size() >= 1) {
                Log.e("订单个数", ">=1");
                ll_new_order.setVisibility(View.GONE);
            } else {
                Log.e("订单个数", "不是>=1");
                ll_new_order.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Announces a passenger's cancel request by voice and opens ConfirmCancelDialog with the
     * start, end, message and id from the broadcast.
     */
    class CancleConfirmReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Say.startTTS(MainActivity.this, "收到一条来自乘客的取消订单请求，需您确认");
            Intent i = new Intent(MainActivity.this, ConfirmCancelDialog.class);
            i.putExtra("start_addr", intent.getStringExtra("start_addr"));
            i.putExtra("end_addr", intent.getStringExtra("end_addr"));
            i.putExtra("messages", intent.getStringExtra("messages"));
            i.putExtra("id", intent.getStringExtra("id"));
            startActivity(i);
        }
    }
}
