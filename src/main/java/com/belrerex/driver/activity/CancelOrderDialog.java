/*
 * Dialog-style screen that shows the text from the "msg" extra and, if given, a button label from
 * "btn". On confirm, a missing "type" extra just closes it. Type "1" opens LoginActivity, blanks
 * the saved phone and password and the remember flag in the "user" preferences, then calls
 * AppManager.exit(1). Every destroy broadcasts "com.belrerex.driver.orderlistrefresh".
 */
package com.belrerex.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.AppManager;
import com.belrerex.driver.application.BaseActivity;

/**
 * 取消订单dialog
 */
public class CancelOrderDialog extends BaseActivity implements View.OnClickListener {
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
            // Without a "btn" extra, the button keeps the label from the layout.
            if (getIntent().getStringExtra("btn") != null){
                btn_confirm.setText(getIntent().getStringExtra("btn"));
            }
        }
        btn_confirm.setOnClickListener(this);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        //发送广播
        Intent intent = new Intent("com.belrerex.driver.orderlistrefresh");
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String type = getIntent().getStringExtra("type");
                Log.e("CancelOrder", "type=" + type);
                if (type == null) {
                    finish();
                } else {
                    // A non-null type other than "1" does nothing, and the dialog stays open.
                    if (type.equals("1")) {
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                        SharedPreferences sharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putString("phone", "");
                        editor.putString("password", "");
                        editor.putBoolean("is_remember_password", false);
                        // commit() writes synchronously, so the credentials are already cleared
                        // when exit(1) runs.
                        editor.commit();
                        AppManager.getAppManager().exit(1);
                    }
                }
                break;
        }
    }
}
