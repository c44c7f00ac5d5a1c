/*
 * Lets the driver choose how to withdraw fares. The Alipay row and the bank-card row both open
 * CashInfoActivity, with a "type" extra of 0 or 1. The hint shown under them comes from the "hint"
 * extra. A "showmain" broadcast with type 1 closes the screen, through a receiver registered in
 * onCreate and removed in onDestroy.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerex.driver.R;

public class CashActivity extends DarkThemeTextActivity implements View.OnClickListener {
    
    private View ll_cash_alipay, ll_cash_backcard;
    private TextView tv_hint;
    private View mBackLayout;
    private TextView mTitleTv;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        mTitleTv.setText("车费提现");
        ll_cash_alipay = findViewById(R.id.ll_cash_alipay);
        ll_cash_backcard = findViewById(R.id.ll_cash_backcard);
        tv_hint = (TextView) findViewById(R.id.tv_hint);
        mBackLayout = findViewById(R.id.mBackLayout);
        ll_cash_alipay.setOnClickListener(this);
        ll_cash_backcard.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        // The hint text is taken as-is from the extra that opened the screen.
        tv_hint.setText(getIntent().getStringExtra("hint"));
    
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(showMainActivityReceiver, intentFilter);
    }

    @Override
    protected void onResume() {
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }

    /**
     * Declared after the methods that use it, but onCreate assigns it before onDestroy can read
     * it.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;
    
    class ShowMainActivityReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Built before the switch, so the back case creates an intent it never starts.
        Intent intent = new Intent(this, CashInfoActivity.class);
        // If CashInfoActivity is already in the task, it is brought to the front instead of a
        // second copy being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.ll_cash_alipay:
                // 0 selects the Alipay path and 1 selects the bank-card path in CashInfoActivity.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.ll_cash_backcard:
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.mBackLayout:
                finish();
                break;
        }
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
}
