/*
 * Lets the driver share a traffic message, either one of two preset texts or typed text, and
 * allows at most two shares per hour. The rate state lives in a SharedPreferences file named after
 * the phone stored in the "user" prefs. "time" holds the start of the current one-hour window and
 * "index" counts the shares within it. Each share prefixes the sender name from the "info" prefs
 * and sends it through RequestBusiness to a path built from MainActivity.instance.cityCode, so
 * that instance must exist when a button is tapped.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;

/**
 * 分享发消息页面
 */
public class ShareActivity extends Activity implements View.OnClickListener {
    private ImageView iv_close;
    private Button btn_one, btn_two, btn_send;
    private EditText et_content;
    /**
     * Created in onCreate after initView; clicks can only arrive after onCreate returns, so it is
     * set by then.
     */
    private RequestBusiness business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        business = new RequestBusiness(this);
    }

    private void initView() {
        iv_close = findViewById(R.id.iv_close);
        btn_one = findViewById(R.id.btn_one);
        btn_two = findViewById(R.id.btn_two);
        btn_send = findViewById(R.id.btn_send);
        et_content = findViewById(R.id.et_content);
        iv_close.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        SharedPreferences sp = getSharedPreferences("user", MODE_PRIVATE);
        // With no stored phone the key falls back to "user", so every such user shares one rate
        // file.
        String phone = sp.getString("phone", "user");
        SharedPreferences spTime = getSharedPreferences(phone, MODE_PRIVATE);
        // With no stored time the default is 0, so the elapsed time is huge and the first share is
        // never blocked.
        long recordTime = System.currentTimeMillis() - spTime.getLong("time", 0);
        int index = spTime.getInt("index", 0);
        //一小时只能分享两次
        if (recordTime < 60 * 60 * 1000 && index >= 2 && v.getId() != R.id.iv_close) {
            // Integer division truncates. For example, a window opened 20.9 minutes ago gives
            // minute = 20, so the toast says 40 minutes remain.
            long minute = (System.currentTimeMillis() - spTime.getLong("time", 0)) / (1000 * 60);
            ToastUtils.showShort("每小时只能分享两次，" + (60 - minute) + "分钟后可再次分享");
        } else {
            SharedPreferences.Editor editor = spTime.edit();
            String shareContent;
            SharedPreferences spInfo = getSharedPreferences("info", MODE_PRIVATE);
            switch (v.getId()) {
                case R.id.iv_close:
                    finish();
                    break;
                case R.id.btn_one:
                    shareContent = "来自" + spInfo.getString("name", "") + "的分享，" + MainActivity.instance.addr + "附近，此段道路特别拥堵";
                    business.requestShare("$app.example/driver/" + MainActivity.instance.cityCode, shareContent);
                    ToastUtils.showShort("分享成功");
                    // A window older than an hour restarts at the current time with index 1.
                    // Otherwise the count goes up. For example, a window opened 10 minutes ago
                    // with index 1 moves to index 2, so the next tap within that hour is blocked.
                    if (System.currentTimeMillis() - spTime.getLong("time", 0) > 60 * 60 * 1000) {
                        editor.putLong("time", System.currentTimeMillis());
                        editor.putInt("index", 1);
                        editor.commit();
                    } else {
                        editor.putInt("index", spTime.getInt("index", 0) + 1);
                        editor.commit();
                    }
                    finish();
                    finish();
                    break;
                case R.id.btn_two:
                    shareContent = "来自" + spInfo.getString("name", "") + "的分享，" + MainActivity.instance.addr + "附近，此处订单量较多";
                    business.requestShare("$app.example/driver/" + MainActivity.instance.cityCode, shareContent);
                    ToastUtils.showShort("分享成功");
                    if (System.currentTimeMillis() - spTime.getLong("time", 0) > 60 * 60 * 1000) {
                        editor.putLong("time", System.currentTimeMillis());
                        editor.putInt("index", 1);
                        editor.commit();
                    } else {
                        editor.putInt("index", spTime.getInt("index", 0) + 1);
                        editor.commit();
                    }
                    finish();
                    break;
                case R.id.btn_send:
                    String content = et_content.getText().toString();
                    // Text under 5 characters is rejected before the counter is touched, and the
                    // page stays open so the user can edit it.
                    if (content.length() < 5) {
                        ToastUtils.showShort("分享消息不得少于5个字");
                        return;
                    }
                    // Unlike the preset buttons, this path shows no success toast.
                    shareContent = "来自" + spInfo.getString("name", "") + "的分享，" + content;
                    String url = "$app.example/driver/" + MainActivity.instance.cityCode;
                    business.requestShare(url, shareContent);
                    if (System.currentTimeMillis() - spTime.getLong("time", 0) > 60 * 60 * 1000) {
                        editor.putLong("time", System.currentTimeMillis());
                        editor.putInt("index", 1);
                        editor.commit();
                    } else {
                        editor.putInt("index", spTime.getInt("index", 0) + 1);
                        editor.commit();
                    }
                    finish();
                    break;
            }
        }
    }
}
