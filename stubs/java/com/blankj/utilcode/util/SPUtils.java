// Stand-in for utilcode's SPUtils: a SharedPreferences file (default "spUtils") with the library's getter defaults.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {

    private static SPUtils instance;

    private final String name;

    private SPUtils(String name) {
        this.name = name;
    }

    public static synchronized SPUtils getInstance() {
        if (instance == null) {
            instance = new SPUtils("spUtils");
        }
        return instance;
    }

    /** Looked up on each call, so a new Application (e.g. the next test's) gets its own file. */
    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    /** isCommit true writes synchronously (commit), false in the background (apply). */
    public void put(String key, String value, boolean isCommit) {
        SharedPreferences.Editor editor = sp().edit().putString(key, value);
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp().getString(key, defaultValue);
    }

    public int getInt(String key) {
        return sp().getInt(key, -1);
    }
}
