/*
 * Passes each post straight to one shared FinalHttp client with the caller's own callback and
 * keeps no busy flag, so overlapping requests each get their own answer.
 */
package com.belrerex.driver.asyn;

import android.content.Context;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends every post, also while earlier ones are still open.
 */
public class FinalHttpRequestManagerRepeatedly implements RequestManager {

    private final FinalHttp finalHttp = new FinalHttp();

    public FinalHttpRequestManagerRepeatedly(Context context) {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void finalHttpPost(String url, AjaxParams params, AjaxCallBack back) {
        finalHttp.post(url, params, back);
    }
}
