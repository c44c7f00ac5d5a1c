/*
 * Shows a balance top-up screen built from intent extras: an account name, a balance, a payment
 * method name and up to four preset amounts. These fill a title, a balance line and a row of
 * amount boxes. Tapping a box marks it and copies its amount into mMoneyNumTv, which both actions
 * read: the pay button forwards it to WXPayActivity, and the transfer button asks for confirmation
 * and then sends it through RequestBusiness.requestShiftInfo. From initData until onDestroy the
 * activity is registered on the default EventBus, so other screens can close it or refresh the
 * shown balance.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.ActivityFinishBean;
import com.belrerex.driver.entity.MoneyChangeBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {

    private TextView mMoneyTv;
    private TextView mMoneyValue1;
    private TextView mMoneyValue2;
    private TextView mMoneyValue3;
    private TextView mMoneyValue4;
    private TextView mMoneyNumTv;
    private TextView mGoPayTv;
    private String mBalance;
    private TextView mTitleTv;
    private TextView mMoneyNameTv;
    private String mName,mPayName;
    private RequestBusiness mRequestBusiness;
    private TextView mMoneyIntoTv;
    private View mBackLayout;
    private TextView mPayNameLineTv;
    /**
     * Preset amounts from the "moneyList" extra. setData and onClick call size() on it without a
     * null check, so the starting intent must supply this extra.
     */
    private ArrayList<String> moneyList;
    private String PayNameString;
    private String BalanceString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Order matters: views must be found before setData writes to them, and the extras read in
        // initData feed setData. Listeners are attached last, once every box holds its text.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        initData();
        setData();
        setListener();
    }

    private void initData() {
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // getExtras() is used without a null check, so the starting intent must carry extras; a
        // missing string key leaves its field null.
        Bundle bundle = getIntent().getExtras();
        mBalance = bundle.getString("balance");
        mName = bundle.getString("name");
        mPayName = bundle.getString("payName");
        moneyList = bundle.getStringArrayList("moneyList");
        mRequestBusiness = new RequestBusiness(this);
    }


    private void initView() {

        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        mMoneyNameTv = (TextView) findViewById(R.id.mMoneyNameTv);
        mMoneyTv = (TextView) findViewById(R.id.mMoneyTv);
        mMoneyIntoTv = (TextView) findViewById(R.id.mMoneyIntoTv);
        mMoneyValue1 = (TextView) findViewById(R.id.mMoneyValue1);
        mMoneyValue2 = (TextView) findViewById(R.id.mMoneyValue2);
        mMoneyValue3 = (TextView) findViewById(R.id.mMoneyValue3);
        mMoneyValue4 = (TextView) findViewById(R.id.mMoneyValue4);
        mMoneyNumTv = (TextView) findViewById(R.id.mMoneyNumTv);
        mGoPayTv = (TextView) findViewById(R.id.mGoPayTv);
        mPayNameLineTv = (TextView) findViewById(R.id.mPayNameLineTv);
    }

    /**
     * Returns all four amount boxes to the unselected look (black text, normal background). Each
     * selection path calls this first, so only one box appears checked afterwards.
     */
    private void reSetTextColor(){
        mMoneyValue1.setTextColor(getResources().getColor(R.color.black));
        mMoneyValue2.setTextColor(getResources().getColor(R.color.black));
        mMoneyValue3.setTextColor(getResources().getColor(R.color.black));
        mMoneyValue4.setTextColor(getResources().getColor(R.color.black));
        mMoneyValue1.setBackgroundResource(R.drawable.normal_bg);
        mMoneyValue2.setBackgroundResource(R.drawable.normal_bg);
        mMoneyValue3.setBackgroundResource(R.drawable.normal_bg);
        mMoneyValue4.setBackgroundResource(R.drawable.normal_bg);
    }


    private void setData() {
        mGoPayTv.setText("在线" + mPayName);
        mGoPayTv.setText("去" + mPayName);
        mTitleTv.setText(mName);
        mMoneyNameTv.setText(mName + "余额");
        mMoneyTv.setText("¥ " + mBalance);
        reSetTextColor();
        // The first box starts out selected, which matches mMoneyNumTv being seeded with the first
        // amount below.
        mMoneyValue1.setBackgroundResource(R.drawable.checked_bg);
        // The list size decides how many boxes to fill, and the rest are hidden. For example,
        // ["50","100","200"] shows 50元, 100元 and 200元 and hides the fourth box, while a list of
        // six fills four boxes and ignores the last two. An empty list matches no branch, so all
        // four boxes keep their layout text.
        if (moneyList.size()>0 && moneyList.size()<2){
            mMoneyValue1.setText(moneyList.get(0) + "元");
            mMoneyValue2.setVisibility(View.GONE);
            mMoneyValue3.setVisibility(View.GONE);
            mMoneyValue4.setVisibility(View.GONE);
        } else if (moneyList.size()>1 && moneyList.size()<3){
            mMoneyValue1.setText(moneyList.get(0) + "元");
            mMoneyValue2.setText(moneyList.get(1) + "元");
            mMoneyValue3.setVisibility(View.GONE);
            mMoneyValue4.setVisibility(View.GONE);
        } else if (moneyList.size()>2 && moneyList.size()<4){
            mMoneyValue1.setText(moneyList.get(0) + "元");
            mMoneyValue2.setText(moneyList.get(1) + "元");
            mMoneyValue3.setText(moneyList.get(2) + "元");
            mMoneyValue4.setVisibility(View.GONE);
        } else if (moneyList.size()>3){
            mMoneyValue1.setText(moneyList.get(0) + "元");
            mMoneyValue2.setText(moneyList.get(1) + "元");
            mMoneyValue3.setText(moneyList.get(2) + "元");
            mMoneyValue4.setText(moneyList.get(3) + "元");
        }

        // Seeds the selected amount with the first preset (e.g. "50") and gives the first box
        // white text to finish its checked look. With an empty list both stay as laid out.
        if (!moneyList.isEmpty()){
            mMoneyNumTv.setText(moneyList.get(0));
            mMoneyValue1.setTextColor(getResources().getColor(R.color.white));
        }

    }


    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mGoPayTv.setOnClickListener(this);
        mMoneyValue1.setOnClickListener(this);
        mMoneyValue2.setOnClickListener(this);
        mMoneyValue3.setOnClickListener(this);
        mMoneyValue4.setOnClickListener(this);
        mMoneyIntoTv.setOnClickListener(this);
    }


    /**
     * Runs on the main thread for each ActivityFinishBean posted to the default bus, which lets
     * another screen close this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void close(ActivityFinishBean activityFinishBean) {
        if (activityFinishBean != null && activityFinishBean.isFinish())
            finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void moneyChange(MoneyChangeBean moneyChangeBean) {
        // Replaces the balance line with the posted value as given; unlike setData, it adds no "¥
        // " prefix.
        if (moneyChangeBean != null && moneyChangeBean.ismChange()) {
            mMoneyTv.setText(moneyChangeBean.getMoney());
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in initData, so the bus stops delivering events to this
        // finished activity.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.mMoneyValue1:
                reSetTextColor();
                mMoneyValue1.setTextColor(getResources().getColor(R.color.white));
                mMoneyValue1.setBackgroundResource(R.drawable.checked_bg);
                // Each size guard skips the amount update when the list is shorter than the box
                // position. setData hides such boxes anyway.
                if (moneyList.size() > 0) mMoneyNumTv.setText(moneyList.get(0));

                break;
            case R.id.mMoneyValue2:
                reSetTextColor();
                mMoneyValue2.setTextColor(getResources().getColor(R.color.white));
                mMoneyValue2.setBackgroundResource(R.drawable.checked_bg);
                if (moneyList.size() > 1) mMoneyNumTv.setText(moneyList.get(1));
                break;
            case R.id.mMoneyValue3:
                reSetTextColor();
                mMoneyValue3.setTextColor(getResources().getColor(R.color.white));
                mMoneyValue3.setBackgroundResource(R.drawable.checked_bg);
                if (moneyList.size() > 2) mMoneyNumTv.setText(moneyList.get(2));
                break;
            case R.id.mMoneyValue4:
                reSetTextColor();
                mMoneyValue4.setTextColor(getResources().getColor(R.color.white));
                mMoneyValue4.setBackgroundResource(R.drawable.checked_bg);
                if (moneyList.size() > 3) mMoneyNumTv.setText(moneyList.get(3));
                break;
            case R.id.mGoPayTv:
                intent = new Intent(getApplicationContext(), WXPayActivity.class);
                // The amount sent is whatever mMoneyNumTv shows, which is the last selected
                // preset.
                intent.putExtra("money", mMoneyNumTv.getText().toString());
                intent.putExtra("name", mName);
                intent.putExtra("payName", mPayName);
                // Payment starts only for a positive whole number: "100" opens WXPayActivity,
                // while "0" does nothing.
                if (Integer.parseInt(mMoneyNumTv.getText().toString())>0)
                    startActivity(intent);
                break;
            case R.id.mMoneyIntoTv:
                new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                        .setTitleText(mName+"转入")
                        .setContentText("您确认要从账户余额转入"+mMoneyNumTv.getText().toString()+"元么?")
                        .setConfirmText("确定")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                // mMoneyNumTv is read when the user confirms, not when the dialog
                                // opens.
                                mRequestBusiness.requestShiftInfo(RechargeActivity.this,mMoneyNumTv.getText().toString());
                            }
                        })
                        .setCancelText("取消")
                        .show();
                break;
            case R.id.mBackLayout:
                finish();
                break;
        }

    }
}
