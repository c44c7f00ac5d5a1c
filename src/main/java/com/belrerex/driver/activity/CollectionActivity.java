/*
 * Shows one of two stored QR-code images, chosen by currentPage (1 for the alipay_two_code file, 2
 * for the wechat_two_code file), or an add-image prompt when that file name is empty or the file
 * is missing from the DriverTwoCode folder. The page changes when a radio button is tapped, or
 * after a horizontal swipe of more than 250 pixels on either the image or the prompt. Tapping the
 * prompt or long-pressing the image opens a single-pick image selector, and the picked path goes
 * to RequestBusiness for upload, tagged with the current page number. A broadcast on
 * com.belrerex.driver.changeurl replaces the stored file names and redraws the page on screen.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.yancy.imageselector.GlideLoader;
import com.yancy.imageselector.ImageConfig;
import com.yancy.imageselector.ImageSelector;

import java.io.File;
import java.util.List;

public class CollectionActivity extends Activity implements View.OnClickListener,View.OnLongClickListener {

	private RadioButton radio0;
	private RadioButton radio1;
	private ImageView iv_two_code;
	private ImageView iv_add_image;
	private LinearLayout ll_add_image;
	private ImageView iv_back;
	private TextView tv_course;
	/**
	 * File names relative to dir, read from the user preferences in initView and replaced by
	 * ChangeUrlReceiver; an empty string means that page has no image.
	 */
	private String alipay_two_code;
	private String wechat_two_code;
	private SharedPreferences sp;
	/**
	 * Folder named DriverTwoCode under external storage; every image path in this class is built
	 * as dir + "/" + file name.
	 */
	private File dir;
	//显示当前页面1为支付宝2为微信
	int currentPage = 1;
	//按下的x坐标
	float downX = 0;
	//移动的x坐标
	float moveX = 0;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so it only receives broadcasts while
	 * the activity exists.
	 */
	private ChangeUrlReceiver changeUrlReceiver;
	private RequestBusiness business;
	/**
	 * Request code the selector result must carry for onActivityResult to upload it.
	 */
	public static final int REQUEST_CODE = 1000;
	/**
	 * Order matters here: the ImageLoader singleton is initialized before initView, whose
	 * displayImage call uses it, and initView binds iv_two_code before it is handed to
	 * requestIsPayImg.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		sp = getSharedPreferences("user", Context.MODE_PRIVATE);
		//保存二维码地址
		dir = new File(Environment.getExternalStorageDirectory()
	                .getAbsolutePath(), "DriverTwoCode");
		// mkdirs also creates any missing parent folders; its boolean result is not checked.
		if(!dir.exists()){
			dir.mkdirs();
		}
		// ImageLoader配置管理
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                this).build();
        ImageLoader.getInstance().init(config);
		initView();
		business = new RequestBusiness(this);
		// RequestBusiness receives the image view itself, so whatever it loads is drawn straight
		// into iv_two_code.
		business.requestIsPayImg(iv_two_code);
		changeUrlReceiver = new ChangeUrlReceiver();
		IntentFilter filter = new IntentFilter("com.belrerex.driver.changeurl");
		this.registerReceiver(changeUrlReceiver, filter);
	}

	/**
	 * Binds the views and listeners, then draws page 1 to match the starting currentPage of 1.
	 */
	private void initView() {
		radio0 = (RadioButton) findViewById(R.id.radio0);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio0.setOnClickListener(this);
		radio1.setOnClickListener(this);
		iv_two_code = (ImageView) findViewById(R.id.iv_two_code);
		iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
		ll_add_image = (LinearLayout) findViewById(R.id.ll_add_image);
		iv_back = (ImageView) findViewById(R.id.iv_back);
		tv_course = (TextView) findViewById(R.id.tv_course);
		iv_add_image.setOnClickListener(this);
		iv_back.setOnClickListener(this);
		tv_course.setOnClickListener(this);
		//长按
		iv_two_code.setOnLongClickListener(this);
		// The default of "" covers a fresh install, which then starts on the add-image prompt.
		alipay_two_code = sp.getString("alipay_two_code", "");
		wechat_two_code = sp.getString("wechat_two_code", "");
		// When alipay_two_code is "", this path is the folder itself, which exists, so the equals
		// check is what selects the prompt in that case.
		File f = new File(dir + "/" + alipay_two_code);
		if(alipay_two_code.equals("")||!f.exists()){
			ll_add_image.setVisibility(View.VISIBLE);
			iv_two_code.setVisibility(View.GONE);
		}else{
			ll_add_image.setVisibility(View.GONE);
			iv_two_code.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(
					"file://" + dir + "/" + alipay_two_code, iv_two_code);
		}
		// 使图片左右滑动
		iv_two_code.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				File f = new File(dir + "/" + alipay_two_code);
				File f1 = new File(dir + "/" + wechat_two_code);
				if(currentPage == 1){// 当前页面为支付宝二维码
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;
					case MotionEvent.ACTION_UP:// 当离开的时候，判断是往左划还是往右划，一般移动完成之后会侦听一个ACTION_UP，而不是MOVE
						// Only a leftward swipe leaves page 1; rightward swipes on page 1 are
						// ignored.
						if((moveX-downX) < 0){// 负数往左
							if(Math.abs(moveX-downX) > 250){
								// setChecked moves the radio selection without calling onClick, so
								// the image is redrawn here instead.
								radio1.setChecked(true);
								if(wechat_two_code.equals("")||!f1.exists()){
									ll_add_image.setVisibility(View.VISIBLE);
									iv_two_code.setVisibility(View.GONE);
								}else{
									ll_add_image.setVisibility(View.GONE);
									iv_two_code.setVisibility(View.VISIBLE);
					                ImageLoader.getInstance().displayImage(
											"file://" + dir + "/" + wechat_two_code, iv_two_code);
					                
								}
				                // currentPage changes even when the prompt is shown, so a later
				                // upload is tagged for page 2.
				                currentPage = 2;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						break;
					}
				}else if(currentPage == 2){// 当前页面为微信二维码
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;
					case MotionEvent.ACTION_UP:// 当离开的时候，判断是往左划还是往右划，一般移动完成之后会侦听一个ACTION_UP，而不是MOVE
						// From page 2 only a rightward swipe, with moveX more than 250 past downX,
						// returns to page 1.
						if((moveX-downX) > 0){// 正数往右
							if(Math.abs(moveX-downX) > 250){
								radio0.setChecked(true);
								if(alipay_two_code.equals("")||!f.exists()){
									ll_add_image.setVisibility(View.VISIBLE);
									iv_two_code.setVisibility(View.GONE);
								}else{
									ll_add_image.setVisibility(View.GONE);
									iv_two_code.setVisibility(View.VISIBLE);
					                ImageLoader.getInstance().displayImage(
											"file://" + dir + "/" + alipay_two_code, iv_two_code);
					                
								}
				                currentPage = 1;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						break;
					}
				}
				// Returns false so the event is not consumed and the long-click listener on the
				// same view can still fire.
				return false;
			}
		});
		// Repeats the swipe logic for the add-image prompt, so the user can change pages while no
		// image is shown.
		ll_add_image.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				File f = new File(dir + "/" + alipay_two_code);
				File f1 = new File(dir + "/" + wechat_two_code);
				if(currentPage == 1){// 当前页面为支付宝二维码
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;
					case MotionEvent.ACTION_UP:// 当离开的时候，判断是往左划还是往右划，一般移动完成之后会侦听一个ACTION_UP，而不是MOVE
						if((moveX-downX) < 0){// 负数往左
							if(Math.abs(moveX-downX) > 250){
								radio1.setChecked(true);
								if(wechat_two_code.equals("")||!f1.exists()){
									ll_add_image.setVisibility(View.VISIBLE);
									iv_two_code.setVisibility(View.GONE);
								}else{
									ll_add_image.setVisibility(View.GONE);
									iv_two_code.setVisibility(View.VISIBLE);
					                ImageLoader.getInstance().displayImage(
											"file://" + dir + "/" + wechat_two_code, iv_two_code);
					                
								}
				                currentPage = 2;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						break;
					}
				}else if(currentPage == 2){// 当前页面为微信二维码
					switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						downX = event.getX();
						break;
					case MotionEvent.ACTION_UP:// 当离开的时候，判断是往左划还是往右划，一般移动完成之后会侦听一个ACTION_UP，而不是MOVE
						if((moveX-downX) > 0){// 正数往右
							if(Math.abs(moveX-downX) > 250){
								radio0.setChecked(true);
								if(alipay_two_code.equals("")||!f.exists()){
									ll_add_image.setVisibility(View.VISIBLE);
									iv_two_code.setVisibility(View.GONE);
								}else{
									ll_add_image.setVisibility(View.GONE);
									iv_two_code.setVisibility(View.VISIBLE);
					                ImageLoader.getInstance().displayImage(
											"file://" + dir + "/" + alipay_two_code, iv_two_code);
					                
								}
				                currentPage = 1;
							}
						}
						break;
					case MotionEvent.ACTION_MOVE:
						moveX = event.getX();
						break;
					}
				}
				// Returns true so this layout keeps receiving the MOVE and UP events that follow
				// DOWN; without them no swipe could be measured.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registerReceiver call in onCreate; without it the receiver would stay
		// registered after the activity ends.
		unregisterReceiver(changeUrlReceiver);
	}

	@Override
	public void onClick(View v) {
		File f = new File(dir + "/" + alipay_two_code);
		File f1 = new File(dir + "/" + wechat_two_code);
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		// Radio taps use the same empty-or-missing rule as initView to choose between image and
		// prompt, then set currentPage.
		case R.id.radio0:
			if(alipay_two_code.equals("")||!f.exists()){
				ll_add_image.setVisibility(View.VISIBLE);
				iv_two_code.setVisibility(View.GONE);
			}else{
				ll_add_image.setVisibility(View.GONE);
				iv_two_code.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
						"file://" + dir + "/" + alipay_two_code, iv_two_code);
                
			}
            currentPage = 1;
			break;
		case R.id.radio1:
			if(wechat_two_code.equals("")||!f1.exists()){
				ll_add_image.setVisibility(View.VISIBLE);
				iv_two_code.setVisibility(View.GONE);
			}else{
				ll_add_image.setVisibility(View.GONE);
				iv_two_code.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(
						"file://" + dir + "/" + wechat_two_code, iv_two_code);
                
			}
            currentPage = 2;
			break;
		// Opens the selector for a single picture with the camera option; the result returns under
		// REQUEST_CODE to onActivityResult.
		case R.id.iv_add_image:
			ImageSelector.open(CollectionActivity.this, new ImageConfig.Builder(
                    new GlideLoader())
                    // 状态栏颜色
                    .steepToolBarColor(getResources().getColor(R.color.theme_color))
                    // 标题的背景颜色
                    .titleBgColor(getResources().getColor(R.color.theme_color))
                    // 提交按钮字体的颜色
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    // 标题颜色
                    .titleTextColor(getResources().getColor(R.color.white))
                    // 单选模式
                    .singleSelect()
                    // 最大选择图片数量
                    .mutiSelectMaxSize(1)
                    // 默认的图片路径
                    .filePath("/ImageSelector/Pictures")
                    // 开启拍照功能
                    .showCamera()
                    // 回调码
                    .requestCode(REQUEST_CODE)
                    .build());
			break;
		// REORDER_TO_FRONT brings an existing WebActivity forward instead of stacking a new one;
		// the title and tutorial address travel as extras.
		case R.id.tv_course:
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.setClass(this, WebActivity.class);
			intent.putExtra("title", "获取二维码教程");
			intent.putExtra(
							"url",
							"https://driver.example/xxxs/index.php/sectiondr_v_1/active/jiaocheng");
			startActivity(intent);
			break;
		}
	}
	/**
	 * Each extra is applied only when present, so one broadcast can update one page's file name
	 * and leave the other unchanged. Here only an empty name selects the prompt; file existence is
	 * not checked.
	 */
	class ChangeUrlReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getStringExtra("alipay_two_code") != null){
				alipay_two_code = intent.getStringExtra("alipay_two_code");
			}
			if(intent.getStringExtra("wechat_two_code")!=null){
				wechat_two_code = intent.getStringExtra("wechat_two_code");
			}
			// Only the page on screen is redrawn; the other page shows its new name when the user
			// switches to it.
			if(currentPage == 1){
				if(alipay_two_code.equals("") ){
					ll_add_image.setVisibility(View.VISIBLE);
					iv_two_code.setVisibility(View.GONE);
				}else{
					ll_add_image.setVisibility(View.GONE);
					iv_two_code.setVisibility(View.VISIBLE);
		            ImageLoader.getInstance().displayImage(
							"file://" + dir + "/" + alipay_two_code, iv_two_code);
				}
			}else if(currentPage == 2){
				if(wechat_two_code.equals("")){
					ll_add_image.setVisibility(View.VISIBLE);
					iv_two_code.setVisibility(View.GONE);
				}else{
					ll_add_image.setVisibility(View.GONE);
					iv_two_code.setVisibility(View.VISIBLE);
		            ImageLoader.getInstance().displayImage(
							"file://" + dir + "/" + wechat_two_code, iv_two_code);
				}
			}
		}
	}

	/**
	 * Long-pressing the shown image opens the same selector as iv_add_image so the image can be
	 * replaced; returning true consumes the press.
	 */
	@Override
	public boolean onLongClick(View v) {
		switch(v.getId()){
		case R.id.iv_two_code:
			ImageSelector.open(CollectionActivity.this, new ImageConfig.Builder(
                    new GlideLoader())
                    // 状态栏颜色
                    .steepToolBarColor(getResources().getColor(R.color.theme_color))
                    // 标题的背景颜色
                    .titleBgColor(getResources().getColor(R.color.theme_color))
                    // 提交按钮字体的颜色
                    .titleSubmitTextColor(getResources().getColor(R.color.white))
                    // 标题颜色
                    .titleTextColor(getResources().getColor(R.color.white))
                    // 单选模式
                    .singleSelect()
                    // 最大选择图片数量
                    .mutiSelectMaxSize(1)
                    // 默认的图片路径
                    .filePath("/ImageSelector/Pictures")
                    // 开启拍照功能
                    .showCamera()
                    // 回调码
                    .requestCode(REQUEST_CODE)
                    .build());
			break;
		}
		return true;
	}
	/**
	 * Uploads only when the request code matches, the user confirmed and data is present; the page
	 * number is sent as the string "1" or "2".
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            List<String> pathList = data.getStringArrayListExtra("select_result");
            // With single select and a maximum of 1 the list normally holds one path, but every
            // entry is uploaded in turn.
            for (String path : pathList) {
                business.uploadTwoDimensionalCode(path, currentPage+"", iv_two_code, ll_add_image);
            }
        }
	}
}
