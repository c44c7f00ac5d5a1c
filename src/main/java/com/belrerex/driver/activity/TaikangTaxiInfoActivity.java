/*
 * Shows one order from the launching intent on a Baidu map and takes the driver through its
 * stages, from pickup to finishing the order. onCreate reads the order, builds the views in
 * initView, then asks RequestBusiness for fresh order data. setText maps the order's status,
 * p_status and booking fields to three things: a title, a button label, and either a driving-route
 * search (started in Driverlineg, drawn in routePlanListener) or plain start and end markers. The
 * label written by setButtonStyle is also the state that onClick reads to choose the next server
 * request. Broadcast receivers reload the order, move the car marker, refresh the booking
 * countdown each minute or close the screen, and onDestroy unregisters them.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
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
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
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
import com.belrerex.driver.adapter.MyAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.PublicUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TaikangTaxiInfoActivity extends BaseActivity implements View.OnClickListener{
	private View view;
	private MapView mapview;
	private Button btn_already,btn_arrive;
	private TextView tv_start_place,tv_title,tv_end_place,tv_payStatus,tv_money,tv_remark,tv_time,tv_hint;
	private TextView tv_all_money1,tv_all_money2,tv_start_distance,tv_start_money,tv_distance;
	private TextView tv_distance_money,tv_all_time,tv_time_money,tv_alldistance;
	private LinearLayout ll_money,ll_remark,ll_btn_group,ll_cancel,ll_complain,ll_help,ll_cash,ll_startposition,ll_endposition;
	private LinearLayout ll_down,ll_award,ll_yy_group;
	/**
	 * Taken from the "order" extra in onCreate and handed unchanged to the meter, cancel and
	 * contact screens. setText, countDown and onClick read it without a null check.
	 */
	public TaikangOrder order;
	private ImageView iv_position,iv_contact,iv_back,iv_down;
	private BaiduMap baidumap;
	private TextView tv_people,tv_award;
	private ShowMainActivityReceiver showMainActivityReceiver;
	private CancelOrderReceiver cancelOrderReceiver;
	private RefreshReceiver refreshReceiver;
	private LocationReceiver locationReceiver;
	/**
	 * Set only by getLatLon, and only when the location shared through MainActivity.instance is
	 * non-zero.
	 */
	private LatLng drivlatlon;
	private RequestBusiness business;
	private FrameLayout rl_more;
	private TextView tv_more,tv_down;
	private View view_cancel,view_help;
	private ImageButton ib_emergency_help;
	/**
	 * Options for the track line that getHistory builds from trackPoints.
	 */
	private PolylineOptions polylineOptions;
	/**
	 * The track polyline added in getHistory. The index-based getAngle and getSlope read their
	 * points from it, so it must be on the map before they run.
	 */
	private Polyline mVirtureRoad;
	private Marker mMoveMarker;
	public static Dialog dialog;
	
	public static final String VOID_MODE = "voidMode";
    public static final String RESET_END_NODE = "resetEndNode";
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    public static final String SHOW_CUSTOM_ITEM = "showCustomItem";
	private SharedPreferences sp;
	// 建立一个变量，判断是选择的上车地点还是下车地点
		boolean isStartRoute = true;
		// 创建文件夹的名字
		private static final String APP_FOLDER_NAME = "QuJianPinCheDriver";
		// 设置保存文件的路径工程根目录起始目录
		private String mSDCardPath = null;
		// 定位相关
		public LocationClient mLocationClient;
		private CustomPopWindow mListPopWindow;
		/**
		 * Created in initView with routePlanListener attached, and destroyed in onDestroy.
		 */
		RoutePlanSearch  routePlanSearch =null ;
		/**
		 * True while the extra order rows opened through ll_down are showing.
		 */
		private boolean isShow=false;
		/**
		 * 1-based page of the history-track query. getHistory raises it by one for each further
		 * page of 5000 points it still needs.
		 */
		int pageIndex = 1;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_taikang_taxi_info);
			// The extra is cast straight to TaikangOrder. A missing extra leaves order null, and
			// the requestOrder call below then throws.
			order = (TaikangOrder) getIntent().getSerializableExtra("order");
			// initView runs inside try, so a failure while building views is only logged and the
			// rest of onCreate still creates the business object and registers the receivers.
			try {
				initView();
			} catch (Exception e) {
				e.printStackTrace();
			}			
			sp = this.getSharedPreferences("user", Context.MODE_PRIVATE);
			business = new RequestBusiness(this);
			// Asks the server for the current state of the order. Until then the screen shows the
			// values carried by the intent extra.
			business.requestOrder(order.getId());
			
			IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
			showMainActivityReceiver = new ShowMainActivityReceiver();
			registerReceiver(showMainActivityReceiver, intentFilter);
			
			IntentFilter intentFilter1 = new IntentFilter("com.belrerex.driver.cancelorder");
			cancelOrderReceiver = new CancelOrderReceiver();
			registerReceiver(cancelOrderReceiver, intentFilter1);
			
			IntentFilter intentFilter2 = new IntentFilter("com.belrerex.driver.info");
			refreshReceiver = new RefreshReceiver();
			registerReceiver(refreshReceiver, intentFilter2);
			
			IntentFilter intentFilter3 = new IntentFilter("com.belrerex.driver.location");
			locationReceiver = new LocationReceiver();
			registerReceiver(locationReceiver, intentFilter3);
			
			// ACTION_TIME_TICK arrives once a minute and drives the booking countdown. It can only
			// be received through a receiver registered in code, as here.
			IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
			registerReceiver(mTimeReceiver, filter);
		}
		
		@Override
		protected void onStart() {
			// The app folder is checked and created on every start, before the framework's own
			// onStart.
			initDirs();
			super.onStart();
		}
		
		@Override
		public void onPause() {
			super.onPause();
		}
		
		@Override
		protected void onDestroy() {
			try {
				// Sent first, so the order list is told to refresh before the map, receivers and
				// route search are torn down.
				sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
				baidumap.clear();
				unregisterReceiver(showMainActivityReceiver);
				unregisterReceiver(cancelOrderReceiver);
				unregisterReceiver(locationReceiver);
				unregisterReceiver(refreshReceiver);
				unregisterReceiver(mTimeReceiver);
				// The route search and map view are released after the receivers are gone, so no
				// later broadcast reaches them.
				routePlanSearch.destroy();
				mapview.onDestroy();
			} catch (Exception e) {
			}
			
			super.onDestroy();
		}
		
		/**
		 * 创建应用文件夹
		 */
		private boolean initDirs() {
			// Returns false without touching the disk when external storage is not mounted. A
			// folder that already exists counts as success.
			mSDCardPath = getSdcardDir();
			if (mSDCardPath == null) {
				return false;
			}
			File folder = new File(mSDCardPath, APP_FOLDER_NAME);
			if (!folder.exists()) {
				try {
					// mkdir's boolean result is ignored, so only a thrown exception makes this
					// method return false.
					folder.mkdir();
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
			return true;
		}
		
		/**
		 * 获取SD卡根目录，未挂载时返回null
		 */
		private String getSdcardDir() {
			// The storage state is compared case-insensitively with MEDIA_MOUNTED. Any other
			// state, such as read-only or removed, gives null.
			if (Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
				return Environment.getExternalStorageDirectory().toString();
			}
			return null;
		}
		
		/**
		 * Binds the views and listeners, then shows the intent's order through setText. The
		 * discount fields are passed empty and both tip and award are passed as "0.00", so the
		 * fare first shows without a tip and the award row reads "0.00元".
		 */
		private void initView() {
			// This inflated meter card is never added to the layout. It becomes the InfoWindow
			// content in currentPoint, and clicks on it open MeterInfoActivity through onClick.
			// The eight meter TextViews below are looked up inside it, not in the activity layout.
			view = View.inflate(this, R.layout.item_meter, null);
			view.setOnClickListener(this);
			
			mapview = (MapView)findViewById(R.id.mapview);						//地图
			baidumap = mapview.getMap();
			mapview.showZoomControls(false);									//隐藏原有缩放控件	
			//移动到指定位置
			LatLng lng = null;
			// Centers the map on the last location held by MainActivity.instance, or on (0,0) when
			// that instance does not exist yet.
			try {
				if(MainActivity.instance!=null) {
					lng = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
				} else {
					lng = new LatLng(0,0);
				}
			} catch (Exception e) {
			}
			MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(lng).build());
			baidumap.setMapStatus(msu);
		
			tv_all_money1 = (TextView)view.findViewById(R.id.tv_all_money1);
			tv_all_money2 = (TextView)view.findViewById(R.id.tv_all_money2);
			tv_start_distance = (TextView)view.findViewById(R.id.tv_start_distance);
			tv_start_money = (TextView)view.findViewById(R.id.tv_start_money);
			tv_distance = (TextView)view.findViewById(R.id.tv_distance);
			tv_distance_money = (TextView)view.findViewById(R.id.tv_distance_money);
			tv_all_time = (TextView)view.findViewById(R.id.tv_all_time);
			tv_time_money = (TextView)view.findViewById(R.id.tv_time_money);
	
			btn_already = (Button)findViewById(R.id.btn_already);
			ib_emergency_help = (ImageButton)findViewById(R.id.ib_emergency_help);
			
			btn_arrive = (Button)findViewById(R.id.btn_arrive);					//到达上车地点
			iv_back = (ImageView)findViewById(R.id.iv_back);					//返回
			
			tv_start_place = (TextView)findViewById(R.id.tv_start_place);
			tv_title = (TextView)findViewById(R.id.tv_title);
			tv_end_place = (TextView)findViewById(R.id.tv_end_place);
			tv_people = (TextView)findViewById(R.id.tv_people);
			tv_money = (TextView)findViewById(R.id.tv_money);
			tv_remark = (TextView)findViewById(R.id.tv_remark);
			tv_time = (TextView)findViewById(R.id.tv_time);
			tv_hint = (TextView)findViewById(R.id.tv_hint);
			iv_contact = (ImageView)findViewById(R.id.iv_contact);
			tv_payStatus = (TextView)findViewById(R.id.tv_payStatus);
			tv_down = (TextView)findViewById(R.id.tv_down);
			
			rl_more = (FrameLayout)findViewById(R.id.rl_more);
			tv_award = (TextView)findViewById(R.id.tv_award);
			
			ll_award = (LinearLayout)findViewById(R.id.ll_award);
			ll_btn_group = (LinearLayout)findViewById(R.id.ll_btn_group);
			ll_yy_group = (LinearLayout)findViewById(R.id.ll_yy_group);
			ll_money = (LinearLayout)findViewById(R.id.ll_money);
			ll_cancel = (LinearLayout)findViewById(R.id.ll_cancel);
			ll_complain = (LinearLayout)findViewById(R.id.ll_complain);
			ll_help = (LinearLayout)findViewById(R.id.ll_help);
			ll_cash = (LinearLayout)findViewById(R.id.ll_cash);
			ll_remark = (LinearLayout)findViewById(R.id.ll_remark);
			ll_startposition = (LinearLayout)findViewById(R.id.ll_startposition);
			ll_endposition = (LinearLayout)findViewById(R.id.ll_endposition);
			ll_down = (LinearLayout)findViewById(R.id.ll_down);
			iv_down = (ImageView)findViewById(R.id.iv_down);
			
			tv_more = (TextView)findViewById(R.id.tv_more);
			view_cancel = (View)findViewById(R.id.view_cancel);
			view_help = (View)findViewById(R.id.view_help);
			
			iv_position = (ImageView)findViewById(R.id.iv_position);
			iv_position.setVisibility(View.GONE);
			
			tv_alldistance = (TextView)findViewById(R.id.tv_alldistance);
			
			tv_more.setOnClickListener(this);
			
			// 初始化搜索实例
			routePlanSearch = RoutePlanSearch.newInstance();
			// The search and its listener are set up before setText runs, because setText may call
			// Driverlineg, which starts a driving search on this object.
			routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
						
			// 监听事件
			btn_already.setOnClickListener(this);
			ib_emergency_help.setOnClickListener(this);
			iv_back.setOnClickListener(this);
			iv_contact.setOnClickListener(this);
			btn_arrive.setOnClickListener(this);
			ll_down.setOnClickListener(this);
			ll_cash.setOnClickListener(this);
			ll_startposition.setOnClickListener(this);
			ll_endposition.setOnClickListener(this);
			iv_position.setOnClickListener(this);
			ll_help.setOnClickListener(this);
			ll_cancel.setOnClickListener(this);
			ll_complain.setOnClickListener(this);
			//设置文本显示
			setText(order.getStartPlace(), order.getEndPlace(), order.getPhone(), order.getPeople(),
					order.getStatus(), order.getMoney(), order.getPayStatus(), order.getRemark(), order.getSubscribeTime(),order.getP_status(),order.getYyStatus(),order.getChartered_bus(),"","","","0.00",order.getOthers(),"0.00");
		}
		
		/**
		 * 设置计价器信息
		 */
		public void setMetet(String allMoney1, String allMoney2, String startDistance, String startMoney,
							 String distance, String distanceMoney, String allTime, String timeMoney) {
			// Writes the meter card's values and adds the km, yuan and minute units. The arguments
			// are shown exactly as passed, with no number formatting.
			tv_all_money1.setText(allMoney1);
			tv_all_money2.setText(allMoney2);
			tv_start_distance.setText("（"+startDistance+"公里）");
			tv_start_money.setText(startMoney+"元");
			tv_distance.setText("（"+distance+"公里）");
			tv_distance_money.setText(distanceMoney+"元");
			tv_all_time.setText("（"+allTime+"分钟）");
			tv_time_money.setText(timeMoney+"元");
		}
		
		/**
		 * 设置文本
		 */
		public void setText(String startPlace, String endPlace, String phone, String people, String status, String money,
							String payStatus, String remark, String subscribeTime,String pStatus,String yyStatus,String chartered_bus,
							String otherDiscounts, String otherDiscountsMoney, String otherDiscountsStep, String tip,
							String others, String h_id) {
			// The whole-trip distance comes from the app-wide SPUtils store under "alldistance",
			// not from the arguments.
			tv_alldistance.setText("全程:"+SPUtils.getInstance().getString("alldistance"));
			tv_start_place.setText(startPlace);
			tv_end_place.setText(endPlace);
			tv_payStatus.setText(payStatus);
			// The tip is compared as the exact string "0.00". A tip of "0.00" shows only the fare
			// at size 18; for example, tip "5.00" with money "30" shows "30元（小费5.00元）" at size 14
			// to fit the longer text.
			tv_money.setText(money+"元"+(tip.equals("0.00")?"":"（小费"+tip+"元）"));
			if(tip.equals("0.00")) {
				tv_money.setTextSize(18);
			} else {
				tv_money.setTextSize(14);
			}
	
			countDown();
			tv_award.setText(h_id+"元");
			// A remark such as "call tel:12345" shows as "call (12345)" and makes the remark row
			// dial that number. Split uses limit -1, which keeps a trailing empty part, so "call
			// tel:" still yields two pieces and shows "call ()".
			if(remark.contains("tel:")) {
				String[] arrs = remark.split("tel:", -1);
				tv_remark.setText(arrs[0]+"("+arrs[1]+")");
				ll_remark.setOnClickListener(this);
			} else {
				tv_remark.setText(remark);
			}
			tv_time.setText(subscribeTime);
			// Status "0" or "-1" is treated as cancelled, matching the contact messages in
			// onClick. The screen then shows no action buttons, only the start and end markers.
			if(status.equals("0") || status.equals("-1")) {
				tv_title.setText(order.getO_type());
				iv_position.setVisibility(View.GONE);
				ll_cancel.setVisibility(View.GONE);
				ll_help.setVisibility(View.GONE);
				view_cancel.setVisibility(View.GONE);
				view_help.setVisibility(View.GONE);
				
				ll_btn_group.setVisibility(View.GONE);
				setDefaultMap();
			} else {
				// For p_status "0", no booking time or yyStatus "1" gives the "passenger on board"
				// label (style 1), and yyStatus "0" gives "confirm booking" (style 2). For
				// p_status "1" the label is "delivered" (style 3).
				if(pStatus.equals("0")) {
					if(subscribeTime.equals("")) {
						setButtonStyle(1);
					} else {
						if(yyStatus.equals("0")) {
							setButtonStyle(2);
						} else if(yyStatus.equals("1")){
							setButtonStyle(1);
						}
					}
				} else if(pStatus.equals("1")) {
					setButtonStyle(3);
				} else if(pStatus.equals("2")) {
					// For p_status "2" the outcome depends on the label already shown. Only a
					// screen still showing "delivered" moves to "finish order"; otherwise the
					// button group and the help button are hidden.
					if(btn_already.getText().toString().contains("乘客已送达目的地")) {
						setButtonStyle(4);
					} else {
						ll_btn_group.setVisibility(View.GONE);
						ib_emergency_help.setVisibility(View.GONE);
					}
				}
				if(pStatus.equals("0")) {
					// The title doubles as a guard. The pickup route is planned only when the
					// title changes to "去接乘客", so repeated refreshes in the same stage do not
					// clear the map and search again.
					if(!tv_title.getText().toString().equals("去接乘客")) {
						tv_title.setText("去接乘客");
						iv_position.setVisibility(View.GONE);
						ll_cancel.setVisibility(View.VISIBLE);
						view_cancel.setVisibility(View.VISIBLE);
						ll_help.setVisibility(View.GONE);
						view_help.setVisibility(View.GONE);
						//绘制司机位置到起点的路线图
						try {
							Driverlineg(0);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if(pStatus.equals("1")) {
					// The same guard applies to the drop-off stage. The route now runs from the
					// driver to the end point, and the help entry takes the place of cancel.
					if(!tv_title.getText().toString().equals("去送乘客")) {
						tv_title.setText("去送乘客");
						iv_position.setVisibility(View.GONE);
						ll_cancel.setVisibility(View.GONE);
						view_cancel.setVisibility(View.GONE);
						ll_help.setVisibility(View.VISIBLE);
						view_help.setVisibility(View.VISIBLE);
						//绘制司机位置到终点的路线图
						try {
							Driverlineg(1);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				} else if(pStatus.equals("2")) {
					// Type "1" keeps the current title; any other type value is shown as the title
					// itself.
					if(!order.getO_type().equals("1")) {
						tv_title.setText(order.getO_type());
					}
					iv_position.setVisibility(View.GONE);
					ll_cancel.setVisibility(View.GONE);
					ll_help.setVisibility(View.GONE);
					view_cancel.setVisibility(View.GONE);
					view_help.setVisibility(View.GONE);
					setDefaultMap();
				}
				// The cash-payment entry shows only for status "5".
				if(status.equals("5")) {
					ll_cash.setVisibility(View.VISIBLE);
				} else {
					ll_cash.setVisibility(View.GONE);
				}
			} 
		}
		
		/**
		 * 设置默认地图
		 */
		public void setDefaultMap() {
			// Clears every overlay, including the car marker and any route, before drawing the
			// start and end markers.
			baidumap.clear();
			BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
			// 将GPS设备采集的原始GPS坐标转换成百度坐标
            CoordinateConverter converter  = new CoordinateConverter();
            // Order coordinates are converted from the COMMON type to Baidu coordinates before
            // use. A non-numeric coordinate string makes parseDouble throw.
            converter.from(CoordinateConverter.CoordType.COMMON);
            // sourceLatLng待转换坐标
            converter.coord(new LatLng(Double.parseDouble(order.getStartLat()), Double.parseDouble(order.getStartLon())));
            LatLng desLatLng1 = converter.convert();
            MarkerOptions option1 = new MarkerOptions().position(desLatLng1).icon(bitmap2);
			baidumap.addOverlay(option1);
			BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
			// 将GPS设备采集的原始GPS坐标转换成百度坐标
            converter  = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            // sourceLatLng待转换坐标
            converter.coord(new LatLng(Double.parseDouble(order.getEndLat()), Double.parseDouble(order.getEndLon())));
            LatLng desLatLng2 = converter.convert();
            MarkerOptions option2 = new MarkerOptions().position(desLatLng2).icon(bitmap3);
			baidumap.addOverlay(option2);
			 // Centers on the converted start point and keeps the current zoom level.
			 MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
					 new MapStatus.Builder()
		                .target(desLatLng1)
		                .build());
			 if (baidumap != null) {
				 if (mapStatusUpdate != null) {
					 baidumap.setMapStatus(mapStatusUpdate);
				 	}		
			 	}
		}
	
		/**
		 * 设置按钮样式
		 * @param i 1:乘客已上车 2:确定预约 3:乘客已送达目的地 4:完成订单
		 */
		public void setButtonStyle(int i) {
			// Case numbers match the javadoc. The text set here is what onClick compares to choose
			// the next action, so renaming a label changes that dispatch. Any other value leaves
			// the views untouched.
			switch (i) {
				case 1:
					ll_btn_group.setVisibility(View.VISIBLE);
					ib_emergency_help.setVisibility(View.GONE);
					btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
					btn_already.setText("乘客已上车");
					btn_arrive.setVisibility(View.VISIBLE);
					break;
				case 2:
					ll_btn_group.setVisibility(View.VISIBLE);
					ib_emergency_help.setVisibility(View.GONE);
					btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
					btn_already.setText("确定预约");
					btn_arrive.setVisibility(View.GONE);
					break;
				case 3:
					ll_btn_group.setVisibility(View.VISIBLE);
					ib_emergency_help.setVisibility(View.VISIBLE);
					btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
					btn_already.setText("乘客已送达目的地");
					btn_arrive.setVisibility(View.GONE);
					break;
				case 4:
					ll_btn_group.setVisibility(View.VISIBLE);
					ib_emergency_help.setVisibility(View.VISIBLE);
					btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
					btn_already.setText("完成订单");
					btn_arrive.setVisibility(View.GONE);
					break;
	
				default:
					break;
			}
		}
		
		/**
		 * 时间监听
		 */
		private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				countDown();
			}
	
		};
		/**
		 * 倒计时
		 */
		public void countDown() {
			// The hint shows only for a booked order (non-empty subscribe time) that has status
			// "3" and p_status "0".
			if(order.getSubscribeTime().equals("")) {
				tv_hint.setVisibility(View.GONE);
			} else {
				if(order.getStatus().equals("3") && order.getP_status().equals("0")) {
					tv_hint.setVisibility(View.VISIBLE);
					// The subscribe time must match yyyy-MM-dd HH:mm:ss. A parse failure is logged
					// and leaves the hint text unchanged.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			        try {
						Date parse = sdf.parse(order.getSubscribeTime());
						Date current = new Date(System.currentTimeMillis());
						if(current.before(parse)) {
							 long diff = parse.getTime() - current.getTime();//这样得到的差值是毫秒级别
							 // Minutes are floored, then one is added, so any time left reads at
							 // least 1 minute. With 29.5 minutes left (1,770,000 ms) this gives 29
							 // + 1 = 30; with 90.5 minutes it gives 91, shown as 1 hour 31
							 // minutes.
							 long min = diff / 1000 / 60 + 1;
							 if(min < 60 && min > 0) {
								 tv_hint.setText("距预约时间还有："+min+"分钟");
							 } else  if(min >= 60) {
								 long hour = min / 60;
								 long mm = min - hour * 60;
								 tv_hint.setText("距预约时间还有："+hour+"小时"+mm+"分钟");
							 }
						} else {
							tv_hint.setText("预约时间已过");
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					tv_hint.setVisibility(View.GONE);
				}
				
			}
			
		} 
		
		/**
		 * 绘制当前位置图标
		 */
		public void currentPoint(boolean isTroubleReport) {
			// The position is read from MainActivity.instance without coordinate conversion. Any
			// failure, such as a missing instance, is swallowed and no marker is drawn.
			try {
				//构建Marker图标
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_car);
				//构建MarkerOption，用于在地图上添加Marker
				LatLng latLngM = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
	            MarkerOptions option2 = new MarkerOptions().position(latLngM).icon(bitmap);
				//先移除上一个Marker，避免覆盖物过多
				if(marker != null) {
					// Removing the previous marker keeps a single car icon on the map across
					// location broadcasts.
					marker.remove();
				}
				if(isTroubleReport) {
					// With isTroubleReport set, the meter card is shown as an InfoWindow at the
					// car's position, offset by -72 on the y axis.
					InfoWindow mInfoWindow = new InfoWindow(view, latLngM, -72);
					//显示InfoWindow
					baidumap.showInfoWindow(mInfoWindow);
				}
				//获取marker，用于删除
				marker = (Marker)baidumap.addOverlay(option2);
				marker.setToTop();
			} catch (Exception e) {
			}
			
		}
		/**
		 * The last car marker added, kept so currentPoint can remove it before drawing the next
		 * one.
		 */
		Marker marker;
		
		/**
		 * Queries the driver's recorded track between two times, given as decimal strings of
		 * longs. It draws the track with a moving-point marker plus the order's start and end
		 * markers, then centers on the start at zoom 14. Each call, including each paging call,
		 * builds a new LBSTraceClient.
		 */
		public void  getHistory(final String starttime, final String endtime){
			final LBSTraceClient mTraceClient = new LBSTraceClient(this.getApplicationContext());
			// The track entity name is the "licence" value from the "user" preferences. sp must
			// already be set, as onCreate does, before this runs.
			String  serviceName = sp.getString("licence", "");
			
			HistoryTrackRequest historyTrackRequest = new HistoryTrackRequest();
			// 初始化轨迹服务监听器
					OnTrackListener mTrackListener = new OnTrackListener() {

						// 查询历史轨迹回调接口
						@Override
						public void onHistoryTrackCallback(
								HistoryTrackResponse response) {
							super.onHistoryTrackCallback(response);
							try {
								

								List<TrackPoint> list = response.getTrackPoints();

								// Points from every page are appended to trackPoints, so the full
								// track builds up across the paged calls.
								for (int i = 0; i < list.size(); i++) {
									TrackPoint p = list.get(i);
									LatLng point = new LatLng(
											p.getLocation().getLatitude(), p
													.getLocation()
													.getLongitude());
									
									trackPoints.add(point);

								}
								// The response message is parsed as JSON to read "total". A
								// message without it throws JSONException, which is logged, and
								// nothing is drawn.
								JSONObject jsonObject = new JSONObject(response.getMessage());
								int total = jsonObject.getInt("total");
								// 还有未取回的分页时继续查询下一页
								if(total > pageIndex * 5000){
									// Paging example for total 12000: page 1 covers 5000, so page
									// 2 is fetched; 12000 > 10000 fetches page 3; at page 3, 12000
									// ≤ 15000, so the track is drawn.
									pageIndex++;
									getHistory( starttime,  endtime);
								}
								else{
									// Drawing is posted to the UI thread, because map overlays are
									// changed from here.
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// The polyline must be added before the moving marker,
											// because getAngle(0) reads its points from
											// mVirtureRoad. The line and marker are drawn only
											// when there are at least two track points.
											if (trackPoints.size() >= 2) {
											polylineOptions = new PolylineOptions()
													.points(trackPoints)
													.width(10)
													.color(getResources().getColor(R.color.theme_color));

											mVirtureRoad = (Polyline) baidumap.addOverlay(polylineOptions);

											// 添加移动的覆盖
											MarkerOptions markerOptions = new MarkerOptions()
													.flat(true)
													.anchor(0.5f, 0.5f)
													.icon(BitmapDescriptorFactory
															.fromResource(R.drawable.icon_point))
													.position(trackPoints.get(0)).rotate((float) getAngle(0));
											mMoveMarker = (Marker) baidumap.addOverlay(markerOptions);
											}

											baidumap.setTrafficEnabled(false);
											
											// Track points are drawn as returned, but the order's
											// start and end points are first converted from COMMON
											// to Baidu coordinates, as in setDefaultMap.
											BitmapDescriptor bitmap2 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
											LatLng  startPlace=new LatLng(Double.parseDouble(order.getStartLat()),Double.parseDouble(order.getStartLon()));
				                            // 将GPS设备采集的原始GPS坐标转换成百度坐标
				                            CoordinateConverter  converter  = new CoordinateConverter();
				                            converter.from(CoordinateConverter.CoordType.COMMON);
				                            // sourceLatLng待转换坐标
				                            converter.coord(startPlace);
				                            LatLng desLatLng1 = converter.convert();
											MarkerOptions option1 = new MarkerOptions().position(desLatLng1).icon(bitmap2);
											baidumap.addOverlay(option1);
											BitmapDescriptor bitmap3 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);

											LatLng  endPositione=new LatLng(Double.parseDouble(order.getEndLat()),Double.parseDouble(order.getEndLon()));
				                            // 将GPS设备采集的原始GPS坐标转换成百度坐标
				                            converter  = new CoordinateConverter();
				                            converter.from(CoordinateConverter.CoordType.COMMON);
				                            // sourceLatLng待转换坐标
				                            converter.coord(endPositione);
				                            LatLng desLatLngEnd = converter.convert();
											MarkerOptions option3 = new MarkerOptions().position(desLatLngEnd).icon(bitmap3);
											baidumap.addOverlay(option3); 
											
											MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(
									 				new MapStatus.Builder()
								                    .target(desLatLng1)
								                    .zoom(14f)
								                    .build());
											baidumap.setMapStatus(mapStatusUpdate);
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					};
					
			historyTrackRequest.setEntityName(serviceName);
			// The page index and the page size of 5000 must match the paging check in the callback
			// above.
			historyTrackRequest.setPageIndex(pageIndex);
			historyTrackRequest.setPageSize(5000);
			historyTrackRequest.setSortType(SortType.desc);
			historyTrackRequest.setStartTime(Long.parseLong(starttime));
			historyTrackRequest.setServiceId(Long.valueOf(204343));
			historyTrackRequest.setEndTime(Long.parseLong(endtime));
			// Requests processed points: denoised, thinned, and matched to roads with a radius
			// threshold of 100. Gaps are filled as driving.
			historyTrackRequest.setProcessed(true);
			ProcessOption processOption = new ProcessOption();
			processOption.setNeedDenoise(true);
			processOption.setNeedVacuate(true);
			processOption.setNeedMapMatch(true);
			processOption.setRadiusThreshold(100);
			processOption.setTransportMode(TransportMode.driving);
			historyTrackRequest.setProcessOption(processOption);
			historyTrackRequest.setSupplementMode(SupplementMode.driving);
			mTraceClient.queryHistoryTrack(historyTrackRequest, mTrackListener);
		}
		
		  /**
		   * Shared by the paged getHistory calls and not cleared anywhere in this class. The
		   * polyline in getHistory is built from it.
		   */
		  List<LatLng> trackPoints = new ArrayList<LatLng>();
		
		/**
		 * 轨迹上第index段的方向角度
		 */
		private double getAngle(int index) {
			// Angle of the segment from point index to index+1 of mVirtureRoad. index must leave
			// room for a following point, otherwise a RuntimeException is thrown.
			if (index + 1 >= mVirtureRoad.getPoints().size()) {
				throw new RuntimeException("index out of bonds");
			}
			return getAngle(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
		}
		
		/**
		 * 两点连线的方向角度
		 */
		private double getAngle(LatLng fromPoint, LatLng toPoint) {
			// Turns a lat/lon slope into a marker rotation with north as 0. From (0,0) to lat 1,
			// lon 1 the slope is 1 and the product is positive, so nothing is added; atan gives
			// 45, and 45 − 90 = −45. A segment along one longitude gives 0 going north and 180
			// going south.
			double slope = getSlope(fromPoint, toPoint);
			if (slope == Double.MAX_VALUE) {
				return toPoint.latitude > fromPoint.latitude ? 0.0 : 180.0;
			}
			float deltaAngle = (toPoint.latitude - fromPoint.latitude) * slope < 0.0 ? 180.0f : 0.0f;
			return deltaAngle + Math.atan(slope) / Math.PI * 180.0 - 90.0;
		}
		
		/**
		 * 轨迹上第index段的斜率
		 */
		private double getSlope(int index) {
			// Same bounds rule as getAngle(int): index+1 must still be a point of mVirtureRoad.
			if (index + 1 >= mVirtureRoad.getPoints().size()) {
				throw new RuntimeException("index out of bonds");
			}
			return getSlope(mVirtureRoad.getPoints().get(index), mVirtureRoad.getPoints().get(index + 1));
		}
		
		/**
		 * 两点连线的斜率，经度相同时返回Double.MAX_VALUE
		 */
		private double getSlope(LatLng fromPoint, LatLng toPoint) {
			// Equal longitudes would divide by zero, so Double.MAX_VALUE marks the vertical case
			// that getAngle checks for.
			if (toPoint.longitude == fromPoint.longitude) {
				return Double.MAX_VALUE;
			}
			return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude);
		}
		
		/**
		 * 驾车规划路线
		 * @param startCode 0:司机到上车点的路线  1:司机到下车点的路线
		 */
		private void Driverlineg(int startCode) {
			// Clears the map first, so old routes, markers and the car icon are gone before the
			// new search.
			baidumap.clear();
			// The driver's point is used as stored, while only the order point is converted to
			// Baidu coordinates. A startCode other than 0 or 1 leaves the target null.
			LatLng driver_latlon = new LatLng(MainActivity.instance.lat,
					MainActivity.instance.lon);
			LatLng startLatLng =null;
			if (startCode == 0) {
				// MyDrivingRouteOverlay reads isStartRoute later to pick the end icon, so it must
				// be set before the asynchronous result arrives.
				isStartRoute = true;
				startLatLng = new LatLng(Double.parseDouble(order.getStartLat()),
						Double.parseDouble(order.getStartLon()));
			} else if (startCode == 1) {
				isStartRoute = false;
				startLatLng = new LatLng(Double.parseDouble(order.getEndLat()),
						Double.parseDouble(order.getEndLon()));
			}
			
			// 将GPS设备采集的原始GPS坐标转换成百度坐标
            CoordinateConverter converter  = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.COMMON);
            // sourceLatLng待转换坐标
            converter.coord(startLatLng);
            LatLng desLatLng = converter.convert();

			PlanNode planNode1 = PlanNode.withLocation(driver_latlon);
			PlanNode planNode2 = PlanNode.withLocation(desLatLng);

			// This only starts the search. The route is drawn when
			// routePlanListener.onGetDrivingRouteResult receives the result.
			routePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(planNode1).to(planNode2));
		}
		
		// 驾车规划路线监听器
		OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {

			@Override
			public void onGetTransitRouteResult(TransitRouteResult arg0) {
				

			}

			@Override
			public void onGetWalkingRouteResult(WalkingRouteResult result) {
			}

			@Override
			public void onGetMassTransitRouteResult(MassTransitRouteResult arg0) {
				
			}

			@Override
			public void onGetIndoorRouteResult(IndoorRouteResult arg0) {
			}

			// The only callback here that draws anything; the other route types are ignored.
			@Override
			public void onGetDrivingRouteResult(DrivingRouteResult result) {
				// 获取驾车规划路线
				if (result != null) {
					if (result.error != SearchResult.ERRORNO.NO_ERROR) {
						/** 错误号可参考DrivingRouteResult类中的错误码说明 */
					}
				}
				// An ambiguous address returns here with nothing drawn, and any other error
				// besides NO_ERROR also draws nothing.
				if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
					//起终点或途经点地址有岐义
					return;
				}
				if (result.error == SearchResult.ERRORNO.NO_ERROR) {
					
						DrivingRouteOverlay orverlay = new MyDrivingRouteOverlay(
								baidumap);

						baidumap.setOnMarkerClickListener(orverlay);

						// Only the first route line of the result is drawn.
						orverlay.setData(result.getRouteLines().get(0));

						/** 往地图上添加驾车规划路线的覆盖标记图层 */
						orverlay.addToMap();
						/** 以全览形式缩放驾车规划路线 */
						orverlay.zoomToSpan();
						
						final DrivingRouteOverlay orverlay2= orverlay;
						// The fit to the route is repeated 2 seconds later through a Handler on
						// the current thread's looper. The overlay is then removed as a
						// marker-click listener right after being set.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								orverlay2.zoomToSpan();
							}
						}, 2000);
						
						final DrivingRouteOverlay orverlay3= orverlay;
						baidumap.removeMarkerClickListener(orverlay3);
						
				}

			}

			@Override
			public void onGetBikingRouteResult(BikingRouteResult arg0) {
				
			}
		};
		
		// 自定义百度图标
		private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
			/**
			 * Builds the route overlay on the given map. The overrides below pick the start icon,
			 * the end icon and the line color.
			 */
			public MyDrivingRouteOverlay(BaiduMap baiduMap) {
				super(baiduMap);
			}

			/*
			 * 起点添加图片
			 */
			@Override
			public BitmapDescriptor getStartMarker() {
				// The start icon is the same in both branches.
				if (isStartRoute) {
					return BitmapDescriptorFactory
							.fromResource(R.drawable.iconfont_s);
				}
				return BitmapDescriptorFactory
						.fromResource(R.drawable.iconfont_s);
			}

			/*
			 * 终点添加图片
			 */
			@Override
			public BitmapDescriptor getTerminalMarker() {
				// The end icon is the passenger on the way to pickup and the end flag on the way
				// to drop-off.
				if (isStartRoute) {
					return BitmapDescriptorFactory
							.fromResource(R.drawable.iconfont_passenger);
				}
				return BitmapDescriptorFactory
						.fromResource(R.drawable.iconfont_e);
			}

			/*
			 * 改变路线的默认颜色
			 */
			@Override
			public int getLineColor() {
				return Color.rgb(18, 183, 246);
			}
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			// Each branch needs both codes to match. 1059/1060 comes back from the meter screen
			// that onClick starts and finishes the order; 1066/1067 comes from the cash-change
			// dialog and sends a charge request with "2".
			if(requestCode==1059 && resultCode==1060){				//完成订单
				FinishOrder();
			} else if(requestCode==1066 && resultCode==1067){									//改为现金支付
				business.requestCharge("2",order.getId(),order.getMoney());
			}else if(requestCode==1063 && resultCode==1064){									//导航(内嵌)
				Log.e("xzw","内嵌导航啊5+++++++++++++++++++++++++++++++++++++++");
				try {
					// This branch only checks the driver's location, and shows a toast asking to
					// retry when there is no fix yet.
					if(!getLatLon()){
						ToastUtils.showShort("正在获取定位中，请稍后重试");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if(requestCode==1063 && resultCode==1065){			//导航(外部)
				// The external route needs this package to be installed. Its target is the start
				// point while p_status is "0" and the end point while it is "1"; any other value
				// does nothing.
				if(PublicUtil.isInstallByRead("com.autonavi.minimap")){
					if(order.getP_status().equals("0")){
						PublicUtil.goToNaviActivity(TaikangTaxiInfoActivity.this, getPackageName(), null, order.getStartLat(), order.getStartLon(), "0", "2");//参数依次为上下文对象,APP包名,起点名称,终点纬度,终点经度,导航方式,终点名称
					}else if(order.getP_status().equals("1")){
						PublicUtil.goToNaviActivity(TaikangTaxiInfoActivity.this, getPackageName(), null, order.getEndLat(), order.getEndLon(), "0", "2");//参数依次为上下文对象,APP包名,起点名称,终点纬度,终点经度,导航方式,终点名称
					}
					
				}else{
					ToastUtils.showShort("您的手机中未发现高德地图");
				}
			} 
		}
		
		/**
		 * 获取司机最新的位置信息
		 * @return
		 */
		public boolean getLatLon() {
			// A coordinate of exactly 0.0 in either axis counts as no fix yet. Otherwise the
			// location is copied into drivlatlon and true is returned.
			boolean isGetLatlon = false;
			if(MainActivity.instance.lon==0.0||MainActivity.instance.lat==0.0){
				isGetLatlon = false;
			}else{
				drivlatlon = new LatLng(MainActivity.instance.lat,MainActivity.instance.lon);
				isGetLatlon = true;
			}
			return isGetLatlon;
		}
		
		@Override
		protected void onResume() {
			// Sets MainActivity's static isShow flag on every resume; nothing in this class clears
			// it.
			MainActivity.isShow=true;
			super.onResume();
		}
		
		/**
		 * 完成订单
		 */
		public void FinishOrder() {																					
			// Only sends the finish request; nothing here waits for its result.
			business.requestFinishOrder(order.getId());																
		}
		
		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// REORDER_TO_FRONT brings an existing instance of the target screen forward instead of
			// stacking a new copy.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			// The meter card is checked first, because its id is not one of the cases below.
			if(v.getId()==view.getId()) {
				intent.setClass(this, MeterInfoActivity.class);
				intent.putExtra("order", order);
				startActivity(intent);
			} else {
				switch (v.getId()) {
					case R.id.ll_startposition:
						
						try {
							// The location check is all these two rows do. Without a fix they show
							// a toast and return early, which also skips the panel-closing step at
							// the end.
							if(!getLatLon()){
								ToastUtils.showShort("正在获取定位中，请稍后重试");
								return;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.ll_endposition:
						try {
							if(!getLatLon()){
								ToastUtils.showShort("正在获取定位中，请稍后重试");
								return;
							}	
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.iv_back://关闭页面
						finish();
						break;
					case R.id.btn_already://确定预约---乘客已上车---乘客已送达目的地---完成订单
						// The action follows the label set by setButtonStyle: confirm the booking,
						// report the pickup, open the meter for result 1059, or simply close on
						// "finish order".
						if(btn_already.getText().toString().contains("确定预约")) {
							business.requestChangeYYStatus(order.getId());
						} else if(btn_already.getText().toString().contains("乘客已上车")) {
							try {
								business.requestCatchGuest(order.getId(),"");
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if(btn_already.getText().toString().contains("乘客已送达目的地")) {//计价器
							intent.setClass(this, TaikangTaxiMeterActivity.class);
							intent.putExtra("order", order);
							startActivityForResult(intent, 1059);
						} else if(btn_already.getText().toString().contains("完成订单")) {
							finish();
						} 
						break;
					case R.id.ll_cancel://取消订单
						intent.setClass(this, CancelOrderActivity.class);
						intent.putExtra("order", order);
						startActivity(intent);
						break;
					case R.id.ib_emergency_help://紧急求助
						intent.setClass(this, HelpActivity.class);
						intent.putExtra("or_id", order.getId());
						startActivity(intent);
						break;
					case R.id.iv_position://选择导航地图
						showPopListView();
						break;
					case R.id.iv_contact://联系乘客
						// Status "6" (completed), "0" and "-1" block contact with a toast; every
						// other status opens the contact screen.
						if(order.getStatus().equals("6")) {
							ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
							return;
						} else if(order.getStatus().equals("0")) {
							ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
							return;
						} else if(order.getStatus().equals("-1")) {
							ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
							return;
						} else {
							intent.setClass(this, ContactActivity.class);
							intent.putExtra("order", order);
							startActivity(intent);
						}
						break;
					case R.id.ll_remark://联系客户
						intent.setAction(Intent.ACTION_DIAL);
						// Dials the number after the first "tel:" in the remark; without one, the
						// dialer opens with no number.
						if(order.getRemark().contains("tel:")) {
							intent.setData(Uri.parse("tel:"+order.getRemark().split("tel:", -1)[1]));
						}
						startActivity(intent);
						break;
					case R.id.ll_down://收起/展开详细信息
						// Collapsing hides all four rows. Expanding always shows the fare, but
						// shows the remark, booking and award rows only when the remark and
						// subscribe time are non-empty and the award is not "0.00".
						if(isShow) {
							isShow = false;
							iv_down.setBackgroundResource(R.drawable.iconfont_down_one);
							tv_down.setText("查看更多信息");
							ll_money.setVisibility(View.GONE);
							ll_remark.setVisibility(View.GONE);
							ll_yy_group.setVisibility(View.GONE);
							ll_award.setVisibility(View.GONE);
						} else {
							isShow = true;
							iv_down.setBackgroundResource(R.drawable.iconfont_up_one);
							tv_down.setText("隐藏更多信息");
							ll_money.setVisibility(View.VISIBLE);
							if(!order.getRemark().equals("")) {
								ll_remark.setVisibility(View.VISIBLE);
							}
							if(!order.getSubscribeTime().equals("")) {
								ll_yy_group.setVisibility(View.VISIBLE);
							}
							if(!order.getH_id().equals("0.00")) {
								ll_award.setVisibility(View.VISIBLE);
							}
						}
						break;
					case R.id.ll_cash://修改为现金支付
						intent.setClass(this, ChangeConfirmDialog.class);
						startActivityForResult(intent, 1066);
						break;
						
					case R.id.btn_arrive://达到上车点
						try {
							business.requestArrive(order.getId());
						} catch (Exception e) {
							e.printStackTrace();
						}
						break;
					case R.id.ll_complain://拨打报警电话
						intent.setAction(Intent.ACTION_DIAL);
						// The number comes from the "police_phone" preference and is empty when
						// that preference is unset.
						intent.setData(Uri.parse("tel:"+sp.getString("police_phone", "")));
						startActivity(intent);
						break;
					case R.id.ll_help://紧急求助
						intent.setClass(this, HelpActivity.class);
						intent.putExtra("or_id", order.getId());
						startActivity(intent);
						break;
					case R.id.tv_more:
						if (rl_more.getVisibility() == View.GONE) {
							rl_more.setVisibility(View.VISIBLE);
						} else {
							rl_more.setVisibility(View.GONE);
						}
						break;
					default:
						break;
				}
				
				// Any click other than tv_more closes the more panel; branches that return early
				// skip this step.
				if(rl_more.getVisibility()==View.VISIBLE && v.getId()!=R.id.tv_more){
					rl_more.setVisibility(View.GONE);
				}
			}
			
		
			
		}
		
		class RefreshReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Each broadcast on the info action asks the server for the order again.
				business.requestOrder(order.getId());
			}
		}
		
		class LocationReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The car marker is redrawn on a location broadcast only for orders whose status
				// is not "0" and whose p_status is "0" or "1".
				if(!order.getStatus().equals("0")) {
					if(order.getP_status().equals("0")) {
						try {
							currentPoint(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else if(order.getP_status().equals("1")){
						try {
							currentPoint(false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}
		
		class CancelOrderReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Closes only when the broadcast's "id" extra equals this order's id, so
				// cancelling a different order leaves this screen open.
				if (order != null && order.getId().equals(intent.getStringExtra("id"))) {
					finish();
				}
			}
		}
		
		public boolean onTouchEvent(MotionEvent event) {
			// Returns false so the touch is not consumed; its only effect is closing the more
			// panel.
			if (rl_more.getVisibility() == View.VISIBLE) {
				rl_more.setVisibility(View.GONE);
			}
			return false;
		}
		
		class ShowMainActivityReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// Only type 1 closes the screen. A missing extra reads as 0 and is ignored.
				int i = intent.getIntExtra("type", 0);
				if (i == 1) {
					finish();
				}
			}
		}
		
		/**
		 * 使用默认配置，不随系统设置变化
		 */
		@Override
		public Resources getResources() {
			// Resets the configuration to defaults on every call, so settings such as the system
			// font scale do not change this screen's text size.
			Resources resources = super.getResources();
			Configuration configuration = new Configuration();
			configuration.setToDefaults();
			resources.updateConfiguration(configuration, resources.getDisplayMetrics());
			return resources;
		}
		
		private void routeplanToNavi(LatLng coord){
		}
		
		// 选择导航地图的弹窗
		private void showPopListView(){
			View contentView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
			handleListView(contentView);
			// The popup spans the full width and drops 20 pixels below iv_position.
			mListPopWindow =new CustomPopWindow.PopupWindowBuilder(this)
					.setView(contentView)
					.size(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.WRAP_CONTENT)
					.create()
					.showAsDropDown(iv_position, 0, 20);

		}

		/**
		 * Fills the popup's RecyclerView with the mockData labels in a vertical list and wires the
		 * item clicks.
		 */
		private void handleListView(View contentView) {
			RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
			recyclerView.setLayoutManager(linearLayoutManager);
			MyAdapter adapter = new MyAdapter();
			adapter.setData(mockData());
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			adapter.setItemClickListener(new MyAdapter.OnItemClickListener() {
				@Override
				public void onItemClick(String str,int pos) {
					Log.e("xzw", "str="+str);
					// Positions follow mockData's order: 0 opens the Baidu app, 1 Amap and 2
					// Tencent Maps. The popup is dismissed after each launch attempt.
					if(pos==0){
						openBaiduMap();
						mListPopWindow.dissmiss();
					}else if(pos == 1){
						openGaodeMap();
						mListPopWindow.dissmiss();
					}
					if(pos == 2){
						openTencentMap();
						mListPopWindow.dissmiss();
					}

				}
			});
		}

		/**
		 * Item labels; their order fixes the positions that handleListView acts on.
		 */
		private List<String> mockData(){
			List<String> datas = new ArrayList<>();
			datas.add("百度地图");
			datas.add("高德地图");
			datas.add("腾讯地图");

			return datas;
		}


		/**
		 * 检查手机上是否安装了指定的软件
		 * @param context
		 * @param packageName：应用包名
		 * @return
		 */
		public static boolean isAvilible(Context context, String packageName){
	        //获取packagemanager
	        final PackageManager packageManager = context.getPackageManager();
	        //获取所有已安装程序的包信息
	        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
	        //用于存储所有已安装程序的包名
	        List<String> packageNames = new ArrayList<String>();
	        //从pinfo中将包名字逐一取出，压入pName list中
	        if(packageInfos != null){
	            // Collects the name of every installed package, then checks membership. A null
	            // package list gives false.
	            for(int i = 0; i < packageInfos.size(); i++){
	                String packName = packageInfos.get(i).packageName;
	                packageNames.add(packName);
	            }
	        }
	        //判断packageNames中是否有目标程序的包名，有TRUE，没有FALSE
	        return packageNames.contains(packageName);
	    }
		
		/**
		 * 打开百度地图
		 */
		private void openBaiduMap(){
			// Each open method routes to the order's end coordinates without conversion, and shows
			// a toast when the app is missing.
			double endLatitude = Double.valueOf(order.getEndLat());
			double endLongitude = Double.valueOf(order.getEndLon());
			if(isAvilible(this,"com.baidu.BaiduMap")){//传入指定应用包名
			    try {
			        // The URI is parsed into an intent aimed at the com.baidu.BaiduMap package; a
			        // malformed URI is only logged.
			        Intent intent = Intent.getIntent("intent://map/direction?destination=latlng:"+endLatitude+","+endLongitude+
			                "|name:我的目的地"+        //终点
			                "&mode=driving&&src=appname" +
			                "#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
			 
			        startActivity(intent); //启动调用
			    } catch (URISyntaxException e) {
			        Log.e("intent", e.getMessage());
			    }
			}else {//未安装
			    ToastUtils.showShort("您尚未安装百度地图");
			} 
		}
		
		/**
		 * 打开高德地图
		 */
		private void openGaodeMap(){
			double endLatitude = Double.valueOf(order.getEndLat());
			double endLongitude = Double.valueOf(order.getEndLon());
			if(isAvilible(this,"com.autonavi.minimap")){//传入指定应用包名
			        Intent intent = new Intent();
			        intent.setAction(Intent.ACTION_VIEW); 
			        intent.addCategory(Intent.CATEGORY_DEFAULT);
			        // Passes the end coordinates as dlat and dlon to the app's route-plan URI.
			        Uri uri = Uri.parse("amapuri://route/plan/?did=BGVIS2&dlat="+endLatitude+"&dlon="+endLongitude+"&dname=我的目的地&dev=0&t=0");
			        intent.setData(uri);
			        startActivity(intent);
			}else {//未安装
			    ToastUtils.showShort("您尚未安装高德地图");
			} 
		}
		
		/**
		 * 打开腾讯地图
		 */
		private void openTencentMap(){
		    double endLatitude = Double.valueOf(order.getEndLat());
			double endLongitude = Double.valueOf(order.getEndLon());
		    Intent intent = new Intent();
		    intent.setAction(Intent.ACTION_VIEW); //用于Activity和Service;
		    intent.addCategory(Intent.CATEGORY_DEFAULT);
		    // 驾车导航：type=drive，公交导航：type=bus，步行导航：type=walk
		    intent.setData(Uri.parse("qqmap://map/routeplan?type=drive&to=我的目的地&tocoord="+endLatitude+","+endLongitude));
		    //检测手机上是否有能处理该请求的腾讯地图
		    if (intent.resolveActivity(getPackageManager()) != null) {
		        startActivity(intent);
		    } else {
		        ToastUtils.showShort("您尚未安装腾讯地图");
		    }
		}
}
