/*
 * Small activity using the item_dialog_gps layout to offer a trip to the system location settings.
 * Confirm opens the location-source settings screen and closes this one, and cancel only closes
 * it.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;

import com.belrerex.driver.R;

public class GPSDialog extends Activity implements View.OnClickListener {
    /**
     * 确定按钮
     */
    private Button btn_content_confirm;
    /**
     * 取消按钮
     */
    private Button btn_content_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_gps);
        //=============控件初始化=================
        btn_content_confirm  = (Button) findViewById(R.id.btn_content_confirm );
        btn_content_cancel  = (Button) findViewById(R.id.btn_content_cancel);
        btn_content_confirm.setOnClickListener(this);
        btn_content_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other id fall through without effect, though only the two buttons
        // register this listener.
        switch (v.getId()) {
            case R.id.btn_content_confirm: //确定
                // Settings are started before finish, so the system screen opens and this prompt
                // does not stay in the back stack behind it.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
                finish();
                break;
            case R.id.btn_content_cancel: //取消
                finish();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
