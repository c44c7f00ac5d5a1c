/*
 * Drives the driver's screen for one express order, from picking up the passenger through delivery
 * to finishing the order. The Order comes from the saved state or the launching intent, and
 * setText and setButtonStyle turn its status fields into titles, visible rows and the label of the
 * main button. onClick chooses the next server call by that label, and RequestBusiness sends it.
 * Broadcast receivers registered in onCreate react to location, meter, cancel and close events,
 * and onDestroy unregisters them. Baidu trace queries feed the meter distance and the drawn track,
 * and AMap opens in-app navigation.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.AsyncPlayer;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AmapNaviPage;
import com.amap.api.navi.AmapNaviParams;
import com.amap.api.navi.AmapNaviType;
import com.amap.api.navi.AmapPageType;
import com.amap.api.navi.INaviInfoCallback;
import com.amap.api.navi.model.AMapNaviLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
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
import com.baidu.trace.LBSTraceClient;
import com.baidu.trace.api.track.HistoryTrackRequest;
import com.baidu.trace.api.track.HistoryTrackResponse;
import com.baidu.trace.api.track.OnTrackListener;
import com.baidu.trace.api.track.SupplementMode;
import com.baidu.trace.api.track.TrackPoint;
import com.baidu.trace.model.ProcessOption;
import com.baidu.trace.model.SortType;
import com.baidu.trace.model.TransportMode;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.CompalinMsgAdapter;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.ComplaintCancelBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.SpecialPoolingCarStatusActivity;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.ListViewForScrollView;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.TraceUtil;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专车 接乘客 去目的地页面
 */
public class ExpressBusInfoActivity extends BaseBusActivity implements View.OnClickListener, INaviInfoCallback {
    /**
     * Declared but not read anywhere in this class.
     */
    private static final String APP_FOLDER_NAME = "QuJianPinCheDriver";
    private RequestBusiness business;
    private InfoWindow mInfoWindow;
    private View view;
    private View view_cancel;
    private View mBackLayout;
    private TextView mCancelLine;
    private TextView mWarnLine;
    private TextView tv_title;
    private TextView tv_back;
    private TextView tv_start_place;
    private TextView tv_end_place;
    private TextView tv_time;
    private TextView tv_people;
    private TextView tv_money;
    private TextView tv_server_money;
    private TextView tv_remark;
    private TextView tv_hint;
    private TextView tv_payStatus;
    private TextView tv_award;
    private LinearLayout iv_contact;
    private Button btn_already;
    private Button btn_arrive;
    private LinearLayout iv_position;
    private LinearLayout ll_down;
    private TextView tv_down;
    private TextView tv_more;
    private LinearLayout ib_emergency_help;
    private ImageView iv_down;
    private LinearLayout ll_money;
    private LinearLayout ll_remark;
    private LinearLayout ll_yy_group;
    private LinearLayout ll_btn_group;
    private LinearLayout ll_award;
    private LinearLayout ll_server_money;
    private LinearLayout ll_people;
    private LinearLayout ll_cash;

    private LinearLayout ll_startposition;
    private LinearLayout ll_endposition;
    private LinearLayout ll_alldistance;

    private TextView tv_alldistance;
    private TextView tv_complain;

    private View view_help;

    private ShowMainActivityReceiver showMainActivityReceiver;

    private CancelOrderReceiver cancelOrderReceiver;

    private LocationReceiver locationReceiver;

    private MeterReceiver meterReceiver;

    private Marker marker;
    private MapView mapview;
    private BaiduMap baidumap;
    /**
     * Static and public, so the loading dialog created in the delivered-to-destination branch of
     * onClick can be reached without a reference to this activity.
     */
    static public Dialog dialog;

    private SharedPreferences sp;

    /**
     * Initialised true and never changed in this class, so MyDrivingRouteOverlay always takes the
     * first branch of each marker choice.
     */
    boolean useAltMarkers = true;
    private String mSDCardPath = null;

    RoutePlanSearch routePlanSearch = null;

    private TextView tv_all_money1;
    private TextView tv_all_money2;
    private TextView tv_start_distance;
    private TextView tv_start_money;
    private TextView tv_distance;
    private TextView tv_distance_money;
    private TextView tv_all_time;
    private TextView tv_time_money;
    private CustomPopWindow mListPopWindow;
    private AsyncPlayer mPlayer;

    public Order order;

    private Button tv_voice;

    /**
     * Becomes true once the driver taps the delivered button. MeterReceiver then takes its
     * end-of-meter branch instead of sending another meter update.
     */
    private boolean isEnd = false;


    /**
     * Main-thread handler that runs the delayed order reload. onDestroy and the delivered branch
     * of onClick remove the pending runnable through it.
     */
    private Handler handler = new Handler();
    /**
     * Reloads the current order by id. It is posted only through refreshOrder and cancelled with
     * handler.removeCallbacks.
     */
    private Runnable runable = new Runnable() {
        @Override
        public void run() {
            business.requestOrder(order.getId());
        }
    };

    /**
     * Whether the extra-info rows are expanded. ll_down flips it, and it picks which branch of
     * that toggle runs.
     */
    private boolean isShow = false;
    /**
     * Trip start and end times as strings, copied from setText's s_time and e_time. getHistoruTace
     * reads them as epoch seconds, and an empty or "0" end time means "now".
     */
    private String stime;
    private String etime = "";


    private Context context = this;

    private LatLng drivlatlon;

    /**
     * "0" routes navigation to the pickup point and "1" to the destination. setButtonStyle(3)
     * switches it to "1" once the passenger is on board.
     */
    private String NAGITION_TYPE = "0";
    /**
     * Filled by requestComplaintMessage in onCreate and shown as the selectable reasons in the
     * complaint dialog.
     */
    private List<ComplaintCancelBean> complaintCancelBeanList = new ArrayList();
    /**
     * Text of the complaint reason last tapped in the dialog. It stays "" when none was picked,
     * and that value is what gets sent.
     */
    private String message = "";


    private String saymore = "";
    /**
     * Voice clip URL and its length in seconds, both set by setText. startmusic uses voiceltime to
     * stop the looping playback.
     */
    private String play_url = "";
    private String voiceltime = "";

    /**
     * Converted, non-zero track points drawn by historyTrackListener. Each callback appends to
     * this same list.
     */
    private List<LatLng> trackPoints = new ArrayList<LatLng>();

