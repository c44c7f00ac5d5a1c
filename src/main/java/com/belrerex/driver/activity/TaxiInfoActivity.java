/*
 * Shows one ride order to the driver on a Baidu map and lets the driver move it through its
 * stages. onCreate reads the Order from the intent before initView, because initView passes that
 * order to setText. setText draws the start and end points, asks RoutePlanSearch for a driving
 * route and picks which buttons to show from the status fields; the route arrives later in
 * routePlanListener. Clicks go to RequestBusiness calls or to other screens, and their results
 * come back to onActivityResult by request and result code. Broadcast receivers registered in
 * onCreate refresh the order, move the car marker or close the screen, and onDestroy unregisters
 * each of them.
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
import android.database.sqlite.SQLiteDatabase;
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
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.CompalinMsgAdapter;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.ComplaintCancelBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.util.ListViewForScrollView;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  订单信息界面
 */
public class TaxiInfoActivity extends LightThemeTextActivity implements View.OnClickListener, INaviInfoCallback{
	/**
	 * marker is the car icon placed by currentPoint; each call removes the old one before adding a
	 * new one, so only one car marker stays on the map.
	 */
	private Marker marker,mMoveMarker;
	private TextView mWarnLine,mCancelLine;
	/**
	 * Meter layout inflated outside the activity layout and shown in an info window. onClick
	 * checks it by comparing view ids, and a click on it opens MeterInfoActivity.
	 */
	private View view;
	private LinearLayout iv_position,rl_more;
	private LinearLayout ll_cash,ll_endposition,ll_alldistance,ll_startposition;
	private TextView tv_remark,tv_award,tv_people;
	private PolylineOptions polylineOptions;
	private Polyline mVirtureRoad;
	private Button btn_already,tv_voice;
	private MapView mapview;
	private TextView tv_complain;
	private TextView tv_all_money1;
	private TextView tv_all_money2;
	private TextView tv_start_distance;//起步里程
	private TextView tv_start_money;//起步费用
	private TextView tv_distance;//里程
	private TextView tv_distance_money;//里程费用
	private TextView tv_all_time;//时间
	private TextView tv_time_money;//时间费用
	public static Dialog dialog;
	private View view_cancel,view_help;
	private TextView tv_down,tv_more,tv_start_place;
	private RefreshReceiver refreshReceiver;
	private TextView tv_time,tv_hint;
	private LocationReceiver locationReceiver;
	private CancelOrderReceiver cancelOrderReceiver;
	private SQLiteDatabase db;
	private DatabaseHelper dataBase;
	private SharedPreferences sp;

	private ShowMainActivityReceiver showMainActivityReceiver;
	private LinearLayout ll_help;
	private LinearLayout ib_emergency_help;
	private LinearLayout iv_contact;
	private ImageView iv_down;
	private LinearLayout ll_down;
	private LinearLayout ll_award;
	private LinearLayout ll_btn_group;
	private LinearLayout ll_yy_group;
	private TextView tv_payStatus;
	private TextView tv_end_place;
	private Button btn_arrive;
	private TextView tv_alldistance;
	private LinearLayout ll_cancel;
	private LinearLayout ll_complain;
	private LinearLayout ll_money;
	private BaiduMap baidumap;
	private View mBackLayout;
	private TextView tv_money;
	private LinearLayout ll_remark;
	private TextView tv_title;
	private TextView tv_back;
	public  LocationClient mLocationClient;

	private RequestBusiness business;
	public Order order;
	private List<ComplaintCancelBean> complaintCancelBeanList = new ArrayList<>();

	/**
	 * Kept so the AMap navigation page can be given a Context from inside listeners and switch
	 * branches.
	 */
	private Context context=this;
	private static final String APP_FOLDER_NAME = "QuJianPinCheDriver";
	private String mSDCardPath = null;
	/**
	 * Only the terminal marker depends on this flag; the start marker uses iconfont_s either way.
	 */
	boolean useAltMarkers = true;  //是否使用自定义的Marker图片,提供两套图片可以修改为false查看效果

