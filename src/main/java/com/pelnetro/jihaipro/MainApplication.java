/*
 * Sets up process-wide state when the app starts, and keeps a list of open activities so the whole
 * app can be shut down. onCreate first stores the application context in a static field, because
 * later steps read it. It then sizes the display helper, builds the shared OkHttp client, starts
 * logging, analytics, the web engine and the IM SDK, and finally copies two stored preferences
 * into MatchListConfig. Activities register through pushActivity and popActivity. exitApp finishes
 * every registered activity, drops the list and kills the process.
 */
package com.pelnetro.jihaipro;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.pelnetro.jihaipro.file.SDCardManager;
import com.pelnetro.jihaipro.im.ImSdkHelper;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.cookie.PersistentCookieJar;
import com.pelnetro.jihaipro.net.cookie.PersistentCookieStore;
import com.pelnetro.jihaipro.utils.AppInfoUtils;
import com.pelnetro.jihaipro.utils.DisplayUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.SslUtils;
import com.pelnetro.jihaipro.utils.UmengManager;
import com.pelnetro.jihaipro.utils.X5WebUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * @description 全局
 */

public class MainApplication extends Application {

    /**
     * Null until onCreate runs, so callers that run earlier get null from getAppContext.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed before onCreate so that classes in secondary dex files can be loaded by
        // everything onCreate starts.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before initHttpClient and the SDK calls below, since they read appContext or
        // getAppContext.
        appContext = this.getApplicationContext();
        activityStack = new ArrayList<>();
        //初始化显示大小
        DisplayUtils.initDisplayMetrics(appContext);

        initHttpClient();
        LogUtil.logDebug(MainApplication.class, "onCreate");
        UmengManager.init(this, false);

        //初始化X5WebView内核加载服务。
        X5WebUtils.initX5(this);

        ImSdkHelper.initImSdk(getAppContext(), DebugFlags.IS_DEBUG_BUILD);
        ImSdkHelper.initTlsHelpers(getAppContext(), AppInfoUtils.getVersionName());

        MatchListConfig.gameType = AppPreferences.getFtbLanguage();
        MatchListConfig.gameMode = AppPreferences.getBsktbLanguage();
    }


    /**
     * 初始化HTTP请求工具
     */
    private void initHttpClient() {
        // SSL证书
        SslUtils.SslParams sslParams = SslUtils.createSslParams(null, null, null);
        PersistentCookieJar cookieJar = new PersistentCookieJar(new PersistentCookieStore(getApplicationContext()));

        // When no cache directory path comes back, the cache falls back to the relative path
        // "JiHaiHttpCache", which resolves against the process working directory.
        String cacheDir = SDCardManager.getCacheDirPath(appContext);
        File cacheFile;
        if (!TextUtils.isEmpty(cacheDir)) {
            cacheFile = new File(cacheDir, "JiHaiHttpCache");
        } else {
            cacheFile = new File("JiHaiHttpCache");
        }

        // Only the connect timeout is set to 20 seconds; read and write timeouts keep OkHttp's
        // defaults. The cache limit is HTTP_CACHE_SIZE, 10 * 1024 * 1024 = 10485760 bytes.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(20, TimeUnit.SECONDS)
                .cache(new Cache(cacheFile, HTTP_CACHE_SIZE)) // 10M缓存
                .cookieJar(cookieJar)
                .sslSocketFactory(sslParams.sslSocketFactory, sslParams.trustManager)
                .hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        // Hands each host check to the platform's default HTTPS hostname verifier,
                        // so certificate host names are checked the same way HttpsURLConnection
                        // checks them.
                        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                    }
                })
                .build();
        // The built client is passed to HttpManager.getInstance, which is how the rest of the app
        // gets this configured client.
        HttpManager.getInstance(client);
    }

    @Override
    public void onLowMemory() {
        System.gc();
        super.onLowMemory();
    }

    //Activity 的栈
    private static List<Activity> activityStack;
    /**
     * 10 MiB, used as the OkHttp disk cache limit in initHttpClient.
     */
    private static final int HTTP_CACHE_SIZE = 10 * 1024 * 1024;//10M

    /**
     * 完全退出应用
     */
    public static void exitApp() {
        if (activityStack != null) {
            for (Activity activity : activityStack) {
                activity.finish();
            }
            activityStack.clear();
            // Nulling the list here is why pushActivity has to recreate it on demand.
            activityStack = null;
        }
        UmengManager.onProcessKill(getAppContext());
        // Kills the current process, so code after exitApp does not run in this process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * 将activity推入栈
     */
    public static void pushActivity(Activity activity) {
        // Recreates the list if exitApp has dropped it, so activities pushed later are still
        // tracked.
        if (activityStack == null) {
            activityStack = new ArrayList<>();
        }
        activityStack.add(activity);
    }

    /**
     * 将activity弹出栈
     */
    public static void popActivity(Activity activity) {
        if (activityStack == null) {
            return;
        }
        // List.remove(Object) removes only the first matching entry, so an activity pushed twice
        // needs two pops.
        activityStack.remove(activity);
    }
}
