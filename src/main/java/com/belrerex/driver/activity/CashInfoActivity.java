/*
 * Lets the user enter a withdrawal amount and submit it for one of two payout kinds, chosen by the
 * "type" int extra (0 or 1). That extra picks the layout, the paytype code sent to
 * RequestBusiness, and the add-account screen opened from ll_enter. The public setText and two
 * setEnter methods are called from outside to fill in the account lines and to enable or grey out
 * input. The TextWatcher callbacks keep et_money between zero and 10000 with at most two decimals.
 * Leaving by close or back sends "moneyrefresh", and a "showmain" broadcast with type 1 closes the
 * screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;

public class CashInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener{
    private TextView tv_content_one, tv_content_two;
    /**
     * Public, unlike the other views, so code outside this class can reach it.
     */
    public TextView tv_hint;
    private EditText et_money;
    private Button btn_cash;
    private RequestBusiness business;
    private ImageView iv_close;
    private LinearLayout ll_enter;
    private ImageView iv_enter;
    
    @Override
    public void afterTextChanged(Editable editable) {
	// Drop the last character when the amount is ".", above 10000 or zero
	if (editable.toString().equals("")) {
	    
	} else if (editable.toString().equals(".")) {
	    // The text here is exactly ".", so the trim leaves "" and an amount cannot start with a
	    // dot.
	    String str = editable.toString().substring(0, editable.toString().length() - 1);
	    et_money.setText(str);
	    // setText moves the cursor, so it is put back at the end to let further typing append.
	    et_money.setSelection(str.length());
	} else if (Double.parseDouble(editable.toString()) > 10000) {
		// Example: typing "10001" parses to 10001 > 10000 and becomes "1000"; "10000." parses to
		// 10000 and is kept.
		String str = editable.toString().substring(0, editable.toString().length() - 1);
		et_money.setText(str);
		et_money.setSelection(str.length());
	    } else if (Double.parseDouble(editable.toString()) == 0) {
		// setText re-enters this watcher, so trims cascade: "00" becomes "0", which parses to 0
		// and becomes "". A leading zero is thus removed as soon as it is typed.
		String str = editable.toString().substring(0, editable.toString().length() - 1);
		et_money.setText(str);
		et_money.setSelection(str.length());
	    }
    }

    /**
     * Required by TextWatcher; nothing is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
	    int after) {

    }

    @Override
    public void onClick(View view) {
	switch (view.getId()) {
	case R.id.iv_close:
	    // Same refresh broadcast the back key sends, so whoever listens updates the balance
	    // however the screen is left.
	    sendBroadcast(new Intent("com.belrerex.driver.moneyrefresh"));
	    finish();
	    break;
	case R.id.ll_enter:
	    Intent intent = new Intent();
	    // Opens the add-account screen matching the type; with any other type this screen just
	    // finishes.
	    if (getIntent().getIntExtra("type", 0) == 0) {
		intent.setClass(this, AddAlipayActivity.class);
		startActivity(intent);
	    } else if (getIntent().getIntExtra("type", 0) == 1) {
		intent.setClass(this, AddBankCardActivity.class);
		startActivity(intent);
	    }
	    finish();
	    break;
	case R.id.btn_cash:
	    String paytype = "";
	    String user = "";
	    // The paytype code is the reverse of the type extra (type 0 sends "1", type 1 sends "0"),
	    // matching the codes passed to requsetCashInfo in onCreate.
	    if (getIntent().getIntExtra("type", 0) == 0) {
		paytype = "1";
		user = tv_content_one.getText().toString();
	    } else if (getIntent().getIntExtra("type", 0) == 1) {
		paytype = "0";
		user = tv_content_two.getText().toString();
	    }
	    // The amount goes as typed; the watchers have already limited it to at most 10000 with two
	    // decimals.
	    business.requsetCash(paytype, et_money.getText().toString(), user);
	    break;
	}
    }
    
    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives exactly as long as the
     * activity.
     */
    private BroadcastReceiver showMainActivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	business = new RequestBusiness(this);
	// setContentView must come before the findViewById calls below, which expect the same ids in
	// both layouts.
	if (getIntent().getIntExtra("type", 0) == 0) {
	    setContentView(R.layout.activity_cash_alipay);
	    // Passes this activity so the reply can fill the screen through setText and setEnter.
	    business.requsetCashInfo(this, "1");
	} else if (getIntent().getIntExtra("type", 0) == 1) {
	    setContentView(R.layout.activity_cash_backcard);
	    business.requsetCashInfo(this, "0");
	}
	tv_content_one = (TextView) findViewById(R.id.tv_content_one);
	tv_content_two = (TextView) findViewById(R.id.tv_content_two);
	tv_hint = (TextView) findViewById(R.id.tv_hint);
	et_money = (EditText) findViewById(R.id.et_money);
	et_money.addTextChangedListener(this);
	btn_cash = (Button) findViewById(R.id.btn_cash);
	btn_cash.setOnClickListener(this);
	iv_close = (ImageView) findViewById(R.id.iv_close);
	iv_close.setOnClickListener(this);
	ll_enter = (LinearLayout) findViewById(R.id.ll_enter);
	iv_enter = (ImageView) findViewById(R.id.iv_enter);
	ll_enter.setOnClickListener(this);
	// The enter arrow is shown whatever the layout declares.
	iv_enter.setVisibility(View.VISIBLE);
	showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, showMainActivityFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver in onCreate; without it the receiver would leak after
        // the activity ends.
        unregisterReceiver(showMainActivityReceiver);
    }
        
    /**
     * Closes this screen when CashSucceedActivity broadcasts "showmain" with type 1; any other
     * type is ignored.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 1) {
        	finish();
            }
        }
        
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
	if (keyCode == KeyEvent.KEYCODE_BACK) {
	    sendBroadcast(new Intent("com.belrerex.driver.moneyrefresh"));
	}
	// The back key still reaches super, so the screen closes after the refresh broadcast.
	return super.onKeyDown(keyCode, event);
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

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
	// Keep at most two decimal places
	if (s.toString().contains(".")
		&& ((s.length() - 1) - s.toString().indexOf(".") > 2)) {
	    // Example: "12.345" has its dot at index 2 and three digits after it (6 - 1 - 2 = 3 > 2),
	    // so it is cut to index 5, giving "12.34".
	    s = s.toString().subSequence(0,
		    s.toString().indexOf(".") + 3);
	    et_money.setText(s);
	    et_money.setSelection(s.length());
	}
    }

    /**
     * Fills both account lines whatever the type; btn_cash reads the one that matches the type.
     */
    public void setText(String content_one, String content_two) {
	tv_content_one.setText(content_one);
	tv_content_two.setText(content_two);
    }

    /**
     * No-account state: the hint asks the user to bind the account of the current type, and both
     * input and button are disabled.
     */
    public void setEnter() {
	if (getIntent().getIntExtra("type", 0) == 0) {
	    et_money.setHint("请先绑定支付宝");
	} else if (getIntent().getIntExtra("type", 0) == 1) {
	    et_money.setHint("请先绑定银行卡");
	}
	et_money.setEnabled(false);
	btn_cash.setBackgroundResource(R.drawable.btn_bg_gray);
	btn_cash.setClickable(false);
    }

    /**
     * Only status "1" enables withdrawing; any other value disables it with a "cannot withdraw
     * now" hint.
     */
    public void setEnter(String status) {
	if (status.equals("1")) {
	    et_money.setEnabled(true);
	    btn_cash.setBackgroundResource(R.drawable.btn_bg_theme);
	    btn_cash.setClickable(true);
	} else {
	    et_money.setHint("当前不可提现");
	    et_money.setEnabled(false);
	    btn_cash.setBackgroundResource(R.drawable.btn_bg_gray);
	    btn_cash.setClickable(false);
	}
    }
}