    /**
     * Setup order matters. The order must be loaded before initView, because initView calls
     * setText with its fields. sp must be set before anything reads the licence from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_express_bus);
        // After a recreate, the order saved in onSaveInstanceState wins over the intent extra, so
        // state changed during this session survives.
        if (savedInstanceState != null) {
            order = (Order) savedInstanceState.getSerializable("order");
        } else {
            order = (Order) getIntent().getSerializableExtra("order");
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Clears the order type. Titles built later from getO_type therefore get an empty type
        // inside the brackets.
        order.setO_type("");
        sp = getSharedPreferences("user", MODE_PRIVATE);
        // initView runs before business exists. The setText call it makes passes empty times, so
        // getDistance is not triggered and only views and requestIsCash are touched.
        initView();
        business = new RequestBusiness(this);
        business.requestOrder(order.getId());

        // Passes the shared list in so the complaint dialog in onClick can show its entries later.
        business.requestComplaintMessage(this,complaintCancelBeanList);

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        PublicUtil.registerAppReceiver(this, showMainActivityReceiver, showMainActivityFilter);

        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter cancelOrderfilter = new IntentFilter("com.belrerex.driver.cancelorder");
        PublicUtil.registerAppReceiver(this, cancelOrderReceiver, cancelOrderfilter);

        meterReceiver = new MeterReceiver();
        IntentFilter meterfilter = new IntentFilter("com.belrerex.driver.meter");
        PublicUtil.registerAppReceiver(this, meterReceiver, meterfilter);

        locationReceiver = new LocationReceiver();
        IntentFilter locationfilter = new IntentFilter("com.belrerex.driver.location");
        PublicUtil.registerAppReceiver(this, locationReceiver, locationfilter);

        // The time-tick broadcast arrives once a minute. Its receiver here does nothing, but it
        // must still be unregistered in onDestroy.
        registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));

        // Checks with the server right away whether the cash-collection row should stay visible.
        requestIsCash();

    }

    /**
     * 根据专车拼车状态显示或隐藏现金收款，并把按钮改为完成订单
     *
     * @param status
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(SpecialPoolingCarStatusActivity status) {

        // Status 2 hides the cash row, and status 1 shows it and asks the server again. A null or
        // other status leaves it as it is. The button label is set to finish-order in every case,
        // and onClick then just closes the screen.
        if (status != null && status.getStatus() == 2) {
            ll_cash.setVisibility(View.GONE);
        } else if (status != null && status.getStatus() == 1) {
            ll_cash.setVisibility(View.VISIBLE);
            requestIsCash();
        }
        btn_already.setText("完成订单");


    }


    /**
     * Returns true and stores drivlatlon only when MainActivity has a non-zero latitude and
     * longitude. A zero value is treated as "no fix yet".
     */
    public boolean getLatLon() {
        boolean isget = false;
        if (MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {
            drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            isget = true;
        } else {
            isget = false;
        }
        return isget;
    }

    /**
     * A default Configuration is applied on every call. Its fontScale of 1 keeps text sizes from
     * following the system font-size setting.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * Asks the Baidu trace service for the processed track between stime and etime, both parsed as
     * long, for the entity named by the saved licence. A successful result is rebroadcast as the
     * meter distance. MeterReceiver picks that broadcast up and sends the meter request.
     */
    public void getDistance(final String stime, String etime) {

        LBSTraceClient trackClient = new LBSTraceClient(getApplicationContext());
        // Falls back to "" when no licence is stored, and the query then runs with an empty entity
        // name.
        String ser = sp.getString("licence", "");
//接口回调
        OnTrackListener mTrackListener = new OnTrackListener() {
            @Override
            public void onHistoryTrackCallback(HistoryTrackResponse response) {
                super.onHistoryTrackCallback(response);

                Log.e("aaaa", "查询历史轨迹回调接口消息 : " + response.getStatus() + " " + response.getTollDistance());
                // Status 0 means success. Its distance is broadcast on the meter action that
                // MeterReceiver listens for, so the meter request always goes through the receiver
                // and its isEnd check.
                if (response.getStatus() == 0) {
                    Intent broadcastIntent = new Intent("com.belrerex.driver.meter");

                    broadcastIntent.putExtra("distance", response.getDistance() + "");
                    sendBroadcast(broadcastIntent);
                }else if(response.getStatus()==2){
                    String msg = JsonUtil.throughNameGetValue(ExpressBusInfoActivity.this, response.getMessage(), "message");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.showShort(msg + "，请联系客服");
                        }
                    });

                }
            }
        };

        // Built with the same processing options as getHistoruTace, so the metered distance and
        // the drawn track come from equally filtered data.
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
// 设置entity
        historyTrackRequest.setEntityName(ser);
// 设置正序倒序
        historyTrackRequest.setSortType(SortType.desc);
// 设置开始时间
        historyTrackRequest.setStartTime(Long.parseLong(stime));
        historyTrackRequest.setServiceId(204343);
// 设置结束时间
        historyTrackRequest.setEndTime(Long.parseLong(etime));
        // Asks for server-side processing. The ProcessOption below only takes effect with this
        // flag set.
        historyTrackRequest.setProcessed(true);
