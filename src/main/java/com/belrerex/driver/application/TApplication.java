package com.belrerex.driver.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.baidu.aip.face.AipFace;
import com.baidu.mapapi.SDKInitializer;
import com.blankj.utilcode.util.Utils;
import com.iflytek.cloud.SpeechUtility;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import cn.jpush.android.api.JPushInterface;

/**
 * The app's Application (named in the manifest). It starts the SDKs the screens use later and
 * holds the face client that FaceActivity and FaceFunctionActivity pass around.
 */
public class TApplication extends Application {

    // The keys of the face and speech cloud accounts are not part of the project.
    private static final String FACE_APP_ID = "";
    private static final String FACE_API_KEY = "";
    private static final String FACE_SECRET_KEY = "";
    private static final String SPEECH_APP_ID = "";

    private static TApplication instance;

    /** 人脸识别客户端 */
    public static AipFace client;

    public static TApplication getInstance() {
        return instance;
    }

    /** Set before onCreate: the manifest's receivers (jpush/MyReceiver) build their database from it. */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Utils.init(this);
        // 推送：极光和个推，各自的id在登录后上报
        JPushInterface.init(this);
        PushManager.getInstance().initialize(this);
        // 语音合成
        SpeechUtility.createUtility(this, "appid=" + SPEECH_APP_ID);
        // 百度地图
        SDKInitializer.initialize(getApplicationContext());
        // 图片加载
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this).build());
        client = new AipFace(FACE_APP_ID, FACE_API_KEY, FACE_SECRET_KEY);
    }

    /**
     * Screens that don't extend BaseActivity (PlanActivity) join the same stack, so they close
     * with the others.
     */
    public void addActivity(Activity activity) {
        AppManager.getAppManager().addActivity(activity);
    }
}
