/*
 * Shows the legal terms page: a screen titled "法律条款" with a back button that finishes it, and a
 * web view embedded in mLinearLayout that loads one fixed page.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.just.agentweb.AgentWeb;

public class SecureWebView extends DarkThemeTextActivity {
    private LinearLayout mLinearLayout;
    private View mBackLayout;
    private TextView mTitleTv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secture_web_view);

        mLinearLayout = (LinearLayout) findViewById(R.id.mLinearLayout);
        mBackLayout = (View) findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);

        mTitleTv.setText("法律条款");

        mBackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SecureWebView.this.finish();
            }
        });

        // Each -1 is LinearLayout.LayoutParams.MATCH_PARENT, so the web view fills the parent in
        // both directions. The default progress indicator is shown while the page loads.
        AgentWeb.with(this)
                .setAgentWebParent(mLinearLayout, new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("https://app.example/xxxs/about/xfzc_static/law/xieyi.html");
    }
}
