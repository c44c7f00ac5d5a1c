package com.belrerex.driver.asyn;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * Sends a screen's form posts (afinal). BaseActivity holds one that drops a post while the
 * previous one is still open and one that sends every post.
 */
public interface RequestManager {

    void finalHttpPost(String url, AjaxParams params, AjaxCallBack back);
}
