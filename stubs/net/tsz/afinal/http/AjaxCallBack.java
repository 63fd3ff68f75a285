// Stand-in for afinal (net.tsz.afinal.http.AjaxCallBack): how a FinalHttp request goes; every
// method is called on the main thread.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** count bytes in all (known, above 0) of which current have come. */
    public void onLoading(long count, long current) {
    }

    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status of a refused request, else 0; strMsg says what went wrong. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
