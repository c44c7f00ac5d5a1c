package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.ExpressBusInfoActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.SpecialPoolingCarActivity;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestBusiness {
	private Context context;
	//向Handler提交Runnable对象
    Handler handler = new Handler();
    RunnableM runnable=new RunnableM();
	private Activity activity;
	/**
	 * @Title: requestSpecialPoolCarFunctionShow
	 * @Description: 判断专线是否已关闭
	 * @param @param activity   
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarFunctionShow(final MainActivity activity){
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/isShow")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {
			
			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (activity!=null && !activity.isFinishing()&&loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
			
			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("ret") == 200) {
						String isshow = json.optString("isshow");
						activity.specialPoolCarFunctionShow(isshow);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					if (activity!=null && !activity.isFinishing()&&loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}
	/**
	 * @Title: requestSpecialPoolCarIgnoreOrder
	 * @Description: 忽略专线拼车单
	 * @param @param specialPoolingCarActivity
	 * @param @param id    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarIgnoreOrder(final SpecialPoolingCarActivity specialPoolingCarActivity,String id) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences localUser = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils.post().url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/ignoreOrder")
		.addParams("sed_id", localUser.getString("id", "")).addParams("e_orid", id)
		.addParams("token", localUser.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				
				try {
					specialPoolingCarActivity.ignoreRefresh();
					ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}finally {
					if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}
	/**
	 * @Title: requestSpecialPoolCarVoipTel
	 * @Description: 专线拼车回拨电话
	 * @param @param specialPoolingCarActivity
	 * @param @param poolId    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolCarVoipTel(final SpecialPoolingCarActivity specialPoolingCarActivity,final String poolId) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/ExpressPoolin/voipTel")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("p_id", poolId)
		.addParams("token", mySharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					JSONObject json = new JSONObject(response);
					if (json.optInt("ret") == 200) {
						String data = json.optString("data");
						final String phone = json.optString("phone");
						if (phone != null && !TextUtils.isEmpty(phone)) {
							SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
							if (data != null) {
								sweetAlertDialog.setTitleText(data);
							}
							sweetAlertDialog.setConfirmText("拨打");
							sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									Intent phoneIntent=new Intent();
									phoneIntent.setAction(Intent.ACTION_DIAL);
									phoneIntent.setData(Uri.parse("tel:"+phone));
									specialPoolingCarActivity.startActivity(phoneIntent);
									sweetAlertDialog.dismiss();
								}
							});
							sweetAlertDialog.setCancelText("取消");
							sweetAlertDialog.show();
						}else{
							ToastUtils.showShort("乘客手机号解析错误!");
						}
					}else{
						SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
						sweetAlertDialog.setTitleText("请求失败");
						sweetAlertDialog.setContentText("请求失败，请重试!");
						sweetAlertDialog.setConfirmText("确定");
						sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							
							@Override
							public void onClick(SweetAlertDialog sweetAlertDialog) {
								specialPoolingCarActivity.reTryRequestPhone(poolId);
								sweetAlertDialog.dismiss();
							}
						});
						sweetAlertDialog.setCancelText("取消");
						sweetAlertDialog.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally {
					if (specialPoolingCarActivity != null && !specialPoolingCarActivity.isFinishing() && loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			}
		});
	}
	/**
	 * @Title: requestSpecialPoolFinishOrder
	 * @Description: 专线拼车完成订单
	 * @param @param orderId
	 * @param @param advanceMoney    
	 * @return void   
	 * @throws
	 */
	public void requestSpecialPoolFinishOrder(String orderId,String advanceMoney) {
		Log.e("订单id", orderId);
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		//获得存在本地的用户资料
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
		String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/sectiondr_v_1/order/finish")
		.addHeader("Authorization", "Basic " + encodedString)
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("id", orderId)
		.addParams("amount", advanceMoney)
		.addParams("lat_lon", MainActivity.instance.lat+","+MainActivity.instance.lon)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				toastHint();
				if (activity != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if (ret.equals("200")) {
						String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						if (data.equals("1")) {
							AppManager.getAppManager().finishActivity(ExpressBusInfoActivity.class);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}finally {
					loadingDialog.dismiss();
				}
			}
		});
	}
	/**
	 * @Title: requestStartLocation
	 * @Description: 上报上车起点位置
	 * @param    
	 * @return void   
	 * @throws
	 */
	public void requestStartLocation(String or_id) {
		if (context == null) {
			return;
		}
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		loadingDialog.show();
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
		String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
		String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/Sectiondr_v_1/order/startlocation")
		.addHeader("Authorization", "Basic " + encodedString)
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("or_id", or_id)
		.addParams("start_lon", MainActivity.instance.lon+"")
		.addParams("start_lat", MainActivity.instance.lat+"")
		.addParams("start_addr", MainActivity.instance.strlocation+"")
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}

			@Override
			public void onResponse(String response,int id) {
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		});
	}
	//状态上报
		public void requestStatusInfo(Context context, final String lat_lon){
			SharedPreferences mySharedPreferences = this.context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/Sectiondr_v_1/User/statusInfo")
			.addParams("msg", "way")
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("token", mySharedPreferences.getString("token", ""))
			.addParams("way", "1")
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call arg0, Exception arg1, int arg2) {
				}
				
				@Override
				public void onResponse(String response,int id) {
					try{
						JSONObject json=new JSONObject(response);
						//如果状态码为200，切换为载客中状态
						if(json.getString("ret").equals("200")){
							MainActivity.tv_circle.setText("载客中");
							MainActivity.rl_circle.setVisibility(View.VISIBLE);
							MainActivity.rl_circle.setBackgroundResource(R.drawable.btn_circle_order);
							MainActivity.rl_circle.clearAnimation();
							MainActivity.tv_circle.setTextColor(Color.parseColor("#ffffff"));
							MainActivity.rl_carpooling.setVisibility(View.GONE);
							
							ToastUtils.showShort(json.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
		//检查是否有未完成订单
		public void requestUnfinished(){
			SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			String str = mySharedPreferences.getString("phone", "") + ":" + mySharedPreferences.getString("password", "");
			String encodedString = Base64.encodeToString(str.getBytes(), Base64.NO_WRAP);
			
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/sectiondr_v_1/user/checkOrder")
			.addHeader("Authorization", "Basic " + encodedString)
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("token", mySharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {
				
				@Override
				public void onError(Call comi, Exception arg1, int arg2) {
					toastHint();
				}
				
				@Override
				public void onResponse(final String response,int id) {
					try {
						Log.e("检查是否有未完成的订单", response);
						String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
						if (ret.equals("200")) {
							final String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							if (!data.equals("")) {
								activity.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										Intent scheduleIntent = new Intent(context, CancelOrderDialog.class);
										scheduleIntent.putExtra("msg", "您有"+data+"个未完成订单!");
										scheduleIntent.putExtra("btn", "知道了");
										scheduleIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
										context.startActivity(scheduleIntent);
									}
								});
							}
						}
					} catch (JSONException e) {
						ToastUtils.showShort("服务器异常");
						e.printStackTrace();
					}
				}
			});
		}
		//修改地址
	    public void requestUpdateAddaress(String c_name, String unusedArg1, String unusedArg2,
				String origin_addr, String origin_lon, String origin_lat, String origin_time,
				String bourn_addr, String bourn_lon, String bourn_lat, String bourn_time, String is_work,
				final Activity activity) {
			SharedPreferences mySharedPreferences = context.getSharedPreferences("user",Activity.MODE_PRIVATE);
			OkHttpUtils
			.post()
			.url("https://api.example/app/index.php/sectiondr_v_1/user/update_address")
			.addParams("sed_id", mySharedPreferences.getString("id", ""))
			.addParams("c_name", c_name)
			.addParams("origin_addr", origin_addr)//上班地址
			.addParams("origin_lon", String.valueOf(origin_lon))//上班地址经度
			.addParams("origin_lat", String.valueOf(origin_lat))//上班地址纬度
			.addParams("origin_time", origin_time)//上班时间
			.addParams("bourn_addr", bourn_addr)//下班地址
			.addParams("bourn_lon", String.valueOf(bourn_lon))//下班地址经度
			.addParams("bourn_lat", String.valueOf(bourn_lat))//下班地址纬度
			.addParams("bourn_time", bourn_time)//下班时间
			.addParams("is_work", is_work)//是否是工作日
			.addParams("token", mySharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000)
			.readTimeOut(20000)
			.execute(new StringCallback() {

				@Override
				public void onError(Call call, Exception e, int id) {
				 toastHint();
				}

				@Override
				public void onResponse(String response,int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							activity.finish();
						} else if(JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("500")){
							ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					}
				}
			});
		}
	//获取常跑路线对应的订单列表
	public void requestUsualCircuitOrder(String addr_id,final CommuteRideDetialActivty commuteActivity) {
		SharedPreferences mySharedPreferences = context.getSharedPreferences("user", Activity.MODE_PRIVATE);
		OkHttpUtils
		.post()
		.url("https://api.example/app/index.php/sectiondr_v_1/order/usual_circuit_order")
		.addParams("sed_id", mySharedPreferences.getString("id", ""))
		.addParams("token", mySharedPreferences.getString("token", ""))
		.addParams("addr_id", addr_id)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}

			@Override
			public void onResponse(String response,int requestId) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if (ret.equals("200")) {
						String datas = JsonUtil.throughNameGetValueThrows(context, response, "data");
						String[] dataItems = JsonUtil.jsonArrayToStringArray(datas);
						FreeRideInCityBean.DataBean[] beans = new FreeRideInCityBean.DataBean[dataItems.length];
						for (int i = 0; i < dataItems.length; i++) {
							String dataItem = dataItems[i];
							String id = JsonUtil.throughNameGetValueThrows(context, dataItem, "id");
							String p_id = JsonUtil.throughNameGetValueThrows(context, dataItem, "p_id");
							String order_time = JsonUtil.throughNameGetValueThrows(context, dataItem, "order_time");
							String start_address = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_address");
							String start_lat = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_lat");
							String start_lon = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_lon");
							String end_address = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_address");
							String end_lon = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_lon");
							String end_lat = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_lat");
							String number = JsonUtil.throughNameGetValueThrows(context, dataItem, "number");
							String start_cityid = JsonUtil.throughNameGetValueThrows(context, dataItem, "start_cityid");
							String start_childcityid = JsonUtil.throughNameGetValueThrows(context, dataItem,"start_childcityid");
							String end_cityid = JsonUtil.throughNameGetValueThrows(context, dataItem, "end_cityid");
							String end_childcityid = JsonUtil.throughNameGetValueThrows(context, dataItem,"end_childcityid");
							String o_type = JsonUtil.throughNameGetValueThrows(context, dataItem, "o_type");
							String status = JsonUtil.throughNameGetValueThrows(context, dataItem, "status");
							String saymore = JsonUtil.throughNameGetValueThrows(context, dataItem, "saymore");
							String thank_tip = JsonUtil.throughNameGetValueThrows(context, dataItem, "thank_tip");
							String is_permit = JsonUtil.throughNameGetValueThrows(context, dataItem, "is_permit");
							String others = JsonUtil.throughNameGetValueThrows(context, dataItem, "others");
							String alldistance = JsonUtil.throughNameGetValueThrows(context, dataItem, "alldistance");
							String time = JsonUtil.throughNameGetValueThrows(context, dataItem, "time");
							String or_id = JsonUtil.throughNameGetValueThrows(context, dataItem, "or_id");
							String distance = JsonUtil.throughNameGetValueThrows(context, dataItem, "distance");
							String nickname = JsonUtil.throughNameGetValueThrows(context, dataItem, "nickname");
							String pa_phone = JsonUtil.throughNameGetValueThrows(context, dataItem, "pa_phone");
							String head_img = JsonUtil.throughNameGetValueThrows(context, dataItem, "head_img");
							String matching_degree = JsonUtil.throughNameGetValueThrows(context, dataItem, "matching_degree");
							String budget = JsonUtil.throughNameGetValueThrows(context, dataItem, "budget");
							String is_intercity = JsonUtil.throughNameGetValueThrows(context, dataItem, "is_intercity");
							beans[i] = new FreeRideInCityBean.DataBean(
									id,p_id,order_time,start_address,start_lat,start_lon,
									end_address,end_lon,end_lat,number,start_cityid,start_childcityid,
									end_cityid,end_childcityid,o_type,status,saymore,
									thank_tip,is_permit,others,alldistance,
									time, or_id, distance, nickname, pa_phone, head_img, matching_degree,budget,is_intercity,"");
						}
						commuteActivity.setList(beans);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}
}
