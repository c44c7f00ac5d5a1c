/*
 * Holds process-wide navigation state in a lazily created singleton. The singleton sets up the
 * navigation SDK with a host activity and then records storage directory paths. Static fields hold
 * flags, timing values and a cached NEON CPU check. init runs the SDK step before the path step
 * and stops at the first failure, so the path fields stay null when the SDK step throws. Activity
 * and context lookups prefer NavMapAdapter's container activity and otherwise fall back to what
 * init captured; the provider registered with NavigatorFacade calls back into these lookups.
 */
package com.baidu.baidunavis.model;

import android.app.Activity;
import android.content.Context;

import com.baidu.baidunavis.NavMapAdapter;
import com.baidu.navisdk.NavigatorFacade;
import com.baidu.navisdk.comapi.setting.BNSettingManager;
import com.baidu.navisdk.model.datastruct.RoutePlanNode;
import com.baidu.navisdk.util.common.ScreenUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class NavEnvironment {

    private static NavEnvironment sInstance = null;

    public static boolean sEnabled = false;
    public static boolean sInitFlag = false;
    /** Cached NEON check: -1 = not checked yet, 1 = supported, 0 = not supported. */
    public static int sNeonState = -1;
    public static int sLevel = -1;
    public static long sStartTimeMs = 0;
    public static long sEndTimeMs = 0;


    private Context appContext;
    private Activity hostActivity;
    private String baseDir = null;
    private String fullDir = null;
    private String fullDirWithSeparator = null;
    private String subDirName =null;

    public long startTimeMs = -1;
    public long lastTimeMs = -1;
    public long endTimeMs = -1;
    public long cachedTimeMs = -1;
    public long timeoutMs = -1;

    public boolean autoStartEnabled = true;
    public boolean isPaused = false;
    public boolean isRouteReady = false;
    public RoutePlanNode routePlanNode = new RoutePlanNode();

    private NavEnvironment() {
    }

    /**
     * Gets instance.
     *
     * @return the instance
     */
    public static NavEnvironment getInstance() {
        // The instance is created on the first call, and every later call returns that same
        // object.
        if(sInstance == null) {
            sInstance = new NavEnvironment();
        }
        return sInstance;
    }

    private boolean initSdk(Activity mainActivity) {
        boolean res = false;
        hostActivity = mainActivity;
        appContext = mainActivity.getApplicationContext();
        try {
            // Each provider call asks the singleton again, so it returns the container activity
            // whenever NavMapAdapter has one at that moment.
            NavigatorFacade.setActivityProvider(new NavigatorFacade.ActivityProvider() {
                @Override
                public Activity getActivity() {
                    return getInstance().getActivity();
                }

                @Override
                public Activity getCurrentActivity() {
                    return getInstance().getCurrentActivity();
                }
            });
            ScreenUtil.getInstance().init(mainActivity);
            NavigatorFacade.onContextAttached(mainActivity);
            NavigatorFacade.init(mainActivity);
            BNSettingManager.init(mainActivity);
            res = true;
        } catch (Throwable _e) { }
        return res;
    }

    private boolean initPaths(String baseDir, String subDirName) {
        boolean res = false;
        try {
            this.baseDir = baseDir;
            this.subDirName = subDirName;
            // With baseDir "/sdcard" and subDirName "nav" on a "/" separator system, this gives
            // "/sdcard/nav", and the next line gives "/sdcard/nav/". A null argument becomes the
            // text "null" through concatenation instead of throwing.
            fullDir = baseDir + File.separator + subDirName;
            fullDirWithSeparator = fullDir + File.separator + "";
            res = true;
        } catch (Exception _e) {}
        return res;
    }

    /**
     * Checks /proc/cpuinfo for NEON support; the result is cached in sNeonState.
     *
     * @return whether NEON is supported
     */
    public static boolean isNeonSupported() {
        boolean res = true;
        // A cached result of 1 or 0 skips reading the file again; only -1 triggers a read.
        if (sNeonState == 1) {
            res = true;
        } else if (sNeonState == 0) {
            res = false;
        } else {
            RandomAccessFile pFile = null;
            String strLine = "";
            try {
                pFile = new RandomAccessFile("/proc/cpuinfo", "r");
                // Only the first 1024 bytes are read, so "neon" is found only if it appears within
                // them.
                byte[] buffer = new byte[1024];
                pFile.read(buffer);
                strLine = new String(buffer);
                // If the file is shorter than the buffer, the rest stays zero; cutting at the
                // first NUL char drops that padding.
                int idx = strLine.indexOf(0);
                if (idx != -1) {
                    strLine = strLine.substring(0, idx);
                }
            } catch (Exception _e) {
                _e.printStackTrace();
            } finally {
                if (pFile != null) {
                    try {
                        pFile.close();
                    } catch (IOException _e) {}
                }
            }
            // A failed read leaves strLine as "", so the cached state becomes 0 (unsupported)
            // until sNeonState is reset.
            if ((strLine == null) || (strLine.contains("neon"))) {
                sNeonState = 1;
            } else {
                sNeonState = 0;
                res = false;
            }
        }
        return res;
    }

    /**
     * Initializes the navigation SDK and then the storage paths.
     *
     * @param mainActivity the main activity
     * @param baseDir      the base directory
     * @param subDirName   the sub directory name
     * @return whether both steps succeeded
     */
    public boolean init(Activity mainActivity, String baseDir, String subDirName) {
        // Paths are recorded only after the SDK step succeeds.
        if (!initSdk(mainActivity))
            return false;
        if (!initPaths(baseDir, subDirName))
            return false;
        return true;
    }

    /**
     * Gets context.
     *
     * @return the context
     */
    public Context getContext() {
        // Before init runs, the fallback appContext is null, so this returns null unless a
        // container activity exists.
        return NavMapAdapter.getInstance().getContainerActivity() != null ? NavMapAdapter.getInstance()
                .getContainerActivity() : appContext;
    }

    public Activity getActivity() {
        return NavMapAdapter.getInstance().getContainerActivity() != null ? NavMapAdapter.getInstance()
                .getContainerActivity() : hostActivity;
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    public String getBaseDir() {
        return baseDir;
    }

    public String getDir() {
        return fullDir;
    }

    /**
     * The trailing separator lets callers append a file name directly, for example "/sdcard/nav/"
     * plus "a.dat".
     */
    public String getDirWithSeparator() {
        return fullDirWithSeparator;
    }

    public String getSubDirName() {
        return subDirName;
    }
}
