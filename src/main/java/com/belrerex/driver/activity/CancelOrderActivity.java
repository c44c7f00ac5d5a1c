/*
 * Lets the driver pick a reason and cancel the order passed in the "order" extra. Taps on three
 * rows (codes 1–3) and four sub-buttons (codes 4–7) all go to onClick. onClick stores the code in
 * the field choose and calls choose(int) to recolor the views. The sub-buttons refine row 2, so
 * choosing one also highlights that row. On submit, getMessage turns the stored code into text,
 * and RequestBusiness.requestCancelOrder sends it with the order id. A receiver registered in
 * onCreate and removed in onDestroy closes the screen when a "showmain" broadcast carries type 1.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;

/**
 * 手动取消订单
 */
public class CancelOrderActivity extends DarkThemeTextActivity implements View.OnClickListener {

    private View mBackLayout;
    private TextView mTitleTv;
    private LinearLayout ll_one, ll_two, ll_three;
    private ImageView iv_one, iv_two, iv_three;
    /**
     * 用户选择
     * 3 乘客原因
     * 7 其他选项
     */
    private int choose = 1;
    /**
     * btn_one to btn_four select codes 4 to 7 (sub-reasons under row 2), and btn_already submits
     * the cancellation.
     */
    private Button btn_one, btn_two, btn_three, btn_four, btn_already;
    private EditText et_other;
    private RequestBusiness business;
    /**
     * Read from the "order" intent extra in onCreate; only its id is used, when the request is
     * sent.
     */
    private Order order;

    private ShowMainActivityReceiver showMainActivityReceiver;

