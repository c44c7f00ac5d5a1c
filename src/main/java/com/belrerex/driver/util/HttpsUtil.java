package com.belrerex.driver.util;

import android.content.Context;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Form posts over HTTPS (used for the picture uploads, which are large). The form is encoded with
 * Apache HttpClient's entity and sent with the platform's HttpURLConnection, so the client classes
 * the platform carries itself are not needed. Certificates are checked against the default trust
 * store.
 */
public class HttpsUtil {

    /**
     * POST表单，返回响应正文
     *
     * @param timeout 连接和读取超时，单位秒
     */
    public static String initSSLAllWithHttpClient(Context context, String url, int timeout, List<NameValuePair> params)
            throws ClientProtocolException, IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(timeout * 1000);
        connection.setReadTimeout(timeout * 1000);
        connection.setDoOutput(true);
        UrlEncodedFormEntity form = new UrlEncodedFormEntity(params, "UTF-8");
        connection.setRequestProperty("Content-Type", form.getContentType().getValue());
        try {
            try (OutputStream out = connection.getOutputStream()) {
                form.writeTo(out);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
