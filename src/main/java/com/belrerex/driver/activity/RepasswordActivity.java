/*
 * Lets the user type a new password twice and submits it through RequestBusiness.requsetChangePwd,
 * together with the "phone" extra. The button becomes usable only once both entries have at least
 * six characters, and sending also requires the two entries to be equal. A receiver registered in
 * onCreate and removed in onDestroy can close the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

/**
 * Password reset screen for the number passed as the "phone" extra. It closes itself when a
 * "com.belrerex.driver.showmain" broadcast arrives with type 1.
 */
public class RepasswordActivity extends DarkThemeTextActivity implements TextWatcher, View.OnClickListener {
    private Button btn_change;
    private EditText et_password;
    private EditText et_password_true;
    private RequestBusiness business;
    private View mBackLayout;
    private TextView mTitleTv;
    private ShowMainActivityReceiver showMainActivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repassword);
        initView();
        business = new RequestBusiness(this);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.belrerex.driver.showmain");
        // Registered here and unregistered in onDestroy; the two calls must stay paired so the
        // receiver does not outlive the activity.
        registerReceiver(showMainActivityReceiver,filter);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type reads as 0, so only an explicit type of 1 finishes the screen.
            int isHasPwd = intent.getIntExtra("type", 0);
            if (isHasPwd == 1) {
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
    protected void onResume() {
        // Sets MainActivity.isShow to true each time this screen comes to the front, before
        // calling super.onResume().
        MainActivity.isShow = true;
        super.onResume();
    }

    private void initView() {
        btn_change = (Button) findViewById(R.id.btn_change);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        et_password = (EditText) findViewById(R.id.et_password);
        et_password_true = (EditText) findViewById(R.id.et_password_true);
        mBackLayout = findViewById(R.id.mBackLayout);
        et_password.addTextChangedListener(this);
        et_password_true.addTextChangedListener(this);
        btn_change.setOnClickListener(this);
        // This must come after setOnClickListener, because attaching a click listener makes a view
        // clickable again. The button then stays disabled until afterTextChanged sees valid input.
        btn_change.setClickable(false);
        mBackLayout.setOnClickListener(this);
        mTitleTv.setText("重置密码");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Both fields share this watcher, so editing either one re-checks both. "abc123" with
        // "abc12" keeps the button disabled, while two entries of six or more characters enable it
        // with the theme background.
        if (et_password.getText().toString().length() >= 6 && et_password_true.getText().toString().length() >= 6) {
            btn_change.setClickable(true);
            btn_change.setBackgroundResource(R.drawable.btn_radius_theme);
        } else {
            btn_change.setClickable(false);
            btn_change.setBackgroundResource(R.drawable.btn_radius_notclick);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_change:
                // Length alone enables the button; equality is checked only on tap, and a mismatch
                // shows a toast instead of sending the request.
                if (et_password.getText().toString().equals(et_password_true.getText().toString()))
                business.requsetChangePwd(this, getIntent().getStringExtra("phone"), et_password.getText().toString());
                else
                    ToastUtils.showShort("两次密码输入不相同");
                break;
            case R.id.mBackLayout:
                finish();
                break;
        }
    }
}
