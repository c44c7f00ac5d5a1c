/*
 * Shows the driver's profile and lets the driver change the head photo. onCreate creates a
 * RequestBusiness bound to this activity and asks it to load the driver's details, which can be
 * shown through setText. Tapping the head image opens the album through CropImageUtils; the picked
 * or captured path comes back through onActivityResult, is shown with Glide and handed to
 * RequestBusiness for upload. An "uploadhead" broadcast toggles a loading state on the head image,
 * and a "showmain" broadcast with type 1 closes the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.photo.CropImageUtils;

public class InformationActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private View mBackLayout;
    private TextView mTitleTv;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private UploadHeadReceiver uploadHeadReceiver;
    private RequestBusiness business;
    /**
     * Public so that other classes holding this activity can reach the two image views; the
     * identity view is also handed to HeadImageActivity.
     */
    public ImageView iv_head, iv_identity;
    private TextView tv_click;


    /**
     * Must run before any click or setText, since all view fields start as null; the title text is
     * set later in onCreate.
     */
    private void initView() {
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_name = (TextView) findViewById(R.id.tv_name);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        tv_identity = (TextView) findViewById(R.id.tv_identity);
        tv_licence = (TextView) findViewById(R.id.tv_licence);
        tv_car_type = (TextView) findViewById(R.id.tv_car_type);
        tv_driving_license = (TextView) findViewById(R.id.tv_driving_license);
        tv_certificate = (TextView) findViewById(R.id.tv_certificate);
        tv_click = (TextView) findViewById(R.id.tv_click);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_head.setOnClickListener(this);
        iv_identity = (ImageView) findViewById(R.id.iv_identity);
        iv_identity.setOnClickListener(this);
        mBackLayout = findViewById(R.id.mBackLayout);
        mBackLayout.setOnClickListener(this);
    }

    /**
     * 处理图片选择器的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropImageUtils decodes the result and calls back with a file path; both album and camera
        // results are displayed with Glide and uploaded, while a crop result is ignored.
        CropImageUtils.getInstance().onActivityResult(this, requestCode,
                resultCode, data, new CropImageUtils.OnResultListener() {
                    @Override
                    public void selectPictureFinish(String path) {
                        //选择图片结束返回图片的路径
                        Glide.with(InformationActivity.this)
                                .load("file:///" + path)
                                .into(iv_head);
                        // The image view is passed along with the path; this activity's own
                        // loading state is driven by the "uploadhead" broadcast.
                        business.uploadFile(path, iv_head);
                    }

                    @Override
                    public void takePhotoFinish(String path) {
                        //相机时返回的图片路径
                        Glide.with(InformationActivity.this)
                                .load("file:///" + path)
                                .into(iv_head);
                        business.uploadFile(path, iv_head);

                    }

                    @Override
                    public void cropPictureFinish(String path) {
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Brings an existing instance of the target activity to the front instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.iv_head:
                // Both branches open the album, so the result is the same on every SDK level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    CropImageUtils.getInstance().openAlbum(InformationActivity.this);
                } else {
                    CropImageUtils.getInstance().openAlbum(InformationActivity.this);
                }
                break;

            case R.id.iv_identity:
                intent.setClass(this, HeadImageActivity.class);
                intent.putExtra("head", false);
                startActivity(intent);
                // Runs after startActivity, but the new activity is created later on the main
                // thread, so the view has been handed over before HeadImageActivity's onCreate.
                HeadImageActivity.setImageView(iv_identity);
                break;
        }
    }

    private TextView tv_name, tv_phone, tv_identity, tv_licence,
            tv_car_type, tv_driving_license, tv_certificate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        initView();
        business = new RequestBusiness(this);
        // The business object was built with this activity, so it can call back into it, for
        // example setText, when the driver details arrive.
        business.requestDriverInfo(InformationActivity.this);
        mTitleTv.setText("资料详情");

        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.uploadhead");
        uploadHeadReceiver = new UploadHeadReceiver();
        registerReceiver(uploadHeadReceiver, intentFilter);

        //接收返回主页广播接收者
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter filter2 = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, filter2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both receivers registered in onCreate are unregistered here; unregistering one that was
        // never registered would throw.
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(uploadHeadReceiver);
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
     * Fills the seven text fields in the order of its parameters; the views must already be bound
     * by initView.
     */
    public void setText(String phone, String name, String identity, String licence, String car_type, String driving_license, String certificate) {
        tv_phone.setText(phone);
        tv_name.setText(name);
        tv_identity.setText(identity);
        tv_licence.setText(licence);
        tv_car_type.setText(car_type);
        tv_driving_license.setText(driving_license);
        tv_certificate.setText(certificate);
    }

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
     * The "upload" extra selects the state: "load" swaps in a loading drawable, disables further
     * taps, hides the hint and starts the spin; "end" stops the spin and restores the hint and
     * taps. Any other value changes nothing.
     */
    class UploadHeadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String type = intent.getStringExtra("upload");
            if (type.equals("load")) {
                iv_head.setImageResource(R.drawable.publicloading);
                iv_head.setEnabled(false);
                tv_click.setVisibility(View.GONE);

                Animation animation = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                iv_head.startAnimation(animation);
            } else if (type.equals("end")) {
                // The loading drawable set at "load" is not replaced here, so the head image keeps
                // showing it until another image is loaded.
                iv_head.clearAnimation();
                tv_click.setVisibility(View.VISIBLE);
                iv_head.setEnabled(true);
            }
        }
    }
}
