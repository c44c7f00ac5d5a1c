/*
 * Shows an update prompt as its own screen: onCreate puts the caller's text into the layout and
 * wires both buttons to onClick. Confirm hands the "url" extra to whichever app handles
 * ACTION_VIEW, and cancel just closes. Both branches end in finish(), so the prompt never stays
 * open after either button is tapped.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrerex.driver.R;

/**
 * New-version offer. Shows the "content" extra; confirm opens the "url" extra in the browser.
 */
public class UpdateDialog extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_update);
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        Button btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
        Button btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
        btn_content_confirm.setOnClickListener(this);
        btn_content_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_content_confirm: //更新
                String url = getIntent().getStringExtra("url");
                // A null or empty url skips the browser but still falls through to finish(), so
                // confirm then behaves like cancel.
                if (url != null && !url.equals("")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                }
                finish();
                break;
            case R.id.btn_content_cancel: //取消
                finish();
                break;
        }
    }
}
