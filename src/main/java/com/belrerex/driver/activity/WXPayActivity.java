/*
 * Pay screen that reads an amount, a name and a title from the intent and starts one of
 * PayActivity's two pay calls, chosen by the radio group. onCreate must run initView before
 * setData, because setData writes the intent values into those views. On success it posts an
 * ActivityFinishBean on the default EventBus before closing.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.ActivityFinishBean;

import org.greenrobot.eventbus.EventBus;

public class WXPayActivity extends PayActivity implements View.OnClickListener {

    private View mBackLayout;
    private TextView mTitleTv;

    private EditText mInputMoneyEt;
    private TextView mInputMoneyHint;
    private RadioGroup mPayRadioGroup;
    private Button mPayBt;

    private String mIntentMoney;
    private String mIntentName;
    private String mIntentPayName;

    private void initData() {
        mIntentMoney = getIntent().getStringExtra("money");
        mIntentName = getIntent().getStringExtra("name");
        mIntentPayName = getIntent().getStringExtra("payName");
    }

    private void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);

        mInputMoneyEt = (EditText) findViewById(R.id.et_input_money);
        mInputMoneyHint = (TextView) findViewById(R.id.tv_input_fee_hint);

        mPayRadioGroup = (RadioGroup) findViewById(R.id.rg_pay_fee_type);

        mPayBt = (Button) findViewById(R.id.btn_pay_fee_cofirm);
    }

    private void setData() {
        mInputMoneyHint.setText(mIntentPayName + "金额");
        mTitleTv.setText(mIntentPayName);

        // The 元 suffix is for display only; mIntentMoney stays the raw string that the pay calls
        // receive.
        mInputMoneyEt.setText(mIntentMoney + "元");
    }

    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mPayBt.setOnClickListener(this);

    }

    @Override
    protected synchronized void onPaySuccess(String notifyInfo, String orderId) {
        super.onPaySuccess(notifyInfo, orderId);
        EventBus.getDefault().post(new ActivityFinishBean(true));
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.btn_pay_fee_cofirm:
                //支付
                if (mPayRadioGroup.getCheckedRadioButtonId() == R.id.rbtn_pay_alipay_btn) {
                    startAlipayPay(mIntentMoney, "爱的司机"+mIntentName, "1", "1");
                } else {
                    // Only a positive whole number reaches startWxPay. The amount is multiplied by
                    // 100 and sent as a string, so "25" becomes "2500"; the Alipay branch passes
                    // mIntentMoney unchanged.
                    if (mIntentMoney != null && !TextUtils.isEmpty(mIntentMoney) && Integer.parseInt(mIntentMoney) > 0) {
                        startWxPay(String.valueOf(Integer.parseInt(mIntentMoney)*100));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_pay);
        initView();
        initData();
        setData();
        setListener();
    }
}
