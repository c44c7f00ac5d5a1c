/*
 * Shows nearby in-city free-ride orders in a list that the adapter shares. onCreate requests
 * orders around MainActivity.instance's position with requeStrimOrder, which calls back setList.
 * setList replaces the list's contents in place and notifies the adapter so the rows redraw.
 * Tapping a row hands that order to PickUpFreeTripActivty.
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
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * In-city free-ride orders near the driver (order/rim_order, is_intercity "1"). Tapping an order
 * opens PickUpFreeTripActivty as a grab from the order hall (rob_type "2").
 */
public class FreeRideInCityActivty extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * The adapter holds this same list instance, so the list must be changed in place, never
     * reassigned.
     */
    private List<FreeRideInCityBean.DataBean> list = new ArrayList<>();
    private CommonAdapter<FreeRideInCityBean.DataBean> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_free_ride_in_city);
        ((TextView) findViewById(R.id.tv_title)).setText("市内订单");
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mAdapter = new CommonAdapter<FreeRideInCityBean.DataBean>(this, R.layout.item_commom_free_ride, list) {
            @Override
            protected void convert(ViewHolder holder, FreeRideInCityBean.DataBean s, int position) {
                // Each row shows the departure time, both addresses, the passenger nickname and
                // the budget.
                holder.setText(R.id.tv_time, "乘客预计出发时间:" + s.getOrder_time());
                holder.setText(R.id.edit_start_address, s.getStart_address());
                holder.setText(R.id.edit_end_address, s.getEnd_address());
                holder.setText(R.id.tv_pa_name, s.getNickname());
                holder.setText(R.id.tv_money, s.getBudget());
            }
        };
        ListView listview = (ListView) findViewById(R.id.listview);
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        // Longitude comes before latitude here. MainActivity must already exist for its position
        // to be read.
        new RequestBusiness(this).requeStrimOrder(MainActivity.instance.lon, MainActivity.instance.lat, "1", this);
    }

    public void setList(FreeRideInCityBean.DataBean[] data) {
        // clear plus addAll keeps the instance the adapter holds. An empty array leaves the list
        // empty.
        list.clear();
        list.addAll(Arrays.asList(data));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The whole order object goes through putExtra, so its class is Serializable or
        // Parcelable.
        startActivity(new Intent(this, PickUpFreeTripActivty.class).putExtra("FreeRideInCityBean", list.get(position)).putExtra("rob_type", "2"));
    }
}
