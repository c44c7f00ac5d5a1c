package com.belrerex.driver.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.TaikangTaxiMeterActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.TaxiMeterActivity;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;
import org.json.JSONException;

/**
 * 调用接口操作
 */
@SuppressLint("SimpleDateFormat")
public class RequestBusiness {

	/**
	 * The methods that check context do nothing when it is null: no dialog and no request.
	 */
	private Activity activity;
	private Context context;
	private SQLiteDatabase db;
	private DatabaseHelper dataBase;
		
	/**切换换线路*/
	public synchronized void requestChangeLine(final MainFragment mainFragment) {
		// The lock covers only building and queuing the request. The callback runs later, outside
		// the lock, so two quick calls still send two requests and show two loading dialogs.
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			// The Basic credential is "phone:password" from the "user" preferences,
			// Base64-encoded. For example, "abc:xy" becomes "YWJjOnh5".
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			// NO_WRAP keeps Base64 from adding a line break, which would corrupt the header value.
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, Base64.NO_WRAP);
			long now = System.currentTimeMillis();
			// The time is formatted in the device's local time zone as a 19-character "yyyy-MM-dd
			// HH:mm:ss" string.
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String nowTime = format.format(new Date(now));
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "inversion")
			.addParams("nowTime", nowTime)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {

				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					// A network failure or rejected request only shows the generic hint. No
					// preferences or UI state change.
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						// ret is compared as the string "200". A missing or malformed field ends
						// in the JSONException handler below.
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String status=JsonUtil.throughNameGetValueThrows(context, data, "status");
							
							// Status "1" applies the new line, and "2" only shows the server
							// message. Any other status, or a ret other than "200", closes the
							// dialog without feedback.
							if (status.equals("1")) {
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								SharedPreferences share = context.getSharedPreferences("line", 0);
								SharedPreferences.Editor editor = share.edit();
								editor.putString("startPlace", JsonUtil.throughNameGetValueThrows(context, data, "start_addr"));
								editor.putString("endPlace", JsonUtil.throughNameGetValueThrows(context, data, "end_addr"));
								// commit() writes synchronously, so the new start and end places
								// are stored before changeLine() is called.
								editor.commit();	
								mainFragment.changeLine();			
								requestLonlat(MainActivity.instance.lon + "", MainActivity.instance.lat + "",MainActivity.instance.cityCode + "");
								
								// When allow_order is "3", a successful line change also puts the
								// main screen straight back into the listening state.
								if(SPUtils.getInstance().getString("allow_order").equals("3")) {
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.instance.rl_work.setVisibility(View.VISIBLE);
									MainActivity.rl_circle.setClickable(true);
									MainActivity.rl_circle.setBackgroundResource(R.drawable.btn_circle_animation);
									MainActivity.rl_circle.startAnimation(MainActivity.animation);
									MainActivity.tv_circle.setText("听单中");
									MainActivity.tv_circle.setTextColor(context.getResources().getColor(R.color.white));
									MainActivity.instance.work(true);
								}				
									
							} else if(status.equals("2")){
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						// The dialog is dismissed in finally, so it closes whether parsing
						// succeeds or throws.
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	
	/**换人数*/
	public void requestChangePeople(final MainFragment mainFragment, final String number) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "limit")
			.addParams("licounts", number)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {

				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String limitCounts = JsonUtil.throughNameGetValueThrows(context, data, "limitCounts");
							// The "line" preferences and the label change only when the server
							// echoes back the count that was sent. A different value leaves both
							// as they were, with no message.
							if (limitCounts.equals(number)) {
								SharedPreferences sharedPreferences = context.getSharedPreferences("line", 0);
								SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("number", JsonUtil.throughNameGetValueThrows(context, data, "limitCounts"));
								editor.commit();
								mainFragment.tv_number.setText(number);
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}
	
	/**下班并退出应用*/
	public synchronized void requestChangeWorkStatus(final Context context) {	
		// This overload uses the context passed in, not the field, so it runs even when the field
		// is null. It shows no loading dialog.
		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
		String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
		byte [] authorizationByte = authorization.getBytes();
		String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
		.addHeader("Authorization", "Basic " + authorizationBase64)
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("msg", "work")
		.addParams("workst", "1")
		.build()
		.connTimeOut(20000L)
		.readTimeOut(20000L)
		.execute(new StringCallback() {
			
			// The body is never read here. Any response that reaches this callback clears the
			// timestamp, sets "work" to "1", cancels all notifications and exits the app.
			@Override
			public void onResponse(String arg0, int id) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					// Passing null to putString removes the "timestamp" key rather than storing an
					// empty value.
					editor.putString("timestamp", null);
					editor.putString("work", "1");
					editor.commit();
					PublicUtil.notificationManager.cancelAll();
					AppManager.getAppManager().AppExit(context);
			}
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				// The app exits on a failed request as well. In that case the local "work" flag
				// keeps its old value.
				AppManager.getAppManager().AppExit(context);
			}
		});

	}
	
	/**更改工作状态*/
	public synchronized void requestChangeWorkStatus(final MainActivity mainActivity, final String status) {	
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			final SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			Log.e("sed_id", sharedPreferences.getString("id", ""));
			Log.e("msg", "work");
			Log.e("workst", status);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("msg", "work")
			.addParams("workst", status)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							dataBase = new DatabaseHelper(activity);
							db = dataBase.getReadableDatabase();
							// Every successful status change clears the cached rows in neworder
							// with a positive order_id and drops the in-memory order, before any
							// UI switch.
							db.execSQL("delete from neworder where order_id > 0");
							MainActivity.instance.order = null;
							// "0" starts work and shows the running notification. "1" stops work
							// and cancels every notification. Any other value skips both but still
							// saves the status.
							if(status.equals("0")) {	
								mainActivity.work(true);
								PublicUtil.notifyRunning(mainActivity);
								JsonUtil.throughNameGetValueThrows(context, response, "data");	
							}else if(status.equals("1")) {
								mainActivity.diswork(true);					
								PublicUtil.notificationManager.cancelAll();
							}
							MainActivity.tv_circle.setTextColor(Color.parseColor("#ffffff"));
							SharedPreferences.Editor editor = sharedPreferences.edit();
							// The status written here is the one that was requested, not a value
							// read from the response.
							editor.putString("work", status);
							editor.commit();
							
							// This only runs when allow_order is "3" or "30". CLCIK_TYPE "1"
							// leaves the circle clickable and calls onR, "2" shows it unclickable
							// with a message, and any other value leaves the layout unchanged.
							if(SPUtils.getInstance().getString("allow_order").equals("3")||SPUtils.getInstance().getString("allow_order").equals("30")) {
								if(SPUtils.getInstance().getString("CLCIK_TYPE").equals("1")) {//第一种
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.rl_circle.setClickable(true);
									MainActivity.rl_circle.setVisibility(View.VISIBLE);
									MainFragment.onR.onR();
								}else if(SPUtils.getInstance().getString("CLCIK_TYPE").equals("2")) {//第二种
									MainActivity.rl_carpooling.setVisibility(View.GONE);
									MainActivity.rl_circle.setVisibility(View.VISIBLE);
									MainActivity.rl_circle.setClickable(false);
									MainFragment.tv_degree.setText("您正在接单中");
								}
							}


						}else {
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
			});
		}
	}
	
	/**运营外出城*/
	public void requestChangeYYOutCityStatus(final CarPoolingInfoActivity carPoolingInfoActivity, String id) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finishyy")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", id)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							// YYoutCity() runs only when data is exactly "1". Unlike the other
							// requests, a JSON error here is only logged and shows no toast.
							if (data.equals("1")) {
								carPoolingInfoActivity.YYoutCity();
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}
	
	/**完成运营单*/
	public void requestChangeYYStatus(String id) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/finishyy")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", id)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							if (data.equals("1")) {
								// This calls the same finishyy endpoint as the out-of-city
								// request. Here a "1" result closes the stored activity instead.
								activity.finish();
							}
						}
					}catch(JSONException e) {
						e.printStackTrace();
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**出租车计费*/
	public void requestCharge(final String type, final String orderId, final String money) {
		if (context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			SharedPreferences sharedPreferences = context.getSharedPreferences("user", 0);
			String authorization = sharedPreferences.getString("phone", "") + ":" + sharedPreferences.getString("password", "");
			byte [] authorizationByte = authorization.getBytes();
			String authorizationBase64 = android.util.Base64.encodeToString(authorizationByte, android.util.Base64.NO_WRAP);
			OkHttpUtils
			.post()
			.url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/order/TaxiMoney")
			.addHeader("Authorization", "Basic " + authorizationBase64)
			.addParams("sed_id", sharedPreferences.getString("id", ""))
			.addParams("token", sharedPreferences.getString("token", ""))
			.addParams("id", orderId)
			.addParams("type", type)
			.addParams("money", money)
			.build()
			.connTimeOut(20000L)
			.readTimeOut(20000L)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
					toastHint();
					if (loadingDialog != null)
						loadingDialog.dismiss();
				}
				
				@Override
				public void onResponse(String response, int id) {
					try {
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							// What follows a successful charge depends on the type of the activity
							// field. Any other activity type gets no follow-up at all.
							if(activity instanceof TaxiMeterActivity) {
								((TaxiMeterActivity)activity).Finish();
								// The red-envelope request goes out only for type "2", 1000 ms
								// after the meter screen finishes. It uses a new RequestBusiness
								// built on the same context.
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										Log.e("RequestBusiness", "红包:" + orderId);
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}else if(activity instanceof TaxiInfoActivity) {
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								// The info screen does not finish. It shows the message and
								// reloads the order instead.
								requestOrder(orderId);
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}else if(activity instanceof TaikangTaxiMeterActivity) {
								((TaikangTaxiMeterActivity)activity).Finish();
								new Handler().postDelayed(new Runnable() {
									
									@Override
									public void run() {
										Log.e("RequestBusiness", "红包:" + orderId);
										if(type.equals("2")) {
											new RequestBusiness(context).requestRedEnvelope(orderId);
										}
									}
								}, 1000);
							}
						}else {
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					}catch(JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if (loadingDialog != null)
							loadingDialog.dismiss();
					}
				}
			});
		}
	}

	/**
	 * new Handler() binds to the Looper of the thread that creates this object.
	 */
	Handler handler = new Handler();
	RunnableM runnable = new RunnableM();
}
