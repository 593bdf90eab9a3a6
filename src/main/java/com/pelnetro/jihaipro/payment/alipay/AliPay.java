/*
 * Alipay payment front end with one lazily created shared instance. Each pay call starts its own
 * thread, so two calls can run at once and nothing orders their results. Success, pending and
 * cancel each go to their own callback method when the status matches their constant. Every other
 * value, whether STATUS_FAILED, an unknown code or a missing resultStatus, goes to onError.
 */
package com.pelnetro.jihaipro.payment.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付。PayTask blocks, so the order is paid on a worker thread and the answer is handed to
 * the callback on the main thread, picked by resultStatus.
 */
public class AliPay {

    public static final String STATUS_SUCCESS = "9000";
    public static final String STATUS_PENDING = "8000";
    public static final String STATUS_CANCEL = "6001";
    public static final String STATUS_FAILED = "4000";

    private static AliPay instance;

    /**
     * Synchronized on the class, so two first calls cannot create two instances.
     */
    public static synchronized AliPay getInstance() {
        if (instance == null) {
            instance = new AliPay();
        }
        return instance;
    }

    private AliPay() {
    }

    /**
     * @param orderInfo 服务端签好的订单参数。
     */
    public void pay(final Activity activity, final String orderInfo, final AliPayCallback callback) {
        // The Handler is bound to the main looper explicitly, so pay may be called from any
        // thread, even one that has no looper.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Defaults used when no payment runs: a null activity reports STATUS_FAILED with
                // null info, which gives onError(null, "4000").
                String status = STATUS_FAILED;
                String info = null;
                // Without an activity there is nothing to pay from, and the pay fails.
                if (activity != null) {
                    Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                    // Both values are read from the SDK's result map; a missing key gives null,
                    // and a null status ends in onError.
                    status = result.get("resultStatus");
                    info = result.get("result");
                }
                final String resultStatus = status;
                final String resultInfo = info;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback still lets the payment run; only the report is dropped.
                        if (callback == null) {
                            return;
                        }
                        if (STATUS_SUCCESS.equals(resultStatus)) {
                            callback.onSuccess(resultInfo, resultStatus);
                        } else if (STATUS_PENDING.equals(resultStatus)) {
                            callback.onPending(resultInfo, resultStatus);
                        } else if (STATUS_CANCEL.equals(resultStatus)) {
                            callback.onCancel(resultInfo, resultStatus);
                        } else {
                            callback.onError(resultInfo, resultStatus);
                        }
                    }
                });
            }
        }).start();
    }

    public interface AliPayCallback {
        void onSuccess(String resultInfo, String resultStatus);

        void onPending(String resultInfo, String resultStatus);

        void onCancel(String resultInfo, String resultStatus);

        void onError(String resultInfo, String resultStatus);
    }
}