	/**
	 * Binds the views, centres the map on the driver's last known position and fills the screen
	 * from order. The route search is created before setText runs, because setText reaches
	 * Driverlineg, which calls routePlanSearch.drivingSearch.
	 */
	private void initView() {
		view = View.inflate(this, R.layout.item_meter, null);
		view.setOnClickListener(this);
		mapview=(MapView) findViewById(R.id.mapview);
		baidumap=mapview.getMap();
		mapview.showZoomControls(false);
		LatLng latLng = null;
		// Reads the shared position from MainActivity; when that instance is missing the map is
		// centred on (0,0) instead.
		try {
			if (MainActivity.instance !=null){
				latLng =new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
			}else{
				latLng =new LatLng(0,0);
			}
		} catch (Exception e) {
		}
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).build());
		baidumap.setMapStatus(mapStatusUpdate);

		tv_complain = (TextView) findViewById(R.id.tv_complain);

		// These meter fields come from the inflated info-window view, not from the activity
		// layout, so they are looked up on view.
		tv_all_money1 = (TextView) view.findViewById(R.id.tv_all_money1);
		tv_all_money2 = (TextView) view.findViewById(R.id.tv_all_money2);
		tv_start_distance = (TextView) view.findViewById(R.id.tv_start_distance);
		tv_start_money = (TextView) view.findViewById(R.id.tv_start_money);
		tv_distance = (TextView) view.findViewById(R.id.tv_distance);
		tv_distance_money = (TextView) view.findViewById(R.id.tv_distance_money);
		tv_all_time = (TextView) view.findViewById(R.id.tv_all_time);
		tv_time_money = (TextView) view.findViewById(R.id.tv_time_money);


		mCancelLine = (TextView) findViewById(R.id.mCancelLine);
		btn_already = (Button) findViewById(R.id.btn_already);
		ib_emergency_help = (LinearLayout) findViewById(R.id.ib_emergency_help);
		btn_arrive = (Button) findViewById(R.id.btn_arrive);
		mBackLayout =findViewById(R.id.mBackLayout);
		tv_start_place = (TextView) findViewById(R.id.tv_start_place);
		tv_title = (TextView) findViewById(R.id.mTitleTv);
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_end_place = (TextView) findViewById(R.id.tv_end_place);
		tv_people = (TextView) findViewById(R.id.tv_people);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_hint = (TextView) findViewById(R.id.tv_hint);
		iv_contact = (LinearLayout) findViewById(R.id.iv_contact);
		tv_payStatus = (TextView) findViewById(R.id.tv_payStatus);
		tv_down = (TextView) findViewById(R.id.tv_down);
		rl_more = (LinearLayout) findViewById(R.id.rl_more);
		tv_award = (TextView) findViewById(R.id.tv_award);
		ll_award = (LinearLayout) findViewById(R.id.ll_award);
		ll_btn_group = (LinearLayout) findViewById(R.id.ll_btn_group);
		ll_yy_group = (LinearLayout) findViewById(R.id.ll_yy_group);
		ll_money = (LinearLayout) findViewById(R.id.ll_money);
		ll_cancel = (LinearLayout) findViewById(R.id.ll_cancel);
		ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);
		ll_startposition = (LinearLayout) findViewById(R.id.ll_startposition);
		ll_endposition = (LinearLayout) findViewById(R.id.ll_endposition);
		ll_alldistance = (LinearLayout) findViewById(R.id.ll_alldistance);
		ll_down = (LinearLayout) findViewById(R.id.ll_down);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		tv_more = (TextView) findViewById(R.id.tv_more);
		mWarnLine = (TextView) findViewById(R.id.mWarnLine);
		view_cancel = findViewById(R.id.view_cancel);
		view_help = findViewById(R.id.view_help);

		iv_position = (LinearLayout) findViewById(R.id.iv_position);

		tv_voice = (Button) findViewById(R.id.tv_voice);

		tv_voice.setOnClickListener(this);
		tv_alldistance = (TextView) findViewById(R.id.tv_alldistance);

		tv_more.setOnClickListener(this);
		routePlanSearch = RoutePlanSearch.newInstance();
		routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
		btn_already.setOnClickListener(this);
		ib_emergency_help.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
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
		// Fields with no Order source are passed as fixed values: the empty strings for payOnline,
		// cityCode and reserveStatus, and "0.00" for the tip and award. With a tip of "0.00",
		// setText prints the fare without a tip note.
		setText(order.getStartPlace(), order.getEndPlace(), order.getPhone(), order.getPeople(), order.getStatus(),
				order.getMoney(), order.getPayStatus(),
				order.getRemark(), order.getSubscribeTime(), order.getP_status(), order.getYyStatus(),
				order.getChartered_bus(),
				"", "", "",
				"0.00", order.getOthers(), "0.00", order.getVoiceaddr(), order.getVoiceltime(),
				order.getStartLat(), order.getStartLon(), order.getEndLat(), order.getEndLon());

		// The default destination for the meter screen; a destination picked through request 122
		// replaces these values.
		endlat=order.getEndLat();
		endlon=order.getEndLon();
	}

	/**
	 * Plays the order's voice clip through AsyncPlayer with looping on, then stops it after
	 * voiceltime seconds. For example, "8" stops playback after 8000 ms. API 23 and later pass
	 * AudioAttributes; older versions pass the music stream type. An empty or null path does
	 * nothing.
	 */
	private void startmusic(String path) {
		if (path!=null&& !TextUtils.isEmpty(path)){
			Uri uri=Uri.parse(path);
			if (Build.VERSION.SDK_INT>=23){
				AudioAttributes audioAttributes = new AudioAttributes.Builder()
						.setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
						.setUsage(AudioAttributes.USAGE_MEDIA)
						.build();
				mPlayer.play(this,uri,true,audioAttributes);
			}else{
				mPlayer.play(this,uri,true,AudioManager.STREAM_MUSIC);
			}
			// 播放指定秒数后停止
			Handler handler = new Handler();
			// The Handler is created on the calling thread, which is the UI thread when this is
			// reached from onClick.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mPlayer.stop();
				}
			},Integer.parseInt(voiceltime)*1000);


		}
	}

	/**
	 * Converts both points from COMMON coordinates to Baidu map coordinates and starts a driving
	 * route search. The result arrives asynchronously in routePlanListener. The clear() call
	 * removes every overlay, including the markers setDefaultMap has just added, so the route
	 * overlay's own start and terminal icons are what remain.
	 */
	private void Driverlineg(String lat1, String lon1 , String lat2 , String lon2 ) {

		baidumap.clear();
		LatLng location  = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
				.coord(new LatLng(Double.parseDouble(lat1),Double.parseDouble(lon1))).convert();
		LatLng location2 = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON)
				.coord(new LatLng(Double.parseDouble(lat2),Double.parseDouble(lon2))).convert();
		PlanNode startPoint = PlanNode.withLocation(location);
		PlanNode endPoint = PlanNode.withLocation(location2);
		routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
				.from(startPoint).to(endPoint));

	}
	List<LatLng> routePoints = new ArrayList<LatLng>();
	int stepCount = 1;

	// 重置为默认配置，界面不随系统字体大小变化
	@Override
	public Resources getResources() {
		// updateConfiguration runs on every call, including the colour lookup in
		// MyDrivingRouteOverlay, so any other configuration applied to these resources is reset to
		// defaults each time they are fetched.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}


	/**
	 * Sends the finish request for this order; onActivityResult calls it when the meter screen
	 * returns 1060.
	 */
	public void FinishOrder(){
		business.requestFinishOrder(order.getId());
	}

	/**
	 * Created in onCreate and stopped both by startmusic's delayed runnable and by onPause.
	 */
	private AsyncPlayer mPlayer;
	private String endlat="0";
	private String endlon="0";
	/**
	 * play_url and voiceltime are copied in setText from the order's voice address and voice
	 * length; tv_voice and startmusic read them.
	 */
	private String play_url="";
	private String voiceltime="";


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1059 && resultCode == 1060) {
			FinishOrder();
			// For voice orders (non-empty getVoice), the finish location is also reported, but
			// only when MainActivity has a location string and both coordinates are non-zero.
			if (order!=null && !order.getVoice().equals("")){
				if (order.getId() != null && MainActivity.instance.strlocation != null && MainActivity.instance.lon != 0.0 && MainActivity.instance.lat != 0.0){
					if (order!=null && order.getId() !=null){
						business.requestFinishLocation(order.getId(), MainActivity.instance.strlocation, MainActivity.instance.lon, MainActivity.instance.lat);
					}
				}
			}
		}
		else if (requestCode == 1066 && resultCode == 1067) {
			// A confirmed cash payment first asks the server whether cash is allowed;
			// requestIsCash charges only when it is.
			if (order!=null) {
				requestIsCash();
			}
		}
		else if (requestCode == 1063 && resultCode == 1064) {
			Log.e("xzw","内嵌导航啊5+++++++++++++++++++++++++++++++++++++++");
			// This branch only refreshes drivlatlon and warns when there is no location fix yet;
			// it starts no navigation.
			try {
				boolean isctrue = getLatLon();
				if (isctrue == false) {
					ToastUtils.showShort("正在获取定位中，请稍后重试");
				}
			} catch (Exception e) {
			}
		}
		else if (order!=null && requestCode == 1063 && resultCode == 1065) {
			// Hands navigation to the installed Gaode map app. The target depends on p_status: "0"
			// uses the pickup coordinates, "1" the destination, and any other value does nothing.
			if (PublicUtil.isInstallByRead("com.autonavi.minimap")) {
				if (order.getP_status().equals("0")) {
					PublicUtil.goToNaviActivity(this, getPackageName(), null,order.getStartLat(),order.getStartLon() , "0", "2");
				} else if (order.getP_status().equals("1")) {
					PublicUtil.goToNaviActivity(this, getPackageName(), null, order.getEndLat(), order.getEndLon(), "0", "2");
				}
			} else {
				ToastUtils.showShort("您的手机中未发现高德地图");
			}
		}
		else if (requestCode == 122 && data!= null){
			// The driver picked a destination. endlat and endlon are stored for the meter screen,
			// and the driver's Baidu position is converted to Gaode for the route start. The
			// picked coordinates are used as Gaode coordinates without conversion, and the route
			// page reports back to this activity as its INaviInfoCallback.
			if (order!=null && data.getStringExtra("latitude")!=null && data.getStringExtra("longitude")!=null) {
				String address = data.getStringExtra("neirong");
				endlat = data.getStringExtra("latitude");
				endlon = data.getStringExtra("longitude");
				LatLng latlog = TransBaiduGaodePoint.baidu_to_gaode(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon));
				com.amap.api.maps.model.LatLng startLatLng = new com.amap.api.maps.model.LatLng(latlog.latitude,latlog.longitude);
				com.amap.api.maps.model.LatLng endLatLng = new com.amap.api.maps.model.LatLng(Double.parseDouble(endlat), Double.parseDouble(endlon));

				Poi start = new Poi(order.getStartPlace(), startLatLng, "");
				Poi end = new Poi(address, endLatLng, "");

				AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER,
						AmapPageType.NAVI);
				params.setUseInnerVoice(true);
				AmapNaviPage.getInstance().showRouteActivity(context, params, this);
			}

		}

	}
	/**
	 * Returns true and caches the position in drivlatlon only when both coordinates are non-zero.
	 * For example, lat 0 with lon 116 returns false and leaves drivlatlon unchanged. It reads
	 * MainActivity.instance directly, so callers wrap it in try.
	 */
	public boolean getLatLon() {
		boolean isture =false;

		if (!(MainActivity.instance.lon == 0.0 || MainActivity.instance.lat == 0.0)) {
			drivlatlon = new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
			isture =true;
		}
		return isture;
	}
	private LatLng drivlatlon;

	/**
	 * This and the other INaviInfoCallback methods ignore the navigation events; the activity
	 * passes itself to AmapNaviPage only as the required callback.
	 */
	@Override
	public void onCalculateRouteSuccess(int[] ints) {

	}

	@Override
	public void onStartNavi(int i) {

	}

	@Override
	public void onCalculateRouteFailure(int i) {

	}

	@Override
	public void onReCalculateRoute(int i) {
	}

	@Override
	public void onArrivedWayPoint(int i) {
	}

	@Override
	public void onGetNavigationText(String s) {
	}

	@Override
	public void onArriveDestination(boolean b) {
	}

	@Override
	public void onStopSpeaking() {
	}

	@Override
	public void onLocationChange(AMapNaviLocation aMapNaviLocation) {
	}

	@Override
	public void onInitNaviFailure() {
	}

	@Override
	public void onStrategyChanged(int i) {
	}

	@Override
	public View getCustomNaviView() {
		return null;
	}

	@Override
	public View getCustomNaviBottomView() {
		return null;
	}

	@Override
	public void onExitPage(int i) {

	}

	/**
	 * The hint is shown only for a reserved order with status "3" and p_status "0"; an empty
	 * reservation time or any other state hides it. Minutes are rounded up by adding 1. For
	 * example, 30.5 minutes ahead gives 30+1 = 31 and "31分钟", while 119.5 minutes gives 120, that
	 * is 2 hours and 0 minutes. Once the time has passed, or parsing fails, the hint keeps its
	 * previous text.
	 */
	public void countDown() {
		if (order.getSubscribeTime().equals("")) {
			tv_hint.setVisibility(View.GONE);
		} else if (order.getStatus().equals("3") && order.getP_status().equals("0")) {
			tv_hint.setVisibility(View.VISIBLE);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date subscribeDate = sdf.parse(order.getSubscribeTime());
				Date nowDate = new Date(System.currentTimeMillis());
				if (nowDate.before(subscribeDate)) {
					long temp = subscribeDate.getTime() - nowDate.getTime();
					// Values from 1 to 59 are printed as minutes only; 60 or more are split into
					// hours and remaining minutes.
					if ((temp / 1000 / 60 + 1) < 60 && (temp / 1000 / 60 + 1) > 0) {
						tv_hint.setText("距预约时间还有：" + (temp / 1000 / 60 + 1) + "分钟");
					} else {
						long hours = (temp / 1000 / 60 + 1) / 60;
						long minutes = (temp / 1000 / 60 + 1) - hours * 60;
						tv_hint.setText("距预约时间还有：" + hours + "小时" + minutes + "分钟");
					}
				}
			} catch (ParseException e) {
			}
		} else {
			tv_hint.setVisibility(View.GONE);
		}
	}
	/**
	 * Registered for ACTION_TIME_TICK in onCreate, so the countdown is recomputed once a minute
	 * while the activity is alive.
	 */
	private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			countDown();
		}
	};
	// 驾车路线规划结果回调
	OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
			}
			if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
				//起点或终点有歧义，需要选择具体的城市列表或地址列表
				return;
			}
			//创建DrivingRouteOvelray实例
			if (result.error == SearchResult.ERRORNO.NO_ERROR) {
				// Draws only the first returned route line and fits the camera to it, then fits
				// again 2000 ms later.
				final MyDrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
				baidumap.setOnMarkerClickListener(overlay);
				overlay.setData(result.getRouteLines().get(0));
				overlay.addToMap();
				overlay.zoomToSpan();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						overlay.zoomToSpan();
					}
				},2000);
				// The marker click listener is removed right after the overlay is added, so the
				// overlay's markers do not react to taps afterward.
				baidumap.removeMarkerClickListener(overlay);

			}

		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {}

		@Override
		public void onGetMassTransitRouteResult(MassTransitRouteResult result) {}

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {}

		@Override
		public void onGetBikingRouteResult(BikingRouteResult result) {}

		@Override
		public void onGetIndoorRouteResult(IndoorRouteResult result) {}
	};
	RoutePlanSearch routePlanSearch = null;
	/**
	 * Route overlay styled for this screen: the line uses theme_color_1, the start uses
	 * iconfont_s, and the terminal uses iconfont_passenger while useAltMarkers is true, otherwise
	 * iconfont_e.
	 */
	private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

		public MyDrivingRouteOverlay(BaiduMap baiduMap) {
			super(baiduMap);
		}
		@Override
		public int getLineColor() {
			return TaxiInfoActivity.this.getResources().getColor(R.color.theme_color_1);
		}

		@Override
		public BitmapDescriptor getStartMarker() {
			return useAltMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s) : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);

		}
		@Override
		public BitmapDescriptor getTerminalMarker() {
			return useAltMarkers ? BitmapDescriptorFactory.fromResource(R.drawable.iconfont_passenger) : BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);

		}

	}
	/**
	 * Takes Gaode coordinates, converts them to Baidu through CoordinateConverter from COMMON,
	 * places start and end markers, centres on the start, then requests the driving route.
	 */
	public void setDefaultMap(String start_lat,String start_lon,String end_lat,String end_lon )
	{
		// Clearing first ensures that markers from an earlier order state are removed before new
		// ones are added; the camera is centred on the converted start point.
		baidumap.clear();

		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
		LatLng latLng1 =  new LatLng(Double.parseDouble(start_lat),Double.parseDouble(start_lon));
		LatLng latLng = new LatLng(latLng1.latitude, latLng1.longitude);
		LatLng desLatLng = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng).convert();
		MarkerOptions option = new MarkerOptions().position(desLatLng).icon(bitmap);
		baidumap.addOverlay(option);

		BitmapDescriptor bitmap1 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
		LatLng latLng2 =  new LatLng(Double.parseDouble(end_lat),Double.parseDouble(end_lon));
		LatLng latLng3 = new LatLng(latLng2.latitude, latLng2.longitude);
		LatLng desLatLng1 = new CoordinateConverter().from(CoordinateConverter.CoordType.COMMON).coord(latLng3).convert();
		MarkerOptions option1 = new MarkerOptions().position(desLatLng1).icon(bitmap1);
		baidumap.addOverlay(option1);
		MapStatus mapStatus = new MapStatus.Builder().target(desLatLng).build();
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
		if(baidumap != null && mapStatusUpdate != null)baidumap.setMapStatus(mapStatusUpdate);
		Driverlineg(start_lat,start_lon,end_lat,end_lon);
	}
	/**
	 * Chooses the iv_position navigation target: "0" routes to the pickup point and "1" to the
	 * destination. Only setButtonStyle(3) changes it, setting it to "1".
	 */
	private String NAGITION_TYPE = "0";

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		if (v.getId() == view.getId()) {
			intent.setClass(this, MeterInfoActivity.class);
			intent.putExtra("order", order);
			startActivity(intent);
		} else {
			switch (v.getId()) {
				case R.id.ll_startposition:
					// Both position rows only check that a location fix exists and show a toast
					// when it does not; they launch nothing.
					try {
						boolean isctrue = getLatLon();
						if (isctrue == false) {
							ToastUtils.showShort("正在获取定位中，请稍后重试");
							return;
						}
					} catch (Exception e) {
					}
					break;
				case R.id.ll_endposition:
					try {
						boolean isctrue = getLatLon();
						if (isctrue == false) {
							ToastUtils.showShort("正在获取定位中，请稍后重试");
							return;
						}
					} catch (Exception e) {
					}
					break;
				case R.id.btn_already:
					// The action depends on the button's current label, which setButtonStyle sets.
					// "确定预约" (style 2) confirms the reservation, "乘客已上车" (style 1) reports pickup,
					// "乘客已送达目的地" (style 3) opens the meter, and "完成订单" (style 4) closes the
					// screen. Changing a label in setButtonStyle requires the same change here.
					if (order != null) {
						if (btn_already.getText().toString().contains("确定预约")) {
							business.requestChangeYYStatus(order.getId());
						} else if (btn_already.getText().toString().contains("乘客已上车")) {
							try {
								business.requestCatchGuest(order.getId(),order.getVoice());
							} catch (Exception e) {

							}
						} else if (btn_already.getText().toString().contains("乘客已送达目的地")) {
							// Before the meter opens, stored new-order rows are deleted and
							// MainActivity's current order is cleared. The meter receives endlat
							// and endlon and answers through request 1059.
							db.execSQL("delete from neworder where order_id > 0");
							MainActivity.instance.order = null;
							intent.setClass(this, TaxiMeterActivity.class);
							intent.putExtra("order", order);
							intent.putExtra("end_lat", endlat);
							intent.putExtra("end_lon", endlon);
							startActivityForResult(intent, 1059);
						} else if (btn_already.getText().toString().contains("完成订单")) {

							finish();
						}
					}
					break;
				case R.id.tv_voice:
					// The voice clip is played from play_url; startmusic itself skips an empty
					// path.
					if (play_url!=null){
						startmusic(""+play_url);
					}
					break;
				case R.id.ll_cancel:
					if (order != null) {

						intent.setClass(this, CancelOrderActivity.class);
						intent.putExtra("order", order);
						startActivity(intent);
					}
					break;
				case R.id.ib_emergency_help:
					if (order != null) {
						intent.setClass(this, HelpActivity.class);
						intent.putExtra("or_id", order.getId());
						startActivity(intent);
					}
					break;
				case R.id.btn_arrive:
					if (order != null) {
						try {
							business.requestArrive(order.getId());
						} catch (Exception e) {
						}
					}
					break;
				case R.id.mBackLayout:
					finish();
					break;
				// Contact is refused for completed ("6") and cancelled ("0" or "-1") orders; each
				// case shows a toast telling the driver to call customer service.
				case R.id.iv_contact:
					if (order != null) {
						if (order.getStatus().equals("6")) {
							ToastUtils.showShort("订单已完成，如需联系乘客请拨打客服热线");
							return;
						}
						if (order.getStatus().equals("0")) {
							ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
							return;
						}
						if (order.getStatus().equals("-1")) {
							ToastUtils.showShort("订单已取消，如需联系乘客请拨打客服热线");
							return;
						}
						intent.setClass(this, ContactActivity.class);
						intent.putExtra("order", order);
						startActivity(intent);
					}
					break;
				case R.id.tv_more:
					if (rl_more.getVisibility() == View.GONE) {
						rl_more.setVisibility(View.VISIBLE);
					} else {
						rl_more.setVisibility(View.GONE);
					}
					break;
				case R.id.ll_down:
					// Toggles isShow. Collapsing hides money, remark, reservation and award rows.
					// Expanding always shows money, shows the remark only when it is non-empty,
					// shows the reservation group only for non-voice orders with a reservation
					// time, and shows the award when getH_id is not "0.00".
					if (order != null) {
						if (isShow) {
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
							if (!order.getRemark().equals("")) {
								ll_remark.setVisibility(View.VISIBLE);
							}
							if (!order.getVoice().equals("")){
								ll_yy_group.setVisibility(View.GONE);
							}else{
								if (!order.getSubscribeTime().equals("")) {
									ll_yy_group.setVisibility(View.VISIBLE);
								}
							}

							if (!order.getH_id().equals("0.00")) {
								ll_award.setVisibility(View.VISIBLE);
							}
						}
					}
					break;
				// The dialog's 1066/1067 result leads to requestIsCash.
				case R.id.ll_cash:
					intent.setClass(this, ChangeConfirmDialog.class);
					startActivityForResult(intent, 1066);
					break;
				case R.id.iv_position:
					// With GPS off, the GPS prompt opens instead. Otherwise the driver's Baidu
					// position is converted to Gaode as the route start. In mode "0" the route end
					// uses the order's start coordinates with the end-place name. In mode "1", an
					// order without an end place first opens address search (request 122);
					// otherwise the route goes to the order's end coordinates.
					if (!PublicUtil.cheakGPS(TApplication.getInstance())) {
						startActivity(new Intent(TApplication.getInstance(), GPSDialog.class));
						return;
					} else {
						if (order != null) {
							LatLng latLng = TransBaiduGaodePoint.baidu_to_gaode(new LatLng(MainActivity.instance.lat, MainActivity.instance.lon));
							com.amap.api.maps.model.LatLng ssLatLng = new com.amap.api.maps.model.LatLng(latLng.latitude, latLng.longitude);


							if (NAGITION_TYPE.equals("0")) {

								com.amap.api.maps.model.LatLng startLatLng =
										new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getStartLat()),
												Double.parseDouble(order.getStartLon()));
								Poi start = new Poi(order.getStartPlace(), ssLatLng, "");
								Poi end = new Poi(order.getEndPlace(), startLatLng, "");

								AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER,
										AmapPageType.NAVI);
								params.setUseInnerVoice(true);
								AmapNaviPage.getInstance().showRouteActivity(context, params, this);
							} else if (NAGITION_TYPE.equals("1")) {
								if (order.getEndPlace().equals("")) {
									intent = new Intent(this, SearchAddressActivity.class);
									intent.putExtra("City", MainActivity.instance.city);
									intent.putExtra("start_add", order.getStartPlace());
									startActivityForResult(intent, 122);
									// This break leaves the switch, so the code that closes
									// rl_more below still runs.
									break;
								}
								com.amap.api.maps.model.LatLng endLatLng =
										new com.amap.api.maps.model.LatLng(Double.parseDouble(order.getEndLat()),
												Double.parseDouble(order.getEndLon()));

								Poi start = new Poi(order.getStartPlace(), ssLatLng, "");
								Poi end = new Poi(order.getEndPlace(), endLatLng, "");

								AmapNaviParams params = new AmapNaviParams(start, null, end, AmapNaviType.DRIVER,
										AmapPageType.NAVI);
								params.setUseInnerVoice(true);
								AmapNaviPage.getInstance().showRouteActivity(context, params, this);
							}
						}
					}
					break;
				case R.id.ll_remark:
					if (order != null) {
						intent.setAction(Intent.ACTION_DIAL);
						// Dials the text after the first "tel:" in the remark; for example,
						// "notetel:12345" dials "tel:12345". setText registers this row's click
						// only when the remark contains "tel:".
						if (order.getRemark().contains("tel:")) {
							intent.setData(Uri.parse("tel:" + order.getRemark().split("tel:", -1)[1]));
						}
						startActivity(intent);
					}
					break;
				case R.id.ll_help:
					if (order != null) {
						intent.setClass(this, HelpActivity.class);
						intent.putExtra("or_id", order.getId());
						startActivity(intent);
					}
					break;
				case R.id.ll_complain:
					if (order != null) {
						// The reason list is complaintCancelBeanList, which
						// requestComplaintMessage filled in onCreate. Tapping an item stores its
						// text in the message field, and confirm sends that text with the trimmed
						// extra input. Because message is a field, a reason chosen in an earlier
						// dialog is still sent if none is tapped this time. The dialog cannot be
						// cancelled and only its two buttons close it.
						final AlertDialog.Builder builder = new AlertDialog.Builder(this);
						View dialogView = LayoutInflater.from(this).inflate(R.layout.item_dialog_complain_msg, null);
						builder.setView(dialogView);
						builder.setCancelable(false);
						ListViewForScrollView listView = (ListViewForScrollView) dialogView.findViewById(R.id.lv_msg);
						final CompalinMsgAdapter complainAdapter=new CompalinMsgAdapter(TaxiInfoActivity.this,complaintCancelBeanList);
						listView.setAdapter(complainAdapter);
						complainAdapter.notifyDataSetChanged();
						final EditText messageEdit = (EditText) dialogView.findViewById(R.id.editext_msg);
						listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								complainAdapter.changeState(position);
								message=complaintCancelBeanList.get(position).getMess();

							}
						});
						final AlertDialog alertDialog = builder.show();
						Button confirm = (Button) dialogView.findViewById(R.id.btn_content_confirm);
						Button cancel = (Button) dialogView.findViewById(R.id.btn_content_cancel);
						confirm.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								business.requestDriverComplainte(TaxiInfoActivity.this,order.getId(),message,messageEdit.getText().toString().trim());
								alertDialog.dismiss();
							}
						});
						cancel.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								alertDialog.dismiss();
							}
						});
					}
					break;
				default:
					break;
			}
			// Any click other than tv_more closes the more-menu popup.
			if (rl_more.getVisibility() == View.VISIBLE && v.getId() != R.id.tv_more) {
				rl_more.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Sets up the bottom buttons for one stage: 1 is pickup, 2 is confirm reservation, 3 is
	 * delivered and 4 is finish order. Style 3 also switches navigation to the destination. Any
	 * other value changes nothing.
	 */
	public void setButtonStyle(int style) {
		switch (style) {
			case 1:
				ll_btn_group.setVisibility(View.VISIBLE);
				ib_emergency_help.setVisibility(View.GONE);
				mWarnLine.setVisibility(View.GONE);
				btn_already.setBackgroundResource(R.drawable.btn_rectangle_theme);
				btn_already.setText("乘客已上车");
				btn_arrive.setVisibility(View.VISIBLE);
				break;
			case 2:
				ll_btn_group.setVisibility(View.VISIBLE);
				ib_emergency_help.setVisibility(View.GONE);
				mWarnLine.setVisibility(View.GONE);
				btn_already.setBackgroundResource(R.drawable.btn_bg_orange);
				btn_already.setText("确定预约");
				btn_arrive.setVisibility(View.GONE);
				break;
			case 3:
				ll_btn_group.setVisibility(View.VISIBLE);
				ib_emergency_help.setVisibility(View.VISIBLE);
				mWarnLine.setVisibility(View.VISIBLE);
				btn_already.setBackgroundResource(R.drawable.bg1);
				btn_already.setText("乘客已送达目的地");
				btn_arrive.setVisibility(View.GONE);
				NAGITION_TYPE = "1";
				break;
			case 4:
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

	/**
	 * Draws the map first, then fills the texts, then chooses controls. Status "0" or "-1" gives
	 * the closed layout; otherwise p_status decides. For example, status "3", p_status "0" and an
	 * empty time select style 1 and the title "去接乘客".
	 */
	public void setText(String start_place, String end_place, String people, String people_count,
						String status,
						String money, String payStatus, String remark, String time,
						String p_status, String y_status, String waybill, String payOnline, String cityCode,
						String reserveStatus,
						String mi_fee, String others, String award, String voiceaddr, String voiceltime, final String start_lat,final String start_lon,final String end_lat,final String end_lon) {
		setDefaultMap(start_lat,start_lon,end_lat,end_lon);

		tv_alldistance.setText(SPUtils.getInstance().getString("alldistance"));

		tv_start_place.setText(start_place);
		tv_end_place.setText(end_place);
		this.play_url=voiceaddr;

		this.voiceltime=voiceltime;

		tv_payStatus.setText(payStatus);
		// For example, money "25.00" with tip "5.00" shows "25.00元（小费5.00元）" at size 14, while tip
		// "0.00" shows "25.00元" at size 18.
		tv_money.setText(money + "元"+ (mi_fee.equals("0.00")?"":("（小费"+mi_fee+"元）")));
		tv_money.setTextSize(mi_fee.equals("0.00")?18:14);

		countDown();
		tv_award.setText(award + "元");
		// Splits the remark at "tel:"; for example, "abctel:123" is shown as "abc(123)" and the
		// row becomes tappable to dial.
		if (remark.contains("tel:")) {
			String[] tempStr = remark.split("tel:", -1);
			tv_remark.setText(tempStr[0] + "(" + tempStr[1] + ")");
			ll_remark.setOnClickListener(this);
		} else {
			tv_remark.setText(remark);
		}
		tv_time.setText(time);
		if (status.equals("0") || status.equals("-1")) {
			tv_title.setText(order.getO_type());
			iv_position.setVisibility(View.GONE);
			ll_cancel.setVisibility(View.GONE);
			mCancelLine.setVisibility(View.GONE);
			ll_help.setVisibility(View.GONE);
			view_cancel.setVisibility(View.GONE);
			view_help.setVisibility(View.GONE);
			ll_btn_group.setVisibility(View.GONE);
			tv_complain.setText("投诉并取消");
		} else {
			// For p_status "0", an empty time means an immediate order and uses style 1. A
			// reserved order uses style 2 until y_status is "1", then style 1.
			if (p_status.equals("0")) {
				if (time.equals("")) {
					setButtonStyle(1);
				} else if (y_status.equals("0")) {
					setButtonStyle(2);
				} else if (y_status.equals("1")) {
					setButtonStyle(1);
				}
			} else if (p_status.equals("1")) {
				setButtonStyle(3);
			} else if (p_status.equals("2")) {
				// Style 4 is chosen only if the button still shows the delivered label from an
				// earlier style 3 call; otherwise the button group is hidden. The result therefore
				// depends on the state left by the previous setText call.
				if (btn_already.getText().toString().contains("乘客已送达目的地")) {
					setButtonStyle(4);
				} else {
					ll_btn_group.setVisibility(View.GONE);
					ib_emergency_help.setVisibility(View.GONE);
					mWarnLine.setVisibility(View.GONE);
				}
			}
			if (p_status.equals("0")) {
				// The title acts as a marker of the current stage, so the visibility changes are
				// applied only when the stage changes.
				if (!tv_title.getText().toString().equals("去接乘客")) {
					tv_title.setText("去接乘客");
					iv_position.setVisibility(View.VISIBLE);
					ll_cancel.setVisibility(View.VISIBLE);
					mCancelLine.setVisibility(View.VISIBLE);
					view_cancel.setVisibility(View.VISIBLE);
					ll_help.setVisibility(View.GONE);
					view_help.setVisibility(View.GONE);
					tv_complain.setText("投诉并取消");
				}
			} else if (p_status.equals("1")) {
				if (!tv_title.getText().toString().equals("去送乘客")) {
					tv_title.setText("去送乘客");
					iv_position.setVisibility(View.VISIBLE);
					ll_cancel.setVisibility(View.GONE);
					mCancelLine.setVisibility(View.GONE);
					view_cancel.setVisibility(View.GONE);
					ll_help.setVisibility(View.VISIBLE);
					view_help.setVisibility(View.VISIBLE);
					tv_complain.setText("投诉");
				}
			} else if (p_status.equals("2")) {
				// An O_type of "1" keeps the current title; any other O_type becomes the title.
				if (order.getO_type().equals("1")){
				}else{
					tv_title.setText(order.getO_type());
				}
				iv_position.setVisibility(View.GONE);
				ll_cancel.setVisibility(View.GONE);
				mCancelLine.setVisibility(View.GONE);
				ll_help.setVisibility(View.GONE);
				view_cancel.setVisibility(View.GONE);
				view_help.setVisibility(View.GONE);
				tv_complain.setText("投诉");
			}
			// The cash button is shown for status "5", and requestIsCash1 may then hide it if the
			// server reports that cash is not allowed.
			if (status.equals("5")) {
				ll_cash.setVisibility(View.VISIBLE);
				requestIsCash1();
			} else {
				ll_cash.setVisibility(View.GONE);
			}
		}
		if (end_place.equals("")) {
			ll_endposition.setVisibility(View.GONE);
			ll_alldistance.setVisibility(View.GONE);
		}else{
			ll_endposition.setVisibility(View.VISIBLE);
			ll_alldistance.setVisibility(View.VISIBLE);
		}
		if (start_place.equals("")) {
			ll_startposition.setVisibility(View.GONE);
		}
		else {
			ll_startposition.setVisibility(View.VISIBLE);

		}
		// This runs last, so for voice orders it overrides the visibility of iv_position and
		// ll_alldistance set above, including for cancelled orders. Voice orders get the play
		// button instead of navigation and distance.
		if (!voiceltime.equals("")){
			ll_alldistance.setVisibility(View.GONE);
			tv_voice.setVisibility(View.VISIBLE);
			iv_position.setVisibility(View.GONE);
		}else{
			ll_alldistance.setVisibility(View.VISIBLE);
			tv_voice.setVisibility(View.GONE);
			iv_position.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Sends the cash-eligibility request with the stored credentials, user id and token, using
	 * 20-second connect and read timeouts. On ret 200 with iscash 1 it charges the order through
	 * requestCharge("2", id, money); with any other iscash it shows msg. A non-200 ret shows msg
	 * when it is non-empty, and a network error shows a generic toast.
	 */
	public void requestIsCash()
	{
		SharedPreferences sp=getSharedPreferences("user", MODE_PRIVATE);
		String username=sp.getString("phone", "");
		String password=sp.getString("password", "");
		// NO_WRAP keeps the Base64 text on one line, as a header value needs.
		String authority= Base64.encodeToString((username+":"+password).getBytes(), Base64.NO_WRAP);

		OkHttpUtils
				.post()
				.url("https://api.driver-service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
				.addHeader("Authorization", "Basic "+authority)
				.addParams("sed_id", sp.getString("id",""))
				.addParams("token",sp.getString("token",""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						ToastUtils.showShort("网络连接异常！");
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							try {
								JSONObject jsonObject = new JSONObject(response);
								int ret = jsonObject.optInt("ret");
								String msg = jsonObject.optString("msg");
								if (ret == 200) {
									JSONObject data = jsonObject.optJSONObject("data");
									int iscash = data.optInt("iscash");
									if (iscash==1){
										business.requestCharge("2",order.getId(),order.getMoney());
									}else{
										ToastUtils.showShort(msg);
									}
								}else{
									if (msg!=null&&!TextUtils.isEmpty(msg)){
										ToastUtils.showShort(msg);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} finally {
						}
					}
				});
	}

	/**
	 * The complaint reason chosen in the dialog list; it is sent with the typed text on confirm.
	 */
	private String message="";//投诉理由
	private String saymore="";

	/**
	 * Sends the same eligibility request as requestIsCash, but only hides ll_cash when iscash is
	 * 0. Network errors are silent, and other replies leave the button as it is. It is called from
	 * onCreate and from setText for status "5".
	 */
	public void requestIsCash1()
	{
		SharedPreferences sp=getSharedPreferences("user", MODE_PRIVATE);
		String username=sp.getString("phone", "");
		String password=sp.getString("password", "");
		String authority= Base64.encodeToString((username+":"+password).getBytes(), Base64.NO_WRAP);
		OkHttpUtils
				.post()
				.url("https://api.driver-service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
				.addHeader("Authorization", "Basic "+authority)
				.addParams("sed_id", sp.getString("id",""))
				.addParams("token",sp.getString("token",""))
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
							try {
								JSONObject jsonObject = new JSONObject(response);
								int ret = jsonObject.optInt("ret");
								String msg = jsonObject.optString("msg");
								if (ret == 200) {
									JSONObject data = jsonObject.optJSONObject("data");
									int iscash = data.optInt("iscash");
									if (iscash==0){
										ll_cash.setVisibility(View.GONE);
									}
								}else{
									if (msg!=null&&!TextUtils.isEmpty(msg)){
										ToastUtils.showShort(msg);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						} finally {
						}
					}
				});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_taxi);
		order = (Order) getIntent().getSerializableExtra("order");
		try {
			initView();
		} catch (Exception e) {
		}

		tv_more.setTextColor(Color.WHITE);
		tv_title.setTextColor(Color.WHITE);
		tv_back.setTextColor(Color.WHITE);
		dataBase = new DatabaseHelper(this);
		db = dataBase.getReadableDatabase();
		mPlayer = new AsyncPlayer("PLAY");
		sp = getSharedPreferences("user",MODE_PRIVATE);
		business = new RequestBusiness(this);
		// Fetches the latest order from the server; the complaint reasons are loaded
		// asynchronously into the shared list.
		business.requestOrder(order.getId());
		business.requestComplaintMessage(this,complaintCancelBeanList);
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter showMainFilter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, showMainFilter);
		cancelOrderReceiver = new CancelOrderReceiver();
		IntentFilter cancelFilter = new IntentFilter("com.belrerex.driver.cancelorder");
		registerReceiver(cancelOrderReceiver, cancelFilter);
		refreshReceiver = new RefreshReceiver();
		IntentFilter refreshFilter = new IntentFilter("com.belrerex.driver.info");
		registerReceiver(refreshReceiver, refreshFilter);
		locationReceiver = new LocationReceiver();
		IntentFilter locationFilter = new IntentFilter("com.belrerex.driver.location");
		registerReceiver(locationReceiver, locationFilter);
		registerReceiver(mTimeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
		requestIsCash1();
	}

	@Override
	protected void onDestroy() {
		// Tells other screens to reload the order list, then releases the receivers, the database
		// helper, the route search and the map view.
		super.onDestroy();
		sendBroadcast(new Intent("com.belrerex.driver.orderlistrefresh"));
		baidumap.clear();

		unregisterReceiver(showMainActivityReceiver);
		unregisterReceiver(cancelOrderReceiver);
		unregisterReceiver(locationReceiver);
		unregisterReceiver(refreshReceiver);
		unregisterReceiver(mTimeReceiver);
		dataBase.close();
		if (routePlanSearch != null) {
			routePlanSearch.destroy();
		}
		mapview.onDestroy();
	}

	/**
	 * Tracks whether the extra-info rows are expanded; the screen starts collapsed.
	 */
	private boolean isShow = false;

	/**
	 * Moves the car marker on each location broadcast when the order is not cancelled ("0") and
	 * p_status is "0" or "1"; other states leave the map unchanged.
	 */
	class LocationReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!order.getStatus().equals("0")) {
				if (order.getP_status().equals("0")) {
					try {
						currentPoint(false);
					} catch (Exception e) {

					}
				} else if (order.getP_status().equals("1")) {
					try {
						currentPoint(false);

					} catch (Exception e) {

					}
				}
			}
		}
	}

	/**
	 * Puts the car icon at MainActivity's current position. When window is true, it also shows the
	 * meter view as an info window with a y-offset of -72. Any exception is swallowed; one thrown
	 * before the removal keeps the old marker.
	 */
	public void currentPoint(boolean window) {
		try {
			BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_car);
			LatLng latLng =  new LatLng(MainActivity.instance.lat, MainActivity.instance.lon);
			MarkerOptions option = new MarkerOptions().position(latLng)
					.icon(bitmap);
			if (marker != null) {
				marker.remove();
			}

			if (window) {
				InfoWindow infoWindow = new InfoWindow(view, latLng, -72);
				baidumap.showInfoWindow(infoWindow);
			}
			marker = (Marker) baidumap.addOverlay(option);
			marker.setToTop();
		} catch (Exception e) {

		}
	}

	/**
	 * Fetches the order again through business whenever an order-info broadcast arrives.
	 */
	class RefreshReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			business.requestOrder(order.getId());
		}
	}

	@Override
	protected void onResume() {
		// Sets MainActivity's shared isShow flag to true on every resume.
		MainActivity.isShow = true;
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any looping voice clip when the screen leaves the foreground.
		mPlayer.stop();
	}

	/**
	 * Closes this screen when a broadcast carries type 1; other types are ignored.
	 */
	class ShowMainActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {
				finish();
			}
		}
	}

	class CancelOrderReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (order != null) {
				// Closes only if the cancelled id matches this order; broadcasts for other orders
				// are ignored.
				if (order.getId().equals(intent.getStringExtra("id"))) {
					finish();
				}
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (rl_more.getVisibility() == View.VISIBLE) {
			rl_more.setVisibility(View.GONE);
		}
		return false;
	}
}
