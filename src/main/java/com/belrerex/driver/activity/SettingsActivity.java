/*
 * Settings screen for the driver app. It reads the saved switches from the "setting"
 * SharedPreferences to paint paired open/close labels and writes each tap back to the same file.
 * Route-count and order-type choices go to the server through RequestBusiness. onCreate builds the
 * location client, offline map, database and business object that initView and the handlers use.
 * One Baidu location fix fills the city label and cityid, which the offline-map download, delete
 * and progress code all key on. The local "rmaps" table records which city maps are stored, and a
 * broadcast receiver lets another component close the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.widget.AppCompatCheckBox;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.view.ExitAppDialog;
import com.belrerex.driver.view.SwitchButton;

/**
 * 设置界面
 */
public class SettingsActivity extends DarkThemeTextActivity implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener,
        MKOfflineMapListener {
    /**
     * mBackLayout closes the screen; mNormalLayout and mOtherLayout are the two tab panes, and the
     * mNormalTv and mOtherTv clicks show exactly one of them at a time.
     */
    private View mBackLayout, mNormalLayout, mOtherLayout;// 常规/其他设置布局

    /**
     * Created in onCreate and started by initLocation; stopped in onStop, in onDestroy and in the
     * finally block of MyLocationListener once a fix arrives.
     */
    public LocationClient mLocationClient = null;
    /**
     * Built when the field is initialised, so it already exists when onCreate registers it on
     * mLocationClient before initLocation starts the client.
     */
    public BDLocationListener myListener = new MyLocationListener();
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or
     * unregisterReceiver throws for a receiver that was never registered.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;
    private TextView mNormalTv, mOtherTv;// 常规/其他设置切换tv
    private View mNormalLineTv, mOtherLineTv;// 切换tv下面小view
    private View mDistanceLayout;// 距离模式tab布局
    /**
     * mLineTv stands for distance_mode 0 and mLine_Tv for distance_mode 1; the chosen one gets
     * white text on setting_icon1 and the other gray3 text on setting_icon2.
     */
    private TextView mLineTv, mLine_Tv;// 距离模式tv
    public TextView mAllTypeTv, mType1Tv, mType2Tv;// 显示类型tv
    public TextView mVoiceOpenTv, mVoiceCloseTv;// 语音播报开关
    private TextView mScreenOpenTv, mScreenCloseTv;// 屏幕常亮开关
    public TextView mCarPoolOpenTv, mCarPoolCloseTv;// 拼车语音提示开关
    /**
     * The car-pooling row and its divider are shown only when allow_order is "2"; onCreate sets
     * this after initView.
     */
    private TextView mCarPoolingTv;
    private TextView mCarPoolingLayoutLine;
    RelativeLayout mCarPoolingLayout;
    private RelativeLayout ll_mode, listen_type_layout;
    /**
     * ll_auto is hidden on every path through initView; mLine1Layout to mLine5Layout each pick a
     * route count from 1 to 5 in onClick.
     */
    private RelativeLayout ll_auto, mLine2Layout, mLine1Layout, mLine3Layout, mLine4Layout, mLine5Layout;


    /**
     * One label per route count, 1 to 5; lineDraw sets which are visible.
     */
    private TextView mLine_1Tv, mLine_2Tv, mLine_3Tv, mLine_4Tv, mLine_5Tv;//城际一二三四五tv
    /**
     * mNum1..mNum5 are recoloured and mNumLine1..mNumLine5 are shown one at a time by lineDraw to
     * mark the chosen count.
     */
    private TextView mNum1, mNum2, mNum3, mNum4, mNum5, mNumLine1, mNumLine2, mNumLine3, mNumLine4, mNumLine5;

    private LinearLayout ll_face;
    private LinearLayout ll_order_type;
    private TextView tv_versions;// 当前版本号
    private LinearLayout ll_cheak;// 检测开关布局
    private LinearLayout ll_update;// 版本更新布局
    private LinearLayout ll_clause;// 服务条款布局
    private LinearLayout ll_remove;// 删除离线地图布局
    private LinearLayout ll_clear;// 清除缓存布局
    private LinearLayout ll_offline;// 离线地图布局
    private LinearLayout ll_contact;// 投诉布局
    private LinearLayout ll_suggest;// 意见布局
    private LinearLayout ll_change_password;// 修改密码布局
    private LinearLayout ll_preference;// 偏好布局
    private RadioButton rb_one;// 模式1
    private RadioButton rb_two;// 模式2
    private SwitchButton switchButton;
    private SwitchButton switchButton1;
    private SwitchButton switchButton2;// 语音播报开关
    private SwitchButton switchButton3;
    private SwitchButton mCarPoolingSwitchButton;// 拼车语音提示开关
    private Button btn_exit;// 退出登录
    private RequestBusiness business;
    private TextView tv_city;// 所在位置
    private TextView tv_download;// 下载状态
    private LinearLayout ll_all_line;
    /**
     * Checked only when the range is "5": onCreate reads it from the "user" preferences and the
     * mLine5Layout click sets it.
     */
    public AppCompatCheckBox checkBox;
    /**
     * Kept in a field so setRangeChecked can put the same listener back after changing the box
     * from code.
     */
    private CompoundButton.OnCheckedChangeListener rangeListener;

    /**
     * "setting" holds isAuto, isLight, isBroadcast, carPoolVoiceInfo, distance_mode and face; each
     * write uses commit, so the value is on disk before the handler returns.
     */
    private SharedPreferences sp;
    private SharedPreferences sp_user;

    /**
     * Initialised in onCreate and destroyed in onDestroy; onPause, start, stop, remove and the
     * progress callback all address it by cityid.
     */
    private MKOfflineMap mOffline = null;// 离线地图
    private DatabaseHelper dataBase;// 离线地图数据库
    /**
     * Opened in onCreate and closed in onDestroy; the rmaps and neworder statements in this class
     * all run through it, so none may run after onDestroy.
     */
    private SQLiteDatabase db;
    /**
     * Stays -1 until a location fix yields a numeric city code; the ll_remove click tests for -1
     * and shows a wait toast, while start passes the value on as it stands.
     */
    private int cityid = -1;// 要下载的城市
    private ExitAppDialog exitAppDialog;// 退出应用对话框


    /**
     * 添加离线地图数据到数据库
     *
     * @param cityid
     */
    private void add(String cityid) {
        // Inserts one row per call and does not check for an existing row; selectDB only asks
        // whether any row matches, so one or several rows for a city count the same.
        ContentValues arg = new ContentValues();
        arg.put("city_id", cityid);
        db.insert("rmaps", null, arg);
    }

    // 调用百度定位
    private void initLocation() {
        // The scan span asks for a fix every 10000 ms, but MyLocationListener stops the client
        // after the first fix that is not a server error, so a normal start yields one fix; after
        // a server error the client keeps requesting every 10 s.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("gcj02");// 返回国测局经纬度坐标
        option.setScanSpan(10000);// 设置发起定位请求的间隔时间为10000ms
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 设置是否使用gps
        option.setLocationNotify(true);// 设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setIsNeedLocationDescribe(true);// 设置是否需要位置语义化结果，可以在BDLocation.
        // getLocationDescribe
        // 里得到，结果类似于“在北京天安门附近”
        option.setIsNeedLocationPoiList(true);// 设置是否需要POI结果，可以在BDLocation.
        // getPoiList里得到
        option.setIgnoreKillProcess(false);// 设置定位SDK是否在onStop时杀死进程
        option.SetIgnoreCacheException(false);// 设置是否收集CRASH信息
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果
        // The options are set before start so that the first request already uses them.
        mLocationClient.setLocOption(option);
        mLocationClient.start();// 开始定位
    }

    private void initView() {
        // Must run after setContentView, because every findViewById below looks up the inflated
        // activity_settings layout.
        exitAppDialog = new ExitAppDialog(this);
        mBackLayout = findViewById(R.id.mBackLayout);
        mNormalLayout = findViewById(R.id.mNormalLayout);
        mOtherLayout = findViewById(R.id.mOtherLayout);

        mNormalTv = (TextView) findViewById(R.id.mNormalTv);
        mNum1 = (TextView) findViewById(R.id.mNum1);
        mNum2 = (TextView) findViewById(R.id.mNum2);
        mNum3 = (TextView) findViewById(R.id.mNum3);
        mNum4 = (TextView) findViewById(R.id.mNum4);
        mNum5 = (TextView) findViewById(R.id.mNum5);
        checkBox = (AppCompatCheckBox) findViewById(R.id.checkbox);
        mNumLine1 = (TextView) findViewById(R.id.mNumLine1);
        mNumLine2 = (TextView) findViewById(R.id.mNumLine2);
        mNumLine3 = (TextView) findViewById(R.id.mNumLine3);
        mNumLine4 = (TextView) findViewById(R.id.mNumLine4);
        mNumLine5 = (TextView) findViewById(R.id.mNumLine5);
        mLine_1Tv = (TextView) findViewById(R.id.mLine_1Tv);
        mLine_2Tv = (TextView) findViewById(R.id.mLine_2Tv);
        mLine_3Tv = (TextView) findViewById(R.id.mLine_3Tv);
        mLine_4Tv = (TextView) findViewById(R.id.mLine_4Tv);
        mLine_5Tv = (TextView) findViewById(R.id.mLine_5Tv);
        mNormalLineTv = findViewById(R.id.mNormalLineTv);
        mOtherTv = (TextView) findViewById(R.id.mOtherTv);
        mOtherLineTv = findViewById(R.id.mOtherLineTv);
        mCarPoolingTv = (TextView) findViewById(R.id.mCarPoolingTv);
        mBackLayout.setOnClickListener(this);

        // 当前版本号
        tv_versions = (TextView) findViewById(R.id.tv_versions);
        // Builds the label as version name, "(Build:", version code, ")"; for example name "N" and
        // code 7 give "N(Build:7)".
        tv_versions.setText(PublicUtil.getVersionName(this)
                + "(Build:" + PublicUtil.getVersionCode(this) + ")");
        ll_face = (LinearLayout) findViewById(R.id.ll_face);
        mCarPoolingLayout = (RelativeLayout) findViewById(R.id.mCarPoolingLayout);
        mCarPoolingLayoutLine = (TextView) findViewById(R.id.mCarPoolingLayoutLine);
        ll_change_password = (LinearLayout) findViewById(R.id.ll_change_password);
        ll_all_line=(LinearLayout) findViewById(R.id.ll_all_line);
        mLine2Layout = (RelativeLayout) findViewById(R.id.mLine2Layout);
        mLine1Layout = (RelativeLayout) findViewById(R.id.mLine1Layout);

        mLine3Layout = (RelativeLayout) findViewById(R.id.mLine3Layout);
        mLine4Layout = (RelativeLayout) findViewById(R.id.mLine4Layout);
        mLine5Layout = (RelativeLayout) findViewById(R.id.mLine5Layout);
        ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
        ll_auto = (RelativeLayout) findViewById(R.id.ll_auto);
        ll_mode = (RelativeLayout) findViewById(R.id.ll_mode);
        listen_type_layout = (RelativeLayout) findViewById(R.id.listen_type_layout);
        ll_preference = (LinearLayout) findViewById(R.id.ll_preference);
        mDistanceLayout = findViewById(R.id.mDistanceLayout);


        // Divider views declared at the end of the class; the allow_order checks below hide them
        // together with the rows they separate.
        view_all_line = findViewById(R.id.view_all_line);
        view_order_type = findViewById(R.id.view_order_type);
        view_auto = findViewById(R.id.view_auto);
        view_preference = findViewById(R.id.view_preference);
        view_mode = findViewById(R.id.view_mode);
        line2 = findViewById(R.id.line2);
        line1 = findViewById(R.id.line1);



        // Visibility by allow_order, traced: "3" shows the all-line row and hides the order-type
        // row and its dividers; "1" hides the all-line row, keeps distance, mode and listen-type
        // rows and hides only ll_preference; "2" hides the all-line, preference, distance, mode
        // and listen-type rows and keeps order type.
        if (SPUtils.getInstance().getString("allow_order")
                .equals("3")) {
            ll_all_line.setVisibility(View.VISIBLE);
            view_all_line.setVisibility(View.VISIBLE);
        } else {
            ll_all_line.setVisibility(View.GONE);
            view_all_line.setVisibility(View.GONE);
        }

        if (SPUtils.getInstance().getString("allow_order")
                .equals("3")) {
            ll_order_type.setVisibility(View.GONE);
            view_order_type.setVisibility(View.GONE);
            view_preference.setVisibility(View.GONE);
            view_mode.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);

        }

        // For any value other than "2" this hides the auto row; the unconditional lines after the
        // next check hide it for "2" as well.
        if (!SPUtils.getInstance().getString("allow_order").equals("2")) {
            ll_auto.setVisibility(View.GONE);
            view_auto.setVisibility(View.GONE);
        }
        // Both branches hide ll_preference, so the preference row is hidden for every allow_order
        // value; the branch only decides the distance, mode and listen-type rows.
        if (!SPUtils.getInstance().getString("allow_order").equals("1")) {
            ll_preference.setVisibility(View.GONE);
            mDistanceLayout.setVisibility(View.GONE);
            ll_mode.setVisibility(View.GONE);
            listen_type_layout.setVisibility(View.GONE);
            view_preference.setVisibility(View.GONE);
        } else {
            ll_preference.setVisibility(View.GONE);
        }

        // Runs whatever allow_order holds, so the auto row and its divider always end up hidden.
        ll_auto.setVisibility(View.GONE);
        view_auto.setVisibility(View.GONE);

        ll_cheak = (LinearLayout) findViewById(R.id.ll_cheak);
        ll_update = (LinearLayout) findViewById(R.id.ll_update);
        rb_one = (RadioButton) findViewById(R.id.rb_one);
        rb_two = (RadioButton) findViewById(R.id.rb_two);
        // Mode 0 is Context.MODE_PRIVATE; the same "setting" file is read here and written by
        // every handler below.
        sp = getSharedPreferences("setting", 0);

        switchButton = (SwitchButton) findViewById(R.id.switchButton);
        switchButton1 = (SwitchButton) findViewById(R.id.switchButton1);

        mScreenOpenTv = (TextView) findViewById(R.id.mScreenOpenTv);
        mVoiceOpenTv = (TextView) findViewById(R.id.mVoiceOpenTv);
        mCarPoolOpenTv = (TextView) findViewById(R.id.mCarPoolOpenTv);
        mAllTypeTv = (TextView) findViewById(R.id.mAllTypeTv);
        mType1Tv = (TextView) findViewById(R.id.mType1Tv);

        mType2Tv = (TextView) findViewById(R.id.mType2Tv);
        mCarPoolCloseTv = (TextView) findViewById(R.id.mCarPoolCloseTv);
        mVoiceCloseTv = (TextView) findViewById(R.id.mVoiceCloseTv);
        mScreenCloseTv = (TextView) findViewById(R.id.mScreenCloseTv);

        mLine_Tv = (TextView) findViewById(R.id.mLine_Tv);
        mLineTv = (TextView) findViewById(R.id.mLineTv);
        mCarPoolingSwitchButton = (SwitchButton) findViewById(R.id.mCarPoolingSwitchButton);
        switchButton2 = (SwitchButton) findViewById(R.id.switchButton2);
        // The defaults apply when a key is absent: isAuto false, isLight true, isBroadcast true,
        // carPoolVoiceInfo true. The checked states are set before the listeners are attached, so
        // restoring them writes nothing and leaves the wake lock alone.
        switchButton.setChecked(sp.getBoolean("isAuto", false));
        switchButton1.setChecked(sp.getBoolean("isLight", true));
        // Paired labels are painted with one pattern: the active side gets white text on
        // setting_icon1 and the other side gray3 text on setting_icon2. onClick repeats the same
        // four calls when a label is tapped.
        if (sp.getBoolean("isLight", true)) {
            mScreenOpenTv.setTextColor(getResources().getColor(R.color.white));
            mScreenOpenTv.setBackgroundResource(R.drawable.setting_icon1);
            mScreenCloseTv.setBackgroundResource(R.drawable.setting_icon2);
            mScreenCloseTv.setTextColor(getResources().getColor(R.color.gray3));
        } else {
            mScreenOpenTv.setBackgroundResource(R.drawable.setting_icon2);
            mScreenCloseTv.setBackgroundResource(R.drawable.setting_icon1);
            mScreenOpenTv.setTextColor(getResources().getColor(R.color.gray3));
            mScreenCloseTv.setTextColor(getResources().getColor(R.color.white));
        }


        switchButton2.setChecked(sp.getBoolean("isBroadcast", true));
        if (sp.getBoolean("isBroadcast", true)) {
            mVoiceOpenTv.setTextColor(getResources().getColor(R.color.white));
            mVoiceOpenTv.setBackgroundResource(R.drawable.setting_icon1);
            mVoiceCloseTv.setBackgroundResource(R.drawable.setting_icon2);
            mVoiceCloseTv.setTextColor(getResources().getColor(R.color.gray3));
        } else {
            mVoiceOpenTv.setBackgroundResource(R.drawable.setting_icon2);
            mVoiceCloseTv.setBackgroundResource(R.drawable.setting_icon1);
            mVoiceOpenTv.setTextColor(getResources().getColor(R.color.gray3));
            mVoiceCloseTv.setTextColor(getResources().getColor(R.color.white));
        }
        mCarPoolingSwitchButton.setChecked(sp.getBoolean("carPoolVoiceInfo", true));
        if (sp.getBoolean("carPoolVoiceInfo", true)) {
            mCarPoolOpenTv.setTextColor(getResources().getColor(R.color.white));
            mCarPoolOpenTv.setBackgroundResource(R.drawable.setting_icon1);
            mCarPoolCloseTv.setBackgroundResource(R.drawable.setting_icon2);
            mCarPoolCloseTv.setTextColor(getResources().getColor(R.color.gray3));
        } else {
            mCarPoolOpenTv.setBackgroundResource(R.drawable.setting_icon2);
            mCarPoolCloseTv.setBackgroundResource(R.drawable.setting_icon1);
            mCarPoolOpenTv.setTextColor(getResources().getColor(R.color.gray3));
            mCarPoolCloseTv.setTextColor(getResources().getColor(R.color.white));
        }
        // Attached only after the restored states are in place, so later changes come from the
        // user and reach onCheckedChanged.
        switchButton.setOnCheckedChangeListener(this);
        switchButton1.setOnCheckedChangeListener(this);
        switchButton2.setOnCheckedChangeListener(this);
        mCarPoolingSwitchButton.setOnCheckedChangeListener(this);

        // A stored distance_mode other than 0 or 1 matches neither branch and leaves both labels
        // with their layout styling.
        if (sp.getInt("distance_mode", 0) == 0) {
            mLineTv.setTextColor(getResources().getColor(R.color.white));
            mLineTv.setBackgroundResource(R.drawable.setting_icon1);
            mLine_Tv.setBackgroundResource(R.drawable.setting_icon2);
            mLine_Tv.setTextColor(getResources().getColor(R.color.gray3));
        } else if (sp.getInt("distance_mode", 0) == 1) {
            mLine_Tv.setTextColor(getResources().getColor(R.color.white));
            mLine_Tv.setBackgroundResource(R.drawable.setting_icon1);
            mLineTv.setBackgroundResource(R.drawable.setting_icon2);
            mLineTv.setTextColor(getResources().getColor(R.color.gray3));
        }
        // Every view registered from here on shares this activity as listener, and onClick tells
        // them apart by view id.
        rb_one.setOnClickListener(this);
        rb_two.setOnClickListener(this);
        ll_cheak.setOnClickListener(this);
        ll_suggest = (LinearLayout) findViewById(R.id.ll_suggest);
        ll_suggest.setOnClickListener(this);
        ll_contact = (LinearLayout) findViewById(R.id.ll_contact);
        ll_contact.setOnClickListener(this);
        ll_update.setOnClickListener(this);
        ll_face.setOnClickListener(this);
        ll_change_password.setOnClickListener(this);
        ll_all_line.setOnClickListener(this);
        ll_order_type.setOnClickListener(this);
        ll_preference.setOnClickListener(this);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        tv_city = (TextView) findViewById(R.id.tv_city);
        ll_offline = (LinearLayout) findViewById(R.id.ll_offline);
        ll_offline.setOnClickListener(this);
        ll_remove = (LinearLayout) findViewById(R.id.ll_remove);
        ll_clause = (LinearLayout) findViewById(R.id.ll_clause);
        ll_remove.setOnClickListener(this);
        ll_clause.setOnClickListener(this);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_clear.setOnClickListener(this);
        tv_download = (TextView) findViewById(R.id.tv_download);
        mOtherTv.setOnClickListener(this);
        mNormalTv.setOnClickListener(this);
        mLineTv.setOnClickListener(this);
        mLine_Tv.setOnClickListener(this);
        mScreenOpenTv.setOnClickListener(this);
        mScreenCloseTv.setOnClickListener(this);
        mVoiceOpenTv.setOnClickListener(this);
        mVoiceCloseTv.setOnClickListener(this);
        mCarPoolCloseTv.setOnClickListener(this);
        mCarPoolOpenTv.setOnClickListener(this);
        mAllTypeTv.setOnClickListener(this);
        mType1Tv.setOnClickListener(this);
        mType2Tv.setOnClickListener(this);
        mLine2Layout.setOnClickListener(this);
        mLine1Layout.setOnClickListener(this);
        mLine3Layout.setOnClickListener(this);
        mLine4Layout.setOnClickListener(this);
        mLine5Layout.setOnClickListener(this);
        // This listener fires on a user's change; state set from code (in onCreate and in the
        // mLine*Layout clicks) goes through setRangeChecked, which detaches it. A change sends "0"
        // as the second field, then reloads the settings.
        checkBox.setOnCheckedChangeListener(rangeListener =
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        business.requestPreferenceSetting(SettingsActivity.this, "", "0", "", "");
                        business.requestPreferenceSetting(SettingsActivity.this);
                    }
                }
        );
    }

    /**
     * Removes the listener, sets the state and restores rangeListener, so a change made from code
     * never sends a preference request.
     */
    private void setRangeChecked(boolean checked) {
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked);
        checkBox.setOnCheckedChangeListener(rangeListener);
    }

    /**
     * 查询离线地图数据表
     *
     * @param id
     * @return 是否已有该城市的记录
     */
    private boolean selectDB(String id) {
        // Runs the query and returns whether it found any row, closing the cursor on both paths;
        // for id "42" the statement is "select * from rmaps where city_id=42".
        boolean flage;
        Cursor cursor = db
                .rawQuery("select * from rmaps where city_id=" + id, null);
        if (cursor.getCount() != 0) {
            cursor.close();
            flage = true;
        } else {
            cursor.close();
            flage = false;
        }
        return flage;
    }

    /**
     * 新订单类型的网络请求
     *
     * @param type 类型
     */
    private void typeRequest(int type) {
        switch (type) {
            case 0:
                break;
            case 1:
                break;
            case 2:
                break;
            default:

                break;
        }
        // Sends the type as the first of four fields and leaves the other three empty; the
        // mAllTypeTv, mType1Tv and mType2Tv clicks pass 0, 1 and 2, so type 2 sends ("2", "", "",
        // "").
        business.requestPreferenceSetting(this, type + "", "", "", "");
    }

    /**
     * @param cityid 删除离线地图数据库数据
     */
    public void delectOrderDB(String cityid) {
        // Deletes every row with that city_id, so any duplicates left by add go as well.
        String sql = "delete from rmaps where city_id=" + cityid;
        db.execSQL(sql);
    }

    // 城际拼车规则
    public void lineDraw(int type) {
        // For count n from 1 to 5: mNum1..mNumn turn gray5 and the rest gray6, only mNumLine n is
        // visible and coloured gray4, and mLine_1Tv..mLine_nTv are visible while the rest are
        // invisible. For n=3, labels 1 to 3 show and 4 and 5 hide. Any other n changes nothing.
        switch (type) {
            case 1:
                mNumLine1.setTextColor(getResources().getColor(R.color.gray4));
                mNum1.setTextColor(getResources().getColor(R.color.gray5));
                mNum2.setTextColor(getResources().getColor(R.color.gray6));
                mNum3.setTextColor(getResources().getColor(R.color.gray6));
                mNum4.setTextColor(getResources().getColor(R.color.gray6));
                mNum5.setTextColor(getResources().getColor(R.color.gray6));
                mNumLine1.setVisibility(View.VISIBLE);
                mNumLine5.setVisibility(View.INVISIBLE);
                mNumLine2.setVisibility(View.INVISIBLE);
                mNumLine3.setVisibility(View.INVISIBLE);
                mNumLine4.setVisibility(View.INVISIBLE);
                mLine_1Tv.setVisibility(View.VISIBLE);
                mLine_2Tv.setVisibility(View.INVISIBLE);
                mLine_3Tv.setVisibility(View.INVISIBLE);
                mLine_4Tv.setVisibility(View.INVISIBLE);
                mLine_5Tv.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mNum1.setTextColor(getResources().getColor(R.color.gray5));
                mNum2.setTextColor(getResources().getColor(R.color.gray5));
                mNum3.setTextColor(getResources().getColor(R.color.gray6));
                mNum4.setTextColor(getResources().getColor(R.color.gray6));
                mNum5.setTextColor(getResources().getColor(R.color.gray6));
                mNumLine2.setTextColor(getResources().getColor(R.color.gray4));
                mNumLine1.setVisibility(View.INVISIBLE);
                mNumLine5.setVisibility(View.INVISIBLE);
                mNumLine2.setVisibility(View.VISIBLE);
                mNumLine3.setVisibility(View.INVISIBLE);
                mNumLine4.setVisibility(View.INVISIBLE);
                mLine_1Tv.setVisibility(View.VISIBLE);
                mLine_2Tv.setVisibility(View.VISIBLE);
                mLine_3Tv.setVisibility(View.INVISIBLE);
                mLine_4Tv.setVisibility(View.INVISIBLE);
                mLine_5Tv.setVisibility(View.INVISIBLE);
                break;
            case 3:
                mNum1.setTextColor(getResources().getColor(R.color.gray5));
                mNum2.setTextColor(getResources().getColor(R.color.gray5));
                mNum3.setTextColor(getResources().getColor(R.color.gray5));
                mNum4.setTextColor(getResources().getColor(R.color.gray6));
                mNum5.setTextColor(getResources().getColor(R.color.gray6));
                mNumLine3.setTextColor(getResources().getColor(R.color.gray4));
                mNumLine1.setVisibility(View.INVISIBLE);
                mNumLine5.setVisibility(View.INVISIBLE);
                mNumLine2.setVisibility(View.INVISIBLE);
                mNumLine3.setVisibility(View.VISIBLE);
                mNumLine4.setVisibility(View.INVISIBLE);
                mLine_1Tv.setVisibility(View.VISIBLE);
                mLine_2Tv.setVisibility(View.VISIBLE);
                mLine_3Tv.setVisibility(View.VISIBLE);
                mLine_4Tv.setVisibility(View.INVISIBLE);
                mLine_5Tv.setVisibility(View.INVISIBLE);
                break;
            case 4:
                mNum1.setTextColor(getResources().getColor(R.color.gray5));
                mNum2.setTextColor(getResources().getColor(R.color.gray5));
                mNum3.setTextColor(getResources().getColor(R.color.gray5));
                mNum4.setTextColor(getResources().getColor(R.color.gray5));
                mNum5.setTextColor(getResources().getColor(R.color.gray6));
                mNumLine4.setTextColor(getResources().getColor(R.color.gray4));
                mNumLine1.setVisibility(View.INVISIBLE);
                mNumLine5.setVisibility(View.INVISIBLE);
                mNumLine2.setVisibility(View.INVISIBLE);
                mNumLine3.setVisibility(View.INVISIBLE);
                mNumLine4.setVisibility(View.VISIBLE);
                mLine_1Tv.setVisibility(View.VISIBLE);
                mLine_2Tv.setVisibility(View.VISIBLE);
                mLine_3Tv.setVisibility(View.VISIBLE);
                mLine_4Tv.setVisibility(View.VISIBLE);
                mLine_5Tv.setVisibility(View.INVISIBLE);
                break;
            case 5:
                mNum1.setTextColor(getResources().getColor(R.color.gray5));
                mNum2.setTextColor(getResources().getColor(R.color.gray5));
                mNum3.setTextColor(getResources().getColor(R.color.gray5));
                mNum4.setTextColor(getResources().getColor(R.color.gray5));
                mNum5.setTextColor(getResources().getColor(R.color.gray5));
                mNumLine5.setTextColor(getResources().getColor(R.color.gray4));
                mNumLine1.setVisibility(View.INVISIBLE);
                mNumLine5.setVisibility(View.VISIBLE);
                mNumLine2.setVisibility(View.INVISIBLE);
                mNumLine3.setVisibility(View.INVISIBLE);
                mNumLine4.setVisibility(View.INVISIBLE);
                mLine_1Tv.setVisibility(View.VISIBLE);
                mLine_2Tv.setVisibility(View.VISIBLE);
                mLine_3Tv.setVisibility(View.VISIBLE);
                mLine_4Tv.setVisibility(View.VISIBLE);
                mLine_5Tv.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1068 and 1071 with result code 1070 store "face" as false or true.
        // switchButton3 is then set with its listener removed, so onCheckedChanged does not run
        // for that change.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1068
                && resultCode == 1070) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("face", false);
            editor.commit();
            switchButton3.setOnCheckedChangeListener(null);
            switchButton3.setChecked(false);
            switchButton3.setOnCheckedChangeListener(this);
        } else if (requestCode == 1071
                && resultCode == 1070) {
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("face", true);
            editor.commit();

            switchButton3.setOnCheckedChangeListener(null);
            switchButton3.setChecked(true);
            switchButton3.setOnCheckedChangeListener(this);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each switch stores its own key and commits at once. The isLight switch also takes or
        // releases the wake lock through MainActivity.instance, which must be set before the user
        // toggles it.
        SharedPreferences.Editor editor = sp.edit();
        Intent i = new Intent();
        i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (buttonView.getId()) {
            case R.id.switchButton:
                editor.putBoolean("isAuto", isChecked);
                editor.commit();
                break;
            case R.id.switchButton1:
                editor.putBoolean("isLight", isChecked);
                editor.commit();
                if (isChecked) {
                    MainActivity.instance.acquireWakeLock();
                } else {
                    MainActivity.instance.releaseWakeLock();
                }
                break;
            case R.id.switchButton2:
                editor.putBoolean("isBroadcast", isChecked);
                editor.commit();

                break;
            case R.id.mCarPoolingSwitchButton:
                editor.putBoolean("carPoolVoiceInfo", isChecked);
                editor.commit();
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance of the target activity to the
        // front instead of starting a second copy; each navigation branch below reuses this one
        // intent.
        Intent intent = new Intent();
        SharedPreferences.Editor editor;
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            // The two tab labels swap which underline and which pane are visible; exactly one of
            // mNormalLayout and mOtherLayout ends up visible.
            case R.id.mNormalTv:
                mNormalLineTv.setVisibility(View.VISIBLE);
                mOtherLineTv.setVisibility(View.GONE);
                mOtherLayout.setVisibility(View.GONE);
                mNormalLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.mOtherTv:
                mNormalLineTv.setVisibility(View.GONE);
                mOtherLineTv.setVisibility(View.VISIBLE);
                mNormalLayout.setVisibility(View.GONE);
                mOtherLayout.setVisibility(View.VISIBLE);
                break;
            // Each route-count row redraws the labels, sends the count as the second request field
            // and updates the range box. Counts 1 to 4 uncheck it and 5 checks it, matching
            // onCreate's "range equals 5" rule.
            case R.id.mLine1Layout:
                lineDraw(1);
                business.requestPreferenceSetting(this, "", "1", "", "");
                // This only updates the box; its listener sends nothing for a change made from
                // code.
                setRangeChecked(false);
                break;
            case R.id.mLine2Layout:
                lineDraw(2);
                business.requestPreferenceSetting(this, "", "2", "", "");
                setRangeChecked(false);
                break;
            case R.id.mLine3Layout:
                lineDraw(3);
                business.requestPreferenceSetting(this, "", "3", "", "");
                setRangeChecked(false);
                break;
            case R.id.mLine4Layout:
                lineDraw(4);
                business.requestPreferenceSetting(this, "", "4", "", "");
                setRangeChecked(false);
                break;
            case R.id.mLine5Layout:
                lineDraw(5);
                business.requestPreferenceSetting(this, "", "5", "", "");
                setRangeChecked(true);
                break;
            case R.id.ll_all_line:
                intent.setClass(this, AllLineActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_order_type:
                intent.setClass(this, OrderTypeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_preference:
                intent.setClass(this, PreferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_face:
                intent.setClass(this, FaceFunctionActivity.class);
                startActivity(intent);
                break;
            // mLineTv and mLine_Tv write distance_mode 0 and 1; the rb_one and rb_two clicks below
            // write the same key, so both pairs of controls share one stored value.
            case R.id.mLineTv:
                editor = sp.edit();
                editor.putInt("distance_mode", 0);
                editor.commit();
                mLineTv.setTextColor(getResources().getColor(R.color.white));
                mLineTv.setBackgroundResource(R.drawable.setting_icon1);
                mLine_Tv.setBackgroundResource(R.drawable.setting_icon2);
                mLine_Tv.setTextColor(getResources().getColor(R.color.gray3));
                break;
            case R.id.mLine_Tv:
                editor = sp.edit();
                editor.putInt("distance_mode", 1);
                editor.commit();
                mLine_Tv.setTextColor(getResources().getColor(R.color.white));
                mLine_Tv.setBackgroundResource(R.drawable.setting_icon1);
                mLineTv.setBackgroundResource(R.drawable.setting_icon2);
                mLineTv.setTextColor(getResources().getColor(R.color.gray3));
                break;
            // The radio buttons are set by hand in both directions, so exactly one stays checked
            // whatever their layout grouping.
            case R.id.rb_one:
                rb_one.setChecked(true);
                rb_two.setChecked(false);
                editor = sp.edit();
                editor.putInt("distance_mode", 0);
                editor.commit();
                break;
            case R.id.rb_two:
                rb_one.setChecked(false);
                rb_two.setChecked(true);
                editor = sp.edit();
                editor.putInt("distance_mode", 1);
                editor.commit();
                break;
            // All types (0) and type 1 keep the distance-mode row visible, while type 2 hides it;
            // the request is sent before the row is toggled.
            case R.id.mAllTypeTv:
                typeRequest(0);
                mDistanceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.mType1Tv:
                typeRequest(1);
                mDistanceLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.mType2Tv:
                typeRequest(2);
                mDistanceLayout.setVisibility(View.GONE);
                break;
            // The screen labels write isLight and change the wake lock just as switchButton1 does,
            // but they leave that switch's checked state untouched.
            case R.id.mScreenCloseTv:
                editor = sp.edit();
                editor.putBoolean("isLight", false);
                editor.commit();
                MainActivity.instance.releaseWakeLock();
                mScreenOpenTv.setBackgroundResource(R.drawable.setting_icon2);
                mScreenCloseTv.setBackgroundResource(R.drawable.setting_icon1);
                mScreenOpenTv.setTextColor(getResources().getColor(R.color.gray3));
                mScreenCloseTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.mScreenOpenTv:
                editor = sp.edit();
                editor.putBoolean("isLight", true);
                editor.commit();
                MainActivity.instance.acquireWakeLock();
                mScreenOpenTv.setTextColor(getResources().getColor(R.color.white));
                mScreenOpenTv.setBackgroundResource(R.drawable.setting_icon1);
                mScreenCloseTv.setBackgroundResource(R.drawable.setting_icon2);
                mScreenCloseTv.setTextColor(getResources().getColor(R.color.gray3));
                break;
            // The voice labels write the same isBroadcast key that switchButton2 writes; here the
            // labels are repainted before the commit.
            case R.id.mVoiceCloseTv:
                mVoiceOpenTv.setBackgroundResource(R.drawable.setting_icon2);
                mVoiceCloseTv.setBackgroundResource(R.drawable.setting_icon1);
                mVoiceOpenTv.setTextColor(getResources().getColor(R.color.gray3));
                mVoiceCloseTv.setTextColor(getResources().getColor(R.color.white));
                editor = sp.edit();
                editor.putBoolean("isBroadcast", false);
                editor.commit();
                break;
            case R.id.mVoiceOpenTv:
                mVoiceOpenTv.setTextColor(getResources().getColor(R.color.white));
                mVoiceOpenTv.setBackgroundResource(R.drawable.setting_icon1);
                mVoiceCloseTv.setBackgroundResource(R.drawable.setting_icon2);
                mVoiceCloseTv.setTextColor(getResources().getColor(R.color.gray3));
                editor = sp.edit();
                editor.putBoolean("isBroadcast", true);
                editor.commit();
                break;
            // The car-pool labels share carPoolVoiceInfo with mCarPoolingSwitchButton; as with the
            // other labels, the switch is not updated.
            case R.id.mCarPoolCloseTv:
                editor = sp.edit();
                editor.putBoolean("carPoolVoiceInfo", false);
                editor.commit();
                mCarPoolOpenTv.setBackgroundResource(R.drawable.setting_icon2);
                mCarPoolCloseTv.setBackgroundResource(R.drawable.setting_icon1);
                mCarPoolOpenTv.setTextColor(getResources().getColor(R.color.gray3));
                mCarPoolCloseTv.setTextColor(getResources().getColor(R.color.white));
                break;
            case R.id.mCarPoolOpenTv:
                editor = sp.edit();
                editor.putBoolean("carPoolVoiceInfo", true);
                editor.commit();
                mCarPoolOpenTv.setTextColor(getResources().getColor(R.color.white));
                mCarPoolOpenTv.setBackgroundResource(R.drawable.setting_icon1);
                mCarPoolCloseTv.setBackgroundResource(R.drawable.setting_icon2);
                mCarPoolCloseTv.setTextColor(getResources().getColor(R.color.gray3));
                break;
            case R.id.ll_offline:

                start();
                break;
            // Removal needs a city: with cityid still -1 it asks the user to wait; with a city but
            // no rmaps row it reports that no map was downloaded; otherwise remove deletes both
            // the SDK map and the rows.
            case R.id.ll_remove:
                if (cityid == -1) {
                    ToastUtils.showShort("正在定位，请稍候..");
                } else {
                    if (selectDB("" + cityid)) {
                        remove();
                    } else {
                        ToastUtils.showShort("未下载过该城市地图");
                    }
                }

                break;

            case R.id.ll_change_password:
                intent.setClass(this, ChangePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_cheak:
                intent.setClass(this, CheakActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clear:
                // Deletes every row of the neworder table through the same database handle.
                db.execSQL("delete from neworder");
                ToastUtils.showShort("清除缓存成功");
                break;
            case R.id.ll_update:
                business.requsetVersions(true);
                break;
            case R.id.ll_contact:
                business.requestDriverComplaintPhone(this);
                break;
            case R.id.ll_clause:
                startActivity(new Intent(SettingsActivity.this, SecureWebView.class));
                break;
            case R.id.btn_exit:
                exitAppDialog.show();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the location client exists and has its listener before initLocation
        // starts it, mOffline is initialised before any download call, and db is open before a
        // location fix can query it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);
        mOffline = new MKOfflineMap();
        dataBase = new DatabaseHelper(this);
        db = dataBase.getReadableDatabase();
        sp_user = getSharedPreferences("user", MODE_PRIVATE);
        // 初始化MKOfflineMap
        mOffline.init(this);
        initLocation();
        initView();
        // business is assigned after initView; the listeners that use it run later, on taps, and
        // setRangeChecked keeps the box listener detached while onCreate sets the box.
        business = new RequestBusiness(this);
        // Asks the server for the current preference settings as soon as the screen opens; the
        // range box listener sends the same request again after each change.
        business.requestPreferenceSetting(SettingsActivity.this);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter(
                "com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
        // Only allow_order "2" shows the car-pooling row, its divider and the label text; every
        // other value hides both views.
        if (SPUtils.getInstance().getString("allow_order").equals("2")) {
            mCarPoolingLayout.setVisibility(View.VISIBLE);
            mCarPoolingLayoutLine.setVisibility(View.VISIBLE);
            mCarPoolingTv.setText("城际拼车新订单提示音");
        } else {
            mCarPoolingLayoutLine.setVisibility(View.GONE);
            mCarPoolingLayout.setVisibility(View.GONE);
        }
        // Range "5" checks the box, and any other value, including the "" default, unchecks it;
        // setRangeChecked keeps this from sending a request.
        String range = getSharedPreferences("user", MODE_PRIVATE).getString("range", "");
        if (TextUtils.equals(range, "5")) {
            setRangeChecked(true);
        } else {
            setRangeChecked(false);
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the offline map, location client, receiver and database in that order, all
        // before super.onDestroy.
        mOffline.destroy();
        mLocationClient.stop();
        unregisterReceiver(showMainActivityReceiver);
        db.close();
        super.onDestroy();

    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        switch (type) {
            case MKOfflineMap.TYPE_DOWNLOAD_UPDATE: {
                // For TYPE_DOWNLOAD_UPDATE the state argument is passed to getUpdateInfo as the
                // city id; a null element leaves the label unchanged.
                MKOLUpdateElement update = mOffline.getUpdateInfo(state);
                // 处理下载进度更新提示
                if (update != null) {

                    // Shows city name and percent; for city "X" at ratio 40 the text is "X : 40%".
                    tv_download.setText(String.format("%s : %d%%", update.cityName,
                            update.ratio));
                    // At ratio 100 the label becomes the success text and a row is added under the
                    // current cityid field, not under the id carried in the update.
                    if (update.ratio == 100) {
                        ToastUtils.showShort("下载完成");
                        tv_download.setText("下载成功");
                        add("" + cityid);
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        // Pauses the download for cityid only if the SDK reports it as DOWNLOADING; a missing
        // element or any other status leaves it alone.
        MKOLUpdateElement update = mOffline.getUpdateInfo(cityid);
        if (update != null) {
            if (update.status == MKOLUpdateElement.DOWNLOADING) {
                // 停止下载
                mOffline.pause(cityid);
            }
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Set to true on every resume, before super.onResume.
        MainActivity.isShow = true;
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Stops location updates whenever the screen is no longer visible; onDestroy calls stop
        // again.
        mLocationClient.stop();
        super.onStop();
    }

    // 删除地图
    public void remove() {
        // Removes the SDK's map for cityid, then deletes the matching rmaps rows, so the next
        // selectDB for that city returns false.
        mOffline.remove(cityid);
        ToastUtils.showShort("已删除离线地图");
        tv_download.setText("未下载");
        delectOrderDB("" + cityid);
    }

    // 开始下载
    public void start() {
        // A city with an rmaps row is not downloaded again. If mOffline.start returns false, stop
        // pauses the same cityid and shows the pause toast after the failure toast.
        if (selectDB("" + cityid)) {
            ToastUtils.showShort("地图已存在");
        } else {
            if (mOffline.start(cityid)) {
                ToastUtils.showShort("开始下载离线地图");
            } else {
                ToastUtils.showShort("获取城市编号失败");
                stop();
            }
        }
    }

    // 停止下载
    public void stop() {
        // Pauses by cityid only; progress callbacks and resuming go through the same id.
        mOffline.pause(cityid);
        ToastUtils.showShort("暂停下载离线地图");
    }

    /**
     * Closes the settings screen when the "com.belrerex.driver.showmain" broadcast carries type 1.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as 0, so only an explicit type 1 closes the screen.
            int type = intent.getIntExtra("type", 0);
            if (type == 1) {
                finish();

            }
        }
    }

    /**
     * Fills the city label and cityid from a fix and stops the client after handling any fix that
     * is not a server error.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null location skips everything, including the stop in finally, so the client keeps
            // running.
            if (location != null) {
                // 服务端定位失败时不处理
                if (location.getLocType() == BDLocation.TypeServerError) {
                    return;
                }
                try {
                    // The city code is checked in rmaps before it is parsed, so the label and
                    // download text may change even when the parse below then fails.
                    tv_city.setText("[" + location.getCity() + "]");
                    if (selectDB(location.getCityCode())) {
                        tv_download.setText("已有该城市的离线地图");
                    } else {
                        tv_download.setText("未下载");
                    }
                    // The parse throws for a null or non-numeric code; the catch then shows the
                    // failure text and cityid keeps its old value, -1 on the first fix.
                    cityid = Integer.parseInt(location.getCityCode());
                } catch (Exception e) {
                    tv_city.setText("[获取城市失败]");
                    ToastUtils.showShort("获取城市失败");
                    e.printStackTrace();
                } finally {
                    // Runs after success or failure, so each accepted fix ends location updates
                    // until the client is started again.
                    mLocationClient.stop();
                }

            }

        }
    }


    /**
     * Divider views between settings rows, found in initView and hidden there by the allow_order
     * checks.
     */
    private View view_all_line;
    private View view_order_type;
    private View view_auto;
    private View view_preference;
    private View view_mode;
    private View line1;
    private View line2;
}
