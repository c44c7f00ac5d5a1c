package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.TextView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.blankj.utilcode.util.SnackbarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.ConfirmCancelDialog;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.TaikangTaxiMeterActivity;
import com.belrerex.driver.activity.TaxiInfoActivity;
import com.belrerex.driver.activity.TaxiMeterActivity;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.ComplaintCancelBean;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.entity.RuleBean;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import java.util.List;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

// Sends the driver app's server requests and handles their responses.
public class RequestBusiness {
	
	private Activity activity;
	private Context context;
	private DatabaseHelper dataBase;
	private SQLiteDatabase db;

	RunnableM runnable = new RunnableM();
	Handler handler = new Handler();

	//计费
	public void requestChargeTaxi(final String type, final String order_id, final String typeFinish, final String money, final String address, final double longitude, final double latitude) {
		try {
			if(context != null) {
				final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
				loadingDialog.show();
				
				final SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
				String name = appSharedPreferences.getString("phone", "");
				String psw = appSharedPreferences.getString("password", "");
				final String input = name+":"+psw;
				final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
				
				OkHttpUtils.post()
				.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/TaxiMoney")
				.addHeader("Authorization", "Basic " + encodeToString)
				.addParams("sed_id", appSharedPreferences.getString("id", ""))
				.addParams("token", appSharedPreferences.getString("token", ""))
				.addParams("id", order_id)
				.addParams("type", type)
				.addParams("money", money)
				.build()
				.connTimeOut(20000).readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
							if(result.equals("200")) {
								//收费成功
								final RequestBusiness business = new RequestBusiness(context);
								if(typeFinish.equals("1")) {
									//调用完成接口
									business.requestFinishLocation(order_id, address, latitude, longitude);
								}
								
								if(activity instanceof TaxiMeterActivity) {
									((TaxiMeterActivity) activity).Finish();
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
									
								} else if(activity instanceof TaxiInfoActivity) {
									//专车计费
									//专车在点计费后清空order表
									dataBase = new DatabaseHelper(activity);
									db = dataBase.getReadableDatabase();
									db.execSQL("delete from neworder where order_id > 0");
									MainActivity.instance.order = null;
									
									ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
									
									requestOrder(order_id);
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												RequestBusiness business = new RequestBusiness(context);
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
									
								} else if (activity instanceof TaikangTaxiMeterActivity) {
									((TaikangTaxiMeterActivity) activity).Finish();
									
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											//收费成功且需要领取红包的，可以在收费后回传领取红包请求请求
											if(type.equals("2")) {
												RequestBusiness business = new RequestBusiness(context);
												business.requestRedEnvelope(order_id);
											}
										}
									}, 1000);
								}
								
							} else {
								// 验证失败
								ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
							}
	
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							if(loadingDialog != null) {
								loadingDialog.dismiss();
							}
						}
					}
				});
			}

		} catch(Exception e) {
			// 忽略请求构建时的异常
		}
	}

	//查询司机状态是否被冻结
	public void requestCheckIsFreezing(final MainActivity mainActivity) {
		if(context != null && mainActivity != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(mainActivity, "数据加载中...");
			loadingDialog.show();
			
			final SharedPreferences appSharedPreferences = mainActivity.getSharedPreferences("user", Context.MODE_PRIVATE);
			String name = appSharedPreferences.getString("phone", "");
			String psw = appSharedPreferences.getString("password", "");
			
			final String input = name+":"+psw;

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/checkisfreezing")
			.addParams("sed_id", appSharedPreferences.getString("id", ""))
			.addParams("token", appSharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {

				@Override
				public void onResponse(String response, int id) {
					try {
						String result = JsonUtil.throughNameGetValueThrows(mainActivity, response, "ret");
						if(!result.equals("200")) {
							// 被冻结
							if(result.equals("201")) {
								String msg = JsonUtil.throughNameGetValueThrows(mainActivity, response, "msg");
								if(msg != null) {
									mainActivity.showFrozen(JsonUtil.throughNameGetValueThrows(mainActivity, response, "msg"));
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}

				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
			});
		}
	}

	// 获取拼车列表
	public synchronized void requestCircuitorder(final DriverInfoFragment fragment, final int page, final TextView tv) {
		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String name = sharedPreferences.getString("phone", "");
		String psw = sharedPreferences.getString("password", "");
		final String input = name+":"+psw;
		final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);
		
		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/Sectiondr_v_1/Order/getCircuitOrdertest")
		.addHeader("Authorization", "Basic " + encodeToString)
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("page", page+"")
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
				//30秒后再次请求
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						requestOrderList(fragment, page, tv);
					}
				}, 30000);
			}

			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					if(result.equals("200")) {
						if (page > Integer.parseInt(JsonUtil.throughNameGetValueThrows(context, response, "page"))) {
							//获取的页数大于服务器最大页数时
							fragment.setLoadingEnd();
						} else {
							int length;
							String orderListStr = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String[] array = JsonUtil.jsonArrayToStringArray(orderListStr);

							length = array.length;
							Order[] list = new Order[length];
							for (int i = 0; i < array.length; i++) {
								String str = array[i];
								
								String orderId = JsonUtil.throughNameGetValueThrows(context, str, "id");
								String receivingTime = JsonUtil.throughNameGetValueThrows(context, str, "receiving_time");
								String phone = JsonUtil.throughNameGetValueThrows(context, str, "phone");
								String start_addr = JsonUtil.throughNameGetValueThrows(context, str, "start_addr");
								String end_addr = JsonUtil.throughNameGetValueThrows(context, str, "end_addr");
								String payment = JsonUtil.throughNameGetValueThrows(context, str, "payment");
								String amount = JsonUtil.throughNameGetValueThrows(context, str, "amount");
								String thank_tip = JsonUtil.throughNameGetValueThrows(context, str, "thank_tip");
								String status = JsonUtil.throughNameGetValueThrows(context, str, "status");
								String number = JsonUtil.throughNameGetValueThrows(context, str, "number");
								String saymore = JsonUtil.throughNameGetValueThrows(context, str, "saymore");
								String chartered_bus = JsonUtil.throughNameGetValueThrows(context, str, "chartered_bus");
								String p_status = JsonUtil.throughNameGetValueThrows(context, str, "p_status");
								String others = JsonUtil.throughNameGetValueThrows(context, str, "others");
								String start_lonlat = JsonUtil.throughNameGetValueThrows(context, str, "start_lonlat");
								String start_lon = start_lonlat.split(",")[0];
								String start_lat = start_lonlat.split(",")[1];
								String end_lonlat = JsonUtil.throughNameGetValueThrows(context, str, "end_lonlat");
								String end_lon = end_lonlat.split(",")[0];
								String end_lat = end_lonlat.split(",")[1];
								String yytime = JsonUtil.throughNameGetValueThrows(context, str, "yytime");
								String o_type = JsonUtil.throughNameGetValueThrows(context, str, "o_type");
								String pushTime = JsonUtil.throughNameGetValueThrows(context, str, "pushtime");

								list[i] = new Order(orderId, receivingTime, phone, start_addr, end_addr, payment, amount, status, "", number, saymore, thank_tip, yytime, p_status, start_lat, start_lon, end_lat, end_lon, chartered_bus, others, o_type, "", "", "", "", false, pushTime, "", "", "", "", "");
							}
							if (page == 1) {
								fragment.setPoolCarList(list);
							} else {
								fragment.addPoolCarList(list);
							}
							fragment.setLoadingMore();
						}

					}
				} catch(NumberFormatException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}

	//查询所有投诉的原因列表
	public void requestComplaintMessage(final Activity activity, final List<ComplaintCancelBean> complaintMessageList) {
		if(context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			
			SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/Sectiondr_v_1/Complain/ComplaintMessage")
			.addParams("token", appSharedPreferences.getString("token", ""))
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");

						if (result.equals("200")) {
							String orderListStr = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String[] array = JsonUtil.jsonArrayToStringArray(orderListStr);
							OrderTypeList[] list = new OrderTypeList[array.length];

							for (int i = 0; i < array.length; i++) {
								String str = array[i];
								String mess = JsonUtil.throughNameGetValueThrows(context, str, "mess");
								ComplaintCancelBean complaintBean = new ComplaintCancelBean(mess);
								
								complaintMessageList.add(complaintBean);
							}
							boolean isTaxiInfo = activity instanceof TaxiInfoActivity;
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}
			});
		}
	}

	// 查询贡献规则
	public void requestContributionRule(final Activity activity, final DriverInfoFragment fragment, final TextView tv) {
		Dialog dialog = null;
		if(activity != null) {
			dialog = PublicUtil.createLoadingDialog(activity, "数据加载中...");
		} else if(fragment != null && fragment.getActivity() != null) {
			dialog = PublicUtil.createLoadingDialog(fragment.getActivity(), "数据加载中...");
		}
		if(dialog != null) {
			dialog.show();
		}
		
		final Dialog loadingDialog = dialog;
		
		SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/Contribution/rule")
		.addParams("sed_id", appSharedPreferences.getString("id", ""))
		.addParams("token", appSharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
				try {
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				} catch (Exception e2) {
				}
			}
			
			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");

					if (result.equals("500")) {
						//余额不足
						if(fragment != null) {
							fragment.setIsRule(true);
						} else {
							SweetAlertDialog sweetDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
							sweetDialog.setTitleText("余额不足");
							sweetDialog.setContentText("余额不足，请尽快处理");
							sweetDialog.setConfirmText("确定");
							sweetDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
								@Override
								public void onClick(SweetAlertDialog sweetAlertDialog) {
									requestBalanceInfo(activity, false, null);
									sweetAlertDialog.dismiss();
								}
							});
							sweetDialog.setCancelText("取消");
							sweetDialog.show();
						}
						
					} else if(result.equals("501")) {
						if (fragment == null) {
							EventBus.getDefault().post(new RuleBean(true));
						}
						
						if(fragment != null) {
							fragment.setIsRule(false);
						}
						
					} else {
						if(result.equals("201")) {
							if(fragment != null) {
								fragment.setIsRule(true);
							}
							if(JsonUtil.throughNameGetValueThrows(context, response, "msg") != null && !TextUtils.isEmpty(JsonUtil.throughNameGetValueThrows(context, response, "msg"))) {
								if(tv != null) {
									SnackbarUtils.with(tv).setMessage(JsonUtil.throughNameGetValueThrows(context, response, "msg")).setDuration(-1).show();
								} else {
									ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
								}
							}
							
							if (fragment == null) {
								EventBus.getDefault().post(new RuleBean(true));
							}
						} else if(result.equals("200")){
							if (fragment == null) {
								EventBus.getDefault().post(new RuleBean(true));
							}
							if(fragment != null) {
								fragment.setIsRule(true);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					try {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					} catch (Exception e) {
					}
				}
			}
		});
	}
	
	/** 删除地址 */
	public void requestDeleteAddress(String address_id, final CommuteRideDetialActivty activityDel) {
		SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		OkHttpUtils.post()
		.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/user/delete_address")
		.addParams("addr_id", address_id)
		.addParams("token", appSharedPreferences.getString("token", ""))
		.build()
		.connTimeOut(20000).readTimeOut(20000)
		.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}
			
			@Override
			public void onResponse(String response, int id) {
				try {
					String result = JsonUtil.throughNameGetValueThrows(context, response, "ret");
					
					if (result.equals("200")) {
						ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
						activityDel.finish();
						
					} else {
						// 删除失败
						ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(context, response, "msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
	}
	
	/** 放弃订单(订单号、原因类型) */
	public void requestDoGiveUp(String orderId, String cancelReason) {
		if(context != null) {
			final Dialog loadingDialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			loadingDialog.show();
			
			final SharedPreferences appSharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			
			String name = appSharedPreferences.getString("phone", "");
			String psw = appSharedPreferences.getString("password", "");
			final String input = name+":"+psw;
			final String encodeToString = Base64.encodeToString(input.getBytes(), Base64.NO_WRAP);

			OkHttpUtils.post()
			.url("https://ride-service.example/xxxs/index.php/sectiondr_v_1/order/dogiveup")
			.addHeader("Authorization", "Basic " + encodeToString)
			.addParams("sed_id", appSharedPreferences.getString("id", ""))
			.addParams("token", appSharedPreferences.getString("token", ""))
			.addParams("type", cancelReason)
			.addParams("or_id", orderId)
			.build()
			.connTimeOut(20000).readTimeOut(20000)
			.execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if(loadingDialog != null) {
						loadingDialog.dismiss();
					}
				}
				@Override
				public void onResponse(String response, int id) {
					try {
						String resultMsg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						ToastUtils.showShort(resultMsg);
						
						if(activity instanceof ConfirmCancelDialog) {
							activity.finish();
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
					} finally {
						if(loadingDialog != null) {
							loadingDialog.dismiss();
						}
					}
				}
			});
		}
	}
}
