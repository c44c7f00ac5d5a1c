/*
 * Builds a driver's home screen. The screen has a header showing work status, passenger count,
 * route and schedule, and a nested list of reservation orders. Below the header is either the
 * stored-message list read from the local SQLite "info" table or an order-notice list, chosen by
 * the "ALLOW_ORDER_TYPE" preference. onCreate registers eight broadcast receivers and sets three
 * static callbacks. onCreateView opens the database, binds the views and branches on the
 * "allow_order" and "o_type_car" preferences to set visibility and pick which RequestBusiness
 * requests to send. Later broadcasts reload messages, change status text and add or remove
 * reservations, and onDestroy unregisters the receivers and closes the database helper.
 */
package com.belrerex.driver.fragment;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.activity.ExpressBusInfoTaikangActivity;
import com.belrerex.driver.activity.InformActivity;
import com.belrerex.driver.activity.MainActivity;
import com.belrerex.driver.activity.QueueActivity;
import com.belrerex.driver.activity.TaikangTaxiInfoActivity;
import com.belrerex.driver.activity.WebActivity;
import com.belrerex.driver.adapter.InfoAdapter;
import com.belrerex.driver.adapter.TaikangOrderNoticeAdapter;
import com.belrerex.driver.adapter.YYOrederAdapter;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.db.DatabaseHelper;
import com.belrerex.driver.entity.Info;
import com.belrerex.driver.entity.MessageEvent;
import com.belrerex.driver.entity.Order;
import com.belrerex.driver.entity.ReceivedMoneyEvent;
import com.belrerex.driver.entity.TaikangOrder;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Say;
import com.belrerex.driver.view.SlideShowView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment also serves as the click listener for the header's buttons. Its view references are
 * assigned in onCreateView, so any method touching them needs the view to have been created first.
 */
public class MainFragment extends Fragment implements View.OnClickListener {

    /**
     * Static, so the static callbacks and receivers can write to it. It points at the header of
     * whichever instance last ran onCreateView.
     */
    public static TextView tv_degree;
    public static TextView tv_start_address;
    private ListView listView_yy;
    /**
     * Reservation orders held only in memory. YYWarnReceiver adds to it and DelectYYWarnReceiver
     * removes from it, and onCreateView replaces it with an empty list.
     */
    private ArrayList<Order> list_yy;
    /**
     * Backs the order-notice adapter. setList replaces its whole contents, and list clicks index
     * it with the list-view position minus two.
     */
    private List<TaikangOrder> orderList = new ArrayList<>();
    private TextView tv_minbus_type, tv_jingsai, tv_miji, tv_zixun;
    public TextView tv_deal, tv_number, tv_order, tv_server, tv_money, tv_preference, tv_mileage;
    public TextView tv_yy, tv_yytime, tv_server_taxi;
    private RequestBusiness business;
    private SlideShowView slideshowView;
    private SharedPreferences sp;
    private Button btn_queue;
    private InfoReceiver infoReceiver;
    private LineRefreshReceiver lineRefreshReceiver;
    private TotalDataReceiver mTotalDataReceiver;
    private PeopleRefreshReceiver peopleRefreshReceiver;
    private SettingRefreshReceiver settingRefreshReceiver;
    private YYWarnReceiver yyWarnReceiver;
    private DelectYYWarnReceiver delectYYWarnReceiver;
    private ChangeLocationReceiver changeLocationReceiver;
    private View view_line;
    private LinearLayout ll_qujian, ll_chuzu;
    private RelativeLayout ll_zhuanche;

