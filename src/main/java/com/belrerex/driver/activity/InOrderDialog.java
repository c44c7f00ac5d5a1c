/*
 * Shows a two-button dialog screen about an order. Confirm opens ExpressBusInfoActivity for the
 * order id passed in as the "orderId" extra, and cancel just closes the dialog.
 */
package com.belrerex.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrerex.driver.R;
import com.belrerex.driver.entity.Order;

public class InOrderDialog extends Activity implements View.OnClickListener {

    private Button btn_content_confirm, btn_content_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_dialog_inorder);
        btn_content_confirm = (Button) findViewById(R.id.btn_content_confirm);
        btn_content_cancel = (Button) findViewById(R.id.btn_content_cancel);
        btn_content_confirm.setOnClickListener(this);
        btn_content_cancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_content_confirm:
                intent = new Intent(InOrderDialog.this, ExpressBusInfoActivity.class);
                // Only the id is known here, so every other field of the Order is an empty string
                // and its one boolean is false; the next screen gets nothing but this id.
                Order order = new Order(getIntent().getStringExtra("orderId"), "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", false, "", "", "", "", "", "");
                intent.putExtra("order", order);
                startActivity(intent);
                // Finishing after the start removes the dialog from the back stack, so Back from
                // the order screen does not return to it.
                finish();
                break;

            case R.id.btn_content_cancel:
                finish();
                break;

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
