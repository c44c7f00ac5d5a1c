/*
 * Confirmation dialog built on the plain Activity class rather than the package's base screens.
 * Cancel closes it without setting a result. Confirm sets result code 1062 before closing, so the
 * caller can tell the two apart in onActivityResult. Like the other screens, it also closes when a
 * "showmain" broadcast carries type 1.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrerex.driver.R;

public class CashDialog extends Activity implements View.OnClickListener {
    
    private Button btn_content_cancel, btn_content_confirm;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_cash);
        btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
        btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
        btn_content_cancel.setOnClickListener(this);
        btn_content_confirm.setOnClickListener(this);
    
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        // Registered for the dialog's whole life and removed in onDestroy.
        registerReceiver(showMainActivityReceiver, intentFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }
    
    private ShowMainActivityReceiver showMainActivityReceiver;
    
    class ShowMainActivityReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing type defaults to 0 and is ignored. Only type 1 closes the dialog.
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_content_cancel:
                // No result is set here, so the caller gets the default canceled code.
                finish();
                break;
            case R.id.btn_content_confirm:
                // The caller must check for this exact code. No data intent is attached.
                setResult(1062);
                finish();
                break;
        }
    }
}
