/*
 * Shows one free-ride passenger request handed in through the intent and lets the driver accept
 * it. onCreate binds the views, then initInfo reads the serialized DataBean and fills the text
 * fields and avatar, then initMap centres the map, registers the route search and calls
 * setDefaultMap, which places start and end markers and asks Driverlineg for a driving route that
 * routePlanListener later draws. initInfo must run before initMap because every map method reads
 * dataBean. Accepting goes through a confirm dialog that chooses dr_orid and addr_id from the
 * rob_type extra and calls RequestBusiness.requestDriverRob; toStartActivity opens the order
 * detail screen with the same bean and closes this one.
 */
package com.belrerex.driver.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belrerex.driver.R;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.GlideCircleTransform;
import com.mylhyl.circledialog.CircleDialog;

public class PickUpFreeTripActivty extends FragmentActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.img_tel)
    ImageView imgTel;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.edit_start_address)
    TextView editStartAddress;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.edit_end_address)
    TextView editEndAddress;
    @BindView(R.id.tv_all_distance)
    TextView tvAllDistance;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.btn_ick_up)
    Button btnIckUp;
    @BindView(R.id.view)
    LinearLayout view;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    private BaiduMap baidumap;
    private Context context = this;
    private RoutePlanSearch mSearch = null;//路线规划
    /**
     * Holds an Android visibility constant for llBottom: 0 is View.VISIBLE and 8 is View.GONE, so
     * each tap on the R.id.view strip flips between them.
     */
    private int isxian = 0;//控制底部布局的显示
    /**
     * Set once in initInfo from the "FreeRideInCityBean" extra; the text, marker and route code
     * all dereference it, so that extra must be present.
     */
    private FreeRideInCityBean.DataBean dataBean;//上个活动传递的数据
    String robType = "";//抢单类型  0 默认（按接口来）  1列表抢单   2 抢单大厅抢单  3.推送抢单
    String drOrid = "";//robType 为1 的时候，传列表的产品ID
    String addrId = "";// robType 为3的时候，推送对应的address_id
    /**
     * Starts an asynchronous driving search between the bean's start and end points; the result
     * arrives in routePlanListener.onGetDrivingRouteResult. The clear() call removes the markers
     * setDefaultMap has just added, and the route overlay supplies its own start and terminal
     * icons once the route is drawn. Coordinates are parsed with Double.parseDouble, so a null or
     * non-numeric lat/lon string throws.
     */
    private void Driverlineg() {
        baidumap.clear();
        //起点
        LatLng start = new LatLng(Double.parseDouble(dataBean.getStart_lat()), Double.parseDouble(dataBean.getStart_lon()));
        //终点
        LatLng end = new LatLng(Double.parseDouble(dataBean.getEnd_lat()), Double.parseDouble(dataBean.getEnd_lon()));
        // Both points are converted from COMMON coordinates into the map's coordinate system
        // before routing.
        CoordinateConverter converter = new CoordinateConverter();
        // One converter is reused for both points: coord() sets the next input, so each convert()
        // must directly follow its own coord() call.
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(end);
        LatLng desLatLng = converter.convert();
        converter.coord(start);
        LatLng startLatLng = converter.convert();

        PlanNode stNode = PlanNode.withLocation(startLatLng);
        PlanNode enNode = PlanNode.withLocation(desLatLng);
        // Needs routePlanListener already registered on mSearch, which initMap does before the
        // first call.
        mSearch.drivingSearch((new DrivingRoutePlanOption()).from(stNode).to(enNode));
    }

    /**
     * Only driving results are handled; the other route callbacks are left empty because only
     * drivingSearch is ever issued.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
            //创建DrivingRouteOvelray实例
            DrivingRouteOverlay overlay = null;
            // A null result or any error code shows a toast and returns, so only NO_ERROR results
            // reach the drawing code below.
            if (drivingRouteResult == null || drivingRouteResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtils.showShort("路线规划失败");
                return;
            }
            if (drivingRouteResult.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            } else if (drivingRouteResult.error == SearchResult.ERRORNO.NO_ERROR) {
                overlay = new MyDrivingRouteOverlay(baidumap);
                baidumap.setOnMarkerClickListener(overlay);
                // Draws just the first route line the search returns.
                overlay.setData(drivingRouteResult.getRouteLines().get(0));
                overlay.addToMap();
                overlay.zoomToSpan();
                final DrivingRouteOverlay finalOverlay = overlay;
                // The Handler binds to the looper of the thread running this callback and fits the
                // camera to the route again 2000 ms after the first zoomToSpan.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalOverlay.zoomToSpan();
                    }
                }, 2000);
                baidumap.removeMarkerClickListener(overlay);
            }

        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };
    /**
     * Route overlay that draws the line in RGB (18,183,246) and uses the same iconfont_s and
     * iconfont_e drawables as the markers in setDefaultMap.
     */
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            return Color.rgb(18,183,246);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
            return bitmapDescriptor;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
            return bitmapDescriptor;
        }
    }

    @SuppressLint("SetTextI18n")
    private void initInfo() {
        tvTitle.setText("捎上乘客");
        SPUtils.getInstance().put("DEFULT_GRAB_TYPE","1");
        dataBean = (FreeRideInCityBean.DataBean) getIntent().getSerializableExtra("FreeRideInCityBean");
        tvName.setText(dataBean.getNickname());
        tvTime.setText(dataBean.getTime() + "    " + dataBean.getNumber() + "人");
        editStartAddress.setText(dataBean.getStart_address());
        // The distance string is divided by 1000 in both branches. Above 1000 the quotient is
        // printed unrounded (1500 gives 1.5, 1234 gives 1.234). At 1000 or less it is formatted to
        // two decimals with the default locale (850 gives 0.85, 5 gives 0.01).
        if (Double.parseDouble(dataBean.getDistance()) > 1000) {
            tvDistance.setText("距乘客：" + Double.parseDouble(dataBean.getDistance()) / 1000 + "千米");
        } else {
            tvDistance.setText("距乘客：" + String.format("%.2f", Double.parseDouble(dataBean.getDistance()) * 1.0 / 1000) + "千米");
        }
        tvAllDistance.setText("全程：" + dataBean.getAlldistance() + "千米");
        editEndAddress.setText(dataBean.getEnd_address());
        tvMoney.setText(dataBean.getBudget());
        // Loads the avatar URL cropped to a circle, showing im_default_head until the image
        // arrives.
        Glide.with(this)
                .load(dataBean.getHead_img())
                .transform(new GlideCircleTransform(this))
                .placeholder(R.drawable.im_default_head)
                .into(imgIcon);
    }
    /**
     * Centres on MainActivity.instance's last lat/lon when that static instance exists, otherwise
     * on (0, 0). setDefaultMap then re-centres on the trip's start point.
     */
    private void initMap() {
        mapview.showZoomControls(false);
        baidumap = mapview.getMap();
        LatLng ll;
        if (MainActivity.instance != null) {
            //定位地图
            ll = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
        } else {
            //定位地图
            ll = new LatLng(0, 0);
        }
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
        baidumap.setMapStatus(u);
        // The listener is set before setDefaultMap so the driving search it triggers has somewhere
        // to report.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(routePlanListener);
        setDefaultMap();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_pick_up_free_trip);
        // Binding must come before initInfo, which writes into the bound views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        initInfo();
        initMap();
    }

    @Override
    protected void onDestroy() {
        // Releases the route search and the map view before the activity is torn down, then drops
        // it from AppManager's list.
        mSearch.destroy();
        mapview.onDestroy();
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }

    @OnClick({R.id.iv_back, R.id.view, R.id.img_tel, R.id.btn_ick_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.view:
                if (isxian == 0) {
                    isxian = 8;
                } else {
                    isxian = 0;
                }
                llBottom.setVisibility(isxian);
                break;
            case R.id.img_tel:
                ToastUtils.showShort("未接单不可联系乘客");
                break;
            case R.id.btn_ick_up: {
                // A new RequestBusiness is created on each tap; the dialog cannot be dismissed by
                // touching outside or pressing back, so only its two buttons close it.
                requestBusiness = new RequestBusiness(context);
                new CircleDialog.Builder()
                        .setMaxHeight(0.8f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setSubTitle("确定捎上乘客")
                        .setText("")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.e("or+id",dataBean.getId());
                                //抢单类型  0 默认（按接口来）  1列表抢单   2 抢单大厅抢单  3.推送抢单
                                robType = getIntent().getStringExtra("rob_type");
                                if (robType.equals("1")) {
                                    drOrid = getIntent().getStringExtra("dr_orid");
                                    addrId = "";
                                }else if (robType.equals("2")) {
                                    drOrid = "";
                                    addrId = "";
                                }else if(robType.equals("3")){
                                    drOrid = "";
                                    addrId = getIntent().getStringExtra("add_id");
                                }
                                Log.e("抢单接口参数","dr_orid=" + drOrid + "addr_id" + addrId);
                                // Reads lat, lon and upDataAddr from MainActivity.instance, so
                                // that instance must be non-null when the driver confirms.
                                requestBusiness.requestDriverRob(dataBean.getId(), robType, drOrid,addrId,PickUpFreeTripActivty.this, MainActivity.instance.lat, MainActivity.instance.lon,MainActivity.instance.upDataAddr);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            }
        }
    }
    RequestBusiness requestBusiness;
    /**
     * Adds start and end markers at the converted coordinates and centres the map on the start
     * point, then hands over to Driverlineg for the route.
     */
    public void setDefaultMap() {
        baidumap.clear();
//       显示标记
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        //起点
        LatLng start = new LatLng(Double.parseDouble(dataBean.getStart_lat()), Double.parseDouble(dataBean.getStart_lon()));
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(start);
        LatLng desLatLng1 = converter.convert();
        MarkerOptions option = new MarkerOptions().position(desLatLng1).icon(bitmapDescriptor);
        baidumap.addOverlay(option);
        BitmapDescriptor bitmapDescriptor2 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        //终点
        LatLng end = new LatLng(Double.parseDouble(dataBean.getEnd_lat()), Double.parseDouble(dataBean.getEnd_lon()));
        CoordinateConverter converter2 = new CoordinateConverter();
        converter2.from(CoordinateConverter.CoordType.COMMON);
        converter2.coord(end);
        LatLng desLatLng2 = converter2.convert();
        MarkerOptions option2 = new MarkerOptions().position(desLatLng2).icon(bitmapDescriptor2);
        baidumap.addOverlay(option2);
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(desLatLng1).build());
        if (baidumap != null && u != null) {
            baidumap.setMapStatus(u);
        }
        Driverlineg();
    }

    /**
     * Passes the bean under the "PickUpFreeTripActivty" key and the same id under both "id" and
     * "tel_phone", then finishes so that Back does not return here.
     */
    public void toStartActivity(String id) {
        PickUpFreeTripActivty.this.startActivity(new Intent(context, FreeTripOrderDetialActivty.class).putExtra("PickUpFreeTripActivty", dataBean).putExtra("id", id).putExtra("tel_phone", id));
        Log.e("PickUpFreeTripActivty", "id=" + id);
        finish();
    }

}
