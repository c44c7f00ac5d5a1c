/*
 * Lists the driver's published free-ride routes through an adapter that shares one list. onCreate
 * calls requeDriverOrderList, which calls back setList; setList refills the list in place and
 * notifies the adapter. Tapping a route opens the detail screen with that route and "1" for both
 * JUMP_TYPE and rob_type, whereas the in-city list uses rob_type "2".
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FressRideBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Free-ride routes the driver has published (order/driver_orderlist). Tapping one opens its
 * matching passenger orders in CommuteRideDriverDetialActivty.
 */
public class FreeRideListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter keeps this instance, so setList changes its contents rather than assigning a new
     * list.
     */
    private List<FressRideBean.DataBean> list = new ArrayList<>();
    private CommonAdapter<FressRideBean.DataBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_ride_list);
        ((TextView) findViewById(R.id.tv_title)).setText("我的行程");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new CommonAdapter<FressRideBean.DataBean>(this, R.layout.item_free_ride, list) {
            @Override
            protected void convert(ViewHolder holder, FressRideBean.DataBean bean, int position) {
                // The tag button shows the route's c_name, and below it come the departure time
                // and both addresses.
                holder.setText(R.id.btn_tag, bean.getC_name());
                holder.setText(R.id.tv_time, "出发时间：" + bean.getOrigin_time());
                holder.setText(R.id.edit_start_address, bean.getOrigin_address());
                holder.setText(R.id.edit_end_address, bean.getBourn_address());
            }
        };
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        // The reply arrives through setList on this activity.
        new RequestBusiness(this).requeDriverOrderList(this);
    }

    public void setList(FressRideBean.DataBean[] data) {
        // An empty array leaves the list empty and the adapter shows no rows.
        list.clear();
        list.addAll(Arrays.asList(data));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The route object travels as an extra, so its class is Serializable or Parcelable.
        startActivity(new Intent(this, CommuteRideDriverDetialActivty.class).putExtra("dataBeanList", list.get(position))
                .putExtra("JUMP_TYPE", "1").putExtra("rob_type", "1"));
    }
}
