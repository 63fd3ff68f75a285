// Stand-in for the Alipay SDK (com.alipay.sdk.app.PayTask). No Alipay app or cashier is reachable
// here, so nothing is ever paid:
// - payInterceptorWithUrl takes no web page over (returns false), so the page goes on loading in
//   the web view as any other page;
// - payV2 answers at once with resultStatus 4000 (payment failed), never 9000.
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static final String TAG = "PayTask";
    private static final String STATUS = "4000";
    private static final String MEMO = "支付宝不可用，订单未支付";

    public PayTask(Activity activity) {
    }

    /** True when url is an Alipay web payment that the native cashier has taken over. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }

    /** The result as a map with the keys resultStatus, result and memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.d(TAG, "payV2 " + orderInfo);
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", STATUS);
        result.put("result", "");
        result.put("memo", MEMO);
        return result;
    }
}
