/*
 * Shows one free-ride order to the driver: a Baidu map with start and end markers and a planned
 * driving route, the passenger's name and avatar, and action buttons whose labels follow the
 * order's state. It also lists the driver's other unfinished orders, and any of them can be
 * switched to. initInfo reads the order id from the launching intent and asks RequestBusiness for
 * the order details and the unfinished list. setDate, setList, changeText, getEndPosition and
 * getEvaluate are public entry points that take results in from outside, since nothing in this
 * class calls them. setDate must run before any map drawing, because initMap, setDefaultMap and
 * Driverlineg parse the coordinate strings it stores. EventBus messages and a broadcast can change
 * the buttons, refresh the list or close the page.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.zhouwei.library.CustomPopWindow;
import com.hedgehog.ratingbar.RatingBar;
import com.belrerex.driver.R;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FreeRideOrderDetialBean;
import com.belrerex.driver.entity.FreeTripDetialOderUnfinishBean;
import com.belrerex.driver.entity.MessageEvent;
import com.belrerex.driver.entity.MessageFreeEvent;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.GlideCircleTransform;
import com.belrerex.driver.util.Say;
import com.belrerex.driver.util.ServiceUtils;
import com.mylhyl.circledialog.CircleDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the item-click listener for lv_order, which initInfo attaches.
 */
