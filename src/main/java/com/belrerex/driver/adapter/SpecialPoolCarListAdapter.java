/*
 * Binds each pooling DataBean to a BaseQuickAdapter row. The call status sets the phone area's
 * visibility. The presence of voiceaddr picks either the special layout or the start/end address
 * block. The row also shows the passenger count, the time and a fixed type label. Several child
 * view ids are registered for clicks, which the host handles through the adapter's child click
 * listener.
 */
package com.belrerex.driver.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrerex.driver.R;
import com.belrerex.driver.entity.SpecialPoolingCarListBean;

import java.util.List;

public class SpecialPoolCarListAdapter extends BaseQuickAdapter<SpecialPoolingCarListBean.DataBean, BaseViewHolder> {

    public SpecialPoolCarListAdapter(int layoutResId, @Nullable List<SpecialPoolingCarListBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, SpecialPoolingCarListBean.DataBean dataBean) {
        // A null or empty call status leaves the phone area as a recycled row had it. "0" hides it
        // with INVISIBLE, so it still takes up space, and any other value shows it.
        if (dataBean.getIsCallStatus() != null && !TextUtils.isEmpty(dataBean.getIsCallStatus())) {
            if (TextUtils.equals(dataBean.getIsCallStatus(), "0")) {
                helper.getView(R.id.ll_phone).setVisibility(View.INVISIBLE);
            } else {
                helper.getView(R.id.ll_phone).setVisibility(View.VISIBLE);
            }
        }
        // A non-empty voiceaddr shows the special layout and hides the address block. Otherwise
        // the reverse happens and the addresses are filled in.
        if (dataBean.getVoiceaddr() != null && !TextUtils.isEmpty(dataBean.getVoiceaddr())) {
            helper.getView(R.id.mSpecialPoolCarLayout).setVisibility(View.VISIBLE);
            helper.getView(R.id.ll_start_end_location).setVisibility(View.GONE);
            // The passenger count is joined into a fixed text. For example, number 3 puts the
            // digit 3 between the two fixed characters.
            helper.setText(R.id.tv_num, "拼" + dataBean.getNumber() + "人");
        } else {
            helper.getView(R.id.mSpecialPoolCarLayout).setVisibility(View.GONE);
            helper.getView(R.id.ll_start_end_location).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num, "拼" + dataBean.getNumber() + "人");
            // An empty address clears the text in a recycled row.
            if (dataBean.getStart_address() != null && !TextUtils.isEmpty(dataBean.getStart_address())) {
                helper.setText(R.id.tv_startPlace, dataBean.getStart_address());
            } else {
                helper.setText(R.id.tv_startPlace, "");
            }
            if (dataBean.getEnd_address() != null && !TextUtils.isEmpty(dataBean.getEnd_address())) {
                helper.setText(R.id.tv_endPlace, dataBean.getEnd_address());
            } else {
                helper.setText(R.id.tv_endPlace, "");
            }
        }
        // A missing time clears the text so a recycled row does not show the previous time.
        if (dataBean.getTime() != null && !TextUtils.isEmpty(dataBean.getTime())) {
            helper.setText(R.id.tv_time, dataBean.getTime());
        } else {
            helper.setText(R.id.tv_time, "");
        }
        helper.setText(R.id.tv_order_type, "城际拼车");
        // addOnClickListener only registers the child id. Clicks on it reach the
        // OnItemChildClickListener that the host sets on this adapter.
        helper.addOnClickListener(R.id.ll_phone);
        helper.addOnClickListener(R.id.mSpecialPoolCarReceiveBt);
        helper.addOnClickListener(R.id.mSpecialPoolCarIgnoreBt);
        helper.addOnClickListener(R.id.mSpecialPoolCarLayout);
    }
}
