package com.belrerex.driver.util;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * GET requests for pictures (async-http). The caller sets url right before doGet.
 */
public class HttpQuest {

    public static String url;

    private static final AsyncHttpClient client = new AsyncHttpClient();

    public static void doGet(AsyncHttpResponseHandler handler) {
        client.get(url, handler);
    }
}
