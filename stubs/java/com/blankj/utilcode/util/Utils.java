// Stand-in for utilcode's Utils: holds the Application that the other utilcode classes use as their Context.
package com.blankj.utilcode.util;

import android.app.Application;

public final class Utils {

    private static Application app;

    private Utils() {
    }

    /** Called once from the Application's onCreate. */
    public static void init(Application application) {
        app = application;
    }

    /** The stored Application; without init, the process's current Application. */
    public static Application getApp() {
        if (app != null) {
            return app;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Utils.init(Application) was not called", e);
        }
    }
}
