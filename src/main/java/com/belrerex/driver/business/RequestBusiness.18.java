package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CheakActivity;
import com.belrerex.driver.activity.ForgetActivity;
import com.belrerex.driver.activity.MoneyInfoActivity;
import com.belrerex.driver.activity.RepasswordActivity;
import com.belrerex.driver.entity.MoneyInfo;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.json.JSONException;

public class RequestBusiness {
	private Context context;
	Handler handler = new Handler();
	RunnableM runnable = new RunnableM();

	public void requsetChangePwd(final RepasswordActivity activity, String phone, String password) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/modPassword")
				.addParams("phone", phone)
				.addParams("xpassword", password)
				.addParams("type", "2")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
					}
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if(ret.equals("200")) {
								ToastUtils.showShort(msg);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	
	public void requsetCheak(final CheakActivity activity) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/status").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.hint_red));
						activity.tv_result_three.setText("连接服务器异常，若网络连接正常，请联系客服");
						activity.tv_result_three.setVisibility(View.VISIBLE);
						activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.hint_red));
						activity.tv_result_four.setText("连接服务器异常，若网络连接正常，请联系客服");
						activity.tv_result_four.setVisibility(View.VISIBLE);
						activity.cheakFinish();
					}

					@Override
					public void onResponse(String response, int id) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
								String cstatus = JsonUtil.throughNameGetValueThrows(context, data, "cstatus");
								String dstatus = JsonUtil.throughNameGetValueThrows(context, data, "dstatus");
								if(cstatus.equals("2")) {
									activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.gray));
									activity.tv_result_three.setText("帐号状态正常");
									activity.tv_result_three.setVisibility(View.VISIBLE);
								} else {
									activity.tv_result_three.setTextColor(context.getResources().getColor(R.color.hint_red));
									activity.tv_result_three.setText("帐号状态异常，请联系客服");
									activity.tv_result_three.setVisibility(View.VISIBLE);
								}
								if(dstatus.equals("0")) {
									activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.gray));
									activity.tv_result_four.setText("设置正常，正在上班");
									activity.tv_result_four.setVisibility(View.VISIBLE);
								}else {
									activity.tv_result_four.setTextColor(context.getResources().getColor(R.color.hint_red));
									activity.tv_result_four.setText("您处于下班状态，上班后才可听单");
									activity.tv_result_four.setVisibility(View.VISIBLE);
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							activity.cheakFinish();
						}
					}
				});
	}

	public void requsetChooseLine(String circuitid) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/user/statusInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("msg", "switchover")
				.addParams("circuit_id", circuitid)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
							@Override
							public void onError(Call arg0, Exception arg1, int arg2) {
									toastHint();
								}
							@Override
							public void onResponse(String arg0, int arg1) {
									Intent intentRefresh = new Intent("com.belrerex.driver.linerefresh");
									context.sendBroadcast(intentRefresh);
									try {
										String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
										ToastUtils.showShort(msg);
									} catch (JSONException e) {
										e.printStackTrace();
										ToastUtils.showShort("服务器异常");
									}
								}
						});
	}
	public void requsetExit() {
		if (context == null) {
			return;
		}
		final Dialog dialog = PublicUtil.createLoadingDialog(context, "退出登录...");
		dialog.show();
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/logout").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
						if (dialog != null) {
							dialog.dismiss();
						}
					}

					@Override
					public void onResponse(String arg0, int arg1) {
						Log.i("HTTPS TEST", arg0);
						Intent intentLogIn = new Intent();
						intentLogIn.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						intentLogIn.setAction("com.belrerex.driver.remotelogin");
						intentLogIn.putExtra("type", "exit");
						context.sendBroadcast(intentLogIn);
						if (dialog != null) {
							dialog.dismiss();
						}
						((Activity) context).finish();
					}
				});
	}

	public void requsetMoneyInfo(final MoneyInfoActivity activity) {
		if (context == null) {
			return;
		}
		final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
		dialog.show();
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/moneyInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("type", "1")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
								String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
								String totalincome = JsonUtil.throughNameGetValueThrows(context, data, "totalincome");
								String totalpay = JsonUtil.throughNameGetValueThrows(context, data, "totalpay");
								String leave = JsonUtil.throughNameGetValueThrows(context, data, "leave");
								String cash = JsonUtil.throughNameGetValueThrows(context, data, "cash");
								activity.setText(leave, totalincome, totalpay, cash, msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						} finally {
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					}

					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
						toastHint();
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				});
	}
	
	public void requsetMoneyList(final MoneyInfoActivity activity, final String type, final int page) {
		SharedPreferences preferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String member = preferences.getString("phone", "") + ":" + preferences.getString("password", "");
		String auth = Base64.encodeToString(member.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/bank/moneyInfo").addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", preferences.getString("id", ""))
				.addParams("token", preferences.getString("token", ""))
				.addParams("type", type).addParams("page", page + "")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
									toastHint();
								}
					
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
								String totalPage = JsonUtil.throughNameGetValueThrows(context, arg0, "totalPage");
								if (type.equals("4")) {
									// 全部
									String incomelist = JsonUtil.throughNameGetValueThrows(context, data, "incomeList");
									String[] income = JsonUtil.jsonArrayToStringArray(incomelist);
									MoneyInfo[] incomeMoneyInfos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										incomeMoneyInfos[i] = moneyInfo;
									}
									String paylist = JsonUtil.throughNameGetValueThrows(context, data, "payList");

									String[] pay = JsonUtil.jsonArrayToStringArray(paylist);
									MoneyInfo[] payMoneyInfos = new MoneyInfo[pay.length];
									for (int i = 0; i < pay.length; i++) {
										String weekInfo = pay[i];
										String num = "-" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "num");
										String edittime = JsonUtil.throughNameGetValueThrows(context, weekInfo, "edittime");
										String sort = JsonUtil.throughNameGetValueThrows(context, weekInfo, "sort");
										String status = JsonUtil.throughNameGetValueThrows(context, weekInfo, "status");
										MoneyInfo moneyInfo = new MoneyInfo(num, edittime, sort, status);
										payMoneyInfos[i] = moneyInfo;
									}

									MoneyInfo[] infos = new MoneyInfo[incomeMoneyInfos.length + payMoneyInfos.length];
									System.arraycopy(incomeMoneyInfos, 0, infos, 0, incomeMoneyInfos.length);
									System.arraycopy(payMoneyInfos, 0, infos, incomeMoneyInfos.length, payMoneyInfos.length);
									// 刷新列表
									if (page == 1) {
										System.out.println("all" + page);
										activity.setAllMoney(infos);
										activity.getAllListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addAllMoney(infos);
										activity.getAllListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getAllListview().loadingEnd();
									}
								} else if (type.equals("5")) {
									// 现金
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("Income" + page);
										activity.setCashIncomeMoney(infos);
										activity.getCashIncomeListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addCashIncomeMoney(infos);
										activity.getCashIncomeListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getCashIncomeListview().loadingEnd();
									}
								} else if (type.equals("2")) {
									// 线上
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "+" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "amount");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "time");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "phone");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "pay_type");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("Income" + page);
										activity.setOnlineIncomeMoney(infos);
										activity.getOnlineIncomeListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addOnlineIncomeMoney(infos);
										activity.getOnlineIncomeListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getOnlineIncomeListview().loadingEnd();
									}
								} else if (type.equals("3")) {
									// 支出
									String[] income = JsonUtil.jsonArrayToStringArray(data);
									MoneyInfo[] infos = new MoneyInfo[income.length];
									for (int i = 0; i < income.length; i++) {
										String weekInfo = income[i];
										String amount = "-" + JsonUtil.throughNameGetValueThrows(context, weekInfo, "num");
										String time = JsonUtil.throughNameGetValueThrows(context, weekInfo, "edittime");
										String phone = JsonUtil.throughNameGetValueThrows(context, weekInfo, "sort");
										String payType = JsonUtil.throughNameGetValueThrows(context, weekInfo, "status");
										MoneyInfo moneyInfo = new MoneyInfo(amount, time, phone, payType);
										infos[i] = moneyInfo;
									}
									if (page == 1) {
										System.out.println("pay" + page);
										activity.setPayMoney(infos);
										activity.getPayListview().stopLoadMore();
									} else if (page > 1 && page <= Integer.parseInt(totalPage)) {
										activity.addPayMoney(infos);
										activity.getPayListview().stopLoadMore();
									} else if (page > Integer.parseInt(totalPage)) {
										activity.getPayListview().loadingEnd();
									}
								}
							} else if (JsonUtil.throughNameGetValueThrows(context, arg0, "ret").equals("500")) {
								if (type.equals("4")) {
									//全部
									activity.getAllListview().loadingEnd();
								} else if (type.equals("5")) {
									//现金收入
									activity.getCashIncomeListview().loadingEnd();
								} else if (type.equals("2")) {
									//线上收入
									activity.getOnlineIncomeListview().loadingEnd();
								} else if (type.equals("3")) {
									//支出
									activity.getPayListview().loadingEnd();
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}
	
	public void requsetVerify(final ForgetActivity activity, final String phone, String valcode) {
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post().url("https://driver-api.example/xxxs/index.php/sectiondr_v_1/index/verify")
				.addParams("phone", phone)
				.addParams("valcode", valcode)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call arg0, Exception arg1, int arg2) {
								toastHint();
					}
					@Override
					public void onResponse(String arg0, int arg1) {
						try {
							String msg = JsonUtil.throughNameGetValueThrows(context, arg0, "msg");
							String ret = JsonUtil.throughNameGetValueThrows(context, arg0, "ret");
							if(ret.equals("200")) {
								Intent intent = new Intent(context,RepasswordActivity.class);
								intent.putExtra("phone", phone);
								context.startActivity(intent);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

}
