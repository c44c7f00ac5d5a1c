/*
 * Dialog-style screen on the same layout as CancelOrderDialog that shows the "msg" extra. Its
 * confirm button only closes it. On every destroy it broadcasts
 * "com.belrerex.driver.orderlistrefreshfree", a different action from CancelOrderDialog's, so
 * receivers can tell the two apart.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;

/**
 * 取消订单dialog
 */
public class CancelOrderFreeDialog extends BaseActivity implements View.OnClickListener {
    private Button btn_confirm;
    private TextView tv_message;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_cancel_order);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        tv_message = (TextView) findViewById(R.id.tv_message);
        if (getIntent() != null) {
            tv_message.setText(getIntent().getStringExtra("msg"));
        }
        // Confirm has no type handling here, unlike CancelOrderDialog; it always closes.
        btn_confirm.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送广播
        Intent intent = new Intent("com.belrerex.driver.orderlistrefreshfree");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                finish();
                break;
        }
    }
}
