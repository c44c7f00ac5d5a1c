// Stand-in for the Baidu face liveness SDK's FaceLivenessActivity: a camera screen with no camera. Once created it
// reports a completed check (FaceStatusEnum.OK, no images) on the main looper, as the SDK does when a live face is seen.
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends FragmentActivity {
    /** True once a check has completed successfully. */
    protected boolean mIsCompletion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onLivenessCompletion(FaceStatusEnum.OK, "活体检测成功", new HashMap<String, String>());
                }
            }
        });
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
    }
}
