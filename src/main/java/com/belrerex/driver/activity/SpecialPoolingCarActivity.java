/*
 * Shows a pull-to-refresh list of pooled special-car orders and lets the driver call, play a voice
 * clip, accept or ignore each one. onCreate runs initView, then initData, then setData, then
 * setListener. initData builds RequestBusiness and the adapter and fires the first list request
 * with this activity as the callback target. setListData replaces the rows and ends the refresh
 * animation. The public ignoreRefresh, reTryRequestPhone and autoRefreshOrderList re-issue
 * requests. At most one MediaPlayer is held, and onDestroy releases it.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SnackbarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.SpecialPoolCarListAdapter;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.SpecialPoolingCarListBean;
import com.belrerex.driver.util.PublicUtil;
import com.belrerex.driver.util.Util;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * 专车拼单列表
 */

public class SpecialPoolingCarActivity extends DarkThemeTextActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, OnRefreshListener {
    private RecyclerView mSpecialPoolCarRecyclerView;
    private SmartRefreshLayout mSpecialPoolCarRecyclerViewLayout;
    private SpecialPoolCarListAdapter mSpecialPoolCarListAdapter;
    /**
     * Cleared in onDestroy so any subscription added to it ends with the activity.
     */
    private CompositeSubscription compositeSubscription = new CompositeSubscription();
    private View mBackLayout;
    private TextView mTitleTv;
    private RequestBusiness mRequestBusiness;
    /**
     * Replaced on every voice tap and released in onDestroy, so only the latest clip's player
     * stays alive.
     */
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_pooling_car);
        initView();
        initData();
        setData();
        setListener();
    }

    /**
     * The adapter starts with null data. The first list request is sent before setData attaches
     * the adapter; the rows arrive later through setListData.
     */
    private void initData() {
        mRequestBusiness = new RequestBusiness(this);
        mSpecialPoolCarListAdapter = new SpecialPoolCarListAdapter(R.layout.special_pool_item_layout, null);
        mRequestBusiness.requestSpecialPoolCarExpressOrderList(this);
    }

    private void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = findViewById(R.id.mTitleTv);
        mTitleTv.setText("拼车列表");
        mSpecialPoolCarRecyclerViewLayout = findViewById(R.id.mSpecialPoolCarRecyclerViewLayout);
        mSpecialPoolCarRecyclerView = findViewById(R.id.mSpecialPoolCarRecyclerView);
    }

    private void setData() {
        mSpecialPoolCarRecyclerView
                .setLayoutManager(new LinearLayoutManager(this));
        mSpecialPoolCarRecyclerView
                .setAdapter(mSpecialPoolCarListAdapter);
        mSpecialPoolCarListAdapter.setEnableLoadMore(true);
        // Inflated with no parent; the adapter shows it whenever the list has no rows.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, null);
        mSpecialPoolCarListAdapter.setEmptyView(emptyView);
    }

    private void setListener() {
        mBackLayout.setOnClickListener(this);
        mSpecialPoolCarRecyclerViewLayout.setOnRefreshListener(this);
        mSpecialPoolCarListAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mBackLayout:
                SpecialPoolingCarActivity.this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (compositeSubscription != null) {
            compositeSubscription.clear();
        }

        // A player is stopped only if it is playing, then released either way and nulled, so a
        // second onDestroy pass does nothing.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // When online, the refresh animation keeps running until setListData ends it. When
        // offline, it is ended at once and a snackbar explains why.
        if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
            mRequestBusiness.requestSpecialPoolCarExpressOrderList(this);
        } else {
            mSpecialPoolCarRecyclerViewLayout.finishRefresh(true);
            SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Each button finds its order by position in the adapter's data. The phone button sends
        // the order's p_id, while accept and ignore send its e_id.
        switch (view.getId()) {
            case R.id.ll_phone:
                if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
                    mRequestBusiness.requestSpecialPoolCarVoipTel(this, ((SpecialPoolingCarListBean.DataBean) adapter.getData().get(position)).getP_id());
                } else {
                    SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
                }
                break;
            case R.id.mSpecialPoolCarLayout:
                try {
                    // Each tap releases the previous player and creates a new one for that row's
                    // voice address. MediaPlayer.create returns null on failure, and the
                    // catch then absorbs the resulting exception.
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                    }
                    mediaPlayer = MediaPlayer.create(SpecialPoolingCarActivity.this, Uri.parse(((SpecialPoolingCarListBean.DataBean) adapter.getData().get(position)).getVoiceaddr()));
                    mediaPlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.mSpecialPoolCarReceiveBt:
                if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
                    //判断GPS是否开启
                    if (!PublicUtil.cheakGPS(SpecialPoolingCarActivity.this)) {
                        Intent intent = new Intent(SpecialPoolingCarActivity.this, GPSDialog.class);
                        startActivity(intent);
                    } else {
                        // Accepting sends the driver's current longitude, latitude and address
                        // read from MainActivity.instance, and passes the refresh layout along
                        // with the order id.
                        mRequestBusiness.requestSpecialPoolCarContributionRule(SpecialPoolingCarActivity.this, ((SpecialPoolingCarListBean.DataBean) adapter.getData().get(position)).getE_id(), mSpecialPoolCarRecyclerViewLayout, MainActivity.instance.lon, MainActivity.instance.lat, MainActivity.instance.upDataAddr);
                    }
                } else {
                    SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
                }
                break;
            case R.id.mSpecialPoolCarIgnoreBt:
                if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
                    mRequestBusiness.requestSpecialPoolCarIgnoreOrder(SpecialPoolingCarActivity.this, ((SpecialPoolingCarListBean.DataBean) adapter.getData().get(position)).getE_id());
                } else {
                    SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unlike onRefresh, being offline here shows the snackbar but leaves the refresh animation
     * unchanged.
     */
    public void ignoreRefresh() {
        if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
            mRequestBusiness.requestSpecialPoolCarExpressOrderList(this);
        } else {
            SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
        }
    }

    /**
     * Takes the phone id directly instead of reading it from a row, so a retry does not depend on
     * the list position.
     */
    public void reTryRequestPhone(String pushTel) {
        if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
            mRequestBusiness.requestSpecialPoolCarVoipTel(this, pushTel);
        } else {
            SnackbarUtils.with(mSpecialPoolCarRecyclerViewLayout).setMessage("网络连接异常,请检查网络!").show();
        }
    }

    /**
     * Replacing the data and ending the refresh together means a pull-to-refresh stops only once
     * new rows arrive.
     */
    public void setListData(List<SpecialPoolingCarListBean.DataBean> data) {
        mSpecialPoolCarListAdapter.setNewData(data);
        mSpecialPoolCarRecyclerViewLayout.finishRefresh(true);
    }

    /**
     * When offline, the refresh is ended silently with no snackbar, unlike the user-triggered
     * paths.
     */
    public void autoRefreshOrderList() {
        if (Util.isNetworkAvailable(SpecialPoolingCarActivity.this)) {
            mRequestBusiness.requestSpecialPoolCarExpressOrderList(this);
        } else {
            mSpecialPoolCarRecyclerViewLayout.finishRefresh(true);
        }
    }
}
