// Stand-in for the AMap navigation SDK's CheckPermissionsActivity: the base activity that asks for the navigation
// permissions; the stand-in navigation needs none, so it is a plain Activity.
package com.amap.api.navi;

import android.app.Activity;

public class CheckPermissionsActivity extends Activity {
}
