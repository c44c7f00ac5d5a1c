/*
 * Runs the order-listening diagnostic when the circle image is tapped. It hides the four result
 * lines and spins the circle, then checks whether the network is available and asks the Baidu
 * LocationClient for a location. The location listener fills the second result line, stops the
 * client and calls cheak2, which passes the rest of the check to RequestBusiness with this
 * activity. cheakFinish stops the spin and makes the circle tappable again, so the circle ignores
 * taps while a check runs. A showmain broadcast whose type is 1 closes the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.util.PublicUtil;

/**
 * 听单异常诊断
 */
public class CheakActivity extends DarkThemeTextActivity implements
		View.OnClickListener {
	/**
	 * A new instance is created on every cheak2 call, so each check sends its request through a
	 * fresh RequestBusiness.
	 */
	private RequestBusiness business;
	private ShowMainActivityReceiver showMainActivityReceiver;
	private TextView tv_cheak;
	private TextView tv_back;
	private TextView tv_content;
	private TextView tv_result_one;
	private TextView tv_result_two;
	/**
	 * This class only hides tv_result_three and tv_result_four; nothing in it sets their text.
	 */
	public TextView tv_result_three;
	public TextView tv_result_four;
	private LocationClient mLocationClient;
	private MyLocationListener myListener;
	private ImageView iv_circle;
	private TextView mTitleTv;
	private View mBackLayout;
	/**
	 * Holds the layout's own text and colors for the first result line, read in initView before
	 * any check changes them. A later check with working network can then restore the original
	 * line after an earlier failure replaced it.
	 */
	private CharSequence mNetworkText;
	private ColorStateList mNetworkColors;

	/**
	 * 广播信息接收器
	 */
	class ShowMainActivityReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// When the "type" extra is missing it reads as 0 and the activity stays open; only 1
			// finishes it.
			int code = intent.getIntExtra("type", 0);
			if (code == 1) {
				finish();
			}

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheak);
		initView();

		// 声明LocationClient类
		mLocationClient = new LocationClient(getApplicationContext());

		myListener = new MyLocationListener();

		mLocationClient.registerLocationListener(myListener); // 注册监听函数
		initLocation();

		showMainActivityReceiver = new ShowMainActivityReceiver();
		// 广播过滤器
		IntentFilter showMainActivityReceiverFilter = new IntentFilter(
				"com.belrerex.driver.showmain");

		// Registered here and unregistered in onDestroy, so the receiver lives as long as the
		// activity.
		registerReceiver(showMainActivityReceiver,
				showMainActivityReceiverFilter);
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is ignored: the client keeps running, cheak2 is not reached and the
			// screen stays in its running state.
			if (location != null) {
				System.out.println("" + location.getLocType());

				// Only GPS and network fixes count as success; every other location type shows the
				// red failure text.
				if (location.getLocType() == BDLocation.TypeGpsLocation
						|| location.getLocType() == BDLocation.TypeNetWorkLocation) {
					// substring(2) drops the first two characters of the address, and a null
					// address leaves that part of the message empty. Html.fromHtml turns the
					// trailing font tag into a colored hint.
					String addr = location.getAddrStr();
					Spanned spanned = Html
							.fromHtml("定位正常,当前位置："
									+ (addr == null ? "" : addr.substring(2))
									+ "<font color=#F3582f>(若与实际位置不符，请重启手机)</font>");
					tv_result_two.setText(spanned);
					tv_result_two.setTextColor(getResources().getColor(
							R.color.gray));

				} else {
					tv_result_two.setText("定位失败，请确定是否打开GPS");
					tv_result_two.setTextColor(getResources().getColor(
							R.color.hint_red));
				}
				tv_result_two.setVisibility(View.VISIBLE);
				// Stopping after the first non-null result gives each tap one location callback;
				// the next tap's start() asks for a new one.
				mLocationClient.stop();// Stops location provider.

				// The server check starts only after location has finished, so the steps of one
				// check run in order.
				cheak2();
			}
		}
	}

	/**
	 * First step of the check: network, then location, whose callback runs cheak2. The network
	 * text is replaced when the network is unavailable and restored otherwise.
	 */
	private void cheak() {
		if (!PublicUtil.checkNetworkAvailable(CheakActivity.this)) {
			tv_result_one.setText("网络连接异常，请检查网络");
			tv_result_one.setTextColor(getResources().getColor(
					R.color.hint_red));
		} else {
			tv_result_one.setText(mNetworkText);
			tv_result_one.setTextColor(mNetworkColors);
		}

		tv_result_one.setVisibility(View.VISIBLE);
		mLocationClient.start();// 发起定位请求

	}

	private void cheak2() {
		business = new RequestBusiness(this);
		business.requsetCheak(this);

	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式为高精度
		option.setCoorType("gcj02");// 设置返回的定位结果坐标系
		int span = 0;
		option.setScanSpan(span);// 设置发起定位请求的间隔
		option.setIsNeedAddress(true);// 设置是否需要地址信息
		option.setOpenGps(true);// 设置是否使用gps
		option.setLocationNotify(true);// 设置是否当gps有效时输出GPS结果
		option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果
		option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果
		option.setIgnoreKillProcess(false);// 设置是否在stop的时候杀死定位进程
		option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
		option.setEnableSimulateGps(false);// 设置是否需要过滤gps仿真结果
		mLocationClient.setLocOption(option);
	}

	private void initView() {
		mBackLayout = findViewById(R.id.mBackLayout);
		iv_circle = (ImageView) findViewById(R.id.iv_circle);
		iv_circle.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		tv_cheak = (TextView) findViewById(R.id.tv_cheak);
		tv_back = (TextView) findViewById(R.id.tv_back);

		mTitleTv = (TextView) findViewById(R.id.mTitleTv);
		mTitleTv.setText("听单异常诊断");
		mTitleTv.setTextColor(Color.WHITE);
		tv_back.setTextColor(Color.WHITE);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_result_one = (TextView) findViewById(R.id.tv_result_one);
		// This must run before cheak can overwrite tv_result_one, which is why it sits in
		// initView.
		mNetworkText = tv_result_one.getText();
		mNetworkColors = tv_result_one.getTextColors();
		tv_result_two = (TextView) findViewById(R.id.tv_result_two);
		tv_result_three = (TextView) findViewById(R.id.tv_result_three);
		tv_result_four = (TextView) findViewById(R.id.tv_result_four);

	}

	/**
	 * Public and not called from this class. It undoes the running state that onClick sets: the
	 * animation stops, the circle becomes clickable and the label offers a recheck.
	 */
	public void cheakFinish() {
		iv_circle.clearAnimation();

		tv_cheak.setText("重新检查");
		iv_circle.setClickable(true);
		tv_content.setText("检测完成，若还无法解决，请联系我们\n");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackLayout:
			finish();
			break;
		case R.id.iv_circle:
			tv_result_one.setVisibility(View.GONE);
			tv_result_two.setVisibility(View.GONE);
			tv_result_three.setVisibility(View.GONE);
			tv_result_four.setVisibility(View.GONE);
			// Keeps a second tap from starting an overlapping check until cheakFinish re-enables
			// the circle.
			iv_circle.setClickable(false);
			tv_cheak.setText("检测中..");
			tv_content.setText("系统正在诊断中，请耐心等待哟~\n");
			// 加载动画
			Animation operatingAnim = AnimationUtils.loadAnimation(this,
					R.anim.loading_animation);
			// 使用ImageView显示动画
			iv_circle.startAnimation(operatingAnim);

			cheak();
			break;

		default:
			break;
		}

	}

	@Override
	protected void onDestroy() {
		// The listener is removed and the client stopped in case a check is still running.
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();

		unregisterReceiver(showMainActivityReceiver);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	protected void onResume() {
		// Sets the static flag on MainActivity each time this screen resumes; onPause does not
		// clear it.
		MainActivity.isShow = true;
		super.onResume();
	}

}
