/*
 * Asks the user to confirm a change and reports the answer to whoever started it for a result.
 * Cancel finishes without setting a result, so the caller gets the default RESULT_CANCELED.
 * Confirm sets result code 1067 with an empty Intent. Like the other screens, it also closes on a
 * "showmain" broadcast with type 1.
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

public class ChangeConfirmDialog extends Activity implements View.OnClickListener{
    private Button btn_content_cancel, btn_content_confirm;
    
    @Override
    public void onClick(View view) {
        switch(view.getId()){
        case R.id.btn_content_cancel:
            finish();
            break;
        case R.id.btn_content_confirm:
            // The caller must compare the code in onActivityResult against 1067; the empty Intent
            // carries no data.
            setResult(1067, new Intent());
            finish();
            break;
        }
    }
    
    private ShowMainActivityReceiver showMainActivityReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_confirm_change);
        btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
        btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
        btn_content_cancel.setOnClickListener(this);
        btn_content_confirm.setOnClickListener(this);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityFilter = new IntentFilter("com.belrerex.driver.showmain");
        // Lets the cash-success flow close this dialog together with the other screens.
        registerReceiver(showMainActivityReceiver, showMainActivityFilter);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the receiver does not leak.
        unregisterReceiver(showMainActivityReceiver);
    }
    
    class ShowMainActivityReceiver extends BroadcastReceiver {
        
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getIntExtra("type", 0) == 1) {
        	finish();
            }
        }
        
    }
}
