/*
 * Two steps on one screen. btn_auth sends a code request for the typed phone and then locks itself
 * for 30 seconds. btn_next sends the phone and the code to requsetVerify, which receives this
 * activity so it can act on the result. Both steps require the phone to be exactly 11 characters.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

/**
 * Forgotten password: sends a code to the phone, checks it, and on success RequestBusiness opens
 * RepasswordActivity for that phone and closes this screen.
 */
public class ForgetActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private RequestBusiness business;
    private EditText et_phone, et_code;
    private Button btn_auth, btn_next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget);
        business = new RequestBusiness(this);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_code = (EditText) findViewById(R.id.et_code);
        btn_auth = (Button) findViewById(R.id.btn_auth);
        btn_next = (Button) findViewById(R.id.btn_next);
        ((TextView) findViewById(R.id.mTitleTv)).setText("忘记密码");
        findViewById(R.id.mBackLayout).setOnClickListener(this);
        btn_auth.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons; the back case ignores it.
        String phone = et_phone.getText().toString();
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.btn_auth:
                // Only the length is checked, not whether the characters are digits.
                if (phone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                    // Leaves the switch before any request is sent or any timer is started.
                    break;
                }
                business.requsetCaptcha(phone);
                // The code can be requested again after 30 seconds.
                btn_auth.setClickable(false);
                // Ticks once a second and shows the whole seconds left, so 12500 ms left shows 12.
                new CountDownTimer(30000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        btn_auth.setText(millisUntilFinished / 1000 + "秒后重发");
                    }

                    @Override
                    public void onFinish() {
                        // Makes the button clickable again after 30 seconds, whatever the code
                        // request returned.
                        btn_auth.setClickable(true);
                        btn_auth.setText("发送验证码");
                    }
                }.start();
                break;
            case R.id.btn_next:
                if (phone.length() != 11) {
                    ToastUtils.showShort("请输入正确的手机号");
                } else if (et_code.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入验证码");
                } else {
                    business.requsetVerify(this, phone, et_code.getText().toString());
                }
                break;
        }
    }
}
