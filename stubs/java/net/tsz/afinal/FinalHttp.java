// Stand-in for the afinal library's FinalHttp (the library isn't served): a small working
// replacement on okhttp 3.12.13. post() really sends the AjaxParams (multipart/form-data when they
// hold files, else a url-encoded form) and reports on the main thread: onSuccess(body text) for a
// 2xx answer, onFailure(exception, status code or 0, message) otherwise.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FinalHttp {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void post(String url, AjaxParams params, final AjaxCallBack<? super String> callBack) {
        Request request = new Request.Builder().url(url).post(params.toRequestBody()).build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failure(e, 0, callBack);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        failure(new IOException("response code " + response.code()), response.code(), callBack);
                        return;
                    }
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(body);
                        }
                    });
                } catch (IOException e) {
                    failure(e, 0, callBack);
                } finally {
                    response.close();
                }
            }
        });
    }

    private void failure(final Throwable t, final int errorNo, final AjaxCallBack<?> callBack) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, t.getMessage());
            }
        });
    }
}
