package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belrerex.driver.R;
import com.belrerex.driver.adapter.ViewPagerAdapter;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.MoneyInfo;
import com.belrerex.driver.fragment.MoneyInfoFragment;

import me.maxwin.view.XListView;

/**
 * 余额明细
 */
public class MoneyInfoActivity extends DarkThemeTextActivity   implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private ViewPager viewPager;
	private TextView tv_residualMoney,ll_cash,tv_withdraw,tv_allMoney,tv_cash,tv_hint;
	private LinearLayout mHintLayout;
	private View mBackLayout;
	private ShowMainActivityReceiver showMainActivityReceiver;
	private RefreshActivityReceiver refreshActivityReceiver;
	/**
	 * Clickable tab buttons; each click checks its twin in the second set below and moves the
	 * pager.
	 */
	private RadioButton radio0,radio1,radio2,radio3;	
	/**
	 * Mirror set kept in step with the first; onPageSelected checks both, so swiping and tapping
	 * leave them matching.
	 */
	private RadioButton radio0_1,radio1_1,radio2_1,radio3_1;
	private RequestBusiness business;
	private MoneyInfoFragment fragmentAll,fragmentPay,fragmentCashIncome,fragmentOnlineIncome;
	private String hint = "";
	
	/** 初始化组件 **/
	private void initView() {
		ll_cash=(TextView) findViewById(R.id.ll_cash);
		ll_cash.setOnClickListener(this);
		tv_residualMoney=(TextView) findViewById(R.id.tv_residualMoney);
		tv_withdraw=(TextView) findViewById(R.id.tv_withdraw);
		tv_allMoney=(TextView) findViewById(R.id.tv_allMoney);
		tv_cash=(TextView) findViewById(R.id.tv_cash);
		tv_hint=(TextView) findViewById(R.id.tv_hint);
		mHintLayout=(LinearLayout) findViewById(R.id.mHintLayout);
		mBackLayout=findViewById(R.id.mBackLayout);
		mBackLayout.setOnClickListener(this);
		radio0=(RadioButton) findViewById(R.id.radio0);
		radio0.setOnClickListener(this);
		radio1=(RadioButton) findViewById(R.id.radio1);
		radio1.setOnClickListener(this);
		radio2=(RadioButton) findViewById(R.id.radio2);
		radio2.setOnClickListener(this);
		radio3=(RadioButton) findViewById(R.id.radio3);
		radio3.setOnClickListener(this);
		
		radio0_1=(RadioButton) findViewById(R.id.radio0_1);
		radio1_1=(RadioButton) findViewById(R.id.radio1_1);
		radio2_1=(RadioButton) findViewById(R.id.radio2_1);
		radio3_1=(RadioButton) findViewById(R.id.radio3_1);
		
		viewPager=(ViewPager) findViewById(R.id.ViewPager);
		// The constructor numbers are not the type codes sent to the server; onPageSelected sends
		// "4", "3", "5" and "2" for pages 0 to 3.
		fragmentAll = new MoneyInfoFragment(1);
		fragmentPay = new MoneyInfoFragment(2);
		fragmentCashIncome = new MoneyInfoFragment(3);
		fragmentOnlineIncome = new MoneyInfoFragment(4);
		Fragment[] fragments = new Fragment[] { fragmentAll,fragmentPay, fragmentCashIncome, fragmentOnlineIncome };
		ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),fragments);
		viewPager.setAdapter(adapter);	
		viewPager.setOnPageChangeListener(this);
		viewPager.setOffscreenPageLimit(0);
		mHintLayout.setOnClickListener(this);
	}

	/**
	 * Forwards a type code and page number unchanged, so a caller paging a tab must pass that
	 * tab's code from onPageSelected.
	 */
	public void loadingMore(String type,int page){
		business.requsetMoneyList(this,type, page);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mBackLayout:
			finish();
			break;
		case R.id.radio0:
			radio0_1.setChecked(true);
			viewPager.setCurrentItem(0);	
			break;
		case R.id.radio1:
			radio1_1.setChecked(true);
			viewPager.setCurrentItem(1);
			break;
		case R.id.radio2:
			radio2_1.setChecked(true);
			viewPager.setCurrentItem(2);
			break;
		case R.id.radio3:
			radio3_1.setChecked(true);
			viewPager.setCurrentItem(3);
			break;
		case R.id.ll_cash:
			Intent intent=new Intent(this, CashActivity.class);
			intent.putExtra("hint", hint);
			startActivity(intent);
			break;
		case R.id.mHintLayout:
			// The tag holds the full hint only after setText has run with a non-null hint; until
			// then a tap does nothing.
			if (tv_hint.getTag() != null) {
				SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(
						this, SweetAlertDialog.NORMAL_TYPE);
				sweetAlertDialog.setTitleText("提现说明");
				sweetAlertDialog.setContentText(tv_hint.getTag().toString());
				sweetAlertDialog.setConfirmText("确定");
				sweetAlertDialog
						.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
							@Override
							public void onClick(SweetAlertDialog sDialog) {
								sDialog.dismiss();
							}
						});
				sweetAlertDialog.show();
			}			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_info);
		initView();
		business = new RequestBusiness(this);
		business.requsetMoneyInfo(this);
		// Loads the first tab directly, since onPageSelected does not fire for the page the pager
		// opens on.
		business.requsetMoneyList(this,4+"", 1);
		showMainActivityReceiver = new ShowMainActivityReceiver();
		IntentFilter filter1 = new IntentFilter("com.belrerex.driver.showmain");
		registerReceiver(showMainActivityReceiver, filter1);
		refreshActivityReceiver = new RefreshActivityReceiver();
		IntentFilter filter2 = new IntentFilter("com.belrerex.driver.moneyrefresh");
		registerReceiver(refreshActivityReceiver, filter2);
		AppManager.getAppManager().addActivity(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(showMainActivityReceiver);
		unregisterReceiver(refreshActivityReceiver);
		AppManager.getAppManager().finishActivity(this);
	}

	class ShowMainActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			int type = intent.getIntExtra("type", 0);
			if (type == 1) {		
				finish();
			}
		}
	}
	
	class RefreshActivityReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent intent) {
			if(this!=null){
				// Reloads only the summary texts; the tab lists keep what they already show.
				business.requsetMoneyInfo(MoneyInfoActivity.this);
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		MainActivity.isShow = true;
		super.onResume();
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		
	}

	@Override
	public void onPageSelected(int arg0) {
		// Maps each page to its type code and resets that fragment's currentPage to 1 before
		// requesting, so paging restarts. Example: swiping to page 2 sets
		// fragmentCashIncome.currentPage to 1 and requests type "5", page 1.
		switch (arg0) {
		case 0:
			fragmentAll.currentPage = 1;	
			business.requsetMoneyList(this,4+"", 1);
			radio0.setChecked(true);
			radio0_1.setChecked(true);
			break;
		case 1:
			fragmentPay.currentPage = 1;		
			business.requsetMoneyList(this,3+"", 1);
			radio1.setChecked(true);
			radio1_1.setChecked(true);
			break;
		case 2:
			fragmentCashIncome.currentPage = 1;
			business.requsetMoneyList(this,5+"", 1);
			radio2.setChecked(true);
			radio2_1.setChecked(true);
			break;
		case 3:
			fragmentOnlineIncome.currentPage = 1;
			business.requsetMoneyList(this,2+"", 1);
			radio3.setChecked(true);
			radio3_1.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Each tab has a set and add pair that delegates to its fragment's setList and addList;
	 * results must go to the pair whose type code matches the request.
	 */
	public void setAllMoney(MoneyInfo[] list) {
		fragmentAll.setList(list);
	}

	public void addAllMoney(MoneyInfo[] list) {
		fragmentAll.addList(list);
	}

	public void setPayMoney(MoneyInfo[] list) {
		fragmentPay.setList(list);
	}

	public void addPayMoney(MoneyInfo[] list) {
		fragmentPay.addList(list);
	}

	public void setCashIncomeMoney(MoneyInfo[] list) {
		fragmentCashIncome.setList(list);
	}

	public void addCashIncomeMoney(MoneyInfo[] list) {
		fragmentCashIncome.addList(list);
	}

	public void setOnlineIncomeMoney(MoneyInfo[] list) {
		fragmentOnlineIncome.setList(list);
	}
	
	public void addOnlineIncomeMoney(MoneyInfo[] list) {
		fragmentOnlineIncome.addList(list);
	}

	public void setText(String residualMoney, String allMoney, String withdraw,
			String cash, String hint) {
		tv_allMoney.setText(allMoney);
		tv_residualMoney.setText(residualMoney);
		tv_withdraw.setText(withdraw);
		tv_cash.setText(cash);
		// Shows only the text before the first occurrence of the rule marker, or the whole hint if
		// the marker is absent. For example, "A" + marker + "B" displays "A". A null hint throws,
		// is caught, and leaves the old text on screen.
		try {
			tv_hint.setText(hint.split("提现规则")[0]);
		} catch (Exception e) {}		
		// The full hint is kept in the tag for the explanation dialog and in the field for
		// CashActivity.
		tv_hint.setTag(hint);
		this.hint = hint;
	}

	public  XListView getAllListview() {		
		return fragmentAll.getListview();
	}
	
	public  XListView getPayListview() {		
		return fragmentPay.getListview();
	}

	public  XListView getCashIncomeListview() {		
		return fragmentCashIncome.getListview();
	}

	public  XListView getOnlineIncomeListview() {		
		return fragmentOnlineIncome.getListview();
	}
}
