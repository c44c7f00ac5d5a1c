/*
 * Shows one of the driver's saved commute routes and the passenger requests matched to it.
 * onCreate reads the route bean and rob_type from the launching intent, fills the header, asks
 * RequestBusiness for matched orders by the route id, and wires a CommonAdapter over commomlist to
 * the list. Tapping a row opens PickUpFreeTripActivty with that passenger entry plus rob_type,
 * drOrid and addrId. The edit icon reopens the route in CommuteRideSetActivty, and the cancel
 * action asks for confirmation in a dialog before requesting cancellation by route id.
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
import com.belrerex.driver.entity.RideOrderBean;
import com.belrerex.driver.util.GlideCircleTransform;
import com.belrerex.driver.util.ListViewForScrollView;
import com.mylhyl.circledialog.CircleDialog;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class CommuteRideDriverDetialActivty extends FragmentActivity implements AdapterView.OnItemClickListener {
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
    @BindView(R.id.listview)
    ListViewForScrollView listview;
    RequestBusiness requestBusiness;
    @BindView(R.id.img_cancle_order)
    TextView imgCancleOrder;
    private List<RideOrderBean.DataBean> dataBeanList = new ArrayList<>();
    private CommonAdapter<FreeRideInCityBean.DataBean> mAdapter;
    FressRideBean.DataBean rideBean;
    private String AUTO_RECEIPT = "1";
    private String REMAINING_SEATS = "4";
    private String IS_INTERCITY = "";
    /**
     * Backing list of the adapter: rows appear only after items are added here and
     * notifyDataSetChanged is called.
     */
    private List<FreeRideInCityBean.DataBean> commomlist = new ArrayList<>();
    private Context cnt = this;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_commute_ride_drvier_order_detial);
        ButterKnife.bind(this);
        requestBusiness = new RequestBusiness(this);


        // Requires the "dataBeanList" extra to hold a FressRideBean.DataBean; without it rideBean
        // is null and the next line throws a NullPointerException.
        rideBean = (FressRideBean.DataBean) getIntent().getSerializableExtra("dataBeanList");
        tvStart.setText(rideBean.getOrigin_address());
        tvEnd.setText(rideBean.getBourn_address());
        // An empty route name falls back to a generic line label; a null name would throw here,
        // since equals is called on the name itself.
        if (rideBean.getC_name().equals(""))
            tv.setText("发单线路");
        else
            tv.setText(rideBean.getC_name());


        tvTime.setText(rideBean.getOrigin_time());

        IS_INTERCITY = rideBean.getIs_intercity();

        // The rob_type extra must be present because equals is called on it directly. Only type
        // "1" stores the route's dr_orid for the later hand-off; any other value leaves drOrid
        // empty.
        if (getIntent().getStringExtra("rob_type").equals("1")) {
            drOrid = rideBean.getDr_orid();
        } else if (getIntent().getStringExtra("rob_type").equals("3")) {

        }
        // Fetches matched orders by route id and passes this activity along; the list stays empty
        // until a setList overload is called.
        requestBusiness.requestUsualCircuitOrder1(rideBean.getId(), CommuteRideDriverDetialActivty.this);


        // Each row binds one matched passenger: time, both addresses, match percentage, avatar,
        // nickname, budget, distance to the passenger and whole-trip length.
        mAdapter = new CommonAdapter<FreeRideInCityBean.DataBean>(this, R.layout.item_commom_free_ride, commomlist) {

            @Override
            protected void convert(ViewHolder holder, FreeRideInCityBean.DataBean bean, final int position) {
                holder.setText(R.id.tv_time, bean.getTime());
                holder.setText(R.id.edit_start_address, bean.getStart_address());
                holder.setText(R.id.edit_end_address, bean.getEnd_address());
                holder.setText(R.id.tv_matching_degree, bean.getMatching_degree() + "%");

                ImageView imageView = (ImageView) holder.getConvertView().findViewById(R.id.user_icon);
                // Glide loads the avatar with a circle transform and shows the default head image
                // while loading; because the load targets the row's ImageView, a recycled row
                // replaces the earlier request for that view.
                Glide.with(cnt)
                        .load(bean.getHead_img())
                        .transform(new GlideCircleTransform(cnt))//圆形
                        .placeholder(R.drawable.im_default_head)
                        .into(imageView);

                holder.setText(R.id.tv_pa_name, bean.getNickname());
                holder.setText(R.id.tv_money, bean.getBudget());

                // Distance is parsed as metres and shown in kilometres: 1500 takes this branch and
                // prints the raw quotient "1.5", while 850 takes the other branch and is formatted
                // to two places as "0.85". A null or non-numeric distance throws here.
                if (Double.parseDouble(bean.getDistance()) > 1000) {
                    holder.setText(R.id.tv_distance, "距乘客：" + Double.parseDouble(bean.getDistance()) / 1000 + "千米");
                } else {
                    holder.setText(R.id.tv_distance, "距乘客：" + String.format("%.2f", Double.parseDouble(bean.getDistance()) * 1.0 / 1000) + "千米");
                }
                holder.setText(R.id.tv_all_distance, "全程：" + bean.getAlldistance() + "千米");


            }
        };

        //设置Adapter
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(CommuteRideDriverDetialActivty.this);

    }

    /**
     * Passed to the pickup screen as dr_orid; it is set in onCreate only for rob_type "1".
     */
    String drOrid = "";

    /**
     * Only assigned at its declaration, so it is sent as an empty addr_id.
     */
    String addrId = "";

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes commomlist directly, matching the adapter's data, and rob_type is
        // forwarded unchanged from this activity's own intent.
        startActivity(new Intent(CommuteRideDriverDetialActivty.this, PickUpFreeTripActivty.class).putExtra("FreeRideInCityBean", commomlist.get(position))
                .putExtra("rob_type", getIntent().getStringExtra("rob_type")).putExtra("dr_orid", drOrid).putExtra("addr_id", addrId));


    }


    @OnClick({R.id.ll_back, R.id.img_notice, R.id.img_update, R.id.img_more, R.id.tv_sort, R.id.tv_select_time, R.id.tv_auto_grab, R.id.img_cancle_order})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.img_notice:
                break;
            case R.id.img_update:
                // JUMP_TYPE "1" tells CommuteRideSetActivty to pre-fill its form from this same
                // route bean and to submit an update instead of an add.
                startActivity(new Intent(CommuteRideDriverDetialActivty.this, CommuteRideSetActivty.class).putExtra("dataBeanList", rideBean).putExtra("JUMP_TYPE", "1"));
                break;
            case R.id.img_more:
                break;
            case R.id.tv_sort:
                break;
            case R.id.tv_select_time:
                break;
            case R.id.tv_auto_grab:
                break;
            case R.id.img_cancle_order:
                // The dialog can't be dismissed by an outside touch or the back key, so the driver
                // must choose cancel or confirm; the negative button has no listener and only
                // closes it.
                final CircleDialog.Builder builder = new CircleDialog.Builder()
                        .setMaxHeight(.8f)
                        .setCanceledOnTouchOutside(false)
                        .setCancelable(false);
                builder.setTitle("提示")
                        .setSubTitle("确定取消该已发布的订单?")
                        .setText("")
                        .setNegative("取消", null)
                        .setPositive("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Only the route id is sent; the other two arguments are empty
                                // strings.
                                requestBusiness.getDriveCancelOrder("", rideBean.getId(), "", CommuteRideDriverDetialActivty.this);
                            }
                        }).show(getSupportFragmentManager());

                break;
        }
    }

    //匹配到的列表
    public void setList(FreeRideInCityBean.DataBean[] s) {

        dataBeanList.clear();
        // Appends, so repeated calls add to the rows already shown; a null array throws.
        for (int i = 0; i < s.length; i++) {
            commomlist.add(s[i]);
        }

        // Without this call the ListView keeps drawing its stale row set.
        mAdapter.notifyDataSetChanged();
    }


    //正常的数据
    public void setList(RideOrderBean.DataBean[] s) {

        dataBeanList.clear();
        // Copies the array entries in order; an empty array leaves the list empty.
        for (int i = 0; i < s.length; i++) {
            dataBeanList.add(s[i]);
        }

        mAdapter.notifyDataSetChanged();
    }


}
