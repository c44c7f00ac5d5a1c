/*
 * Payment screen at the end of a trip. It fills fare labels from launch intent extras and the
 * Serializable order, then shows one of two payment panels by car type: 32 gets the carpool fare
 * entry, any other type the express panel. Carpool payment goes through a ConfirmDialog started
 * with request code 1066, express cash collection through CashDialog with 1061, and
 * onActivityResult turns the returned codes into RequestBusiness calls. requestIsCash asks the
 * server at startup whether cash is allowed and hides the carpool cash button if not. Result code
 * 1058 tells the caller that payment handling finished.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计价器界面
 */
public class MeterActivity extends BaseActivity implements View.OnClickListener, TextWatcher {
	private TextView tv_all_money;
	private TextView tv_start_money;
	private TextView tv_distance;
	private TextView tv_time;
	private TextView tv_back;
	private TextView tv_time_money;
	private TextView tv_distance_money;
	private TextView tv_start_place;
	private TextView tv_end_place;
	private TextView tv_more;
	private View mBackLayout;
	private TextView tv_title;
	private TextView tv_thank_tip;

	private View iv_contact;
	private Button btn_already;
	private Button mSpecialPoolCarCashBt;//现金
	private Button mSpecialPoolCarAlreadyBt;//以收
	private LinearLayout mExpressBusMoneyLayout;//快车以收模块（已收、现金、投诉）
	private LinearLayout mSpecialPoolCarMoneyLayout;//拼车整个模块

	private FrameLayout rl_more;
	private EditText mSpecialPoolCarFareEt;//拼车车费
	private LinearLayout ll_cash;
	private LinearLayout ll_complain;
	private LinearLayout ll_tip;
	private LinearLayout ll_help;


	private Order order;
	private RequestBusiness business;
	private ShowMainActivityReceiver showMainActivityReceiver;

	/**
	 * Starts the confirmation flow for the typed carpool fare; type 1 comes from the
	 * already-received button and 2 from the cash button. With no text typed, a non-empty hint
	 * counts as the fare, and the screen finishes with 1058 without a dialog. An empty or missing
	 * hint shows the empty-fare toast.
	 */
	private void requestCharge(int type){
		if (!mSpecialPoolCarFareEt.getText().toString().equals("")){
			Intent intent = new Intent(MeterActivity.this, ConfirmDialog.class);
			intent.putExtra("money", mSpecialPoolCarFareEt.getText().toString());
			intent.putExtra("type", type + "");
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult(intent, 1066);
		}else if (mSpecialPoolCarFareEt.getHint() != null){
			if (mSpecialPoolCarFareEt.getHint().toString().equals("")){
				ToastUtils.showShort("输入的车费不能为空");
			}else {
				Finish();
			}
		}else {
			ToastUtils.showShort("输入的车费不能为空");
		}
	}

