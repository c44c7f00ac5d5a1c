package com.belrerex.driver.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.belrerex.driver.application.AppManager;

/**
 * Base of the bus trip screen: a trip map screen like the taxi one, with light status-bar text. It is
 * kept in AppManager, which finishes it once its order is finished.
 */
public class BaseBusActivity extends LightThemeTextActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
    }
}
