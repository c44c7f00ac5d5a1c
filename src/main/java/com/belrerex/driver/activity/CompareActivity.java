package com.belrerex.driver.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.Target;
import com.belrerex.driver.R;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.view.CameraView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Face check before taking orders. The camera captures the driver's face, the face service scores
 * it against the driver's registered face, and the score is sent with requestFaceDegree. The
 * "requst_pic" extra, when given, is the reference picture shown above the camera; before each
 * comparison it is registered with the face service as the driver's face.
 */
public class CompareActivity extends DarkThemeTextActivity {
    @BindView(R.id.mBackLayout)
    RelativeLayout ivBack;
    @BindView(R.id.mTitleTv)
    TextView mTitleTv;
    private CameraView cameraView;
    private RequestBusiness business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compare);
        ButterKnife.bind(this);
        mTitleTv.setText("人脸认证");
        business = new RequestBusiness(this);
        final String picture = getIntent().getStringExtra("requst_pic");
        if (picture != null) {
            Glide.with(this).load(picture).into((ImageView) findViewById(R.id.iv_face_pic));
        }
        cameraView = (CameraView) findViewById(R.id.camera_view);
        cameraView.setOnFaceDetectedListener(new CameraView.OnFaceDetectedListener() {
            @Override
            public void onFaceDetected(Bitmap bitmap) {
                compare(picture, PublicUtil.saveBitmap(bitmap, Environment.getExternalStorageDirectory().getAbsolutePath() + "/face/"));
            }
        });
    }

    private void compare(final String picture, final String path) {
        final ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(path);
        final HashMap<String, Object> options = new HashMap<String, Object>(1);
        options.put("top_num", imageList.size());
        final String phone = getSharedPreferences("user", MODE_PRIVATE).getString("phone", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (picture != null) {
                    register(phone, picture);
                }
                JSONObject res = TApplication.client.verifyUser(phone, imageList, options);
                new File(path).delete();
                final String score = res.toString().contains("results")
                        ? JsonUtil.throughNameGetValue(CompareActivity.this, res.toString(), "results") : null;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (score == null) {
                            showErrorResult();
                        } else {
                            // "results" holds one score in brackets, e.g. "[95.3]".
                            business.requestFaceDegree(CompareActivity.this, score.substring(1, score.length() - 1));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Downloads the reference picture and makes it the driver's face set, creating the set when
     * the face service has none for the driver. Runs off the main thread.
     */
    private void register(String phone, String picture) {
        try {
            ArrayList<String> reference = new ArrayList<String>();
            reference.add(Glide.with(getApplicationContext()).load(picture)
                    .downloadOnly(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get().getAbsolutePath());
            if (TApplication.client.updateUser(phone, reference).toString().contains("error_code")) {
                TApplication.client.addUser(phone, "帐号：" + phone, "爱的司机", reference);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showSuccesdResult() {
        finish();
    }

    public void showErrorResult() {
        ToastUtils.showShort("人脸认证失败，请重试");
        cameraView.reset();
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