	/**
	 * Result 1058 is what the caller receives when payment handling here is done.
	 */
	public void Finish(){
		setResult(1058);
		finish();
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (!s.toString().equals("")) {
			if (s.toString().equals(".") || (Double.parseDouble(s.toString())> 1000 ) || (Double.parseDouble(s.toString()) == 0.0) ){
				String newStr = s.toString().substring(0, s.toString().length() - 1);
				mSpecialPoolCarFareEt.setText(newStr);
				mSpecialPoolCarFareEt.setSelection(newStr.length());
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Sends the typed carpool fare as a special express charge for this order, only for type 1
	 * with a non-null object; other calls do nothing.
	 */
	public void cash(int type,Object object,String msg){
		if (type == 1){
			if (object != null){
				if (order.getVoice() != null && !TextUtils.isEmpty(order.getVoice())) {
					business.requestSpecialExpressBusCharge(this,order.getId(),mSpecialPoolCarFareEt.getText().toString());
				}else {
					business.requestSpecialExpressBusCharge(this,order.getId(),mSpecialPoolCarFareEt.getText().toString());
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch acts only on one request/result code pair; any other result, such as a
		// dismissed dialog, is ignored.
		if (order.getCarTypes() == 32){
			//拼车
			if (requestCode == 1066 && resultCode == 1067){

				// Type 1 from the confirm dialog finishes the carpool order with the typed fare;
				// any other type is passed to RequestBusiness.requestIsCash with the result
				// intent.
				if (data.getStringExtra("type") != null && TextUtils.equals(data.getStringExtra("type"),"1")){
					Log.e("TTT2342423",mSpecialPoolCarFareEt.getText().toString() + " " + data.getStringExtra("type"));
					business.requestSpecialCarPoolFinishOrder(this,order.getId(),mSpecialPoolCarFareEt.getText().toString());
				}else {
					Log.e("23424fdsfdsf",order.toString());
					business.requestIsCash(MeterActivity.this,data,1);
				}
			}
		}else {
			// CashDialog returned 1062, so the express charge is sent with an empty amount.
			if (requestCode == 1061 && resultCode == 1062) {//收现金请求
				business.requestExpressBusCharge(order.getId(), "");
			}
		}

	}

	@Override
	public void onClick(View view) {
		// One intent is shared by all branches; REORDER_TO_FRONT brings an already running target
		// activity forward instead of creating another.
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		switch (view.getId()) {
		case R.id.iv_contact:
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + order.getPhone()));
			startActivity(intent);
			break;
		case R.id.mBackLayout:
			finish();
			break;
		case R.id.btn_already:
			// For orders whose others value is 1, the main button collects cash through
			// CashDialog; otherwise it finishes with 1058 at once.
			if (order.getOthers().equals("1")) {
				intent.setClass(this, CashDialog.class);
				startActivityForResult(intent, 1061);
			} else {
				setResult(1058);
				finish();
			}
			break;
		case R.id.tv_more:
			// Toggles the extra-actions panel; onTouchEvent also hides it on a touch outside any
			// view.
			if (rl_more.getVisibility()==View.GONE){
				rl_more.setVisibility(View.VISIBLE);
			}else {
				rl_more.setVisibility(View.GONE);
			}

			break;
			case R.id.ll_cash:
				intent.setClass(this, CashDialog.class);
				startActivityForResult(intent, 1061);
				break;
			case R.id.ll_complain://投诉乘客
				business.requestDriverComplaintPhone(this);
				break;

			case R.id.ll_help:
				intent.setClass(this, HelpActivity.class);
				intent.putExtra("or_id", order.getId());
				startActivity(intent);
				break;
			case R.id.mSpecialPoolCarCashBt:
				requestCharge(2);
				break;
			case R.id.mSpecialPoolCarAlreadyBt:
				requestCharge(1);
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meter);
		
		tv_all_money = (TextView) findViewById(R.id.tv_all_money);
		tv_start_money = (TextView) findViewById(R.id.tv_start_money);
		tv_distance = (TextView) findViewById(R.id.tv_distance);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_title= (TextView) findViewById(R.id.mTitleTv);
		tv_back= (TextView) findViewById(R.id.tv_back);
		tv_time_money = (TextView) findViewById(R.id.tv_time_money);
		tv_distance_money = (TextView) findViewById(R.id.tv_distance_money);
		tv_start_place = (TextView) findViewById(R.id.tv_start_place);
		mSpecialPoolCarFareEt = (EditText) findViewById(R.id.mSpecialPoolCarFareEt);
		tv_end_place = (TextView) findViewById(R.id.tv_end_place);
		tv_more = (TextView) findViewById(R.id.tv_more);
		tv_thank_tip = (TextView) findViewById(R.id.tv_thank_tip);
		mBackLayout = findViewById(R.id.mBackLayout);
		iv_contact = findViewById(R.id.iv_contact);
		btn_already = (Button) findViewById(R.id.btn_already);
		//拼车
		mSpecialPoolCarCashBt = (Button) findViewById(R.id.mSpecialPoolCarCashBt);
		mSpecialPoolCarAlreadyBt = (Button) findViewById(R.id.mSpecialPoolCarAlreadyBt);
		mExpressBusMoneyLayout = (LinearLayout) findViewById(R.id.mExpressBusMoneyLayout);
		mSpecialPoolCarMoneyLayout = (LinearLayout) findViewById(R.id.mSpecialPoolCarMoneyLayout);
		
		rl_more = (FrameLayout) findViewById(R.id.rl_more);
		ll_cash = (LinearLayout) findViewById(R.id.ll_cash);
		ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
		ll_help = (LinearLayout) findViewById(R.id.ll_help);
		ll_tip = (LinearLayout) findViewById(R.id.ll_tip);

		// The total is also written to SPUtils under the key tv_all_money.
		tv_all_money.setText(getIntent().getStringExtra("money"));
		SPUtils.getInstance().put("tv_all_money",getIntent().getStringExtra("money"));
		tv_start_money.setText(getIntent().getStringExtra("start_price"));
		tv_distance.setText("里程数（" + getIntent().getStringExtra("lmileage")+ "公里）");
		tv_distance_money.setText(getIntent().getStringExtra("lengthCosts"));
		tv_time.setText("时长费（" + getIntent().getStringExtra("time") + "分钟）");
		tv_time_money.setText(getIntent().getStringExtra("tmoney"));

		// The order extra must be present; it is read directly below for places, tip, others and
		// car type.
		order = (Order) getIntent().getSerializableExtra("order");
		
		tv_start_place.setText(order.getStartPlace());
		tv_end_place.setText(order.getEndPlace());
		// Fired before the buttons get listeners; its response only changes the cash button's
		// visibility.
		requestIsCash();
		tv_title.setText("发起收款");
		tv_title.setTextColor(Color.WHITE);
		tv_back.setTextColor(Color.WHITE);

		// A tip of 0 or 0.00 hides the tip row; any other string, such as 0.0, is shown as given.
		if("0".equals(order.getThank_tip()) || "0.00".equals(order.getThank_tip())){
			ll_tip.setVisibility(View.GONE);
		}else {
			ll_tip.setVisibility(View.VISIBLE);
			tv_thank_tip.setText(order.getThank_tip());
		}
		if(order.getOthers().equals("1")){
			ll_cash.setVisibility(View.GONE);
			btn_already.setText("已收现金");
		}

		// 拼车显示拼车模块，否则显示快车模块
		if (order.getCarTypes() == 32){
			mSpecialPoolCarMoneyLayout.setVisibility(View.VISIBLE);
			mExpressBusMoneyLayout.setVisibility(View.GONE);
		}else {
			mSpecialPoolCarMoneyLayout.setVisibility(View.GONE);
			mExpressBusMoneyLayout.setVisibility(View.VISIBLE);
		}

		// A non-empty voice value hides the carpool already-received button, so such orders cannot
		// take that path.
		if (order != null && order.getVoice() != null && !TextUtils.isEmpty(order.getVoice())) {
			mSpecialPoolCarAlreadyBt.setVisibility(View.GONE);
		}

		tv_more.setOnClickListener(this);
		iv_contact.setOnClickListener(this);
		btn_already.setOnClickListener(this);
		mBackLayout.setOnClickListener(this);
		ll_cash.setOnClickListener(this);
		ll_complain.setOnClickListener(this);
		ll_help.setOnClickListener(this);
		mSpecialPoolCarFareEt.addTextChangedListener(this);
		business=new RequestBusiness(this);

		// Broadcast type 1 on com.belrerex.driver.showmain closes this screen. The receiver is
		// unregistered in onDestroy, so the two calls must stay paired.
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver,intentFilter);
		mSpecialPoolCarCashBt.setOnClickListener(this);
		mSpecialPoolCarAlreadyBt.setOnClickListener(this);
	}

	class ShowMainActivityReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// A broadcast without a type extra reads as 0 and is ignored.
			int type = intent.getIntExtra("type",0);

			if (type==1){
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(showMainActivityReceiver);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Each time this screen resumes, it sets the static MainActivity.isShow to true before
		// super.onResume.
		MainActivity.isShow = true;
		super.onResume();
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Keeps at most two digits after the decimal point. For 12.345 the dot index is 2 and the
		// length 6; 6-1-2 = 3 > 2, so the text is cut to its first 5 characters, 12.34.
		if (s.toString().contains(".") && (s.length()-1-s.toString().indexOf(".") > 2)){
			s = s.toString().subSequence(0,s.toString().indexOf(".")+3);
			mSpecialPoolCarFareEt.setText(s);
			mSpecialPoolCarFareEt.setSelection(s.length());
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view close the extra-actions panel; returning false
		// leaves the event unhandled.
		if (rl_more.getVisibility() == View.VISIBLE){
			rl_more.setVisibility(View.GONE);
		}
		return false;
	}

	public void requestIsCash() {

		// Phone, password, id and token come from the user preferences; missing entries become
		// empty strings.
		SharedPreferences pref = getSharedPreferences("user", MODE_PRIVATE);
		final String phone = pref.getString("phone", "");
		final String pass = pref.getString("password", "");
		// phone:password is Base64-encoded without line breaks for an HTTP Basic Authorization
		// header.
		String Authorization = Base64.encodeToString((phone+":"+pass).getBytes(),Base64.NO_WRAP);
		OkHttpUtils.post()
				.url("https://service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash")
				.addHeader("Authorization","Basic "+Authorization)
				.addParams("sed_id", pref.getString("id", ""))
				.addParams("token", pref.getString("token",""))
				.build()
				.connTimeOut(20000)
				.readTimeOut(20000)
				.execute(new StringCallback() {
					// Network failures are ignored, so the cash button keeps its default
					// visibility.
					@Override
					public void onError(Call call, Exception e, int id) {

					}

					@Override
					public void onResponse(String response, int id) {
						try {
							JSONObject jb= new JSONObject(response);
							int ret = jb.optInt("ret");
							String msg = jb.optString("msg");

							// ret 200 means success: an iscash of 0 hides the carpool cash button,
							// and any other value leaves it. Other ret values show the server's
							// msg when it is non-empty.
							if (ret == 200) {
								JSONObject data = jb.optJSONObject("data");
								int isCash = data.optInt("iscash");
								if (isCash == 0) {
									mSpecialPoolCarCashBt.setVisibility(View.GONE);
								}

							}else {
								if (msg != null && !TextUtils.isEmpty(msg)) {
									ToastUtils.showShort(msg);
								}
							}

						} catch (JSONException e) {
							// Malformed JSON is only logged.
							e.printStackTrace();
						}
					}
				});
	}
}
