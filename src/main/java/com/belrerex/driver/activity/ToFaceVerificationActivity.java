/*
 * Lets the user pick a face photo from the album and upload it. onCreate binds the views and, when
 * BitmapUtil returns a bitmap for ic_first.jpg, shows it as the preview. Tapping the image opens
 * the album through CropImageUtils. The result comes back in onActivityResult, which stores the
 * path in picturePath and previews it with Glide. The upload button refuses to start while
 * picturePath is still empty; otherwise getUploadPic posts the file with credentials read from the
 * "user" shared preferences, and a loading dialog stays up until the network callback dismisses
 * it.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.listener.BitmapUtil;
import com.belrerex.driver.photo.CropImageUtils;
import com.belrerex.driver.util.JsonUtil;
import com.belrerex.driver.util.PublicUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.json.JSONException;

public class ToFaceVerificationActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView    ivBack;
    @BindView(R.id.tv_title)
    TextView     tvTitle;
    @BindView(R.id.tv_more)
    TextView     tvMore;
    @BindView(R.id.img_icon)
    ImageView    imgIcon;
    @BindView(R.id.btn_upload)
    Button       btnUpload;
    private RequestBusiness business;
    private static final int PHOTO_REQUEST_GALLERY = 0;// 相册

    /**
     * Held as a field so both network callbacks can dismiss the loading dialog created in
     * getUploadPic; each upload replaces it with a new one.
     */
    private Dialog dialog;

    /**
     * 人脸 照片上传
     *
     * @param picture 照片路径
     */
    private void getUploadPic(String picture) {
        dialog = PublicUtil.createLoadingDialog(cnt, "请稍等...");
        dialog.show();
        Log.e("photoPath=",picture);
        SharedPreferences sp = getSharedPreferences("user", 0);
        // The multipart form carries the file under field "face" plus sed_id and token; a missing
        // preference key is sent as an empty string rather than left out.
        OkHttpUtils.post()
                .addFile("face", "" + picture, new File(picture))
                .addParams("sed_id", sp.getString("id", ""))
                .addParams("token", sp.getString("token", ""))
                .url("https://api.example/xxxs/index.php/Sectiondr_v_1/index/upface")
                .build()
                .execute(new StringCallback() {


                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.e("Exception=", e.toString());
                        dialog.dismiss();
                        ToastUtils.showShort("上传失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int arg1) {
                        // Dismissed before parsing so the dialog closes whatever the body
                        // contains.
                        dialog.dismiss();
                        Log.e("xzw", response);

                        String ret = null;
                        // Only a ret of "200" produces feedback, a toast of the server's msg; any
                        // other ret closes silently, while a body that cannot be parsed shows the
                        // retry toast.
                        try {
                            ret = JsonUtil.throughNameGetValueThrows(cnt, response, "ret");

                            if (ret.equals("200")) {
                                ToastUtils.showShort(JsonUtil.throughNameGetValueThrows(cnt, response, "msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showShort("上传失败，请重试");
                        }

                    }

                });
    }
    /**
     * Empty until a photo is chosen; the upload button checks for exactly "" to decide whether an
     * upload may start.
     */
    String picturePath = "";
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // CropImageUtils uses requestCode and resultCode to decide which listener method to call.
        // Album and camera results both store the path and preview it. The crop callback does
        // nothing, so a cropped result never replaces picturePath.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, data, new CropImageUtils.OnResultListener()
        {
            @Override
            public void selectPictureFinish(String picturePath) {
                //用户选择相册图片回调
                ToFaceVerificationActivity.this.picturePath = picturePath;
                Glide.with( ToFaceVerificationActivity.this).load("file:///"+picturePath).into(imgIcon);
            }

            @Override
            public void takePhotoFinish(String picturePath) {
                ToFaceVerificationActivity.this.picturePath = picturePath;
                Glide.with( ToFaceVerificationActivity.this).load("file:///"+picturePath).into(imgIcon);
            }

            @Override
            public void cropPictureFinish(String picturePath) {
            }

        });


    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_face_verification);
        ButterKnife.bind(this);
        business = new RequestBusiness(cnt);
        tvTitle.setText("上传人脸认证照片");

           // When BitmapUtil returns null, the image defined in the layout stays in place.
           mFirstBitmap = BitmapUtil.getBitmap("ic_first.jpg", this);
        if (mFirstBitmap!=null){
            imgIcon.setImageBitmap(mFirstBitmap);
        }

    }


    @OnClick({R.id.iv_back,  R.id.img_icon, R.id.btn_upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.img_icon:
                if (Build.VERSION.SDK_INT >= 23)
                {
                    //用户选择相册图片
                    CropImageUtils.getInstance().openAlbum(ToFaceVerificationActivity.this);
                } else
                {
                    //用户选择相册图片
                    CropImageUtils.getInstance().openAlbum(ToFaceVerificationActivity.this);
                }
                break;
            case R.id.btn_upload:

                // Blocks the request until one of the album or camera callbacks has set a path.
                if (picturePath.equals("")){
                    ToastUtils.showShort("请上传一张免冠的清晰照");

                    return;
                }
                getUploadPic(picturePath);

                break;
        }
    }





    private Bitmap mFirstBitmap;


}
