/*
 * Takes an Alipay account from one text field and submits it through RequestBusiness. The request
 * object is created once in onCreate and reused for every tap.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

/**
 * Binds an Alipay account for cash-out; the screen closes when the bind succeeds.
 */
public class AddAlipayActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private EditText et_alipay;
    private RequestBusiness business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alipay);
        business = new RequestBusiness(this);
        ((TextView) findViewById(R.id.mTitleTv)).setText("添加支付宝");
        et_alipay = (EditText) findViewById(R.id.et_alipay);
        findViewById(R.id.mBackLayout).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.btn_add:
                // Only an exactly empty string is rejected. Text made only of spaces passes and is
                // sent as typed.
                if (et_alipay.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入支付宝账号");
                } else {
                    business.requsetAddAlipay(et_alipay.getText().toString());
                }
                break;
        }
    }
}
