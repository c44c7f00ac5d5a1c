/*
 * Shows the cross-city orders returned for the driver's current position in a list that can be
 * re-sorted in place. onCreate connects the adapter to the shared list and starts the request.
 * Each response comes in through setList, which replaces the contents and sorts them. The sort
 * dialog changes sortType, relabels the header and sorts again. A tap hands the order at that
 * position of the sorted list to the pickup screen.
 */
package com.belrerex.driver.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belrerex.driver.R;
import com.belrerex.driver.adapter.FreeRideSortAdapter;
import com.belrerex.driver.application.BaseActivity;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.FreeRideInCityBean;
import com.belrerex.driver.util.ListViewForScrollView;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Cross-city free-ride orders near the driver (order/rim_order, is_intercity "2"), sortable by
 * departure time or by distance. Tapping an order opens PickUpFreeTripActivty (rob_type "2").
 */
public class FreeRideOutCityActivty extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.tv_select_sort)
    TextView tvSelectSort;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.listview_recomand)
    ListViewForScrollView listviewRecomand;

    /**
     * Backs mAdapter directly, so it is only ever changed in place; assigning a new list here
     * would leave the adapter showing the old one.
     */
    private List<FreeRideInCityBean.DataBean> list = new ArrayList<>();
    private CommonAdapter<FreeRideInCityBean.DataBean> mAdapter;
    /**
     * Index order must match sortType: option 0 is the departure-time sort and option 1 the
     * distance sort, and the dialog's which is used as both.
     */
    private final List<String> sorts = Arrays.asList("出发时间最早", "距离最近");
    private FreeRideSortAdapter sortAdapter;
    private int sortType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activty_free_ride_out_city);
        ButterKnife.bind(this);
        tvTitle.setText("跨城订单");
        tvSelectSort.setText(sorts.get(0));
        sortAdapter = new FreeRideSortAdapter(this, sorts);
        mAdapter = new CommonAdapter<FreeRideInCityBean.DataBean>(this, R.layout.item_commom_free_ride, list) {
            @Override
            protected void convert(ViewHolder holder, FreeRideInCityBean.DataBean s, int position) {
                holder.setText(R.id.tv_time, "乘客预计出发时间:" + s.getOrder_time());
                holder.setText(R.id.edit_start_address, s.getStart_address());
                holder.setText(R.id.edit_end_address, s.getEnd_address());
                holder.setText(R.id.tv_pa_name, s.getNickname());
                holder.setText(R.id.tv_money, s.getBudget());
            }
        };
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
        // The request runs only here, with the position MainActivity.instance holds at that
        // moment, so the list is not refreshed while the screen stays open.
        new RequestBusiness(this).requeStrimOrder(MainActivity.instance.lon, MainActivity.instance.lat, "2", this);
    }

    /**
     * Replaces the whole list with the new data and re-applies the current sort, so a reply is
     * shown already ordered. A null array throws from Arrays.asList.
     */
    public void setList(FreeRideInCityBean.DataBean[] data) {
        list.clear();
        list.addAll(Arrays.asList(data));
        sort();
    }

    /**
     * Sorts by the chosen option: 0 by order time, 1 by distance.
     */
    private void sort() {
        Collections.sort(list, new Comparator<FreeRideInCityBean.DataBean>() {
            @Override
            public int compare(FreeRideInCityBean.DataBean a, FreeRideInCityBean.DataBean b) {
                if (sortType == 1) {
                    return Double.compare(toDouble(a.getDistance()), toDouble(b.getDistance()));
                }
                // Times are compared as text, character by character: "09:30" comes before
                // "10:00", but "9:30" would come after it. A null time becomes the text "null".
                return String.valueOf(a.getOrder_time()).compareTo(String.valueOf(b.getOrder_time()));
            }
        });
        mAdapter.notifyDataSetChanged();
    }

    /**
     * A null or non-numeric distance becomes Double.MAX_VALUE, so such orders sink to the end of
     * the distance sort: "1.2", "x" and "0.8" sort as 0.8, 1.2, then "x".
     */
    private static double toDouble(String s) {
        try {
            return Double.parseDouble(s);
        } catch (Exception e) {
            return Double.MAX_VALUE;
        }
    }

    @OnClick({R.id.iv_back, R.id.tv_select_sort})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_select_sort:
                new AlertDialog.Builder(this).setAdapter(sortAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sortType = which;
                        sortAdapter.changeState(which);
                        tvSelectSort.setText(sorts.get(which));
                        sort();
                    }
                }).show();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the sorted list, which is the same order the rows are drawn in.
        startActivity(new Intent(this, PickUpFreeTripActivty.class).putExtra("FreeRideInCityBean", list.get(position)).putExtra("rob_type", "2"));
    }
}
