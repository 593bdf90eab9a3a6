package com.pelnetro.jihaipro.activity.find;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.activity.BrowserActivity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.NetworkUtils;

/**
 * 资讯详情页.
 */
public class NewsDetailActivity extends BrowserActivity {

    /**
     * 普通资讯.
     */
    public static final String TYPE_NEWS = "news";
    /**
     * 美女.
     */
    public static final String TYPE_MEINV = "meinv";
    /**
     * 段子.
     */
    public static final String TYPE_DUANZI = "duanzi";

    /**
     * 资讯评论.
     */
    public static final String TYPE_COMMENTS = "comments";


    /**
     * 资讯详情页.
     */
    public static final String URL_INFO_PATH = "/info/";

    /**
     * 页面是否已停止.
     */
    private boolean wasStopped = false;

    @Override
    protected void initViews() {
        super.initViews();
        useWebTitle = true;
        showShare = false;
        //未设置非wifi下加载图片且当前不是wifi时,打开不加载图片的新闻页面
        if (!AppPreferences.getLoadImgIn3g() && !NetworkUtils.isWifiConnected()) {
            if (!TextUtils.isEmpty(url)) {
                if(url.contains("?")) {
                    url = url+"&noimg=1";
                } else {
                    url = url+"?noimg=1";
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null != webView) {
            // The web view resumes on every resume. The reload below happens only once per
            // background trip.
            webView.onResume();
        }
        if (wasStopped) {
            if (null != webView) {
                webView.reload();
            }
            wasStopped = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != webView) {
            webView.onPause();
        }
        // Marked only when the whole app left the foreground. The reload then fires on return from
        // background, not after visiting another in-app screen.
        if (!AppUtils.isAppActiveForeground()) {
            wasStopped = true;
        }
    }

    @Override
    protected boolean shouldOverrideUrl(String url) {
        // Share is hidden on info detail pages (URL containing "/info/") and for empty URLs, and
        // shown elsewhere. It is recomputed on each navigation.
        if (TextUtils.isEmpty(url) || url.contains(URL_INFO_PATH)) {
            showShare = false;
        } else {
            showShare = true;
        }
        return super.shouldOverrideUrl(url);
    }

    /**
     * 打开某一问资讯、攻略、美女、段子页面.
     *
     * @param activity 父Activity
     * @param infoId   资讯Id
     */
    public static void openDetail(Activity activity, String infoId) {
        String detailUrl = ApiUrls.getInfoPageUrl(infoId);
        if (!TextUtils.isEmpty(detailUrl)) {
            // No title is passed, so the title extra is null.
            openUrl(activity, detailUrl, null);
        }
    }

    /**
     * 打开某个资讯的评论.
     *
     * @param activity 父Activity
     * @param infoId   资讯Id
     */
    public static void openDetailForComment(Activity activity, String infoId, String title) {
        String detailUrl = ApiUrls.getInfoPageUrl(infoId);
        if (!TextUtils.isEmpty(detailUrl)) {
            // Appends "?tocommit=1" directly. For example, "…/info/5" becomes
            // "…/info/5?tocommit=1".
            openUrl(activity, detailUrl + "?tocommit=1", title);
        }
    }

    /**
     * 打开某个页面的评论.
     */
    public static void openUrlForComment(Activity activity, String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            openUrl(activity, url + (url.contains("?") ? "&" : "?") + "tocommit=1", title);
        }
    }

    /**
     * 打开某一问资讯、攻略、美女、段子页面.
     *
     * @param activity 父Activity
     * @param infoId   资讯Id
     * @param title    标题
     */
    public static void openDetailWithTitle(Activity activity, String infoId, String title) {
        String detailUrl = ApiUrls.getInfoPageUrl(infoId);
        if (!TextUtils.isEmpty(detailUrl)) {
            openUrl(activity, detailUrl, title);
        }
    }

    /**
     * 打开某个页面.
     *
     * @param activity 父Activity
     * @param title    标题
     * @param url      页面地址
     */
    public static void openUrl(Activity activity, String url, String title) {
        if (null == activity) {
            return;
        }
        // A null, empty or whitespace-only URL shows a toast instead of opening.
        if (url != null && url.trim().length() > 0) {
            Intent intent = new Intent(activity, NewsDetailActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            // 109 is the request code for both openUrl and openUrlFromFragment. Results from
            // either come back under it.
            activity.startActivityForResult(intent, 109);
        } else {
            AppUtils.showToast("URL链接无效");
        }
    }


    /**
     * 打开某个页面.
     *
     * @param activity 父Activity
     * @param url      网址
     * @param title    标题
     */
    public static void openWithBrowser(Activity activity, String url, String title) {
        // No null or blank check here. The URL goes to launchClass as given.
        launchClass(activity, NewsDetailActivity.class, url, title, false, false, false, false);
    }

    /**
     * 打开某一问资讯、攻略、美女、段子页面.
     *
     * @param fragment 父Fragment
     * @param url      打开的页面
     * @param title    标题
     */
    public static void openUrlFromFragment(Fragment fragment, String url, String title) {
        if (null == fragment) {
            return;
        }
        if (url != null && url.trim().length() > 0) {
            Intent intent = new Intent(fragment.getActivity(), NewsDetailActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            fragment.startActivityForResult(intent, 109);
        } else {
            AppUtils.showToast("URL链接无效");
        }
    }

}
