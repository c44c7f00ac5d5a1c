/*
 * Shows one saved commute route and the passenger orders matched to it. The route arrives as a
 * serialized FressRideBean.DataBean in the "dataBeanList" extra. init copies its fields into the
 * header and requests matching orders from RequestBusiness, and loopOrder repeats that request
 * every ten seconds until onDestroy clears the subscription. Results come back through setList,
 * which replaces the list behind the adapter and refreshes it. Tapping an order opens
 * PickUpFreeTripActivty; header buttons edit the route, or delete the route or cancel an order
 * after a confirmation dialog.
 */
package com.belrerex.driver.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.entity.FressRideBean;
import com.belrerex.driver.util.GlideCircleTransform;
import com.belrerex.driver.util.ListViewForScrollView;
import com.mylhyl.circledialog.CircleDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 常用线路详情
 */

public class CommuteRideDetialActivty extends FragmentActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.img_notice)
    ImageView imgNotice;
    @BindView(R.id.img_update)
    ImageView imgUpdate;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.tv_)
    TextView tv;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_start)
    TextView tvStart;
    @BindView(R.id.tv_end)
    TextView tvEnd;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.tv_select_time)
    TextView tvSelectTime;
    @BindView(R.id.tv_auto_grab)
    Button tvAutoGrab;
    @BindView(R.id.mEmptyView)
    LinearLayout mEmptyView;
    @BindView(R.id.listview)
    ListViewForScrollView listview;
    @BindView(R.id.img_cancle_order)
    TextView imgCancleOrder;
    /**
     * Backed by commomlist, so that list should change only through setList, which notifies the
     * adapter afterwards.
     */
    private CommonAdapter<FreeRideInCityBean.DataBean> mAdapter;

    FressRideBean.DataBean dataBean;
    private String AUTO_RECEIPT = "1";
    private String REMAINING_SEATS = "4";
    private String IS_INTERCITY = "";
    /**
     * The same list instance is handed to the adapter, so it is cleared and refilled in place and
     * never reassigned.
     */
    private List<FreeRideInCityBean.DataBean> commomlist = new ArrayList<FreeRideInCityBean.DataBean>();
    RequestBusiness business;
    /**
     * Kept so the anonymous adapter and the Glide calls inside it can use the activity as their
     * context.
     */
    private Context cnt = this;
    /**
     * Holds the polling subscription, so clearing it stops further requests.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();

    private void init() {
        business = new RequestBusiness(this);
        // The starting intent must carry this extra; otherwise dataBean is null and the next line
        // throws.
        dataBean = (FressRideBean.DataBean) getIntent().getSerializableExtra("dataBeanList");
        tvStart.setText(dataBean.getOrigin_address());
        tvEnd.setText(dataBean.getBourn_address());
        tv.setText(dataBean.getC_name());
        tvTime.setText("司机预计出发时间" + dataBean.getOrigin_time());
        IS_INTERCITY = dataBean.getIs_intercity();
        // The cancel action starts hidden, and nothing in this class shows it again.
        imgCancleOrder.setVisibility(View.GONE);
        // First load of matching orders; loopOrder starts with zero delay, so the same request is
        // sent again almost at once.
        business.requestUsualCircuitOrder(dataBean.getId(), this);
    }

    private void initAdapter() {
        // convert fills one row per order, with views looked up by id in item_commom_free_ride.
        mAdapter = new CommonAdapter<FreeRideInCityBean.DataBean>(this, R.layout.item_commom_free_ride, commomlist) {
            @Override
            protected void convert(ViewHolder holder, FreeRideInCityBean.DataBean s, int position) {
                holder.setText(R.id.tv_time, "乘客预计出发时间:" + s.getTime());
                holder.setText(R.id.edit_start_address, s.getStart_address());
                holder.setText(R.id.edit_end_address, s.getEnd_address());

                // Appends a percent sign to the matching degree as received, so 85 becomes "85%".
                holder.setText(R.id.tv_matching_degree, s.getMatching_degree() + "%");

                //图片
                Glide.with(cnt).load(s.getHead_img())
                        .transform(new GlideCircleTransform(cnt))
                        .placeholder(R.drawable.im_default_head)
                        .into((ImageView) holder.getConvertView().findViewById(R.id.user_icon));
                //乘客
                holder.setText(R.id.tv_pa_name, s.getNickname());
                //待确定金额
                holder.setText(R.id.tv_money, s.getBudget());

                //距离
                if (Double.parseDouble(s.getDistance()) > 1000) {
                    //大于公里
                    holder.setText(R.id.tv_distance, "距乘客：" + Double.parseDouble(s.getDistance()) / 1000 + "千米");
                } else {
                    // The distance is divided by 1000 to show kilometres. Here 850 becomes "0.85"
                    // through the two-decimal format, while above 1000 the other branch prints the
                    // raw quotient, so 1500 shows 1.5 and 1234 shows 1.234. A distance that does
                    // not parse as a double throws NumberFormatException.
                    holder.setText(R.id.tv_distance, "距乘客：" + String.format("%.2f", Double.parseDouble(s.getDistance()) * 1.0 / 1000) + "千米");
                }
                // The total distance is printed as received, with no conversion.
                holder.setText(R.id.tv_all_distance, "全程：" + s.getAlldistance() + "千米");
            }
        };
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        // The list shows mEmptyView whenever the adapter has no rows, including before the first
        // response arrives.
        listview.setEmptyView(mEmptyView);
    }


    private void loopOrder() {
        // interval(0, 10, SECONDS) fires at once and then every ten seconds on a background
        // scheduler; observeOn moves each tick to the main thread before the request is made.
        compositeSubscription.add(Observable.interval(0, 10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    // An error ends the interval, and since onError is empty, polling stops
                    // without any notice.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        business.requestUsualCircuitOrder(dataBean.getId(), CommuteRideDetialActivty.this);
                    }
                }));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_commute_ride_detial);
        // Binding must come before init, which writes into the bound views.
        ButterKnife.bind(this);
        init();
        initAdapter();
        loopOrder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // clear() unsubscribes the ticks so business is no longer called once the activity is
        // gone.
        compositeSubscription.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Passes the tapped order, rob_type "3" and the route id as add_id. position is used as a
        // direct index into commomlist.
        startActivity(new Intent(this, PickUpFreeTripActivty.class).putExtra("FreeRideInCityBean", commomlist.get(position)).putExtra("rob_type", "3").putExtra("add_id", dataBean.getId()));
    }

    @OnClick({R.id.ll_back, R.id.img_notice, R.id.img_update, R.id.img_more, R.id.tv_sort, R.id.tv_select_time, R.id.tv_auto_grab, R.id.img_cancle_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_update:
                // Opens the route editor with the same bean and JUMP_TYPE "1".
                startActivity(new Intent(this, CommuteRideSetActivty.class).putExtra("dataBeanList", dataBean).putExtra("JUMP_TYPE", "1"));
                break;
            case R.id.img_more:
                // Both cancel settings are false, so only the buttons close the dialog. The
                // negative button has a null listener and only dismisses; the positive button
                // sends the delete request for this route's id.
                new CircleDialog.Builder()
                        .setMaxHeight(0.8f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setSubTitle("\n\n确定删除该常用线路?")
                        .setText("")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                business.requestDeleteAddress(dataBean.getId(), CommuteRideDetialActivty.this);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
            case R.id.img_cancle_order:
                new CircleDialog.Builder()
                        .setMaxHeight(0.8f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false)
                        .setTitle("提示")
                        .setSubTitle("\n\n确定取消该已发布的订单?")
                        .setText("")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Sends the cancel request with empty first and third arguments
                                // and only the route id.
                                business.getDriveCancelOrder("", dataBean.getId(), "", CommuteRideDetialActivty.this);
                            }
                        })
                        .show(getSupportFragmentManager());
                break;
        }
    }

    /**
     * Public entry point for order results. It depends on initAdapter having run, because mAdapter
     * is dereferenced. An empty array clears the list, which brings up the empty view.
     */
    public void setList(FreeRideInCityBean.DataBean[] array) {
        commomlist.clear();
        for (int i = 0; i < array.length; i++) {
            commomlist.add(array[i]);
        }
        mAdapter.notifyDataSetChanged();
    }
}