// 创建Denoise处理实例
        ProcessOption processOption = new ProcessOption();
        processOption.setNeedDenoise(true);
        processOption.setNeedVacuate(true);
        processOption.setNeedMapMatch(true);
        processOption.setRadiusThreshold(100);
        processOption.setTransportMode(TransportMode.driving);
        historyTrackRequest.setProcessOption(processOption);
        historyTrackRequest.setSupplementMode(SupplementMode.driving);
        trackClient.queryHistoryTrack(historyTrackRequest, mTrackListener);

    }

    /**
     * Queues one order reload 9 s from now. Calling it again queues another without removing an
     * earlier one.
     */
    public void refreshOrder() {
        handler.postDelayed(runable, 9 * 1000);
    }

    /**
     * Draws the history track only when the given time string is not empty. Passing null throws.
     */
    public void getHistoryTace(String alltime) {
        if (!alltime.equals("")) {
            getHistoruTace();
        }
    }


    /**
     * 请求是否现金消息
     */
    public void requestIsCash() {
        // Sends the saved phone and password as HTTP Basic auth, along with the driver id and
        // token from the same preferences.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
        // NO_WRAP keeps the Base64 text on one line, with no trailing newline, so it fits in a
        // header value.
        authorization = Base64.encodeToString(authorization.getBytes(), Base64.NO_WRAP);
        OkHttpUtils
                .post()
                .url("https://app.alpha.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
                .addHeader("Authorization", "Basic " + authorization)
                .addParams("sed_id", sharedPreferences.getString("id", ""))
                .addParams("token", sharedPreferences.getString("token", ""))
                .build()
                .connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int ret = jsonObject.optInt("ret");
                            String msg = jsonObject.optString("msg");
                            // Only ret 200 with iscash 0 hides the cash row. Any other iscash
                            // value leaves it as it is, and other ret codes just show the server's
                            // msg. Network errors are ignored.
                            if (ret == 200) {
                                JSONObject data = jsonObject.optJSONObject("data");
                                int iscash = data.optInt("iscash");
                                if (iscash == 0) {
                                    ll_cash.setVisibility(View.GONE);
                                }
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


    @Override
    public void onClick(View v) {
        // One intent serves every branch. Each case sets its own target class and extras.
        Intent intent = new Intent();

        // With this flag, an activity already in the task is brought to the front instead of being
        // stacked again.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // The meter layout inflated in initView is a free-standing view shown in the map info
        // window. Tapping it opens the meter details for this order.
        if (v.getId() ==view.getId()) {

            intent.setClass(this, MeterInfoActivity.class);
            intent.putExtra("order", order);
            startActivity(intent);
        } else {
            switch (v.getId()) {
                case R.id.btn_already:
                    // The action depends on the current label that setButtonStyle or refresh last
                    // wrote. contains() matches both the plain label and the version with the
                    // pricing suffix, for example "乘客已上车(开始计价)" matches "乘客已上车".
                    String alreadyStatus = btn_already.getText().toString();
                    if (alreadyStatus.contains("确定预约")) {
                        business.requestChangeYYStatus(order.getId());
                    } else if (alreadyStatus.contains("乘客已上车")) {
                        try {
                            business.requestCatchGuest(order.getId(),order.getVoice());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    } else if (alreadyStatus.contains("乘客已送达目的地")) {

                        // Ending the trip shows a loading dialog, sets isEnd and drops any pending
                        // reload. It then reloads the order, so the next distance broadcast
                        // reaches MeterReceiver with isEnd set and takes the end-of-meter path.
                        dialog = PublicUtil.createLoadingDialog(ExpressBusInfoActivity.this, "正在请求...");
                        dialog.show();
                        isEnd = true;
                        handler.removeCallbacks(runable);
                        business.requestOrder(order.getId());
                        // The finish location is sent only for orders with a non-empty voice
                        // value, using MainActivity's current address and coordinates.
                        if(order.getVoice()!=null&& !TextUtils.isEmpty(order.getVoice())) {
                            business.requestFinishLocation(order.getId(), MainActivity.instance.strlocation, MainActivity.instance.lon, MainActivity.instance.lat);
                        }

                    } else if (alreadyStatus.contains("完成订单")) {
                        finish();
                    }
                    break;
                case R.id.tv_voice:
                    // play_url is never null once setText has run, so the check only guards the
                    // field's first value.
                    if(play_url!=null){
                        startmusic(play_url+"");
                    }

                    break;

                case R.id.ib_emergency_help:
                    //安全行驶 一键求助
                    intent.setClass(this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;

                // Without GPS, a prompt dialog opens instead. That branch builds a new Intent, so
                // it does not carry the reorder flag.
                case R.id.iv_position: //高德导航
                    if (!PublicUtil.cheakGPS(TApplication.getInstance())) {
                        intent = new Intent(TApplication.getInstance(), GPSDialog.class);
                        startActivity(intent);

                    }else {
                        // The driver position is held in Baidu coordinates and converted for AMap
                        // before it becomes the route start.
                        LatLng baiduLg = TransBaiduGaodePoint.baidu_to_gaode(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon));
                        com.amap.api.maps.model.LatLng start =new com.amap.api.maps.model.LatLng(baiduLg.latitude,baiduLg.longitude) ;
                        // With type "0" the route ends at the order's start coordinates, the
                        // pickup point. With type "1" it ends at the end coordinates. Both parse
                        // the stored strings as doubles, and both use AMap's built-in voice.
                        if(NAGITION_TYPE.equals("0")){

                            com.amap.api.maps.model.LatLng dest_one =new com.amap.api.maps.model.LatLng( Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon()));
                            Poi snd=new Poi(order.getStartPlace(),start,"");
                            Poi dest_one_poi=new Poi(order.getEndPlace(),dest_one,"");
                            AmapNaviParams amapNaviParams=new AmapNaviParams(snd,null,dest_one_poi, AmapNaviType.DRIVER,AmapPageType.NAVI);
                            amapNaviParams.setUseInnerVoice(true);
                            AmapNaviPage.getInstance().showRouteActivity(context,amapNaviParams,this);

                        }else if(NAGITION_TYPE.equals("1")){

                            com.amap.api.maps.model.LatLng dest_two =new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon()));
                                Poi snd_two=new Poi(order.getStartPlace(),start,"");
                                Poi dest_two_poi=new Poi(order.getEndPlace(),dest_two,"");

                                AmapNaviParams amapNaviParams_two=new AmapNaviParams(snd_two,null,dest_two_poi, AmapNaviType.DRIVER,AmapPageType.NAVI);
                                amapNaviParams_two.setUseInnerVoice(true);
                                AmapNaviPage.getInstance().showRouteActivity(context,amapNaviParams_two,this);
                        }
                    }

                    break;


                case R.id.iv_contact:
                    // Status "6" and both cancelled values, "0" and "-1", only show a toast. Every
                    // other status opens the contact screen.
                    if (order.getStatus().equals("6")) {
                        ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
                    } else if (order.getStatus().equals("0")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                    } else if (order.getStatus().equals("-1")) {
                        ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
                    } else {
                        // Car type 32 opens the contact screen directly. The other branch compares
                        // two constant literals and in practice does the same.
                        if (order.getCarTypes() == 32){
                            intent.setClass(this, ContactActivity.class);
                            intent.putExtra("order", order);

                            startActivity(intent);
                        }else {
                            if ("$alpha.example".equals("$beta.example")) {
                                business.requestShowPhone(order);
                            } else {

                                    intent.setClass(this, ContactActivity.class);
                                    intent.putExtra("order", order);

                                    startActivity(intent);

                            }
                        }


                    }
                    break;
                case R.id.ll_remark:
                    intent.setAction(Intent.ACTION_DIAL);
                    // Dials the part after the first "tel:". For "call tel:123", temp[1] is "123",
                    // so the dialer opens with "tel:123". Without the marker, the dial intent has
                    // no number.
                    if (order.getRemark().contains("tel:")) {
                        String temp[] = order.getRemark().split("tel:", -1);
                        intent.setData(Uri.parse("tel:" + temp[1]));
                    }
                    startActivity(intent);
                    break;
                case R.id.ll_down:
                    // Expanding shows only the rows that have content. Remark and reservation time
                    // need to be non-empty, the award needs H_id other than "0.00", and the
                    // service fee shows only for status "6" with a non-zero amount. Collapsing
                    // hides all of them.
                    if (!isShow) {
                        isShow = true;
                        iv_down.setBackgroundResource(R.drawable.iconfont_up_one);
                        tv_down.setText("隐藏更多信息");
                        ll_money.setVisibility(View.VISIBLE);
                        if (!order.getRemark().equals("")) {
                            ll_remark.setVisibility(View.VISIBLE);
                        }
                        if (!order.getSubscribeTime().equals("")) {
                            ll_yy_group.setVisibility(View.VISIBLE);
                        }
                        if (!order.getH_id().equals("0.00")) {
                            ll_award.setVisibility(View.VISIBLE);
                        }
                        if (order.getStatus().equals("6") && !order.getServer_money().equals("0.00")) {
                            ll_server_money.setVisibility(View.VISIBLE);
                        }
                    } else {
                        isShow = false;
                        iv_down.setBackgroundResource(R.drawable.iconfont_down_one);
                        tv_down.setText("查看更多信息");
                        ll_money.setVisibility(View.GONE);
                        ll_remark.setVisibility(View.GONE);
                        ll_yy_group.setVisibility(View.GONE);
                        ll_award.setVisibility(View.GONE);
                        ll_server_money.setVisibility(View.GONE);

                    }
                    break;
                case R.id.ll_cash:
                    if (order != null) {
                        // Only car type 32 passes the order amount to the confirm dialog. The
                        // charge itself is sent from onActivityResult when the result pair
                        // 1066/1067 comes back.
                        if (order.getCarTypes() == 32) {
                            intent.putExtra("specialPoolCarMoney",order.getMoney());
                        }
                    }
                    intent.setClass(this, ZhuanChangeConfirmDialogActivity.class);
                    startActivityForResult(intent, 1066);

                    break;
                case R.id.btn_arrive:
                    try {

                       // Reports arrival at the pickup point. Any exception is logged and the
                       // screen stays unchanged.
                       business.requestArrive(order.getId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case R.id.view_cancel:

                    intent.setClass(this, CancelOrderActivity.class);
                    intent.putExtra("order", order);
                    startActivity(intent);
                    break;

                case R.id.ll_complain://投诉

                    // The local view declared here is the dialog layout. It hides the meter view
                    // field inside this case.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    View view = LayoutInflater.from(this).inflate(R.layout.item_dialog_complain_msg,null);
                    builder.setView(view);
                    builder.setCancelable(false);
                    final ListViewForScrollView lv_msg = (ListViewForScrollView) view.findViewById(R.id.lv_msg);
                    final CompalinMsgAdapter compalinMsgAdapter=new CompalinMsgAdapter(this,complaintCancelBeanList);
                    lv_msg.setAdapter(compalinMsgAdapter);

                    compalinMsgAdapter.notifyDataSetChanged();

                    final EditText editext_msg=(EditText) view.findViewById(R.id.editext_msg);
                    // Tapping a reason highlights it through the adapter and keeps its text in
                    // message. Tapping another reason replaces the text.
                    lv_msg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            compalinMsgAdapter.changeState(i);
                            message=complaintCancelBeanList.get(i).getMess();
                        }
                    });
                    // The buttons are wired after show(). The dialog cannot be cancelled from
                    // outside, so it closes only through confirm or cancel.
                    final android.support.v7.app.AlertDialog alertDialog = builder.show();
                    Button btn_content_confirm = (Button) view.findViewById(R.id.btn_content_confirm);
                    Button btn_content_cancel = (Button) view.findViewById(R.id.btn_content_cancel);
                    btn_content_confirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Sends the chosen reason and the trimmed free text, then closes.
                            // Either of them may be empty.
                            business.requestDriverComplainte(ExpressBusInfoActivity.this,order.getId(),message,editext_msg.getText().toString().trim());
                            alertDialog.dismiss();
                        }
                    });
                    btn_content_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    break;

                case R.id.ll_help:
                    intent.setClass(this, HelpActivity.class);
                    intent.putExtra("or_id", order.getId());
                    startActivity(intent);
                    break;
                case R.id.mBackLayout:
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        // MainActivity.isShow is set true before the superclass call each time this screen comes
        // to the front. Nothing shown here sets it back.
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The AMap navigation callbacks from here on are empty, so in-app navigation does not feed
     * anything back into this screen.
     */
    @Override
    public void onArriveDestination(boolean b) {

    }

    @Override
    public void onStartNavi(int i) {

    }

    @Override
    public void onCalculateRouteSuccess(int[] ints) {

    }

    @Override
    public void onCalculateRouteFailure(int i) {

    }

    @Override
    public void onReCalculateRoute(int i) {

    }

    @Override
    public void onExitPage(int i) {

    }

    @Override
    public void onStrategyChanged(int i) {

    }

    /**
     * Returning null for both custom views keeps AMap's default navigation layout.
     */
    @Override
    public View getCustomNaviView() {
        return null;
    }

    @Override
    public View getCustomNaviBottomView() {
        return null;
    }

    @Override
    public void onArrivedWayPoint(int i) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onGetNavigationText(String s) {

    }

    @Override
    public void onLocationChange(AMapNaviLocation aMapNaviLocation) {

    }

    @Override
    public void onStopSpeaking() {

    }

    /**
     * Route overlay with the theme line colour, the start icon and, while useAltMarkers is true,
     * the passenger icon at the end.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.theme_color_1);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return useAltMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s) : BitmapDescriptorFactory
                    .fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return useAltMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_passenger) : BitmapDescriptorFactory
                    .fromResource(R.drawable.iconfont_e);
        }
    }

    /**
     * Converts the start and end points from CoordType.COMMON into the map's coordinates and
     * starts an asynchronous driving search. routePlanListener draws the result.
     */
    private void Driverlineg(String startlat, String startlon, String endlat, String endlon) {

        PlanNode stNode;
        PlanNode enNode;
        // Clears every overlay, including any car marker and info window, before the new route is
        // requested.
        baidumap.clear();

        LatLng start = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(new LatLng(Double.parseDouble(startlat), Double.parseDouble(startlon))).convert();
        LatLng end = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
                .coord(new LatLng(Double.parseDouble(endlat), Double.parseDouble(endlon))).convert();

        stNode = PlanNode.withLocation(start);
        enNode = PlanNode.withLocation(end);

        routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));

    }

    /**
     * 返回查询路线结果
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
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
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {

        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        // Ambiguous addresses return early. On success only the first route line is drawn, and the
        // map zooms to fit it. A null result throws at the ambiguity check.
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            // 获取驾车线路规划结果
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                Log.e("-------result.error---", result.error + "");

                MyDrivingRouteOverlay routeOverlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(routeOverlay);
                routeOverlay.setData(result.getRouteLines().get(0));
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();

                // Runs zoomToSpan once more 2 s later on a new main-thread handler. The overlay
                // captured here is the one drawn just above.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        routeOverlay.zoomToSpan();
                    }
                }, 2000);
                baidumap.removeMarkerClickListener(routeOverlay);
            }

        }

    };


    /**
     * Puts start and destination markers on a cleared map with the same coordinate conversion,
     * centres on the start, then asks for the driving route between the same points.
     */
    public void setDefaultMap(String startlat, String startlon, final String endlat, final String endlon) {
        baidumap.clear();

        BitmapDescriptor icon = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        LatLng latLng = new LatLng(Double.parseDouble(startlat), Double.parseDouble(startlon));
        LatLng baiduLatlonstart = latLng;
        LatLng piont = new LatLng(baiduLatlonstart.latitude, baiduLatlonstart.longitude);
        LatLng sourceLatLng = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(piont)
                .convert();
        MarkerOptions oo = new MarkerOptions().position(sourceLatLng).icon(icon);
        baidumap.addOverlay(oo);

        /**
         * 乘客目的地
         */
        BitmapDescriptor icon1 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        LatLng latLng1 = new LatLng(Double.parseDouble(endlat), Double.parseDouble(endlon));
        LatLng baiduLatlondestination = latLng1;
        LatLng piont_one = new LatLng(baiduLatlondestination.latitude, baiduLatlondestination.longitude);
        LatLng destinationLatlon = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(piont_one)
                .convert();
        MarkerOptions oo_one = new MarkerOptions().position(destinationLatlon).icon(icon1);
        baidumap.addOverlay(oo_one);
        // Only the centre is set. The zoom level stays as it is until the route result zooms to
        // fit.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(sourceLatLng).build());
        if (baidumap != null && msu != null) {
            baidumap.setMapStatus(msu);
        }
        Driverlineg(startlat, startlon, endlat, endlon);
    }


    /**
     * Queries at most one page of 1000 processed points from stime to etime, or to now. Results go
     * to historyTrackListener, which draws them.
     */
    private void getHistoruTace() {
        String entityName = sp.getString("licence", "");

        // 请求标识
        int tag = android.R.attr.tag;

        // 服务id
        long serviceId = 204343;

// 设置轨迹查询起止时间
        long endTime = 0;
        // stime must be a number in epoch seconds. An empty stime throws here.
        long startTime = Long.parseLong(stime);
        // An end time of "" or "0" means the trip is still running, so the current time in seconds
        // is used. For example, 1700000000123 ms becomes 1700000000.
        if (etime.equals("") || etime.equals("0")) {
            endTime = System.currentTimeMillis() / 1000;
        } else {
            endTime = Long.parseLong(etime);
        }


// 创建历史轨迹请求实例
        HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest(tag, serviceId, entityName);

        historyTrackRequest.setStartTime(startTime);
        historyTrackRequest.setEndTime(endTime);
// 设置分页大小
        historyTrackRequest.setPageSize(1000);
// 设置页码
        historyTrackRequest.setPageIndex(1);
        historyTrackRequest.setProcessed(true);
// 创建Denoise处理实例
        ProcessOption processOption = new ProcessOption();
// 设置需要去噪
        processOption.setNeedDenoise(true);
// 设置需要抽稀
        processOption.setNeedVacuate(true);
// 设置需要绑路
        processOption.setNeedMapMatch(true);
// 设置精度过滤
        processOption.setRadiusThreshold(100);
// 设置交通方式
        processOption.setTransportMode(TransportMode.driving);
        historyTrackRequest.setProcessOption(processOption);
        historyTrackRequest.setSupplementMode(SupplementMode.driving);
        // A new trace client is created for each query. The listener is the shared field, so every
        // query adds to the same trackPoints.
        LBSTraceClient lbsTraceClient = new LBSTraceClient(getApplicationContext());
// 设置历史轨迹接口监听器
        lbsTraceClient.queryHistoryTrack(historyTrackRequest, historyTrackListener);


    }

    //返回历史轨迹数据
    OnTrackListener historyTrackListener = new OnTrackListener() {
        @Override
        public void onHistoryTrackCallback(HistoryTrackResponse response) {

            // A failed or empty response skips point collection but still redraws whatever
            // trackPoints already holds.
            int total = response.getTotal();
            if (response.getStatus() == 0 && total != 0) {
                List<TrackPoint> points = response.getTrackPoints();
                if (points != null) {

                    for (TrackPoint trackPoint : points) {
                        // Points at zero latitude and longitude are dropped, and the rest are
                        // converted to map coordinates before being stored.
                        if (!TraceUtil.isZeroPoint(trackPoint.getLocation().getLatitude(), trackPoint.getLocation().getLongitude())) {
                            //需要去掉latng.lat 为0的
                            trackPoints.add(TraceUtil.convertTrace2Map(trackPoint.getLocation()));
                        }
                    }
                }

            }
            new TraceUtil().drawHistoryTrack(baidumap, trackPoints, SortType.asc);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result pair 1057/1058 finishes the order, except for car type 32. For orders with a
        // voice value it also reports the finish location, but only if an address and a non-zero
        // position are known.
        if (requestCode == 1057 && resultCode == 1058) {
            if (order != null && order.getCarTypes() != 32){
                FinishOrder();
            }

            // order is dereferenced here without the null check used one step earlier.
            if(!order.getVoice().equals("")){

                if(order.getId()!=null&&MainActivity.instance.strlocation!=null&&MainActivity.instance.lon != 0&&MainActivity.instance.lat != 0){
                    business.requestFinishLocation(order.getId(),MainActivity.instance.strlocation,MainActivity.instance.lon,MainActivity.instance.lat);
                }
            }

        } else if (requestCode == 1063 && resultCode == 1064) {

            // Result pair 1063/1064 only checks that a location fix exists. With no fix the driver
            // is asked to retry.
            Log.e("xzw","内嵌导航啊3+++++++++++++++++++++++++++++++++++++++");
            if (!getLatLon()) {
                ToastUtils.showShort("正在获取定位中，请稍后重试");
                return;
            }
        } else if (requestCode == 1066 && resultCode == 1067) {

            // The amount comes from the zhuan_money entry in SPUtils, not from the returned
            // intent.
            business.requestExpressBusCharge(order.getId(), SPUtils.getInstance().getString("zhuan_money"));

        } else if (requestCode == 1063 && resultCode == 1065) {
            // Result pair 1063/1065 hands navigation to the external map app when its package is
            // installed. The target is the pickup point when p_status is "0" and the destination
            // when it is "1". Otherwise nothing is launched.
            if (PublicUtil.isInstallByRead("com.autonavi.minimap")) {
                if (order.getP_status().equals("0")) {
                    PublicUtil.goToNaviActivity(ExpressBusInfoActivity.this, getPackageName(), null, order.getStartLat(), order.getStartLon(), "0", "2");
                } else if (order.getP_status().equals("1")) {
                    PublicUtil.goToNaviActivity(ExpressBusInfoActivity.this, getPackageName(), null, order.getEndLat(), order.getEndLon(), "0", "2");
                }
            } else {
                ToastUtils.showShort("您的手机中未发现高德地图");
            }
        }
    }

    /**
     * Asks the server to finish this order. Called from onActivityResult for non-32 car types.
     */
    public void FinishOrder() {
        business.requestFinishOrder(order.getId());
    }

    /**
     * Redraws the car marker at MainActivity's position and recentres the map. It does nothing
     * until a non-zero fix exists. With isRefreshAddress true, the meter view is also shown as an
     * info window above the car, unless the car type is 32.
     */
    public void currentPoint(boolean isRefreshAddress) {
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_car);
        if (MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {

            LatLng point = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);

            MarkerOptions option = new MarkerOptions().position(point).icon(bitmap);
            // The previous marker is removed first, so only one car marker stays on the map.
            if (marker != null) {
                marker.remove();
            }

            if (isRefreshAddress) {
                // The -72 y offset lifts the meter window 72 pixels above the car point.
                mInfoWindow = new InfoWindow(view, point, -72);

                if(order!=null && order.getCarTypes() != 32) {

                    baidumap.showInfoWindow(mInfoWindow);
                }

            }

            marker = (Marker) baidumap.addOverlay(option);
            marker.setToTop();
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
            baidumap.setMapStatus(msu);
        }
    }

    /**
     * 设置计价器的值
     *
     * @param allMoney1     总价格
     * @param allMoney2     总价格2
     * @param startDistance 起步里程
     * @param startMoney    起步里程费
     * @param distance      里程
     * @param distanceMoney 里程费
     * @param allTime       时长
     * @param timeMoney     时长费
     */
    public void setMetet(String allMoney1, String allMoney2, String startDistance, String startMoney, String distance, String distanceMoney, String allTime, String timeMoney) {
        // Fills the meter view with ready-made strings and adds the units. For example,
        // startDistance "3" shows "（3公里）" and startMoney "10" shows "10元".
        tv_all_money1.setText(allMoney1);
        tv_all_money2.setText(allMoney2);
        tv_start_distance.setText("（" + startDistance + "公里）");
        tv_start_money.setText(startMoney + "元");
        tv_distance.setText("（" + distance + "公里）");
        tv_distance_money.setText(distanceMoney + "元");
        tv_all_time.setText("（" + allTime + "分钟）");
        tv_time_money.setText(timeMoney + "元");
    }

    /**
     * Style 1 waits for the passenger, 2 confirms a reservation, 3 is the trip under way and 4
     * offers finish-order. The label set here is what onClick reads to choose the next request.
     * Car type 32 labels leave out the pricing suffix. Any other value changes nothing.
     */
    public void setButtonStyle(int buttonStyle) {
        switch (buttonStyle) {
            case 1://    等待乘客上车
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                mWarnLine.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_already.setText("乘客已上车");

                if(order.getCarTypes() == 32){
                    btn_already.setText("乘客已上车" );
                }else{
                    btn_already.setText("乘客已上车(开始计价)" );
                }
                btn_arrive.setVisibility(View.VISIBLE);
                break;
            case 2://    进行预约操作
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.GONE);
                mWarnLine.setVisibility(View.GONE);
                btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
                btn_already.setText("确定预约");
                btn_arrive.setVisibility(View.GONE);
                break;
            case 3:  //乘客已上车
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                mWarnLine.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.bg1);
                btn_arrive.setVisibility(View.GONE);
                if(order.getCarTypes() == 32){
                    btn_already.setText("乘客已送达目的地" );
                }else{
                    btn_already.setText("乘客已送达目的地(结束计价)" );
                }
                // From here on the navigation button targets the destination. No shown code sets
                // it back to "0".
                NAGITION_TYPE = "1";
                break;
            case 4://乘客已送达目的地--完成订单
                ll_btn_group.setVisibility(View.VISIBLE);
                ib_emergency_help.setVisibility(View.VISIBLE);
                mWarnLine.setVisibility(View.VISIBLE);
                btn_already.setBackgroundResource(R.drawable.bg1);
                btn_already.setText("完成订单");
                btn_arrive.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Asks other screens to refresh the order list before teardown.
        sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
        baidumap.clear();
        // Drops any queued reload so the runnable cannot call business after this screen is gone.
        handler.removeCallbacks(runable);
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(cancelOrderReceiver);
        unregisterReceiver(locationReceiver);
        unregisterReceiver(meterReceiver);
        unregisterReceiver(mTimeReceiver);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (routePlanSearch != null) {
            routePlanSearch.destroy();
        }
        mapview.onDestroy();
        super.onDestroy();
    }

    /**
     * Handles the distance broadcast from getDistance. It sends a running meter update while isEnd
     * is false and the end-of-meter request afterwards. The call depends on the saved
     * ALLOW_ORDER_TYPE: "2" and "7" share one request, "28" uses its own, and any other type sends
     * nothing.
     */
    class MeterReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!isEnd) {
                if(SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("2")||SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("7")){
                    business.requestMeter(intent.getStringExtra("distance"), order.getId());
                }else  if(SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")){
                    business.requestMeter(intent.getStringExtra("distance"), order.getId());
                }
            } else {
                // Another pending reload is cancelled first so the order is not reloaded after the
                // meter is closed.
                handler.removeCallbacks(runable);
                if(SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("2")||SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("7")) {
                    business.requestMeterEnd(intent.getStringExtra("distance"), order);
                }else if(SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")){
                    business.requestMeterEndTaikang(intent.getStringExtra("distance"), order);
                }
            }
        }
    }

    class CancelOrderReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes only when the broadcast carries this order's id. Broadcasts for other orders,
            // or arriving with no order loaded, are ignored.
            if (order == null || !order.getId().equals(intent.getStringExtra("id"))) {
                return;
            }
            finish();
        }
    }

    /**
     * On each location broadcast, the car marker is redrawn unless the order status is "0". The
     * meter info window is shown only while p_status is "1", during the trip.
     */
    class LocationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
           if(!order.getStatus().equals("0")){
            if (order.getP_status().equals("0")) {
                currentPoint(false);
            } else if (order.getP_status().equals("1")) {
                currentPoint(true);
            }
        }
        }
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Closes this screen only when the type extra is 1. A missing extra counts as 0.
            if (intent.getIntExtra("type", 0) == 1) {
                finish();
            }
        }
    }

    /**
     * Saves the current order so onCreate can restore it after the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("order", order);
    }

    /**
     * Turns one snapshot of the order into the whole screen: texts, meter times, the button style
     * from pStatus, visibility by status, and the voice row. The steps run in a fixed order, and
     * later blocks override the visibility set by earlier ones.
     */
    public void setText(String startPlace, String endPlace, String people1, String sd_people2, String status, String money,
                        String payStatus, String remark, String subscribeTime, String pStatus, String yyStatus,
                        String chartered_bus, String order_time, String s_time, String e_time, String tipmoney, String h_type, String awardtext,
                        String server_money, String play_url, String voiceltime,String startlat,String startlon,String endlat,String endlon,
                        boolean isTwo) {


        // Kept for getHistoruTace. The values from initView are "", which getHistoruTace cannot
        // parse as a start time.
        stime = s_time;
        etime = e_time;

        // The full-trip distance text comes from SPUtils, not from the order.
        tv_alldistance.setText("全程："+ SPUtils.getInstance().getString("alldistance"));
        this.play_url=play_url;
        this.voiceltime=voiceltime;
        tv_start_place.setText(startPlace);
        tv_end_place.setText(endPlace);

        tv_payStatus.setText(payStatus);
        tv_award.setText(awardtext + "元");
        // The tip is shown only when it is not "0.00", and then smaller text makes room. For
        // example, money "25.00" with tip "3.00" shows "25.00元（小费3.00元）" at size 14, while a tip
        // of "0.00" shows "25.00元" at size 18.
        tv_money.setText(money + "元" + (tipmoney.equals("0.00") ? "" : "（小费" + tipmoney + "元）"));
        if (tipmoney.equals("0.00")) {
            tv_money.setTextSize(18);
        } else {
            tv_money.setTextSize(14);
        }
        tv_server_money.setText(server_money + "元");
        // split with -1 keeps a trailing empty piece, so "abc tel:" gives temp[1] as "" and shows
        // "abc ()". The remark row only becomes clickable when the marker is present.
        if (remark.contains("tel:")) {
            String temp[] = remark.split("tel:", -1);
            tv_remark.setText(temp[0] + "(" + temp[1] + ")");
            ll_remark.setOnClickListener(this);
        } else {
            tv_remark.setText(remark);
        }


        tv_time.setText(subscribeTime);
        // pStatus "1" also starts the meter distance query, but only when both the order time and
        // the start time are known.
        if (pStatus.equals("0")) {
            setButtonStyle(1);
        } else if (pStatus.equals("1")) {
            setButtonStyle(3);
            if (!order_time.equals("") && !s_time.equals("")) {
                getDistance(s_time, order_time);
            }
        } else if (pStatus.equals("2")) {
            // For pStatus "2" the finish-order style appears only if the driver ended the trip in
            // this session, when the button still reads as delivered. Otherwise the whole button
            // group is hidden.
            if (btn_already.getText().toString().contains("乘客已送达目的地")) {
                setButtonStyle(4);
            } else {
                ll_btn_group.setVisibility(View.GONE);
                ib_emergency_help.setVisibility(View.GONE);
                mWarnLine.setVisibility(View.GONE);
            }
        }
        // Status "0" or "-1" is a cancelled order. It hides navigation, cancel, help and the
        // buttons, and the title becomes the bare order type.
        if (status.equals("0") || status.equals("-1")) { // 订单已取消
            tv_title.setText(order.getO_type());
            iv_position.setVisibility(View.GONE);
            view_cancel.setVisibility(View.GONE);
            mCancelLine.setVisibility(View.GONE);
            view_help.setVisibility(View.GONE);
            ll_btn_group.setVisibility(View.GONE);
            tv_complain.setText("投诉并取消");

        } else {
            if (pStatus.equals("0")) { // 去接乘客
                // The title acts as a guard. Visibility is reset only on the first refresh in each
                // stage, so repeated refreshes do not undo later changes.
                if (!tv_title.getText().toString().equals("去接乘客（" + order.getO_type() + "）")) {

                    tv_title.setText("去接乘客（" + order.getO_type() + "）");
                    iv_position.setVisibility(View.VISIBLE);
                    view_cancel.setVisibility(View.VISIBLE);
                    mCancelLine.setVisibility(View.VISIBLE);
                    view_help.setVisibility(View.GONE);
                    tv_complain.setText("投诉并取消");

                }

            } else if (pStatus.equals("1")) { // 去送达乘客
                if (!tv_title.getText().toString().equals("去送乘客（" + order.getO_type() + "）")) {
                    tv_title.setText("去送乘客（" + order.getO_type() + "）");
                    iv_position.setVisibility(View.VISIBLE);
                    view_cancel.setVisibility(View.GONE);
                    mCancelLine.setVisibility(View.GONE);
                    view_help.setVisibility(View.VISIBLE);
                    mWarnLine.setVisibility(View.VISIBLE);
                    tv_complain.setText("投诉");

                }

            } else if (pStatus.equals("2")) { // 订单已完成
                tv_title.setText(order.getO_type());
                iv_position.setVisibility(View.GONE);
                view_cancel.setVisibility(View.GONE);
                mCancelLine.setVisibility(View.GONE);
                view_help.setVisibility(View.GONE);
                tv_complain.setText("投诉");

            }

            // The cash row appears only at status "5", and then the server is asked whether cash
            // applies. Every other status hides it.
            if (status.equals("5")) {
                ll_cash.setVisibility(View.VISIBLE);
                requestIsCash();
            } else {
                ll_cash.setVisibility(View.GONE);
            }
        }


        // An empty destination hides both the destination row and the full-distance row.
        if (endPlace.equals("")) {
            ll_endposition.setVisibility(View.GONE);
            ll_alldistance.setVisibility(View.GONE);
        } else {
            ll_endposition.setVisibility(View.VISIBLE);
            ll_alldistance.setVisibility(View.VISIBLE);
        }
        if (startPlace.equals("")) {
            ll_startposition.setVisibility(View.GONE);
        } else {
            ll_startposition.setVisibility(View.VISIBLE);
        }

        // A non-empty voiceltime marks a voice order. It shows the play button and hides the
        // distance and navigation rows. Because this step runs last, it overrides the navigation
        // visibility set above, including for cancelled orders.
        if(!voiceltime.equals("")){
            ll_alldistance.setVisibility(View.GONE);
            tv_voice.setVisibility(View.VISIBLE);
            iv_position.setVisibility(View.GONE);
        }else{
            ll_alldistance.setVisibility(View.VISIBLE);
            tv_voice.setVisibility(View.GONE);
            iv_position.setVisibility(View.VISIBLE);
        }




    }

    private void initView() {
        // The meter view is not part of the layout. It is shown in the map info window by
        // currentPoint, and its click is handled at the top of onClick.
        view = View.inflate(this, R.layout.item_meter, null);
        view.setOnClickListener(this);


        // A single player is kept for the activity, so startmusic and onPause stop the same
        // playback.
        mPlayer = new AsyncPlayer("PLAY");
        tv_all_money1 = (TextView) view.findViewById(R.id.tv_all_money1);
        tv_all_money2 = (TextView) view.findViewById(R.id.tv_all_money2);
        tv_start_distance = (TextView) view.findViewById(R.id.tv_start_distance);
        tv_start_money = (TextView) view.findViewById(R.id.tv_start_money);
        tv_distance = (TextView) view.findViewById(R.id.tv_distance);
        tv_distance_money = (TextView) view.findViewById(R.id.tv_distance_money);
        tv_all_time = (TextView) view.findViewById(R.id.tv_all_time);
        tv_time_money = (TextView) view.findViewById(R.id.tv_time_money);

        btn_already = (Button) findViewById(R.id.btn_already);
        ib_emergency_help = (LinearLayout) findViewById(R.id.ib_emergency_help);
        btn_arrive = (Button) findViewById(R.id.btn_arrive);
        mBackLayout = findViewById(R.id.mBackLayout);
        tv_start_place = (TextView) findViewById(R.id.tv_start_place);
        mCancelLine = (TextView) findViewById(R.id.mCancelLine);
        tv_title = (TextView) findViewById(R.id.mTitleTv);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_end_place = (TextView) findViewById(R.id.tv_end_place);
        tv_people = (TextView) findViewById(R.id.tv_people);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_server_money = (TextView) findViewById(R.id.tv_server_money);
        mWarnLine = (TextView) findViewById(R.id.mWarnLine);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        iv_contact = (LinearLayout) findViewById(R.id.iv_contact);
        tv_payStatus = (TextView) findViewById(R.id.tv_payStatus);
        tv_down = (TextView) findViewById(R.id.tv_down);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_award = (TextView) findViewById(R.id.tv_award);
        ll_award = (LinearLayout) findViewById(R.id.ll_award);
        ll_btn_group = (LinearLayout) findViewById(R.id.ll_btn_group);
        ll_yy_group = (LinearLayout) findViewById(R.id.ll_yy_group);
        ll_money = (LinearLayout) findViewById(R.id.ll_money);
        ll_server_money = (LinearLayout) findViewById(R.id.ll_server_money);
        ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
        ll_people = (LinearLayout) findViewById(R.id.ll_people);
        ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
        ll_down = (LinearLayout) findViewById(R.id.ll_down);
        iv_down = (ImageView) findViewById(R.id.iv_down);
        iv_position = (LinearLayout) findViewById(R.id.iv_position);
        view_cancel = findViewById(R.id.view_cancel);
        view_help = findViewById(R.id.ib_emergency_help);

        mapview = (MapView) findViewById(R.id.mapview);

        tv_alldistance=(TextView)findViewById(R.id.tv_alldistance);
        tv_complain=(TextView) findViewById(R.id.tv_complain);
        tv_voice=(Button) findViewById(R.id.tv_voice);
        tv_voice.setOnClickListener(this);

        // The map's listeners and route search must be ready before setText runs further down.
        baidumap = mapview.getMap();

        baidumap.setTrafficEnabled(true);
        // The route search result listener must be set before Driverlineg starts a search.
        // onDestroy destroys the search.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
        mapview.showZoomControls(false);
        ll_startposition = (LinearLayout) findViewById(R.id.ll_startposition);
        ll_endposition = (LinearLayout) findViewById(R.id.ll_endposition);
        ll_alldistance = (LinearLayout) findViewById(R.id.ll_alldistance);

        tv_title.setTextColor(Color.WHITE);
        tv_back.setTextColor(Color.WHITE);


        // Centres the map on the last known driver position, if MainActivity exists and has a
        // non-zero fix.
        if (MainActivity.instance != null && MainActivity.instance.lon != 0 && MainActivity.instance.lat != 0) {
            LatLng ll = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
            MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
            baidumap.setMapStatus(msu);

        }
        // The first render uses empty times and "0.00" money values, because the server data
        // arrives later. The order's voice address and voice value are passed as play_url and
        // voiceltime.
        setText(order.getStartPlace(), order.getEndPlace(),
                order.getPhone(), order.getPeople(), order.getStatus(), order.getMoney(),
                order.getPayStatus(), order.getRemark(), order.getSubscribeTime(),
                order.getP_status(), order.getYyStatus(), order.getChartered_bus(), "", "", "", "0.00", order.getOthers(),
                "0.00","0.00",order.getVoiceaddr(),order.getVoice(),order.getStartLat(),order.getStartLon(),order.getEndLat(),order.getEndLon(),false);


        btn_already.setOnClickListener(ExpressBusInfoActivity.this);
        ib_emergency_help.setOnClickListener(ExpressBusInfoActivity.this);
        btn_arrive.setOnClickListener(ExpressBusInfoActivity.this);
        mBackLayout.setOnClickListener(ExpressBusInfoActivity.this);

        iv_contact.setOnClickListener(ExpressBusInfoActivity.this);
        ll_cash.setOnClickListener(ExpressBusInfoActivity.this);
        iv_position.setOnClickListener(ExpressBusInfoActivity.this);
        tv_more.setOnClickListener(ExpressBusInfoActivity.this);
        ll_down.setOnClickListener(ExpressBusInfoActivity.this);
        view_cancel.setOnClickListener(ExpressBusInfoActivity.this);
        findViewById(R.id.ll_complain).setOnClickListener(ExpressBusInfoActivity.this);


    }

    // 监听系统时间改变广播
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        // Empty, so the minute ticks have no effect beyond keeping the receiver registered.
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    /**
     * Always returns false, so touches that reach the activity are not consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Leaving the screen stops any voice clip that is still looping.
        mPlayer.stop();


    }

    /**
     * Plays the clip at url in a loop with media attributes, using the stream-type call before API
     * 23. A delayed task then stops it after voiceltime seconds.
     */
    private void startmusic(final String url){
        Uri uri =  Uri.parse(url);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioAttributes attributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build();
            mPlayer.play(this,
                    uri,
                    true,attributes);
        }else{
            mPlayer.play(this,
                    uri,
                    true, AudioManager.STREAM_MUSIC);
        }



        //需要延时关闭

        /**
         * 实例化一个 Handler 来运行一个延迟的任务
         */
        Handler mHandler =  new Handler();
        /**
         * 延迟的任务
         */
        Runnable mRunnable = new Runnable(){
            public void run(){
                mPlayer.stop();
            }
        };
        // voiceltime must be a whole number of seconds, for example "15" stops playback after
        // 15000 ms. A non-numeric value throws here, after playback has started.
        mHandler.postDelayed(mRunnable,Integer.parseInt(voiceltime)*1000);
    }
}
