/*
 * Static helpers that check a set of runtime permissions and ask for them, showing a rationale
 * dialog first when the system says one is due. Callers check first, request when the check fails,
 * and read the outcome under the same requestCode.
 */
package com.belrerex.driver.googlePermisson;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Runtime permission checks. The answer comes back to the activity's onRequestPermissionsResult.
 */
public class PermissionManager {

    public static boolean checkPermission(Activity activity, String[] perms) {
        // Returns false at the first permission not granted; an empty array passes every check and
        // gives true.
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(activity, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Shows the rationale first when the user has refused before, then asks.
     */
    public static void requestPermission(final Activity activity, String rationale, final int requestCode, final String[] perms) {
        boolean showRationale = false;
        for (String perm : perms) {
            // With |=, a single permission that warrants a rationale is enough to show the dialog
            // for the whole set.
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ActivityCompat.requestPermissions(activity, perms, requestCode);
            return;
        }
        // Because the dialog is not cancelable, back and outside taps don't close it; only OK
        // does, and OK then makes the request.
        new AlertDialog.Builder(activity)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions(activity, perms, requestCode);
                    }
                })
                .show();
    }
}
