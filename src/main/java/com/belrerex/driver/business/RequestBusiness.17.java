package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.activity.AddBankCardActivity;
import com.belrerex.driver.activity.AllLineActivity;
import com.belrerex.driver.activity.CarPoolingInfShowoActivity;
import com.belrerex.driver.activity.CarPoolingInfoActivity;
import com.belrerex.driver.activity.CashInfoActivity;
import com.belrerex.driver.activity.CashSucceedActivity;
import com.belrerex.driver.activity.ChangePasswordActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.entity.Line;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import org.json.JSONException;

public class RequestBusiness {
	Handler handler = new Handler();
	RunnableM runnable = new RunnableM();
	private Context context;
	private Activity activity;

	/**
	 * 获取所有线路
	 * 
	 * @param allLineActivity
	 *            线路选择界面
	 */
	public void requsetAllLine(final AllLineActivity allLineActivity) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/user/info";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("msg", "circuit").build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (allLineActivity != null && !allLineActivity.isFinishing() && dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data;
							data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String circuit = JsonUtil.throughNameGetValueThrows(context, data, "circuit");
							String cirNow = JsonUtil.throughNameGetValueThrows(context, data, "cirnow");
							String currentLineId = JsonUtil.throughNameGetValueThrows(context, cirNow, "id");
							String arr[] = JsonUtil.jsonArrayToStringArray(circuit);
							Line[] lines = new Line[arr.length];
							for (int i1 = 0; i1 < arr.length; i1++) {
								String lineId = JsonUtil.throughNameGetValueThrows(context, arr[i1], "id");
								String startAddress = JsonUtil.throughNameGetValueThrows(context, arr[i1], "start_addr");
								String endAddress = JsonUtil.throughNameGetValueThrows(context, arr[i1], "end_addr");
								boolean choose = false;
								if (lineId.equals(currentLineId)) {
									choose = true;
								}
								lines[i1] = new Line(lineId, startAddress, endAddress, choose);
							}
							allLineActivity.setList(lines);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (allLineActivity != null && !allLineActivity.isFinishing() && dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获取银行卡信息
	 * 
	 * @param addBankCardActivity
	 *            添加银行卡界面
	 */
	public void requsetBankInfo(final AddBankCardActivity addBankCardActivity) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/get_bank";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data;
							data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String str[] = JsonUtil.jsonArrayToStringArray(data);
							String[] bankid = new String[str.length];
							String[] bankName = new String[str.length];
							for (int i1 = 0; i1 < str.length; i1++) {
								String getid = JsonUtil.throughNameGetValueThrows(context, str[i1], "id");
								String getname = JsonUtil.throughNameGetValueThrows(context, str[i1], "name");
								bankid[i1] = getid;
								bankName[i1] = getname;
							}
							PublicUtil.showChoiceAlertDialog(context, bankName, bankid, addBankCardActivity.tv_choose_bank, addBankCardActivity);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获取短信验证码
	 */
	public void requsetCaptcha() {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/sendCaptcha";
		final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
		String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url(url).
				addHeader("Authorization", "Basic " + Authorization)
				.addParams("sed_id", sp.getString("id", ""))
				.addParams("token", sp.getString("token", ""))
				.build().connTimeOut(20000l).readTimeOut(20000l)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}

	/**
	 * 获取短信验证码
	 * 
	 * @param phoneNumber
	 *            手机号
	 */
	public void requsetCaptcha(String phoneNumber) {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/sendCaptcha";
		context.getSharedPreferences("user", Context.MODE_PRIVATE);
		OkHttpUtils.post()
				.url(url)
				.addParams("phone", phoneNumber)
				.addParams("type", "2")
				.build()
				.connTimeOut(20000l)
				.readTimeOut(20000l)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int id) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int id) {
					}
				});
	}

	/**
	 * 申请提现
	 * 
	 * @param type
	 *            类型
	 * @param money
	 *            提现金额
	 * @param user
	 *            提现人
	 */
	public void requsetCash(final String type, final String money, final String user) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/tixian";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("sort", type).addParams("num", money).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
							String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
							if (data.equals("1")) {
								Intent intent = new Intent(context, CashSucceedActivity.class);
								intent.putExtra("money", money);
								intent.putExtra("type", type);
								intent.putExtra("user", user);
								context.startActivity(intent);
								activity.finish();
							} else {
								ToastUtils.showShort(msg);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 结算订单
	 *
	 * @param id
	 *            订单编号
	 */
	public void requsetCashCollection(String id) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("id", id).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							if (activity instanceof CarPoolingInfoActivity) {
								((CarPoolingInfoActivity) activity).FinishOrder();
							}
						}
						ToastUtils.showShort(msg);
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 结算某个订单(正常结算)
	 *
	 * @param id
	 *            订单编号
	 * @param amount
	 *            结算价格
	 * @param needLocation
	 *            是否需要定位
	 */
	public void requsetCashCollection(final String id, final String amount, final boolean needLocation) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils
					.post()
					.url(url)
					.addHeader("Authorization", "Basic " + Authorization)
					.addParams("sed_id", sp.getString("id", ""))
					.addParams("token", sp.getString("token", ""))
					.addParams("id", id)
					.addParams("amount", amount)
					.build()
					.connTimeOut(20000L)
					.readTimeOut(20000L)
					.execute(new StringCallback() {
						@Override
						public void onResponse(String response, int i) {
							String msg;
                            try {
                                msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
                                if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
                                    if (needLocation) {
                                        // 结算之后上报地址
                                        String loc = MainActivity.instance.strlocation;
                                        // 把“在xxx附近”改为“xxx”
                                        if (MainActivity.instance.strlocation != null
                                                && MainActivity.instance.strlocation
                                                .startsWith("在")
                                                && MainActivity.instance.strlocation
                                                .endsWith("附近")) {
                                            loc = MainActivity.instance.strlocation
                                                    .replace("在", "")
                                                    .replace("附近", "");
                                        }
                                        requestFinishLocation(id, loc,
                                                MainActivity.instance.lon,
                                                MainActivity.instance.lat);
                                    }
                                    ToastUtils.showShort(msg);
                                    CarPoolingInfShowoActivity.onR
                                            .onR();
                                    if (activity instanceof CarPoolingInfoActivity) {
                                        ((CarPoolingInfoActivity) activity).FinishOrder();
                                    }
                                } else {
                                    ToastUtils.showShort(msg);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtils.showShort("服务器异常");
                            } finally {
                                try {
                                    if (dialog != null) {
                                        dialog.dismiss();
                                    }
                                }catch (Exception e){
                                    // 忽略关闭对话框时的异常
                                }
                            }
						}

						@Override
						public void onError(Call call, Exception e, int id) {
							toastHint();
							if (dialog != null) {
								dialog.dismiss();
							}
						}
					});
		}
	}

	/**
	 * 结算订单并刷新首页
	 * 
	 * @param id
	 *            订单ID
	 * @param amount
	 *            结算价格
	 */
	public void requsetCashCollectionTaikang(String id, String amount) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/order/sectionMoney";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("id", id).addParams("amount", amount).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					try {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							ToastUtils.showShort(msg);
							MainFragment.onreshagain.onreshagain();
						} else {
							ToastUtils.showShort(msg);
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 获得提现信息
	 * 
	 * @param cashInfoActivity
	 *            提现信息界面
	 * @param type
	 *            类型
	 */
	public void requsetCashInfo(final CashInfoActivity cashInfoActivity, final String type) {
		if (context != null) {
			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();
			String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/bank/entrance";
			final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
			String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
			String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
			OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("type", type).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					toastHint();
					if (cashInfoActivity != null && !cashInfoActivity.isFinishing() && dialog != null) {
						dialog.dismiss();
					}
				}

				@Override
				public void onResponse(String response, int id) {
					String data;
					try {
						if (!JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
							return;
						}
						data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						String tixian = JsonUtil.throughNameGetValueThrows(context, response, "tixian");
						if (type.equals("0")) {
							if (data.equals("")) {
								cashInfoActivity.setText("您还没绑定银行卡", "点击绑定");
								cashInfoActivity.setEnter();
							} else {
								String name = JsonUtil.throughNameGetValueThrows(context, data, "bank");
								String uid = JsonUtil.throughNameGetValueThrows(context, data, "bcard");
								cashInfoActivity.setText(name, uid);
								cashInfoActivity.tv_hint.setVisibility(View.VISIBLE);
								cashInfoActivity.setEnter(tixian);
							}
						} else if (type.equals("1")) {
							if (data.equals("")) {
								cashInfoActivity.setText("您还没绑定支付宝", "点击绑定");
								cashInfoActivity.setEnter();
							} else {
								String name = JsonUtil.throughNameGetValueThrows(context, data, "name");
								String uid = JsonUtil.throughNameGetValueThrows(context, data, "alipay");
								cashInfoActivity.setText(uid, name);
								cashInfoActivity.tv_hint.setVisibility(View.VISIBLE);
								cashInfoActivity.setEnter(tixian);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						ToastUtils.showShort("服务器异常");
						return;
					} finally {
						if (cashInfoActivity != null && !cashInfoActivity.isFinishing() && dialog != null) {
							dialog.dismiss();
						}
					}
				}
			});
		}
	}

	/**
	 * 修改密码
	 * 
	 * @param activity
	 *            修改密码界面
	 * @param oldpsw
	 *            旧密码
	 * @param newpsw
	 *            新密码
	 * @param code
	 *            验证码
	 */
	public void requsetChangePwd(final ChangePasswordActivity activity, final String oldpsw, final String newpsw, String code) {
		String url = "https://api.driver.example/xxxs/index.php/sectiondr_v_1/index/modPassword";
		final SharedPreferences sp = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phoneAndPsw = sp.getString("phone", "") + ":" + sp.getString("password", "");
		String Authorization = Base64.encodeToString(phoneAndPsw.getBytes(), Base64.NO_WRAP);
		OkHttpUtils.post().url(url).addHeader("Authorization", "Basic " + Authorization).addParams("sed_id", sp.getString("id", "")).addParams("token", sp.getString("token", "")).addParams("password", oldpsw).addParams("xpassword", newpsw).addParams("valcode", code).build().connTimeOut(20000l).readTimeOut(20000l).execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				toastHint();
			}

			@Override
			public void onResponse(String response, int id) {
				String data;
				String msg;
				try {
					if (JsonUtil.throughNameGetValueThrows(context, response, "ret").equals("200")) {
						data = JsonUtil.throughNameGetValueThrows(context, response, "data");
						msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						if (data.equals("1")) {
							Intent intent_remotelogin = new Intent();// 广播通知重新登录
							intent_remotelogin.putExtra("type", "");
							intent_remotelogin.setAction("com.belrerex.driver.remotelogin");
							context.sendBroadcast(intent_remotelogin);
						}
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
