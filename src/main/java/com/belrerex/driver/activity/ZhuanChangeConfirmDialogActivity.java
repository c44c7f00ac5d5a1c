/*
 * Lets the driver confirm or edit a fare before returning to the caller. The field is prefilled
 * from the SPUtils value "tv_all_money", or from the "specialPoolCarMoney" extra when that stored
 * value is empty. Confirming with non-blank text sets result code 1067, saves the trimmed amount
 * under "zhuan_money" and closes. The result intent carries no data, so the caller must read the
 * amount from SPUtils. Cancel closes with no result, and a "showmain" broadcast with type 1 also
 * closes the dialog.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;

public class ZhuanChangeConfirmDialogActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btn_content_cancel;
    private Button btn_content_confirm;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private EditText et_car_fare;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_zhuan_confirm_change);
        btn_content_cancel = findViewById(R.id.btn_content_cancel);
        btn_content_confirm = findViewById(R.id.btn_content_confirm);
        et_car_fare = findViewById(R.id.et_car_fare);
        // TextUtils.isEmpty treats null and "" alike, so either one makes the intent extra the
        // starting value.
        if (TextUtils.isEmpty(SPUtils.getInstance().getString("tv_all_money"))){
            et_car_fare.setText(getIntent().getStringExtra("specialPoolCarMoney"));
        }else{
            et_car_fare.setText(SPUtils.getInstance().getString("tv_all_money"));
        }

        btn_content_cancel.setOnClickListener(this);
        btn_content_confirm.setOnClickListener(this);

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_content_cancel:
                finish();
                break;
            case R.id.btn_content_confirm:
                // The text is trimmed first, so input of only spaces counts as empty: the toast
                // appears and the dialog stays open.
                if (et_car_fare.getText().toString().trim().equals("")){
                    ToastUtils.showShort("请输入输入的金额不能为空");
                }else{
                    // The result intent is empty. The amount reaches the caller only through the
                    // "zhuan_money" key written on the next line.
                    setResult(1067, new Intent());
                    SPUtils.getInstance().put("zhuan_money",et_car_fare.getText().toString().trim());
                    finish();
                }

                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate on the same receiver instance.
        unregisterReceiver(showMainActivityReceiver);
    }
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra reads as 0 and is ignored; only 1 closes the dialog.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    }
}
