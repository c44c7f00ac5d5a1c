/*
 * Lets the driver enter and confirm a fare for an Order passed in the intent under "order". It
 * applies the same input filters and ConfirmDialog round trip as the Taikang variant. It also asks
 * the server whether the city accepts cash: once at start, to hide the cash button, and again when
 * cash is confirmed, before charging. Charges go through RequestBusiness.requestChargeTaxi with
 * MainActivity.instance's address and coordinates. The screen closes on a
 * "com.belrerex.driver.showmain" broadcast with type 1.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 计费
 */
public class TaxiMeterActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Read from the intent in onCreate before initView(), which reads getOthers() and, in
     * requestIsCash's callbacks, other fields.
     */
    public Order order;
    public EditText et_car_fare;
    private TextView tv_start_place, tv_end_place, tv_title;
    private TextView tv_back;
    private LinearLayout iv_contact;
    private LinearLayout ll_endposition;
    private Button btn_cash, btn_already;
    private View mBackLayout;
    private TextView tv_more;
    private LinearLayout ll_complain, ll_help;
    private RequestBusiness business;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;


    private void initView() {
        et_car_fare = (EditText) findViewById(R.id.et_car_fare);
        tv_start_place = (TextView) findViewById(R.id.tv_start_place);
        tv_title = (TextView) findViewById(R.id.mTitleTv);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_end_place = (TextView) findViewById(R.id.tv_end_place);
        iv_contact = (LinearLayout) findViewById(R.id.iv_contact);
        btn_cash = (Button) findViewById(R.id.btn_cash);
        btn_already = (Button) findViewById(R.id.btn_already);
        mBackLayout = findViewById(R.id.mBackLayout);
        tv_more = (TextView) findViewById(R.id.tv_more);
        ll_complain = (LinearLayout) findViewById(R.id.ll_complain);
        ll_help = (LinearLayout) findViewById(R.id.ll_help);
        ll_endposition = (LinearLayout) findViewById(R.id.ll_endposition);

        iv_contact.setOnClickListener(this);
        mBackLayout.setOnClickListener(this);
        btn_already.setOnClickListener(this);
        btn_cash.setOnClickListener(this);
        et_car_fare.addTextChangedListener(this);
        tv_more.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
        ll_help.setOnClickListener(this);

        // getOthers() equal to "1" hides the button that sends type 1, so only cash remains.
        if (order.getOthers().equals("1")) {
            btn_already.setVisibility(View.GONE);
        }
        // Sets the header text and whites out the title and back label. initView() then starts the
        // asynchronous cash check that may hide btn_cash.
        tv_title.setText("发起收款");
        tv_title.setTextColor(Color.WHITE);
        tv_back.setTextColor(Color.WHITE);

        //判断该城市是否为现金城市
        requestIsCash();
    }

    /**
     * 确认收款金额
     */
    private void requestCharge(int type) {
        // A non-empty fare opens ConfirmDialog with request code 1066. An empty fare with a
        // non-empty hint closes with result 1060. Otherwise a toast asks for a fare.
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
     * Result code 1060 tells the caller the screen closed without a confirmed charge.
     */
    public void Finish() {
        setResult(1060);
        finish();
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Drops the last character of ".", any value above 1000 and any value equal to 0. setText
        // re-runs this watcher, so "1500" becomes "150", and "0.0" shrinks through "0." and "0" to
        // "".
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
        // Acts only on ConfirmDialog's 1067 result with both data and order present.
        if (requestCode == 1066 && resultCode == 1067 && data != null && order != null) {
            // Cash ("2") is re-checked with the server before charging; every other type charges
            // at once.
            if (TextUtils.equals(data.getStringExtra("type"), "2")) {//如果选择现金支付
                requestIsCash(data);
            } else {
                // The third argument is "1" when the order has no end place and "2" otherwise. For
                // example, endPlace "" sends "1".
                business.requestChargeTaxi(data.getStringExtra("type"), order.getId(), "" + (order.getEndPlace().equals("") ? 1 : 2), et_car_fare.getText().toString(), MainActivity.instance.addr, MainActivity.instance.lat, MainActivity.instance.lon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.btn_already:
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
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.ll_complain:
                // The complaint number is fetched through RequestBusiness with this activity as
                // the argument, not read from preferences.
                business.requestDriverComplaintPhone(this);
                break;
            case R.id.ll_help:    //跳转到求助界面
                intent.setClass(this, HelpActivity.class);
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
        order = (Order) getIntent().getSerializableExtra("order");
        setContentView(R.layout.activity_taxi_meter);
        business = new RequestBusiness(this);
        initView();
        tv_start_place.setText(order.getStartPlace());
        tv_end_place.setText(order.getEndPlace());
        // An empty end place hides the whole end-position row.
        if (order.getEndPlace().equals("")) {
            ll_endposition.setVisibility(View.GONE);
        } else {
            ll_endposition.setVisibility(View.VISIBLE);
        }
        business.requestOrder(order.getId());
        // Only broadcasts with the "com.belrerex.driver.showmain" action reach this receiver.
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter(
                "com.belrerex.driver.showmain");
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

        // Keeps two decimals at most. For example, "8.999" has its point at index 1 and 5 - 1 - 1
        // = 3 > 2, so it becomes "8.99".
        if (s.toString().contains(".")) {
            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                s = s.toString().subSequence(0,
                        s.toString().indexOf(".") + 3);
                et_car_fare.setText(s);
                et_car_fare.setSelection(s.length());
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches reaching the activity are always left unconsumed.
        return false;
    }

    /**
     * Runs once from initView(). Network errors are ignored, and a non-200 "ret" only shows the
     * server's "msg". An "iscash" of 0 hides btn_cash; any other value leaves it shown.
     */
    public void requestIsCash() {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // The Basic Authorization value is Base64 of "phone:password" from the "user" preferences.
        // NO_WRAP keeps the header on one line with no trailing newline.
        String string = sp.getString("phone", "") + ":"
                + sp.getString("password", "");
        String base64 = Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
        String url = "https://api.taxi-service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";
        // Sends the stored "id" as "sed_id" along with the "token", with 20000 ms connect and read
        // timeouts.
        OkHttpUtils.post().url(url)
                .addHeader("Authorization", "Basic " + base64)
                .addParams("sed_id", sp.getString("id", ""))
                .addParams("token", sp.getString("token", ""))
                //通用参数
                .build().connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // optInt yields 0 when "ret" is missing or unparsable, which the code
                            // treats like any other non-200 code.
                            int ret = json.optInt("ret");
                            String msg = json.optString("msg");
                            if (ret == 200) {
                                JSONObject jsonObject = json.optJSONObject("data");
                                // optJSONObject returns null when "data" is absent or not an
                                // object.
                                int isCash = jsonObject.optInt("iscash");//是否开通现金
                                if (isCash == 0) {//0,即此城市不开通
                                    btn_cash.setVisibility(View.GONE);
                                }
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort( msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    /**
     * Same request as requestIsCash(), but it decides whether the cash charge confirmed in data
     * goes ahead. Unlike the no-arg version, it shows a toast on a network error.
     */
    public void requestIsCash(final Intent data) {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        String string = sp.getString("phone", "") + ":"
                + sp.getString("password", "");
        String base64 = Base64.encodeToString(string.getBytes(), Base64.NO_WRAP);
        String url = "https://api.taxi-service.example/xxxs/index.php/Sectiondr_v_1/Order/iscash";
        OkHttpUtils.post().url(url)
                .addHeader("Authorization", "Basic " + base64)
                .addParams("sed_id", sp.getString("id", ""))
                .addParams("token", sp.getString("token", ""))
                //通用参数
                .build().connTimeOut(20000)
                .readTimeOut(20000)
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort( "网络连接异常！");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject json = new JSONObject(response);
                            int ret = json.optInt("ret");
                            String msg = json.optString("msg");
                            if (ret == 200) {
                                JSONObject jsonObject = json.optJSONObject("data");
                                int isCash = jsonObject.optInt("iscash");//是否开通现金
                                // Only "iscash" equal to 1 sends the charge, with the same
                                // arguments as the non-cash path in onActivityResult.
                                if (isCash == 1) {//1,即此城市开通现金
                                    business.requestChargeTaxi(data.getStringExtra("type"), order.getId(), "" + (order.getEndPlace().equals("") ? 1 : 2), et_car_fare.getText().toString(), MainActivity.instance.addr, MainActivity.instance.lat, MainActivity.instance.lon);
                                } else {
                                    // Any other "iscash" value shows "msg", even an empty one,
                                    // whereas the non-200 branch checks for empty first.
                                    ToastUtils.showShort( msg);
                                }
                            } else {
                                if (msg != null && !TextUtils.isEmpty(msg)) {
                                    ToastUtils.showShort( msg);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Inner class, so it can finish the enclosing activity; a "type" extra of 1 closes it and
     * anything else, including a missing one, is ignored.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                TaxiMeterActivity.this.finish();
            }
        }
    }

}