    /**
     * Puts the string under key "info" in the arguments Bundle, which Android keeps when it
     * recreates the fragment.
     */
    public static MainFragment newInstance(String info) {
        Bundle args = new Bundle();
        MainFragment fragment = new MainFragment();
        args.putString("info", info);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Writes "1" to ON_RECEIVED_MONEY each time the fragment is created; selectDB later posts
        // a ReceivedMoneyEvent carrying that same key name.
        SPUtils.getInstance().put("ON_RECEIVED_MONEY", "1");

        infoReceiver = new InfoReceiver();
        lineRefreshReceiver = new LineRefreshReceiver();
        peopleRefreshReceiver = new PeopleRefreshReceiver();
        mTotalDataReceiver = new TotalDataReceiver();
        settingRefreshReceiver = new SettingRefreshReceiver();
        yyWarnReceiver = new YYWarnReceiver();
        delectYYWarnReceiver = new DelectYYWarnReceiver();
        changeLocationReceiver = new ChangeLocationReceiver();
        // 注册广播
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.info");
        IntentFilter intentFilter1 = new IntentFilter("com.belrerex.driver.total_data");
        IntentFilter intentFilter2 = new IntentFilter("com.belrerex.driver.linerefresh");
        IntentFilter intentFilter3 = new IntentFilter("com.belrerex.driver.peoplerefresh");
        IntentFilter intentFilter4 = new IntentFilter("com.belrerex.driver.settingrefresh");
        IntentFilter intentFilter5 = new IntentFilter("com.belrerex.driver.yywarn");
        IntentFilter intentFilter6 = new IntentFilter("com.belrerex.driver.delectyywarn");
        IntentFilter intentFilter7 = new IntentFilter("com.belrerex.driver.changeLocation");

        // All eight receivers are registered against the host activity, and onDestroy unregisters
        // the same eight objects. They must therefore be created here, before any unregister call.
        PublicUtil.registerAppReceiver(getActivity(), infoReceiver, intentFilter);
        PublicUtil.registerAppReceiver(getActivity(), lineRefreshReceiver, intentFilter2);
        PublicUtil.registerAppReceiver(getActivity(), mTotalDataReceiver, intentFilter1);
        PublicUtil.registerAppReceiver(getActivity(), peopleRefreshReceiver, intentFilter3);
        PublicUtil.registerAppReceiver(getActivity(), settingRefreshReceiver, intentFilter4);
        PublicUtil.registerAppReceiver(getActivity(), yyWarnReceiver, intentFilter5);
        PublicUtil.registerAppReceiver(getActivity(), delectYYWarnReceiver, intentFilter6);
        PublicUtil.registerAppReceiver(getActivity(), changeLocationReceiver, intentFilter7);

        // The "user" preferences file; onCreateView reads its "is_image" flag.
        sp = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);

        //上下班状态显示为:下班
        onR = new OnR() {
            @Override
            public void onR() {
                tv_degree.setText("您已下班");
                SPUtils.getInstance().put("work_st", "3");
            }
        };

        //接单之后更改上下班状态  UI显示
        onR1 = new OnR1() {
            @Override
            public void onR1() {
                if (SPUtils.getInstance().getString("allow_order").equals("3") || SPUtils.getInstance().getString("allow_order").equals("30")) {
                    MainActivity.rl_carpooling.setVisibility(View.VISIBLE);
                    MainActivity.rl_circle.setVisibility(View.VISIBLE);
                    MainActivity.rl_circle.setClickable(false);
                    tv_degree.setText("您正在接单中");
                }
            }
        };

