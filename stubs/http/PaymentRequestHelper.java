package http;

/**
 * Stand-in for the payment SDK's request helper (http.PaymentRequestHelper), which posts a body to
 * the payment service and returns its answer. There is no payment service here: every order is
 * unpaid and request answers null, as for no answer. Only a test's own call to setAnswer gives it
 * an answer to return.
 */
public class PaymentRequestHelper {

    private static String answer;

    /** For tests only. */
    public static void setAnswer(String testAnswer) {
        answer = testAnswer;
    }

    public static String request(String url, String body) {
        return answer;
    }
}