public class FreeTripOrderDetialActivty extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.freeTripTitleTv)
    TextView mFreeTripTitleTv;
    @BindView(R.id.mFree_trip_wait_head)
    LinearLayout mFreeTripWaitHead;
    @BindView(R.id.tv_cancel_order)
    TextView tvCancelOrder;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.mFreeTripContentTv)
    TextView mFreeTripContentTv;
    @BindView(R.id.btn_end_position)
    Button btnEndPosition;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_tel)
    Button imgTel;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.lv_order)
    ListView lv_order;
    /**
     * Coordinate strings stored by setDate; setDefaultMap and Driverlineg parse them with
     * Double.parseDouble as latitude/longitude pairs.
     */
    private String startLat;
    private String startLon;
    private String endLat;
    private String endLon;
    /**
     * The field initializer holds the activity itself; it is passed to RequestBusiness, Glide and
     * ServiceUtils.
     */
    private Context context = this;
    /**
     * Starts from the "id" intent extra and is replaced when the driver confirms another row in
     * onItemClick; MessageFreeEvent ids are compared against it.
     */
    private String or_id;
    private RequestBusiness requestbusiness;
    /**
     * Created in initMap, which destroys any earlier instance first; onDestroy destroys the last
     * one.
     */
    private RoutePlanSearch mSearch = null;
    private BaiduMap baidumap;
    /**
     * Registered in initInfo and unregistered in onDestroy.
     */
    private CancelOrderFreeReceiver cancelorderfreereceiver;
    private String nickname;
    private String head_img;
    /**
     * Copied from the order data in setDate and compared as strings there to choose the screen
     * layout.
     */
    private String status;
    private String p_status;
    @BindView(R.id.btn_advice)
    Button btnAdvice;
    @BindView(R.id.btn_remind_pay)
    Button btnRemindPay;
    /**
     * Created only by showPopListView; getEvaluate dismisses it, so the popup must have been shown
     * first.
     */
    private CustomPopWindow mListPopWindow;

    /**
     * Holds a View visibility value for llBottom: 0 is View.VISIBLE, and clicks on the view field
     * toggle it between 0 and View.GONE.
     */
    private int isxian = 0;
    private CommonAdapter<FreeTripDetialOderUnfinishBean.DataBean> mAdapter;
    /**
     * The same list instance backs mAdapter, so every change here shows on screen only after
     * notifyDataSetChanged.
     */
    private List<FreeTripDetialOderUnfinishBean.DataBean> dataBeanlist = new ArrayList<FreeTripDetialOderUnfinishBean.DataBean>();
    /**
     * Number dialed by img_tel; set by setDate or taken from the row chosen in onItemClick.
     */
    private String pa_phone;

    /**
     * Cleared once the order reaches its completed state, either through a val "5" event or status
     * 6 with p_status 2. After that, tapping img_tel shows a toast instead of opening the dialer.
     */
    boolean canContactPassenger = true;

    /**
     * Set by a val "1" event so that the next setList either closes the page or reloads the
     * current order. setList resets it, so only one list response acts on it.
     */
    private boolean refreshAfterUnfinished = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_free_trip_waiting_pa);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        // Runs after ButterKnife.bind because it writes to the bound views.
        initInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        AppManager.getAppManager().finishActivity(this);
        // mAdapter is always built in initInfo during onCreate, so it is non-null here; emptying
        // the shared list and notifying keeps the adapter in step with it.
        dataBeanlist.clear();
        mAdapter.notifyDataSetChanged();
        // Pairs with the registerReceiver call in initInfo.
        unregisterReceiver(cancelorderfreereceiver);
        Say.stopTTS();
        // mSearch stays null until initMap runs, and initMap is reached only through setDate. If
        // no order details ever arrived, there is nothing to destroy.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
        // Switches orders only after the positive button is pressed; the negative button has no
        // listener and only closes the dialog. position is final so the listener reads the row
        // that was tapped.
        new CircleDialog.Builder()
                .setMaxHeight(.8f)
                .setCanceledOnTouchOutside(false)
                .setCancelable(false)
                .setTitle("提示").setSubTitle
                ("确认切换其他乘客订单？").setText
                ("").setNegative
                ("取消", null).setPositive
                ("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the page's order id and phone with those of the chosen row, then
                // requests that order's details; the screen updates only when those details
                // arrive.
                or_id = dataBeanlist.get(position).getId();
                pa_phone = dataBeanlist.get(position).getPa_phone();
                requestbusiness.getDirverOrderInfo(or_id, FreeTripOrderDetialActivty.this);

            }
        }).show(getSupportFragmentManager());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageEvent event) {
        // The exact message "visiable_btn_end_position" shows the end-position and advice buttons,
        // hides remind-pay and reloads the unfinished list.
        if (event.getMessage().equals("visiable_btn_end_position")) {
            btnEndPosition.setVisibility(View.VISIBLE);
            btnRemindPay.setVisibility(View.GONE);
            btnAdvice.setVisibility(View.VISIBLE);

            requestbusiness.getunfinished_order(this);
        }
    }

    /**
     * Being sticky, this also receives the last MessageFreeEvent posted before the activity
     * registered. The removal at the end keeps the same event from being delivered again on a
     * later registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onMoonEvent(MessageFreeEvent event) {

        Log.e("o_id", "推送id=" + event.getOr_id() + "页面id" + or_id);
        // Checked for every event whatever its order id. The list is emptied at once and the flag
        // hands the decision to setList: close the page if no unfinished orders remain, or
        // otherwise reload the current order.
        if (event.getVal().equals("1")) {
            dataBeanlist.clear();
            mAdapter.notifyDataSetChanged();
            refreshAfterUnfinished = true;
            requestbusiness.getunfinished_order(this);
        }

        // The remaining values act only when the event names the order on screen. The event's id
        // is dereferenced here, so it is expected to be non-null.
        if (event.getOr_id().equals(this.or_id)) {
            if (event.getVal().equals("2")) {
                btnEndPosition.setVisibility(View.VISIBLE);

                btnEndPosition.setText("确认到达目的地");
                mFreeTripTitleTv.setText("确认到达目的地");
                mFreeTripContentTv.setText("请提醒乘客带好物品");
                btnRemindPay.setVisibility(View.GONE);
                // Overwrites the reminder set two lines above, so the content line ends up empty
                // in this state.
                mFreeTripContentTv.setText("");
                tvCancelOrder.setVisibility(View.GONE);
                btnAdvice.setVisibility(View.GONE);

            } else if (event.getVal().equals("4")) {

                btnEndPosition.setVisibility(View.VISIBLE);
                // The label contains "上车", which onViewClicked matches to show the boarding
                // confirmation.
                btnEndPosition.setText("确认乘客上车");
                btnEndPosition.setClickable(true);
                mFreeTripTitleTv.setText("确认乘客上车");
                mFreeTripContentTv.setText("");
                btnRemindPay.setVisibility(View.GONE);
                tvCancelOrder.setVisibility(View.VISIBLE);
                btnAdvice.setVisibility(View.GONE);


            } else if (event.getVal().equals("5")) {

                btnEndPosition.setVisibility(View.VISIBLE);
                // The label contains "订单完成", which onViewClicked matches to return to
                // MainActivity.
                btnEndPosition.setText("订单完成(返回)");
                mFreeTripTitleTv.setText("已到达目的地");
                mFreeTripContentTv.setText("此次行程完毕，欢迎下次使用");
                btnRemindPay.setVisibility(View.GONE);
                Say.startTTS(this, event.getMessage());
                canContactPassenger = false;
                btnAdvice.setVisibility(View.VISIBLE);

            }
        }
        // Removed even when the event did not match this order, so a sticky event is handled only
        // once.
        EventBus.getDefault().removeStickyEvent(event);

    }

    /**
     * 绘制路线
     */
    private void Driverlineg() {
        // Clears every overlay, including the two markers setDefaultMap adds just before calling
        // this. MyDrivingRouteOverlay uses the same iconfont_s and iconfont_e icons for the route.
        baidumap.clear();
        LatLng start = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));

        LatLng sourceLatLng = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));
        // Both points are converted from the COMMON coordinate type before routing, the same
        // conversion setDefaultMap applies to its markers.
        CoordinateConverter converter = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(sourceLatLng);
        LatLng desLatLng = converter.convert();

        // The converter is reused: coord(start) replaces the end point set above. desLatLng was
        // already computed, so it still holds the converted end point.
        PlanNode stNode = PlanNode.withLocation(converter.coord(start).convert());
        PlanNode enNode = PlanNode.withLocation(desLatLng);
        // The search is asynchronous; the result arrives in
        // routePlanListener.onGetDrivingRouteResult.
        mSearch.drivingSearch((new DrivingRoutePlanOption())
                .from(stNode).to(enNode));
    }

    /*
    * 请求当前订单状态
    */
    private void initInfo() {
        // getStringExtra returns null when the intent carries no "id" extra.
        or_id = getIntent().getStringExtra("id");
        requestbusiness = new RequestBusiness(context);
        // Both requests are sent at once with this activity as the receiver; nothing on screen is
        // filled until their results come back.
        requestbusiness.getDirverOrderInfo(or_id, this);
        requestbusiness.getunfinished_order(this);

        tvTitle.setText("订单详情");
        cancelorderfreereceiver = new CancelOrderFreeReceiver();
        // Any broadcast with this action closes the page through CancelOrderFreeReceiver.
        IntentFilter filter = new IntentFilter("com.belrerex.driver.orderlistrefreshfree");
        registerReceiver(cancelorderfreereceiver, filter);

        // 获取未完成订单列表
        mAdapter = new CommonAdapter<FreeTripDetialOderUnfinishBean.DataBean>(this,
                R.layout.item_unfinish_order, dataBeanlist) {
            @Override
            protected void convert(ViewHolder holder, FreeTripDetialOderUnfinishBean.DataBean item, int position) {

                // Each row shows the start and end addresses joined by a hyphen, for example
                // "A-B".
                holder.setText(R.id.tv_unfinish, item.getStart_addr() + "-" + item.getEnd_addr());
            }

        };
        lv_order.setAdapter(mAdapter);
        lv_order.setOnItemClickListener(this);
    }


    /**
     * Ignores the intent's contents; finishing leads to onDestroy, which unregisters this
     * receiver.
     */
    class CancelOrderFreeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            FreeTripOrderDetialActivty.this.finish();
        }
    }


    /**
     * Centers the map on MainActivity.instance's lat and lon, or on 0,0 when that instance is
     * null. setDefaultMap then moves the camera to the converted start point.
     */
    private void initMap() {
        mapview.showZoomControls(false);
        baidumap = mapview.getMap();
        LatLng mkp = null;
        if (MainActivity.instance != null) {
            mkp = new LatLng(MainActivity.instance.lat,
                    MainActivity.instance.lon);
        } else {
            mkp = new LatLng(0.0, 0.0);
        }
        MapStatusUpdate msu1 = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(mkp).build());
        baidumap.setMapStatus(msu1);

        // 初始化搜索模块，注册事件监听
        if (mSearch != null) {
            mSearch.destroy();
        }
        mSearch = RoutePlanSearch.newInstance();
        // The listener is attached before setDefaultMap reaches Driverlineg, so the driving result
        // has a receiver when the search is issued.
        mSearch.setOnGetRoutePlanResultListener(routePlanListener);

        //初始添加一个图标
        setDefaultMap();
    }

    /**
     * Only drivingSearch is ever issued, so only the driving callback has a body.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {

            }

            // An ambiguous start, end or waypoint address draws no route.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                // 起终点或途经点地址有岐义
                return;
            }

            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(overlay);
                // Only the first returned route line is drawn.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                // zoomToSpan runs once now and again 2000 ms later through a Handler bound to the
                // calling thread's looper, fitting the camera to the route a second time.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        overlay.zoomToSpan();
                    }
                }, 2000);
                baidumap.removeMarkerClickListener(overlay);

            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult result) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {

        }
    };


    /*
    * 自定义路线规划图层
    *
    *
    * */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return Color.rgb(18, 183, 246);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        }
    }


    /**
     * 显示popUpWindow评价接单界面
     */
    float rating = 5;

    /**
     * Builds a new popup on each call and replaces mListPopWindow with it.
     */
    private void showPopListView() {


        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_evaluate_layout, null);
        ImageView close = (ImageView) contentView.findViewById(R.id.tv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListPopWindow.dissmiss();
            }
        });
        final EditText contentEt = (EditText) contentView.findViewById(R.id.tv_content);
        final TextView ratingText = (TextView) contentView.findViewById(R.id.tv_evaluate);
        RatingBar mRatingBar = (RatingBar) contentView.findViewById(R.id.ratingbar);
        mRatingBar.setStarEmptyDrawable(getResources().getDrawable(R.mipmap.star_empty));
        mRatingBar.setStarFillDrawable(getResources().getDrawable(R.mipmap.star_full));

        mRatingBar.setStarCount(5);       // 星星的最大个数
        mRatingBar.setStar(5);           // 当前显示的星星个数
        mRatingBar.halfStar(false);         // 是否允许半星选择
        mRatingBar.setmClickable(true);       // 是否允许手动选择
        mRatingBar.setStarImageWidth(120);    // 单个星星图片的宽度
        mRatingBar.setStarImageHeight(60);   // 单个星星图片的高度
        mRatingBar.setImagePadding(35);
        mRatingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // halfStar(false) keeps values whole. Each value from 1 to 5 sets both its label
                // and rating, so for example 3 shows "满意" and stores 3.0. Any other value leaves
                // both unchanged.
                if (RatingCount == 1.0) {
                    ratingText.setText("很差");
                    rating = RatingCount;
                } else if (RatingCount == 2.0) {
                    ratingText.setText("一般");
                    rating = RatingCount;
                } else if (RatingCount == 3.0) {
                    ratingText.setText("满意");
                    rating = RatingCount;
                } else if (RatingCount == 4.0) {
                    ratingText.setText("非常满意");
                    rating = RatingCount;
                } else if (RatingCount == 5.0) {
                    ratingText.setText("无可挑剔");
                    rating = RatingCount;
                }
            }
        });

        contentView.findViewById(R.id.btn_auto_grab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String s = contentEt.getText().toString().trim();
                // Sends the trimmed comment and rating; or_id + "" gives the text "null" when
                // or_id is null. The popup stays open here, and getEvaluate is what dismisses it.
                requestbusiness.getDriverComment(or_id + "", s + "", String.valueOf(rating), FreeTripOrderDetialActivty.this);
            }
        });


        //创建并显示popWindow
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setFocusable(true)//是否获取焦点
                .setTouchable(true)//是否PopupWindow可以点击
                .setOutsideTouchable(true)//是否PopupWindow以外触摸dissmiss
                .create()//创建PopupWindow
                .showAtLocation(btnEndPosition, Gravity.BOTTOM, 0, 20);//显示PopupWindow
    }


    @OnClick({R.id.iv_back, R.id.view, R.id.img_tel, R.id.tv_cancel_order, R.id.btn_remind_pay, R.id.btn_end_position, R.id.btn_advice})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Cancels the order only after the driver confirms in the dialog.
            case R.id.tv_cancel_order:

                new CircleDialog.Builder()
                        .setMaxHeight(.8f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示").setSubTitle
                        ("确认取消订单？").setText
                        ("").setNegative
                        ("取消", null).setPositive
                        ("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestbusiness.requestDriveCancelOrder(or_id, FreeTripOrderDetialActivty.this);
                    }
                }).show(getSupportFragmentManager());
                break;
            case R.id.btn_remind_pay:
                //提醒乘客付款
                requestbusiness.getRemindPayment(this.or_id);
                break;
            // Chooses the action from the button's current label, not from status. Labels come
            // from setDate, changeText, getEndPosition and the MessageFreeEvent handler, so
            // editing any of those strings changes which branch runs. setDate's "乘客已上车" and the
            // event's "确认乘客上车" both contain "上车", while the arrival branch needs the exact text
            // "确认到达目的地".
            case R.id.btn_end_position:
                if (btnEndPosition.getText().toString().contains("上车")) {
                    new CircleDialog.Builder()
                            .setMaxHeight(.8f)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("提示").setSubTitle
                            ("确认乘客已上车？").setText
                            ("").setNegative
                            ("取消", null).setPositive
                            ("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Sends MainActivity.instance's longitude before its latitude.
                            // MainActivity.instance must be non-null here; initMap has a fallback
                            // for that case, but this line does not.
                            requestbusiness.getPassengerUp(or_id, MainActivity.instance.lon, MainActivity.instance.lat, FreeTripOrderDetialActivty.this);
                        }
                    }).show(getSupportFragmentManager());

                } else if (btnEndPosition.getText().toString().equals("确认到达目的地")) {
                    new CircleDialog.Builder()
                            .setMaxHeight(.8f)
                            .setCanceledOnTouchOutside(false)
                            .setCancelable(false)
                            .setTitle("提示").setSubTitle
                            ("确认乘客已到达目的地？").setText
                            ("").setNegative
                            ("取消", null).setPositive
                            ("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            requestbusiness.getDriveArrive(or_id, MainActivity.instance.lon, MainActivity.instance.lat, FreeTripOrderDetialActivty.this);
                        }
                    }).show(getSupportFragmentManager());
                } else if (btnEndPosition.getText().toString().contains("订单完成")) {
                    // MainActivity is started before AppManager finishes its tracked activities;
                    // onCreate added this one to that list.
                    startActivity(new Intent(this, MainActivity.class));
                    AppManager.getAppManager().finishAllActivity();
                } else if (btnEndPosition.getText().toString().contains("提醒乘客付款")) {
                    requestbusiness.getRemindPayment(this.or_id);
                }

                break;
            case R.id.btn_advice:
                showPopListView();
                break;
            case R.id.iv_back:
                finish();
                break;
            // The first tap turns 0 into View.GONE and hides llBottom; the next tap sets 0, which
            // is View.VISIBLE.
            case R.id.view:
                if (isxian == 0) {
                    isxian = View.GONE;
                } else {
                    isxian = 0;
                }

                llBottom.setVisibility(isxian);
                break;

            case R.id.img_tel:
                if (!canContactPassenger) {
                    ToastUtils.showShort("您的订单已完成无法与乘客联系");
                } else {
                    // ACTION_DIAL opens the dialer with the number filled in but does not place
                    // the call. A null pa_phone would give "tel:null".
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    intent.setData(Uri.parse("tel:" + pa_phone));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Moves the screen to the arrival step. The label must stay exactly "确认到达目的地" because
     * onViewClicked compares it with equals.
     */
    public void changeText() {
        tvCancelOrder.setVisibility(View.GONE);
        mFreeTripTitleTv.setText("确认到达目的地");
        mFreeTripContentTv.setText("请提醒乘客带好物品");
        btnEndPosition.setText("确认到达目的地");
        btnAdvice.setVisibility(View.GONE);
    }

    //完成行程
    public void getEndPosition() {
        btnEndPosition.setText("订单完成(返回)");
        btnAdvice.setVisibility(View.VISIBLE);
    }

    /**
     * Each of the three ride pages is finished through AppManager only when ServiceUtils reports
     * it is not in the foreground, and then this page closes.
     */
    public void getEvaluate() {
        mListPopWindow.dissmiss();
        if (!ServiceUtils.isActivityForeground(context, "FreeRideOutCityActivty")) {
            AppManager.getAppManager().finishActivity(FreeRideOutCityActivty.class);
        }
        if (!ServiceUtils.isActivityForeground(context, "PickUpFreeTripActivty")) {
            AppManager.getAppManager().finishActivity(PickUpFreeTripActivty.class);
        }
        if (!ServiceUtils.isActivityForeground(context, "FreeRideInCityActivty")) {
            AppManager.getAppManager().finishActivity(FreeRideInCityActivty.class);
        }
        finish();
    }

    /**
     * 设置界面数据填充界面
     */
    public void setDate(FreeRideOrderDetialBean.DataBean data, String startLat, String startLon, String endLat, String endLon, String pa_phone) {

        // Fields are assigned before initMap runs, because setDefaultMap and Driverlineg parse
        // startLat, startLon, endLat and endLon. A null value would throw NullPointerException, and non-numeric
        // text would throw NumberFormatException.
        this.startLat = startLat;
        this.startLon = startLon;
        this.endLat = endLat;
        this.endLon = endLon;
        this.pa_phone = pa_phone;
        status = data.getStatus();
        p_status = data.getP_status();
        nickname = data.getNickname();
        head_img = data.getHead_img();
        Log.e("head_img", head_img);

        tvName.setText(nickname);

        // A c_status of "1" locks the button as "已评价"; any other value offers "去评价".
        if (data.getC_status().equals("1")) {
            btnAdvice.setText("已评价");
            btnAdvice.setClickable(false);
        } else {
            btnAdvice.setText("去评价");
            btnAdvice.setClickable(true);
        }

        // Shows im_default_head while the avatar loads and crops the result to a circle with
        // GlideCircleTransform.
        Glide.with(context).load(head_img).transform(new GlideCircleTransform(context)).placeholder(R.drawable.im_default_head)
                .into(imgIcon);


        //加载地图数据
        initMap();

        /*
        列举所有可能的状态
        status 4 p_status0 等待乘客上车
        status 4  p_status 1  等待确认是否到达目的地
        status 6 p-status 2   行程已完成，欢迎下次使用
        status 3 p-status 0   等待乘客确认并预付车费
        *
        * */

        if (status.equals("4") & p_status.equals("0")) {

            tvCancelOrder.setVisibility(View.VISIBLE);
            mFreeTripTitleTv.setText("确认乘客上车");
            mFreeTripContentTv.setText("");
            // This label differs from the event's "确认乘客上车" but also contains "上车", so it reaches
            // the same boarding branch in onViewClicked.
            btnEndPosition.setText("乘客已上车");
            btnRemindPay.setVisibility(View.GONE);
            btnEndPosition.setVisibility(View.VISIBLE);
            btnAdvice.setVisibility(View.GONE);


        } else if (status.equals("4") & p_status.equals("1")) {
            btnEndPosition.setVisibility(View.VISIBLE);
            tvCancelOrder.setVisibility(View.GONE);
            btnRemindPay.setVisibility(View.GONE);
            btnEndPosition.setText("确认到达目的地");
            mFreeTripTitleTv.setText("确认是否到达目的地");
            mFreeTripContentTv.setText("请提醒乘客带好物品");
            btnAdvice.setVisibility(View.GONE);


        } else if (status.equals("6") & p_status.equals("2")) {
            btnEndPosition.setVisibility(View.VISIBLE);
            btnRemindPay.setVisibility(View.GONE);
            tvCancelOrder.setVisibility(View.GONE);
            canContactPassenger = false;
            btnEndPosition.setText("订单完成(返回)");
            mFreeTripTitleTv.setText("已到达目的地");
            mFreeTripContentTv.setText("此次行程完毕，欢迎下次使用");
            btnAdvice.setVisibility(View.VISIBLE);


        } else if (status.equals("3") & p_status.equals("0")) {
            // Only btnRemindPay's text changes here, not its visibility. btnEndPosition gets the
            // same label, so tapping it sends the remind-payment request.
            mFreeTripTitleTv.setText("等待乘客确认并预付车费");
            mFreeTripContentTv.setText("乘客长时间未确认，建议您注定与对方联系");
            btnRemindPay.setText("提醒乘客付款");
            btnEndPosition.setText("提醒乘客付款");
            tvCancelOrder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Needs baidumap from initMap and the start and end coordinates from setDate. The markers are
     * placed at the converted start and end coordinates, and the camera centres on the first one
     * before the route search starts.
     */
    public void setDefaultMap() {

        baidumap.clear();
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.iconfont_s);

        LatLng sourceLatLng = new LatLng(Double.parseDouble(startLat), Double.parseDouble(startLon));
        CoordinateConverter converter = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(sourceLatLng);
        // This converted start point serves both as the first marker's position and as the camera
        // target below.
        LatLng desLatLng = converter.convert();

        MarkerOptions option = new MarkerOptions().position(desLatLng)

                .icon(bitmap);
        // 在地图上添加Marker，并显示
        baidumap.addOverlay(option);



        BitmapDescriptor bitmap1 = BitmapDescriptorFactory
                .fromResource(R.drawable.iconfont_e);

        LatLng sourceLatLng1 = new LatLng(Double.parseDouble(endLat), Double.parseDouble(endLon));
        CoordinateConverter converter1 = new CoordinateConverter()
                .from(CoordinateConverter.CoordType.COMMON)
                .coord(sourceLatLng1);
        LatLng desLatLng1 = converter1.convert();

        MarkerOptions option1 = new MarkerOptions().position(desLatLng1)

                .icon(bitmap1);
        // 在地图上添加Marker，并显示
        baidumap.addOverlay(option1);

        MapStatusUpdate msu = MapStatusUpdateFactory
                .newMapStatus(new MapStatus.Builder().target(desLatLng).build());
        if (baidumap != null && msu != null){
            baidumap.setMapStatus(msu);
        }

        // Driverlineg starts by clearing the map, so the route search runs from both converted
        // points.
        Driverlineg();
    }

    /**
     * 填充未完成订单数据
     */
    public void setList(FreeTripDetialOderUnfinishBean.DataBean[] data) {
        // Replaces the whole list on each call; data must be non-null because its length is read.
        // An empty array leaves the list empty.
        dataBeanlist.clear();
        for (int i = 0; i < data.length; i++) {

            dataBeanlist.add(data[i]);

        }
        mAdapter.notifyDataSetChanged();
        // After a free-ride refresh, the page closes if the list is empty; otherwise the details
        // of the current or_id are requested again.
        if (refreshAfterUnfinished) {
            refreshAfterUnfinished = false;
            // Reloads the order still held in or_id, even if it is no longer among the unfinished
            // orders.
            if (dataBeanlist.size() == 0) {
                finish();
            } else {
                requestbusiness.getDirverOrderInfo(this.or_id, FreeTripOrderDetialActivty.this);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs right after onCreate, so on first launch the unfinished list is requested both
        // here and in initInfo; after that it refreshes whenever the page returns to the
        // foreground.
        requestbusiness.getunfinished_order(this);
    }
}
