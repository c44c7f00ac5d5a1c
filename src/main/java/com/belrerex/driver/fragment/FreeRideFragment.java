/*
 * Screen for posting a hitch ride (顺风车): it lists ride entries and collects a start point, an end
 * point and departure times. A five-second poll fills the start point from the host MainActivity's
 * live location until the user picks an address. The end point comes from an address search,
 * either in the current city or, for cross-city rides, after a city picker. When a search result
 * returns, the end point's adcode is compared with the current city code to choose in-city or
 * cross-city, and the matching bottom time picker opens. Its finish button passes coordinates,
 * city ids, addresses and times to FreeRideMapActivty; the in-city/cross-city choice is kept in
 * CITY_TYPE and mirrored in SPUtils under the same key.
 */
package com.belrerex.driver.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.baidu.mapapi.model.LatLng;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.AddAdressActivty;
import com.belrerex.driver.activity.CommuteRideDetialActivty;
import com.belrerex.driver.activity.CommuteRideSetActivty;
import com.belrerex.driver.activity.FreeRideInCityActivty;
import com.belrerex.driver.activity.FreeRideListActivity;
import com.belrerex.driver.activity.FreeRideMapActivty;
import com.belrerex.driver.activity.FreeRideOutCityActivty;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.SearchAddressActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.util.ListViewForScrollView;
import com.belrerex.driver.util.TransBaiduGaodePoint;
import com.zaaach.citypicker.CityPicker;
import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as the list's row-click listener and as the AMap geocode listener for getLngAndLatByAmap,
 * whose two callbacks are left empty.
 */
