package com.belrerex.driver.asyn;

import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends one post at a time: a post made while the previous one has not answered yet is dropped,
 * so a double tap doesn't send a form twice.
 */
public class FinalHttpRequestManager implements RequestManager {

    private final FinalHttp finalHttp = new FinalHttp();
    private boolean busy = false;

    public FinalHttpRequestManager(Context context) {
    }

    @Override
    public void finalHttpPost(String url, AjaxParams params, final AjaxCallBack back) {
        if (busy) {
            return;
        }
        busy = true;
        finalHttp.post(url, params, new AjaxCallBack<String>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(String t) {
                busy = false;
                back.onSuccess(t);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                busy = false;
                back.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
