package com.belrerex.driver.business;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.CancelOrderDialog;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.SettingsActivity;
import com.belrerex.driver.activity.StartActivity;
import com.belrerex.driver.activity.UpdateDialog;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.fragment.DriverInfoFragment;
import com.belrerex.driver.util.BitmapUtil;
import com.belrerex.driver.util.HttpQuest;
import com.belrerex.driver.util.HttpsUtil;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.igexin.sdk.PushManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class RequestBusiness {
	
	
	private int versionCount=0;
	private Activity activity;
	private Context context;
	
	public void requsetVersions(boolean b) {
		if(b){
			versionCount=0;
		}
		OkHttpUtils
		.post()
		.url("https://api.example/xxxs/index.php/sectionpa_v_1/Common/getVersion")
		.addParams("version", "安卓司机端")
		.addParams("version_number", PublicUtil.getVersionName(context))
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
				arg1.printStackTrace();
				if(versionCount>=2){
					if(context instanceof StartActivity){
						((StartActivity) context).login();
					}
				}else{
					versionCount++;
					toastHint();
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							requsetVersions(false);
						}
					}, 3000);
				}

			}

			@Override
			public void onResponse(String arg0, int arg1) {
				String title;
				String url;
				String status;
				String json;
				try {
					Log.i("http", arg0);
					if (JsonUtil.throughNameGetValueThrows(context, arg0, "ret")
							.equals("200")) {
						json = JsonUtil.throughNameGetValueThrows(context, arg0, "data");
						url = JsonUtil.throughNameGetValueThrows(context, json, "url_address");
						title = JsonUtil.throughNameGetValueThrows(context, json, "update_content");
						status = JsonUtil.throughNameGetValueThrows(context, json, "stop");
						
						if(!status.equals("停用")){
							if(context instanceof StartActivity){
								((StartActivity) context).login();
							}
							if(context instanceof MainActivity||context instanceof SettingsActivity){
								Intent intent =new Intent(context,UpdateDialog.class);
								intent.putExtra("content", title);
								intent.putExtra("url", url);
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent);
							}
						}
					} else if (JsonUtil.throughNameGetValueThrows(context, arg0,
							"ret").equals("201")) {
						if(context instanceof SettingsActivity){
							
								Intent intent =new Intent(context,CancelOrderDialog.class);
								intent.putExtra("msg", "已是最新版本");
								intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
								context.startActivity(intent);
							
						}
						
						if(context instanceof StartActivity){
							((StartActivity) context).login();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort("服务器异常");
				}
			}
		});
		
	}

	public void showBitmap(final String baseUrl, final ImageView imageView) {
		HttpQuest.url=baseUrl;
		HttpQuest.doGet(new AsyncHttpResponseHandler() {			
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				Bitmap bitmap = BitmapUtil.decdecodeSampledBitmapFromByte(arg2,
						250, 250);
				imageView.setImageBitmap(bitmap);
			}
			
			@Override
			public void onProgress(int bytesWritten, int totalSize) {
				super.onProgress(bytesWritten, totalSize);
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2,
					Throwable arg3) {
				imageView.setImageResource(R.drawable.im_defult_photo);
			}
		});
	}

	public void toastHint() {
		ToastUtils.showShort("您可能存在网络不稳定，请退出软件并检查网络情况~");
	}


	public void upDataGtCode() {
		String gtCode = PushManager.getInstance().getClientid(TApplication.getInstance());  
		if(gtCode==null||TextUtils.isEmpty(gtCode)){
			return;
		}
		SharedPreferences sharedPreferences = context.getSharedPreferences("user",
				Context.MODE_PRIVATE);
		String phone=sharedPreferences.getString("phone", "");
		String password=sharedPreferences.getString("password", "");
		String auth = phone + ":" + password;
		String auth_base64 = Base64.encodeToString(auth.getBytes(), Base64.NO_WRAP);
		
		
		OkHttpUtils
		.post()
		.url("https://api.example/xxxs/index.php/Sectiondr_v_1/index/updataGtcode")
		.addParams("sed_id", sharedPreferences.getString("id", ""))
		.addParams("token", sharedPreferences.getString("token", ""))
		.addParams("gdecode", gtCode)
		.build()
		.connTimeOut(20000)
		.readTimeOut(20000)
		.execute(new StringCallback() {

			@Override
			public void onError(Call arg0, Exception arg1, int arg2) {
			}

			@Override
			public void onResponse(String arg0, int arg1) {
			}
		});
	}

	/**
	 * 上传头像
	 * @param filePath
	 * @param imageView
	 */
	public void uploadFile(final String filePath,final ImageView imageView) {
		final Intent intent=new Intent("com.belrerex.driver.uploadhead");
		new Thread() {

			public void run() {
				intent.putExtra("upload", "load");
				context.sendBroadcast(intent);
				File file = new File(filePath);
				String filePaths=filePath;
				if (file.length() > 1048576) {
					filePaths = BitmapUtil.handlerImage(filePath);
				}
				final String url = "https://api.example/xxxs/index.php/sectiondr_v_1/user/head";
				SharedPreferences sharedPreferences = context.getSharedPreferences(
						"user", Context.MODE_PRIVATE);
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					params.add(new BasicNameValuePair("sed_id", sharedPreferences
							.getString("id", "")));
					params.add(new BasicNameValuePair("token", sharedPreferences
							.getString("token", "")));
					params.add(new BasicNameValuePair("head_img", PublicUtil
							.encodeBase64File(filePaths)));
					String str = HttpsUtil.initSSLAllWithHttpClient(context, url, 600, params);
					if (JsonUtil.throughNameGetValue(context, str, "ret").equals(
							"200")) {
						final String urlp = JsonUtil.throughNameGetValue(context, str,
								"url");
							activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									downBitmap("https://api.example/xxxs/Public/upload/" + urlp, imageView, urlp);
								}
							});
					} else {
						activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								ToastUtils.showShort("上传失败");
								intent.putExtra("upload", "end");
								context.sendBroadcast(intent);
							}
						});
						
					}
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 上传支付二维码
	 * @param filePath
	 * @param type
	 * @param imageView
	 * @param linearLayout
	 */
	public void uploadTwoDimensionalCode(final String filePath,final String type,final ImageView imageView,final LinearLayout linearLayout) {
		final Dialog loadingDialog = PublicUtil.createLoadingDialog(context,
				"数据加载中...");
		loadingDialog.show();
		new Thread() {

			public void run() {
				File file = new File(filePath);
				String filePaths=filePath;
				if (file.length() > 1048576) {
					filePaths = BitmapUtil.handlerImage(filePath);
				}
				final String url = "https://api.example/xxxs/index.php/sectiondr_v_1/user/payImg";
				final SharedPreferences sharedPreferences = context.getSharedPreferences(
						"user", Context.MODE_PRIVATE);				
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				try {
					params.add(new BasicNameValuePair("sed_id", sharedPreferences
							.getString("id", "")));
					params.add(new BasicNameValuePair("token", sharedPreferences
							.getString("token", "")));
					params.add(new BasicNameValuePair("type", type));
					params.add(new BasicNameValuePair("pay", PublicUtil
							.encodeBase64File(filePaths)));
					String str = HttpsUtil.initSSLAllWithHttpClient(context, url, 600, params);
					if (JsonUtil.throughNameGetValue(context, str, "ret").equals(
							"200")) {
						final String urlp = JsonUtil.throughNameGetValue(context, str,
								"url");

						activity.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								File file = new File(
										Environment.getExternalStorageDirectory()
												.getAbsolutePath(), "DriverTwoCode");
								File file2 = new File(filePath); 
								PublicUtil.copyfile(file2, new File(file+"/"+urlp), true);
							
							SharedPreferences.Editor editor = sharedPreferences.edit();
							Intent intent =new Intent("com.belrerex.driver.changeurl");
						if(type.equals("1")){
								editor.putString("alipay_two_code", urlp);
								intent.putExtra("alipay_two_code",urlp);
						}
						if(type.equals("2")){
								editor.putString("wechat_two_code",urlp);
								intent.putExtra("wechat_two_code", urlp);
						}
								context.sendBroadcast(intent);
							editor.commit();
								imageView.setVisibility(View.VISIBLE);
								ImageLoader.getInstance().displayImage(
										"file://" + file+"/"+urlp, imageView);
								
								linearLayout.setVisibility(View.GONE);
								ToastUtils.showShort("上传成功");
								System.out.println(urlp);
							}
						});
						
					} else {
						activity.runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								ToastUtils.showShort("上传失败");
							}
						});						
					}
				} catch (Exception e) {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ToastUtils.showShort("上传失败");
						}
					});
					
				}finally{
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							loadingDialog.dismiss();
						}
					});
				}
			}
		}.start();
	}

	public class RunnableM implements Runnable {
		private DriverInfoFragment fragment;

		@Override
		public void run() {
			if (fragment != null && fragment instanceof DriverInfoFragment) {
				requestInfo(fragment);
			}
		}

		public void setFragment(DriverInfoFragment fragment) {
			this.fragment = fragment;
		}

	}
	
}