    /**
     * Recolors the selection UI for a code and never changes the field choose. Codes 1 and 3 first
     * call choose(8) to grey all four sub-buttons, then highlight their own row. Code 2 highlights
     * row 2 and leaves the sub-buttons as they were. Codes 4–7 first call choose(2) so row 2 is
     * highlighted, then highlight one button. For example, choose(5) runs choose(2), which themes
     * ll_two and greys the other rows, then gives btn_two the theme background and white text.
     * Cases 2 and 8 do not recurse, so the calls end, and codes outside 1–8 change nothing.
     */
    private void choose(int state) {
        switch (state) {
            case 1:
                choose(8);
                ll_one.setBackgroundResource(R.drawable.bg_radius_theme);
                ll_two.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_three.setBackgroundResource(R.drawable.bg_radius_lightgray);
                iv_one.setImageResource(R.drawable.iconfont_box_selected);
                iv_two.setImageResource(R.drawable.iconfont_box_normal);
                iv_three.setImageResource(R.drawable.iconfont_box_normal);
                break;
            case 2:
                ll_one.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_two.setBackgroundResource(R.drawable.bg_radius_theme);
                ll_three.setBackgroundResource(R.drawable.bg_radius_lightgray);
                iv_one.setImageResource(R.drawable.iconfont_box_normal);
                iv_two.setImageResource(R.drawable.iconfont_box_selected);
                iv_three.setImageResource(R.drawable.iconfont_box_normal);
                break;
            case 3:
                choose(8);
                ll_one.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_two.setBackgroundResource(R.drawable.bg_radius_lightgray);
                ll_three.setBackgroundResource(R.drawable.bg_radius_theme);
                iv_one.setImageResource(R.drawable.iconfont_box_normal);
                iv_two.setImageResource(R.drawable.iconfont_box_normal);
                iv_three.setImageResource(R.drawable.iconfont_box_selected);
                break;
            case 4:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_one.setTextColor(getResources().getColor(R.color.white));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 5:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_two.setTextColor(getResources().getColor(R.color.white));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 6:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_three.setTextColor(getResources().getColor(R.color.white));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
            case 7:
                choose(2);
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.btn_rectangle_theme);
                btn_four.setTextColor(getResources().getColor(R.color.white));
                break;
            case 8:
                btn_one.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_one.setTextColor(getResources().getColor(R.color.gray));
                btn_two.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_two.setTextColor(getResources().getColor(R.color.gray));
                btn_three.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_three.setTextColor(getResources().getColor(R.color.gray));
                btn_four.setBackgroundResource(R.drawable.bg_radius_gray);
                btn_four.setTextColor(getResources().getColor(R.color.gray));
                break;
        }
    }

    /**
     * Maps a selection code to the text sent as the cancellation reason. Codes 1 and 3–6 give
     * fixed phrases, and 7 gives whatever the driver typed into et_other. For 2 or any unlisted
     * code the result stays empty, but onClick never submits with code 2.
     */
    private String getMessage(int i) {
        String message = "";
        switch (i) {
            case 1:
                message = "与乘客协商一致取消";
                break;
            case 3:
                message = "乘客原因，不想用车了";
                break;
            case 4:
                message = "无法按预约时间出发";
                break;
            case 5:
                message = "道路拥堵";
                break;
            case 6:
                message = "车辆故障";
                break;
            case 7:
                message = et_other.getText().toString();
                break;
        }
        return message;
    }

    /**
     * Must run after setContentView, because every lookup reads the inflated layout. Every
     * clickable view, including the EditText, is routed to this activity's onClick.
     */
    private void initView() {
        mBackLayout = findViewById(R.id.mBackLayout);
        mTitleTv = (TextView) findViewById(R.id.mTitleTv);
        ll_one = (LinearLayout) findViewById(R.id.ll_one);
        ll_two = (LinearLayout) findViewById(R.id.ll_two);
        ll_three = (LinearLayout) findViewById(R.id.ll_three);
        iv_one = (ImageView) findViewById(R.id.iv_one);
        iv_two = (ImageView) findViewById(R.id.iv_two);
        iv_three = (ImageView) findViewById(R.id.iv_three);
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_two = (Button) findViewById(R.id.btn_two);
        btn_three = (Button) findViewById(R.id.btn_three);
        btn_four = (Button) findViewById(R.id.btn_four);
        btn_already = (Button) findViewById(R.id.btn_already);
        et_other = (EditText) findViewById(R.id.et_other);
        mBackLayout.setOnClickListener(this);
        ll_one.setOnClickListener(this);
        ll_two.setOnClickListener(this);
        ll_three.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);
        btn_four.setOnClickListener(this);
        btn_already.setOnClickListener(this);
        et_other.setOnClickListener(this);
        mTitleTv.setText("取消订单");
    }

    @Override
    public void onClick(View v) {
        //让EditText不可编辑状态
        et_other.setFocusable(false);
        et_other.setFocusableInTouchMode(false);
        //关闭软键盘
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(et_other.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.ll_one:
                choose = 1;
                choose(choose);
                break;
            case R.id.ll_two:
                choose = 2;
                choose(choose);
                break;
            case R.id.btn_one:
                choose = 4;
                choose(choose);
                break;
            case R.id.btn_two:
                choose = 5;
                choose(choose);
                break;
            case R.id.btn_three:
                choose = 6;
                choose(choose);
                break;
            case R.id.btn_four:
                // Picking "other" makes the text box editable again right after the reset at the
                // top of onClick, and selects code 7.
                et_other.setFocusable(true);
                et_other.setFocusableInTouchMode(true);
                choose = 7;
                choose(choose);
                break;
            case R.id.et_other:
                //设置EditText可编辑状态
                et_other.setFocusable(true);
                et_other.setFocusableInTouchMode(true);
                choose = 7;
                choose(choose);
                break;
            case R.id.ll_three:
                choose = 3;
                choose(choose);
                break;
            case R.id.btn_already:
                // Code 2 means only the parent row was picked, so the driver is asked for a
                // specific reason. Code 7 with an empty box is refused. Text of only spaces
                // passes, because the check is equals("").
                if (choose == 2) {
                    ToastUtils.showShort("请选择具体原因");
                } else if (choose == 7 && et_other.getText().toString().equals("")) {
                    ToastUtils.showShort("请输入取消原因");
                } else {
                    // Sends the mapped reason with the order's id. This needs both the order extra
                    // and business, which onCreate sets before any click can arrive.
                    business.requestCancelOrder(getMessage(choose), order.getId());
                }
                break;
            case R.id.mBackLayout:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cancel_order);
        // The order is read before initView and business is created after it. Both are in place
        // before the first click, which is all onClick needs.
        order = (Order) getIntent().getSerializableExtra("order");
        initView();
        business = new RequestBusiness(this);
        showMainActivityReceiver = new ShowMainActivityReceiver();
        // Registered here and unregistered in onDestroy. The two calls must stay paired, or the
        // receiver leaks or unregistering throws.
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Sets the static MainActivity.isShow flag to true on every resume, as the other screens
        // in this package do.
        MainActivity.isShow = true;
        super.onResume();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to 0 and is ignored. Only type 1 closes this screen.
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    finish();
                    break;
            }
        }
    }
}
