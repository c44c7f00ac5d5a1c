/*
 * A static facade that turns host-app requests into calls on a CommandBridge, each picked by a
 * fixed numeric command code, and reads any reply out of a returned Bundle by key. Every bridged
 * method first checks that the bridge is set; when it is absent, or a reply key is missing, the
 * method falls back to a fixed default or to a local setting from BNSettingManager. The class also
 * holds the application context and activity that other SDK code reads. init registers broadcast
 * receivers and statistics, and destroyNavigation unregisters and releases them, so the two are
 * meant to be called as a pair.
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.navisdk.comapi.offlinedata.OfflineDataManager;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.debug.SDKDebugFileUtil;
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager;
import com.baidu.navisdk.ui.routeguide.asr.xdvoice.XDVoiceController;
import com.baidu.navisdk.util.common.CommonResourceManager;
import com.baidu.navisdk.util.common.ContextInitializer;
import com.baidu.navisdk.util.common.EventDispatcher;
import com.baidu.navisdk.util.common.LogUtil;
import com.baidu.navisdk.util.jar.JarUtils;
import com.baidu.navisdk.util.listener.NetworkListener;
import com.baidu.navisdk.util.listener.SDCardListener;
import com.baidu.navisdk.util.statistic.StatisticsManager;

import java.io.IOException;
import java.io.InputStream;

/**
 * 按命令号分发调用(dispatch by magic number)的接口
 */
public class NavigatorFacade {
    /**
     * Holds the application context, never an Activity, because init and setAppContext both store
     * getApplicationContext(). getAppContext reads this only when the activity provider has no
     * activity.
     */
    private static Context appContext;
    private static Activity activity;

    /**
     * Receives all numbered commands. When it is null, every bridged call below either does
     * nothing or returns its default, so the facade works without a host.
     */
    private static CommandBridge bridge;

    private static ActivityProvider activityProvider = null;

    /**
     * isHwMmEnabled compares this against "huawei". With the default "others", that check turns
     * the HW feature off.
     */
    public static String mapSource = "others";

