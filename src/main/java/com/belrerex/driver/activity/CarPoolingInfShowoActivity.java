/*
 * Lists the passengers for the push time given in the "pushtime" extra. One list object is shared
 * by the adapter and RequestBusiness.getCircuitordershow, which fills it. loadDate empties it and
 * refreshes the adapter before each request. A reload runs from the static onR callback, the
 * "cancelorder" broadcast and a ReceivedMoneyEvent whose message is "ON_RECEIVED_MONEY". A
 * "showmain" broadcast with type 1 closes the screen.
 */
package com.belrerex.driver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.belrerex.driver.R;
import com.belrerex.driver.adapter.NewOrderNoticeAdapter;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.OrderTypeList;
import com.belrerex.driver.entity.ReceivedMoneyEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 预览乘客
 */
public class CarPoolingInfShowoActivity extends DarkThemeTextActivity implements View.OnClickListener {
    private Context mContext = this;
    //刷新回调
    public static OnReshAgain onR;
    /**
     * Keeps this instance's own callback so onDestroy can tell whether the static onR still points
     * at it.
     */
    private OnReshAgain mOnR;

    private View mBackLayout;
    private RequestBusiness requestBusiness;
    private ListView listview_order;
    private NewOrderNoticeAdapter mNoticeAdapter;
    private TextView tv_title;
    
    /**
     * Must be mutated in place and never reassigned. Both the adapter and the request hold this
     * same instance, so a new list would no longer be shown.
     */
    private List<OrderTypeList> mOrderTypeListList = new ArrayList<>();
    
    /**
     * Passed unchanged to requestStatusInfo.
     */
    private String way = "1";

    private String pushtime;
    private ShowMainActivityReceiver showMainActivityReceiver;
    private CancelOrderReceiver cancelOrderReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_order_notice);
        // Saves "2" under ON_RECEIVED_MONEY and copies the intent's pushtime into SPUtils
        // preferences before anything loads.
        SPUtils.getInstance().put("ON_RECEIVED_MONEY", "2");
        pushtime = getIntent().getStringExtra("pushtime");
        SPUtils.getInstance().put("pushtime", pushtime);
        mBackLayout = findViewById(R.id.mBackLayout);
        mBackLayout.setOnClickListener(this);
        listview_order = (ListView) findViewById(R.id.listview_order);
        tv_title =  (TextView) findViewById(R.id.mTitleTv);
        tv_title.setText("乘客列表");
        mNoticeAdapter = new NewOrderNoticeAdapter(mContext, mOrderTypeListList);
        listview_order.setAdapter(mNoticeAdapter);
        
        //加载数据
        loadDate();
        
        //刷新
        onR = mOnR = new OnReshAgain() {
            @Override
            public void onR() {
                loadDate();
                // setList ignores its argument and only notifies the adapter about the shared
                // list.
                setList(mOrderTypeListList);
            }
        };

        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
        
        cancelOrderReceiver = new CancelOrderReceiver();
        IntentFilter intentFilter2 = new IntentFilter("com.belrerex.driver.cancelorder");
        registerReceiver(cancelOrderReceiver, intentFilter2);
    }
    
    private void loadDate(){
        mOrderTypeListList.clear();
        mNoticeAdapter.notifyDataSetChanged();
        // A new RequestBusiness is made on each load. The onClick status request uses the field,
        // which onCreate has already set through loadDate.
        requestBusiness = new RequestBusiness(mContext);
        requestBusiness.getCircuitordershow(this, mOrderTypeListList, pushtime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //清除数据
        mOrderTypeListList.clear();
        unregisterReceiver(showMainActivityReceiver);
        unregisterReceiver(cancelOrderReceiver);
        // Clears the hook only if it is still this instance's callback, so a newer instance's
        // callback is left alone.
        if (onR == mOnR) {
            onR = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //请求状态信息
            case R.id.rl_circle:
                requestBusiness.requestStatusInfo(this,way);
                break;
            case R.id.mBackLayout:
                finish();
                break;
        }
    }

    /**
     * Callback type for the static onR. Each onCreate replaces onR, so it refers to the most
     * recently created instance, and onDestroy clears it while it still refers to that instance.
     */
    public interface OnReshAgain {
        void onR();
    }

    class ShowMainActivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            int type = intent.getIntExtra("type", 0);
            switch (type) {
                case 1:
                    finish();
                    break;
            }
        }
    }

    class CancelOrderReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            loadDate();
            setList(mOrderTypeListList);
        }
    }
    

    /**
     * 接收消息
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMoonEvent(ReceivedMoneyEvent event) {
        // Any other message is ignored.
        if (event.getMessage().equals("ON_RECEIVED_MONEY")) {
            loadDate();
            setList(mOrderTypeListList);
        }
    }
    
    
    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.isShow = true;
    }

    /**
     * Works only on the shared list: it logs the current size and asks the adapter to redraw.
     */
    public void setList(List<OrderTypeList> mOrders) {
        mOrderTypeListList.size();
        Log.e("ListTag", "" + mOrderTypeListList.size());
        mNoticeAdapter.notifyDataSetChanged();
    }
    
}
