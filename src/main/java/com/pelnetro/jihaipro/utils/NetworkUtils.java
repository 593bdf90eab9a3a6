/*
 * Static helpers around Android connectivity and Apache HTTP entities: they read the active
 * network from ConnectivityManager, mostly through MainApplication's app context, and derive
 * names, types and a proxy host from it. They also toggle Wi-Fi and mobile data, build and parse
 * query strings and header parameters, and decode an HttpEntity body to a String with gzip and
 * charset handling. No state is kept between calls, and each method looks its system service up
 * again. The error helpers call isNetworkAvailable first to choose between a toast and
 * NetErrDialog.
 */
package com.pelnetro.jihaipro.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.TextView;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.dialog.NetErrDialog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

public final class NetworkUtils {

    /**
     * Returns url unchanged when it or the map is null or the map is empty. Otherwise Uri.Builder
     * keeps any query already in url and appends each entry in the map's iteration order, so a
     * HashMap gives no fixed order.
     */
    public static String appendQueryParams(String url, Map<String, String> queryParams) {

        if (url != null && queryParams != null && !queryParams.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (String key : queryParams.keySet()) {
                builder.appendQueryParameter(key, queryParams.get(key));
            }
            return builder.build().toString();
        } else {
            return url;
        }
    }

    /**
     * Splits every header value on ';' and keeps each token whose first '=' comes after position
     * 0, trimming both sides. For example, "a=1; b=2" gives a→1 and b→2, while "=x" and tokens
     * without '=' are dropped. A repeated key overwrites the earlier value, and a value keeps any
     * later '=' characters.
     */
    public static HashMap<String, String> parseHeaderParams(Header[] headers) {
        HashMap<String, String> params = new HashMap<String, String>();
        for (Header header : headers) {
            String value = header.getValue();
            StringTokenizer st = new StringTokenizer(value, ";");

            while (st.hasMoreTokens()) {
                String token = st.nextToken();
                int ix = token.indexOf("=");
                if (ix > 0) {
                    String key = token.substring(0, ix).trim();
                    String val = token.substring(ix + 1).trim();

                    LogUtil.logDebug("readHeaders:" + key + " " + val);
                    params.put(key, val);
                }
            }
        }

        return params;
    }

    public static void showRequestError() {
        AppUtils.showToastRes(R.string.request_error);
    }

    /**
     * 网络错误Toast提示
     * @param context
     */
    public static void showNetError(Context context) {
        // Only a missing connection opens the dialog; when connected, the failure is treated as a
        // request error and shown as a toast.
        if (isNetworkAvailable()) {
            AppUtils.showToastRes(R.string.request_error);
        } else {
            NetErrDialog.show(context);
        }
    }

    public static String getActiveNetworkName() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

        // With no active network the literal text "null" is returned. Otherwise the extra info is
        // preferred, and the type name is used when the extra info is null. Exceptions are
        // swallowed, leaving whatever netName held at that point.
        String netName = "null";
        try {
            if (activeNetInfo != null) {
                netName = activeNetInfo.getExtraInfo();
            }
            if (netName == null) {
                netName = activeNetInfo.getTypeName();
            }
        } catch (Exception ex) {
            // ignored
        }

