// Stand-in for the Alipay SDK (com.alipay.sdk.util.H5PayResultModel): the outcome of a web
// (H5) payment taken over by PayTask.payInterceptorWithUrl. The stand-in PayTask takes none over,
// so none is ever made with a return address.
package com.alipay.sdk.util;

public class H5PayResultModel {

    private String returnUrl;

    /** The page to load after the payment, or null. */
    public String getReturnUrl() {
        return returnUrl;
    }
}
