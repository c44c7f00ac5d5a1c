// Stand-in for the Baidu Navigation SDK's BNaviSettingManager: display and voice settings of the guidance screen,
// which the stand-in navigation doesn't show, so they change nothing.
package com.baidu.navisdk.adapter;

public class BNaviSettingManager {

    public static void setDayNightMode(int mode) {
    }

    public static void setShowTotalRoadConditionBar(int mode) {
    }

    public static void setVoiceMode(int mode) {
    }

    public static void setPowerSaveMode(int mode) {
    }

    public static void setRealRoadCondition(int mode) {
    }
}
