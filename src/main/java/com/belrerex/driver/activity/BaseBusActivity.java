package com.belrerex.driver.activity;

/**
 * Base of the bus trip screen: a trip map screen like the taxi one, with light status-bar text.
 */
public class BaseBusActivity extends LightThemeTextActivity {
}
