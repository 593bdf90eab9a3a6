/*
 * Off the UI thread, posts the first parameter as an order_no form body to a Config endpoint and
 * returns the helper's response.
 */
package task;

import http.PaymentRequestHelper;

import android.os.AsyncTask;

import config.Config;

public class MyTask extends AsyncTask<String, String, String> {

    @Override
    protected String doInBackground(String... params) {
        // Only the first argument is used, so executing with no arguments throws
        // ArrayIndexOutOfBoundsException.
        String body = "order_no=" + params[0];
        return PaymentRequestHelper.request(Config.NO_ALI_CALLBACK, body);
    }

    @Override
    protected void onPostExecute(String result) {
        if (null == result) {
            return;
        }
        super.onPostExecute(result);
    }

}
