/*
 * Lets the driver book a face-to-face ride by choosing a departure time and a passenger count from
 * 1 to 6, showing the line's start and end stops, then sending the booking. On creation it wires
 * the views, builds the passenger picker and asks RequestBusiness for the time list and the line
 * info; showTimeList and showLineInfo are the public methods that put such results on screen. A
 * time can come either from a horizontal chip list or from a two-level day and hour picker that
 * subscribeTime builds from a server response. Both write into tv_time, which the call button
 * later turns into a full date string, and they share the selection state in pos, pos2 and
 * mTimeListTag.
 */
package com.belrerex.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.FaceTimeListAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FaceTimeListBean;
import com.belrerex.driver.entity.FaceToFaceTimeBean;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Util;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.Call;

public class FaceToFaceCarActivity extends BaseActivity
        implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    /**
     * Day and hour picker, rebuilt from scratch on every successful subscribeTime response.
     */
    private OptionsPickerView pvOptions;
    /**
     * Day names; entry i must line up with entry i of options2Items, the hour list for that day.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private OptionsPickerView pvNumberOptions;
    private ImageView mIvBack; //返回
    private TextView tv_time,tv_start,tv_end,tv_go,tv_receive,tv_passengernum; //时间，出发地，目的地
    private Button btn_call_car; //立即打车
    private View rl_area_time_addr; //时间，站点，地址
    private View mCarCountLayout;
    private View rl_face_time_list;
    private RequestBusiness mRequestBusiness;
    /**
     * Last picked day index, with pos2 the hour index; they preselect the picker the next time it
     * is rebuilt.
     */
    private int pos;
    private int pos2;
    /**
     * Only used when the chip list has at most one entry: it records whether that single chip is
     * currently selected, so repeated taps toggle it.
     */
    private boolean mTimeListTag;
    /**
     * Index into the passenger list, so index 2 stands for "3" passengers; it starts at 0, meaning
     * "1".
     */
    private int mFreeCarNumberPos;
    private TextView mBottomFreeCarNumberTv;
    private FaceTimeListAdapter mTimeAdapter;
    private RecyclerView mTimeRecyclerView;
    private int timePos; //点击选择的位置（从0开始）
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_to_face_call_layout);
        // Order matters: initView finds the RecyclerView that initData attaches an adapter to, and
        // setListener needs the adapter and pickers that initData creates.
        initView();
        initData();
        setData();
        setListener();
    }
    private void initView() {
        mIvBack = (ImageView) findViewById(R.id.iv_back);
        tv_time= (TextView) findViewById(R.id.tv_time);
        tv_start= (TextView) findViewById(R.id.tv_start);
        tv_end= (TextView) findViewById(R.id.tv_end);
        tv_go= (TextView) findViewById(R.id.tv_go);
        btn_call_car= (Button) findViewById(R.id.btn_call_car);
        tv_receive= (TextView) findViewById(R.id.tv_receive);
        tv_passengernum= (TextView) findViewById(R.id.tv_passengernum);
        rl_area_time_addr= findViewById(R.id.rl_area_time_addr);
        mCarCountLayout = findViewById(R.id.mCarCountLayout);
        rl_face_time_list  = findViewById(R.id.rl_face_time_list);
        mTimeRecyclerView = (RecyclerView) findViewById(R.id.mTimeRecyclerView);
    }
    private void initData() {
        // The adapter starts with no data; showTimeList later replaces it with the server's time
        // entries.
        mTimeAdapter = new FaceTimeListAdapter(R.layout.face_time_list_item, null);
        mTimeRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL ,false));
        mTimeRecyclerView.setAdapter(mTimeAdapter);
        mRequestBusiness = new RequestBusiness(this);
        // The passenger picker is built here, once, so the count layout's click can simply show
        // it.
        showCarNumber();
        mRequestBusiness.requestFaceSwitchTimeList(this);
        //请求站点和地址
        mRequestBusiness.requestFaceSwitchLineInfoList(this);
    }
   private void setData(){

   }
    private void setListener() {
        //监听
        mIvBack.setOnClickListener(this);
        rl_area_time_addr.setOnClickListener(this);
        mCarCountLayout.setOnClickListener(this);
        btn_call_car.setOnClickListener(this);
        mTimeAdapter.setOnItemClickListener(this);
    }

    /***
     * 人乘车
     */
    private void showCarNumber() {
        // Choices "1" to "6"; a wheel position p always maps to the value p + 1.
        List<String> numbers = new ArrayList<String>();
        numbers.clear();
        numbers.add("1");
        numbers.add("2");
        numbers.add("3");
        numbers.add("4");
        numbers.add("5");
        numbers.add("6");
        pvNumberOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // On confirm only the index is kept; the displayed count is already updated by the
                // change listener and the custom button.
                mFreeCarNumberPos = options1;
            }
        })
                .setLayoutRes(R.layout.pickerview_number_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        // The custom layout's text view acts as the confirm button: it writes the
                        // selected count into tv_passengernum and closes the picker.
                        mBottomFreeCarNumberTv = (TextView) v.findViewById(R.id.mFreeCarNumberTv);
                        mBottomFreeCarNumberTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_passengernum.setText(""+numbers.get(mFreeCarNumberPos));
                                pvNumberOptions.dismiss();
                            }
                        });
                    }
                })
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        mFreeCarNumberPos = options1;
                        // Updates both labels live while the wheel scrolls, before any
                        // confirmation; scrolling to index 3 shows "4人乘车" and sets the count to
                        // "4". It relies on mBottomFreeCarNumberTv, which customLayout assigns.
                        mBottomFreeCarNumberTv.setText(numbers.get(options1)+"人乘车");
                        tv_passengernum.setText(""+numbers.get(options1));
                    }
                })
                .setOutSideCancelable(false)
                .setContentTextSize(25)
                .build();
        // Preselects the stored index, which is 0 ("1") when the screen opens.
        pvNumberOptions.setSelectOptions(mFreeCarNumberPos);
        pvNumberOptions.setPicker(numbers);
    }

    /**
     * Requests the driver's bookable days and hours and, on success, builds and shows the
     * two-level picker; it runs both from the time area and from the call button while no time is
     * chosen.
     */
    private void subscribeTime(){
        final ArrayList firstHours = new ArrayList<String>();
        final ArrayList secondHours = new ArrayList<String>();
        final ArrayList thirdHours = new ArrayList<String>();
        // The shared lists are cleared first so a second call does not append to the previous
        // response's days.
        options1Items.clear();
        options2Items.clear();
        firstHours.clear();
        secondHours.clear();
        thirdHours.clear();
        SharedPreferences sp = getSharedPreferences("user", Context.MODE_PRIVATE);
        // The stored "id" is sent as sed_id; an empty string is sent when nothing is stored.
        final String loginName = sp.getString("id", "");
        OkHttpUtils
        .post()
        .url("https://api.example/xxxs/index.php/Sectiondr_v_1/Poolinopen/drivercircuit")
        .addParams("sed_id",loginName)
        .build()
        .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort("请检查网络！");
            }

            @Override
            public void onResponse(String response, int id) {
                FaceToFaceTimeBean bean = new Gson().fromJson(response,FaceToFaceTimeBean.class);
                // Only ret 200 builds the picker; any other code shows the server's message, and
                // an empty data list shows nothing.
                if(bean.getRet()==200){
                    List<FaceToFaceTimeBean.DataBean> data = bean.getData();
                    if (data!=null&&data.size()>0){
                        // Every day name is added first, and names of days without hours are
                        // removed below, keeping options1Items and options2Items aligned.
                        for (int i = 0; i < data.size(); i++) {
                            options1Items.add(data.get(i).getName()); //时间1.
                        }
                        // Example: names [A, B, C] with hours [[], [08:00], [09:00]] remove A by
                        // index, leaving days [B, C] and hour lists [[08:00], [09:00]].
                        if (data.get(0).getHour().size()>0) {
                            for (int i = 0; i < data.get(0).getHour().size(); i++) {
                                firstHours.add(data.get(0).getHour().get(i)); //1时间，小时
                            }
                        }else {
                            firstHours.clear();
                            options1Items.remove(0);
                        }

                        if (data.size()>1){
                            if (data.get(1).getHour().size()>0){
                                for (int i = 0; i < data.get(1).getHour().size(); i++) {
                                    secondHours.add(data.get(1).getHour().get(i)); //2时间，小时
                                }
                            }else {
                                // Removal here is by name, so it takes out the first entry equal
                                // to that name.
                                options1Items.remove(data.get(1).getName());
                            }
                        }
                        if (data.size()>2){
                            if (data.get(2).getHour().size()>0){
                                for (int i = 0; i < data.get(2).getHour().size(); i++) {
                                    thirdHours.add(data.get(2).getHour().get(i)); //3时间，小时
                                }
                            }else {
                                options1Items.remove(data.get(2).getName());
                            }
                        }
                        // Only the non-empty lists of the first three days are added, in order,
                        // matching the day names that were kept.
                        if (firstHours.size()>0){options2Items.add(firstHours);}
                        if (secondHours.size()>0){options2Items.add(secondHours);}
                        if (thirdHours.size()>0){options2Items.add(thirdHours);}

                        // Days from the fourth on are added with their hour lists as they are, and
                        // their names are never removed.
                        if (data.size()>3){
                            for (int i = 3; i < data.size(); i++) {
                                ArrayList<String> bHours = new ArrayList<String>();
                                for (int j = 0; j < data.get(i).getHour().size(); j++) {
                                    bHours.add(data.get(i).getHour().get(j)); //其余时间，小时
                                }
                                options2Items.add(bHours);
                            }
                        }
                        pvOptions = new OptionsPickerBuilder(FaceToFaceCarActivity.this, new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                                //返回的分别是三个级别的选中位置
                                pos = options1;
                                pos2 = options2;
                                // Text is the day name, a space, then the hour, e.g. "B 08:00";
                                // onClick later looks for the relative day labels in this text.
                                String str = options1Items.get(options1) + " " + options2Items.get(options1).get(options2);
                                tv_time.setText(str);
                                tv_time.setTextColor(getResources().getColor(R.color.black));
                                // A picker choice overrides the chip list: with a single chip its
                                // colors are set directly and the toggle is cleared, otherwise
                                // every chip is deselected and the list redrawn.
                                if (mTimeAdapter.getData().size() <= 1){
                                    mTimeListTag = false;
                                    TextView textView = (TextView) mTimeAdapter.getViewByPosition(mTimeRecyclerView, 0, R.id.mTimeTv);
                                    if (null != textView){
                                        textView.setTextColor(TApplication.getInstance().getResources().getColor(R.color.theme_color));
                                        textView.setBackgroundResource(R.drawable.face_time_item_bg);
                                    }
                                }else {
                                    for (int i = 0; i < mTimeAdapter.getData().size(); i++) {
                                        mTimeAdapter.getData().get(i).setSelect(false);
                                    }
                                    mTimeAdapter.notifyDataSetChanged();
                                }
                            }
                        }).setContentTextSize(20).isRestoreItem(true).isCenterLabel(true).setBackgroundId(0)
                                .build();

                        // Restores the previous picker position from pos and pos2 before data is
                        // set.
                        pvOptions.setSelectOptions(pos, pos2);
                        pvOptions.setPicker(options1Items, options2Items);
                        pvOptions.show();
                    }
                }else {
                    ToastUtils.showShort(bean.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_call_car:
                // The current time; it is the base for every date built below.
                Calendar calendar = Calendar.getInstance();
                calendar.getTime();
                if(Util.isNetworkAvailable(this)){
                    //判断GPS开启
                    if (!PublicUtil.cheakGPS(this)){
                        // Without GPS the GPS dialog opens and nothing else happens.
                        startActivity(new Intent(this, GPSDialog.class));
                        return;
                    }
                    String month = "";
                    String day = "";
                    // Pads the month to two digits: March (MONTH 2) gives "03", November gives
                    // "11". The day of month is not padded.
                    if((calendar.get(Calendar.MONTH)+1+"").length()>1){
                        month = calendar.get(Calendar.MONTH)+1+"";
                    }else {
                        month = "0"+(calendar.get(Calendar.MONTH)+1);
                    }
                    // The placeholder text means no time has been chosen yet, so the picker opens
                    // instead of a booking request.
                    if (TextUtils.equals("请选择预约时间",tv_time.getText().toString())){
                        subscribeTime();
                    }else {
                        // The relative label is removed and replaced by year-month-day, e.g. month
                        // 3 and day 7 give "…-03-7 " followed by the remaining text.
                        if (tv_time.getText().toString().contains("今天")){
                            day = tv_time.getText().toString().replace("今天","");
                            day = ""+calendar.get(Calendar.YEAR)+"-"+month+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+day;
                        }else if (tv_time.getText().toString().contains("明天")){
                            // Moves the calendar one day ahead before reading year, month and day
                            // of month.
                            calendar.add(Calendar.DAY_OF_MONTH,1);
                            // The month is computed again after the calendar moves, because adding
                            // a day can roll into the next month or year.
                            month = (calendar.get(Calendar.MONTH)+1 < 10 ? "0" : "") + (calendar.get(Calendar.MONTH)+1);
                            day = tv_time.getText().toString().replace("明天","");
                            day = ""+calendar.get(Calendar.YEAR)+"-"+month+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+day;
                        }else if (tv_time.getText().toString().contains("后天")){
                            calendar.add(Calendar.DAY_OF_MONTH,2);
                            month = (calendar.get(Calendar.MONTH)+1 < 10 ? "0" : "") + (calendar.get(Calendar.MONTH)+1);
                            day = tv_time.getText().toString().replace("后天","");
                            day = ""+calendar.get(Calendar.YEAR)+"-"+month+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" "+day;
                        }else {
                            // Any other text is passed on unchanged as the time.
                            day = tv_time.getText().toString();
                        }

                        // Sends time, passenger count, the "p_id" extra and the address,
                        // coordinates and city code read from MainActivity.instance, which must be
                        // set at this point.
                        mRequestBusiness.requestFaceRuleInfoList(this,
                            day, tv_passengernum.getText().toString(), getIntent().getStringExtra("p_id"),
                            MainActivity.instance.addr, MainActivity.instance.lat + "",
                            MainActivity.instance.lon + "", MainActivity.instance.cityCode);

                    }
                }else {
                    ToastUtils.showShort("请检查网络！");
                }
                break;
            case R.id.rl_area_time_addr:
                subscribeTime();
                break;
            case R.id.mCarCountLayout:
                //有几个人乘车
                pvNumberOptions.show(); //显示乘客人数dialog
                break;
            default:
                break;
        }

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        timePos = position;
        for (int i = 0; i < mTimeAdapter.getData().size(); i++) {
            mTimeAdapter.getData().get(i).setSelect(false);
        }
        if (mTimeAdapter.getData().size() <= 1){
            mTimeListTag = !mTimeListTag;
            if (mTimeListTag){
                tv_time.setText(mTimeAdapter.getData().get(position).getPuahtime());
                mTimeAdapter.getData().get(position).setSelect(true);
            }else {
                tv_time.setText("请选择预约时间");
                mTimeAdapter.getData().get(position).setSelect(false);
            }
        }else {
            mTimeAdapter.getData().get(position).setSelect(true);
            tv_time.setText(mTimeAdapter.getData().get(position).getPuahtime());
        }
        // The list is redrawn only when the tapped row's text view can be found.
        TextView textView = (TextView) adapter.getViewByPosition(mTimeRecyclerView, position, R.id.mTimeTv);
        if (null != textView){
            mTimeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty start is treated as a failed request; otherwise start fills both start labels and
     * end fills both end labels.
     */
    public void showLineInfo(String start,String end) {
        if(start.length()>0){
            tv_end.setText(end);
            tv_start.setText(start);
            tv_receive.setText(start);
            tv_go.setText(end);
        }else{
            ToastUtils.showLong("数据请求失败");
        }
    }

    /**
     * The list area is shown and its data replaced only for a positive size; for zero or less it
     * is hidden and the old data stays.
     */
    public void showTimeList(int size,FaceTimeListBean bean) {
        if (size > 0){
            rl_face_time_list.setVisibility(View.VISIBLE);
            mTimeAdapter.setNewData(bean.getData());
        }else {
            rl_face_time_list.setVisibility(View.GONE);
        }
    }
}
