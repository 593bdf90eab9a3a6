package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's SDK (com.alipay.sdk.app.PayTask), which pays an order and answers with
 * resultStatus (9000 paid, 8000 waiting, 6001 cancelled, else failed), result and memo. There is
 * no Alipay here: every order answers 4000, not paid.
 */
public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * Both arguments are ignored here, so no payment screen or loading indicator appears, unlike
     * Alipay's SDK.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "no Alipay: order not paid");
        return result;
    }
}
