/*
 * Colours the status bar: from API 19 the window's status bar is made translucent, then a tint
 * manager paints the given colour behind it. setTranslucentStatus can set or clear any window flag
 * it is given.
 */
package com.belrerex.driver.util;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class SetStatueBarStyle {
    /**
     * 设置沉浸式状态栏和设置状态栏颜色
     */
    public static void setStatueColor(Activity activity, int color){
        // The translucent-status flag only exists from API 19, so older versions skip this step
        // and still get the tint.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(activity, true, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        //状态栏 4.4
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // 开启状态栏设置功能
        tintManager.setStatusBarTintEnabled(true);
        // 设置状态栏颜色
        tintManager.setStatusBarTintColor(color);

    }


    /**
     * 使状态栏透明
     * 适用于图片作为背景的界面,此类界面需要图片填充到状态栏
     *
     * @param activity 需要设置的activity
     * @param on       是否应用透明状态栏
     */
    public static void setTranslucentStatus(Activity activity, boolean on, int miuiFlag) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            // OR adds the given bits and leaves all others alone, e.g. flags 0x1 with flag 0x4
            // become 0x5; the AND with the complement clears only those bits.
            winParams.flags |= miuiFlag;

        } else {
            winParams.flags &= ~miuiFlag;

        }
        // Changes to the copied attributes take effect only once they are written back to the
        // window.
        win.setAttributes(winParams);

    }


}
