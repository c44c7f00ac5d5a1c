/*
 * Runs the driver's emergency-help screen: the driver toggles the microphone to record an audio
 * clip, and stopping the recording uploads that clip to a server. The clip goes out with the
 * stored driver id, the order id from the launching intent and the current coordinates. onCreate
 * must run initView, initRecorder and getData before any click, because onClick depends on the
 * views, the output directory and the uploaded fields they set. The single MediaRecorder is reset
 * and reused for every recording and released in onDestroy. A "showmain" broadcast with type 1
 * closes the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class HelpActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private View mBackLayout;
    private TextView mTitleTv;

    private TextView tvStatue;
    private Button btnOpenRecord;
    private ImageView iv_cancle_help;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private final int UPLOAD_OK = 1;
    /**
     * Created with the activity and reused for every recording; onClick calls reset() before each
     * configuration, and onDestroy releases it and sets the field to null.
     */
    MediaRecorder recorder = new MediaRecorder();
    private File sdRootDir;
    private File emSdDir;

    private boolean isRecordOpen;
    private String userId, orderId, location;
    private String fileName = null;

    /**
     * The pattern yields 14 digits, so two recordings started within the same second get the same
     * file name.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");

    /**
     * Builds the path as emSdDir plus the timestamp plus ".3gp", which matches the THREE_GPP
     * output format chosen in onClick; emSdDir is only set when initRecorder found external
     * storage mounted.
     */
    private String getCurFileName() {
        //用当前时间给录音文件命名
        return emSdDir.getAbsolutePath() + "/" + sdf.format(System.currentTimeMillis()) + ".3gp";
    }

    private void getData() {
        Intent intent = getIntent();
        // Falls back to an empty string when no id was saved under the "user" preferences.
        userId = getSharedPreferences("user", Context.MODE_PRIVATE).getString("id", "");
        // Null when the launching intent carries no "or_id" extra.
        orderId = intent.getStringExtra("or_id");
        // Read once in onCreate, so the upload sends the position at screen start as "lat,lon",
        // for example "30.5,114.3", and not the position when recording stops.
        location = MainActivity.instance.lat + "," + MainActivity.instance.lon;
    }

    //SD卡是否可以使用
    private void initRecorder() {
        // 判断SD卡是否已挂载
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            //Get SDcard目录
            sdRootDir = Environment.getExternalStorageDirectory();
            // Recordings are kept in a "driverHelp" folder directly under the external storage
            // root.
            emSdDir = new File(sdRootDir, "driverHelp");
            if (!emSdDir.exists() || !emSdDir.isDirectory()) {
                //文件不存在 创建文件夹
                Log.d("tedu", "创建文件夹");
                // mkdir creates only this one level, which is enough because the storage root
                // already exists; on failure the driver is told to grant the permission.
                if (!emSdDir.mkdir()) {
                    ToastUtils.showShort("创建文件夹失败,请开启相关权限");
                }
            }
        }
    }


    private void initView() {
        tvStatue = (TextView) findViewById(R.id.tv_status);
        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        btnOpenRecord = (Button) findViewById(R.id.btn_open_record);
        iv_cancle_help = (ImageView) findViewById(R.id.iv_cancle_help);
        mBackLayout.setOnClickListener(this);
        iv_cancle_help.setOnClickListener(this);
        btnOpenRecord.setOnClickListener(this);
        mTitleTv.setText("正在紧急求助中");
    }

    /**
     * Drives both the status text (through its selected state) and the button label from one flag;
     * the grey text colour is only set when opening, and the delayed task in onClick sets the
     * darker colour afterwards.
     */
    private void setStatus(boolean isOpen) {

        tvStatue.setSelected(isOpen);
        if (isOpen) {
            tvStatue.setText("录音已开启，我们将上传您的信息");
            btnOpenRecord.setText("关闭麦克风");
            btnOpenRecord.setTextColor(0xff999999);
        } else {
            tvStatue.setText("录音未开启，我们不能获取您的当前状态");
            btnOpenRecord.setText("开启麦克风");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.iv_cancle_help:
                finish();
                break;
            case R.id.btn_open_record:
                // The flag is flipped before the recorder is touched; if prepare throws, the catch
                // block flips it back so the UI shows recording off again.
                isRecordOpen = !isRecordOpen;
                setStatus(isRecordOpen);
                if (isRecordOpen) {
                    //录音启动
                    try {
                        // The button stays disabled for 2000 ms after a start, so a recording
                        // cannot be stopped immediately after it began.
                        btnOpenRecord.setEnabled(false);
                        // MediaRecorder needs its source set before the output format, and the
                        // format before the output file and encoder; reset returns it to the idle
                        // state so this sequence also works after an earlier stop.
                        recorder.reset();
                        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
                        // The chosen path is kept in fileName so upLoadRecord can attach the same
                        // file once recording stops.
                        fileName = getCurFileName();
                        recorder.setOutputFile(fileName);
                        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                        recorder.prepare();
                        recorder.start();

                    } catch (IOException e) {
                        Log.e("tedu", "prepare() failed");
                        isRecordOpen = false;
                        setStatus(false);
                    }

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            btnOpenRecord.setEnabled(true);
                            btnOpenRecord.setTextColor(0xff383838);
                        }
                    }, 2000);
                } else {
                    //录音停止
                    recorder.stop();
                    // Upload runs right after stop, when the file is complete.
                    upLoadRecord();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_helping);
        initView();
        initRecorder();
        getData();
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter2 = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        recorder.release();
        recorder = null;
        unregisterReceiver(showMainActivityReceiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        MainActivity.isShow = true;
        super.onResume();
    }

    /**
     * Sends a multipart POST with the driver id, order id, position and the recorded file;
     * AjaxParams.put with a File declares FileNotFoundException, which is only printed, so nothing
     * is sent when the file is missing.
     */
    public void upLoadRecord() {
        try {
            AjaxParams params = new AjaxParams();
            params.put("d_id", userId);
            params.put("or_id", orderId);
            params.put("lat_lon", location);
            params.put("voice", new File(fileName));
            FinalHttp finalHttp = new FinalHttp();
            finalHttp.post("https://taxi-service.example/xxxs/index.php/sectionpa/Index/helps", params, new AjaxCallBack<String>() {
                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    // Failures only reach the default handling; the driver gets no message.
                    super.onFailure(t, errorNo, strMsg);
                }

                @Override
                public void onSuccess(String s) {
                    Log.e("tedu", "success" + s);
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(s);
                        // Only status 1 shows the success toast; any other status is silent, and a
                        // body that is not JSON is just printed.
                        int status = jsonObject.getInt("status");
                        if (status == 1) {
                            ToastUtils.showShort("上传语音成功");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens on the "com.belrerex.driver.showmain" action registered in onCreate; a missing
     * "type" extra reads as 0 and leaves the screen open.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();
            }
        }
    }
}
