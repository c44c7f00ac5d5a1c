/*
 * Shows a popup with up to three contact buttons for an order, hiding any button whose label extra
 * is empty. Button one passes the serialized "order" extra to RequestBusiness.requestGetMidPhone
 * and leaves the popup open. Buttons two and three open the dialer, with the order's phone or with
 * the "police_phone" saved in the "user" preferences, and then close the popup. The receiver
 * registered in onCreate must be unregistered in onDestroy. Until then, a "showmain" broadcast can
 * close the popup from outside.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.belrerex.driver.R;
import com.belrerex.driver.business.RequestBusiness;
import com.belrerex.driver.entity.Order;

/**
 * Popup offering up to three contact actions, labelled from the "one", "two" and "three" extras.
 * It closes when a "com.belrerex.driver.showmain" broadcast arrives with type 1.
 */
public class XingfuContactActivity extends Activity implements View.OnClickListener{
    private ImageView iv_close;
    private Button btn_one;
    private Button btn_two;
    private Button btn_three;
    /**
     * Registered in onCreate and unregistered in onDestroy, so both calls must stay paired on this
     * one instance.
     */
    private ShowMainActivityReceiver showMainActivityReceiver;
    private RequestBusiness business;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_xingfu);
        initView();
        showMainActivityReceiver = new ShowMainActivityReceiver();
        IntentFilter intentFilter = new IntentFilter("com.belrerex.driver.showmain");
        registerReceiver(showMainActivityReceiver, intentFilter);
        // Created after initView, but it is only used when button one is clicked, so the order
        // does not matter for the first draw.
        business = new RequestBusiness(this);
    }

    private void initView(){
        iv_close = (ImageView) findViewById(R.id.iv_close);
        btn_one = (Button) findViewById(R.id.btn_one);
        btn_two = (Button) findViewById(R.id.btn_two);
        btn_three = (Button) findViewById(R.id.btn_three);

        iv_close.setOnClickListener(this);
        btn_one.setOnClickListener(this);
        btn_two.setOnClickListener(this);
        btn_three.setOnClickListener(this);

        // An empty label removes the button from the layout entirely (GONE, not INVISIBLE), so the
        // other buttons close up; a non-empty label becomes the button text.
        if(getIntent().getStringExtra("one").equals("")){
            btn_one.setVisibility(View.GONE);
        }else{
            btn_one.setText(getIntent().getStringExtra("one"));
        }

        if(getIntent().getStringExtra("two").equals("")){
            btn_two.setVisibility(View.GONE);
        }else{
            btn_two.setText(getIntent().getStringExtra("two"));
        }

        if(getIntent().getStringExtra("three").equals("")){
            btn_three.setVisibility(View.GONE);
        }else{
            btn_three.setText(getIntent().getStringExtra("three"));
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        // The same flag goes on both dial intents, because both dial branches share this one
        // intent object.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // Read on every click, including close, though only buttons one and two use the order.
        Order order = (Order) getIntent().getSerializableExtra("order");
        switch (view.getId()){
            case R.id.iv_close:
                finish();
                break;
            case R.id.btn_one:
                // Unlike the two dial branches, this one neither starts an activity nor calls
                // finish, so the popup stays on screen.
                business.requestGetMidPhone(order);

                break;
            case R.id.btn_two:
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + order.getPhone()));
                startActivity(intent);
                finish();
                break;
            case R.id.btn_three:
                SharedPreferences sharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
                intent.setAction(Intent.ACTION_DIAL);
                // With no saved number, the default is an empty string and the dialer opens on a
                // bare "tel:" with no digits.
                intent.setData(Uri.parse("tel:" + sharedPreferences.getString("police_phone","")));
                startActivity(intent);
                finish();
                break;
        }
    }
    @Override
    public void onPause () {
        super.onPause();
    }
    @Override
    protected void onResume () {
        super.onResume();
        // Sets the static flag on MainActivity each time this popup resumes; nothing in this class
        // clears it.
        MainActivity.isShow = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(showMainActivityReceiver);
    }
    class ShowMainActivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive (Context context, Intent intent){
            // A broadcast without a "type" extra reads as 0, so only an explicit type of 1 closes
            // the popup.
            int type = intent.getIntExtra("type", 0);
            if (type == 1){
                finish();
            }
        }
    }
}
