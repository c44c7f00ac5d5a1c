// Stand-in for imageselector's ImageSelector: opens the picture picker; the paths come back in the result's "select_result".
package com.yancy.imageselector;

import android.app.Activity;
import android.content.Intent;

public final class ImageSelector {

    private ImageSelector() {
    }

    public static void open(Activity activity, ImageConfig config) {
        ImageSelectorActivity.config = config;
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.requestCode);
    }
}
