/*
 * Shows a web page in a WebView, with the address and title taken from the intent's "url" and
 * "title" extras. The first request carries an HTTP Basic Authorization header built from the
 * phone and password saved in the "user" preferences. JavaScript alerts appear as a CustomDialog,
 * and a progress bar tracks loading. Both the back key and the back layout step back through web
 * history before closing the screen. A com.belrerex.driver.showmain broadcast with type 1 also
 * closes it.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.view.CustomDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 网页显示
 */

public class WebActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private WebView webView;
    private TextView tv_title;
    private ProgressBar myProgressBar;
    private View mBackLayout;
    private ShowMainActivityReceiver showMainActivityReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        webView = (WebView) findViewById(R.id.webView1);
        myProgressBar = (ProgressBar) findViewById(R.id.myProgressBar);

        tv_title = (TextView) findViewById(R.id.mTitleTv);
        tv_title.setText(getIntent().getStringExtra("title"));

        mBackLayout=(View)findViewById(R.id.mBackLayout);
        mBackLayout.setOnClickListener(this);

        WebSettings webSettings = this.webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setFocusable(true);
        webView.requestFocusFromTouch();

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {
                // On any SSL error the load is abandoned without asking the user.
                handler.cancel();//证书无效时停止加载
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                CustomDialog dialog = new CustomDialog(WebActivity.this);
                dialog.setIcon(R.drawable.icon);
                dialog.setCancelable(false);
                dialog.setMessage(message);
                dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        result.confirm();
                    }
                });
                dialog.show();
                return true;
            }

// 设置加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it again, so a new page load
                // brings the bar back.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != myProgressBar.getVisibility())
                        myProgressBar.setVisibility(View.VISIBLE);
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        SharedPreferences sp = getSharedPreferences("user", 0);
        // Phone and password are joined with a colon and Base64 encoded without line breaks, as
        // Basic auth expects; for example "123:abc" becomes "MTIzOmFiYw==".
        String authInfo = sp.getString("phone", "") + ":" + sp.getString("password", "");
        String encoded = Base64.encodeToString(authInfo.getBytes(), Base64.NO_WRAP);

        // 建立http请求头
        Map<String, String> headers = new HashMap<String, String>(0);
        headers.put("Authorization", "Basic " + encoded);

        // These headers apply only to this load call; pages reached later by following links are
        // requested without them.
        webView.loadUrl(getIntent().getStringExtra("url"), headers);
        Log.e("xzw",getIntent().getStringExtra("url"));


        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mBackLayout:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, so default back handling never runs; it steps back
        // through web history first, like the back layout.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets MainActivity.isShow to true each time this page comes to the front.
        MainActivity.isShow = true;
        super.onResume();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            int type = intent.getIntExtra("type", 0);

            if (type == 1) {//关闭当前页面
                WebActivity.this.finish();
            }

        }
    }
}
