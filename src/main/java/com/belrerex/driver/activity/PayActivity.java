/*
 * Both entry points build an order string with a fresh time-based order id and pass it to the
 * shared pay step, which calls the payment SDK off the main thread and reports the outcome.
 * Subclasses start a payment with one of the two protected methods and can override onPaySuccess
 * to act on a paid order.
 */
package com.belrerex.driver.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.belrerex.driver.alipay.sdk.pay.info.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Base of the payment screen. Builds the order, hands it to the payment SDK on a worker thread and
 * calls onPaySuccess only when the SDK answers paid ("9000").
 */
public class PayActivity extends DarkThemeTextActivity {

    /**
     * Merchant private key (PKCS#8, Base64) for signing Alipay orders. None is configured, so
     * orders go unsigned.
     */
    private static final String RSA_PRIVATE = "";

    protected void startAlipayPay(String money, String subject, String body, String paymentType) {
        // The id is the current time in milliseconds, so two orders started in the same
        // millisecond get the same id.
        String orderId = String.valueOf(System.currentTimeMillis());
        String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
                + "\"&total_fee=\"" + money + "\"&payment_type=\"" + paymentType + "\"";
        // The sign and sign_type pairs are appended only when a key is set; otherwise the string
        // goes out as built.
        if (!TextUtils.isEmpty(RSA_PRIVATE)) {
            try {
                orderInfo += "&sign=\"" + URLEncoder.encode(SignUtils.sign(orderInfo, RSA_PRIVATE), "UTF-8")
                        + "\"&sign_type=\"RSA\"";
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        pay(orderInfo, orderId);
    }

    protected void startWxPay(String totalFeeInFen) {
        String orderId = String.valueOf(System.currentTimeMillis());
        pay("out_trade_no=\"" + orderId + "\"&total_fee=\"" + totalFeeInFen + "\"&trade_type=\"APP\"", orderId);
    }

    private void pay(final String orderInfo, final String orderId) {
        // payV2 blocks until the payment flow ends, so it runs on its own thread and the result is
        // handed back to the UI thread for the toast and the callback.
        new Thread() {
            @Override
            public void run() {
                final Map<String, String> result = new PayTask(PayActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Comparing from the literal also covers a missing resultStatus, which
                        // counts as not completed.
                        if ("9000".equals(result.get("resultStatus"))) {
                            onPaySuccess(result.get("result"), orderId);
                        } else {
                            Toast.makeText(PayActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }.start();
    }

    protected synchronized void onPaySuccess(String notifyInfo, String orderId) {
        Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
    }
}
