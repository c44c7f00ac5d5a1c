/*
 * Shows a trip's start and end on a Baidu map, lets the driver choose a departure time and
 * auto-grab options, and sends one order search built from those choices. onCreate binds the views
 * and reads the intent extras (city_type, start and end coordinates and addresses, start_text and
 * start_time). initMap then draws the two markers and starts an asynchronous driving-route search,
 * whose result routePlanListener draws. Tapping the reserve-time text opens an hour-minute picker
 * for today or tomorrow when city_type is "1", or a day-hour-minute start/end picker when it is
 * "2". Both pickers write their choice into tvReserveTime, and the intercity picker also writes
 * startTimeCode and endTimeCode. The release button turns that text, those codes, ROAD_LEVEL,
 * pop_time and the SPUtils keys OPEN_GRAB_TYPE and SELECT_POSITION into a single
 * requestGetOrderlist call.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.IndoorRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.zhouwei.library.CustomPopWindow;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.FreeRideSeatAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.util.DrivingRouteOverlay;
import com.belrerex.driver.view.CustomGridView;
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

public class FreeRideMapActivty extends BaseActivity {


    @BindView(R.id.mapview)
    MapView mapview;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_auto_grab)
    TextView tvAutoGrab;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.tv_reserve_time)
    TextView tvReserveTime;
    @BindView(R.id.btn_release)
    Button btnRelease;
    /**
     * Map controller, obtained in initMap. Every drawing method and the route listener use it, so
     * initMap must run before setDefaultMap and before any route result arrives.
     */
    private BaiduMap baidumap;
    @BindView(R.id.iv_back) ImageView ivBack;
    @BindView(R.id.view) LinearLayout view;
    @BindView(R.id.ll_view) LinearLayout llView;

    private RequestBusiness requestBusiness;
    /**
     * start_text extra, read in onCreate. A value containing "至" is a range and is shown as it is;
     * any other value gets "出发" appended.
     */
    private String start_text;
    /**
     * Value sent as the start time. For city_type "1" it is derived from the tvReserveTime text at
     * release; for "2" it comes from startTimeCode or the start_time extra.
     */
    private String start_time;
    /**
     * Sent as the last request argument. It stays "" unless city_type is "2", where it becomes
     * endTimeCode or the end_time extra.
     */
    private String end_time = "";
    /**
     * Hour/minute picker for city_type "1"; showBottomDialogTime builds a new one each time it
     * runs.
     */
    private OptionsPickerView pvCustomOptions;
    /**
     * Header text of the city picker. When it is tapped, its text minus "出发" becomes
     * tvReserveTime, so every tab and scroll handler rewrites it to the current choice.
     */
    private TextView mHeadFinishTv;
    private TextView mAnyTimeGoTv;
    /**
     * True while the city picker's right tab (tomorrow) is active, which makes the header use "明天"
     * instead of "今天". The intercity change listener also reads it when a start-end range is
     * formed.
     */
    private boolean mHeadRight;
    /**
     * Column positions last reported by the city picker. Both tabs reset them to 0.
     */
    private int mFreeCarHourPos;
    private int mFreeCarMinutePos;
    /**
     * Toggled by the any-time icon, where it decides which of the two icons is shown.
     */
    private boolean mTimeClick;
    /**
     * Day/hour/minute picker for city_type "2". It is backed by the shared dayList, hourList and
     * minuteList.
     */
    private OptionsPickerView pvTimeOptions;
    /**
     * Created and given routePlanListener in initMap; released in onDestroy.
     */
    RoutePlanSearch routePlanSearch = null;//路线规划搜索模块
    private CustomPopWindow mListPopWindow;
    /**
     * Acceptable time window chosen in showPopTimew ("10", "20" or "30" minutes). "" means none is
     * chosen, and then auto-grab cannot be turned on.
     */
    private String pop_time = "";
    /**
     * Road-match percentage. The popup seekbar shows and sets it, and it is sent as a string. It
     * starts at 80; closing the popup or turning auto-grab off sets it to 0.
     */
    private int ROAD_LEVEL = 80;//顺路程度
    /**
     * Holds 0 or 8, the values of View.VISIBLE and View.GONE, and is passed straight to
     * llView.setVisibility.
     */
    private int isxian = 0;
    private CommonAdapter<String> mAdapterTime;
    private CustomPopWindow mTimePopwindow;
    //城际用车-出发时间
    private TextView mFreeCarOutStartTimeTv;
    private TextView mFreeCarOutEndTimeTv;
    private TextView mFreeOutFinishTv;
    /**
     * Day label of the last start pick ("今天", "明天" or "MM-dd"). When the start day is not today,
     * it becomes the first day of the end list.
     */
    private String mFreeCarOutDay;
    /**
     * Hour and minute strings of the last pick in either mode. In end mode freeCarOutInitData uses
     * them as the lower bound of the first day; while they are null it uses the current hour plus
     * one and the current minute.
     */
    private String mFreeCarOutHour;
    private String mFreeCarOutMinute;
    /**
     * Positions of the picked end day, hour and minute. They are relative to the end list, which
     * begins at the start day.
     */
    private int mFreeCarOutEndHourPos;
    private int mFreeCarOutEndMinutePos;
    private int mFreeCarOutEndDayPos;
    /**
     * Positions of the picked start day, hour and minute. A start on day 0 is stored as 0,0,0
     * whatever hour and minute were scrolled to.
     */
    private int mFreeCarOutDayPos;
    private int mFreeCarOutHourPos;
    private int mFreeCarOutMinutePos;
    /**
     * Which intercity tab is being edited. The tab listeners always set the two flags opposite
     * each other, and start mode comes first.
     */
    private boolean mFreeCarOutEndTime;
    private boolean mFreeCarOutStartTime=true;
    /**
     * Backing lists shared with pvTimeOptions. freeCarOutInitData clears and refills these same
     * instances, and after each rebuild the picker is pointed at them again with setPicker.
     */
    final List<String> dayList = new ArrayList<>();
    /**
     * outMinuteList holds the ten-minute marks at or after the lower-bound minute;
     * outMinuteBackupList always holds all six marks.
     */
    final List<String> outMinuteList = new ArrayList<>();
    final List<String> outMinuteBackupList = new ArrayList<>();
    final List<List<String>> hourList = new ArrayList<>();
    final List<List<List<String>>> minuteList = new ArrayList<>();
    /**
     * "1" for a trip inside the city and "2" for intercity, matching the titles set in onCreate.
     * It decides which picker opens, whether auto-grab is offered and how start and end times are
     * sent.
     */
    private String city_type="";
     /**
      * Intercity time codes of the form day_HH:mm, where day 1 is today; for example "2_09:30" is
      * tomorrow at 09:30. endTimeCode stays "" unless the end is later than the start.
      */
     String startTimeCode ="";
     String endTimeCode ="";
     /**
      * Counts taps on the end tab since the last start-later-than-end reset. It is passed to
      * freeCarOutInitData as its first argument.
      */
     int endClickCount=0;

    private void Driverlineg() {
        // This clear also removes the two markers setDefaultMap adds just before calling this
        // method. The route overlay draws its own start and end icons when the result arrives.
        baidumap.clear();
        //防止多次绘制遮盖物
        LatLng nodeA = new LatLng(Double.parseDouble(getIntent().getStringExtra("startlat")), Double.parseDouble(getIntent().getStringExtra("startlon")));
        LatLng nodeB = new LatLng(Double.parseDouble(getIntent().getStringExtra("endlat")), Double.parseDouble(getIntent().getStringExtra("endlon")));//百度地图传入坐标转地图坐标(百度地图以外的放传入参数)
        //百度地图官方提供的将其它坐标系一键换算成百度坐标系,解决在百度地图中传入坐标问题,使返回的路线规划偏离较大
        LatLng sourceLatLng = new LatLng(nodeB.latitude, nodeB.longitude);
        // One converter is reused. The end point is converted first and kept in nodeM, then the
        // converter is pointed at the start point, so nodeM must be read before coord is called
        // again.
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng nodeM = converter.convert();
        converter.coord(nodeA);
        PlanNode stNode = PlanNode.withLocation(converter.convert());
        PlanNode edNode = PlanNode.withLocation(nodeM);
        // The search is asynchronous; the route is drawn in
        // routePlanListener.onGetDrivingRouteResult, not here.
        routePlanSearch.drivingSearch(
                new DrivingRoutePlanOption().from(stNode).to(edNode));
    }


    /**
     * Driverlineg only starts driving searches, so onGetDrivingRouteResult is the only callback
     * with a body; the others stay empty.
     */
    OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
        }

        @Override
        public void onGetMassTransitRouteResult(MassTransitRouteResult massTransitRouteResult) {
        }

        /**
         * 获取驾车线路规划结果<br>
         * @param result 驾车线路规划结果，包括起终点、routeLines、以及驾乘线路方案等信息<br>
         */
        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                //未找到结果
            }
            // When the start or end address is ambiguous, the method returns without drawing
            // anything.
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {//起终点或途经点地址有岐义，需通过result.getSuggestAddrInfo()接口获取建议查询信息
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {////找到结果,在onGetDrivingRouteResult中，可以通过获得的DrivingRouteResult变量来进行一些操作，如自定义地图中显示的路线和标志
                // Using MyDrivingRouteOverlay gives the route its own line colour and
                // start/terminal icons.
                DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(baidumap);
                //绘制路线和标志
                baidumap.setOnMarkerClickListener(overlay);
                // Index 0 expects a NO_ERROR result to carry at least one route line.
                overlay.setData(result.getRouteLines().get(0));//获取第一条驾车路线，可以有多条路线，但一般只需要第一条合理路线
                overlay.addToMap();
                overlay.zoomToSpan();
                final DrivingRouteOverlay finalOverlay = overlay;
                // A Handler created here posts to the looper of the thread running this callback.
                // The span is fitted now and fitted again 2000 ms later.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finalOverlay.zoomToSpan();
                    }
                }, 2000);
                baidumap.removeMarkerClickListener(finalOverlay);
            }
        }

        @Override
        public void onGetIndoorRouteResult(IndoorRouteResult indoorRouteResult) {

        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {
        }
    };


    /**
     * Fills the given list with the six ten-minute marks, 00 to 50, used by the intercity picker.
     * Callers clear the list first, otherwise the marks would be added twice.
     */
    private void addOutTime(List<String> outMinuteBackupList) {
        outMinuteBackupList.add("00");
        outMinuteBackupList.add("10");
        outMinuteBackupList.add("20");
        outMinuteBackupList.add("30");
        outMinuteBackupList.add("40");
        outMinuteBackupList.add("50");
    }


    /**
     * Gives a date parsed from "MM-dd HH:mm" the current year, or the next year if it would fall
     * before today's midnight. Near the end of a year, a January label therefore lands in the
     * following year; a time earlier today stays in the current year because the comparison is
     * against midnight.
     */
    private Date withComingYear(Date date) {
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.YEAR, today.get(Calendar.YEAR));
        if (cal.before(today)) {
            cal.add(Calendar.YEAR, 1);
        }
        return cal.getTime();
    }

    /**
     * Fills the list with the twelve five-minute marks, 00 to 55, used by the city picker. Callers
     * clear it first.
     */
    private void addTime(List<String> minutes) {
        minutes.add("00");
        minutes.add("05");
        minutes.add("10");
        minutes.add("15");
        minutes.add("20");
        minutes.add("25");
        minutes.add("30");
        minutes.add("35");
        minutes.add("40");
        minutes.add("45");
        minutes.add("50");
        minutes.add("55");
    }

    /**
     * 初始化城际出发时间选择器的日期、小时、分钟数据
     */
    private void freeCarOutInitData(int timePos,int dayPos,boolean freeCarOutEndTimeTrue,int count,List<String> dayList,List<String> outMinuteList,List<String> outMinuteBackupList,
                                    List<List<String>> hourList,List<List<List<String>>> minuteList,SimpleDateFormat format,String selectedTxtBackups,Calendar cal) {
        // All five lists are fields shared with the picker, so every call empties and refills them
        // in place. Both minute lists restart from the full six marks.
        dayList.clear();
        hourList.clear();
        minuteList.clear();
        outMinuteList.clear();
        outMinuteBackupList.clear();
        addOutTime(outMinuteList);
        addOutTime(outMinuteBackupList);
        Log.e("ggggerwer", selectedTxtBackups + "");
        // Builds count day labels from selectedTxtBackups. The base is parsed with "MM-dd" again
        // on each pass, so cal.add is always relative to the base day. With base "3-5" and count
        // 30 the labels are "今天", "明天", "03-07" and so on up to "04-03".
        for (int d = 0; d < count; d++) {  // 获取起始日期之后count天的日期
            try {
                cal.setTime(format.parse(selectedTxtBackups));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            cal.add(Calendar.DATE, d);
            Date dd = cal.getTime();
            if(d==0){
                dayList.add("今天");
            }else if(d==1){
                dayList.add("明天");
            }else {
                dayList.add(format.format(dd));  // 格式化日期
            }
        }

        // In end mode (count 7) the day list is rebuilt to begin at the start day. A base of "明天"
        // is first turned into tomorrow's "MM-dd" so that it can be parsed.
        if(freeCarOutEndTimeTrue){
            if(selectedTxtBackups.equals("明天")){
                Date date = new Date();  // 当前  添加计算
                Calendar cts = Calendar.getInstance();
                cts.setTime(date);
                cts.add(Calendar.DATE, 1); // 当前日期 加上间隔的 天数
                SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                Long then = new Long(cts.getTime().getTime());
                Date date2 = new Date(then);
                selectedTxtBackups = sdf.format(date2);
            }
            dayList.clear();
            for (int d = 0; d < count; d++) {  // 获取起始日期之后count天的日期
                try {
                    cal.setTime(format.parse(selectedTxtBackups));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                cal.add(Calendar.DATE, d);
                Date ddd = cal.getTime();
                // The labels depend on the start day position. A start today gives "今天", "明天" and
                // then dates; a start tomorrow gives "明天" and then dates; a later start gives
                // dates only.
                if(mFreeCarOutDayPos==0){
                    if(mFreeCarOutDayPos==0&&d==0){ //结束时间为当天
                        dayList.add("今天");
                    }else if(mFreeCarOutDayPos==0&&d==1){ //结束时间为明天
                        dayList.add("明天");
                    }else {
                        dayList.add(format.format(ddd));  // 格式化日期
                    }
                }else if(mFreeCarOutDayPos==1){
                    if(mFreeCarOutDayPos==1&&d==0){
                        dayList.add("明天");
                    }else {
                        dayList.add(format.format(ddd));
                    }
                }else {
                    dayList.add(format.format(ddd));
                }
            }
        }

        int startHour,startMinute;
        Calendar ca = Calendar.getInstance();
        // Sets the lower bound for the first day: in end mode the last picked hour and minute,
        // otherwise the current hour plus one and the current minute. At 14:37 in start mode that
        // is 15 and 37.
        if(freeCarOutEndTimeTrue){
            if(mFreeCarOutHour==null){
                mFreeCarOutHour=ca.getTime().getHours()+1+"";
            }
            if(mFreeCarOutMinute==null){
                mFreeCarOutMinute=ca.getTime().getMinutes()+"";
            }
            startHour = Integer.parseInt(mFreeCarOutHour);  //选择开始日期的小时
            startMinute = Integer.parseInt(mFreeCarOutMinute);  //选择开始日期的分钟
        }else {
            startHour = ca.getTime().getHours()+1;  //系统小时
            startMinute = ca.getTime().getMinutes(); //系统分钟
        }

        // hourStrlist holds all 24 zero-padded hours for the later days. nowHourList holds
        // startHour to 23 for the first day, and it is empty when startHour is 24, which happens
        // from 23:00 in start mode.
        List<String> nowHourList = new ArrayList<>();
        List<String> hourStrlist = new ArrayList<>();
        nowHourList.clear();
        hourStrlist.clear();

            for (int m = 0; m < 24; m++) {
                if (m < 10) {
                    hourStrlist.add("0" + m);
                } else {
                    hourStrlist.add(m + "");
                }
            }


            for (int n = startHour; n < 24; n++) {
                if (n < 10) {
                    nowHourList.add("0" + n);
                } else {
                    nowHourList.add(n + "");
                }
            }


        for (Iterator<String> iterator = nowHourList.iterator(); iterator.hasNext();) {
            if (Integer.parseInt(iterator.next()) < startHour) {
                iterator.remove();
            }
        }
        // Keeps only the ten-minute marks at or after startMinute. A minute of 37 leaves 40 and
        // 50; 51 or later leaves none.
        for (Iterator<String> iterator = outMinuteList.iterator(); iterator.hasNext();) {
            if (Integer.parseInt(iterator.next()) < startMinute) {
                iterator.remove();
            }
        }


        //添加小时和分钟数据
        for(int k=0;k<dayList.size();k++){
            List<String> hourStr = new ArrayList<>();
            List<List<String>> minuteStrList = new ArrayList<>();
            // Days after the first offer all 24 hours, each with all six marks, because k is above
            // 0 everywhere in this branch.
            if(k>0){ //结束时间为明天,开始时间为今天
                for(int i=0;i<hourStrlist.size();i++){ //遍历24个小时
                    List<String> minuteStr= new ArrayList<>(); //存放分钟数据
                    hourStr.add(hourStrlist.get(i)); //添加小时数据
                    if(k>0||i>0){
                        Log.e("kdkdkwerer", outMinuteBackupList.size()+"");
                        for(int j=0;j<outMinuteBackupList.size();j++) {
                            minuteStr.add(outMinuteBackupList.get(j));
                        }
                    }else {
                        Log.e("kdkdkwerer2", outMinuteBackupList.size()+"");
                        if(mFreeCarOutDayPos>0||mFreeCarOutHourPos>0){ //已选择开始日期或小时，分钟全部可选
                            for(int j=0;j<outMinuteBackupList.size();j++) {
                                minuteStr.add(outMinuteBackupList.get(j));
                            }
                            Log.e("kdkdkwerer1", outMinuteBackupList.size()+"");
                        }else {
                            if(outMinuteList.size()>0){ //结束时间没选择分钟，开始时间有当前时间的分钟数
                                for(int j=0;j<outMinuteList.size();j++){
                                    minuteStr.add(outMinuteList.get(j));
                                }
                            }else {
                                for(int j=0;j<outMinuteBackupList.size();j++){
                                    minuteStr.add(outMinuteBackupList.get(j));
                                }
                            }
                        }
                    }
                    minuteStrList.add(minuteStr);
                }
                minuteList.add(minuteStrList);
            }else { //结束日期为当天
                Log.e("kdkdkwerer4", outMinuteBackupList.size()+"");
                // First day: the hours come from nowHourList, and every hour after the first gets
                // all six marks. The first hour gets the trimmed marks, or all six when the
                // trimmed list is empty or, once an end minute is picked, when the start day or
                // hour is off position 0. At 14:37 in start mode this gives 15 with 40 and 50,
                // then 16 to 23 with 00 to 50.
                if(nowHourList.size()>0){ //还有可选小时
                        for(int h=0;h<nowHourList.size();h++){
                            List<String> minuteStr= new ArrayList<>(); //存放分钟数据
                            if(h>0){
                                for(int j=0;j<outMinuteBackupList.size();j++) {
                                    minuteStr.add(outMinuteBackupList.get(j));
                                }
                                hourStr.add(nowHourList.get(h)); //添加小时数据
                            }else {
                                if(mFreeCarOutEndMinutePos==0){
                                    if(outMinuteList.size()>0){
                                        for(int i=0;i<outMinuteList.size();i++) { //遍历当前系统分钟,end_min
                                            minuteStr.add(outMinuteList.get(i));
                                        }
                                        hourStr.add(nowHourList.get(h));
                                    }else {
                                        for(int j=0;j<outMinuteBackupList.size();j++) {
                                            minuteStr.add(outMinuteBackupList.get(j));
                                        }

                                    }
                                }else {
                                    hourStr.add(nowHourList.get(h)); //添加小时数据
                                    if(mFreeCarOutDayPos>0||mFreeCarOutHourPos>0){
                                        for(int j=0;j<outMinuteBackupList.size();j++) {
                                            minuteStr.add(outMinuteBackupList.get(j));
                                        }
                                    }
                                    else {
                                        if(outMinuteList.size()>0){
                                            for(int i=0;i<outMinuteList.size();i++) { //遍历当前系统分钟,end_min
                                                minuteStr.add(outMinuteList.get(i));
                                            }
                                        }else {
                                            for(int j=0;j<outMinuteBackupList.size();j++) {
                                                minuteStr.add(outMinuteBackupList.get(j));
                                            }
                                        }
                                    }
                                }
                            }
                            minuteStrList.add(minuteStr);
                        }
                }else {
                    nowHourList.remove(String.valueOf(startHour));
                }
                minuteList.add(minuteStrList);
            }
            hourList.add(hourStr);
        }
    }

    //初始化地图
    private void initMap() {
        mapview.showZoomControls(false); //隐藏地图放大缩小按钮
        baidumap = mapview.getMap(); //获取地图控制对象
        LatLng cenpt ;
        // Centres on the position kept by MainActivity.instance when one exists, otherwise on 0,0.
        // setDefaultMap then recentres the map on the trip start.
        if(MainActivity.instance!=null){
            cenpt= new LatLng(MainActivity.instance.lat, MainActivity.instance.lon); //获取当前地图中心点
        }else {
            cenpt= new LatLng(0, 0);
        }
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(cenpt).build());////移动地图到自己当前位置
        baidumap.setMapStatus(mapstatusupdate);
        // The route search and its listener are set up before setDefaultMap, because setDefaultMap
        // ends by calling Driverlineg, which uses routePlanSearch.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener); //设置路线搜索参数
        setDefaultMap();

    }
    /**
     * Builds the city picker. Today's hours and minutes start 15 minutes from now; a right tab
     * switches to all of tomorrow and a left tab goes back to today.
     */
    private void showBottomDialogTime() {
        // These lists are final because the tab and change listeners below rebuild and read them
        // after this method returns. The picker is pointed at hourStr and minuteStrList.
        final List<String> hourStr = new ArrayList<>();
        final List<List<String>> minuteStrList = new ArrayList<>();
        final List<String> minuteStr = new ArrayList<>();
        hourStr.clear();
        minuteStr.clear();
        addTime(minuteStr);

        // minuteStrDefaulet is the full twelve-mark set used for every hour except the first;
        // minuteStr is the trimmed set for the first hour.
        final List<String> minuteStrDefaulet = new ArrayList<>();
        minuteStrDefaulet.clear();
        addTime(minuteStrDefaulet);
        //加15分钟，默认从15分钟后开始；
        Calendar cals = Calendar.getInstance();
        int today = cals.get(Calendar.DAY_OF_YEAR);
        // The earliest offer is 15 minutes from now. At 10:07 the hours start at 10 and the first
        // hour's minutes are 25 to 55. From 23:45 that is tomorrow, so today offers no hour.
        cals.add(Calendar.MINUTE,15);
        int date_min = cals.getTime().getMinutes();
        int dateHours = cals.getTime().getHours();
        if (cals.get(Calendar.DAY_OF_YEAR) != today) {
            dateHours = 24;
        }

        for (int j = dateHours; j < 24; j++) {
            if (j < 10) {
                hourStr.add("0" + j);
            } else {
                hourStr.add(j + "");
            }
        }

        // Keeps marks strictly after date_min, so a mark equal to it is dropped too. At 10:10,
        // date_min is 25 and the first hour starts at 30.
        for (Iterator<String> iterator = minuteStr.iterator(); iterator.hasNext();) {
            if (Integer.parseInt(iterator.next()) <= date_min) {
                iterator.remove();
            }
        }


        // If the first hour has no mark left, it is removed from hourStr inside the loop and its
        // list gets the full set, which then belongs to the next hour. The loop bound shrinks with
        // the removal, so both lists end up the same length. At 10:41 the offset time is 10:56, so
        // hour 10 is dropped and the choices start at 11:00.
        for(int k=0;k<hourStr.size();k++){
            List<String> minutes = new ArrayList<>();
            if(k>0){
                for(int j=0;j<minuteStrDefaulet.size();j++){
                    minutes.add(minuteStrDefaulet.get(j));
                }
            }else {
                if(minuteStr.size()>0){
                    for(int j=0;j<minuteStr.size();j++){
                        minutes.add(minuteStr.get(j));
                    }
                }else {
                    for(int j=0;j<minuteStrDefaulet.size();j++){
                        minutes.add(minuteStrDefaulet.get(j));
                    }
                    hourStr.remove(k);
                }
            }
            minuteStrList.add(minutes);
        }


        // onOptionsSelect is empty. The choice is read from the header text, which the change
        // listener and the tab handlers keep current.
        pvCustomOptions= new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            //onOptionsSelectChanged  根据监听器能及时获取选项变化 onOptionsSelect 是获取确定后的选项值
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView cancelIV = (ImageView) v.findViewById(R.id.mCancel);
                mHeadFinishTv = (TextView) v.findViewById(R.id.mHeadFinishTv);
                TextView mHeadTimeRight = (TextView) v.findViewById(R.id.mHeadTimeRight);
                TextView mHeadTimeLeft = (TextView) v.findViewById(R.id.mHeadTimeLeft);
                ImageView mFreeCarAnyTimeIv = (ImageView) v.findViewById(R.id.mFreeCarAnyTimeIv);
                mAnyTimeGoTv = (TextView) v.findViewById(R.id.mAnyTimeGoTv);
                mHeadRight = false;
                mFreeCarAnyTimeIv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mTimeClick = !mTimeClick;
                        if(mTimeClick){
                            mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_un_select);
                        }else {
                            mFreeCarAnyTimeIv.setImageResource(R.drawable.free_car_select);
                        }
                    }
                });
                // Right tab: offers all 24 hours of tomorrow with all twelve marks each, resets
                // the positions to 0 and sets the header to the first choice, "明天00:00出发".
                mHeadTimeRight.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFreeCarHourPos = 0;
                        mFreeCarMinutePos = 0;
                        mAnyTimeGoTv.setText("前后15分钟");
                        mHeadTimeRight.setBackgroundResource(R.drawable.time_select_bg);
                        mHeadTimeLeft.setBackgroundResource(R.drawable.time_unselect_bg);
                        mHeadRight = true;
                        hourStr.clear();
                        minuteStrList.clear();
                        for (int j = 0; j < 24; j++) { //可选择的小时数
                            if (j < 10) {
                                hourStr.add("0" + j);
                            } else {
                                hourStr.add(j + "");
                            }
                        }
                        for (int m = 0; m < hourStr.size(); m++) {
                            List<String> ms = new ArrayList<>();
                            for(int n=0;n<minuteStrDefaulet.size();n++) {
                                ms.add(minuteStrDefaulet.get(n));
                            }
                            minuteStrList.add(ms);
                        }
                        pvCustomOptions.setSelectOptions(mFreeCarHourPos, mFreeCarMinutePos);
                        pvCustomOptions.setPicker(hourStr, minuteStrList);
                        if(hourStr.get(0)!=null){
                            mHeadFinishTv.setText("明天" + hourStr.get(0) + ":" + minuteStrList.get(0).get(0) +
                                    "出发");
                        }

                    }
                });
                // Left tab: today's hours are rebuilt from the current time without the 15-minute
                // offset and as plain numbers (9, not 09). The first hour keeps the marks in
                // minuteStr that come after the current minute.
                mHeadTimeLeft.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFreeCarHourPos = 0;
                        mFreeCarMinutePos = 0;
                        mHeadRight = false;
                        if(mHeadRight==true||mFreeCarHourPos!=0||mFreeCarMinutePos!=0){
                            mAnyTimeGoTv.setText("前后15分钟");
                        }else {
                            mAnyTimeGoTv.setText("随时可走");
                        }
                        mHeadTimeLeft.setBackgroundResource(R.drawable.time_select_bg);
                        mHeadTimeRight.setBackgroundResource(R.drawable.time_unselect_bg);
                        mHeadRight = false;
                        hourStr.clear();
                        minuteStrList.clear();
                        minuteStrDefaulet.clear();
                        addTime(minuteStrDefaulet);
                        Calendar cal = Calendar.getInstance();
                        int date_hours = cal.getTime().getHours();
                        int date_min = cal.getTime().getMinutes();
                        for (int j = date_hours; j < 24; j++) {
                            hourStr.add(j + "");
                        }


                        for (Iterator<String> iterator = minuteStr.iterator(); iterator.hasNext();) {
                            if (Integer.parseInt(iterator.next()) <= date_min) {
                                iterator.remove();
                            }
                        }

                        for(int k=0;k<hourStr.size();k++){
                            List<String> minutes = new ArrayList<>();
                            if(k>0){
                                for(int j=0;j<minuteStrDefaulet.size();j++){
                                    minutes.add(minuteStrDefaulet.get(j));
                                }
                            }else {
                                if(minuteStr.size()>0){
                                    for(int j=0;j<minuteStr.size();j++){
                                        minutes.add(minuteStr.get(j));
                                    }
                                }else {
                                    for(int j=0;j<minuteStrDefaulet.size();j++){
                                        minutes.add(minuteStrDefaulet.get(j));
                                    }
                                    hourStr.remove(k);
                                }
                            }
                            minuteStrList.add(minutes);
                        }

                        pvCustomOptions.setSelectOptions(mFreeCarHourPos, mFreeCarMinutePos);
                        pvCustomOptions.setPicker(hourStr, minuteStrList);
                        if(hourStr.size()>0){
                            mHeadFinishTv.setText("今天 " + hourStr.get(0) + ":" + minuteStrList.get(0).get(0) +
                                    "出发");
                        }

                    }
                });

                // Confirm: the header text minus "出发" becomes tvReserveTime, for example "今天
                // 10:30". At release the 今天/明天 prefix of that text is read back.
                mHeadFinishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvReserveTime.setText(mHeadFinishTv.getText().toString().replace("出发",""));
                        pvCustomOptions.returnData();
                        pvCustomOptions.dismiss();
                    }
                });
                // The initial header shows the first offered time. When no hour is left today, the
                // header keeps its layout text.
                if(hourStr.size()>0){
                    mHeadFinishTv.setText("今天 " + hourStr.get(0) + ":" + minuteStrList.get(0).get(0) +
                            "出发");
                }

            }

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                mFreeCarHourPos = options1;
                mFreeCarMinutePos = options2;
                if(mHeadRight==true||mFreeCarHourPos!=0||mFreeCarMinutePos!=0){
                    mAnyTimeGoTv.setText("前后15分钟");
                }else {
                    mAnyTimeGoTv.setText("随时可走");
                }
                if (mHeadRight==true) {
                    mHeadFinishTv.setText("明天 " + hourStr.get(options1) + ":" + minuteStrList.get(options1).get(options2) +
                            "出发");
                } else {
                    mHeadFinishTv.setText("今天 " + hourStr.get(options1) + ":" + minuteStrList.get(options1).get(options2) +
                            "出发");
                }
            }
        }).setOutSideCancelable(false).setContentTextSize(20).build();
        // The picker receives the lists after it is built, and show opens it.
        pvCustomOptions.setPicker(hourStr, minuteStrList);
        pvCustomOptions.show();

    }

    /**
     * Opens the intercity picker in start mode. Every open resets all start and end columns to
     * position 0.
     */
    private void showBottomOutDialogTime() {
        mFreeCarOutDayPos =0;
        mFreeCarOutHourPos=0;
        mFreeCarOutMinutePos=0;
        mFreeCarOutEndDayPos=0;
        mFreeCarOutEndHourPos=0;
        mFreeCarOutEndMinutePos=0;

        dayList.clear();
        minuteList.clear();
        hourList.clear();
        // Parses and prints day labels as "MM-dd".
        final SimpleDateFormat format = new SimpleDateFormat("MM-dd", java.util.Locale.CHINA);
        Calendar c = Calendar.getInstance();
        // Today as month-day without zero padding, for example "3-5". It is the base of the start
        // list and replaces "今天" when labels are turned back into dates. c is lent to
        // freeCarOutInitData as scratch, which resets it with setTime before each use.
        final String selectedTxtBackups =c.get(Calendar.MONTH) + 1 + "-" + c.get(Calendar.DAY_OF_MONTH);
        // Offers 30 days of start choices, beginning today.
        freeCarOutInitData(-1,0,false,30,dayList,outMinuteList,outMinuteBackupList,hourList,minuteList,format,selectedTxtBackups,c);
        pvTimeOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            //onOptionsSelectChanged  根据监听器能及时获取选项变化 onOptionsSelect 是获取确定后的选项值
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
            }
        }).setLayoutRes(R.layout.pickerview_time_options, new CustomListener() {
            @Override
            public void customLayout(View v) {
                ImageView cancelIV = (ImageView) v.findViewById(R.id.mCancel);
                RelativeLayout mFreeCarOutStartTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutStartTimeLayout);
                mFreeCarOutStartTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeTv);
                final TextView mFreeCarOutStartTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutStartTimeLineTv);
                mFreeCarOutEndTimeTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeTv);
                mFreeOutFinishTv = (TextView) v.findViewById(R.id.mFreeOutFinishTv);
                final TextView mFreeCarOutEndTimeLineTv = (TextView) v.findViewById(R.id.mFreeCarOutEndTimeLineTv);
                RelativeLayout mFreeCarOutEndTimeLayout = (RelativeLayout) v.findViewById(R.id.mFreeCarOutEndTimeLayout);
                // Start tab: switches to start mode, restyles both tabs and refills the shared
                // lists with start data, then restores the start positions.
                mFreeCarOutStartTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFreeCarOutStartTime=true;
                        mFreeCarOutEndTime = false;
                        mFreeCarOutStartTimeTv.setTextColor(getResources().getColor(R.color.black));
                        mFreeCarOutEndTimeTv.setTextColor(getResources().getColor(R.color.gray));
                        mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
                        mFreeCarOutStartTimeLineTv.setVisibility(View.VISIBLE);
                        mFreeCarOutEndTimeLineTv.setVisibility(View.INVISIBLE);
                        mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT);
                        freeCarOutInitData(-1,mFreeCarOutDayPos,false,30,dayList,outMinuteList,outMinuteBackupList,hourList,minuteList,format,selectedTxtBackups,c);
                        pvTimeOptions.setSelectOptions(mFreeCarOutDayPos, mFreeCarOutHourPos,mFreeCarOutMinutePos);
                        pvTimeOptions.setPicker(dayList, hourList,minuteList);
                    }
                });
                // Finish: copies the finish text minus "出发" to tvReserveTime. For city_type "2"
                // the values actually sent are startTimeCode and endTimeCode.
                mFreeOutFinishTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tvReserveTime.setText(mFreeOutFinishTv.getText().toString().replace("出发",""));
                        pvTimeOptions.dismiss();
                    }
                });
                // End tab: refills the lists with 7 end days beginning at the start day. That is
                // today when the start day is at 0, otherwise the stored start label; the first
                // day is bounded by the last picked hour and minute.
                mFreeCarOutEndTimeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mFreeCarOutStartTime=false;
                        mFreeCarOutEndTime = true;
                        mFreeCarOutEndTimeTv.setTextColor(getResources().getColor(R.color.black));
                        mFreeCarOutStartTimeTv.setTextColor(getResources().getColor(R.color.gray));
                        mFreeCarOutEndTimeTv.setTypeface(Typeface.DEFAULT_BOLD);
                        mFreeCarOutEndTimeLineTv.setVisibility(View.VISIBLE);
                        mFreeCarOutStartTimeLineTv.setVisibility(View.INVISIBLE);
                        mFreeCarOutStartTimeTv.setTypeface(Typeface.DEFAULT);
                        if(mFreeCarOutDayPos==0){
                            pvTimeOptions.setSelectOptions(0,0,0);
                            freeCarOutInitData(endClickCount,mFreeCarOutDayPos,true,7,dayList,outMinuteList,outMinuteBackupList,hourList,minuteList,format,selectedTxtBackups,c);
                        }else {
                            pvTimeOptions.setSelectOptions(mFreeCarOutEndDayPos, mFreeCarOutEndHourPos,mFreeCarOutEndMinutePos);
                            freeCarOutInitData(endClickCount,mFreeCarOutDayPos,true,7,dayList,outMinuteList,outMinuteBackupList,hourList,minuteList,format,mFreeCarOutDay,c);
                        }
                        // The end positions are applied last, so they override the zero selection
                        // set when the start day is today.
                        pvTimeOptions.setSelectOptions(mFreeCarOutEndDayPos, mFreeCarOutEndHourPos,mFreeCarOutEndMinutePos);
                        pvTimeOptions.setPicker(dayList, hourList,minuteList);
                        endClickCount++;
                    }
                });
                // Start mode is the default each time the layout is built.
                mFreeCarOutStartTime=true;
                if(dayList!=null&&hourList!=null&&minuteList!=null&&hourList.get(0).size()>0){
                    // Default code before any scroll: day 1 (today) with the first offered hour
                    // and minute. From 23:00 today offers none.
                    startTimeCode = 1+"_"+hourList.get(0).get(0)+":"+minuteList.get(0).get(0).get(0);
                    endTimeCode = "";
                    mFreeCarOutStartTimeTv.setText(dayList.get(0) + " " + hourList.get(0).get(0) + ":" +minuteList.get(0).get(0).get(0));
                    mFreeCarOutEndTimeTv.setText(dayList.get(0) + " " + hourList.get(0).get(0) + ":" + minuteList.get(0).get(0).get(0));
                    mFreeOutFinishTv.setText(dayList.get(0) + " " + hourList.get(0).get(0) + ":" +minuteList.get(0).get(0).get(0));
                }
            }

        }).setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
            @Override
            public void onOptionsSelectChanged(int options1, int options2, int options3) {
                // A day with no hour left (today from 23:00) has nothing to choose.
                if(hourList.get(options1).isEmpty()){
                    return;
                }
                // Start mode: a start on day 0 stores positions 0,0,0, while any other day stores
                // the real columns. mFreeCarOutDay keeps the day label in both cases.
                if(mFreeCarOutStartTime){
                    if(options1==0){
                        mFreeCarOutDayPos=0;
                        mFreeCarOutHourPos=0;
                        mFreeCarOutMinutePos=0;
                    }else {
                        mFreeCarOutDayPos = options1;
                        mFreeCarOutHourPos = options2;
                        mFreeCarOutMinutePos = options3;
                    }
                    mFreeCarOutDay = dayList.get(options1);
                }
                if(mFreeCarOutEndTime){
                    if(options1==0){
                        mFreeCarOutEndDayPos=0;
                        mFreeCarOutEndHourPos=options2;
                        mFreeCarOutEndMinutePos=options3;
                    }else {
                        mFreeCarOutEndDayPos = options1;
                        mFreeCarOutEndHourPos = options2;
                        mFreeCarOutEndMinutePos = options3;
                    }
                }
                // Last picked hour and minute in either mode; they become the lower bound the next
                // time the end list is built.
                mFreeCarOutHour = hourList.get(options1).get(options2);
                mFreeCarOutMinute = minuteList.get(options1).get(options2).get(options3);
                if(dayList!=null&&hourList!=null&&minuteList!=null){
                    // In start mode the end label follows the start label as well, so a range can
                    // only form in end mode. "今天" and "明天" are shown bare; dates get "日", as in
                    // "03-07日 09:30".
                    if(mFreeCarOutStartTime){
                        if(!mFreeCarOutEndTime){ //当前为非结束时间
                            if(dayList.get(options1).equals("今天")||dayList.get(options1).equals("明天")){
                                mFreeCarOutEndTimeTv.setText(dayList.get(options1) + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }else {
                                mFreeCarOutEndTimeTv.setText(dayList.get(options1) + "日" + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }
                        }
                        if(dayList.get(options1).equals("今天")||dayList.get(options1).equals("明天")){
                            mFreeCarOutStartTimeTv.setText(dayList.get(options1) + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                        }else {
                            mFreeCarOutStartTimeTv.setText(dayList.get(options1) + "日"  + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                        }
                    }

                    if(mFreeCarOutEndTime){ //添加一种情况：该时间位在结束时间点
                        if(dayList.get(options1).equals("今天")||dayList.get(options1).equals("明天")){
                            mFreeCarOutEndTimeTv.setText(dayList.get(options1) + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                        }else {
                            mFreeCarOutEndTimeTv.setText(dayList.get(options1) + "日"  + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                        }
                    }

                    // Both labels are turned back into "MM-dd HH:mm": "日" is removed, "今天" becomes
                    // the base day and "明天" becomes tomorrow's date. With base "3-5", "明天 09:30"
                    // becomes "03-06 09:30".
                    String beginTimes =mFreeCarOutStartTimeTv.getText().toString().trim().replace("日","");
                    if(beginTimes.contains("今天")){
                        beginTimes = beginTimes.replace("今天",selectedTxtBackups);
                    }
                    if(beginTimes.contains("明天")){
                        Date date = new Date();  // 当前  添加计算
                        Calendar cts = Calendar.getInstance();
                        cts.setTime(date);
                        cts.add(Calendar.DATE, 1); // 当前日期 加上间隔的 天数
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                        Long then = new Long(cts.getTime().getTime());
                        Date date2 = new Date(then);
                        String tomorrow = sdf.format(date2);
                        beginTimes = beginTimes.replace("明天",tomorrow);
                    }
                    String endTimes =mFreeCarOutEndTimeTv.getText().toString().trim().replace("日","");
                    if(endTimes.contains("今天")){
                        endTimes = endTimes.replace("今天",selectedTxtBackups);
                    }
                    if(endTimes.contains("明天")){	Date date = new Date();  // 当前  添加计算
                        Calendar cts = Calendar.getInstance();
                        cts.setTime(date);
                        cts.add(Calendar.DATE, 1); // 当前日期 加上间隔的 天数
                        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd", Locale.CHINA);
                        Long then = new Long(cts.getTime().getTime());
                        Date date2 = new Date(then);
                        String tomorrow = sdf.format(date2);
                        endTimes = endTimes.replace("明天",tomorrow);
                    }
                    // Uses the default locale, which is enough because only digits and separators
                    // are parsed.
                    SimpleDateFormat inputformat = new SimpleDateFormat("MM-dd HH:mm");
                    Date date = null;
                    Date datetwo = null;
                    try {
                        // withComingYear places both times in the current or the next year, so an
                        // end label in January still compares as later than a start in late
                        // December.
                        date = withComingYear(inputformat.parse(beginTimes.replace("日","")));
                        datetwo = withComingYear(inputformat.parse(endTimes.trim().replace("日","")));
                        // Both strings are "MM-dd HH:mm", each dated no earlier than today, so they can be
                        // compared. A positive diff means the start is later than the end, so the
                        // end is reset to the start and a single departure time is kept. A
                        // negative diff produces a "start 至 end" range.
                        long diff = date.getTime() - datetwo.getTime();
                        if(diff>0){
                            endClickCount=0;
                            mFreeCarOutEndTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                            mFreeCarOutStartTimeTv.setText(mFreeCarOutStartTimeTv.getText().toString());
                            mFreeCarOutEndDayPos=0;
                            mFreeCarOutEndHourPos=0;
                            mFreeCarOutEndMinutePos=0;
                            if(dayList.get(options1).equals("今天")||dayList.get(options1).equals("明天")){
                                mFreeOutFinishTv.setText(dayList.get(options1) + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }else {
                                mFreeOutFinishTv.setText(dayList.get(options1) + "日" + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }
                            // The day number is options1 + 1, so picking the first day at 09:30
                            // gives "1_09:30".
                            startTimeCode=options1+1+"_" + hourList.get(options1).get(options2)+  ":"+ minuteList.get(options1).get(options2).get(options3);
                            endTimeCode="";

                        }else if(diff ==0){ //开始时间与结束时间相同
                            if(dayList.get(options1).equals("今天")||dayList.get(options1).equals("明天")){
                                mFreeOutFinishTv.setText(dayList.get(options1) + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }else {
                                mFreeOutFinishTv.setText(dayList.get(options1) + "日" + " " + hourList.get(options1).get(options2) + ":" + minuteList.get(options1).get(options2).get(options3));
                            }
                            startTimeCode=options1+1+ "_" +hourList.get(options1).get(options2)+ ":" + minuteList.get(options1).get(options2).get(options3);
                            endTimeCode="";
                        } else  {
                            //结束时间
                            if(mHeadRight){
                                startTimeCode=mFreeCarOutDayPos+1+ "_"+ hourList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos)+":" +minuteList.get(mFreeCarOutDayPos).get(mFreeCarOutHourPos).get(mFreeCarOutMinutePos);
                            }
                            // The day number is start day position + end day position + 1, because
                            // the end list begins at the start day: a start tomorrow (1) with the
                            // second end entry (1) gives 3. Hour and minute are read at the end
                            // positions because the lists hold end data in end mode.
                            endTimeCode=mFreeCarOutDayPos+mFreeCarOutEndDayPos+1+"_"+ hourList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos)+":" +minuteList.get(mFreeCarOutEndDayPos).get(mFreeCarOutEndHourPos).get(mFreeCarOutEndMinutePos);
                            // The finish text becomes "start 至 end" using the two labels as shown.
                            mFreeOutFinishTv.setText(mFreeCarOutStartTimeTv.getText().toString() + " 至 " + mFreeCarOutEndTimeTv.getText().toString());
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }


            }
        }).setOutSideCancelable(false).setContentTextSize(20).build();
        pvTimeOptions.setPicker(dayList, hourList, minuteList);
        pvTimeOptions.show();

    }

    /**
     * Offers seat choices of 1 to 4 seats.
     */
    private void showPopListView() {
        List<String> mListDates = new ArrayList<>();
        mListDates.add("1座");
        mListDates.add("2座");
        mListDates.add("3座");
        mListDates.add("4座");
        // handleLogic wires the content before the popup is built. This works because its
        // listeners read mListPopWindow only when clicked, after the assignment below.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_grab_set, null);
        //处理popWindow 显示内容
        handleLogic(contentView, mListDates);
        //创建并显示popWindow
        mListPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setFocusable(true)//是否获取焦点，默认为ture
                .setTouchable(true) //是否PopupWindow 可以点击，默认true
                .setOutsideTouchable(true) //是否PopupWindow 以外触摸dissmiss,默认true
                .create()
                .showAtLocation(tvAutoGrab, Gravity.BOTTOM, 0,20);//显示PopupWindow
    }

    private void handleLogic(View contentView,final List<String> mListDates) {
        ImageView mtv_close = (ImageView) contentView.findViewById(R.id.tv_close);
        mtv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing clears the time window and road level and turns auto-grab off in
                // SPUtils.
                mListPopWindow.dissmiss();
                pop_time="";
                ROAD_LEVEL =0;
                SPUtils.getInstance().put("OPEN_GRAB_TYPE","0");
            }
        });

         TextView mtv_degree = (TextView) contentView.findViewById(R.id.tv_degree);
         mtv_degree.setText("顺路程度" + ROAD_LEVEL + "%");
         SeekBar mseekbar = (SeekBar) contentView.findViewById(R.id.seekbar);
         // Moving the seekbar updates the label and ROAD_LEVEL at once, with no confirm step.
         mseekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                mtv_degree.setText("顺路程度" + progress + "%");
                ROAD_LEVEL = progress;
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

         final TextView mtv_time_frame = (TextView) contentView.findViewById(R.id.tv_time_frame);
         TextView mtv_start_time = (TextView) contentView.findViewById(R.id.tv_start_time);

        // Shows the start_time extra as it is.
        Intent intent = getIntent();
        mtv_start_time.setText(intent.getStringExtra("start_time"));
        mtv_time_frame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopTimew(mtv_time_frame);
            }
        });

       final Button mbtn_auto_grab = (Button) contentView.findViewById(R.id.btn_auto_grab);
        mbtn_auto_grab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turning auto-grab on requires a time window. The button toggles OPEN_GRAB_TYPE
                // between "0" and "1"; turning it off also clears pop_time and ROAD_LEVEL, while
                // the label keeps the last window.
                if (pop_time.equals("")) {
                    ToastUtils.showLong("请设置可接受的时间范围");
                } else {
                    if (SPUtils.getInstance().getString("OPEN_GRAB_TYPE").equals("0")) {
                        SPUtils.getInstance().put("OPEN_GRAB_TYPE","1");//开启接口抢单
                        mbtn_auto_grab.setText("关闭自动接单");
                        mListPopWindow.dissmiss();
                    } else if (SPUtils.getInstance().getString("OPEN_GRAB_TYPE").equals("1")) {
                        SPUtils.getInstance().put("OPEN_GRAB_TYPE","0");//关闭接口抢单
                        mbtn_auto_grab.setText("开启自动抢单");
                        mtv_time_frame.setText("前后"+ pop_time+"分钟");
                        mListPopWindow.dissmiss();
                        pop_time="";
                        ROAD_LEVEL =0;
                    }
                }
            }
        });

        // Reopening rebuilds the popup from state. With auto-grab on, the saved window and any
        // non-zero road level are shown again.
        if(SPUtils.getInstance().getString("OPEN_GRAB_TYPE").equals("0")){
            mbtn_auto_grab.setText("开启自动抢单");
        }else {
            mbtn_auto_grab.setText("关闭自动接单");
            if(!pop_time.equals("")){
                mtv_time_frame.setText("前后"+pop_time+"分钟");
            }
            if(ROAD_LEVEL!=0){
                mtv_degree.setText("顺路程度" + ROAD_LEVEL + "%");
                mseekbar.setProgress(ROAD_LEVEL);
            }
        }

       // Seat grid: the saved SELECT_POSITION is passed to the adapter, and each tap stores the
       // new position, which release turns into the seat count.
       final CustomGridView mlistView = (CustomGridView) contentView.findViewById(R.id.gridview);
       FreeRideSeatAdapter adpater = new FreeRideSeatAdapter(this, mListDates);
        mlistView.setAdapter(adpater);
        adpater.changeState(SPUtils.getInstance().getInt("SELECT_POSITION"));
        adpater.notifyDataSetChanged();

        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                adpater.changeState(pos);
                SPUtils.getInstance().put("SELECT_POSITION",pos);
            }
        });
    }

    private void showPopTimew(TextView mtv_time_frame) {
        // Offers time windows of 10, 20 and 30 minutes.
        final List<String> mListTimes = new ArrayList<>();
        mListTimes.add("10");
        mListTimes.add("20");
        mListTimes.add("30");
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_grab_time, null);
        //创建并显示popWindow
        mTimePopwindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)//显示大小
                .setFocusable(true)//是否获取焦点，默认为ture
                .setTouchable(true) //是否PopupWindow 可以点击，默认true
                .setOutsideTouchable(true) //是否PopupWindow 以外触摸dissmiss,默认ture
                .create()
                .showAtLocation(tvAutoGrab, Gravity.BOTTOM, 0,20);//显示PopupWindow
        ImageView tv_close = (ImageView) contentView.findViewById(R.id.tv_close_time);
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTimePopwindow.dissmiss();
            }
        });
        CustomGridView mlistView = (CustomGridView) contentView.findViewById(R.id.listview);
        mAdapterTime = new CommonAdapter<String>(this, R.layout.item_pop_time, mListTimes) {
            @Override
            protected void convert(ViewHolder holder, String s, final int i) {
                holder.setText(R.id.tv_time,s);
            }
        };
        mlistView.setAdapter(mAdapterTime);
        mAdapterTime.notifyDataSetChanged();
        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // The pick is stored as bare minutes in pop_time and shown as "前后N分钟".
                pop_time = mListTimes.get(pos);
                mtv_time_frame.setText("前后"+mListTimes.get(pos)+"分钟");
                mTimePopwindow.dissmiss();
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_free_ride_map);
        ButterKnife.bind(this);
        // The city_type extra is used at once, so it must be present. "1" and "2" set the title;
        // any other value leaves the title unchanged.
        city_type = getIntent().getStringExtra("city_type");
        if (city_type.equals("1")) {
            tvTitle.setText("发布订单(城内)");
        } else if (city_type.equals("2")) {
            tvTitle.setText("发布订单(城外)");
        }
        // initMap parses the coordinate extras and starts the route search, so those extras must
        // be present before this point.
        initMap();
        //设置城际自动接单默认不开启
        SPUtils.getInstance().put("OPEN_GRAB_TYPE","0");
        requestBusiness = new RequestBusiness(this);
        start_text = getIntent().getStringExtra("start_text");
        // Without start_text, intercity shows start_text itself and city shows the start_time
        // extra.
        if(start_text!=null&&!TextUtils.isEmpty(start_text)){
            if(!start_text.contains("至")){
                tvReserveTime.setText(start_text+"出发");
            }else {
                tvReserveTime.setText(start_text);
            }
        }else {
            if (city_type.equals("2")) {
                tvReserveTime.setText(getIntent().getStringExtra("start_text"));
            } else {
                tvReserveTime.setText(getIntent().getStringExtra("start_time"));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The route search and the map view are released before super.onDestroy.
        routePlanSearch.destroy();
        mapview.onDestroy();
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tv_auto_grab,R.id.view,R.id.tv_reserve_time,R.id.btn_release})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_auto_grab:
                if (city_type.equals("1")) {
                    showPopListView();
                }else if(city_type.equals("2")){
                    ToastUtils.showShort("城际订单不支持自动抢单设置");
                }
                break;
            case R.id.view:
                // Toggles llView between visible (0) and gone (8).
                if(isxian==0){
                    isxian=8;
                }else {
                    isxian=0;
                }
                llView.setVisibility(isxian);
                break;
            case R.id.tv_reserve_time:
                if (city_type.equals("1")) {
                    showBottomDialogTime();
                } else if (city_type.equals("2")) {
                    showBottomOutDialogTime();
                }
                break;
                case R.id.btn_release:
                    Log.e("发布并搜索",tvReserveTime.getText().toString());
                    // The reserve-time text decides the day code: "明天 09:30" gives "2_ 09:30", and
                    // its space is removed when sent, giving "2_09:30"; "今天" gives "1_". Text with
                    // neither prefix leaves start_time unchanged.
                    if (tvReserveTime.getText().toString().contains("明天")) {
                        start_time = "2_" + tvReserveTime.getText().toString().replace("明天", "").replace("出发","");
                    } else if (tvReserveTime.getText().toString().contains("今天")) {
                        start_time = "1_" + tvReserveTime.getText().toString().replace("今天", "").replace("出发","");
                    }
                    String cityid = getIntent().getStringExtra("cityid");
                    String ecityid = getIntent().getStringExtra("ecityid");
                    Log.e("cityid", "cityid=" + cityid + "ecityid=" + ecityid);
                    String start_address = getIntent().getStringExtra("start_address");
                    String lng = getIntent().getStringExtra("startlon");
                    String lat = getIntent().getStringExtra("startlat");
                    String end_address = getIntent().getStringExtra("end_address");
                    String elng = getIntent().getStringExtra("endlon");
                    String elat = getIntent().getStringExtra("endlat");
                    Log.e("CCC",startTimeCode+"city_type="+endTimeCode);
                    // For intercity, codes from the picker take priority. With no code, the
                    // start_time and end_time extras are sent instead.
                    if (city_type.equals("2")) {
                        if(TextUtils.isEmpty(startTimeCode.trim())){
                            start_time = getIntent().getStringExtra("start_time");
                            end_time = getIntent().getStringExtra("end_time");
                        }else {
                            start_time = startTimeCode;
                            end_time = endTimeCode;
                        }
                    }
                    Log.e("CCCCC",end_time+"ddd");
                    // SEAT_NUM is the seat count: the grid position saved by the seat popup plus one
                    // ("0" when no seat was marked).
                    String SEAT_NUM = String.valueOf(SPUtils.getInstance().getInt("SELECT_POSITION") + 1);
                    // OPEN_GRAB_TYPE ("0" or "1"), the seat count, ROAD_LEVEL as a percentage
                    // and pop_time (bare minutes, or empty) go out as strings.
                    requestBusiness.requestGetOrderlist(SPUtils.getInstance().getString("OPEN_GRAB_TYPE"), SEAT_NUM, city_type, cityid, ecityid, start_address, lng, lat, end_address, elng, elat, start_time.replace(" ", ""), this,String.valueOf(ROAD_LEVEL),""+pop_time,""+end_time);
                    break;
            default:
        }
    }

    /**
     * Draws start and end markers converted from COMMON to Baidu coordinates, centres the map on
     * the start, then starts the route search.
     */
    public void setDefaultMap() {
        baidumap.clear();
        //防止多次绘制遮盖物
        //创建自定义图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        LatLng cenpt = new LatLng(Double.parseDouble(getIntent().getStringExtra("startlat")), Double.parseDouble(getIntent().getStringExtra("startlon"))); //百度地图传入坐标转地图坐标(百度地图以外的放传入参数)
        LatLng sourceLatLng = cenpt;  //百度地图官方提供的将其它坐标系一键换算成百度坐标系,解决在百度地图中传入坐标问题,使返回的路线规划偏离较大
        CoordinateConverter converter = new CoordinateConverter();
        converter.from(CoordinateConverter.CoordType.COMMON);
        converter.coord(sourceLatLng);
        LatLng desLatLng = converter.convert(); //地图类型转百度地图类型坐标
        //设置自定义图标
        MarkerOptions coption = new MarkerOptions()
                .position(desLatLng)
                .icon(mCurrentMarker);
        baidumap.addOverlay(coption); //在地图上添加Marker图层并显示
        //创建自定义图标
        BitmapDescriptor mCurrentMarker2 = BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        LatLng cenpt2 = new LatLng(Double.parseDouble(getIntent().getStringExtra("endlat")), (Double.parseDouble(getIntent().getStringExtra("endlon")))); //百度地图传入坐标转地图坐标(百度地图以外的放传入参数)
        LatLng sourceLatLng2 = cenpt2;  //百度地图官方提供的将其它坐标系一键换算成百度坐标系,解决在百度地图中传入坐标问题,使返回的路线规划偏离较大
        CoordinateConverter converter2 = new CoordinateConverter();
        converter2.from(CoordinateConverter.CoordType.COMMON);
        converter2.coord(sourceLatLng2);
        LatLng desLatLng2 = converter2.convert(); //地图类型转百度地图类型坐标
        //设置自定义图标
        MarkerOptions coption2 = new MarkerOptions()
                .position(desLatLng2)
                .icon(mCurrentMarker2);
        baidumap.addOverlay(coption2); //在地图上添加Marker图层并显示
        // Centres on the converted start point, not on the raw extra.
        MapStatusUpdate mapstatusupdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(desLatLng).build());//移动地图到起点位置
        if (baidumap != null && mapstatusupdate != null) {
            baidumap.setMapStatus(mapstatusupdate);
        }
        // Driverlineg clears the map again before it searches.
        Driverlineg(); //路线规划
    }

    //驾车路线覆盖物
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {

        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public int getLineColor() {
            // Colour of the route line drawn by the overlay.
            return Color.rgb(18, 183, 246); //设置路线颜色
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            // Uses the same start and end icons as setDefaultMap, so the route keeps that look
            // after Driverlineg clears the map.
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_s);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.iconfont_e);
        }
    }


    /**
     * Closes this screen and opens the detail activity with the given bean, with JUMP_TYPE and
     * rob_type both "1". finish only schedules the close, so startActivity after it still
     * launches.
     */
    public void toOrderList(FressRideBean.DataBean dataBeanList) {
        finish();
        startActivity(new Intent(this, CommuteRideDriverDetialActivty.class).putExtra("dataBeanList",dataBeanList).putExtra("JUMP_TYPE","1").putExtra("rob_type","1"));
    }
}
