package pay;

import android.app.Activity;

/**
 * Stand-in for the payment SDK's entry (pay.Pay) that JsBridge hands a pay_info order to. There is
 * no payment app or service here: startPay pays nothing and refuses with an exception, which its
 * caller reports. Only a test's own call to setAvailable(true) lets it take the order, kept in
 * lastPayInfo.
 */
public class Pay {

    private static boolean available;
    public static String lastPayInfo;

    /** For tests only. */
    public static void setAvailable(boolean isAvailable) {
        available = isAvailable;
    }

    public static void startPay(Activity activity, String payInfo) throws Exception {
        if (!available) {
            throw new IllegalStateException("no payment service: order not paid");
        }
        lastPayInfo = payInfo;
    }
}
