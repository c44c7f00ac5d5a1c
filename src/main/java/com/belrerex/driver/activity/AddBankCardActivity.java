/*
 * Collects a bank, a card number and a sub-branch, then submits them. Tapping the bank field
 * passes this activity to requsetBankInfo so the picker can fill it. The chosen bank id lives in
 * tv_choose_bank's tag, which is why that field is public. Submit reads the tag, so a bank has to
 * be picked before the card can be added.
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
 * Binds a bank card for cash-out. The bank is picked from the list that requsetBankInfo loads;
 * the picker writes the bank name into tv_choose_bank and its id into the view's tag.
 */
public class AddBankCardActivity extends DarkThemeTextActivity implements View.OnClickListener {
    public TextView tv_choose_bank;
    private EditText et_card_number, et_sub_branch;
    private RequestBusiness business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        business = new RequestBusiness(this);
        ((TextView) findViewById(R.id.mTitleTv)).setText("添加银行卡");
        tv_choose_bank = (TextView) findViewById(R.id.tv_choose_bank);
        et_card_number = (EditText) findViewById(R.id.et_card_number);
        et_sub_branch = (EditText) findViewById(R.id.et_sub_branch);
        findViewById(R.id.mBackLayout).setOnClickListener(this);
        findViewById(R.id.btn_add).setOnClickListener(this);
        tv_choose_bank.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.tv_choose_bank:
                // Each tap on the bank field sends a new request for the bank list.
                business.requsetBankInfo(this);
                break;
            case R.id.btn_add:
                // A null tag means no bank has been picked yet. The text shown in the field is not
                // checked.
                if (tv_choose_bank.getTag() == null) {
                    ToastUtils.showShort("请选择银行");
                } else if (et_card_number.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入银行卡号");
                } else {
                    // The sub-branch is not validated and may be sent empty.
                    business.requsetAddBank(tv_choose_bank.getTag().toString(),
                            et_card_number.getText().toString(), et_sub_branch.getText().toString());
                }
                break;
        }
    }
}
