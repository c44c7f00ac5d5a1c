/*
 * Sends one URL-encoded form POST with Apache HttpClient and returns the response body as text. A
 * fresh client is made for each call and shut down when the call ends.
 */
package com.belrerex.driver.util;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.List;

/**
 * Form posts over HTTPS with Apache HttpClient (used for the picture uploads, which are large).
 * Certificates are checked against the default trust store.
 */
public class HttpsUtil {

    /**
     * POST表单，返回响应正文
     *
     * @param timeout 连接和读取超时，单位秒
     */
    @SuppressWarnings("deprecation")
    public static String initSSLAllWithHttpClient(Context context, String url, int timeout, List<NameValuePair> params)
            throws ClientProtocolException, IOException {
        DefaultHttpClient client = new DefaultHttpClient();
        HttpParams httpParams = client.getParams();
        // Timeouts are given in seconds and converted here: 30 becomes 30000 ms, both for
        // connecting and for waiting for data.
        HttpConnectionParams.setConnectionTimeout(httpParams, timeout * 1000);
        HttpConnectionParams.setSoTimeout(httpParams, timeout * 1000);
        try {
            HttpPost post = new HttpPost(url);
            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            HttpResponse response = client.execute(post);
            return EntityUtils.toString(response.getEntity(), "UTF-8");
        } finally {
            // The body is read into a string before this runs, so shutting the connection manager
            // down on every exit, including exceptions, loses nothing.
            client.getConnectionManager().shutdown();
        }
    }
}
