/*
 * Base screen that sets a transparent status bar, registers with EventBus and the app manager, and
 * creates the request managers and a progress dialog. An order event becomes the current order and
 * opens an announcement dialog. In grab type "0" a background countdown then closes the dialog,
 * queues the same order and shows it again on the UI thread. A generation counter, raised by each
 * new countdown and by onDestroy, makes older countdown threads quit.
 */
package com.belrerex.driver.application;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.ReceivingFressTripOrderDialogActivity;
import com.belrerex.driver.activity.TransparencyDialog;
import com.belrerex.driver.asyn.FinalHttpRequestManager;
import com.belrerex.driver.asyn.FinalHttpRequestManagerRepeatedly;
import com.belrerex.driver.asyn.RequestManager;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.util.MyProgressDialog;
import com.belrerex.driver.util.Say;
import com.belrerex.driver.util.ServiceUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FragmentActivity{
	public Context cnt = this;
	/**
	 * Created in onCreate, so exePostRequsetFinal must not be called before then.
	 */
	public RequestManager rManagerFinal;
	public RequestManager rManagerFinalRepeatedly;
	private MyProgressDialog pro;
	private boolean isPause  =false;//记录线程的暂停和启动
	/**
	 * Written on the main thread and read by countdown threads, hence volatile.
	 */
	private volatile FreeRideInCityBean.DataBean dataBean;
	/**
	 * Synchronized because the countdown thread adds to it and the UI thread removes from it.
	 */
	private List<FreeRideInCityBean.DataBean> dataBeanList = Collections.synchronizedList(new ArrayList<FreeRideInCityBean.DataBean>());
	/**
	 * Number of the newest countdown; a thread whose captured number no longer matches does
	 * nothing more.
	 */
	private volatile int countdownGen;
	/**
	 * 显示
	 */
	public synchronized void ShowOrder(FreeRideInCityBean.DataBean order){
		String say_str = "预约订单预约时间为"+order.getOrder_time()+"从"+order.getStart_address()+"出发到"+order.getEnd_address();
		//生成Intent对象
		Intent intent = new Intent(getApplicationContext(), ReceivingFressTripOrderDialogActivity.class);
		intent.putExtra("order", order);
		// Integer division gives one second per three characters, e.g. a 45-character text gives
		// 15 * 1000 = 15000 ms, and under 3 characters gives 0.
		intent.putExtra("time", say_str.length()/3*1000);
		intent.putExtra("say_str", say_str);
		startActivity(intent);
		// Called after the dialog opens, so each shown order starts its own countdown.
		changeTimeFree();
	}
	public void changeTimeFree(){
		if(SPUtils.getInstance().getString("DEFULT_GRAB_TYPE").equals("0")){
			// Any dialog still showing is closed before the new countdown starts.
			if(ServiceUtils.isActivityForeground(cnt, "ReceivingFressTripOrderDialogActivity")){
				AppManager.getAppManager().finishActivity(ReceivingFressTripOrderDialogActivity.class);
			}
			// Raising the counter stops any countdown already running; the thread keeps its own
			// copy to compare.
			final int gen = ++countdownGen;
			new Thread(){
				@Override
				public void run() {
					int s = 15;
					// Runs at most 15 one-second ticks, stopping early if the current order is
					// null or a newer countdown has started.
					while(s>0&& dataBean!=null && gen == countdownGen){
						s--;
						// While isPause is set, the thread waits on this activity's monitor before
						// and after each sleep.
						if (isPause){
							synchronized (BaseActivity.this){
								try {
									BaseActivity.this.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						if (isPause){
							synchronized (BaseActivity.this){
								try {
									BaseActivity.this.wait();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}

					}
					// A replaced countdown exits without touching the dialog or the queue.
					if (gen != countdownGen) return;
					Say.stopTTS();
					ReceivingFressTripOrderDialogActivity dialog = ReceivingFressTripOrderDialogActivity.instance;
					if (dialog != null) {
						dialog.close();
					}
					if(dataBean!=null){
						getSharedPreferences("setting", Context.MODE_PRIVATE);
						if (null != TransparencyDialog.instance) {
							TransparencyDialog.instance.finish();
						}

						if(dataBean!=null){
							try {
								// Waits 1.5 seconds before the order is queued and shown again.
								sleep(1500);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							//添加到下一次订单
							if (isPause){
								synchronized (BaseActivity.this){
									try {
										BaseActivity.this.wait();
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							}
							// Checked again because a newer countdown or onDestroy may have run
							// during the sleep.
							if(dataBean != null && gen == countdownGen) {
								dataBeanList.add(dataBean);
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The same check on the UI thread, since the runnable may
										// run after a newer countdown has started.
										if (gen == countdownGen && dataBeanList.size()>0){
											// The head of the queue becomes the current order;
											// showing it again starts the next countdown, so the
											// order keeps being announced while these checks pass.
											dataBean = dataBeanList.remove(0);
											SharedPreferences setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
											// Only distance_mode 0, which is also the value when
											// the setting is unset, shows the order again.
											if (setting.getInt("distance_mode", 0) == 0) {
												try {
													if(!SPUtils.getInstance().getString("DEFULT_GRAB_TYPE").equals("1")) {
														Log.e("showOrder", "11111111111111111111111111" + dataBeanList.size() + "重复播报");
														ShowOrder(dataBean);
													}
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										}
									}
								});
							}
						}
					}
				}
			}.start();
		}
	}
		
	public void exePostRequsetFinal(String url,AjaxParams params,AjaxCallBack back){
		rManagerFinal.finalHttpPost(url, params, back);
	}
	
	

	
	/**
	 * Returns the "id" saved in the "user" preferences, or an empty string if it is missing or
	 * empty.
	 */
	public String getUserId_2() {
		SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
		String opId = sp.getString("id","");
		if(TextUtils.isEmpty(opId)) {
			return "";
		}
		return opId;
	}

	
	
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		// On Lollipop and later, the layout extends under a transparent status bar; this is set
		// before super.onCreate.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		AppManager.getAppManager().addActivity(this);
		rManagerFinal = new FinalHttpRequestManager(this);
		rManagerFinalRepeatedly = new FinalHttpRequestManagerRepeatedly(this);
		pro = new MyProgressDialog(BaseActivity.this,getString(R.string.please_later_on));

	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Raising the counter makes a running countdown and any runnable it has already posted do
		// nothing more.
		countdownGen++;
		EventBus.getDefault().unregister(this);
		AppManager.getAppManager().finishActivity(this);
	}

	/**
	 * Runs on the main thread; each posted order replaces the current one and is shown at once.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMoonEvent(FreeRideInCityBean.DataBean dataBean){
		this.dataBean = dataBean;
		ShowOrder(dataBean);
	}
	

}
