/*
 * Binds each time slot's getPuahtime value, turned into a string, into the mTimeTv text view. The
 * isSelect flag picks the style: theme-coloured text on the item background when the slot is not
 * selected, and white text on the button background when it is.
 */
package com.belrerex.driver.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.belrerex.driver.R;
import com.belrerex.driver.application.TApplication;
import com.belrerex.driver.entity.FaceTimeListBean;

import java.util.List;

public class FaceTimeListAdapter extends BaseQuickAdapter<FaceTimeListBean.DataBean, BaseViewHolder> {
    public FaceTimeListAdapter(int layoutResId, @Nullable List<FaceTimeListBean.DataBean> list) {
        super(layoutResId, list);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, FaceTimeListBean.DataBean dataBean) {
        // For a null bean nothing is set, so the recycled view keeps whatever was bound to it
        // last.
        if (dataBean != null){
            ((TextView)baseViewHolder.getView(R.id.mTimeTv)).setText( dataBean.getPuahtime() + "");
            // Both branches set the text colour and the background, so a recycled view never keeps
            // the style of the slot it showed before.
            if (!dataBean.isSelect()) {
                ((TextView)baseViewHolder.getView(R.id.mTimeTv)).setTextColor(TApplication.getInstance().getResources().getColor(R.color.theme_color));
                ((TextView)baseViewHolder.getView(R.id.mTimeTv)).setBackgroundResource(R.drawable.face_time_item_bg);
            }else{
                ((TextView)baseViewHolder.getView(R.id.mTimeTv)).setTextColor(0xffffffff);
                ((TextView)baseViewHolder.getView(R.id.mTimeTv)).setBackgroundResource(R.drawable.face_to_face_bt_bg);
            }
        }

    }
}
