package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CompareActivity;
import com.belrerex.driver.activity.FaceToFaceCarActivity;
import com.belrerex.driver.activity.FreeRideInCityActivty;
import com.belrerex.driver.activity.FreeTripOrderDetialActivty;
import com.belrerex.driver.activity.InformationActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.PickUpFreeTripActivty;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.entity.FaceEvent;
import com.belrerex.driver.entity.MessageFrozen;
import com.belrerex.driver.fragment.MainFragment;
import com.belrerex.driver.util.BitmapUtil;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.Call;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发起请求业务
 * 
 */
public class RequestBusiness {

	private Context context;

	/**
	 * 司机取消订单
	 */
	public void requestDriveCancelOrder(String or_id, final FreeTripOrderDetialActivty activity) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/order/drive_cancel_order";

		OkHttpUtils.post()
				.url(url)
				.addParams("or_id",or_id)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int i) {
				toastHint();
			}

			@Override
			public void onResponse(String response, int i) {
				try {
					String ret = JsonUtil.throughNameGetValueThrows(context,
							response, "ret");
					if (ret.equals("200")) {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						ToastUtils.showShort(msg);
						String can_msg = JsonUtil.throughNameGetValueThrows(context, response, "can_msg");
						String canl_status = JsonUtil.throughNameGetValueThrows(context, response, "canl_status");
						EventBus.getDefault().postSticky(new MessageFrozen(canl_status, can_msg));
						AppManager.getAppManager().finishActivity();
						AppManager.getAppManager().finishActivity(FreeRideInCityActivty.class);
						activity.finish();
					} else {
						String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
						ToastUtils.showShort(msg);
					}

				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}

		});
	}

	Handler handler = new Handler();
	RunnableM runnable = new RunnableM();

	/**
	 * 获取举报电话并拨打
	 */
	public void requestDriverComplaintPhone(final Activity context1) {

		final Dialog dialog = PublicUtil.createLoadingDialog(context1, "数据加载中...");
		dialog.show();

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/ComplaintPhone";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
						if (context1 != null && !context1.isFinishing())
							dialog.dismiss();
					}

					@Override
					public void onResponse(String s, int i) {
						try {
							JSONObject json = new JSONObject(s);
							int code = json.optInt("ret");
							String msg = json.optString("msg");
							String shopNum = json.optString("data");

							if (code == 200 && shopNum != null && !TextUtils.isEmpty(shopNum)) {
								Intent phoneIntent = new Intent();
								phoneIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								phoneIntent.setAction(Intent.ACTION_DIAL);
								phoneIntent.setData(Uri.parse("tel:" + shopNum));
								context1.startActivity(phoneIntent);
							}

							if (msg != null && !TextUtils.isEmpty(msg)) {
								ToastUtils.showShort(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							return;
						}finally {
							if (context1 != null && !context1.isFinishing())
								dialog.dismiss();
						}
					}
				});

	}

	/**
	 * 司机举报乘客
	 */
	public void requestDriverComplainte(final Activity context1,String or_id,String message,String saymore) {
		if (context != null) {

			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();

			SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String sed_id = sharedPreferences.getString("id", "");
			String token = sharedPreferences.getString("token", "");

			String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Complain/DriverComplaint";

			OkHttpUtils.post()
					.url(url)
					.addParams("sed_id", sed_id)
					.addParams("token", token)
					.addParams("or_id", or_id)
					.addParams("message", message)
					.addParams("saymore", saymore)
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {
							toastHint();
							if (dialog != null)
								dialog.dismiss();
						}

						@Override
						public void onResponse(String response, int i) {
							try {
								String ret = JsonUtil.throughNameGetValueThrows(context,
										response, "ret");
								if (ret.equals("200")) {
									String msg = JsonUtil.throughNameGetValueThrows(
											context, response, "msg");
									ToastUtils.showShort(msg);
									context1.finish();
								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showShort("服务器异常");
							} finally {
								if (dialog != null)
									dialog.dismiss();
							}
						}

					});
		}
	}

	/**
	 * 获取司机信息
	 */
	public void requestDriverInfo(final InformationActivity activity) {

		if (context != null) {

			final Dialog dialog = PublicUtil.createLoadingDialog(context, "数据加载中...");
			dialog.show();

			SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String phone = sharedPreferences.getString("phone", "");
			String password = sharedPreferences.getString("password", "");
			String auth = phone + ":" + password;
			auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

			String sed_id = sharedPreferences.getString("id", "");
			String token = sharedPreferences.getString("token", "");

			String url = "https://service.example/xxxs/index.php/sectiondr_v_1/index/driverInfo";

			OkHttpUtils.post()
					.url(url)
					.addHeader("Authorization", "Basic " + auth)
					.addParams("sed_id", sed_id)
					.addParams("token", token)
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {
							toastHint();
							if (activity != null) {
								if (dialog != null && !activity.isFinishing()) {
									dialog.dismiss();
								}
							}
						}

						@Override
						public void onResponse(String response, int i) {
							try {
								System.out.println(response);
								String ret = JsonUtil.throughNameGetValueThrows(context,
										response, "ret");
								if (ret.equals("200")) {

									String data = JsonUtil.throughNameGetValueThrows(context, response, "data");

									String head_img = JsonUtil.throughNameGetValueThrows(context, data, "head_img");
									String identity_img = JsonUtil.throughNameGetValueThrows(context, data, "identity_img");
									JsonUtil.throughNameGetValueThrows(context, data, "driving_img");
									JsonUtil.throughNameGetValueThrows(context, data, "vehicle_img");

									String p = JsonUtil.throughNameGetValueThrows(context, data, "phone");
									String name = JsonUtil.throughNameGetValueThrows(context, data, "name");
									String identity = JsonUtil.throughNameGetValueThrows(context, data, "identity");
									String licence = JsonUtil.throughNameGetValueThrows(context, data, "licence");
									String type_car = JsonUtil.throughNameGetValueThrows(context, data, "type_car") + "座型";
									String driving_license = JsonUtil.throughNameGetValueThrows(context, data, "driving_license");
									String certificate = JsonUtil.throughNameGetValueThrows(context, data, "certificate");

									SharedPreferences sharedPreferences = context.getSharedPreferences("info", Context.MODE_PRIVATE);

									activity.setText(p, name, identity, licence, type_car, driving_license, certificate);

									if (!head_img.equals("") && !sharedPreferences.getString("head_img", "").equals(head_img)) {
										downBitmap(head_img, activity.iv_head, head_img);
										System.out.println("网络获取");
									} else if (!head_img.equals("") && sharedPreferences.getString("head_img", "").equals(head_img)) {
										File cacheDir = context.getCacheDir();
										File file = new File(cacheDir, "head_img.png");
										if (!file.exists()) {
											SharedPreferences.Editor editor = sharedPreferences.edit();
											editor.putString("head_img", "");
											editor.commit();
											return;
										}
										FileInputStream fis = null;
										Bitmap bitmap = null;
										byte content[] = null;
										try {
											fis = new FileInputStream(file);
											content = new byte[(int) file.length()];
											fis.read(content);
											fis.close();
										} catch (IOException e) {
											e.printStackTrace();
										}
										bitmap = BitmapUtil.decdecodeSampledBitmapFromByte(content, 200, 200);
										activity.iv_head.clearAnimation();
										activity.iv_head.setImageBitmap(bitmap);
									} else if (head_img.equals("")) {
										activity.iv_head.clearAnimation();
										activity.iv_head.setImageResource(R.drawable.im_default_head);
										File cacheDir = context.getCacheDir();
										File file = new File(cacheDir, "head_img.png");
										if (file.exists()) {
											file.delete();
										}
									}
									if (!identity.equals("")) {
										showBitmap("https://service.example/xxxs/Public/" + identity_img, activity.iv_identity);
									}

								}

							} catch (JSONException e) {
								e.printStackTrace();
								ToastUtils.showShort("服务器异常");
							} finally {
								dialog.dismiss();
							}
						}

					});
		}
	}

	/**
	 * 司机的抢单接口
	 */
	public void requestDriverRob(String pa_orid, String rob_type, String dr_orid, String addr_id, final PickUpFreeTripActivty activity,
								 double latitude, double longitude,String address) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/order/driver_robs";

		OkHttpUtils.post()
				.url(url)
				.addParams("pa_orid", pa_orid)
				.addParams("sed_id", sed_id)
				.addParams("rob_type", rob_type)
				.addParams("lonlat", longitude + "," + latitude)
				.addParams("address", address)
				.addParams("dr_orid", dr_orid)
				.addParams("addr_id", addr_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {
						try {
							String ret = JsonUtil.throughNameGetValueThrows(context,
									response, "ret");
							if (ret.equals("200")) {
								String data = JsonUtil.throughNameGetValueThrows(context, response, "data");
								String id = JsonUtil.throughNameGetValueThrows(context, data, "id");
								activity.toStartActivity(id);
							} else {
								String msg = JsonUtil.throughNameGetValueThrows(
										context, response, "msg");
								ToastUtils.showShort(msg);
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}

				});
	}

	/**
	 * 请求司机上班之前地址
	 */
	public synchronized void requestDriverScheduling(final MainFragment fragment) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/driverScheduling";

		OkHttpUtils.post()
				.url(url)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {

						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");

							if (ret.equals("200")) {
								JSONObject jsonObject = new JSONObject(response);
								JSONObject j = new JSONObject(jsonObject.getString("data"));
								String start_addr = j.getString("start_addr");
								String end_addr = j.getString("end_addr");
								String go_addr = j.getString("go_addr");
								j.getString("up_time");
								String go_time = j.getString("go_time");
								fragment.getAddress(start_addr, end_addr, go_addr, go_time);
							} else {
								fragment.getAddress("", "", "", "");
							}

						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	/**
	 * 查询 iscash 状态，为 1 时继续发起现金选择请求
	 */
	public void requestExpressBusCharge(String orderId, String orderAmt) {

		if (context != null) {

			final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

			String phone = sharedPreferences.getString("phone", "");
			String password = sharedPreferences.getString("password", "");
			final String auth = Base64.encodeToString((phone + ":" + password).getBytes(), Base64.NO_WRAP);

			String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";

			OkHttpUtils.post()
					.url(url)
					.addHeader("Authorization", "Basic " + auth)
					.addParams("sed_id", sharedPreferences.getString("id", ""))
					.addParams("token", sharedPreferences.getString("token" ,""))
					.build()
					.connTimeOut(20000)
					.readTimeOut(20000)
					.execute(new StringCallback() {
						@Override
						public void onError(Call call, Exception e, int i) {

							toastHint();

						}

						@Override
						public void onResponse(String s, int i) {
							try {
								JSONObject jsonObject = new JSONObject(s);
								int ret = jsonObject.optInt("ret");
								String msg = jsonObject.optString("msg");

								if (ret == 200) {

									JSONObject object = jsonObject.optJSONObject("data");

									int isCash = object.optInt("iscash");

									if (isCash == 1) {

										requestIsCashChose(auth, sharedPreferences, orderAmt, orderId);

									} else {

										ToastUtils.showLong(msg);
									}

								} else {

									ToastUtils.showLong(msg);

								}

							} catch (JSONException e) {

								e.printStackTrace();
							}
						}
					});

		}
	}

	/**
	 *	请求司机是否上班
	 */
	public synchronized void requestFace(final MainActivity  activity) {

		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String token = sharedPreferences.getString("token", "");
		String id = sharedPreferences.getString("id", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/user/info";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", id)
				.addParams("token", token)
				.addParams("msg", "isface")
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {

						try {
							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");

							if (ret.equals("201")) {
								activity.showFace();
							} else if (ret.equals("403")) {
								String face = JsonUtil.throughNameGetValueThrows(context, response, "face");
								activity.showToFace(face);
							} else if (ret.equals("200")) {
								EventBus.getDefault().postSticky(new FaceEvent("TO_WORK"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}
					}
				});
	}

	/**
	 * 提交人脸比对结果
	 */
	public synchronized void requestFaceDegree(final CompareActivity activity, String Degrees) {

		final SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);
		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);

		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/sectiondr_v_1/user/info";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("token", token)
				.addParams("msg", "isface")
				.addParams("isface", Degrees)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {

					@Override
					public void onError(Call call, Exception e, int id) {

						toastHint();
					}

					@Override
					public void onResponse(final String response, int id) {

						try {

							String ret = JsonUtil.throughNameGetValueThrows(context, response, "ret");

							if (ret.equals("200")) {
								String msg = JsonUtil.throughNameGetValueThrows(context, response, "msg");
								ToastUtils.showShort(msg);
								activity.showSuccesdResult();

							} else {
								activity.showErrorResult();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtils.showShort("服务器异常");
						}

					}

				});

	}

	/**
	 * 查看当前发车时间下车辆是否已经满额，未满时创建订单
	 */
	public void requestFaceRuleInfoList(final FaceToFaceCarActivity activity, String puah_time, String number, String workReady, final String workVirtual,
										String freeReady, String freeVirtual, String workChange, String freeChange) {

		SharedPreferences sharedPreferences = context.getSharedPreferences("user", Context.MODE_PRIVATE);

		String phone = sharedPreferences.getString("phone", "");
		String password = sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		auth = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		String sed_id = sharedPreferences.getString("id", "");
		String token = sharedPreferences.getString("token", "");

		String url = "https://service.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/isfull";

		OkHttpUtils.post()
				.url(url)
				.addHeader("Authorization", "Basic " + auth)
				.addParams("sed_id", sed_id)
				.addParams("puahtime", puah_time)
				.addParams("number", number)
				.addParams("token", token)
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					@Override
					public void onError(Call call, Exception e, int i) {
						toastHint();
					}

					@Override
					public void onResponse(String response, int i) {
						try {
							JSONObject jsonObject = new JSONObject(response);
							int ret = jsonObject.optInt("ret");
							String msg = jsonObject.optString("msg");
							if (ret == 200) {
								requestFaceToFaceCreateOrderList(activity, puah_time, number, workReady, workVirtual, freeReady, freeVirtual, workChange
										, freeChange);
							} else {
								ToastUtils.showShort(msg);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
