package com.belrerex.driver.util;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Form posts over HTTPS (used for the picture uploads, which are large), sent with OkHttp.
 * Certificates are checked against the default trust store.
 */
public class HttpsUtil {

    /**
     * POST表单，返回响应正文
     *
     * @param timeout 连接和读取超时，单位秒
     */
    public static String initSSLAllWithHttpClient(Context context, String url, int timeout, List<NameValuePair> params)
            throws ClientProtocolException, IOException {
        FormBody.Builder form = new FormBody.Builder();
        for (NameValuePair param : params) {
            form.add(param.getName(), param.getValue());
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .build();
        try (Response response = client.newCall(new Request.Builder().url(url).post(form.build()).build()).execute()) {
            return response.body().string();
        }
    }
}