public class FreeRideFragment extends Fragment implements AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener {
    /**
     * Created in onCreateView and reused by onResume, which calls requestADDRESSV with this
     * fragment again each time the screen comes back.
     */
    RequestBusiness requestBusiness;

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.ll_new_order)
    LinearLayout llNewOrder;
    @BindView(R.id.edit_start_address)
    TextView editStartAddress;
    @BindView(R.id.edit_end_address)
    TextView editEndAddress;
    @BindView(R.id.ll_start_position)
    LinearLayout llStartPosition;
    @BindView(R.id.ll_end_position)
    LinearLayout llEndPosition;
    @BindView(R.id.listview)
    ListViewForScrollView listview;
    @BindView(R.id.tv_order_num)
    TextView tvOrderNum;
    @BindView(R.id.tv_add_used)
    TextView tvAddUsed;
    @BindView(R.id.checkBox_in_city)
    CheckBox checkBoxInCity;
    @BindView(R.id.ly_in_city)
    LinearLayout lyInCity;
    @BindView(R.id.checkBox_out_city)
    CheckBox checkBoxOutCity;
    @BindView(R.id.ly_out_city)
    LinearLayout lyOutCity;
    /**
     * Backs mAdapter, so every change must be followed by notifyDataSetChanged; setList and
     * setClearList replace its contents and onItemClick reads it by row position.
     */
    List<FressRideBean.DataBean> rideList = new ArrayList<>();
    private CommonAdapter<FressRideBean.DataBean> mAdapter;

    /**
     * Registered on the host activity in onCreateView and unregistered in onDestroyView; both
     * calls must stay paired on the same activity.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;
    /**
     * Coordinates are kept as strings with "0" until set, because they are only forwarded as
     * intent extras; the end pair is written from a search result.
     */
    private String endlat = "0";
    private String endlon = "0";
    /**
     * Written either by the location poll, after converting the host's coordinates to Gaode, or by
     * a start-point search result.
     */
    private String startlat = "0";
    private String startlon = "0";

    /**
     * Empty until the poll or a search result fills it; sent to the map screen together with the
     * coordinates.
     */
    private String start_address = "";
    private String end_address = "";
    private String end_time = "0";
    /**
     * Set to the whole in-city finish label, such as 今天15:10出发, just before the map screen starts.
     */
    private String start_time = "0";
    /**
     * Decides where the next result with request code 122 goes: "0" fills the start point and any
     * other value ("1" is used) fills the end point; onResume sets it back to "0".
     */
    private String TYPE = "0";
    /**
     * "1" means in-city and "2" means cross-city; the default "2" matches the initial check boxes
     * and the value written to SPUtils in onCreateView.
     */
    private String CITY_TYPE = "2";
    /**
     * While "1", every poll tick rewrites the start point; any non-null result for request 122
     * sets "2", even an end-point result, and the next tick then clears the poll.
     */
    private String start_add_type = "1";//判断是起点是实时的还是选点之后的

    /**
     * Name of the city chosen in the city picker; it scopes the following address search.
     */
    private String city;
    /**
     * Adcode of the start point, taken from MainActivity during polling or from the start search
     * result.
     */
    private String cityid;
    /**
     * Adcode of the end point; its prefix is compared with the current city code in
     * onActivityResult.
     */
    private String ecityid;
    private List<HotCity> hotCities;//城市选择器常用城市
    /**
     * Holds the location poll subscription; clear() unsubscribes it either once a point has been
     * chosen or when the view is destroyed.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_freeride, container, false);
        // Binding has to come before any @BindView field is used, starting with tvTitle on the
        // next line.
        ButterKnife.bind(this, view);
        tvTitle.setText("顺风车");
        requestBusiness = new RequestBusiness(getActivity());
        requestBusiness.requestADDRESSV(this);
        initData();
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter showActivityFilter = new IntentFilter("com.belrerex.driver.free_trip_order");
        // The receiver's action string is the only filter, and onReceive is empty, so receipt has
        // no effect here.
        getActivity().registerReceiver(showMainActivityReceiver, showActivityFilter);
        // Each new view starts cross-city again, overwriting whatever choice was stored before.
        SPUtils.getInstance().put("CITY_TYPE", "2");

        // Each row shows the bean's c_name as a tag, the departure time after the prefix 出发时间：,
        // and the origin and destination addresses.
        mAdapter = new CommonAdapter<FressRideBean.DataBean>(getActivity(), R.layout.item_free_ride, rideList) {
            @Override
            protected void convert(ViewHolder holder, final FressRideBean.DataBean bean, final int position) {
                holder.setText(R.id.btn_tag, bean.getC_name());
                holder.setText(R.id.tv_time, "出发时间：" + bean.getOrigin_time());
                holder.setText(R.id.edit_start_address, bean.getOrigin_address());
                holder.setText(R.id.edit_end_address, bean.getBourn_address());
            }
        };
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);

        // These calls run before the listeners below are attached, so they set the initial
        // cross-city state without writing CITY_TYPE.
        checkBoxInCity.setChecked(false);
        checkBoxOutCity.setChecked(true);
        // The two listeners keep the boxes mutually exclusive. For example, checking in-city sets
        // CITY_TYPE to "1" and unchecks out-city; the out-city listener then sees itself
        // unchecked, re-checks in-city (already checked, so no further callback) and writes "1"
        // again, ending in a consistent state.
        checkBoxInCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Reads the box's own state rather than the isChecked argument; both hold the same
                // value inside this callback.
                if (checkBoxInCity.isChecked()) {
                    CITY_TYPE = "1";
                    SPUtils.getInstance().put("CITY_TYPE", "1");
                    checkBoxOutCity.setChecked(false);
                } else {
                    checkBoxOutCity.setChecked(true);
                    CITY_TYPE = "2";
                    SPUtils.getInstance().put("CITY_TYPE", "2");
                }
            }
        });

        checkBoxOutCity.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Mirror of the in-city listener: whichever box ends up checked decides CITY_TYPE
                // and its SPUtils copy.
                if (checkBoxOutCity.isChecked()) {
                    checkBoxInCity.setChecked(false);
                    CITY_TYPE = "2";
                    SPUtils.getInstance().put("CITY_TYPE", "2");
                } else {
                    checkBoxInCity.setChecked(true);
                    CITY_TYPE = "1";
                    SPUtils.getInstance().put("CITY_TYPE", "1");

                }
            }
        });
        // Started last so that the views the poll writes to are already bound.
        loopOrder();
        return view;
    }

    /**
     * Fills the common-city shortcuts shown at the top of the cross-city city picker; each entry
     * is a display name, a province and a code string handed to HotCity as given.
     */
    private void initData() {

        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "北京", "101010100"));
        hotCities.add(new HotCity("上海市", "上海", "101020100"));
        hotCities.add(new HotCity("深圳", "广东", "101280101"));
        hotCities.add(new HotCity("广州市", "广东", "101280601"));
        hotCities.add(new HotCity("杭州市", "浙江", "101210101"));
        hotCities.add(new HotCity("天津市", "天津", "101030100"));
    }


    //轮询当前定位作为起点，选点之后停止
    private void loopOrder() {
        // Emits at once and then every five seconds; observeOn moves each tick onto the main
        // thread because onNext writes to a TextView.
        compositeSubscription.add(Observable.interval(0, 5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped without handling; the poll simply stops if one occurs.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {

                        if (start_add_type.equals("1")) {
                            // Depends on the static MainActivity.instance being set; while its
                            // location text is still null a tick changes nothing and the poll
                            // keeps going.
                            if (MainActivity.instance.strlocation != null) {
                                Log.e("定位", MainActivity.instance.strlocation);
                                // substring(1) drops the first character of the location text, so
                                // for example "Xabc" is shown and stored as "abc".
                                editStartAddress.setText(MainActivity.instance.strlocation.substring(1, MainActivity.instance.strlocation.length()));
                                start_address = MainActivity.instance.strlocation.substring(1, MainActivity.instance.strlocation.length());
                                // MainActivity's lat/lon are treated as Baidu coordinates,
                                // converted to Gaode through TransBaiduGaodePoint, copied into an
                                // AMap LatLng and then stored as strings.
                                LatLng b_point=new LatLng(MainActivity.instance.lat,MainActivity.instance.lon);
                                LatLng target= TransBaiduGaodePoint.baidu_to_gaode(b_point);
                                com.amap.api.maps.model.LatLng g_point = new com.amap.api.maps.model.LatLng(target.latitude, target.longitude);
                                startlat = String.valueOf(g_point.latitude);
                                startlon = String.valueOf(g_point.longitude);
                                cityid = MainActivity.instance.adcode;
                            }
                        } else if (start_add_type.equals("2")) {
                            // Clearing from inside onNext unsubscribes this very poll, so no later
                            // tick can overwrite a start point the user picked.
                            compositeSubscription.clear();
                        }
                    }
                }));
    }


    /**
     * Factory that stores the given text in the arguments under the key "info".
     */
    public static FreeRideFragment newInstance(String info) {
        Bundle args = new Bundle();
        FreeRideFragment fragment = new FreeRideFragment();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Static flag shared by every instance; each resume sets it back to false.
        isShow = false;
        // Repeats the onCreateView request so that it runs again whenever the screen returns.
        requestBusiness.requestADDRESSV(this);
        // Resetting to "0" means a result arriving without a new end-point tap is treated as a
        // start point.
        TYPE = "0";
        // Restores the boxes from the stored choice. These setChecked calls fire the listeners,
        // which rewrite CITY_TYPE to match; a stored value other than "1" or "2" leaves the boxes
        // unchanged.
        if (SPUtils.getInstance().getString("CITY_TYPE").equals("2")) {
            checkBoxInCity.setChecked(false);
            checkBoxOutCity.setChecked(true);
        } else if (SPUtils.getInstance().getString("CITY_TYPE").equals("1")) {
            checkBoxInCity.setChecked(true);
            checkBoxOutCity.setChecked(false);
        }
    }

    public static boolean isShow = false;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the detail screen with the tapped row's bean and with its position as a string;
        // position indexes rideList directly because the adapter shows rideList in order.
        startActivity(new Intent(getActivity(), CommuteRideDetialActivty.class).putExtra("dataBeanList", rideList.get(position)).putExtra("position", String.valueOf(position)));
    }

    /**
     * Replaces the list with the array's items in array order and refreshes the rows; an empty
     * array leaves the list empty.
     */
    public void setList(FressRideBean.DataBean[] data) {
        rideList.clear();
        for (int i = 0; i < data.length; i++) {
            rideList.add(data[i]);
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Empties the list and refreshes, which hides every row.
     */
    public void setClearList() {
        rideList.clear();
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Counts taps on the cross-city end-time tab and is passed as the first argument of
     * freeCarOutInitData; it goes back to 0 when a start later than the end is detected.
     */
    int endTimeClicks = 0;


    /**
     * ButterKnife routes clicks on all seven listed views here; the switch picks the action by
     * view id.
     */
    @OnClick({R.id.iv_back, R.id.ll_new_order, R.id.ll_start_position, R.id.ll_end_position, R.id.ly_in_city, R.id.ly_out_city, R.id.tv_add_used})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_back:
                // Closes the whole host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.ll_new_order:
                //更多 意思是跳到顺风车列表页
                startActivity(new Intent(getActivity(), FreeRideListActivity.class));
                break;
            case R.id.ll_start_position:
                // The start search shares request code 122 with the end search, so TYPE is the
                // only thing onActivityResult uses to tell them apart.
                TYPE = "0";
                Intent intent1 = new Intent(getActivity(), SearchAddressActivity.class);
                intent1.putExtra("City", MainActivity.instance.city);
                startActivityForResult(intent1, 122);
                break;
            case R.id.ll_end_position:
                Log.e("CITY_TYPE", CITY_TYPE);
                // In-city: the end point is searched within the city MainActivity currently
                // reports.
                if (CITY_TYPE.equals("1")) {
                    TYPE = "1";
                    Intent intent3 = new Intent(getActivity(), SearchAddressActivity.class);
                    intent3.putExtra("City", MainActivity.instance.city);
                    startActivityForResult(intent3, 122);
                } else if (CITY_TYPE.equals("2")) {

                    // A null located city leaves the location slot to be filled by onLocate.
                    CityPicker.from(getActivity())
                            .enableAnimation(true)
                            .setLocatedCity(null)
                            .setHotCities(hotCities)
                            .setOnPickListener(new OnPickListener() {
                                @Override
                                public void onPick(int position, City data) {
                                    // Also starts an async geocode of the city name; its result
                                    // arrives in onGeocodeSearched.
                                    city = data.getName();
                                    //将要选择的城市转Latlon
                                    getLngAndLatByAmap(city);
                                    // Set before the search starts so the returning result fills
                                    // the end point.
                                    TYPE = "1";
                                    Intent intent = new Intent(getActivity(), SearchAddressActivity.class);
                                    intent.putExtra("City", city);
                                    startActivityForResult(intent, 122);
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onLocate() {
                                    //延迟后以当前定位城市完成定位
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            CityPicker.from(getActivity()).locateComplete(new LocatedCity(MainActivity.instance.city, "", ""), 132);
                                        }
                                    }, 1000);
                                }
                            }).show();

                }
                break;
            case R.id.ly_in_city:

                // Uses request code 122 too, so a result from this screen goes through
                // onActivityResult and is routed by the current TYPE.
                intent = new Intent(getActivity(), FreeRideInCityActivty.class);
                intent.putExtra("City", MainActivity.instance.city);
                startActivityForResult(intent, 122);
                break;
            case R.id.ly_out_city:
                // Started without a request code, so no result comes back here.
                intent = new Intent(getActivity(), FreeRideOutCityActivty.class);
                intent.putExtra("City", MainActivity.instance.city);
                startActivity(intent);
                break;
            case R.id.tv_add_used:
                // With rows present it opens AddAdressActivty with the current CITY_TYPE; with
                // none it opens CommuteRideSetActivty with JUMP_TYPE "0".
                if (rideList.size() > 0) {
                    startActivity(new Intent(getActivity(), AddAdressActivty.class).putExtra("city_type", CITY_TYPE));
                } else {
                    startActivity(new Intent(getActivity(), CommuteRideSetActivty.class).putExtra("JUMP_TYPE", "0"));
                }

                break;
        }
    }

    //监听回调选择地点之后的回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for request 122 are handled, and resultCode is not checked, so any returned
        // intent counts.
        if (requestCode == 122) {
            if (data != null) {
                // Any returned intent stops the start-point poll, including one that only sets the
                // end point.
                start_add_type = "2";
                //收到位置
                if (data.getStringExtra("latitude") != null && data.getStringExtra("longitude") != null) {

                    // "neirong" carries the display text of the chosen place, and "adcode" its
                    // area code.
                    if (TYPE.equals("0")) {

                        start_address = data.getStringExtra("neirong");
                        editStartAddress.setText(start_address);
                        startlat = data.getStringExtra("latitude");
                        startlon = data.getStringExtra("longitude");
                        cityid = data.getStringExtra("adcode");

                    } else {
                        Log.e("终点", "++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
                        end_address = data.getStringExtra("neirong");
                        editEndAddress.setText(end_address);
                        endlat = data.getStringExtra("latitude");
                        endlon = data.getStringExtra("longitude");
                        ecityid = data.getStringExtra("adcode");
                        Log.e("ecityid", "ecityid=" + ecityid + "cityCode=" + MainActivity.instance.cityCode + "adcode+" + MainActivity.instance.adcode);

                        // Drops the last two characters of both codes and compares the prefixes.
                        // For example, an end adcode 123456 gives 1234, and a current cityCode of
                        // 123499 also gives 1234, so the ride is treated as in-city and the
                        // in-city time picker opens.
                        String endCityCode = ecityid.substring(0, ecityid.length() - 2);

                        if (MainActivity.instance.cityCode.substring(0, MainActivity.instance.cityCode.length() - 2).equals(endCityCode)) {
                            CITY_TYPE = "1";
                            SPUtils.getInstance().put("CITY_TYPE", "1");
                            // Each branch stores CITY_TYPE and then opens the time picker that
                            // goes with it; the picker's finish button reads the stored value back
                            // from SPUtils.
                            showBottomDialogTime();
                            SPUtils.getInstance().put("CITY_TYPE", CITY_TYPE);
                        } else {
                            CITY_TYPE = "2";
                            SPUtils.getInstance().put("CITY_TYPE", "2");
                            showBottomOutDialogTime();
                            SPUtils.getInstance().put("CITY_TYPE", CITY_TYPE);
                        }
                    }
                }
            }

        }
    }


    /**
     * Registered in onCreateView to satisfy the receiver registration; receiving its broadcast
     * does nothing.
     */
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Looks the city name up as an address with no city restriction; this fragment is the
     * listener, so results go to onGeocodeSearched.
     */
    public void getLngAndLatByAmap(String city) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(getActivity());
        geocoderSearch.setOnGeocodeSearchListener(this);
        // 第一个参数是地址名称，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
        GeocodeQuery query = new GeocodeQuery(city, "");
        // 调用getFromLocationNameAsyn() 方法
        geocoderSearch.getFromLocationNameAsyn(query);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the poll so no tick writes to views that are being released.
        compositeSubscription.clear();
        // Balances the registration done in onCreateView; a recreated view registers a fresh
        // receiver.
        getActivity().unregisterReceiver(showMainActivityReceiver);
    }


    /**
     * Label of the start day chosen on the cross-city day wheel (今天, 明天 or MM-dd); used as the
     * base day when the end-time days are built.
     */
    private String mFreeCarOutDay;//跨城出发日期
    /**
     * Hour and minute strings last chosen on the cross-city wheels; freeCarOutInitData starts
     * end-time hours and minutes from them.
     */
    private String mFreeCarOutHour;//跨城选中时间(小时)
    private String mFreeCarOutMinute;//跨城选中时间(分钟)
    /**
     * Start-time wheel positions; they are restored when the start tab is tapped again.
     */
    private int mFreeCarOutDayPos;//出发日期滚轮位置
    private int mFreeCarOutHourPos;//出发时间(小时)滚轮位置
    private int mFreeCarOutMinutePos;//出发时间(分钟)滚轮位置
    /**
     * End-time wheel positions, counted within the end day list, which begins at the start day.
     */
    private int mFreeCarOutEndDayPos;
    private int mFreeCarOutEndHourPos;
    private int mFreeCarOutEndMinutePos;
    /**
     * Tells which cross-city tab the wheels are editing; the tab listeners set one true and the
     * other false.
     */
    private boolean mFreeCarOutStartTime = true;//跨城班车设置开始时间标识
    private boolean mFreeCarOutEndTime;//跨城班车设置结束时间标识
    private TextView mFreeCarOutStartTimeTv;//跨城班车开始时间
    private TextView mFreeCarOutEndTimeTv;//跨城班车结束时间
    private TextView mFreeOutFinishTv;//跨城完成

    private TextView mHeadFinishTv;//市内完成
    /**
     * True while the in-city picker shows 明天 (tomorrow) hours, false for 今天 (today); it picks the
     * label prefix and whether 随时可走 can be shown.
     */
    private boolean mHeadRight;
    /**
     * Hour and minute positions from the in-city wheels; both at 0 on today means the first
     * offered slot.
     */
    private int mFreeCarHourPos;//市内小时滚轮位置
    private int mFreeCarMinutePos;//市内分钟滚轮位置
    /**
     * Cross-city three-wheel picker (day, hour, minute), built in showBottomOutDialogTime.
     */
    private OptionsPickerView pvTimeOptions;
    private TextView mAnyTimeGoTv;//随时发车
    private TextView mFreeCarTimeTv;//班车时间
    private boolean mTimeClick;
    /**
     * In-city two-wheel picker (hour, minute), built in showBottomDialogTime.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Shared cross-city option lists; freeCarOutInitData clears and refills them in place, so
     * setPicker must be called again after each rebuild.
     */
    final List<String> outDayOptions = new ArrayList<>();//跨城日期
    final List<String> outStartMinuteOptions = new ArrayList<>();//跨城分钟
    final List<String> outEndMinuteOptions = new ArrayList<>();//跨城分钟
    final List<List<String>> outHourOptions = new ArrayList<>();//跨城小时
    final List<List<List<String>>> outMinuteOptions = new ArrayList<>();//跨城分钟


    //市内出发时间选择
    private void showBottomDialogTime() {
        // Hour labels and one minute list per hour for the in-city picker; the tab listeners
        // rebuild these same lists.
        final List<String> hourOptions = new ArrayList<>();
        final List<List<String>> optionItems = new ArrayList<>();
        final List<String> headMinuteOptions = new ArrayList<>();
        final List<String> minuteOptions = new ArrayList<>();


        //开始时间选项
        hourOptions.clear();
        headMinuteOptions.clear();
        addTime(headMinuteOptions);
        minuteOptions.clear();
        addTime(minuteOptions);
        // The first offered time is 15 minutes from now. For example, at 14:52 the base is 15:07,
        // so hours 15 to 23 are offered and the first hour keeps only minutes above 07.
        Calendar calendar = Calendar.getInstance();
        int today = calendar.get(Calendar.DAY_OF_YEAR);
        calendar.add(Calendar.MINUTE, 15);
        int nowMinutePlus = calendar.getTime().getMinutes();
        int nowHour = calendar.getTime().getHours();
        // If adding 15 minutes crosses midnight, the hour is set to 24 so that no hour is offered
        // for today.
        if (calendar.get(Calendar.DAY_OF_YEAR) != today) {
            nowHour = 24;
        }
        // Hours below 10 get a leading zero so labels read 09 rather than 9.
        for (int i = nowHour; i < 24; i++) {
            if (i < 10) {
                hourOptions.add("0" + i);
            } else {
                hourOptions.add(i + "");
            }

        }

        // Removes minutes at or below the base minute; for a base of 07 this drops 00 and 05 and
        // keeps 10 to 55, and a base of exactly 10 drops 10 as well.
        Iterator<String> it3 = headMinuteOptions.iterator();
        while (it3.hasNext()) {
            String x = it3.next();
            if (Integer.parseInt(x) <= nowMinutePlus) {
                it3.remove();
            }
        }

        //小时的选择
        for (int i = 0; i < hourOptions.size(); i++) {
            List<String> minuteOptions_items = new ArrayList<>();
            if (i > 0) {
                for (int j = 0; j < minuteOptions.size(); j++) {
                    minuteOptions_items.add(minuteOptions.get(j));
                }
            } else {
                if (headMinuteOptions.size() > 0) {

                    for (int z=0;z<headMinuteOptions.size();z++){
                        minuteOptions_items.add(headMinuteOptions.get(z));
                    }
                } else {
                    for (int j = 0; j < minuteOptions.size(); j++) {
                        minuteOptions_items.add(minuteOptions.get(j));
                    }
                    hourOptions.remove(i);
                }
            }
            optionItems.add(minuteOptions_items);//装分钟
        }

        // The select listener is empty; the chosen time is read from the finish label, which the
        // change listener keeps up to date.
        pvCustomOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {

            @Override
            public void customLayout(View v) {
                ImageView finish = (ImageView) v.findViewById(R.id.mCancel);
                mHeadFinishTv = (TextView) v.findViewById(R.id.mHeadFinishTv);
                TextView mHeadTimeRight = (TextView) v.findViewById(R.id.mHeadTimeRight);//明天
                TextView mHeadTimeLeft = (TextView) v.findViewById(R.id.mHeadTimeLeft);//今天
                final ImageView mFreeCarAnyTimeIv = (ImageView) v.findViewById(R.id.mFreeCarAnyTimeIv);//是否随时可走的那个按鈕
                mAnyTimeGoTv = (TextView) v.findViewById(R.id.mAnyTimeGoTv);//随时可以走
                // Each time the picker opens it starts on today's hours.
                mHeadRight = false;
                //随时可走按鈕
                mFreeCarAnyTimeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mTimeClick = !mTimeClick;
                        if (mTimeClick) {
                            mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_un_select);
                        } else {
                            mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_select);
                        }
                    }
                });

                //第一個
                mHeadTimeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeCarHourPos = 0;
                        mFreeCarMinutePos = 0;
                        mAnyTimeGoTv.setText("前后15分钟");
                        mHeadTimeRight.setBackgroundResource(R.drawable.time_select_bg);
                        mHeadTimeLeft.setBackgroundResource(R.drawable.time_unselect_bg);
                        mHeadRight = true;
                        hourOptions.clear();
                        optionItems.clear();
                        //从0点位置开始
                        for (int i = 0; i < 24; i++) {
                            if (i < 10) {
                                hourOptions.add("0" + i);
                            } else {
                                hourOptions.add(i + "");
                            }
                        }
                        for (int i = 0; i < hourOptions.size(); i++) {
                            List<String> minuteOptions_items = new ArrayList<>();
                            for (int j = 0; j < minuteOptions.size(); j++) {
                                minuteOptions_items.add(minuteOptions.get(j));
                            }
                            optionItems.add(minuteOptions_items);//装分钟
                        }
                        // Selection positions are set before the new data so the wheels land at
                        // the first slot.
                        pvCustomOptions.setSelectOptions(mFreeCarHourPos, mFreeCarMinutePos);
                        pvCustomOptions.setPicker(hourOptions, optionItems);//添加数据
                        // Shows the first option, 明天00:00出发, as the initial finish label.
                        if (hourOptions.get(0) != null) {
                            mHeadFinishTv.setText("明天" + hourOptions.get(0) + ":" + optionItems.get(0).get(0) + "出发");
                        }
                    }
                });
                //第二個
                mHeadTimeLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeCarHourPos = 0;
                        mFreeCarMinutePos = 0;

                        // Today with its first slot shows 随时可走, whichever day was chosen before.
                        mHeadRight = false;
                        if (!mHeadRight && mFreeCarHourPos == 0 && mFreeCarMinutePos == 0) {
                            mAnyTimeGoTv.setText("随时可走");
                        } else {
                            mAnyTimeGoTv.setText("前后15分钟");//随时可以走
                        }
                        mHeadTimeLeft.setBackgroundResource(R.drawable.time_select_bg);
                        mHeadTimeRight.setBackgroundResource(R.drawable.time_unselect_bg);
                        mHeadRight = false;
                        hourOptions.clear();
                        optionItems.clear();
                        // The minute lists are emptied and refilled first, because the trimming
                        // below removes items from headMinuteOptions.
                        minuteOptions.clear();
                        addTime(minuteOptions);
                        headMinuteOptions.clear();
                        addTime(headMinuteOptions);
                        Calendar calendar = Calendar.getInstance();
                        int today = calendar.get(Calendar.DAY_OF_YEAR);
                        calendar.add(Calendar.MINUTE, 15);
                        int nowHour = calendar.getTime().getHours();
                        int nowMinute = calendar.getTime().getMinutes();
                        if (calendar.get(Calendar.DAY_OF_YEAR) != today) {
                            nowHour = 24;
                        }
                        //从当前时间开始
                        for (int i = nowHour; i < 24; i++) {
                            hourOptions.add(i + "");
                        }
                        // Same trimming as the initial setup: minutes at or below the base minute
                        // are removed for the first hour.
                        Iterator<String> it3 = headMinuteOptions.iterator();
                        while (it3.hasNext()) {
                            String x = it3.next();
                            if (Integer.parseInt(x) <= nowMinute) {
                                it3.remove();
                            }
                        }
                        //小时，分钟的选择
                        for (int i = 0; i < hourOptions.size(); i++) {
                            List<String> minuteOptions_items = new ArrayList<>();
                            if (i > 0) {
                                for (int j = 0; j < minuteOptions.size(); j++) {
                                    minuteOptions_items.add(minuteOptions.get(j));
                                }
                            } else {
                                if (headMinuteOptions.size() > 0) {
                                    for (int j = 0; j < headMinuteOptions.size(); j++) {
                                        minuteOptions_items.add(headMinuteOptions.get(j));
                                    }
                                } else {
                                    for (int j = 0; j < minuteOptions.size(); j++) {
                                        minuteOptions_items.add(minuteOptions.get(j));
                                    }
                                    hourOptions.remove(i);
                                }
                            }
                            optionItems.add(minuteOptions_items);//装分钟
                        }

                        pvCustomOptions.setSelectOptions(mFreeCarHourPos, mFreeCarMinutePos);
                        pvCustomOptions.setPicker(hourOptions, optionItems);//添加数据
                        // The guard avoids reading from an empty hour list, which happens late at
                        // night when no hour is left today.
                        if (hourOptions.size() > 0) {
                            mHeadFinishTv.setText("今天" + hourOptions.get(0) + ":" + optionItems.get(0).get(0) + "出发");
                        }

                    }
                });
                mHeadFinishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The label text, for example 今天15:10出发, is sent as the start time without
                        // further formatting.
                        start_time = mHeadFinishTv.getText().toString();
                        //市内发布
                        startActivity(new Intent(getActivity(), FreeRideMapActivty.class)
                                .putExtra("startlat", startlat).putExtra("startlon", startlon)
                                .putExtra("endlat", endlat).putExtra("endlon", endlon)
                                .putExtra("cityid", cityid).putExtra("ecityid", ecityid)
                                .putExtra("start_address", start_address).putExtra("end_address", end_address)
                                .putExtra("end_address", end_address).putExtra("start_time", start_time)
                                .putExtra("city_type",SPUtils.getInstance().getString("CITY_TYPE")));
                        Log.e("city_type", CITY_TYPE + "652");
                        // Clears the shown end address so that the next ride starts from an empty
                        // end field.
                        editEndAddress.setText("");
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                // Sets the initial label from the first offered hour and minute, matching the
                // wheels' default selection.
                if (hourOptions.size() > 0) {
                    mHeadFinishTv.setText("今天" + hourOptions.get(0) + ":" + optionItems.get(0).get(0) + "出发");
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            // The arguments are the hour index and the minute index within that hour's list. 随时可走
            // (leave anytime) shows only for today's first slot; any other slot shows 前后15分钟
            // (within 15 minutes).
            @Override
            public void onOptionsSelectChanged(int i, int i1, int i2) {
                mFreeCarHourPos = i;
                mFreeCarMinutePos = i1;
                if (!mHeadRight && mFreeCarHourPos == 0 && mFreeCarMinutePos == 0) {
                    mAnyTimeGoTv.setText("随时可走");
                } else {
                    mAnyTimeGoTv.setText("前后15分钟");//随时可以走
                }
                if (!mHeadRight) {
                    mHeadFinishTv.setText("今天" + hourOptions.get(i) + ":" + optionItems.get(i).get(i1) + "出发");
                } else {
                    mHeadFinishTv.setText("明天" + hourOptions.get(i) + ":" + optionItems.get(i).get(i1) + "出发");
                }

            }
        }).setOutSideCancelable(false)
                .setContentTextSize(20)
                .build();
        // Gives the built picker its initial data before it is shown.
        pvCustomOptions.setPicker(hourOptions, optionItems);//添加数据
        pvCustomOptions.show();

    }

    /**
     * Appends the twelve five-minute labels from 00 to 55, two digits each so that
     * Integer.parseInt and the displayed HH:mm work; callers clear the list first.
     */
    private void addTime(List<String> smallMinute) {
        smallMinute.add("00");
        smallMinute.add("05");
        smallMinute.add("10");
        smallMinute.add("15");
        smallMinute.add("20");
        smallMinute.add("25");
        smallMinute.add("30");
        smallMinute.add("35");
        smallMinute.add("40");
        smallMinute.add("45");
        smallMinute.add("50");
        smallMinute.add("55");
    }

    //跨城班车
    private void showBottomOutDialogTime() {

        // Every opening starts both start and end selections at the first option.
        mFreeCarOutDayPos = 0;
        mFreeCarOutHourPos = 0;
        mFreeCarOutMinutePos = 0;
        mFreeCarOutEndDayPos = 0;
        mFreeCarOutEndHourPos = 0;
        mFreeCarOutEndMinutePos = 0;
        outDayOptions.clear();
        outMinuteOptions.clear();
        outHourOptions.clear();
        //获取当前时间
        SimpleDateFormat nowDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
        Calendar nowCalendar = Calendar.getInstance();
        // The stamp has no zero padding, for example 3-5; lenient MM-dd parsing still reads it
        // because the dash separates the fields.
        int month = nowCalendar.get(Calendar.MONTH) + 1;//今日月份
        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);//今日多少号
        String erDayStamp = month + "-" + day;
        // Start mode with 30 days: today, tomorrow and then dated days, with today's hours
        // starting one hour from now.
        freeCarOutInitData(-1, 0, false, 30, outDayOptions, outStartMinuteOptions, outEndMinuteOptions,
                outHourOptions, outMinuteOptions, nowDateFormat, erDayStamp, nowCalendar);

        pvTimeOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }).setLayoutRes(R.layout.pickerview_time_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView finish = (ImageView) v.findViewById(R.id.mCancel);
                RelativeLayout mFreeCarOutStartTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutStartTimeLayout);
                mFreeCarOutStartTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeTv);
                final TextView mFreeCarOutStartTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeLineTv);
                mFreeCarOutEndTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeTv);
                mFreeOutFinishTv = (TextView) v.findViewById(R.id.mFreeOutFinishTv);
                final TextView mFreeCarOutEndTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeLineTv);
                RelativeLayout mFreeCarOutEndTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutEndTimeLayout);
                //开始时间
                mFreeCarOutStartTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeCarOutStartTime = true;
                        mFreeCarOutEndTime = false;
                        mFreeCarOutStartTimeTv.setTextColor(getResources().getColor(R.color.black));
                        mFreeCarOutEndTimeTv.setTextColor(getResources().getColor(R.color.gray));

                        mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
                        mFreeCarOutStartTimeLineTv.setVisibility(View.VISIBLE);
                        mFreeCarOutEndTimeLineTv.setVisibility(View.INVISIBLE);
                        mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT);
                        freeCarOutInitData(-1, mFreeCarOutDayPos, false, 30, outDayOptions, outStartMinuteOptions,
                                outEndMinuteOptions, outHourOptions, outMinuteOptions, nowDateFormat, erDayStamp, nowCalendar);
                        pvTimeOptions.setSelectOptions(mFreeCarOutDayPos, mFreeCarOutHourPos, mFreeCarOutMinutePos);
                        pvTimeOptions.setPicker(outDayOptions, outHourOptions, outMinuteOptions);

                    }
                });
                //完成并发布
                mFreeOutFinishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // start_time and end_time carry the day-number strings built by the change
                        // listener; start_text carries the shown summary.
                        startActivity(new Intent(getActivity(), FreeRideMapActivty.class)
                                .putExtra("startlat", startlat).putExtra("startlon", startlon)
                                .putExtra("endlat", endlat).putExtra("endlon", endlon)
                                .putExtra("cityid", cityid).putExtra("ecityid", ecityid)
                                .putExtra("start_address", start_address).putExtra("end_address", end_address)
                                .putExtra("end_address", end_address).putExtra("start_time", startTime)
                                .putExtra("end_time", endTime).putExtra("start_text", mFreeOutFinishTv.getText().toString())
                                .putExtra("city_type",SPUtils.getInstance().getString("CITY_TYPE")));
                        Log.e("city_type", CITY_TYPE + "807");
                        editEndAddress.setText("");
                        pvTimeOptions.dismiss();
                    }
                });

                //结束时间
                mFreeCarOutEndTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mFreeCarOutStartTime = false;
                        mFreeCarOutEndTime = true;
                        mFreeCarOutEndTimeTv.setTextColor(getResources().getColor(R.color.black));
                        mFreeCarOutStartTimeTv.setTextColor(getResources().getColor(R.color.gray));
                        mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
                        mFreeCarOutEndTimeLineTv.setVisibility(View.VISIBLE);
                        mFreeCarOutStartTimeLineTv.setVisibility(View.INVISIBLE);
                        mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT);

                        // If the start is today the end days start from today's stamp; otherwise
                        // from the start day's label, which freeCarOutInitData turns into a date
                        // when it is 明天.
                        if (mFreeCarOutDayPos == 0) {
                            pvTimeOptions.setSelectOptions(0, 0, 0);
                            freeCarOutInitData(endTimeClicks, mFreeCarOutDayPos, true, 7, outDayOptions, outStartMinuteOptions,
                                    outEndMinuteOptions, outHourOptions, outMinuteOptions, nowDateFormat, erDayStamp, nowCalendar);


                        } else {
                            pvTimeOptions.setSelectOptions(mFreeCarOutEndDayPos, mFreeCarOutEndHourPos, mFreeCarOutEndMinutePos);
                            freeCarOutInitData(endTimeClicks, mFreeCarOutDayPos, true, 7, outDayOptions, outStartMinuteOptions,
                                    outEndMinuteOptions, outHourOptions, outMinuteOptions, nowDateFormat, mFreeCarOutDay, nowCalendar);
                        }

                        // This call runs after either branch, so the saved end positions are what
                        // the wheels end up showing.
                        pvTimeOptions.setSelectOptions(mFreeCarOutEndDayPos, mFreeCarOutEndHourPos, mFreeCarOutEndMinutePos);
                        pvTimeOptions.setPicker(outDayOptions, outHourOptions, outMinuteOptions);
                        endTimeClicks++;

                    }
                });
                //要先默认首次加载
                mFreeCarOutStartTime = true;
                if (outDayOptions != null && outHourOptions != null && outMinuteOptions != null && outHourOptions.get(0).size() > 0) {
                    // The initial selection is the first option of each wheel: day 1, the first
                    // offered hour and the first minute, with no end. From 23:00 today offers none.
                    startTime = 1 + "_" + outHourOptions.get(0).get(0) + ":" + outMinuteOptions.get(0).get(0).get(0);
                    endTime = "";
                    mFreeCarOutStartTimeTv.setText(outDayOptions.get(0) + " " + outHourOptions.get(0).get(0) + ":" + outMinuteOptions.get(0).get(0).get(0));
                    mFreeCarOutEndTimeTv.setText(outDayOptions.get(0) + " " + outHourOptions.get(0).get(0) + ":" + outMinuteOptions.get(0).get(0).get(0));
                    mFreeOutFinishTv.setText(outDayOptions.get(0) + " " + outHourOptions.get(0).get(0) + ":" + outMinuteOptions.get(0).get(0).get(0));
                }
            }
        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3) {
                // A day with no hour left (today from 23:00) has nothing to choose.
                if (outHourOptions.get(options1).isEmpty()) {
                    return;
                }
                // In start mode, picking day 0 resets all saved start positions to 0 instead of
                // storing the chosen hour and minute.
                if (mFreeCarOutStartTime) {
                    if (options1 == 0) {
                        mFreeCarOutDayPos = 0;
                        mFreeCarOutHourPos = 0;
                        mFreeCarOutMinutePos = 0;
                    } else {
                        mFreeCarOutDayPos = options1;
                        mFreeCarOutHourPos = option2;
                        mFreeCarOutMinutePos = options3;
                    }
                    mFreeCarOutDay = outDayOptions.get(options1);
                }

                // In end mode, the end positions are stored as picked for every day, including day
                // 0.
                if (mFreeCarOutEndTime) {
                    if (options1 == 0) {
                        mFreeCarOutEndDayPos = 0;
                        mFreeCarOutEndHourPos = option2;
                        mFreeCarOutEndMinutePos = options3;
                    } else {
                        mFreeCarOutEndDayPos = options1;
                        mFreeCarOutEndHourPos = option2;
                        mFreeCarOutEndMinutePos = options3;
                    }
                }


                // Saved so that the next end-tab rebuild starts its hours and minutes from this
                // choice.
                mFreeCarOutHour = outHourOptions.get(options1).get(option2);
                mFreeCarOutMinute = outMinuteOptions.get(options1).get(option2).get(options3);
                if (outDayOptions != null && outHourOptions != null && outMinuteOptions != null) {
                    if (mFreeCarOutStartTime) {
                        // While only the start is being edited, the end label follows the start.
                        // Dated days get a 日 suffix, while 今天 and 明天 do not.
                        if (!mFreeCarOutEndTime) {
                            if (!outDayOptions.get(options1).equals("今天") && !outDayOptions.get(options1).equals("明天")) {
                                mFreeCarOutEndTimeTv.setText(outDayOptions.get(options1) + "日 " + outHourOptions.get(options1).get(option2) + ":" +
                                        outMinuteOptions.get(options1).get(option2).get(options3));
                            } else {
                                mFreeCarOutEndTimeTv.setText(outDayOptions.get(options1) + " " + outHourOptions.get(options1).get(option2) + ":" +
                                        outMinuteOptions.get(options1).get(option2).get(options3));
                            }

                        }

                        if (!outDayOptions.get(options1).equals("今天") && !outDayOptions.get(options1).equals("明天")) {
                            mFreeCarOutStartTimeTv.setText(outDayOptions.get(options1) + "日 " + outHourOptions.get(options1).get(option2) + ":" +
                                    outMinuteOptions.get(options1).get(option2).get(options3));
                        } else {
                            mFreeCarOutStartTimeTv.setText(outDayOptions.get(options1) + " " + outHourOptions.get(options1).get(option2) + ":" +
                                    outMinuteOptions.get(options1).get(option2).get(options3));
                        }

                    }
                    if (mFreeCarOutEndTime) {
                        if (!outDayOptions.get(options1).equals("今天") && !outDayOptions.get(options1).equals("明天")) {
                            mFreeCarOutEndTimeTv.setText(outDayOptions.get(options1) + "日 " + outHourOptions.get(options1).get(option2) +
                                    ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                        } else {
                            mFreeCarOutEndTimeTv.setText(outDayOptions.get(options1) + " " + outHourOptions.get(options1).get(option2) +
                                    ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                        }

                    }
                    // Both labels are turned into MM-dd HH:mm form: 日 is removed, 今天 becomes
                    // today's stamp and 明天 becomes tomorrow's date.
                    String start = mFreeCarOutStartTimeTv.getText().toString().trim().replace("日", "");
                    if (start.contains("今天")) {
                        start = start.replace("今天", erDayStamp);
                    }
                    if (start.contains("明天")) {
                        SimpleDateFormat nowDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
                        Date date = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // Field 5 is Calendar.DATE, so this adds one day to get tomorrow.
                        calendar.add(5, 1);
                        date = new Date(new Long(calendar.getTime().getTime()));
                        String dayStamp2 = nowDateFormat.format(date);
                        start = start.replace("明天", dayStamp2);
                    }
                    String end = mFreeCarOutEndTimeTv.getText().toString().trim().replace("日", "");
                    if (end.contains("今天")) {
                        end = end.replace("今天", erDayStamp);
                    }
                    if (end.contains("明天")) {
                        SimpleDateFormat nowDateFormat = new SimpleDateFormat("MM-dd", Locale.CHINA);
                        Date date = new Date();
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        calendar.add(5, 1);
                        date = new Date(new Long(calendar.getTime().getTime()));
                        String dayStamp1 = nowDateFormat.format(date);
                        end = end.replace("明天", dayStamp1);
                    }
                    // Neither string carries a year, so both parse into the same default year. A
                    // date before today's month and day belongs to the next year and is moved
                    // forward one year before comparing.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm");
                    try {
                        Date date1 = dateFormat.parse(start.replace("日", ""));
                        Date date2 = dateFormat.parse(end.trim().replace("日", ""));
                        Date dayZero = dateFormat.parse(erDayStamp + " 00:00");
                        // For example, with today at 12-30 an end of 01-02 parses before 12-30 of
                        // the same default year, so 365 days are added and it compares as later
                        // than the start.
                        long yearMillis = TimeUnit.DAYS.toMillis(365);
                        long time1 = date1.getTime() + (date1.before(dayZero) ? yearMillis : 0);
                        long time2 = date2.getTime() + (date2.before(dayZero) ? yearMillis : 0);

                        // 开始时间与结束时间之差
                        long s = time1 - time2;
                        // A start later than the end collapses the range: the end label is set to
                        // the start, end positions go to 0, and only a single start time is kept.
                        if (s > 0) {
                            endTimeClicks = 0;
                            mFreeCarOutEndTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                            mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                            mFreeCarOutEndDayPos = 0;
                            mFreeCarOutEndHourPos = 0;
                            mFreeCarOutEndMinutePos = 0;
                            if (!outDayOptions.get(options1).equals("今天") && !outDayOptions.get(options1).equals("明天")) {
                                mFreeOutFinishTv.setText(outDayOptions.get(options1) + "日 " + outHourOptions.get(options1).get(option2) +
                                        ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                            } else {
                                mFreeOutFinishTv.setText(outDayOptions.get(options1) + " " + outHourOptions.get(options1).get(option2) +
                                        ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                            }
                            // Day number is the 1-based wheel index; the int addition runs before
                            // the string concatenation, so index 2 at 08:30 gives "3_08:30".
                            startTime = options1 + 1 + "_" + outHourOptions.get(options1).get(option2) + ":" + outMinuteOptions.get(options1).get(option2).get(options3);
                            endTime = "";
                        } else if (s == 0) {
                            if (!outDayOptions.get(options1).equals("今天") && !outDayOptions.get(options1).equals("明天")) {
                                mFreeOutFinishTv.setText(outDayOptions.get(options1) + "日 " + outHourOptions.get(options1).get(option2) +
                                        ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                            } else {
                                mFreeOutFinishTv.setText(outDayOptions.get(options1) + " " + outHourOptions.get(options1).get(option2) +
                                        ":" + outMinuteOptions.get(options1).get(option2).get(options3));
                            }
                            startTime = options1 + 1 + "_" + outHourOptions.get(options1).get(option2) + ":" + outMinuteOptions.get(options1).get(option2).get(options3);
                            endTime = "";

                        } else {
                            // A real range. startTime changes only while the start tab is active,
                            // and the finish label shows the start, 至 and the end.
                            if (mFreeCarOutStartTime) {
                                startTime = options1 + 1 + "_" + outHourOptions.get(options1).get(option2) + ":" + outMinuteOptions.get(options1).get(option2).get(options3);
                            }
                            // End wheel days begin at the start day, so its day number adds the
                            // start index. For example, start index 2 and end index 1 give day 4.
                            endTime = mFreeCarOutDayPos + mFreeCarOutEndDayPos + 1 + "_" + outHourOptions.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos) + ":" +
                                    outMinuteOptions.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos).get(mFreeCarOutEndMinutePos);
                            mFreeOutFinishTv.setText(mFreeCarOutStartTimeTv.getText().toString() + "至 " + mFreeCarOutEndTimeTv.getText().toString());
                        }

                    } catch (ParseException e) {
                        // If a label cannot be parsed, the stack trace is printed and the previous
                        // times and finish label stay as they were.
                        e.printStackTrace();
                    }

                }
            }
        }).setOutSideCancelable(false)
                .setContentTextSize(20).build();
        pvTimeOptions.setPicker(outDayOptions, outHourOptions, outMinuteOptions);//添加数据
        pvTimeOptions.show();
    }


    /**
     * Cross-city times in the form N_HH:mm, with N the 1-based day counted from today; endTime is
     * empty when no range is chosen.
     */
    String startTime;
    String endTime;

    //生成跨城日期、小时、分钟三级选项
    private void freeCarOutInitData(int start, int p, boolean change, int endDay, List<String> outDayOptions, List<String> outStartMinuteOptions, List<String> outEndMinuteOptions, List<List<String>> outHourOptions, List<List<List<String>>> outMinuteOptions, SimpleDateFormat nowDateFormat, String erDayStamp, Calendar nowCalendar) {
        Date nowDate;
        outDayOptions.clear();
        outHourOptions.clear();
        outMinuteOptions.clear();
        outStartMinuteOptions.clear();
        outEndMinuteOptions.clear();
        // Both base minute lists start as the six ten-minute labels; the start list is trimmed
        // below.
        addOutTime(outStartMinuteOptions);
        addOutTime(outEndMinuteOptions);
        for (int i = 0; i < endDay; i++) {
            try {
                // The calendar is reset to the stamp on every pass before adding i days, so each
                // label is i days after the stamp. A stamp that fails to parse leaves the calendar
                // as it was.
                nowCalendar.setTime(nowDateFormat.parse(erDayStamp));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            nowCalendar.add(Calendar.DAY_OF_MONTH, i);
            nowDate = nowCalendar.getTime();
            if (i == 0) {
                outDayOptions.add("今天");
            } else if (i == 1) {
                outDayOptions.add("明天");
            } else {
                outDayOptions.add(nowDateFormat.format(nowDate));
            }
        }

        //选择结束时间时，日期从出发日期开始排
        if (change) {
            // A 明天 base stamp is replaced by tomorrow's MM-dd date so that it can be parsed below.
            if (erDayStamp.equals("明天")) {
                Date date = new Date();
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(5, 1);
                SimpleDateFormat nowDate1 = new SimpleDateFormat("MM-dd", Locale.CHINA);
                date = new Date(new Long(calendar.getTime().getTime()));
                String dayStamp = nowDate1.format(date);

                erDayStamp = dayStamp;
            }
            // End days are relabelled by start position: a start on today keeps 今天 and 明天 first, a
            // start on tomorrow keeps 明天 first, and any later start uses MM-dd only.
            outDayOptions.clear();
            for (int i = 0; i < endDay; i++) {
                try {
                    nowCalendar.setTime(nowDateFormat.parse(erDayStamp));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                nowCalendar.add(Calendar.DAY_OF_MONTH, i);
                nowDate = nowCalendar.getTime();
                if (mFreeCarOutDayPos == 0) {
                    if (mFreeCarOutDayPos == 0 && i == 0) {
                        outDayOptions.add("今天");
                    } else if (mFreeCarOutDayPos == 0 && i == 1) {
                        outDayOptions.add("明天");
                    } else {
                        outDayOptions.add(nowDateFormat.format(nowDate));
                    }
                } else if (mFreeCarOutDayPos == 1) {
                    if (mFreeCarOutDayPos == 1 && i == 0) {
                        outDayOptions.add("明天");
                    } else {
                        outDayOptions.add(nowDateFormat.format(nowDate));
                    }
                } else {
                    outDayOptions.add(nowDateFormat.format(nowDate));
                }
            }
        }
        int newHour;
        int newMinute;
        Calendar calendar = Calendar.getInstance();
        // End mode starts from the chosen start hour and minute, or from the current time when
        // none is set; start mode starts one hour from now. For example, at 14:37 start mode
        // offers 15 to 23 with first-hour minutes 40 and 50.
        if (change) {
            if (mFreeCarOutHour == null) {
                mFreeCarOutHour = calendar.getTime().getHours() + 1 + "";
            }
            if (mFreeCarOutMinute == null) {
                mFreeCarOutMinute = calendar.getTime().getMinutes() + "";
            }
            newHour = Integer.parseInt(mFreeCarOutHour);
            newMinute = Integer.parseInt(mFreeCarOutMinute);
        } else {
            newHour = calendar.getTime().getHours() + 1;
            newMinute = calendar.getTime().getMinutes();
        }
        List<String> outHourOptions_items = new ArrayList<>();
        List<String> outHourOptions_un_items = new ArrayList<>();
        outHourOptions_items.clear();
        outHourOptions_un_items.clear();
        // All 24 hours, used for every day after the first.
        for (int i = 0; i < 24; i++) {
            if (i < 10) {
                outHourOptions_un_items.add("0" + i);
            } else {
                outHourOptions_un_items.add(i + "");
            }
        }
        for (int i = newHour; i < 24; i++) {
            if (i < 10) {
                outHourOptions_items.add("0" + i);
            } else {
                outHourOptions_items.add(i + "");
            }
        }

        Iterator<String> it3 = outHourOptions_items.iterator();
        while (it3.hasNext()) {
            String x = it3.next();
            if (Integer.parseInt(x) < newHour) {
                it3.remove();
            }
        }
        // Drops minutes below the base minute; a base of 37 keeps 40 and 50, and a base above 50
        // leaves the list empty.
        Iterator<String> it5 = outStartMinuteOptions.iterator();
        while (it5.hasNext()) {
            String x5 = it5.next();
            if (Integer.parseInt(x5) < newMinute) {
                it5.remove();
            }
        }
        // Builds one hour list and one per-hour minute list for each day, in the same order as the
        // day labels.
        for (int i = 0; i < outDayOptions.size(); i++) {
            List<String> hourOptions_items = new ArrayList<>();
            List<List<String>> minuteOptions_items = new ArrayList<>();
            // Days after the first offer every hour with all six minutes.
            if (i > 0) {//之后的日期小时从0点开始
                for (int j = 0; j < outHourOptions_un_items.size(); j++) {
                    List<String> minuteOptions_item = new ArrayList<>();
                    hourOptions_items.add(outHourOptions_un_items.get(j));
                    if (i <= 0 && j <= 0) {
                        if (mFreeCarOutDayPos <= 0 && mFreeCarOutHourPos <= 0) {
                            if (outStartMinuteOptions.size() > 0) {
                                for (int k = 0; k < outStartMinuteOptions.size(); k++) {
                                    minuteOptions_item.add(outStartMinuteOptions.get(k));
                                }
                            } else {
                                for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                                    minuteOptions_item.add(outEndMinuteOptions.get(k));
                                }
                            }
                        } else {
                            for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                                minuteOptions_item.add(outEndMinuteOptions.get(k));
                            }
                            Log.e("kdkdkwerer1", outEndMinuteOptions.size() + "");
                        }
                    } else {
                        for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                            minuteOptions_item.add(outEndMinuteOptions.get(k));
                        }
                    }
                    minuteOptions_items.add(minuteOptions_item);
                }
                outMinuteOptions.add(minuteOptions_items);
            } else {
                Log.e("kdkdkwerer4", outEndMinuteOptions.size() + "");
                // The first day offers hours from the base hour. Its first hour gets the trimmed
                // minutes when any remain; otherwise that hour label is left out while a full
                // minute row is still added.
                if (outHourOptions_items.size() > 0) {
                    for (int j = 0; j < outHourOptions_items.size(); j++) {
                        List<String> minuteOptions_item = new ArrayList<>();
                        if (j > 0) {//小时
                            for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                                minuteOptions_item.add(outEndMinuteOptions.get(k));
                            }
                            hourOptions_items.add(outHourOptions_items.get(j));
                        } else {//小时
                            // With a non-zero end minute position, the first hour is always kept,
                            // and it gets full minutes once the start is past the first day or the
                            // first hour.
                            if (mFreeCarOutEndMinutePos == 0) {
                                if (outStartMinuteOptions.size() > 0) {
                                    for (int n = 0; n < outStartMinuteOptions.size(); n++) {
                                        minuteOptions_item.add(outStartMinuteOptions.get(n));
                                    }
                                    hourOptions_items.add(outHourOptions_items.get(j));
                                } else {
                                    for (int n = 0; n < outEndMinuteOptions.size(); n++) {
                                        minuteOptions_item.add(outEndMinuteOptions.get(n));
                                    }
                                }
                            } else {
                                hourOptions_items.add(outHourOptions_items.get(j));
                                if (mFreeCarOutDayPos > 0 || mFreeCarOutHourPos > 0) {
                                    for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                                        minuteOptions_item.add(outEndMinuteOptions.get(k));
                                    }

                                } else {
                                    if (outStartMinuteOptions.size() > 0) {
                                        for (int k = 0; k < outStartMinuteOptions.size(); k++) {
                                            minuteOptions_item.add(outStartMinuteOptions.get(k));
                                        }
                                    } else {
                                        for (int k = 0; k < outEndMinuteOptions.size(); k++) {
                                            minuteOptions_item.add(outEndMinuteOptions.get(k));
                                        }
                                    }
                                }
                            }

                        }
                        minuteOptions_items.add(minuteOptions_item);
                    }

                } else {
                    // With no hours left (base hour 24), day 0 gets an empty hour list; the change
                    // listener and the first-load check test for this.
                    outHourOptions_items.remove(String.valueOf(newHour));
                }

                outMinuteOptions.add(minuteOptions_items);
            }
            outHourOptions.add(hourOptions_items);
        }
    }


    /**
     * Appends the six ten-minute labels from 00 to 50; callers clear the list first.
     */
    private void addOutTime(List<String> outMinuteOptions) {
        outMinuteOptions.add("00");
        outMinuteOptions.add("10");
        outMinuteOptions.add("20");
        outMinuteOptions.add("30");
        outMinuteOptions.add("40");
        outMinuteOptions.add("50");
    }

    /**
     * Required by GeocodeSearch.OnGeocodeSearchListener; reverse geocode results are not used.
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {

    }

    /**
     * Receives the result of getLngAndLatByAmap; the body does nothing with it.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }


}
