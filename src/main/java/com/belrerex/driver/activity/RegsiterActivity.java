/*
 * Runs the driver sign-up screen: a cascading province, city and district choice, an SMS code
 * request with a 60-second resend lock, two photo uploads, and a validated form post. All three
 * area levels come from one endpoint, getProvince, and two shared fields steer it: TYPE says which
 * list set the reply fills, and number is the parent id that is sent. onCreate loads provinces
 * first. Choosing a province fetches its cities, and choosing a city fetches its districts, each
 * time clearing the lower choices. TYPE_CLICK marks which photo slot the pick, crop and upload
 * chain serves; the returned URL must be stored before isCommit lets postMsg send the form.
 */
package com.belrerex.driver.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.MyOptionsPickerView;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.belrerex.driver.R;
import com.belrerex.driver.entity.ProvinceBean;
import com.belrerex.driver.permisson.CropImageUtils;
import com.belrerex.driver.view.SelectPicPopupWindow;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class RegsiterActivity extends Activity {
    @BindView(R.id.tv_choose_province)
    TextView tvChooseProvince;
    @BindView(R.id.tv_choose_city)
    TextView tvChooseCity;
    @BindView(R.id.tv_choose_region)
    TextView tvChooseRegion;
    @BindView(R.id.tv_drvier_name)
    EditText tvDrvierName;
    @BindView(R.id.edit_car_num)
    EditText editCarNum;
    @BindView(R.id.tv_car_type)
    EditText tvCarType;
    @BindView(R.id.tv_car_brand)
    EditText tvCarBrand;
    @BindView(R.id.tv_identity)
    EditText tvIdentity;
    @BindView(R.id.tv_card_id)
    EditText tvCardId;
    @BindView(R.id.tv_certificate)
    EditText tvCertificate;
    @BindView(R.id.ll_head)
    LinearLayout llHead;
    @BindView(R.id.tv_phone_num)
    EditText tvPhoneNum;
    @BindView(R.id.tv_get_register)
    Button tvGetRegister;
    @BindView(R.id.tv_password)
    EditText tvPassword;
    @BindView(R.id.tv_agreement)
    TextView tvAgreement;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.img2)
    ImageView img2;
    @BindView(R.id.img4)
    ImageView img4;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    /**
     * Pickers are rebuilt on every click from whatever the name lists hold at that moment, so a
     * list still being fetched shows its old or empty content.
     */
    MyOptionsPickerView provincePicker;
    MyOptionsPickerView cityPicker;
    MyOptionsPickerView regionPicker;
    /**
     * Request codes shared by checkPermission, itemsOnClick and onRequestPermissionsResult to tell
     * the storage request from the camera request.
     */
    public static final int REQUEST_CODE_PERMISSION_STORAGE = 100;
    public static final int REQUEST_CODE_PERMISSION_CAMERA = 101;
    /**
     * Created anew on each tap of img2 or img4; itemsOnClick dismisses it before acting.
     */
    private SelectPicPopupWindow menuWindow;
    /**
     * Each level keeps three lists: the parsed entries, plus name and number lists filled in the
     * same loop so that index i matches. A picker index picks the display name and the id from the
     * same position; for example, option 2 shows arrayProvinceName[2] and stores
     * arrayProvinceNum[2].
     */
    private ArrayList<ProvinceBean.DataBean> provinceList = new ArrayList<>();
    private ArrayList<String> arrayProvinceName = new ArrayList<>();
    private ArrayList<String> arrayProvinceNum = new ArrayList<>();
    private ArrayList<ProvinceBean.DataBean> cityList = new ArrayList<>();
    private ArrayList<String> arrayCityName = new ArrayList<>();
    private ArrayList<String> arrayCityNum = new ArrayList<>();
    private ArrayList<ProvinceBean.DataBean> regiopnList = new ArrayList<>();
    private ArrayList<String> arrayRegionName = new ArrayList<>();
    private ArrayList<String> arrayRegionNum = new ArrayList<>();
    /**
     * Holds the most recently parsed area reply, whichever level it was for.
     */
    private ProvinceBean dataBean;
    /**
     * Parent area id sent as the regionid parameter by getProvince; it is empty for the first,
     * province-level call from onCreate.
     */
    private String number = "";
    /**
     * Selects which level's lists the next getProvince reply fills: CLICK_PROVINCE, CLICK_CITY, or
     * anything else for districts.
     */
    private String TYPE = "CLICK_PROVINCE";
    /**
     * Set from a successful getCode reply.
     */
    private String code = "";
    /**
     * Chosen area ids. Empty means not chosen; picking a higher level resets the lower ones to
     * empty, and isCommit refuses to submit while any is empty.
     */
    private String provinceid = "";
    private String cityid = "";
    private String regionid = "";
    /**
     * Server image URLs for the first and second photo slots, stored only after an upload reply
     * with ret 200. Both are sent as pic1 and pic2.
     */
    private String photoPathStr = "";
    private String photoPathStr2 = "";
    /**
     * Value "1" targets img2 and photoPathStr; value "2" targets img4 and photoPathStr2.
     */
    private String TYPE_CLICK = "1";//上传照片唯一标识


    /**
     * Handles the buttons of the photo source popup. The album is opened straight away. On API 23
     * and up, taking a photo goes through checkPermission, which may take the photo at once or
     * wait for the permission result.
     */
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menuWindow.dismiss();
            switch (v.getId()) {
                case R.id.btn_pick_photo:
                    if (Build.VERSION.SDK_INT >= 23) {
                        CropImageUtils.getInstance().openAlbum(RegsiterActivity.this);
                    } else {
                        CropImageUtils.getInstance().openAlbum(RegsiterActivity.this);
                    }
                    break;
                case R.id.btn_take_photo:
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkPermission(REQUEST_CODE_PERMISSION_CAMERA);
                    } else {
                        CropImageUtils.getInstance().takePhoto(RegsiterActivity.this);
                    }

                    break;
                default:
                    break;
            }


        }

    };
    /**
     * 请求验证码的计时器。
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {

        // 60000 ms total at 1000 ms steps. Each tick shows the whole seconds left, such as 59s,
        // 58s and so on, and keeps the button disabled; onFinish enables it again with a retry
        // label.
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetRegister.setText(millisUntilFinished / 1000 + "s");
            tvGetRegister.setEnabled(false);
        }

        @Override
        public void onFinish() {
            tvGetRegister.setEnabled(true);
            tvGetRegister.setText("重新获取");
        }
    };

    /**
     * Posts the trimmed phone number. The reply has its backslashes stripped before parsing. Only
     * status 200 with flag "1" reads the nested data string as JSON, stores and shows the code,
     * and starts the countdown. Any other flag under status 200 shows the already-registered
     * message. Other statuses, and JSON errors, change nothing on screen.
     */
    private void getCode() {
        OkHttpUtils.post()
                .url("http://backend.example/xxxs/index.php/sectiondr_v_1/registernew/sendCaptcha/")
                .addParams("phone", tvPhoneNum.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取验证码失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.replaceAll("\\\\", "");
                        Log.e("xzw", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            JSONObject jsonObject1;
                            if (jsonObject.optInt("status") == 200) {
                                if (jsonObject.getString("flag").equals("1")) {
                                    String string1 = jsonObject.optString("data");
                                    jsonObject1 = new JSONObject(string1);
                                    code = jsonObject1.optString("code");
                                    ToastUtils.showShort(code);
                                    timer.start();
                                }else {
                                    ToastUtils.showShort("您已注册");
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * Fetches the child areas of number and rebuilds one level's lists. Each branch clears its
     * lists first, so a reply whose ret is not 200 leaves that level empty and its picker shows
     * nothing.
     */
    private void getProvince() {
        Log.e("number=", number + "");
        // TYPE is copied when the request is sent, so the reply fills the level that was asked for
        // even if TYPE changes before it arrives.
        final String requestType = TYPE;
        OkHttpUtils.post()
                .url("http://backend.example/xxxs/index.php/sectiondr_v_1/registernew/getregion/")
                .addParams("regionid", number)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("获取地区失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (requestType.equals("CLICK_PROVINCE")) {
                            arrayProvinceName.clear();
                            arrayProvinceNum.clear();
                            provinceList.clear();
                            dataBean = ProvinceBean.objectFromData(response);
                            if (dataBean.getRet() == 200) {
                                provinceList = (ArrayList<ProvinceBean.DataBean>) dataBean.getData();
                            }
                            for (int i = 0; i < provinceList.size(); i++) {
                                String paramName = provinceList.get(i).getName();
                                String paramNumber = provinceList.get(i).getNumber();
                                arrayProvinceName.add(paramName);
                                arrayProvinceNum.add(paramNumber);
                            }
                        } else if (requestType.equals("CLICK_CITY")) {
                            arrayCityName.clear();
                            arrayCityNum.clear();
                            cityList.clear();
                            dataBean = ProvinceBean.objectFromData(response);
                            if (dataBean.getRet() == 200) {
                                cityList = (ArrayList<ProvinceBean.DataBean>) dataBean.getData();
                            }
                            for (int i = 0; i < cityList.size(); i++) {
                                String paramName = cityList.get(i).getName();
                                String paramNumber = cityList.get(i).getNumber();
                                arrayCityName.add(paramName);
                                arrayCityNum.add(paramNumber);
                            }
                        } else {
                            arrayRegionName.clear();
                            arrayRegionNum.clear();
                            regiopnList.clear();
                            dataBean = ProvinceBean.objectFromData(response);
                            if (dataBean.getRet() == 200) {
                                regiopnList = (ArrayList<ProvinceBean.DataBean>) dataBean.getData();
                            }
                            for (int i = 0; i < regiopnList.size(); i++) {
                                String paramName = regiopnList.get(i).getName();
                                String paramNumber = regiopnList.get(i).getNumber();
                                arrayRegionName.add(paramName);
                                arrayRegionNum.add(paramNumber);
                            }
                        }

                    }
                });
    }

    /**
     * Uploads the cropped file as the multipart field img. On ret 200 it parses the nested data
     * string and stores its url in the slot chosen by TYPE_CLICK when the request was sent.
     * Network errors are only logged, so the slot stays empty and isCommit keeps blocking.
     */
    private void getUploadPic(String photoPath) {
        Log.e("photoPath=", photoPath);
        final String clickType = TYPE_CLICK;
        OkHttpUtils.post()
                .addFile("img", photoPath + "", new File(photoPath))
                .url("http://backend.example/xxxs/index.php/sectiondr_v_1/registernew/upimg/")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("Exception=", e.toString());
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String string = response.replaceAll("\\\\", "");
                        Log.e("xzw", string);
                        try {
                            JSONObject jsonObject = new JSONObject(string);
                            JSONObject jsonObject1;
                            if (jsonObject.optInt("ret") == 200) {
                                String string1 = jsonObject.optString("data");
                                jsonObject1 = new JSONObject(string1);
                                Log.e("url", jsonObject1.optString("url"));
                                // Keeps the URL from index 7 onward, so a 30-character url is
                                // stored as its last 23 characters; a url shorter than 7
                                // characters would throw StringIndexOutOfBoundsException.
                                String url = jsonObject1.optString("url").substring(7);
                                Log.e("url截取", url);
                                if (clickType.equals("1")) {
                                    photoPathStr = url;
                                } else {
                                    photoPathStr2 = url;
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * 控制提交是否为true
     */
    private boolean isCommit() {
        boolean isCommit = false;
        String name, carNum, carType, carBrand, cardId, certificate;
        name = tvDrvierName.getText().toString();
        carNum = editCarNum.getText().toString();
        carType = tvCarType.getText().toString();
        carBrand = tvCarBrand.getText().toString();
        cardId = tvCardId.getText().toString();
        certificate = tvCertificate.getText().toString();
        // Checks run in a fixed order, and only the first failure is toasted: area ids, the text
        // fields, an 18-digit ID number via isIDCard18, both uploaded photo URLs, then the SMS
        // code typed into tvPassword. The method returns true only when every check passes.
        if (TextUtils.isEmpty(provinceid)) {
            ToastUtils.showShort("请选择省份");
        } else if (TextUtils.isEmpty(cityid)) {
            ToastUtils.showShort("请选择城市");
        } else if (TextUtils.isEmpty(regionid)) {
            ToastUtils.showShort("请选选择地区/县");
        } else if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请输入姓名");
        } else if (TextUtils.isEmpty(carNum)) {
            ToastUtils.showShort("请重新输入车牌号");
        } else if (TextUtils.isEmpty(carType)) {
            ToastUtils.showShort("请输入车型");
        } else if (TextUtils.isEmpty(carBrand)) {
            ToastUtils.showShort("请输入汽车品牌");
        } else if (TextUtils.isEmpty(cardId)) {
            ToastUtils.showShort("请输入驾驶证号");
        } else if (TextUtils.isEmpty(certificate)) {
            ToastUtils.showShort("请输入资格证号");
        } else if (!RegexUtils.isIDCard18(tvIdentity.getText().toString())) {
            ToastUtils.showShort("请重新输入身份证号");
        } else if (TextUtils.isEmpty(photoPathStr)) {
            ToastUtils.showShort("请上传身份证图片");
        } else if (TextUtils.isEmpty(photoPathStr2)) {
            ToastUtils.showShort("请上传运营证图片");
        } else if (TextUtils.isEmpty(tvPassword.getText().toString())) {
            ToastUtils.showShort("请输入验证码");
        } else {
            isCommit = true;
        }


        return isCommit;
    }

    /**
     * Sends every form value, trimmed, with the area ids, the two stored photo URLs, and
     * tvPassword's text as code. Only a status 200 reply gives feedback, by toasting its msg;
     * other replies and parse errors are silent.
     */
    private void postMsg() {
        OkHttpUtils.post()
                .url("http://backend.example/xxxs/index.php/sectiondr_v_1/registernew/savereg/")
                .addParams("provinceid", provinceid)
                .addParams("cityid", cityid)
                .addParams("regionid", regionid)
                .addParams("username", tvDrvierName.getText().toString().trim())
                .addParams("license", editCarNum.getText().toString().trim())
                .addParams("cartype", tvCarType.getText().toString().trim())
                .addParams("carbrand", tvCarBrand.getText().toString().trim())
                .addParams("driverlicense", tvCardId.getText().toString().trim())
                .addParams("certificate", tvCertificate.getText().toString().trim())
                .addParams("identity", tvIdentity.getText().toString().trim())
                .addParams("pic1", photoPathStr)
                .addParams("pic2", photoPathStr2)
                .addParams("code", tvPassword.getText().toString().trim())
                .addParams("phone", tvPhoneNum.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort("提交失败，请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.e("xzw", response);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response);
                            if (jsonObject.optInt("status") == 200) {
                                ToastUtils.showShort(jsonObject.optString("msg"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Check the permission.
     */
    public void checkPermission(int requestCode) {
        // Does nothing below API 23; callers take the photo directly there.
        if (Build.VERSION.SDK_INT >= 23) {
            switch (requestCode) {
                case REQUEST_CODE_PERMISSION_STORAGE:
                    AndPermission.with(this)
                            .requestCode(REQUEST_CODE_PERMISSION_STORAGE)
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .send();
                    break;
                case REQUEST_CODE_PERMISSION_CAMERA:
                    // If camera and write-storage access are both already granted, the photo is
                    // taken at once. Otherwise it requests camera and read-storage access, and the
                    // flow continues in onRequestPermissionsResult under
                    // REQUEST_CODE_PERMISSION_CAMERA.
                    if (AndPermission.hasPermission(RegsiterActivity.this, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Has permission.

                        CropImageUtils.getInstance().takePhoto(RegsiterActivity.this);
                    } else {

                        // Request permission.
                        AndPermission.with(this)
                                .requestCode(REQUEST_CODE_PERMISSION_CAMERA)
                                .permission(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                                .send();
                    }
                    break;

            }
        }
    }

    /**
     * Process the callback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // CropImageUtils matches the result to the step it started. A picked or taken picture goes
        // to cropping, and the crop result comes back here once more, ending in cropPictureFinish.
        CropImageUtils.getInstance().onActivityResult(this, requestCode, resultCode, intent,
                new CropImageUtils.OnResultListener() {
                    @Override
                    public void selectPictureFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(RegsiterActivity.this, path);
                    }

                    @Override
                    public void takePhotoFinish(String path) {
                        CropImageUtils.getInstance().cropPicture(RegsiterActivity.this, path);
                    }

                    @Override
                    public void cropPictureFinish(final String cropPath) {
                        if (TYPE_CLICK.equals("1")) {
                            Glide.with(RegsiterActivity.this).load("file:///" + cropPath).into(img2);
                        } else {
                            Glide.with(RegsiterActivity.this).load("file:///" + cropPath).into(img4);
                        }

                        getUploadPic(cropPath);
                    }
                });
    }

    /**
     * Binds the views before getProvince, because the pickers and listeners use the bound fields;
     * TYPE starts as CLICK_PROVINCE, so this first reply fills the province lists.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        getProvince();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so it no longer updates the button after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Storage results are handed to AndPermission with the activity. For the camera, a grant takes
     * the photo. A denial shows the settings dialog only when AndPermission reports the permission
     * as always denied; choosing cancel there closes the activity, and other denials do nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE:
                AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
                break;
            case REQUEST_CODE_PERMISSION_CAMERA:
                AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults,
                        new PermissionListener() {
                            @Override
                            public void onSucceed(int requestCode, List<String> grantedPermissions) {
                                CropImageUtils.getInstance().takePhoto(RegsiterActivity.this);
                            }

                            @Override
                            public void onFailed(int requestCode, List<String> deniedPermissions) {
                                if (AndPermission.hasAlwaysDeniedPermission(RegsiterActivity.this, deniedPermissions)) {
                                    AndPermission.defaultSettingDialog(RegsiterActivity.this, REQUEST_CODE_PERMISSION_CAMERA)
                                            .setTitle(getString(R.string.permission_request_error))
                                            .setMessage(getString(R.string.permission_avatar))
                                            .setNegativeButton(getString(R.string.cancel_value), new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    finish();
                                                }
                                            })
                                            .show();
                                }
                            }
                        });
                break;
        }
    }

    /**
     * Dispatches every tappable view. Area pickers are built fresh on each tap, and a level is
     * blocked while its parent still shows its placeholder text.
     */
    @OnClick({R.id.tv_choose_province, R.id.tv_choose_city, R.id.tv_choose_region, R.id.img2, R.id.img4, R.id.tv_get_register,
            R.id.tv_agreement, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_choose_province:
                // Reset here so that a province picker opened after deeper choices treats the next
                // fetch from the province level.
                TYPE = "CLICK_PROVINCE";
                provincePicker = new MyOptionsPickerView<String>(this);
                provincePicker.setPicker(arrayProvinceName);
                provincePicker.setTitle("选择省份");
                provincePicker.setCyclic(false);
                provincePicker.setSelectOptions(0);
                provincePicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {

                        provinceid = arrayProvinceNum.get(options1);
                        number = arrayProvinceNum.get(options1);

                        // Set before getProvince, which copies TYPE, so the city reply fills the
                        // city lists; the city and district labels and ids are then cleared, since
                        // they belonged to the old province.
                        TYPE = "CLICK_CITY";

                        getProvince();
                        tvChooseProvince.setText(arrayProvinceName.get(options1));
                        tvChooseCity.setText("请选择城市");
                        tvChooseRegion.setText("请选择区/县");
                        cityid = "";
                        regionid = "";
                    }
                });

                provincePicker.show();
                break;
            case R.id.tv_choose_city:
                if (tvChooseProvince.getText().toString().equals("请选择省份")) {
                    ToastUtils.showShort("请选择省份");
                    return;
                }
                cityPicker = new MyOptionsPickerView<String>(this);
                cityPicker.setPicker(arrayCityName);
                cityPicker.setTitle("选择城市");
                cityPicker.setCyclic(false);
                cityPicker.setSelectOptions(0);
                cityPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        cityid = arrayCityNum.get(options1);
                        tvChooseCity.setText(arrayCityName.get(options1));
                        number = arrayCityNum.get(options1);
                        // Same pattern one level down: the district fetch uses the chosen city as
                        // number, and any earlier district choice is cleared.
                        TYPE = "CLICK_REGION";
                        getProvince();
                        tvChooseRegion.setText("请选择区/县");
                        regionid = "";
                    }
                });
                cityPicker.show();
                break;
            case R.id.tv_choose_region:
                if (tvChooseCity.getText().toString().equals("请选择城市")) {
                    ToastUtils.showShort("请选择城市");
                    return;
                }
                regionPicker = new MyOptionsPickerView<String>(this);
                regionPicker.setPicker(arrayRegionName);
                regionPicker.setTitle("选择城市");
                regionPicker.setCyclic(false);
                regionPicker.setSelectOptions(0);
                regionPicker.setOnoptionsSelectListener(new MyOptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3) {
                        regionid = arrayRegionNum.get(options1);
                        tvChooseRegion.setText(arrayRegionName.get(options1));
                        // number is updated, but no fetch follows because district is the last
                        // level.
                        number = arrayRegionNum.get(options1);
                    }
                });
                regionPicker.show();
                break;
            case R.id.img2:
                // Set before the popup opens so that the crop and upload later store into the
                // first slot; img4 sets "2" for the second.
                TYPE_CLICK = "1";
                //Call the SelectPicPopupWindow.
                menuWindow = new SelectPicPopupWindow(RegsiterActivity.this, itemsOnClick);
                //Show the popwindow at the bottom of parent layout.
                menuWindow.showAtLocation(img2,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.img4:
                TYPE_CLICK = "2";
                //Call the SelectPicPopupWindow.
                menuWindow = new SelectPicPopupWindow(RegsiterActivity.this, itemsOnClick);
                //Show the popwindow at the bottom of parent layout.
                menuWindow.showAtLocation(img4,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            case R.id.tv_get_register:
                // Blocks the request unless the trimmed phone number passes isMobileExact.
                if (tvPassword.getText().equals("获取验证码") |
                        !RegexUtils.isMobileExact(tvPhoneNum.getText().toString().trim())) {
                    ToastUtils.showShort("请输入手机号");
                    return;
                }
                getCode();
                break;
            case R.id.btn_next:
                // postMsg runs only after isCommit has passed all its checks; a failed check has
                // already shown its own toast.
                boolean isCommit = isCommit();
                if (isCommit) {
                    postMsg();
                }
                break;
        }
    }

}