        return netName;

    }

    public static String getProxyHost() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();

        // Having no active network, being on Wi-Fi, or being on any type other than mobile all
        // give "".
        if (mNetworkInfo == null) {
            return "";
        }

        int networkType = mNetworkInfo.getType();

        if (networkType == ConnectivityManager.TYPE_WIFI) {
            return "";
        } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = mNetworkInfo.getExtraInfo();

            // The lower-cased extra info is searched for substrings. Any of the first three
            // markers maps to one fixed address and "ctwap" maps to another; a name matching none
            // of them gives "".
            if (!TextUtils.isEmpty(extraInfo)) {
                extraInfo = extraInfo.toLowerCase();
                if ((extraInfo.indexOf("cmwap") != -1) || (extraInfo.indexOf("3gwap") != -1)
                        || (extraInfo.indexOf("uniwap") != -1)) {
                    return "10.0.0.172";
                } else if (extraInfo.indexOf("ctwap") != -1) {
                    return "10.0.0.200";
                }
            }
        }

        return "";
    }

    /**
     * Returns null for a null entity or for a declared length above Integer.MAX_VALUE, and returns
     * "" when there is no content stream.
     */
    public static String entityToString(final HttpEntity entity, String defaultCharset)
            throws IOException, ParseException {

        if (entity == null) {
            return null;
        }

        final InputStream instream = entity.getContent();
        if (instream == null) {
            return "";
        }

        if (entity.getContentLength() > Integer.MAX_VALUE) {
            return null; // too long
        }

        // The declared length only sets the starting buffer capacity; an unknown (negative) length
        // starts at 4096 chars.
        int i = (int) entity.getContentLength();
        if (i < 0) {
            i = 4096;
        }

        // The charset is chosen in order: the entity's declared charset, then defaultCharset, then
        // ISO-8859-1.
        String charset = EntityUtils.getContentCharSet(entity);
        if (charset == null) {
            charset = defaultCharset;
        }
        if (charset == null) {
            charset = "ISO-8859-1";
        }

        //GZIP解码
        final Header contentEncoding = entity.getContentEncoding();
        InputStream content = null;
        if (contentEncoding != null) {
            final String encoding = contentEncoding.getValue();
            if (!TextUtils.isEmpty(encoding)) {
                // Any Content-Encoding containing "gzip" wraps the stream in a decompressor; any
                // other encoding, or none, is read raw.
                if (encoding.contains("gzip")) {
                    content = new GZIPInputStream(instream);
                }
            }
        }
        if(content == null){
            content = instream;
        }

        final Reader reader = new InputStreamReader(content, charset);
        final CharArrayBuffer buffer = new CharArrayBuffer(i);

        // Reads 1024 chars at a time until the end of the stream. Closing the reader in finally
        // also closes the wrapped streams, even when decoding throws.
        try {
            final char[] tmp = new char[1024];
            int l;

            while ((l = reader.read(tmp)) != -1) {
                buffer.append(tmp, 0, l);
            }
        } finally {
            reader.close();
        }
        return buffer.toString();
    }

    public static String entityToString(final HttpEntity entity) throws IOException,
            ParseException {
        // With no default given, an entity without a declared charset decodes as ISO-8859-1.
        return entityToString(entity, null);
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager cm =
                (ConnectivityManager)MainApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }

        return false;
    }

    public static boolean isWifiConnected() {
        return isWifiConnected(MainApplication.getAppContext());
    }

    /**
     * 切换wifi
     * @param enabled
     * @return 切换前wifi是否已开启
     */
    public static boolean setWifiEnabled(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        // Returns the state from before the call; Wi-Fi is switched only when its current state
        // differs from the requested one.
        boolean wasWifiEnabled = wifiManager.isWifiEnabled();

        if (wasWifiEnabled == !enabled)
            wifiManager.setWifiEnabled(enabled);

        return wasWifiEnabled;
    }

    /**
     * 切换移动网络
     * @param context
     * @param enabled
     */
    public static boolean setMobileDataEnabled(Context context, boolean enabled) {
        // Acts only when the current state differs from the request. If a change is needed and
        // SDK_INT is 8, it returns true without changing anything; every other path returns false,
        // whether or not the reflective call succeeded.
        boolean wasEnabled = NetworkUtils.isMobileDataEnabled(context);
        if (wasEnabled == !enabled) {
            ConnectivityManager mgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT == 8)
                return true;
            try {
                // Reaches the manager's private "mService" field by reflection and invokes its
                // declared setMobileDataEnabled(boolean). Any reflection failure is printed and
                // otherwise ignored.
                Class<?> mgrClz = Class.forName(mgr.getClass().getName());
                Field serviceField = mgrClz.getDeclaredField("mService");
                serviceField.setAccessible(true);
                Object serviceObject = serviceField.get(mgr);
                Class<?> serviceClz = Class.forName(serviceObject.getClass().getName());
                Method method = serviceClz.getDeclaredMethod("setMobileDataEnabled", boolean.class);
                method.setAccessible(true);
                method.invoke(serviceObject, enabled);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 获取移动数据是否开启
     * @param context
     * @return true 开启，false 未开启
     */
    public static boolean isMobileDataEnabled(Context context) {
        // Reads the state the same reflective way, through "getMobileDataEnabled" on "mService".
        // Any failure is printed and gives false, so a state that cannot be read looks disabled.
        ConnectivityManager mgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isEnabled = false;
        try {
            Class<?> mgrClz = Class.forName(mgr.getClass().getName());
            Field serviceField = mgrClz.getDeclaredField("mService");
            serviceField.setAccessible(true);
            Object serviceObject = serviceField.get(mgr);
            Class<?> serviceClz = Class.forName(serviceObject.getClass().getName());
            Method method = serviceClz.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            Object enable = method.invoke(serviceObject);
            isEnabled = (Boolean)enable;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return isEnabled;
    }

    /**
     * 判断飞行模式
     * @param context
     * @return true 飞行模式，false 非飞行模式
     */
    public static boolean isAirplaneModeOn(Context context) {
        String airplaneMode = Settings.System.getString(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
        return airplaneMode.equals("1");
    }

    /**
     * 检测Wifi网络是否连接
     * @param context
     */
    public static boolean isWifiConnected(Context context) {
        // A null context gives false. The Wi-Fi NetworkInfo is fetched by type, not from the
        // active network, and its state name must equal "CONNECTED" ignoring case, so connecting
        // and suspended states count as not connected.
        if (context == null) {
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo == null) {
            return false;
        }

        return "CONNECTED".equalsIgnoreCase(networkInfo.getState().toString());
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            if (ni != null && ni.isConnected()) {
                return true;
            }
        }

        return false;
    }

    public static String getNetworkType() {
        ConnectivityManager connectivityManager = (ConnectivityManager) MainApplication.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives "NULL" and Wi-Fi gives "WIFI". Mobile gives "CMNET" only when
        // the extra info equals "cmnet" ignoring case; any other mobile extra info, including
        // null, gives "CMWAP". All other network types stay "NULL".
        if (networkInfo == null) {
            return "NULL";
        }

        String netType = "NULL";
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            String extraInfo = networkInfo.getExtraInfo();
            netType = extraInfo != null && extraInfo.toLowerCase(Locale.getDefault()).equals("cmnet") ? "CMNET" : "CMWAP";
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = "WIFI";
        }

        return netType;
    }

    public static String getUrlParam(String url, String paramName) {
        String value = "";
        // Everything after the first '?' is kept. With no '?', indexOf returns -1, so the whole
        // string is scanned and "id=5" alone still yields "5". Values are returned without URL
        // decoding.
        url = url.substring(url.indexOf("?") + 1);
        String[] compoments = url.split("\\&");
        for (String compoment : compoments) {
            // Takes the first component that starts with "paramName=" and keeps the text after
            // it. For example, "x?id=5&k=2" with "id" gives "5". With no match the result is
            // "".
            if (compoment.startsWith(paramName + "=")) {
                value = compoment.substring(paramName.length() + 1);
                break;
            }
        }

        return value;
    }

    public static String getNetworkOperator() {
        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Both operator getters return "" when no telephony service is available.
        return telephonyManager != null ? telephonyManager.getNetworkOperator() : "";
    }

    public static String getNetworkOperatorName() {
        TelephonyManager telephonyManager = (TelephonyManager) MainApplication.getAppContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "";
    }

    /**
     * A null view is ignored. A connected device gets empty_failed_reload, and no connection gets
     * request_error.
     */
    public static void showEmptyOrErrorText(TextView emptyText) {
        if (emptyText != null) {
            if (isNetworkAvailable()) {
                emptyText.setText(R.string.empty_failed_reload);
            } else {
                emptyText.setText(R.string.request_error);
            }
        }
    }

}
