// Stand-in for the okhttputils library's StringCallback (see OkHttpUtils): told on the main thread
// of a request's body text, or of its failure (network error or a status other than 2xx).
package com.zhy.http.okhttp.callback;

import okhttp3.Call;

public abstract class StringCallback {

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(String response, int id);
}
