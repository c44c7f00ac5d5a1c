/*
 * Changes the login password after a code check. btn_auth requests a verification code through
 * RequestBusiness, then locks itself for a 30-second countdown. The countdown runs on a background
 * thread that posts each label change to the UI thread. btn_change requires all four fields to be
 * non-empty and the two new passwords to match before sending the old password, new password and
 * code to requsetChangePwd. A failed check shows a toast and sends nothing.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

public class ChangePasswordActivity extends DarkThemeTextActivity implements View.OnClickListener{
    private RequestBusiness business;
    private EditText et_old_pwd, et_new_pwd, et_new_pwd_true, et_code;
    private Button btn_auth, btn_change;
    private TextView mTitleTv;
    private View mBackLayout;
    
    private void initView() {
        btn_auth = (Button) findViewById(R.id.btn_auth);
        btn_change = (Button) findViewById(R.id.btn_change);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        mBackLayout = findViewById(R.id.mBackLayout);
        et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd_true = (EditText) findViewById(R.id.et_new_pwd_true);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_auth.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        btn_change.setOnClickListener(this);
    }

    /**
     * Called from the countdown thread, so the label update is posted to the UI thread, where
     * views may be changed; time is final so the Runnable can capture it.
     */
    private void setTime(final int time) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                btn_auth.setText(time + "秒后重发");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_auth:
                // The button is made unclickable right after the request, so repeated taps cannot
                // start a second countdown.
                business.requsetCaptcha();
                btn_auth.setClickable(false);
                btn_auth.setBackgroundResource(R.drawable.btn_radius_notclick);
                // 30 second countdown before the code can be requested again
                new Thread() {
                    @Override
                    public void run() {
                        // Trace: the label shows 30, then after each one-second sleep 29 down to
                        // 1; after showing 1, time becomes 0, the last sleep runs, and the loop
                        // exits, about 30 seconds in total.
                        int time = 30;
                        while (time > 0) {
                            setTime(time);
                            time--;
                            try {
                                sleep(1000);
                            } catch (InterruptedException e) {
                                // An interrupted sleep is only logged and the loop goes on, so
                                // that tick is simply shorter.
                                e.printStackTrace();
                            }
                        }
                        // Restores the clickable, themed button on the UI thread once the
                        // countdown ends.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                    btn_auth.setClickable(true);
                                    btn_auth.setBackgroundResource(R.drawable.btn_radius_theme);
                                    btn_auth.setText("发送验证码");
                            }
                        });
                    }
                }.start();
                break;
            case R.id.btn_change:
                // Checks run in field order, and only the first empty field is reported.
                if (et_old_pwd.getText().toString().equals("")) {
                    ToastUtils.showShort("原密码不能为空");
                } else if (et_new_pwd.getText().toString().equals("")) {
                    ToastUtils.showShort("新密码不能为空");
                } else if (et_new_pwd_true.getText().toString().equals("")) {
                    ToastUtils.showShort("确认密码不能为空");
                } else if (et_code.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    // The two new passwords are compared as exact strings; the old password is not
                    // compared with the new one.
                    if (et_new_pwd.getText().toString().equals(et_new_pwd_true.getText().toString())) {
                	business.requsetChangePwd(ChangePasswordActivity.this, et_old_pwd.getText().toString(),
                                et_new_pwd.getText().toString(), et_code.getText().toString());
                    } else {
                        ToastUtils.showShort("两次密码输入不同");
                    }
                }
                break;
            case R.id.mBackLayout:
        	finish();
        	break;
        }
    }
    
    private ShowMainActivityReceiver showMainActivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        initView();
        mTitleTv.setText("修改密码");
        // Created before the screen can be clicked, since both buttons use it.
        business = new RequestBusiness(this);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        // Lets the cash-success flow close this screen as well.
        registerReceiver(showMainActivityReceiver, showMainActivityFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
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
