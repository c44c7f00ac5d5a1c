// Stand-in for utilcode's SnackbarUtils: a builder over the support design library's Snackbar.
package com.blankj.utilcode.util;

import android.support.design.widget.Snackbar;
import android.view.View;

public final class SnackbarUtils {

    public static final int LENGTH_LONG = Snackbar.LENGTH_LONG;

    private final View view;
    private CharSequence message = "";
    private int duration = Snackbar.LENGTH_SHORT;

    private SnackbarUtils(View view) {
        this.view = view;
    }

    public static SnackbarUtils with(View view) {
        return new SnackbarUtils(view);
    }

    public SnackbarUtils setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Snackbar.LENGTH_INDEFINITE (-2), LENGTH_SHORT (-1), LENGTH_LONG (0) or milliseconds. */
    public SnackbarUtils setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public Snackbar show() {
        Snackbar snackbar = Snackbar.make(view, message, duration);
        snackbar.show();
        return snackbar;
    }
}
