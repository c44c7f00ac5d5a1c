/*
 * Shows a finished withdrawal using the "money", "type" and "user" string extras. Both btn_back
 * and the title-bar back area broadcast "com.belrerex.driver.showmain" with type 1 and finish. The
 * ShowMainActivityReceiver in this and the other cash, password and chat screens answers that
 * broadcast by finishing, so the chain of such screens closes together.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;

public class CashSucceedActivity extends DarkThemeTextActivity implements View.OnClickListener{
    private TextView tv_money_one, tv_pay_type, tv_user, tv_money_two;
    private Button btn_back;
    private TextView mTitleTv;
    private View mBackLayout;
    
    private void initView() {
	tv_money_one = (TextView) findViewById(R.id.tv_money_one);
	tv_pay_type = (TextView) findViewById(R.id.tv_pay_type);
	tv_user = (TextView) findViewById(R.id.tv_user);
	tv_money_two = (TextView) findViewById(R.id.tv_money_two);
	btn_back = (Button) findViewById(R.id.btn_back);
	mTitleTv = (TextView) findViewById(R.id.mTitleTv);
	mBackLayout = findViewById(R.id.mBackLayout);
	btn_back.setOnClickListener(this);
	mBackLayout.setOnClickListener(this);
	mTitleTv.setText("提现成功");
	
	// The amount string is shown as given, not reformatted, in two different formats.
	tv_money_one.setText("￥" + getIntent().getStringExtra("money") + "元");
	tv_money_two.setText("￥" + getIntent().getStringExtra("money") + "（元）");
	// Here "type" is a String in paytype coding: "0" gives the bank-card label and "1" the other
	// account label; any other value leaves the label unchanged.
	if (getIntent().getStringExtra("type").equals("0")) {
	    tv_pay_type.setText("银行卡账号");
	} else if (getIntent().getStringExtra("type").equals("1")) {
	    tv_pay_type.setText("支付宝账号");
	}
	tv_user.setText(getIntent().getStringExtra("user"));
    }
    
    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.btn_back:
	case R.id.mBackLayout:
	    // This broadcast also reaches this activity's own receiver, so finish() may run twice.
	    Intent intent = new Intent("com.belrerex.driver.showmain");
	    intent.putExtra("type", 1);
	    sendBroadcast(intent);
	    finish();
	    break;
	}
    }
    
    /**
     * Registered in onCreate and released in onDestroy.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.activity_cash_succeed);
	initView();
	showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, showMainActivityFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }
    
    class ShowMainActivityReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	    if (intent.getIntExtra("type", 0) == 1) {
		finish();
	    }
	}
	
    }

    @Override
    public void onPause() {
	super.onPause();
    }
    
    @Override
    protected void onResume() {
	// Marks the main flow as shown before the framework resume runs.
	MainActivity.isShow = true;
	super.onResume();
    }
}
