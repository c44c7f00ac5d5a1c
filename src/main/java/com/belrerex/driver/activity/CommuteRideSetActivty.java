/*
 * Lets the driver enter or edit a commute route: start and end addresses picked in
 * SearchAddressActivity, and departure and return times picked as hour and minute. One request
 * code and one time picker serve both ends. TYPE, set just before either opens, decides whether
 * the result fills the start fields or the end fields. When JUMP_TYPE is "1" the form is
 * pre-filled from a route bean; on submit, isCommit checks the fields, then JUMP_TYPE "0" sends an
 * add request and any other value an update.
 */
package com.belrerex.driver.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FressRideBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommuteRideSetActivty extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;

    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.ll_time)
    LinearLayout llTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.btn_add_route)
    Button btnAddRoute;

    /**
     * Created in onCreate after the views are bound and used only for the submit requests.
     */
    private RequestBusiness requestBusiness;


    @BindView(R.id.edit_start_address)
    TextView editStartAddress;
    @BindView(R.id.ll_startposition)
    LinearLayout llStartposition;
    @BindView(R.id.edit_end_address)
    TextView editEndAddress;
    @BindView(R.id.ll_endposition)
    LinearLayout llEndposition;
    @BindView(R.id.tv_rule_name)
    EditText tvRuleName;
    private TimePickerView pvTime;
    /**
     * Coordinates default to "0" and times to empty. The time checks in isCommit fail until a
     * time is picked or pre-filled.
     */
    private String endlat = "0";
    private String endlon = "0";
    private String startlat = "0";
    private String startlon = "0";
    private String start_address = "";
    private String end_address = "";
    private String end_time = "";
    private String start_time = "";
    /**
     * Shared side selector: "0" means start and any other value means end. Both the picker
     * callback and onActivityResult read it, so it must be set before either is opened.
     */
    private String TYPE = "0";
    /**
     * Set only from the address search result's adcode; the pre-fill path in onCreate leaves both
     * region codes untouched.
     */
    private String cityid;
    private String ecityid;


    /**
     * 获取格式化时间
     */
    private String getTime(Date date) {
        Log.d("getTime()", "choice date millis: " + date.getTime());
        // HH gives 24-hour time, so a pick at 5:30 pm yields "17:30".
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private void initTimePicker() {
        // Builds one picker that is reused for both times. The six setType flags follow the
        // library's order of year, month, day, hour, minute, second, so only the hour and minute
        // columns show, which matches getTime's HH:mm.
        pvTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Routes the picked time by TYPE; the ll_time and ll_end_time clicks set TYPE
                // before showing this shared picker.
                if (TYPE.equals("0")) {
                    start_time = getTime(date);
                    tvStartTime.setText(start_time);
                } else {
                    end_time = getTime(date);
                    tvEndTime.setText(end_time);
                }

            }
        }).setTimeSelectChangeListener(new OnTimeSelectChangeListener() {
            @Override
            public void onTimeSelectChanged(Date date) {
                Log.i("pvTime", "onTimeSelectChanged");
            }
        })
                .setType(new boolean[]{false, false, false, true, true, false})
                .isDialog(true)
                .addOnCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Log.i("pvTime", "onCancelClickListener");
                    }
                })
                .build();

        Dialog mDialog = pvTime.getDialog();
        // When the picker runs as a dialog, its container is stretched to full width with no side
        // margins and pinned to the bottom.
        if (mDialog != null) {

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            params.leftMargin = 0;
            params.rightMargin = 0;
            pvTime.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = mDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
                // Dims the activity behind the picker only lightly, at 0.1 of full.
                dialogWindow.setDimAmount(0.1f);
            }
        }

    }


    /**
     * 提交之前监测一下
     */
    private boolean isCommit() {

        // Checks run in a fixed order of start address, end address, start time and end time; only
        // the first missing value is reported by a toast.
        if (!TextUtils.isEmpty(start_address)) {
            if (!TextUtils.isEmpty(end_address)) {
                if (!TextUtils.isEmpty(start_time)) {
                    if (!TextUtils.isEmpty(end_time)) {

                        return true;
                    } else {
                        ToastUtils.showShort("请填写返回时间");
                        return false;
                    }
                } else {
                    ToastUtils.showShort("请填写出发时间");
                    return false;
                }
            } else {
                ToastUtils.showShort("请再次填写终点位置");
                return false;
            }
        } else {
            ToastUtils.showShort("请填写开始位置");
            return false;
        }


    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 122 is the request code that both address rows use. A null result, such as a backed-out
        // search, or a result without latitude or longitude leaves the fields unchanged.
        if (requestCode == 122) {
            if (data != null && data.getStringExtra("latitude") != null) {
                if (data.getStringExtra("longitude") != null) {
                    // TYPE still holds the side chosen when the search was opened; neirong carries
                    // the display address and adcode the region code.
                    if (TYPE.equals("0")) {
                        start_address = data.getStringExtra("neirong");
                        editStartAddress.setText(start_address);
                        startlat = data.getStringExtra("latitude");
                        startlon = data.getStringExtra("longitude");
                        cityid = data.getStringExtra("adcode");
                    } else {
                        end_address = data.getStringExtra("neirong");
                        editEndAddress.setText(end_address);
                        endlat = data.getStringExtra("latitude");
                        endlon = data.getStringExtra("longitude");
                        ecityid = data.getStringExtra("adcode");
                    }


                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_commute_ride_set);
        ButterKnife.bind(this);
        tvRuleName.setVisibility(View.GONE);
        initTimePicker();
        requestBusiness = new RequestBusiness(CommuteRideSetActivty.this);

        tvTitle.setText("添加上下班地址");
        // JUMP_TYPE must be present because equals is called on the extra directly; "1" means
        // editing the route passed as dataBeanList.
        if (getIntent().getStringExtra("JUMP_TYPE").equals("1")) {
            FressRideBean.DataBean rideBean = (FressRideBean.DataBean) getIntent().getSerializableExtra("dataBeanList");
            if (rideBean != null) {

                tvTitle.setText(rideBean.getC_name() + "地址");
                start_address = rideBean.getOrigin_address();
                end_address = rideBean.getBourn_address();
                editStartAddress.setText(rideBean.getOrigin_address());
                editEndAddress.setText(rideBean.getBourn_address());
                startlat = rideBean.getOrigin_latitude();
                startlon = rideBean.getOrigin_longitude();
                endlat = rideBean.getBourn_latitude();
                endlon = rideBean.getBourn_longitude();
                tvStartTime.setText(rideBean.getOrigin_time());
                tvEndTime.setText(rideBean.getBourn_time());
                // Pre-filling both times here lets isCommit pass without reopening the picker.
                start_time = rideBean.getOrigin_time();
                end_time = rideBean.getBourn_time();
                btnAddRoute.setText("修改" + rideBean.getC_name() + "地址");
            }
        }

    }

    @OnClick({R.id.ll_startposition, R.id.ll_endposition, R.id.ll_time, R.id.ll_end_time, R.id.btn_add_route, R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_startposition: {
                TYPE = "0";
                Intent intent = new Intent(this, SearchAddressActivity.class);
                // The search is scoped to the city read from the static MainActivity instance.
                intent.putExtra("City", MainActivity.instance.city);
                startActivityForResult(intent, 122);
                break;
            }
            case R.id.ll_endposition: {
                TYPE = "1";
                Intent intent = new Intent(this, SearchAddressActivity.class);
                intent.putExtra("City", MainActivity.instance.city);
                startActivityForResult(intent, 122);
                break;
            }
            case R.id.ll_time:
                // TYPE is set first so that onTimeSelect writes into the departure fields.
                TYPE = "0";
                pvTime.show(llTime);
                break;
            case R.id.ll_end_time:
                TYPE = "1";
                pvTime.show(llEndTime);
                break;
            case R.id.btn_add_route:
                if (isCommit()) {
                    // "0" adds a new route; any other JUMP_TYPE, including "1" from the detail
                    // screen, updates.
                    if (getIntent().getStringExtra("JUMP_TYPE").equals("0")) {
                        // Arguments run address, longitude, latitude and time for the start, then
                        // the same four for the end, followed by the fixed "1" and both region
                        // codes.
                        requestBusiness.requestFreeRuleAddAress("", start_address, startlon,
                                startlat, start_time, end_address, endlon, endlat, end_time, "1", cityid, ecityid, this);

                    } else {
                        Log.e("start_address", start_address);
                        Log.e("startlon", startlon);
                        Log.e("startlat", startlat);
                        Log.e("start_time", start_time);
                        Log.e("end_address", end_address);
                        Log.e("endlon", endlon);
                        Log.e("endlat", endlat);
                        Log.e("end_time", end_time);

                        // This call puts the region codes before the addresses, unlike the add
                        // call, so argument order must be kept separately for each.
                        requestBusiness.requestUpdateAddaress("", cityid, ecityid, start_address, startlon, startlat, start_time, end_address, endlon, endlat, end_time, "1", this);

                    }
                }

                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
