/*
 * Shows a two-step red envelope dialog. It opens with only the receive button; tapping it reveals
 * the amount passed under RED_ENVELOPE_MONEY together with a confirm button. Tapping close or
 * confirm ends the activity.
 */
package com.belrerex.driver.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;

public class RedEnvelopeActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imViewRe;
    private ImageView imViewConfirm;
    private LinearLayout ll_mat_msg_money;
    private TextView tvEvelopMsgMoney;
    private String money="";
    /**
     * Extra key under which the starting intent passes the amount text that is shown after the
     * receive tap.
     */
    public static final String RED_ENVELOPE_MONEY="redEnvelopeMoney";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_red_envelope);
        money=getIntent().getStringExtra(RED_ENVELOPE_MONEY);
        TextView tvRedMsg=(TextView)findViewById(R.id.tv_red_evelope_msg);
        ll_mat_msg_money=(LinearLayout) findViewById(R.id.ll_mat_msg_money);
        tvEvelopMsgMoney=(TextView)findViewById(R.id.tv_red_evelope_msg_money);
        imViewRe=(ImageView)findViewById(R.id.iv_red_enve_receive);
        imViewConfirm=(ImageView)findViewById(R.id.iv_red_enve_confirm);
        ImageView imViewClose=(ImageView)findViewById(R.id.iv_red_envelope_close);
        // The amount panel starts hidden, so the amount appears only after the receive tap.
        ll_mat_msg_money.setVisibility(View.GONE);
        imViewClose.setOnClickListener(this);
        imViewRe.setOnClickListener(this);
        imViewConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_red_enve_receive:
                // Swaps the receive button for the amount panel and the confirm button, and fills
                // in the amount read in onCreate.
                imViewRe.setVisibility(View.GONE);
                ll_mat_msg_money.setVisibility(View.VISIBLE);
                imViewConfirm.setVisibility(View.VISIBLE);
                tvEvelopMsgMoney.setText(money);
                break;
            case R.id.iv_red_envelope_close:
            case R.id.iv_red_enve_confirm:
                finish();
                break;
            default:
                break;
        }
    }
}