    /**
     * 获取车辆类型
     */
    private static int getCarType() {
        // 0 means "no car type". hasCarType depends on this default being the same value the
        // bridge would use for none.
        int carType = 0;
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(52, 0, null);
            if (bundle != null && bundle.containsKey("carType")) {
                carType = bundle.getInt("carType");
            }
        }
        return carType;
    }

    private static String getBaselineVerTime() {
        String verTime = null;
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(53, 0, null);
            if (bundle != null && bundle.containsKey("baseline_vertime")) {
                verTime = bundle.getString("baseline_vertime");
            }
        }
        return verTime;
    }

    private static NetworkListener networkListener;
    private static SDCardListener sdCardListener;

    /**
     * 注销广播接收者
     */
    private static void unregisterReceivers() {
        // The stored listener is unregistered even if the context was null at registration.
        // unregisterReceiver then throws IllegalArgumentException, which the empty catch swallows.
        if (networkListener != null && getAppContext() != null) {
            try {
                getAppContext().getApplicationContext().unregisterReceiver(networkListener);
            } catch (Exception e) {
            }
            // The field is cleared whether or not unregistering worked, so a second call skips
            // this block.
            networkListener = null;
        }

        if (sdCardListener != null && getAppContext() != null) {
            try {
                getAppContext().getApplicationContext().unregisterReceiver(sdCardListener);
            } catch (Exception e) {
            }
            sdCardListener = null;
        }

        com.baidu.navisdk.util.listener.ListenerManager.unregisterAll();
    }

    /**
     * 获取境外城市id
     */
    public static int getOutChinaCityId() {
        int cityId = -1;
        if (bridge != null) {
            // -1 is both the value argument and the default. If the bridge gives no reply or the
            // key is missing, the caller gets -1.
            Bundle bundle = bridge.invokeBundle(30, -1, null);
            if (bundle != null && bundle.containsKey("key.outchina.cityid")) {
                cityId = bundle.getInt("key.outchina.cityid", -1);
            }
        }
        return cityId;
    }

    /**
     * 设置默认路线偏好
     */
    public static void setDefaultRouteSort(int sort) {
        // The preference goes either to the bridge or to local settings, never both.
        // getRoutePreference reads the local value only when the bridge does not return
        // KEY_PREFER_VALUE.
        if (bridge != null) {
            bridge.invokeBundle(23, 0, sort);
        } else {
            BNSettingManager.setDefaultRouteSort(sort);
        }
    }

    public static void setActivity(Activity activity) {
        NavigatorFacade.activity = activity;
    }

    public static void init(final Context appContext) {
        // Set before the register calls below, because registerBoundListener dereferences
        // getAppContext() and would throw on null if neither this nor the activity provider gave a
        // context.
        NavigatorFacade.appContext = appContext.getApplicationContext();

        ContextInitializer.init(appContext);

        registerNetworkReceiver(getAppContext());
        registerSdCardReceiver(getAppContext());
        registerBoundListener(getAppContext());

        // 能打开assets中的jar文件即视为jar方式运行
        boolean isJar = true;
        InputStream in = null;
        try {
            in = appContext.getAssets().open(JarUtils.getJarName());
        } catch (Exception e) {
            isJar = false;
        } finally {
            // The stream is closed in finally, so the probe does not leak a file handle whether
            // open succeeded or not.
            if (null != in) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (isJar) {
            JarUtils.setAsJar(appContext);
        }

        StatisticsManager.getInstance().init();
    }

    public static void sendCommandBundle(Bundle bundle) {
        if (bridge != null) {
            bridge.invokeBundle(26, 0, bundle);
        }
    }

    public static void setActivityProvider(ActivityProvider provider) {
        activityProvider = provider;
    }

    /**
     * 发送地址信息
     */
    public static void sendAddressPoint(String addr, int x, int y) {
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putString("addr", addr);
            bundle.putInt("MCx", x);
            bundle.putInt("MCy", y);
            // The bridge's boolean reply is ignored. The same key layout (addr, MCx, MCy) is used
            // by sendRouteAddress, which differs only in command 50 against 51.
            bridge.invokeBoolean(50, 0, bundle);
        }
    }

    public static void setOpen(boolean open) {
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isOpen", open);
            bridge.invokeBundle(33, 0, bundle);
        }
    }

    /**
     * 判断给定点是否是在城市内
     */
    public static boolean isLocationInCity(long x, long y, int city) {
        boolean isIn = false;
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putLong("x", x);
            bundle.putLong("y", y);
            bundle.putInt("cityId", city);
            // Returns false when there is no bridge, so without a host no point is ever reported
            // as inside a city.
            isIn = bridge.invokeBoolean(31, -1, bundle);
        }
        return isIn;
    }

    /**
     * 应用预设
     */
    public static boolean applyPreset(com.baidu.navisdk.preset.model.PresetItem presetItem) {
        if (bridge != null) {
            return bridge.invokeBoolean(40, 0, presetItem);
        }
        return false;
    }

    /**
     * 是否支持的scheme
     */
    public static boolean isSchemeHandled(String url) {
        if (bridge != null) {
            return bridge.invokeBoolean(18, 0, url);
        }
        return false;
    }

    /**
     * 获取车牌
     */
    public static String getCarNum() {
        // Starts as "" rather than null. A missing key or an empty reply still reaches the local
        // fallback below, because TextUtils.isEmpty is true for both null and "".
        String carNum = "";
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(44, 0, null);
            if (bundle != null && bundle.containsKey("carNum")) {
                carNum = bundle.getString("carNum");
            }
        }
        // The plate is also read from local storage when the bridge is present but returns
        // nothing. That lookup needs getAppContext() to be set.
        if (TextUtils.isEmpty(carNum)) {
            carNum = BNSettingManager.getPlateFromLocal(getAppContext());
        }
        return carNum;
    }

    /**
     * 设置command value
     */
    public static void setCommandValue(int value) {
        if (bridge != null) {
            bridge.invokeBoolean(4, value, null);
        }
    }

    public static void onContextAttached(Context context) {
    }

    public static void sendRouteAddress(String addr, int x, int y) {
        if (bridge != null) {
            Bundle bundle = new Bundle();
            bundle.putString("addr", addr);
            bundle.putInt("MCx", x);
            bundle.putInt("MCy", y);
            bridge.invokeBoolean(51, 0, bundle);
        }
    }

    /**
     * 设置是否开启离线
     */
    public static void setOfflineDataEnabled(boolean enabled) {
        // 设置是否开启离线
        OfflineDataManager.getInstance().setOfflineDataEnabled(enabled);
        // The upload runs right after the offline flag changes, every time this is called.
        com.baidu.navisdk.comapi.statistics.StatisticsUploader.upload();
    }

    /**
     * 分发3001事件，参数未使用
     */
    public static boolean dispatchEvent3001(String param) {
        // The event goes out with a null payload, and the method returns false no matter what
        // happens.
        EventDispatcher.getInstance().dispatch(3001, null);
        return false;
    }

    public static void setAppContext(Context context) {
        // Passing null clears the stored context. getAppContext then returns null unless the
        // activity provider has an activity.
        if (context == null) {
            appContext = null;
        } else {
            appContext = context.getApplicationContext();
        }
    }

    public static boolean hasCarType() {
        return getCarType() != 0;
    }

    public static void registerNetworkReceiver(Context ctx) {
        // A new listener is created even when ctx is null. The field is therefore never null after
        // this call, which makes unregisterReceivers try, and fail quietly, to unregister it.
        networkListener = new NetworkListener(true);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        if (ctx != null) {
            try {
                // With a null permission and a null Handler, broadcasts are delivered on the main
                // thread and no permission is required of the sender. Registration errors are
                // swallowed, so a failure leaves the listener unregistered with no signal.
                ctx.getApplicationContext().registerReceiver(networkListener, filter, null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 是否登录
     */
    public static boolean isUserLoggedIn() {
        boolean isLogin = false;
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(45, 0, null);
            if (bundle != null && bundle.containsKey("UserIsLogin")) {
                isLogin = bundle.getBoolean("UserIsLogin");
            }
        }
        return isLogin;
    }

    /**
     * 获取版本信息
     */
    public static String getBaselineSuffix() {
        // Example: a version time of "123" gives ".123". A null or empty value gives "", so the
        // result can be appended without a separator check.
        String verTime = getBaselineVerTime();
        if (TextUtils.isEmpty(verTime)) {
            return "";
        } else {
            return "." + verTime;
        }
    }

    public static void registerSdCardReceiver(Context ctx) {
        sdCardListener = new SDCardListener();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_MEDIA_REMOVED);
        filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
        filter.addAction(Intent.ACTION_MEDIA_EJECT);
        filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
        // Media mount and unmount broadcasts carry a file: data URI. Without this scheme the
        // filter would not match them.
        filter.addDataScheme("file");
        if (ctx != null) {
            try {
                ctx.getApplicationContext().registerReceiver(sdCardListener, filter);
            } catch (Exception e) {
            }
        }
    }

    public static void registerBoundListener(Context ctx) {
        // Registration goes through getAppContext(), not the ctx argument, so the stored context
        // or the provider must already be set when this runs.
        com.baidu.navisdk.util.listener.ListenerManager.registerAll(getAppContext().getApplicationContext());
    }

    public static boolean isOptionEnabled16() {
        if (bridge != null) {
            return bridge.invokeBoolean(16, 0, null);
        }
        return false;
    }

    public static void notifyContextChanged(Context authAppContext) {
        if (bridge != null) {
            bridge.invokeBundle(32, 0, authAppContext);
        }
    }

    public static boolean isFeatureAvailable17() {
        if (bridge != null) {
            return bridge.invokeBoolean(17, 0, null);
        }
        return false;
    }

    public static String getBduss() {
        // null is returned when there is no bridge or no bduss key. Unlike getCarNum, there is no
        // local fallback.
        String bduss = null;
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(1, 0, null);
            if (bundle != null && bundle.containsKey("bduss")) {
                bduss = bundle.getString("bduss");
            }
        }
        return bduss;
    }

    public static void stopVoiceRecognition(Context context) {
        if (bridge != null) {
            bridge.invokeBundle(41, 0, context);
        }
        // Wake-up is closed even when there is no bridge. The same holds in onVoiceContextEnd and
        // onVoiceContextResume, which differ only in command 42 and 43.
        XDVoiceController.getInstance().closeWakeupTemporary();
    }

    public static String getUid() {
        String uid = null;
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(47, 0, null);
            if (bundle != null && bundle.containsKey("uid")) {
                uid = bundle.getString("uid");
            }
        }
        return uid;
    }

    public static void onVoiceContextEnd(Context context) {
        if (bridge != null) {
            bridge.invokeBundle(42, 0, context);
        }
        XDVoiceController.getInstance().closeWakeupTemporary();
    }

    public static void onVoiceContextResume(Context context) {
        if (bridge != null) {
            bridge.invokeBundle(43, 0, context);
        }
        XDVoiceController.getInstance().closeWakeupTemporary();
    }

    public static boolean isSettingEnabled2() {
        if (bridge != null) {
            return bridge.invokeBoolean(2, 0, null);
        }
        // Unlike most boolean queries here, this one and isAutoSwitchEnabled default to true when
        // there is no bridge.
        return true;
    }

    public static boolean isAutoSwitchEnabled() {
        if (bridge != null) {
            return bridge.invokeBoolean(21, 0, null);
        }
        return true;
    }

    public static void resetRouteState() {
        if (bridge != null) {
            bridge.invokeBundle(25, 0, null);
        }
    }

    public static void onStopNavigation() {
        if (bridge != null) {
            bridge.invokeBundle(27, 0, null);
        }
    }

    /**
     * 获取路线偏好值
     */
    public static int getRoutePreference() {
        if (bridge != null) {
            Bundle bundle = bridge.invokeBundle(22, 0, null);
            if (bundle != null && bundle.containsKey("KEY_PREFER_VALUE")) {
                // Returns the bridge value only when the key exists. Otherwise the locally stored
                // default sort is used, even with a bridge present.
                return bundle.getInt("KEY_PREFER_VALUE");
            }
        }
        return BNSettingManager.getDefaultRouteSort();
    }

    public static void pauseNavigation() {
        if (bridge != null) {
            bridge.invokeBoolean(3, 0, null);
        }
    }

    public static void resumeNavigation() {
        if (bridge != null) {
            bridge.invokeBoolean(5, 0, null);
        }
    }

    public static void exitNavigation() {
        if (bridge != null) {
            bridge.invokeBoolean(11, 0, null);
        }
    }

    public static void clearRouteCache() {
        if (bridge != null) {
            bridge.invokeBundle(19, 0, null);
        }
    }

    public static Activity getActivity() {
        // The provider's activity wins over the stored one. The provider is asked twice, so a
        // provider whose answer changes between calls can still return null.
        if (activityProvider != null && activityProvider.getActivity() != null) {
            return activityProvider.getActivity();
        }
        return activity;
    }

    public static Activity getTopActivity() {
        if (activityProvider != null && activityProvider.getTopActivity() != null) {
            return activityProvider.getTopActivity();
        }
        return activity;
    }

    public static Context getAppContext() {
        // When the provider has an activity, its application context is returned instead of the
        // stored appContext, which may be null or set separately.
        if (activityProvider != null && activityProvider.getActivity() != null) {
            return activityProvider.getActivity().getApplicationContext();
        }
        return appContext;
    }

    public static void destroyNavigation() {
        // Receivers are removed first, so no broadcast reaches a listener after the statistics and
        // resources below are released.
        unregisterReceivers();
        StatisticsManager.getInstance().release();
        // The session is saved before it is cleared. Reversing these two calls would save an empty
        // session.
        com.baidu.navisdk.comapi.statistics.StatisticsSession.getInstance().save();
        com.baidu.navisdk.comapi.statistics.StatisticsSession.getInstance().clear();

        CommonResourceManager.getInstance().release();
        com.baidu.navisdk.util.statistic.datacheck.DataCheckManager.getInstance().release();
    }

    public static boolean isHwMmEnabled() {
        boolean isHw = false;
        // The gates are checked in order: cloud config, then map source, then the bridge. The
        // first gate that fails logs its reason and leaves the result false, and the bridge is
        // asked only when both earlier gates pass.
        if (!CloudConfigManager.getInstance().commonConfig.hwMmEnabled) {
            LogUtil.e("GPS", "HW MM cloud closed");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_c");
        } else if (!"huawei".equals(mapSource)) {
            LogUtil.e("GPS", "HW MM closed not huawei source");
            SDKDebugFileUtil.getInstance().addCoreLog("CoreLog_Common: ", "hwmm closed_s");
        } else if (bridge != null) {
            isHw = bridge.invokeBoolean(36, 0, null);
        }
        return isHw;
    }

    public static boolean isOptionEnabled38() {
        if (bridge != null) {
            return bridge.invokeBoolean(38, 0, null);
        }
        return false;
    }

    public static boolean isOptionEnabled39() {
        if (bridge != null) {
            return bridge.invokeBoolean(39, 0, null);
        }
        return false;
    }

    public static boolean isOptionEnabled54() {
        if (bridge != null) {
            return bridge.invokeBoolean(54, 0, null);
        }
        return false;
    }

    /**
     * Lets the host supply its current and top activities. When set and non-null, these take
     * priority over the stored activity and app context.
     */
    public interface ActivityProvider {
        Activity getActivity();
        Activity getTopActivity();
    }

    /**
     * Each call passes a command code, an int value, and an optional extra such as a Bundle, a
     * Context, a String or a PresetItem. invokeBundle may return null, and the callers above guard
     * against that.
     */
    public interface CommandBridge {
        boolean invokeBoolean(int command, int value, Object extra);
        Bundle invokeBundle(int command, int value, Object extra);
    }
}
