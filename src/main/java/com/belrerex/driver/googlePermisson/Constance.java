package com.belrerex.driver.googlePermisson;

import android.Manifest;

/**
 * Permission groups asked for at runtime.
 */
public class Constance {

    public static final String[] PERMS_WRITE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
}
