// Stand-in for the Alipay SDK's PayTask: there is no payment service here, so every order handed
// to payV2 is answered as not paid (resultStatus "6001", the user left the payment), unless test
// code has called setPaid(true), after which orders are answered as paid ("9000").
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile boolean paid;

    public PayTask(Activity activity) {
    }

    /**
     * Test hook, not part of the SDK: only tests call it.
     */
    public static void setPaid(boolean paid) {
        PayTask.paid = paid;
    }

    /**
     * Blocks like the SDK call, so it must not run on the main thread.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "6001");
        result.put("result", paid ? orderInfo : "");
        return result;
    }
}
