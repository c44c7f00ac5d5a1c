/*
 * Manages the face-login settings screen. onCreate reads the "face" and "face_login" flags from
 * the "setting" preferences to decide which rows are visible and the switch's initial state.
 * Toggling the switch sends requestChangeFace through RequestBusiness, while openFace and
 * closeFace update the rows and flags. The create button deletes any stored face record and then
 * opens FaceActivity in "add" mode; the try and reset rows open it in "verify" and "update" mode.
 * Two broadcast receivers registered in onCreate close the screen or request enabling face login
 * after enrollment.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.aip.face.AipFace;
import com.belrerex.driver.R;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

public class FaceFunctionActivity extends Activity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private ImageView iv_back;

    private LinearLayout ll_create;

    private Button btn_create;

    private LinearLayout ll_try, ll_reset;

    private View ll_try_view, ll_reset_view;

    private SwitchButton switchButton;

    /**
     * Hides the try and reset rows and clears face_login. It leaves the "face" flag, the create
     * row and the switch state unchanged.
     */
    public void closeFace() {
        SharedPreferences.Editor edit = sp.edit();
        ll_try.setVisibility(View.GONE);
        ll_try_view.setVisibility(View.GONE);
        ll_reset.setVisibility(View.GONE);
        ll_reset_view.setVisibility(View.GONE);
        edit.putBoolean("face_login", false);
        edit.commit();
    }

    private SharedPreferences sp;

    /**
     * The listener is detached while the switch is set so that setChecked does not fire
     * onCheckedChanged and send another request; it is then reattached. Both flags are set and the
     * create row is hidden.
     */
    public void openFace() {
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(true);
        switchButton.setOnCheckedChangeListener(this);
        ll_try.setVisibility(View.VISIBLE);
        ll_try_view.setVisibility(View.VISIBLE);
        ll_reset.setVisibility(View.VISIBLE);
        ll_reset_view.setVisibility(View.VISIBLE);
        ll_create.setVisibility(View.GONE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean("face", true);
        edit.putBoolean("face_login", true);
        edit.commit();
    }

    /**
     * Clears the server-side face record for the phone before a fresh enrollment. Error code
     * 216612 is handled exactly like success and continues to FaceActivity in add mode; any other
     * error only shows a toast.
     */
    public void deleteUser(final AipFace client) {
        final Dialog dialog = PublicUtil.createLoadingDialog(FaceFunctionActivity.this, "正在初始化...");
        dialog.show();
        // The phone comes from the "user" preferences, not from the "setting" file held in sp.
        final String phone = getSharedPreferences("user", MODE_PRIVATE).getString("phone", "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final JSONObject res = client.deleteUser(phone);
                if (res.toString().contains("error_code")) {
                    String code = JsonUtil.throughNameGetValue(FaceFunctionActivity.this, res.toString(), "error_code");
                    if (code.equals("216612")) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Intent intent=new Intent();
                                // REORDER_TO_FRONT brings an existing FaceActivity in the task
                                // forward instead of stacking a new one.
                                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                                intent.setClass(FaceFunctionActivity.this,FaceActivity.class);
                                intent.putExtra("type","add");
                                startActivity(intent);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dialog.dismiss();
                                Toast.makeText(FaceFunctionActivity.this, "初始化失败,请重试..", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Intent intent=new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            intent.setClass(FaceFunctionActivity.this,FaceActivity.class);
                            intent.putExtra("type","add");
                            startActivity(intent);
                        }
                    });
                }
            }
        }).start();
    }

    private RequestBusiness business;

    /**
     * Fires for every change while the listener is attached. The second argument is "1" for on and
     * "0" for off; the first is "1" in both cases.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked)
            business.requestChangeFace(FaceFunctionActivity.this, "1", "1");
        else
            business.requestChangeFace(FaceFunctionActivity.this, "1", "0");
    }

    @Override
    public void onClick(View v) {
        // The intent and its flag are prepared before the switch, but only the try and reset
        // branches use them.
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_create:
                deleteUser(TApplication.client);
                break;
            case R.id.ll_try:
                intent.setClass(this, FaceActivity.class);
                intent.putExtra("type", "verify");
                startActivity(intent);
                break;
            case R.id.ll_reset:
                intent.setClass(this, FaceActivity.class);
                intent.putExtra("type", "update");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_function);

        sp = getSharedPreferences("setting", MODE_PRIVATE);
        business = new RequestBusiness(this);

        iv_back = (ImageView) findViewById(R.id.iv_back);
        ll_create = (LinearLayout) findViewById(R.id.ll_create);
        ll_try = (LinearLayout) findViewById(R.id.ll_try);
        ll_try_view = findViewById(R.id.ll_try_view);
        ll_reset = (LinearLayout) findViewById(R.id.ll_reset);
        ll_reset_view = findViewById(R.id.ll_reset_view);
        switchButton = (SwitchButton) findViewById(R.id.switchButton);

        // The create row appears only while the "face" flag is false, and it defaults to false
        // when absent.
        if (sp.getBoolean("face", false)) {
            ll_create.setVisibility(View.GONE);
        } else {
            ll_create.setVisibility(View.VISIBLE);
        }

        if (sp.getBoolean("face_login", false)) {
            ll_try.setVisibility(View.VISIBLE);
            ll_try_view.setVisibility(View.VISIBLE);
            ll_reset.setVisibility(View.VISIBLE);
            ll_reset_view.setVisibility(View.VISIBLE);
            // This initial setChecked runs before the listener is attached further down, so
            // restoring the saved state sends no request.
            switchButton.setChecked(true);
        } else {
            ll_try.setVisibility(View.GONE);
            ll_try_view.setVisibility(View.GONE);
            ll_reset.setVisibility(View.GONE);
            ll_reset_view.setVisibility(View.GONE);
            switchButton.setChecked(false);
        }

        iv_back.setOnClickListener(this);

        btn_create = (Button) findViewById(R.id.btn_create);
        btn_create.setOnClickListener(this);

        ll_try.setOnClickListener(this);
        ll_reset.setOnClickListener(this);

        switchButton.setOnCheckedChangeListener(this);

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showMainActivityIntentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, showMainActivityIntentFilter);

        refreshReceiver = new RefreshReceiver();
        IntentFilter refreshIntentFilter = new IntentFilter("com.belrerex.driver.refresh");
        registerReceiver(refreshReceiver, refreshIntentFilter);
    }

    /**
     * Finishes only when the "showmain" broadcast carries int extra type 1. A missing extra reads
     * as 0 and is ignored.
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

    /**
     * Triggered by FaceActivity's broadcast after its second successful enrollment; it asks the
     * server to switch face login on.
     */
    class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            business.requestChangeFace(FaceFunctionActivity.this, "1", "1");
        }
    }

    private ShowMainActivityReceiver showMainActivityReceiver;

    private RefreshReceiver refreshReceiver;

    /**
     * Unregisters both receivers registered in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(refreshReceiver);
    }

    @Override
    protected void onResume() {
        MainActivity.isShow = true;
        // Umeng analytics needs onResume and onPause calls to be paired for each visible period.
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
