/*
 * Lets the driver enter and confirm a fare for a TaikangOrder passed in the intent under "order".
 * The fare field is filtered as it is typed: at most two decimals, no value above 1000, no zero.
 * Either pay button opens ConfirmDialog with request code 1066. A result of 1067 sends the charge
 * through RequestBusiness. The screen also dials the passenger or a stored complaint number, opens
 * HelpActivity, and closes itself when a "com.belrerex.driver.showmain" broadcast carries type 1.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.TaikangOrder;

/**
 * 订单计费
 */
public class TaikangTaxiMeterActivity extends Activity implements TextWatcher, View.OnClickListener {
    /**
     * Read from the intent in onCreate before initView(), which already calls getOthers() on it.
     */
    public TaikangOrder order;
    /**
     * Public, so code outside this class can reach the fare field.
     */
    public EditText et_car_fare;
    private TextView tv_start_place, tv_end_place;
    private ImageView iv_contact;
    private Button btn_cash, btn_already;
    private ImageView iv_back;
    private FrameLayout rl_more;
    private TextView tv_more;
    private LinearLayout ll_complain, ll_help;
    private RequestBusiness business;
    /**
     * Registered in onCreate and unregistered in onDestroy; these two calls must stay paired.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;


    private void initView() {
        et_car_fare = findViewById(R.id.et_car_fare);
        tv_start_place = findViewById(R.id.tv_start_place);
        tv_end_place = findViewById(R.id.tv_end_place);
        iv_contact = findViewById(R.id.iv_contact);
        btn_cash = findViewById(R.id.btn_cash);
        btn_already = findViewById(R.id.btn_already);
        iv_back = findViewById(R.id.iv_back);
        rl_more = findViewById(R.id.rl_more);
        tv_more = findViewById(R.id.tv_more);
        ll_complain = findViewById(R.id.ll_complain);
        ll_help = findViewById(R.id.ll_help);


        iv_contact.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        btn_already.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        et_car_fare.addTextChangedListener(this);
        tv_more.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
        ll_help.setOnClickListener(this);


        // When getOthers() is "1", the button that starts requestCharge(1) is hidden, leaving only
        // the cash button.
        if (order.getOthers().equals("1")) {
            btn_already.setVisibility(View.GONE);
        }
    }

    /**
     * 确认收款金额
     */
    private void requestCharge(int type) {
        // A non-empty fare goes to ConfirmDialog together with type "1" or "2". An empty fare with
        // a non-empty hint closes the screen with result 1060. Otherwise a toast asks for a fare.
        if (!et_car_fare.getText().toString().equals("")) {
            Intent intent = new Intent(this, ConfirmDialog.class);
            intent.putExtra("money", et_car_fare.getText().toString());
            intent.putExtra("type", type + "");
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivityForResult(intent, 1066);
        } else if (et_car_fare.getHint() != null && !et_car_fare.getHint().toString().equals("")) {
            Finish();
        } else {
            ToastUtils.showShort("输入的车费不能为空");
        }
    }

    /**
     * Result code 1060 reports to the caller that no confirmation was needed.
     */
    public void Finish() {
        setResult(1060);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A text that is not empty and is ".", above 1000 or equal to 0 loses its last character.
        // setText re-enters this watcher. For example, "1001" becomes "100" and stops there, while
        // "0.0" becomes "0.", then "0", then "".
        if (!s.toString().equals("") && (s.toString().equals(".")
                || Double.parseDouble(s.toString()) > 1000 || Double.parseDouble(s.toString()) == 0)) {
            String string = s.toString().substring(0, s.toString().length() - 1);
            et_car_fare.setText(string);
            et_car_fare.setSelection(string.length());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The type echoed back in data, not the local button type, is what gets sent with the
        // order id and the fare text.
        if (requestCode == 1066 && resultCode == 1067) {
            business.requestCharge(data.getStringExtra("type"), order.getId(), et_car_fare.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.btn_already:
                // Type 1 comes from btn_already and type 2 from btn_cash; ConfirmDialog receives
                // it as a string.
                requestCharge(1);
                break;
            case R.id.btn_cash:
                requestCharge(2);
                break;
            case R.id.iv_contact:
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getPhone()));
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_more:
                // tv_more toggles the rl_more panel; onTouchEvent also hides it.
                if (rl_more.getVisibility() == View.GONE) {
                    rl_more.setVisibility(View.VISIBLE);
                } else {
                    rl_more.setVisibility(View.GONE);
                }
                break;
            case R.id.ll_complain:
                // Dials "police_phone" from the "user" preferences. If that key is absent the
                // number is empty and only "tel:" is passed.
                SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + sp.getString("police_phone", "")));
                startActivity(intent);
                break;
            case R.id.ll_help:    //跳转到求助界面
                intent.setClass(TaikangTaxiMeterActivity.this, HelpActivity.class);
                intent.putExtra("or_id", order.getId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and initView() both follow this read, since initView() needs order.
        order = (TaikangOrder) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_taikang_taxi_meter);
        business = new RequestBusiness(this);
        initView();
        tv_start_place.setText(order.getStartPlace());
        tv_end_place.setText(order.getEndPlace());
        business.requestOrder(order.getId());

        // Only the "com.belrerex.driver.showmain" action reaches this receiver.
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets the static MainActivity.isShow flag before super.onResume() on each resume.
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Keeps at most two digits after the point. For example, "12.345" has its point at index 2
        // and 6 - 1 - 2 = 3 > 2, so it is cut to subSequence(0, 5) = "12.34".
        if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            et_car_fare.setText(s);
            et_car_fare.setSelection(s.length());
        }
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra reads as 0 and is ignored; only 1 closes this screen.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                TaikangTaxiMeterActivity.this.finish();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity hides an open rl_more. Returning false leaves the
        // event unconsumed.
        if (rl_more.getVisibility() == View.VISIBLE) {
            rl_more.setVisibility(View.GONE);
        }
        return false;
    }
}
