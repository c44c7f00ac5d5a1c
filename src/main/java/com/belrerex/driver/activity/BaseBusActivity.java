package com.belrerex.driver.activity;

import android.os.Bundle;

import com.belrerex.driver.application.AppManager;

/**
 * Base of the bus trip screen: a trip map screen like the taxi one, with light status-bar text.
 * It joins AppManager's stack, so the order's end can close it by class.
 */
public class BaseBusActivity extends LightThemeTextActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