        // Static callback that re-runs getDate.
        onreshagain = new OnReshAgain() {
            @Override
            public void onreshagain() {
                getDate();
            }
        };
    }

    //从配置文件中读取信息设置标题
    private void initShare() {
        if (SPUtils.getInstance().getString("allow_order").equals("1")) {
            if (SPUtils.getInstance().getString("allow_type").equals("7")) {
                tv_title.setText("代驾");
            } else {
                tv_title.setText("出租车");
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
            tv_title.setText("网约车");
            if ("$driver.example".equals("$partner.example")) {
                tv_title.setText("示例专车");
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("3")) {
            if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                tv_title.setText("专车");
            } else if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
                tv_title.setText("客运出租");
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("30")) {
            tv_title.setText("城外快车");
        } else if (SPUtils.getInstance().getString("allow_order").equals("8")) {
            tv_title.setText("爱的士");
        } else if (SPUtils.getInstance().getString("allow_order").equals("9")) {
            tv_title.setText("代驾");
        } else if (SPUtils.getInstance().getString("allow_order").equals("29")) {
            tv_title.setText("顺风车");
        }
    }

    public interface OnR {
        public void onR();
    }

    public static OnR onR;

    public interface OnR1 {
        public void onR1();      //接单之后 UI显示
    }

    public static OnR1 onR1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again while the fragment lives, so any earlier helper is closed
        // before a new one is opened. db is then reassigned from the new helper.
        if (database != null) {
            database.close();
        }
        database = new DatabaseHelper(getActivity());
        db = database.getReadableDatabase();
        View view = inflater.inflate(R.layout.fragment_main, null);

        // The message list starts hidden; the ALLOW_ORDER_TYPE check below decides which of the
        // two lists is visible.
        listView = (ListView) view.findViewById(R.id.listView);
        listView.setVisibility(View.GONE);
        listView1 = (ListView) view.findViewById(R.id.listView1);
        list = new ArrayList<Info>();
        // The message adapter receives this fragment as well as the list it shows.
        adapter = new InfoAdapter(getActivity(), this, list);
        taikangOrderNoticeAdapter = new TaikangOrderNoticeAdapter(getActivity(), orderList);
        listView1.setAdapter(taikangOrderNoticeAdapter);

        // ALLOW_ORDER_TYPE "28" or "29" shows the order-notice list; any other value shows the
        // message list. Only one of the two lists is visible.
        if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")
                || SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("29")) {
            listView1.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            listView1.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        // Fills list from the info table. list was just created empty, so nothing is duplicated.
        selectDB();
        View mHeaderView = View.inflate(getActivity(), R.layout.item_main_fragment_header,
                null);

        // The second header holds its own ListView for reservation orders.
        View mHeaderView_yy = View.inflate(getActivity(),
                R.layout.fragment_main_header2, null);
        listView_yy = (ListView) mHeaderView_yy.findViewById(R.id.listView);
        list_yy = new ArrayList<Order>();
        adapter_yy = new YYOrederAdapter(getActivity(), list_yy);
        listView_yy.setAdapter(adapter_yy);
        // 添加listView的头部显示

        listView.addHeaderView(mHeaderView, null, false);
        listView.addHeaderView(mHeaderView_yy);

        listView1.addHeaderView(mHeaderView, null, false);
        listView1.addHeaderView(mHeaderView_yy);

        listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Ignores taps on either header and taps while the list is empty. Position 2
                    // maps to list index 0, the newest message. Type 100 opens with the notice
                    // title, 101 with the payment title, and anything else with a plain title.
                    if (list.size() == 0 || position < 2) return;
                    // 减去两个头部
                    Intent i = new Intent(getActivity(), InformActivity.class);

                    if (list.get(position - 2).getType() == 100) {
                        i.putExtra("title", "通知消息");
                    } else if (list.get(position - 2).getType() == 101) {
                        i.putExtra("title", "付款消息");
                    } else {
                        i.putExtra("title", "消息");
                    }

                    i.putExtra("time", list.get(position - 2).getTime());
                    i.putExtra("content", list.get(position - 2).getContent());
                    startActivity(i);
                }
            });
        listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Uses the same offset of two. ALLOW_ORDER_TYPE "28" opens the taxi info screen
                // and "29" the express bus screen, each receiving the tapped order as the "order"
                // extra. REORDER_TO_FRONT brings an existing instance of that activity forward
                // instead of stacking a new one.
                if (orderList.size() > 0 && position >= 2) {
                    if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("28")) {
                        Intent intent = new Intent();
                        taikangOrder = orderList.get(position - 2);
                        intent.setClass(getActivity(), TaikangTaxiInfoActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("order", taikangOrder);
                        startActivity(intent);
                    } else if (SPUtils.getInstance().getString("ALLOW_ORDER_TYPE").equals("29")) {
                        Intent intent = new Intent();
                        taikangOrder = orderList.get(position - 2);
                        intent.setClass(getActivity(), ExpressBusInfoTaikangActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.putExtra("order", taikangOrder);
                        startActivity(intent);
                    }
                }
            }
        });

        ll_qujian = (LinearLayout) mHeaderView.findViewById(R.id.ll_qujian);
        ll_zhuanche = (RelativeLayout)
                mHeaderView.findViewById(R.id.ll_zhuanche);
        ll_chuzu = (LinearLayout) mHeaderView.findViewById(R.id.ll_chuzu);
        // Shows or hides the three header sections by order type. allow_order "3" or "30" with
        // o_type_car "2" hides all three, and with "31" shows ll_qujian and ll_zhuanche.
        // allow_order "2" leaves ll_zhuanche as the layout set it, and "8" leaves ll_chuzu as laid
        // out.
        if (SPUtils.getInstance().getString("allow_order").equals("3") || SPUtils.getInstance().getString("allow_order").equals("30")) {
            if (SPUtils.getInstance().getString("o_type_car").equals("2"))//分类为专车时全部隐藏
            {
                ll_qujian.setVisibility(View.GONE);
                ll_zhuanche.setVisibility(View.GONE);
                ll_chuzu.setVisibility(View.GONE);
            } else if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
                ll_qujian.setVisibility(View.VISIBLE);
                ll_chuzu.setVisibility(View.GONE);
                ll_zhuanche.setVisibility(View.VISIBLE);
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("2")) {
            ll_qujian.setVisibility(View.GONE);
            ll_chuzu.setVisibility(View.GONE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("1")) {
            ll_qujian.setVisibility(View.GONE);
            ll_chuzu.setVisibility(View.VISIBLE);
            ll_zhuanche.setVisibility(View.GONE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("8")) {
            ll_qujian.setVisibility(View.GONE);
            ll_zhuanche.setVisibility(View.GONE);
        } else {
            ll_qujian.setVisibility(View.GONE);
            ll_zhuanche.setVisibility(View.GONE);
            ll_chuzu.setVisibility(View.GONE);
        }

        iv_minus = (ImageView) mHeaderView.findViewById(R.id.iv_minus);
        iv_plus = (ImageView) mHeaderView.findViewById(R.id.iv_plus);
        ll_number = (LinearLayout) mHeaderView.findViewById(R.id.ll_number);
        ll_degree = (LinearLayout) mHeaderView.findViewById(R.id.ll_degree);
        ll_queue = (LinearLayout) mHeaderView.findViewById(R.id.ll_queue);
        view_line = mHeaderView.findViewById(R.id.view_line);

        // list_yy was created empty a few lines above, so the divider starts hidden. The two
        // reservation receivers repeat this check after every change.
        if (list_yy.size() == 0) {
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        business = new RequestBusiness(getActivity());

        //定义广告栏的图片
        slideshowView = (SlideShowView) mHeaderView
                .findViewById(R.id.slideshowView);
        // Only an "is_image" value of "1" requests the slideshow images and shows the slideshow;
        // the default "0" hides it.
        if (sp.getString("is_image", "0").equals("1")) {
            business.requestShowImage(slideshowView);
            slideshowView.setVisibility(View.VISIBLE);
        } else {
            slideshowView.setVisibility(View.GONE);
        }
        iv_minus.setOnClickListener(this);
        iv_plus.setOnClickListener(this);
        tv_number = (TextView) mHeaderView.findViewById(R.id.tv_number);
        tv_order = (TextView) mHeaderView.findViewById(R.id.tv_order);
        tv_server = (TextView) mHeaderView.findViewById(R.id.tv_server);
        tv_deal = (TextView) mHeaderView.findViewById(R.id.tv_deal);
        tv_money = (TextView) mHeaderView.findViewById(R.id.tv_money);
        tv_preference = (TextView) mHeaderView.findViewById(R.id.tv_preference);
        tv_mileage = (TextView) mHeaderView.findViewById(R.id.tv_mileage);
        tv_title = (TextView) mHeaderView.findViewById(R.id.tv_title);
        tv_server_taxi = (TextView) mHeaderView
                .findViewById(R.id.tv_server_taxi);
        tv_yy = (TextView) mHeaderView.findViewById(R.id.tv_yy);
        tv_yytime = (TextView) mHeaderView.findViewById(R.id.tv_yytime);
        tv_date = (TextView) mHeaderView.findViewById(R.id.tv_date);
        tv_jingsai = (TextView) mHeaderView.findViewById(R.id.tv_jingsai);
        tv_miji = (TextView) mHeaderView.findViewById(R.id.tv_miji);
        tv_zixun = (TextView) mHeaderView.findViewById(R.id.tv_zixun);
        btn_queue = (Button) mHeaderView.findViewById(R.id.btn_queue);
        tv_minbus_type = (TextView) mHeaderView.findViewById(R.id.tv_minbus_type);

        btn_queue.setOnClickListener(this);
        tv_jingsai.setOnClickListener(this);
        tv_miji.setOnClickListener(this);
        tv_zixun.setOnClickListener(this);
        // The pattern yields the month and day with Chinese unit characters followed by the full
        // weekday name in the default locale, for example 3月5日 then the weekday.
        tv_date.setText(dateFormat.format(new Date(System.currentTimeMillis())));
        tv_degree = (TextView) mHeaderView.findViewById(R.id.tv_degree);
        // The status line starts hidden; its text is still updated later by setView and
        // PeopleRefreshReceiver.
        tv_degree.setVisibility(View.GONE);
        tv_startPlace = (TextView) mHeaderView.findViewById(R.id.tv_startPlace);
        tv_endPlace = (TextView) mHeaderView.findViewById(R.id.tv_endPlace);
        ll_swerve = (LinearLayout) mHeaderView.findViewById(R.id.ll_swerve);
        ll_swerve.setOnClickListener(this);
        tv_start_address = (TextView) mHeaderView.findViewById(R.id.tv_start_address);

        // Route views by type. allow_order "30" shows the end place. "3" with "31" shows start,
        // end, the swap control and ll_qujian. "3" with "2" shows the start address from
        // "getaddrstr". allow_order "3" with any other o_type_car changes nothing here, and every
        // other allow_order hides all the route views.
        if (SPUtils.getInstance().getString("allow_order").equals("30")) {
            tv_endPlace.setVisibility(View.VISIBLE);
        } else if (SPUtils.getInstance().getString("allow_order").equals("3")) {
            if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
                tv_endPlace.setVisibility(View.VISIBLE);
                tv_startPlace.setVisibility(View.VISIBLE);
                ll_swerve.setVisibility(View.VISIBLE);
                ll_qujian.setVisibility(View.VISIBLE);
            } else if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                ll_qujian.setVisibility(View.GONE);
                ll_chuzu.setVisibility(View.GONE);
                tv_start_address.setVisibility(View.VISIBLE);
                tv_start_address.setText("出发地:" + SPUtils.getInstance().getString("getaddrstr"));
            }
        } else {
            tv_endPlace.setVisibility(View.GONE);
            tv_startPlace.setVisibility(View.GONE);
            ll_swerve.setVisibility(View.GONE);
            tv_start_address.setVisibility(View.GONE);
        }

        // Restores the route cached in the "line" preferences. circuit_type "1" uses the
        // five-argument setView with queue position and count. Any other non-empty value uses the
        // three-argument form, and a missing value (read as "") restores nothing.
        SharedPreferences spLine = getActivity().getSharedPreferences("line",
                Context.MODE_PRIVATE);
        if (spLine.getString("circuit_type", "").equals("1")) {
            setView(spLine.getString("number", ""),
                    spLine.getString("startPlace", ""),
                    spLine.getString("endPlace", ""),
                    spLine.getString("sort", ""), spLine.getString("count", ""));
        } else if (!spLine.getString("circuit_type", "").equals("")) {
            setView(spLine.getString("number", ""),
                    spLine.getString("startPlace", ""),
                    spLine.getString("endPlace", ""));
        }
        // Picks the network request by type: the line for "3" with "2", driver scheduling for "3"
        // with "31", and preferences for "1" or "8". The latest-news request, and later the
        // service-info request, are sent for every type.
        if (SPUtils.getInstance().getString("allow_order").equals("3")) {
            if (SPUtils.getInstance().getString("o_type_car").equals("2")) {
                //请求网络获取专车排班信息
                business.requestLine(MainFragment.this);
            } else if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
                business.requestDriverScheduling(MainFragment.this);
            }
        } else if (SPUtils.getInstance().getString("allow_order").equals("1") || SPUtils.getInstance().getString("allow_order").equals("8")) {
            business.requestPreferenceMainFragment(MainFragment.this);
        }
        business.requestGetLastNews(MainFragment.this);

        if (SPUtils.getInstance().getString("allow_order").equals("30")) {
            business.requestOutCityLine(MainFragment.this);
        }

        getDate();
        initShare();
        business.requestServiceInfo(this);
        return view;
    }

    public TextView tv_title;
    private ImageView iv_plus, iv_minus;
    private LinearLayout ll_number, ll_degree;
    private LinearLayout ll_queue;

    /**
     * Readable handle taken from the helper below. Both are replaced on each onCreateView and
     * closed in onDestroy.
     */
    private SQLiteDatabase db;
    private DatabaseHelper database;
    private InfoAdapter adapter;
    private YYOrederAdapter adapter_yy;
    private TaikangOrderNoticeAdapter taikangOrderNoticeAdapter;
    private List<Info> list;
    private ListView listView;
    private ListView listView1;
    private LinearLayout ll_swerve;

    /**
     * The order most recently tapped in the order-notice list.
     */
    private TaikangOrder taikangOrder;

    /**
     * Clears list before reloading, so the list mirrors the table with no repeats. When a "msg"
     * extra is present it is spoken and MainActivity.onR2 is notified. Any exception here is
     * caught and dropped silently.
     */
    class InfoReceiver extends BroadcastReceiver { //广播接收

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                list.clear();
                selectDB();
                if (intent.getStringExtra("msg") != null) {
                    Say.startTTS(context, intent.getStringExtra("msg"));
                    MainActivity.onR2.onR2();
                }
            } catch (Exception e) {
            }
        }
    }

    private TextView tv_date;
    /**
     * Shared by onCreateView and PeopleRefreshReceiver so the date line is always formatted the
     * same way.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日 EEEE");

    /**
     * Re-requests the service totals whenever the total-data action arrives.
     */
    class TotalDataReceiver extends BroadcastReceiver { //广播接收

        @Override
        public void onReceive(Context context, Intent intent) {
            business.requestServiceInfo(MainFragment.this);
        }
    }

    /**
     * Updates the header from a people-refresh broadcast. The passenger count is only written when
     * non-empty, and the date line is refreshed on every broadcast.
     */
    class PeopleRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String number = intent.getStringExtra("number");       //人数
            if (!TextUtils.isEmpty(number)) {
                tv_number.setText(number);
            }
            Date date = new Date(System.currentTimeMillis());
            tv_date.setText(dateFormat.format(date));

            String deal = intent.getStringExtra("deal");           //交易次数
            String sort = intent.getStringExtra("sort");           //空车调度排位
            String count = intent.getStringExtra("count");         //空车调度总数
            SPUtils.getInstance().put("count", count);
            // A missing sort becomes the marker "-1000", which falls through every branch below
            // and leaves the status text unchanged.
            if (TextUtils.isEmpty(sort)) {
                sort = "-1000";
            }
            // Off duty takes priority. Otherwise sort "0" means accepting orders and "-1" means on
            // a trip. Any other value shows the queue position: sort "3" with count "10" gives
            // 前面有:3 辆车(当前共10辆车).
            if (MainActivity.instance.rl_work.getVisibility() == View.GONE) {
                tv_degree.setText("您已下班");
            } else if (sort.equals("0")) {
                tv_degree.setText("您正在接单中");
                Log.e("您正在接单中", count + "552");
            } else if (sort.equals("-1")) {
                tv_degree.setText("正在行程中");
            } else if (!sort.equals("-1000")) {
                tv_degree.setText("前面有:" + sort + " 辆车(当前共" + count + "辆车)");
            }
        }
    }

    /**
     * Re-requests the line schedule on each line-refresh broadcast.
     */
    class LineRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            business.requestLine(MainFragment.this);
        }
    }

    /**
     * Re-requests the driver's preference settings on each setting-refresh broadcast.
     */
    class SettingRefreshReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            business.requestPreferenceMainFragment(MainFragment.this);
        }
    }

    /**
     * Announces the reservation aloud, then adds it to the in-memory reservation list.
     */
    class YYWarnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Say.startTTS(context, "您有一个预约订单，请注意预约时间");
            String id = intent.getStringExtra("id");
            String time = intent.getStringExtra("yytime");

            String start_addr = intent.getStringExtra("start_addr");
            String end_addr = intent.getStringExtra("end_addr");

            String start_lonlat = intent.getStringExtra("start_lonlat");
            String end_lonlat = intent.getStringExtra("end_lonlat");

            // Both coordinate extras must be present in "lon,lat" form. For "113.6,34.7", index 0
            // gives the longitude "113.6" and index 1 the latitude "34.7". A missing extra or a
            // missing comma throws here, and the order is not added.
            String s_lon = start_lonlat.split(",")[0];
            String s_lat = start_lonlat.split(",")[1];
            String e_lon = end_lonlat.split(",")[0];
            String e_lat = end_lonlat.split(",")[1];
            // The constructor takes latitude before longitude for each point; every field not
            // carried in the broadcast is left empty.
            Order order = new Order(id, "", "", start_addr, // 起始位置
                    end_addr, // 结束位置
                    "", "", "", "", "", "", "",
                    time, // 预约时间
                    "",
                    s_lat, s_lon, e_lat, e_lon,
                    "", "", "", "", "", "", "",
                    false,
                    "", "", "", "", "", "");

            list_yy.add(order);

            adapter_yy.notifyDataSetChanged();

            // Recomputes the nested list's height through PublicUtil after each change.
            PublicUtil.setListViewHeightBasedOnChildren(listView_yy);
            if (list_yy.size() == 0) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Skipped when o_type_car is "31". Otherwise it refreshes the start-address text from
     * "getaddrstr" and requests the out-of-city line, whatever allow_order is.
     */
    class ChangeLocationReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (!SPUtils.getInstance().getString("o_type_car").equals("31")) {
                tv_start_address.setText("出发地:" + SPUtils.getInstance().getString("getaddrstr"));
                business.requestOutCityLine(MainFragment.this);
            }
        }

    }

    /**
     * Removes every reservation whose id equals the broadcast id, so duplicates all go. A missing
     * id extra matches nothing.
     */
    class DelectYYWarnReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String id = intent.getStringExtra("id");

            // Deletion goes through the iterator so the list can shrink during the loop without a
            // ConcurrentModificationException.
            Iterator<Order> iterator = list_yy.iterator();
            while (iterator.hasNext()) {
                Order order = iterator.next();
                String id_item = order.getId();
                if (id_item.equals(id)) {
                    iterator.remove();
                    adapter_yy.notifyDataSetChanged();

                    PublicUtil.setListViewHeightBasedOnChildren(listView_yy);
                }
            }

            if (list_yy.size() == 0) {
                view_line.setVisibility(View.GONE);
            } else {
                view_line.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDate runs on every resume as well as from onCreateView and onreshagain.
        getDate();
    }

    /**
     * Undoes onCreate's eight registrations and closes the database helper opened in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 注销广播
        getActivity().unregisterReceiver(infoReceiver);  //消息推送接收
        getActivity().unregisterReceiver(lineRefreshReceiver); //专车正在排班
        getActivity().unregisterReceiver(mTotalDataReceiver);
        getActivity().unregisterReceiver(peopleRefreshReceiver);
        getActivity().unregisterReceiver(settingRefreshReceiver);
        getActivity().unregisterReceiver(yyWarnReceiver);
        getActivity().unregisterReceiver(delectYYWarnReceiver);
        getActivity().unregisterReceiver(changeLocationReceiver);
        if (database != null) {
            database.close();
        }
    }


    /**
     * Reads every row newest first, ordered by _id descending, and appends it to list. Callers
     * must empty list first: InfoReceiver clears it and onCreateView passes a fresh one.
     * Afterwards it refreshes the adapter and posts two EventBus events for other subscribers.
     */
    private void selectDB() {
        Cursor cursor = db.rawQuery("select * from info order by _id desc", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String content = cursor
                        .getString(cursor.getColumnIndex("content"));

                Info info = new Info(_id, type, time, content);
                list.add(info);
            }
        }
        cursor.close();

        adapter.notifyDataSetChanged();

        Log.e("收到来自", "sdsdsdsdsds");
        EventBus.getDefault().post(new MessageEvent("visiable_btn_end_position"));
        EventBus.getDefault().post(new ReceivedMoneyEvent("ON_RECEIVED_MONEY"));
    }

    /**
     * Runs the same query into a new list without touching the adapter or posting events;
     * addInfoDB uses it for its duplicate check.
     */
    private List<Info> selectDBInfo() {
        List<Info> infoList = new ArrayList<Info>();
        Cursor cursor = db.rawQuery("select * from info order by _id desc", null);
        for (int i = 0; i < cursor.getCount(); i++) {
            if (cursor.moveToNext()) {
                int _id = cursor.getInt(cursor.getColumnIndex("_id"));
                int type = cursor.getInt(cursor.getColumnIndex("type"));
                String time = cursor.getString(cursor.getColumnIndex("time"));
                String content = cursor
                        .getString(cursor.getColumnIndex("content"));

                infoList.add(new Info(_id, type, time, content));
            }
        }
        cursor.close();
        return infoList;
    }

    /**
     * Returns silently while the database is closed or not yet opened. A message whose trimmed
     * content equals a stored one is dropped: a stored " 付款成功" and a new "付款成功 " match, so no row
     * is added.
     */
    public void addInfoDB(int type, String time, String content) {
        if (db == null || !db.isOpen()) return;
        List<Info> infoList = selectDBInfo();
        if (infoList != null && infoList.size() > 0) {
            Iterator<Info> iterator = infoList.iterator();
            while (iterator.hasNext()) {
                // 已存在相同内容的消息则不再插入
                String stored = iterator.next().getContent();
                if (stored != null && content.trim().equals(stored.trim())) {
                    return;
                }
            }
        }
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("time", time);
        values.put("content", content);
        // After inserting, it broadcasts the info action with the content as "msg", so
        // InfoReceiver reloads the list and speaks it. If the fragment is detached, the row is
        // still stored but nothing is broadcast.
        db.insert("info", null, values);
        Intent intent = new Intent("com.belrerex.driver.info");
        intent.putExtra("msg", content);
        if (getActivity() != null) {
            getActivity().sendBroadcast(intent);
        }
        Log.e("您已收到", "ooooo付款");
    }

    /**
     * pos is an index into list, not a list-view position, and must be below list.size(). Since
     * list is newest first, pos 0 deletes the newest message from the table and from the list.
     */
    public void delectDB(int pos) {
        boolean b = (list != null) & (list.size() > 0);
        if (b) {
            String sql = "delete from info where _id=" + list.get(pos).get_id();
            db.execSQL(sql);
            list.remove(pos);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the order-notice rows with the given array, which must not be null, then refreshes
     * the adapter.
     */
    public void setList(TaikangOrder[] orders) {
        orderList.clear();
        for (int i = 0; i < orders.length; i++) {
            orderList.add(orders[i]);
        }
        taikangOrderNoticeAdapter.notifyDataSetChanged();
    }

    private TextView tv_startPlace, tv_endPlace;

    /**
     * Swaps the start and end texts on screen only; nothing is sent to the server here.
     */
    public void changeLine() {
        String startPlace = tv_startPlace.getText().toString();
        String endPlace = tv_endPlace.getText().toString();
        tv_startPlace.setText(endPlace);
        tv_endPlace.setText(startPlace);
    }

    //    客运出租
    public void getAddress(String startaddress, String endaddress, String cfdz, String cfsj) {
        // Applies only when o_type_car is "31". A non-empty start address shows the route plus the
        // departure place and time. An empty one hides the route and shows the no-schedule message
        // instead.
        if (SPUtils.getInstance().getString("o_type_car").equals("31")) {
            if (!startaddress.equals("")) {
                ll_qujian.setVisibility(View.VISIBLE);
                tv_startPlace.setVisibility(View.VISIBLE);
                tv_endPlace.setVisibility(View.VISIBLE);
                tv_startPlace.setText(startaddress);
                tv_endPlace.setText(endaddress);
                tv_minbus_type.setVisibility(View.GONE);
                tv_start_address.setText("出发地点:" + cfdz + "\n\n出发时间:" + cfsj);
                tv_start_address.setVisibility(View.VISIBLE);
            } else {
                ll_qujian.setVisibility(View.GONE);
                tv_startPlace.setVisibility(View.GONE);
                tv_endPlace.setVisibility(View.GONE);
                tv_minbus_type.setVisibility(View.VISIBLE);
                tv_minbus_type.setText("您当前暂无排班信息");
                tv_start_address.setVisibility(View.GONE);
            }
        }
    }

    //城外快车
    public void getOutCityLine(String json) {
        // Shows the given string as the end place exactly as passed.
        tv_endPlace.setText(json);
    }

    public void getDate() {
        // Only logs; nothing is loaded or shown.
        Log.e("getDate", "泰康获取订单");
    }


    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Parsed before the switch, so every click, including the web links, needs tv_number to
        // hold a plain integer. Both setView forms write "0" for an empty number.
        int number = Integer.parseInt(tv_number.getText().toString());
        switch (v.getId()) {
            case R.id.iv_minus:
                // Keeps the requested count within 0 to 6. At 0 the minus button shows a toast,
                // and at 5 the plus button requests "6". The request goes to the server and the
                // count shown here is left unchanged.
                if (number > 0) {
                    business.requestChangePeople(this, "" + (number - 1));
                } else {
                    Toast.makeText(getActivity(), "载客数不能少于0人!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.iv_plus:
                if (number < 6) {
                    business.requestChangePeople(this, "" + (number + 1));
                } else {
                    Toast.makeText(getActivity(), "载客数最多为6人!",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.ll_swerve:

                // The swap control asks the server to change line rather than calling changeLine
                // directly.
                business.requestChangeLine(this);
                break;
            case R.id.btn_queue:
                intent.setClass(getActivity(), QueueActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.tv_jingsai:
                // Each of the three text links opens WebActivity with a title and a fixed page
                // address.
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "竞赛");
                intent.putExtra("url", "https://dache.driver.example/xxxs/index.php/sectiondr_v_1/Active/jingsai");
                getActivity().startActivity(intent);
                break;
            case R.id.tv_miji:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "秘籍");
                intent.putExtra("url", "https://dache.driver.example/xxxs/index.php/sectiondr_v_1/Active/miji");
                getActivity().startActivity(intent);
                break;
            case R.id.tv_zixun:
                intent.setClass(getActivity(), WebActivity.class);
                intent.putExtra("title", "资讯");
                intent.putExtra("url", "https://dache.driver.example/xxxs/index.php/sectiondr_v_1/Active/zixun");
                getActivity().startActivity(intent);
                break;
            default:
                break;
        }
    }

    public interface OnReshAgain {
        public void onreshagain();
    }

    public static OnReshAgain onreshagain;

    /**
     * Layout without a queue: hides the status and queue rows and shows the passenger-count row.
     * An empty number becomes "0" and empty places become "...".
     */
    public void setView(String number, String startPlace, String endPlace) {
        Log.e("setView", "474");
        ll_degree.setVisibility(View.GONE);
        ll_queue.setVisibility(View.GONE);
        ll_number.setVisibility(View.VISIBLE);
        if (number.equals("")) {
            number = "0";
        }
        if (startPlace.equals("")) {
            startPlace = "...";
        }
        if (endPlace.equals("")) {
            endPlace = "...";
        }
        tv_number.setText(number);
        tv_startPlace.setText(startPlace);
        tv_endPlace.setText(endPlace);
        Log.e("xzw", endPlace);

    }

    private String mstartPlace;

    private String mendPlace;

    /**
     * Queue layout: shows the status row and hides the passenger-count row. Empty places become
     * "--" and an empty sort becomes "0".
     */
    public void setView(String number, String startPlace, String endPlace,
                        String sort, String count) {
        Log.e("setView", "434");
        ll_degree.setVisibility(View.VISIBLE);
        ll_number.setVisibility(View.GONE);

        if (number.equals("")) {
            number = "0";
        }
        if (sort.equals("")) {
            sort = "0";
        }
        if (startPlace.equals("")) {
            startPlace = "--";
        }
        if (endPlace.equals("")) {
            endPlace = "--";
        }
        // Off duty takes priority. Sort "0" also stores count under "count", and "-1" shows on a
        // trip. Any other sort, for example "3", still shows accepting orders here rather than a
        // queue position.
        if (MainActivity.instance.rl_work.getVisibility() == View.GONE) {
            tv_degree.setText("您已下班");
        } else if (sort.equals("0")) {
            Log.e("您正在接单中", count + "325");
            SPUtils.getInstance().put("count", count);
            tv_degree.setText("您正在接单中");
        } else if (sort.equals("-1")) {
            tv_degree.setText("正在行程中");
        } else {
            tv_degree.setText("您正在接单中");
        }

        tv_number.setText(number);
        tv_startPlace.setText(startPlace);
        tv_endPlace.setText(endPlace);
        Log.e("xzw", endPlace);
        // Keeps the places as shown, with the "--" placeholders applied.
        mstartPlace = startPlace;
        mendPlace = endPlace;

    }


}
