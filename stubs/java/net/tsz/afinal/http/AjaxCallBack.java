// Stand-in for the afinal library's AjaxCallBack (see net.tsz.afinal.FinalHttp): told on the main
// thread of a post's answer or failure. Both methods do nothing unless overridden.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
