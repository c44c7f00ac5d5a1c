/*
 * Shows a translucent dialog-style screen whose layout and result depend on the intent's "type"
 * extra. Type 0 is a plain confirmation: confirm returns result 1055, and cancel returns 1056.
 * Type 1 lists cancel reasons in a radio group: confirm returns 1053 with the reason text in
 * "msg", and cancel closes without setting a result. Any other type sets no layout. The static
 * instance points at the dialog from onCreate until that same dialog is destroyed.
 */
package com.belrerex.driver.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;

import com.belrerex.driver.R;
import com.belrerex.driver.application.BaseActivity;

/**
 * 消息弹窗和通知提示弹窗
 */

public class TransparencyDialog extends BaseActivity implements View.OnClickListener {

    /**
     * Static so other classes can reach the dialog on screen; onDestroy clears it only while it
     * still points to this object, so a newer dialog's reference survives an older one's teardown.
     */
    public static TransparencyDialog instance=null;

    private Button btn_content_confirm;
    private Button btn_content_cancel;
    private RadioGroup radioGroup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_content_cancel: //取消按钮
                break;
            case R.id.btn_content_confirm: //确认按钮

                if (getIntent().getIntExtra("type", 0) == 0) {
                    setResult(1055,getIntent());
                    Log.e("TransparencyDialog", "CARPOOLING_CONFIRM_MONEY_RESPONSE");
                    finish();
                    // 直接返回，避免确认结果被下面的结果覆盖
                    return;
                } else if (getIntent().getIntExtra("type", 0) == 1) {// 取消订单

                    // With no button checked this is -1, no case matches, and msg is returned as
                    // an empty string.
                    int checkedRadioButtonId = radioGroup.getCheckedRadioButtonId();

                     String cancelTip="";

                    switch (checkedRadioButtonId) {
                        case R.id.radio0:
                            cancelTip="车上乘客已满";
                            break;
                        case R.id.radio1:
                            cancelTip="汽车出现故障";
                            break;
                        case R.id.radio2:
                            cancelTip="其他";
                            break;
                    }

                    // The incoming intent is reused as the result data, so the caller gets back
                    // its own extras plus msg.
                    Intent intent=getIntent();
                    intent.putExtra("msg",cancelTip);

                    setResult(1053,intent);
                    Log.e("TransparencyDialog","CANCEL_ORDER_RESPONSE");
                    finish();
                }

                break;
            default:
                return;
        }

        // Reached by cancel for both types and by confirm for type 1. For type 0 this means
        // cancel, answered with 1056; type 1 just finishes.
        if (getIntent().getIntExtra("type",0) == 0) {
            setResult(1056,getIntent());
            finish();
        } else if (getIntent().getIntExtra("type",0) == 1) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // Any exception while building either layout is caught and ignored. For type 0, an absent
        // "other" extra throws at equals after both listeners are already attached.
        try {
            if (getIntent().getIntExtra("type", 0) == 0) {
                setContentView(R.layout.item_dialog_no_content);
                btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
                btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
                btn_content_confirm.setOnClickListener(this);
                btn_content_cancel.setOnClickListener(this);

                // "1" greys out the confirm button and makes it unclickable, leaving cancel as the
                // only way out.
                if (getIntent().getStringExtra("other").equals("1")){
                    btn_content_confirm.setBackgroundResource(R.drawable.btn_radius_notclick);
                    btn_content_confirm.setClickable(false);
                }

            } else if (getIntent().getIntExtra("type", 0) == 1) {
                setContentView(R.layout.item_dialog_content);
                btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
                btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
                radioGroup=(RadioGroup)findViewById(R.id.radioGroup);
                btn_content_confirm.setOnClickListener(this);
                btn_content_cancel.setOnClickListener(this);

            }
        } catch (Exception e) {

        }

        instance=this;
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
