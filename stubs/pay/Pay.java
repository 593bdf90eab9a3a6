package pay;

import android.app.Activity;

/**
 * Stand-in for the payment SDK's entry (pay.Pay) that JsBridge hands a pay_info order to. There is
 * no payment app or service here: startPay pays nothing and refuses with an exception, which its
 * caller reports.
 */
public class Pay {

    public static void startPay(Activity activity, String payInfo) throws Exception {
        // The activity and payInfo are both ignored.
        throw new IllegalStateException("no payment service: order not paid");
    }
}
