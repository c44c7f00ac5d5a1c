/*
 * Lets the user search for a destination in a chosen city and returns the picked place to the
 * caller. Typing sends the city plus the typed text to InputPoiTask, which fills mAdapter behind
 * the list. Tapping a result saves it to history and returns it with result code 122. The city
 * label opens a CityPicker that changes the city used for later searches. A common-address reply
 * (request 150, result 155) updates one of three inherited address pairs, and all six values go
 * back with result code 171.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.RecomandAdapter;
import com.belrerex.driver.entity.PositionBean;
import com.belrerex.driver.view.ClearEdit;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.ArrayList;
import java.util.List;

public class SearchAddressActivity extends BaseSearchAddActivity implements TextWatcher, View.OnClickListener,
        AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private ListView listView;
    private RecomandAdapter mAdapter;
    private ClearEdit edit;
    private View mBackLayout;
    private TextView tv_more;
    private TextView mTitleTv;
    private List<HotCity> hotCities;
    private int mark;
    /**
     * City name from the "City" extra. It prefixes every keyword search and is replaced when the
     * user picks a city.
     */
    private String city;
    private static final String TAG = "SearchAddressActivity";


    @Override
    protected void initData2() {
        setContentView(R.layout.activity_search_start);
        ButterKnife.bind(this);
        initView();
        getIntentData();
        mAdapter = new RecomandAdapter(this);
        //搜索输出item
        InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(city, city, false);
        listView.setAdapter(mAdapter);
        initListener();
        initData();
    }

    private void getIntentData() {
        city = getIntent().getStringExtra("City");
        // Display addresses for home, work and common go into addressD, addressE and addressF, and
        // their coordinates into addressA, addressB and addressC; onActivityResult keeps each pair
        // together.
        addressD = getIntent().getStringExtra("tvHomeAddr");
        addressE = getIntent().getStringExtra("tvWorkAddr");
        addressF = getIntent().getStringExtra("tvCommonAddr");
        //获取上一界面传来的常用添加信息
        addressA = getIntent().getStringExtra("coordinateHome");
        addressB = getIntent().getStringExtra("coordinateWork");
        addressC = getIntent().getStringExtra("coordinateComm");
        mark = getIntent().getIntExtra("mark", 0);
    }

    private void initData() {
        mTitleTv.setText("请选择目的地");
        hotCities = new ArrayList<>();
        // Fixed list shown as hot cities in the CityPicker opened from tv_more.
        hotCities.add(new HotCity("北京市", "北京", "101010100"));
        hotCities.add(new HotCity("上海市", "上海", "101020100"));
        hotCities.add(new HotCity("深圳", "广东", "101280101"));
        hotCities.add(new HotCity("广州市", "广东", "101280601"));
        hotCities.add(new HotCity("杭州市", "浙江", "101210101"));
        hotCities.add(new HotCity("天津市", "天津", "101030100"));
        tv_more.setText(city);
        tv_more.setVisibility(View.VISIBLE);
    }


    private void initListener() {
        mBackLayout.setOnClickListener(this);
        edit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
        tv_more.setOnClickListener(this);//查看城市
    }


    private void initView() {
        edit = (ClearEdit) findViewById(R.id.search_cet);
        listView = (ListView) findViewById(R.id.jianyi_lv);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        tv_more = (TextView) findViewById(R.id.tv_more);
        mBackLayout = findViewById(R.id.mBackLayout);
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 根据关键字搜索响应提示
        InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi
                (city + s.toString(), city, false);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 点击item的相关操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.i(TAG, "点击了" + position);
        Log.i(TAG, "title=" + ((PositionBean) mAdapter.getItem(position)).title);
        String title = ((PositionBean) mAdapter.getItem(position)).title;
        // Coordinates become text for the result extras and are parsed back to doubles for
        // saveHisRecord; latitude 31.23 becomes "31.23" in both places. An empty string would fall
        // back to 0.
        String latitue = ((PositionBean) mAdapter.getItem(position)).latitue + "";
        String longitude = ((PositionBean) mAdapter.getItem(position)).longitude + "";
        String name = ((PositionBean) mAdapter.getItem(position)).name + "";
        String adcode = ((PositionBean) mAdapter.getItem(position)).adcode + "";
        saveHisRecord(title,   //保存新的历史数据
                latitue != null && !latitue.equals("") ? Double.parseDouble(latitue) : 0,
                longitude != null && !longitude.equals("") ? Double.parseDouble(longitude) : 0,
                name);
        Intent intent = new Intent();
        intent.putExtra("neirong", title);
        intent.putExtra("latitude", latitue);
        intent.putExtra("longitude", longitude);
        intent.putExtra("adcode", adcode);
        // Result code 122 tells the caller a place was picked. The extras carry the title, both
        // coordinates as strings, and the adcode.
        setResult(122, intent);
        finish();
    }

    //得到地址信息
    public void getLngAndLatByAmap(String cityName) {
        // Builds a forward-geocoding query from the picked city name with an empty city argument;
        // the AMap result arrives in onGeocodeSearched.
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode
        GeocodeQuery query = new GeocodeQuery(cityName, "");
        geocodeSearch.getFromLocationNameAsyn(query);
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    /**
     * 回调方法，接收常用地址的设置结果并返回上一界面
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {

        // Handles only the common-address screen's reply; any other request and result pair leaves
        // this screen open.
        if (requestCode == 150 && resultCode == 155) {
            if (intent == null)
                return;
            // A missing or empty type returns early, which leaves the screen open and the stored
            // addresses unchanged.
            if (intent.getStringExtra("type") == null ||
                    intent.getStringExtra("type").equals(""))
                return;
            String type = intent.getStringExtra("type");
            int addrType = intent.getIntExtra("addrType", 0);
            // Type "1" updates home, "2" updates work and "3" updates common. For example, type
            // "2" replaces addressE and addressB while the other four keep their values. Any other
            // type changes nothing but still returns.
            if (type.equals("1")) {
                addressD = intent.getStringExtra("addr");
                addressA = intent.getStringExtra("coordinateAddr");
            } else if (type.equals("2")) {
                addressE = intent.getStringExtra("addr");
                addressB = intent.getStringExtra("coordinateAddr");
            } else if (type.equals("3")) {
                addressF = intent.getStringExtra("addr");
                addressC = intent.getStringExtra("coordinateAddr");
            }

            // All six values go back, not just the changed pair, so the caller can refresh every
            // saved address from one result. Code 171 with isEndAddr false sets this reply apart
            // from a picked destination.
            Intent intent1 = new Intent();
            intent1.putExtra("tvHomeAddr", addressD);
            intent1.putExtra("tvWorkAddr", addressE);
            intent1.putExtra("tvCommonAddr", addressF);
            intent1.putExtra("coordinateHome", addressA);
            intent1.putExtra("coordinateWork", addressB);
            intent1.putExtra("coordinateComm", addressC);
            intent1.putExtra("isEndAddr", false);
            intent1.putExtra("addrType", addrType);
            setResult(171, intent1);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                finish();
                break;
            case R.id.tv_more:
                CityPicker.from(SearchAddressActivity.this)
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City data) {
                                // Later keystrokes search in the picked city; onPick itself starts
                                // only a geocode of the city name.
                                city = data.getName();
                                tv_more.setText(data.getName());
                                getLngAndLatByAmap(city);
                            }

                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onLocate() {
                                // After a one-second delay, reports the intent's original "City"
                                // extra to the picker as the located city.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CityPicker.from(SearchAddressActivity.this)
                                                .locateComplete(new LocatedCity(getIntent()
                                                        .getStringExtra("City"), "", ""), 132);
                                    }
                                }, 1000);
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Binds views with ButterKnife after the base onCreate; initData2 binds again after
        // setting its own layout.
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
