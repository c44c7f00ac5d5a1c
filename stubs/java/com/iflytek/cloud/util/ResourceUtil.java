// Stand-in for the iFlytek speech SDK's ResourceUtil: names a voice resource file for the
// "tts_res_path" parameter. The stand-in engine reads no resource, so the path is only recorded.
package com.iflytek.cloud.util;

import android.content.Context;

public class ResourceUtil {

    public enum RESOURCE_TYPE {
        assets
    }

    public static String generateResourcePath(Context context, RESOURCE_TYPE type, String path) {
        return type.name() + ":" + path;
    }
}
