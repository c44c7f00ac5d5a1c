/*
 * Lets the user search for a destination inside one city and hands the chosen place back to the
 * calling screen. The base class's initData2 hook sets the layout, then copies the incoming extras
 * into fields, finds the views, attaches a RecomandAdapter and wires the listeners. Each keystroke
 * starts a place search through InputPoiTask with that adapter, scoped to the current city.
 * Tapping a row saves it to history and returns it with result code 122. The tv_more label opens a
 * city picker that changes the city used by later searches. A result from request 150 with code
 * 155 updates one of three saved addresses and forwards all of them with result code 171.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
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

public class SearchFreeRuleAddressActivity extends BaseSearchAddActivity implements TextWatcher, View.OnClickListener, AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener {
    private static final String TAG = "SearchFreeRuleAddressActivity";


    /**
     * Hot cities shown at the top of the city picker; filled once in initData and passed to the
     * picker on each tv_more tap.
     */
    private List<HotCity> hotCities;

    /**
     * Read from the "mark" extra, defaulting to 0 when the extra is absent.
     */
    private int mark;
    private View mBackLayout;
    private TextView mTitleTv;
    private ClearEdit edit;
    private ListView listView;
    private RecomandAdapter mAdapter;

    /**
     * City name used to scope every place search. It starts from the "City" extra and is replaced
     * when the user picks a city in the picker.
     */
    private String city;
    private TextView tv_more;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Order matters here. The layout must exist before initView looks up views. The extras are
     * read before initData, because initData shows city on tv_more. The adapter is attached before
     * initListener, because typing passes mAdapter to the search.
     */
    @Override
    protected void initData2() {
        setContentView(R.layout.activity_search_start);

        ButterKnife.bind(this);

        getIntentData();

        initView();

        mAdapter = new RecomandAdapter(this);
        listView.setAdapter(mAdapter);

        initListener();

        initData();

    }

    /**
     * The six address strings go into fields that this class does not declare, in three pairs:
     * home text D with coordinates A, work E with B, and common F with C. A missing extra leaves
     * its field null, and onActivityResult forwards that null unchanged.
     */
    private void getIntentData() {
        city = getIntent().getStringExtra("City");
        addressD = getIntent().getStringExtra("tvHomeAddr");
        addressE = getIntent().getStringExtra("tvWorkAddr");
        addressF = getIntent().getStringExtra("tvCommonAddr");
        addressA = getIntent().getStringExtra("coordinateHome");
        addressB = getIntent().getStringExtra("coordinateWork");
        addressC = getIntent().getStringExtra("coordinateComm");
        mark = getIntent().getIntExtra("mark", 0);
    }

    private void initView() {
        edit = findViewById(R.id.search_cet);
        listView = findViewById(R.id.jianyi_lv);
        mTitleTv = findViewById(R.id.mTitleTv);
        tv_more = findViewById(R.id.tv_more);

        mBackLayout = findViewById(R.id.mBackLayout);
    }

    private void initListener() {
        mBackLayout.setOnClickListener(this);
        tv_more.setOnClickListener(this);
        edit.addTextChangedListener(this);
        listView.setOnItemClickListener(this);
    }



    /**
     * If the "City" extra was missing, city is null and tv_more is given null text, so it shows
     * nothing.
     */
    private void initData() {
        mTitleTv.setText("请选择目的地");
        hotCities = new ArrayList<>();
        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "北京", "101010100"));
        hotCities.add(new HotCity("上海市", "上海", "101020100"));
        hotCities.add(new HotCity("深圳", "广东", "101280101"));
        hotCities.add(new HotCity("广州市", "广东", "101280601"));
        hotCities.add(new HotCity("杭州市", "浙江", "101210101"));
        hotCities.add(new HotCity("天津市", "天津", "101030100"));
        tv_more.setText(city);
        tv_more.setVisibility(View.VISIBLE);
    }



    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // The query is the city name joined directly to the typed text. For example, "杭州市" plus
        // "西湖" gives "杭州市西湖". If city is null, Java concatenation makes the query start with
        // "null". Every change to the text issues a new search, and mAdapter is handed over so the
        // search can reach this screen's list.
        InputPoiTask.getInstance(getApplicationContext(), mAdapter).searchPoi(city + s.toString(), city, false);

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 地理编码查询回调
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
    }

    /**
     * Starts an asynchronous AMap geocode of the given address, passing an empty city argument.
     * The result is delivered to this activity's onGeocodeSearched, because the activity registers
     * itself as the listener before the query is sent.
     */
    public void getLngAndLatByAmap(String address) {
        GeocodeSearch geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        GeocodeQuery geocodeQuery = new GeocodeQuery(address, "");
        geocodeSearch.getFromLocationNameAsyn(geocodeQuery);

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Concatenating with "" turns latitude and longitude into strings, so latstr and lonstr are
     * never null. They are parsed back to doubles for the history record, and 0 is kept only when
     * a string is empty. For example, a latitude of 30.25 becomes "30.25" and then 30.25. The
     * caller receives the strings rather than the doubles.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String title = ((PositionBean) mAdapter.getItem(position)).title;
        String latstr = ((PositionBean) mAdapter.getItem(position)).latitue + "";
        String lonstr = ((PositionBean) mAdapter.getItem(position)).longitude + "";
        String cityName = ((PositionBean) mAdapter.getItem(position)).name + "";
        String adcode = ((PositionBean) mAdapter.getItem(position)).adcode + "";
        double lat = 0;
        if (latstr != null && !latstr.equals("")) {
            lat = Double.parseDouble(latstr);
        }
        double lon = 0;
        if (lonstr != null && !lonstr.equals("")) {
            lon = Double.parseDouble(lonstr);
        }
        // History is saved before the result is set, so the pick is recorded even though finish()
        // follows right after.
        saveHisRecord(title, lat, lon, cityName);

            Intent intent = new Intent();

            intent.putExtra("neirong", title);
            intent.putExtra("latitude", latstr);
            intent.putExtra("longitude", lonstr);
            intent.putExtra("adcode", adcode);
            SearchFreeRuleAddressActivity.this.setResult(122, intent);
            finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_more:
                CityPicker.from(this)
                        .enableAnimation(true)
                        .setLocatedCity(null)
                        .setHotCities(hotCities)
                        .setOnPickListener(new OnPickListener() {
                            @Override
                            public void onPick(int position, City city) {
                                // Replacing the field makes later keystrokes search in the picked
                                // city. The label is updated to match, and a geocode of the city
                                // name is started.
                                SearchFreeRuleAddressActivity.this.city = city.getName();
                                tv_more.setText(city.getName());
                                getLngAndLatByAmap(SearchFreeRuleAddressActivity.this.city);
                            }

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onLocate() {
                                // After a 1000 ms delay, locateComplete receives the city from the
                                // original "City" extra, not the current field, so picking another
                                // city does not change what is shown as located. The code 132 is
                                // passed along with it.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        LocatedCity locatedCity = new LocatedCity(getIntent().getStringExtra("City"), "", "");
                                        CityPicker.from(SearchFreeRuleAddressActivity.this).locateComplete(locatedCity, 132);
                                    }
                                }, 1000);
                            }
                        })
                        .show();
                break;
            case R.id.mBackLayout:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 150 with result 155 and a non-empty "type" is handled; any other result is
        // ignored and the screen stays open.
        if (requestCode == 150 && resultCode == 155) {
            if (data != null && data.getStringExtra("type") != null && !data.getStringExtra("type").equals("")) {
                String type = data.getStringExtra("type");
                // addrType defaults to 0 when absent and is passed through unchanged.
                int addrType = data.getIntExtra("addrType",0);
                // Type "1" replaces the home pair, "2" the work pair and "3" the common pair. Any
                // other type changes nothing but still forwards all six values. For example, type
                // "2" sets addressE and addressB, while D/A and F/C keep the values read from the
                // incoming intent.
                if (type.equals("1")) {
                    addressD = data.getStringExtra("addr");
                    addressA = data.getStringExtra("coordinateAddr");
                } else if (type.equals("2")) {
                    addressE = data.getStringExtra("addr");
                    addressB = data.getStringExtra("coordinateAddr");
                } else if (type.equals("3")) {
                    addressF = data.getStringExtra("addr");
                    addressC = data.getStringExtra("coordinateAddr");
                }
                Intent intent = new Intent();
                intent.putExtra("tvHomeAddr", addressD);
                intent.putExtra("tvWorkAddr", addressE);
                intent.putExtra("tvCommonAddr", addressF);
                intent.putExtra("coordinateHome", addressA);
                intent.putExtra("coordinateWork", addressB);
                intent.putExtra("coordinateComm", addressC);
                intent.putExtra("isEndAddr", false);
                intent.putExtra("addrType",addrType);
                SearchFreeRuleAddressActivity.this.setResult(171, intent);
                finish();
            }
        }
    }
}
