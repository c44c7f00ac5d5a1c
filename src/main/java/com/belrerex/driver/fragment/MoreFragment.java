/*
 * Menu screen of shortcut icons. Most open another activity, several only after a GPS check, and
 * others open web pages whose URLs carry the driver id from the "user" preferences. It subscribes
 * on EventBus for a sticky FaceSwitchBean that shows or hides the face-to-face scan entry,
 * registering when the view is created and unregistering in onDestroy. Tapping that entry starts a
 * QR scanner for a result. onActivityResult reads an id from the scanned JSON and passes it to
 * RequestBusiness.requestFaceToFaceCode. faceToFaceCodeCheckStats turns a check outcome into
 * either opening FaceToFaceCarActivity or a toast. The stored allow_order value decides whether
 * the meter and driver-code icons are shown.
 */
package com.belrerex.driver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingMeterActivity;
import com.belrerex.driver.activity.CheakActivity;
import com.belrerex.driver.activity.FaceToFaceCarActivity;
import com.belrerex.driver.activity.GPSDialog;
import com.belrerex.driver.activity.HeatMapActvity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.TrafficActivity;
import com.belrerex.driver.activity.WebActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FaceSwitchBean;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Util;
import com.uuch.adlibrary.AdManager;
import com.uuch.adlibrary.bean.AdInfo;
import com.uuch.adlibrary.transformer.RotateDownPageTransformer;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class MoreFragment extends Fragment implements OnClickListener{
	/**
	 * Menu icons wired to onClick in onCreateView. iv_message is looked up but ends up hidden with
	 * no listener.
	 */
	private ImageView iv_traffic, iv_heat, iv_honor, iv_recommend, iv_cheak, iv_setting, iv_message;
	//打表
	private ImageView iv_taximeter;
	/**
	 * Request code that onActivityResult uses to pick out results from the scanner.
	 */
	private static final int REQUEST_CODE_SCAN = 101;
	/**
	 * Assigned in onCreateView. The honor and message cases in onClick declare local sp variables
	 * that shadow it.
	 */
	private SharedPreferences sp;
	/**
	 * The scan entry and its divider are always shown or hidden together by faceSwitch.
	 */
	private ImageView faceSwitchIv;
	private ImageView mShowCodeIv;
	private View mShowCodeIvLine;
	private View faceSwitchLine;


	/**
	 * The string goes into the arguments Bundle under "info", which, unlike constructor
	 * parameters, survives fragment recreation.
	 */
	public static MoreFragment newInstance(String info){
		Bundle bundle = new Bundle();
		MoreFragment f = new MoreFragment();
		bundle.putString("info",info);
		f.setArguments(bundle);
		return f;
	}

	//显示司机二维码
	private void showCode(){
		// Builds a one-item list whose image URL requests the driver's code image, using id and
		// token from the "user" preferences. Missing values are sent as empty strings.
		ArrayList<AdInfo> list = new ArrayList<AdInfo>();
		AdInfo info = new AdInfo();
		SharedPreferences sp=TApplication.getInstance().getSharedPreferences("user", Context.MODE_PRIVATE);
		info.setActivityImg("https://taxi.example/xxxs/index.php/Sectiondr_v_1/user/createCircuitDriverCodeImg?sed_id="+sp.getString("id", "") +"&token="+sp.getString("token", ""));
		list.add(info);
		AdManager adManager =new  AdManager(getActivity(), list);
		adManager.setPageTransformer(new RotateDownPageTransformer())
				.showAdDialog(-11);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void faceSwitch(FaceSwitchBean event) {
		// Only a non-null event with ret 200 shows the entry. A null event or any other ret hides
		// it.
		if(event != null && event.getRet() == 200){
			faceSwitchIv.setVisibility(View.VISIBLE);
			faceSwitchLine.setVisibility(View.VISIBLE);
		}else{
			faceSwitchIv.setVisibility(View.GONE);
			faceSwitchLine.setVisibility(View.GONE);
		}
		if(event != null){
			// Removing the sticky event stops EventBus from delivering it again on a later
			// registration.
			EventBus.getDefault().removeStickyEvent(event);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// onCreateView can run again on the same instance while it stays registered, and EventBus
		// throws if a subscriber registers twice.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		View view =inflater.inflate(R.layout.fragment_more, null);
		sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
		iv_traffic = (ImageView) view.findViewById(R.id.iv_traffic);
		iv_traffic.setOnClickListener(this);
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(this);
		iv_heat = (ImageView) view.findViewById(R.id.iv_heat);
		iv_heat.setOnClickListener(this);
		iv_recommend = (ImageView) view.findViewById(R.id.iv_recommend);
		iv_recommend.setOnClickListener(this);
		iv_honor = (ImageView) view.findViewById(R.id.iv_honor);
		iv_honor.setOnClickListener(this);
		iv_cheak = (ImageView) view.findViewById(R.id.iv_cheak);
		iv_cheak.setOnClickListener(this);
		iv_message = (ImageView) view.findViewById(R.id.iv_message);
		faceSwitchIv = (ImageView) view.findViewById(R.id.faceSwitchIv);
		mShowCodeIv = (ImageView) view.findViewById(R.id.mShowCodeIv);
		faceSwitchLine = view.findViewById(R.id.faceSwitchLine);
		mShowCodeIvLine = view.findViewById(R.id.mShowCodeIvLine);
		mShowCodeIv.setOnClickListener(this);
		faceSwitchIv.setOnClickListener(this);
		// The two literals are identical, so this branch is always taken: the message icon is
		// hidden and gets no listener.
		if ("示例出行".equals("示例出行")) {
			iv_message.setOnClickListener(null);
			iv_message.setVisibility(View.INVISIBLE);
		}else {
			iv_message.setOnClickListener(this);
			iv_message.setVisibility(View.VISIBLE);
		}
		iv_taximeter = (ImageView) view.findViewById(R.id.iv_taximeter);
		iv_taximeter.setOnClickListener(this);
		// Any allow_order other than exactly "1" hides the meter icon.
		if (!SPUtils.getInstance().getString("allow_order").equals("1")) {
			iv_taximeter.setVisibility(View.GONE);
		}
		// Example: allow_order "3" hides the meter icon above and shows the code icon with its
		// divider, while "1" leaves the meter visible and skips this block.
		if (SPUtils.getInstance().getString("allow_order").equals("3")) {
			mShowCodeIv.setVisibility(View.VISIBLE);
			mShowCodeIvLine.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * On success, info is passed as p_id to FaceToFaceCarActivity. On failure, info is shown as a
	 * toast, and the concatenation turns a null info into the text "null" instead of throwing.
	 */
	public void faceToFaceCodeCheckStats(boolean stats, String info){
		if(stats){
			Intent intent = new Intent(getActivity(),FaceToFaceCarActivity.class);
			intent.putExtra("p_id",info);
			startActivity(intent);
		}else{
			ToastUtils.showShort(""+info);
		}
	}
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// This single intent serves most cases. REORDER_TO_FRONT brings an existing instance of
		// the target activity forward instead of stacking a new one.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (v.getId()) {
		//实时交通
		case R.id.iv_traffic:
			// Traffic, settings, heat map, scan and check open GPSDialog instead of their screen
			// while PublicUtil.cheakGPS returns false. Honor, recommend, message, meter and code
			// skip this check.
			if(!PublicUtil.cheakGPS(TApplication.getInstance())){
				Intent intentGps =new Intent(TApplication.getInstance(),GPSDialog.class);
				startActivity(intentGps);
			}else{
				intent.setClass(getActivity(), TrafficActivity.class);
				startActivity(intent);
			}
			break;
		//设置
		case R.id.iv_setting:
			if(!PublicUtil.cheakGPS(TApplication.getInstance())){
				Intent intentGps =new Intent(TApplication.getInstance(),GPSDialog.class);
				startActivity(intentGps);
			}else{
				intent.setClass(getActivity(), SettingsActivity.class);
				startActivity(intent);
			}
			break;
			//热力图
		case R.id.iv_heat:
			if(!PublicUtil.cheakGPS(TApplication.getInstance())){
				Intent intentGps =new Intent(TApplication.getInstance(),GPSDialog.class);
				startActivity(intentGps);
			}else{
				intent.setClass(getActivity(), HeatMapActvity.class);
				startActivity(intent);
			}
			break;
			//荣誉榜
		case R.id.iv_honor: {
			// The braces scope this local sp to the case, so the message case can declare its own.
			SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("url", "https://taxi.example/xxxs/index.php/sectiondr_v_1/feature/honor/sed_id/"+sp.getString("id", ""));
			intent.putExtra("title", "荣誉榜");
			startActivity(intent);
			break;
		}
			//面对面扫描验证车
		case R.id.faceSwitchIv:
			if(!PublicUtil.cheakGPS(TApplication.getInstance())){
				Intent intentGps =new Intent(TApplication.getInstance(),GPSDialog.class);
				startActivity(intentGps);
			}else{
				// The scanner gets its own intent without the reorder flag, and ZxingConfig
				// travels as the "zxingConfig" extra.
				Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
				ZxingConfig config = new ZxingConfig();
				config.setPlayBeep(true);
				config.setShake(true);
				config.setShowbottomLayout(false);
				config.setShowAlbum(true);
				config.setDecodeBarCode(true);
				config.setReactColor(R.color.white);
				config.setFrameLineColor(R.color.gray_color);
				config.setScanLineColor(R.color.white);
				config.setFullScreenScan(true);
				intent2.putExtra("zxingConfig", config);
				// Using the fragment's startActivityForResult delivers the result to this
				// fragment's onActivityResult.
				startActivityForResult(intent2, REQUEST_CODE_SCAN);
			}
			break;
			//推荐
		case R.id.iv_recommend:
			intent.setClass(getActivity(), WebActivity.class);
			// Unlike honor, which puts the id in the URL path, recommend sends the id as a query
			// parameter.
			intent.putExtra("url", "https://taxi.example/xxxs/index.php/sectiondr_v_1/feature/recommend?id="+getActivity().getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", ""));
			intent.putExtra("title", "推荐");
			startActivity(intent);
			break;
			//系统消息
		case R.id.iv_message: {
			SharedPreferences sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			intent.setClass(getActivity(), WebActivity.class);
			intent.putExtra("url", "https://taxi.example/xxxs/index.php/sectiondr_v_1/notice/notice?sed_id="+sp.getString("id", ""));
			intent.putExtra("title", "系统消息");
			startActivity(intent);
			break;
		}
			//检测
		case R.id.iv_cheak:
			if(!PublicUtil.cheakGPS(TApplication.getInstance())){
				Intent intentGps =new Intent(TApplication.getInstance(),GPSDialog.class);
				startActivity(intentGps);
			}else{
				intent.setClass(getActivity(), CheakActivity.class);
				startActivity(intent);
			}
			break;
			//打表
		case R.id.iv_taximeter:
			intent.setClass(getActivity(), CarPoolingMeterActivity.class);
			startActivity(intent);
			break;
		case R.id.mShowCodeIv:
			showCode();
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_SCAN) {
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					String codedContent = data.getStringExtra("codedContent");
					// A null or empty codedContent is ignored without any message.
					if (null != codedContent && codedContent.length() > 0) {
						try {
							// The scan must be a JSON object with a non-empty "id". Non-JSON
							// content throws JSONException, which is only printed, and a missing
							// id does nothing.
							JSONObject jsonObject = new JSONObject(codedContent);
							String id = jsonObject.optString("id");
							if(!TextUtils.isEmpty(id)) {
								// The request runs only when the network is available, with this
								// fragment passed to requestFaceToFaceCode. Otherwise the user
								// gets a toast.
								if (Util.isNetworkAvailable(TApplication.getInstance())) {
									RequestBusiness requestBusiness = new RequestBusiness(getActivity());
									requestBusiness.requestFaceToFaceCode(this,id);
								} else {
									ToastUtils.showShort("网络连接异常！");
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering in onDestroy rather than when the view is destroyed keeps the subscription
		// across view rebuilds, which is why registration checks isRegistered first.
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
	}
}
