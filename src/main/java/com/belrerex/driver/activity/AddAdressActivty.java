/*
 * Collects a route name, a start and an end place, and a start and an end time, then submits them
 * as one request. Tapping a position row records in TYPE which end is being picked and opens
 * SearchAddressActivity with request code 122. onActivityResult later reads TYPE to decide which
 * set of fields the returned place fills. The time rows open a 24-hour picker that writes
 * start_time or end_time. The submit button checks the name, start, end and start time in that
 * order, and only then calls requestFreeRuleAddAress with this activity as the callback.
 */
package com.belrerex.driver.activity;

import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;

/**
 * Adds a named common free-ride route (user/set_address with is_work "0"). It uses the commute
 * route layout with the route-name field shown; the screen closes when the server accepts it.
 */
public class AddAdressActivty extends BaseActivity implements View.OnClickListener {
    private TextView editStartAddress, editEndAddress, tvStartTime, tvEndTime;
    private EditText tvRuleName;
    /**
     * An empty string means "not chosen yet". Submit tests only start_address and end_address for
     * emptiness; the coordinates and city ids are sent as they stand.
     */
    private String start_address = "", startlat = "", startlon = "", cityid = "";
    private String end_address = "", endlat = "", endlon = "", ecityid = "";
    /**
     * Submit checks start_time but not end_time, so end_time can be sent as an empty string.
     */
    private String start_time = "", end_time = "";
    /**
     * "0" while the start address is being searched, "1" for the end address.
     */
    private String TYPE = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_commute_ride_set);
        ((TextView) findViewById(R.id.tv_title)).setText("添加常用路线");
        editStartAddress = (TextView) findViewById(R.id.edit_start_address);
        editEndAddress = (TextView) findViewById(R.id.edit_end_address);
        tvStartTime = (TextView) findViewById(R.id.tv_start_time);
        tvEndTime = (TextView) findViewById(R.id.tv_end_time);
        tvRuleName = (EditText) findViewById(R.id.tv_rule_name);
        tvRuleName.setVisibility(View.VISIBLE);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.ll_startposition).setOnClickListener(this);
        findViewById(R.id.ll_endposition).setOnClickListener(this);
        findViewById(R.id.ll_time).setOnClickListener(this);
        findViewById(R.id.ll_end_time).setOnClickListener(this);
        findViewById(R.id.btn_add_route).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_startposition:
            case R.id.ll_endposition:
                // TYPE must be set before the search opens, because its result arrives later in
                // onActivityResult and is routed by TYPE. Tapping again before a result comes back
                // just overwrites it.
                TYPE = v.getId() == R.id.ll_startposition ? "0" : "1";
                // The search is seeded with MainActivity.instance.city, so MainActivity must
                // already exist. Request code 122 is the one onActivityResult matches.
                startActivityForResult(new Intent(this, SearchAddressActivity.class).putExtra("City", MainActivity.instance.city), 122);
                break;
            case R.id.ll_time:
            case R.id.ll_end_time:
                // Declared final so the anonymous listener can capture which of the two rows was
                // tapped.
                final boolean isStart = v.getId() == R.id.ll_time;
                new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        // Each field is zero-padded to two digits, so hour 7 and minute 5 become
                        // "07:05".
                        String time = String.format("%02d:%02d", hourOfDay, minute);
                        if (isStart) {
                            start_time = time;
                            tvStartTime.setText(time);
                        } else {
                            end_time = time;
                            tvEndTime.setText(time);
                        }
                    }
                }, 8, 0, true).show();
                break;
            case R.id.btn_add_route:
                // The checks stop at the first missing value, so each tap shows at most one toast.
                if (TextUtils.isEmpty(tvRuleName.getText().toString())) {
                    ToastUtils.showShort("请填写路线名称");
                } else if (TextUtils.isEmpty(start_address)) {
                    ToastUtils.showShort("请填写开始位置");
                } else if (TextUtils.isEmpty(end_address)) {
                    ToastUtils.showShort("请填写终点位置");
                } else if (TextUtils.isEmpty(start_time)) {
                    ToastUtils.showShort("请填写出发时间");
                } else {
                    // For each end the longitude comes before the latitude. The start city id and
                    // the end city id follow the "0" flag.
                    new RequestBusiness(this).requestFreeRuleAddAress(tvRuleName.getText().toString(), start_address, startlon, startlat,
                            start_time, end_address, endlon, endlat, end_time, "0", cityid, ecityid, this);
                }
                break;
        }
    }

    /**
     * SearchAddressActivity returns the place as strings under "neirong", "latitude", "longitude"
     * and "adcode".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result that carries a latitude is used. A search with no data, or a place without
        // coordinates, leaves every field unchanged. resultCode is not checked.
        if (requestCode == 122 && data != null && data.getStringExtra("latitude") != null) {
            if (TYPE.equals("0")) {
                start_address = data.getStringExtra("neirong");
                startlat = data.getStringExtra("latitude");
                startlon = data.getStringExtra("longitude");
                cityid = data.getStringExtra("adcode");
                editStartAddress.setText(start_address);
            } else {
                end_address = data.getStringExtra("neirong");
                endlat = data.getStringExtra("latitude");
                endlon = data.getStringExtra("longitude");
                ecityid = data.getStringExtra("adcode");
                editEndAddress.setText(end_address);
            }
        }
    }
}
