/*
 * Shows the launch screen and gates startup on a stored privacy consent flag. Once consent exists,
 * it requests storage write permission on Android 6.0 and later and then asks RequestBusiness for
 * a version check. Where permission is needed, EasyPermissions routes the grant back into
 * onPermissionsGranted. login() picks the next screen from stored version, credential and
 * face-login settings. That screen is either opened after a one-second delay or replaced by an
 * automatic login request. The business and sp_setting fields exist only after requestOption() has
 * run, so everything that reads them depends on consent having been given first.
 */
package com.belrerex.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.googlePermisson.Constance;
import com.belrerex.driver.googlePermisson.PermissionManager;
import com.belrerex.driver.util.PublicUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class StartActivity extends BaseActivity implements View.OnClickListener, EasyPermissions.PermissionCallbacks {
    /**
     * Static handle to the live instance, set in onCreate and cleared in onDestroy.
     */
    public static StartActivity instance;

    private SharedPreferences sp;
    /**
     * Assigned only in requestOption(); login() reads it, so login() needs requestOption() to have
     * run first.
     */
    private SharedPreferences sp_setting;
    private Intent intent;
    /**
     * Also created only in requestOption(); onActivityResult and onPermissionsGranted dereference
     * it.
     */
    private RequestBusiness business;

    private RelativeLayout mPrivacyDialogLayout;
    private TextView mPrivacyInfoTv, mPrivacyInfoTv1, mPrivacyInfoAgreeTv, mPrivacyInfoNoAgreeTv;

    /**
     * The request code 110 is not checked when the result comes back; any grant reported by
     * EasyPermissions leads to the version request.
     */
    private void checkWritePermission() {
        if (!PermissionManager.checkPermission(this, Constance.PERMS_WRITE)) {
            PermissionManager.requestPermission(this, "为了正常使用，请允许权限!", 110, Constance.PERMS_WRITE);
        } else {
            business.requsetVersions(true);
        }
    }

    private void initView() {
        mPrivacyInfoNoAgreeTv = findViewById(R.id.mPrivacyInfoNoAgreeTv);
        mPrivacyInfoAgreeTv = findViewById(R.id.mPrivacyInfoAgreeTv);
        mPrivacyInfoTv = findViewById(R.id.mPrivacyInfoTv);
        mPrivacyInfoTv1 = findViewById(R.id.mPrivacyInfoTv1);
        mPrivacyDialogLayout = findViewById(R.id.mPrivacyDialogLayout);
        mPrivacyInfoAgreeTv.setOnClickListener(this);
        mPrivacyInfoNoAgreeTv.setOnClickListener(this);
        mPrivacyInfoTv.setOnClickListener(this);
        mPrivacyInfoTv1.setOnClickListener(this);
    }

    /**
     * This is the single place that creates business and sp_setting. It runs from onCreate when
     * consent was stored earlier, or from the agree click.
     */
    private void requestOption() {
        business = new RequestBusiness(this);
        sp_setting = getSharedPreferences("setting", Context.MODE_PRIVATE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkWritePermission();
        } else {
            business.requsetVersions(true);
        }
    }

    /**
     * Reads "privacy_agree" from the "user" preferences, defaulting to false, so a fresh install
     * always counts as not agreed.
     */
    protected boolean isPrivacyAgreed() {
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        return sp.getBoolean("privacy_agree", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // When the launching intent only brought an existing task to the front, this new instance
        // closes before it becomes instance or shows any UI.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        instance = this;

        setContentView(R.layout.activity_start);
        initView();

        // The dialog is hidden when consent exists. Otherwise the agree click hides it and starts
        // requestOption().
        if (!isPrivacyAgreed()) {//第一次或者没同意隐私，展示弹框
            mPrivacyDialogLayout.setVisibility(View.VISIBLE);
        } else {
            mPrivacyDialogLayout.setVisibility(View.GONE);
        }
        if (isPrivacyAgreed()) {
            requestOption();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance being destroyed from nulling the field after
        // a newer instance has replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    /**
     * Builds the target in the intent field so the delayed Runnable can read it. The auto-login
     * branch returns before any navigation is scheduled.
     */
    public void login() {
        sp = getSharedPreferences("version", Context.MODE_PRIVATE);
        android.os.Handler handler = new android.os.Handler();
        //跳转页
        intent = new Intent();
        // A stored name that differs from the installed one, including the empty default on first
        // run, sends the user to GuideActivity.
        if (!sp.getString("versionName", "").equals(PublicUtil.getVersionName(this))) {//版本更新
            intent.setClass(this, GuideActivity.class);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("versionName", PublicUtil.getVersionName(this));
            // commit() writes synchronously, so the new version name is saved before the delayed
            // navigation runs.
            editor.commit();
        } else {//版本不需要更新
            SharedPreferences userSp = getSharedPreferences("user", Context.MODE_PRIVATE);
            // Either credential missing, for example a phone but an empty password, goes to
            // LoginActivity.
            if (userSp.getString("phone", "").equals("") || userSp.getString("password", "").equals("")) {
                intent.setClass(this, LoginActivity.class);
            } else {
                // Both "face" and "face_login" must be true in the "setting" preferences to route
                // to FaceActivity.
                if (sp_setting.getBoolean("face", false) && sp_setting.getBoolean("face_login", false)) {//云脸登录开启
                    intent.setClass(this, FaceActivity.class).putExtra("type", "login");
                } else {//自动登录
                    // Stored credentials are passed to RequestBusiness and this method returns
                    // without scheduling navigation.
                    business.requestLogin(true, userSp.getString("phone", ""), userSp.getString("password", ""), false);
                    return;
                }
            }
        }
        // A Handler built on the main thread runs this after 1000 ms. It opens the chosen screen
        // and then closes the launch screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
                finish();
            }
        }, 1000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1068 is handled: result 1069 repeats the version request and 1070
        // closes this screen.
        if (requestCode == 1068 && resultCode == 1069) {
            business.requsetVersions(true);
        } else if (requestCode == 1068 && resultCode == 1070) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mPrivacyInfoTv:
            case R.id.mPrivacyInfoTv1://隐私信息链接项
                startActivity(new Intent(this, SecureWebView.class));
                break;

            case R.id.mPrivacyInfoNoAgreeTv://不同意时提示
                ToastUtils.showShort("请同意才能继续使用");
                break;

            case R.id.mPrivacyInfoAgreeTv://同意隐私信息
                // The flag is saved before requestOption(), so a later onCreate skips the dialog.
                getSharedPreferences("user", Context.MODE_PRIVATE).edit().putBoolean("privacy_agree", true).apply();
                if (mPrivacyDialogLayout != null) {
                    mPrivacyDialogLayout.setVisibility(View.GONE);
                }
                requestOption();
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        ToastUtils.showShort("用户授权成功");
        // Continues startup the same way the already-granted branch of checkWritePermission does.
        business.requsetVersions(true);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what makes onPermissionsGranted and onPermissionsDenied
        // fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
