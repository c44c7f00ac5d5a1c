/*
 * Displays a single message passed in by intent extras and closes from the back area; a missing
 * extra leaves its text view empty.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belrerex.driver.R;

/**
 * One message from the home list, shown with the "title", "time" and "content" extras.
 */
public class InformActivity extends DarkThemeTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inform);
        ((TextView) findViewById(R.id.mTitleTv)).setText(getIntent().getStringExtra("title"));
        ((TextView) findViewById(R.id.tv_time)).setText(getIntent().getStringExtra("time"));
        ((TextView) findViewById(R.id.tv_content)).setText(getIntent().getStringExtra("content"));
        // The back area only finishes, returning to the screen below this one.
        findViewById(R.id.mBackLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
