// Stand-in for the okhttputils library's RequestCall (see OkHttpUtils): one built request with its
// timeouts. execute() sends it on okhttp and reports on the main thread: onResponse(body, id) for
// a 2xx answer, onError(call, exception, id) for a failure or any other status. The id is 0.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RequestCall {

    private final Request request;
    private long connTimeOut;
    private long readTimeOut;

    public RequestCall(Request request) {
        this.request = request;
    }

    public RequestCall connTimeOut(long millis) {
        this.connTimeOut = millis;
        return this;
    }

    public RequestCall readTimeOut(long millis) {
        this.readTimeOut = millis;
        return this;
    }

    /**
     * Only onResponse or onError is ever called; the library's callbacks also get onBefore and
     * onAfter around each request.
     */
    public void execute(final StringCallback callback) {
        OkHttpClient.Builder builder = OkHttpUtils.client().newBuilder();
        if (connTimeOut > 0) {
            builder.connectTimeout(connTimeOut, TimeUnit.MILLISECONDS);
        }
        if (readTimeOut > 0) {
            builder.readTimeout(readTimeOut, TimeUnit.MILLISECONDS);
        }
        builder.build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e, callback);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        error(call, new IOException("request failed, response code: " + response.code()), callback);
                        return;
                    }
                    final String body = response.body().string();
                    OkHttpUtils.mainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(body, 0);
                        }
                    });
                } catch (IOException e) {
                    error(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void error(final Call call, final Exception e, final StringCallback callback) {
        OkHttpUtils.mainHandler().post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, 0);
            }
        });
    }
}
