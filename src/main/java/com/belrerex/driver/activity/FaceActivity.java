/*
 * Captures a face from the front camera and, depending on the "type" intent extra, enrolls,
 * re-enrolls, verifies or logs in with that image. initView sets the title and installs a
 * CameraView listener that saves each detected face as a file under the external storage "face"
 * folder and passes its path to one handler. The add, update and verify handlers show a loading
 * dialog and call the AipFace client on a background thread, keyed by the phone number in the
 * "user" preferences. They then return to the UI thread to toast, delete the image, and either
 * reset the camera for another capture or finish. A light sensor listener registered in onCreate
 * keeps sensorBright current and is removed in onDestroy.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.aip.face.AipFace;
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

public class FaceActivity extends Activity implements View.OnClickListener {

    /**
     * Supplies face bitmaps to the listener; reset() is called after each attempt that does not
     * finish the screen, so capture can run again.
     */
    private CameraView cameraView;

    private TextView tv_title;

    private ImageView iv_back;

    /**
     * Reuses one CameraInfo across indexes and stops at the first front-facing camera; with zero
     * cameras the loop never runs and false is returned.
     */
    public static boolean hasFrontCamera() {
        boolean result = false;
        Camera.CameraInfo info = new Camera.CameraInfo();
        int numCameras = Camera.getNumberOfCameras();
        for (int i = 0; i < numCameras; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                result = true;
                break;
            }
        }
        return result;
    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);

        // The title depends on the type extra, and "verify", "work" and "login" share one title.
        // Only "login" also hides the back arrow.
        if (getIntent().getStringExtra("type").equals("add")) {
            tv_title.setText("人脸信息采集");
        } else if (getIntent().getStringExtra("type").equals("update")) {
            tv_title.setText("重设人脸信息");
        } else if (getIntent().getStringExtra("type").equals("verify")) {
            tv_title.setText("人脸认证");
        } else if (getIntent().getStringExtra("type").equals("work")) {
            tv_title.setText("人脸认证");
        } else if (getIntent().getStringExtra("type").equals("login")) {
            tv_title.setText("人脸认证");
            iv_back.setVisibility(View.INVISIBLE);
        }


        cameraView = (CameraView) findViewById(R.id.camera_view);
        // Every detection writes a new image file before dispatching. The add, update, verify and
        // work handlers delete that file themselves on each outcome they report.
        cameraView.setOnFaceDetectedListener(new CameraView.OnFaceDetectedListener() {
            @Override
            public void onFaceDetected(Bitmap bitmap) {
                String savePath = PublicUtil.saveBitmap(bitmap,
                        Environment.getExternalStorageDirectory().getAbsolutePath() + "/face/");
                if (getIntent().getStringExtra("type").equals("add")) {
                    facesetAddUser(TApplication.client, savePath);
                } else if (getIntent().getStringExtra("type").equals("verify")) {
                    verifyUser(TApplication.client, savePath);
                } else if (getIntent().getStringExtra("type").equals("update")) {
                    facesetUpdateUser(TApplication.client, savePath);
                } else if (getIntent().getStringExtra("type").equals("login")) {
                    // On the login path the camera view and the saved file are handed to
                    // RequestBusiness, and this activity does nothing further with them.
                    RequestBusiness business = new RequestBusiness(FaceActivity.this);
                    business.requestLogin(cameraView, new File(savePath));
                } else if (getIntent().getStringExtra("type").equals("work")) {
                    verifyUserWork(TApplication.client, savePath);
                }
            }
        });
    }

    /**
     * Counts successful addUser calls for this activity instance. The first success asks for a
     * second capture and the second finishes the screen, so enrollment sends two images.
     */
    private int add_index = 0;

    /**
     * Example: the first capture succeeds, add_index becomes 1, and the camera resets; the next
     * success makes it 2, sends the refresh broadcast and finishes. A failed call leaves the count
     * unchanged, so an earlier success still counts.
     */
    public void facesetAddUser(final AipFace client, final String path) {
        final ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(path);
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(FaceActivity.this, "正在处理数据...");
        // If the dialog cannot be shown the method returns before starting any request.
        try {
            loadingDialog.show();
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An empty phone means no account is stored, so no request is sent and only the
                // dialog and the image file are cleaned up.
                String phone = sp.getString("phone", "");
                if (phone.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FaceActivity.this, "获取帐号失败，请重启应用后重试！", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            new File(path).delete();
                        }
                    });
                } else {
                    // The phone serves both as the user id and inside the user label; the third
                    // argument is a fixed group string.
                    final JSONObject res = client.addUser(phone, "帐号：" + phone, "爱的司机", imageList);
                    // Success is judged only by the absence of the substring "error_code" anywhere
                    // in the response text. The counter is incremented here on the worker thread
                    // and read on the UI thread.
                    if (!res.toString().contains("error_code")) {
                        add_index++;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (add_index == 1) {
                                    Toast.makeText(FaceActivity.this, "记录成功,再来一次", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    new File(path).delete();
                                    cameraView.reset();
                                } else if (add_index == 2) {
                                    Toast.makeText(FaceActivity.this, "记录成功", Toast.LENGTH_SHORT).show();
                                    loadingDialog.dismiss();
                                    new File(path).delete();
                                    // FaceFunctionActivity's RefreshReceiver listens for this
                                    // action and requests that face login be turned on.
                                    Intent broadcast = new Intent("com.belrerex.driver.refresh");
                                    sendBroadcast(broadcast);
                                    finish();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FaceActivity.this, "记录失败，请重试", Toast.LENGTH_SHORT).show();
                                cameraView.reset();
                                loadingDialog.dismiss();
                                new File(path).delete();
                            }
                        });
                    }
                }
            }
        }).start();
    }

    /**
     * Same two-step count as add_index, but incremented on the UI thread inside the success
     * callback.
     */
    private int update_index = 0;

    /**
     * Unlike the add and verify flows, the phone is read on the calling thread before the worker
     * starts, and there is no empty-phone branch. updateUser receives the same one-image list.
     */
    public void facesetUpdateUser(final AipFace client, final String path) {
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(FaceActivity.this, "正在处理数据...");
        try {
            loadingDialog.show();
        } catch (Exception e) {
            return;
        }
        final ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(path);
        final String phone = sp.getString("phone", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject res = client.updateUser(phone, imageList);
                if (!res.toString().contains("error_code")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update_index++;
                            if (update_index == 1) {
                                Toast.makeText(FaceActivity.this, "记录成功,再来一次", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                new File(path).delete();
                                cameraView.reset();
                            } else if (update_index == 2) {
                                Toast.makeText(FaceActivity.this, "记录成功", Toast.LENGTH_SHORT).show();
                                loadingDialog.dismiss();
                                new File(path).delete();
                                // Finishes after the second success without sending the refresh
                                // broadcast used by the add flow.
                                finish();
                            }

                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FaceActivity.this, "记录失败，请重试", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            new File(path).delete();
                            cameraView.reset();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * One-image verification against the stored user. top_num is the image list size, which is
     * always 1 here.
     */
    public void verifyUser(final AipFace client, final String path) {
        final ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(path);
        final HashMap<String, Object> options = new HashMap<String, Object>(1);
        options.put("top_num", imageList.size());
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(FaceActivity.this, "正在识别中...");
        try {
            loadingDialog.show();
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = sp.getString("phone", "");
                if (phone.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FaceActivity.this, "获取帐号失败，请重启应用后重试！", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            new File(path).delete();
                        }
                    });
                } else {
                    JSONObject res = client.verifyUser(phone, imageList, options);
                    // A response without "results" is treated as an error whatever it contains,
                    // and the camera is reset for a retry.
                    if (!res.toString().contains("results")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FaceActivity.this, "认证出错啦，请重试", Toast.LENGTH_SHORT).show();
                                cameraView.reset();
                                loadingDialog.dismiss();
                                new File(path).delete();
                            }
                        });
                    } else {
                        String score = JsonUtil.throughNameGetValue(FaceActivity.this, res.toString(), "results");
                        // Drops the first and last characters of the extracted text, so a value
                        // such as [95.3] becomes 95.3 before parsing.
                        String finalscore = score.substring(1, score.length() - 1);
                        // The threshold is strict: a score of exactly 90 counts as a mismatch.
                        if (Double.parseDouble(finalscore) > 90) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FaceActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                                    new File(path).delete();
                                    loadingDialog.dismiss();
                                    // A successful trial verification resets the camera instead of
                                    // finishing, so the user can test again.
                                    cameraView.reset();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FaceActivity.this, "你好像不是本人哟~", Toast.LENGTH_SHORT).show();
                                    new File(path).delete();
                                    loadingDialog.dismiss();
                                    cameraView.reset();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Same request and score check as verifyUser, but a match ends the screen with a result code
     * instead of resetting the camera.
     */
    public void verifyUserWork(final AipFace client, final String path) {
        final ArrayList<String> imageList = new ArrayList<String>();
        imageList.add(path);
        final HashMap<String, Object> options = new HashMap<String, Object>(1);
        options.put("top_num", imageList.size());
        final Dialog loadingDialog = PublicUtil.createLoadingDialog(FaceActivity.this, "正在识别中...");
        try {
            loadingDialog.show();
        } catch (Exception e) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String phone = sp.getString("phone", "");
                if (phone.equals("")) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(FaceActivity.this, "获取帐号失败，请重启应用后重试！", Toast.LENGTH_SHORT).show();
                            loadingDialog.dismiss();
                            new File(path).delete();
                        }
                    });
                } else {
                    JSONObject res = client.verifyUser(phone, imageList, options);
                    if (!res.toString().contains("results")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(FaceActivity.this, "认证出错啦，请重试", Toast.LENGTH_SHORT).show();
                                cameraView.reset();
                                loadingDialog.dismiss();
                                new File(path).delete();
                            }
                        });
                    } else {
                        String score = JsonUtil.throughNameGetValue(FaceActivity.this, res.toString(), "results");
                        String finalscore = score.substring(1, score.length() - 1);
                        if (Double.parseDouble(finalscore) > 90) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FaceActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
                                    new File(path).delete();
                                    loadingDialog.dismiss();
                                    // The starting activity receives result code 1069 in
                                    // onActivityResult. A mismatch never sets a result.
                                    setResult(1069);
                                    finish();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(FaceActivity.this, "你好像不是本人哟~", Toast.LENGTH_SHORT).show();
                                    new File(path).delete();
                                    loadingDialog.dismiss();
                                    cameraView.reset();
                                }
                            });
                        }
                    }
                }
            }
        }).start();
    }

    private MySensorListener mySensorListener;
    private SensorManager sensorManager;
    private Sensor sensor;
    /**
     * Latest ambient light reading, truncated to int. It is only written by the listener.
     */
    private int sensorBright = 0;

    /**
     * The "user" preferences that hold the phone. They are assigned only when a front camera
     * exists, which is also the only case in which initView installs the handlers that read them.
     */
    private SharedPreferences sp;

    private class MySensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // For a TYPE_LIGHT sensor, values[0] is the illuminance in lux; the cast drops the
            // fraction, so 12.8 becomes 12.
            sensorBright = (int) event.values[0];
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face);
        // Without a front camera only a toast is shown. No view setup or sensor registration
        // happens, so sensorManager stays null.
        if (!hasFrontCamera()) {
            Toast.makeText(this, "没有前置摄像头", Toast.LENGTH_SHORT).show();
        } else {
            sp = getSharedPreferences("user", MODE_PRIVATE);
            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
            mySensorListener = new MySensorListener();
            sensorManager.registerListener(mySensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            initView();
        }
    }

    @Override
    protected void onDestroy() {
        // The null check covers the no-front-camera path, where no listener was registered.
        if (sensorManager != null) {
            sensorManager.unregisterListener(mySensorListener);
        }
        super.onDestroy();
    }
}
