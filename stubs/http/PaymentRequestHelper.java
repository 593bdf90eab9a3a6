package http;

/**
 * Stand-in for the payment SDK's request helper (http.PaymentRequestHelper), which posts a body to
 * the payment service and returns its answer. There is no payment service here: every order is
 * unpaid and request answers null, as for no answer.
 */
public class PaymentRequestHelper {

    public static String request(String url, String body) {
        // Both arguments are ignored and nothing is sent.
        return null;
    }
}
