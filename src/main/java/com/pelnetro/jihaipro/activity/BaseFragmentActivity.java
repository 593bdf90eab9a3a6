/*
 * Base activity that fixes the startup order and shared page services for its subclasses. onCreate
 * registers the activity with MainApplication and reports a push-notification open if the intent
 * carries one. It then calls initViews, initData and afterInit in that order, and posts loadData
 * so it runs after onCreate returns; onNewIntent repeats initViews and loadData. Network requests
 * are keyed by pageName, which onStop and onDestroy use to cancel them, and a lazily built
 * progress dialog plus the progressShowing and isActive flags track loading and visibility.
 * Runtime permissions go through one pending request code that routes results to
 * onPermissionGranted or onPermissionDenied.
 */
package com.pelnetro.jihaipro.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.pelnetro.jihaipro.MainApplication;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.base.BaseFragment;
import com.pelnetro.jihaipro.model.Category;
import com.pelnetro.jihaipro.model.EventBusUtil;
import com.pelnetro.jihaipro.dialog.CustomProgressDialog;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.net.ApiUrls;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.net.request.GetRequest;
import com.pelnetro.jihaipro.net.response.SimpleEntityResponseHandler;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.pelnetro.jihaipro.utils.permission.PermissionUtils;
import com.pelnetro.jihaipro.view.TitleBarHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 * 1. 封装常用属性
 * 2. 封装常用方法
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Created on the first showLoadingDialog call that passes its guard and reused afterwards; it
     * stays null until then, which hideLoading checks for.
     */
    private CustomProgressDialog progressDialog;

    /**
     * Public integer codes shared with subclasses; nothing in this class reads them.
     */
    public static final int CODE_127 = 127;
    public static final int CODE_128 = 128;
    public static final int CODE_129 = 129;
    public static final int CODE_130 = 130;

    public static final int CODE_131 = 131;
    public static final int CODE_132 = 132;
    public static final int CODE_133 = 133;
    public static final int CODE_134 = 134;
    public static final int CODE_135 = 135;

    public static final int CODE_136 = 136;
    public static final int CODE_137 = 137;
    public static final int CODE_138 = 138;
    public static final int CODE_139 = 139;
    public static final int CODE_140 = 140;

    public static final int CODE_141 = 141;
    public static final int CODE_142 = 142;
    public static final int CODE_143 = 143;
    public static final int CODE_144 = 144;
    public static final int CODE_145 = 145;

    public static final int CODE_500 = 500;
    public static final int CODE_501 = 501;
    public static final int CODE_502 = 502;
    public static final int CODE_503 = 503;
    public static final int CODE_504 = 504;
    public static final int CODE_505 = 505;
    public static final int CODE_506 = 506;
    public static final int CODE_100 = 100;

    public static final int CODE_507 = 507;
    public static final int CODE_508 = 508;
    public static final int CODE_509 = 509;
    public static final int CODE_510 = 510;
    public static final int CODE_511 = 511;
    public static final int CODE_512 = 512;
    public static final int CODE_513 = 513;
    public static final int CODE_514 = 514;
    public static final int CODE_515 = 515;
    public static final int CODE_516 = 516;

    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    public static final int CODE_105 = 105;
    public static final int CODE_106 = 106;
    public static final int CODE_107 = 107;
    public static final int CODE_108 = 108;
    public static final int CODE_109 = 109;
    public static final int CODE_110 = 110;
    public static final int CODE_111 = 111;
    public static final int CODE_112 = 112;
    public static final int CODE_113 = 113;
    public static final int CODE_114 = 114;

    public static final int CODE_116 = 116;
    public static final int CODE_117 = 117;
    public static final int CODE_118 = 118;
    public static final int CODE_119 = 119;
    public static final int CODE_120 = 120;

    public static final int CODE_121 = 121;
    public static final int CODE_122 = 122;
    public static final int CODE_123 = 123;
    public static final int CODE_124 = 124;
    public static final int CODE_125 = 125;
    public static final int CODE_126 = 126;


    //TitleBar辅助类
    private TitleBarHelper viewHelper = new TitleBarHelper();
    /**
     * 显示进度条的状态
     * progressDialog显示时或正在显示时，progressShowing为true
     * progressDialog隐藏时或没显示时，progressShowing为false
     */
    protected boolean progressShowing = false;

    /**
     * 页面是否处于活动状态(onResume&&!onStop)
     */
    protected boolean isActive = true;
    /**
     * 友盟统计页面采用页面名称[所有页面，页面名称采用类名]
     */
    protected final String pageName = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any subclass hook runs and removed in onDestroy, so every page built
        // on this class is on the application's stack from creation until it is destroyed.
        MainApplication.pushActivity(this);//将该Acitvity入栈
        // Reads getIntent() before the subclass hooks run; a relaunch through onNewIntent does not
        // pass through here.
        handlePushIntent();//若是推送的消息，则需要进行额外的处理
        initViews();//初始化视图
        initData(savedInstanceState);//初始化数据
        // The default afterInit is empty, so subclasses override it only when they need a step
        // after initViews and initData.
        afterInit();//初始化完成后，调用该方法做其它额外的初始化工作

        //推迟到界面准备好后再加载数据
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                // Posted to the decor view, so it runs on a later main-thread turn after onCreate
                // and the hooks above have returned, letting loadData rely on views and data set
                // up in initViews and initData.
                loadData();//加载数据
            }
        });
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding after the layout is inflated lets the helper reach the title bar views;
        // setContentViewAndBind and the four-argument setContentViewWithTitle set their items
        // first and then call this.
        viewHelper.bind(this, this);
    }

    /**
     * 配置标题栏后设置布局
     *
     * @param resID 布局ID,R.layout.
     */
    protected void setContentViewAndBind(int resID, Object first, Object second, Object third, Object fourth) {

        // Set before setContentView so the items are in place when the helper is bound to the new
        // layout.
        viewHelper.setItems(first, second, third, fourth);

        setContentView(resID);
    }

    /**
     * 配置标题栏后设置布局，右侧为""
     *
     * @param resID 布局ID,R.layout.
     */
    protected void setContentViewWithArgs(int resID, Object left, Object center) {
        setContentViewWithTitle(resID, left, center, "");
    }

    /**
     * 配置标题栏（左侧为返回图标）后设置布局，右侧为""，同 {@link #setContentViewWithArgs}
     */
    protected void setContentViewWithTitle(int resID, Object left, Object center) {
        setContentViewWithArgs(resID, left, center);
    }

    /**
     * 配置标题栏（左侧为返回图标）后设置布局
     *
     * @param resID 布局ID,R.layout.
     */
    protected void setContentViewWithTitle(int resID, Object left, Object center, Object right) {
        // 配置标题栏左边按钮
        String back = AppUtils.getStringRes(R.string.ic_top_back);
        // The left slot always gets the back icon string from resources at a fixed 16.32 text
        // size, and the caller's left, center and right arguments follow it in that order.
        viewHelper.setLeftTextSize(16.32f);
        /**
         * 配置标题
         */
        viewHelper.setItems(back, left, center, right);

        setContentView(resID);
    }


    /**
     * 设置当前通知的响应view
     *
     * @param target
     */
    protected final void setHelperTarget(Object target) {
        viewHelper.setTarget(target);
    }

    /**
     * 设置当前通知的响应view 及 尺寸
     *
     * @param resId
     * @param size
     */
    protected final void setHelperTargetWithSize(Object resId, float size) {
        // The size is set before the target so it is already in place when the target is applied.
        viewHelper.setTargetSize(size);
        viewHelper.setTarget(resId);
    }

    /**
     * 设置导航栏文字大小
     *
     * @param size
     */
    protected final void setHelperTextSize(float size) {
        viewHelper.setTextSize(size);
    }

    /**
     * 设置导航栏内边距
     *
     * @param padding
     */
    protected final void setHelperPadding(float padding) {
        viewHelper.setPadding(padding);
    }

    /**
     * 修改标题栏中间文字
     *
     * @param title
     */
    protected final void setHelperTitle(String title) {
        viewHelper.setTitle(title);
    }

    /**
     * 获取标题栏辅助类
     */
    protected final TitleBarHelper getViewHelper() {
        return viewHelper;
    }

    public void saveStringPref(String key, String value) {
        AppUtils.showToastWithFallback(key, value);
    }

    public void saveIntPref(String key, int value) {
        AppUtils.showToastWithResFallback(key, value);
    }

    public void showLoading() {
        showLoadingDialog(true, true);
    }

    public void showLoadingDialog(boolean cancelable, boolean canceledOnTouchOutside) {
        // Nothing is shown once the page has stopped or is finishing; in that case progressShowing
        // is left as it was.
        if (isActive && !isFinishing()) {
            if (progressDialog == null) {
                progressDialog = new CustomProgressDialog(this);
            }
            progressDialog.setCancelable(cancelable);
            progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            /**
             * 当销毁时，progressShowing为false
             */
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Fires on any dismissal, including the user cancelling with back or an
                    // outside touch when allowed, so the flag follows the real dialog state.
                    progressShowing = false;
                }
            });
            // Reconfiguring an already visible dialog is allowed; show is only called when it is
            // hidden, yet the flag is set either way.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
            progressShowing = true;
        }
    }

    public void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Cleared even when no dialog was ever created.
        progressShowing = false;
    }

    public void closeInputMethod(View view) {
        // A null view does nothing; otherwise the keyboard attached to that view's window is
        // hidden.
        if (view == null) {
            return;
        }

        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        MobclickAgent.onResume(this);
        LogUtil.logDebug(getClass(), "onResume");

        // onStop sets this back to false, so showLoadingDialog only shows between onResume and
        // onStop.
        isActive = true;

        // Posts a sticky Category event with last argument 0 only when both MatchListConfig
        // strings are non-empty and authorJoinView is 1; being sticky, a subscriber that registers
        // later still receives it.
        if (!TextUtils.isEmpty(MatchListConfig.inputPresenter) && !TextUtils.isEmpty(MatchListConfig.redPacketRainView)
                && MatchListConfig.authorJoinView == 1) {
            EventBusUtil.postSticky(new Category(Category.defaultType, MatchListConfig.inputPresenter, MatchListConfig.redPacketRainView, 0));
        }
    }

    /**
     * Every subclass must handle clicks, because setContentView passes this activity to the title
     * bar helper.
     */
    @Override
    public abstract void onClick(View v);

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        MobclickAgent.onPause(this);
        LogUtil.logDebug(getClass(), "onPause");
    }

    @Override
    protected void onStop() {
        //页面退出时，取消该页面上的请求
        HttpManager.getDefaultInstance().cancel(pageName);

        // This page's pending requests and its loading dialog are dropped before super.onStop,
        // while the activity is leaving the screen.
        hideLoading();

        super.onStop();
        LogUtil.logDebug(getClass(), "onStop");

        // isActive is cleared only after super.onStop.
        isActive = false;

        // Counterpart of the onResume check: when the app is no longer interactive, both
        // MatchListConfig strings are set and authorJoinView is 0, a sticky Category with last
        // argument 1 is posted.
        if (!AppUtils.isAppInteractive() && !TextUtils.isEmpty(MatchListConfig.inputPresenter)
                && !TextUtils.isEmpty(MatchListConfig.redPacketRainView) && MatchListConfig.authorJoinView == 0) {
            EventBusUtil.postSticky(new Category(Category.defaultType, MatchListConfig.inputPresenter, MatchListConfig.redPacketRainView, 1));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        /**
         * 保持最新的Intent方便处理推送
         */
        setIntent(intent);

        /**
         * 重新初始视图
         */
        initViews();

        /**
         * 重新加载数据
         */
        loadData();
        // setIntent runs first so getIntent inside initViews and loadData sees the new intent;
        // handlePushIntent is not run for it.
        super.onNewIntent(intent);
    }

    /**
     * 友盟统计页面
     *
     * @return 页面名称，采用类名称
     */
    public String getPageName() {
        return pageName;
    }

    @Override
    protected void onDestroy() {
        //页面退出时，取消该页面上的请求
        HttpManager.getDefaultInstance().cancel(pageName);
        // Pops the entry pushed in onCreate; cancelling requests again here also covers any
        // started after onStop.
        MainApplication.popActivity(this);//将该Acitvity出栈
        hideLoading();

        super.onDestroy();
    }

    protected abstract void initViews();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 界面初始完毕回到时机
     */
    protected void afterInit() {
    }

    /**
     * 界面初始完毕，在此调用加载数据
     */
    protected abstract void loadData();

    /**
     * API 17 及以上使用 isDestroyed()，否则使用 isFinishing()
     */
    public boolean isActivityDestroyed() {
        boolean isDestroyed = false;
        // isDestroyed exists only from API 17; older versions fall back to isFinishing, which
        // already turns true while the activity is still winding down.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            isDestroyed = isDestroyed();
        } else {
            isDestroyed = isFinishing();
        }
        return isDestroyed;
    }

    /**
     * 处理因 push information进入该Activity的情况
     */
    private void handlePushIntent() {
        Intent intent = getIntent();
        // Reports only when the launching intent carries a non-empty push_unique_id extra; a
        // missing intent, a missing extra or an empty value does nothing.
        if (intent == null) return;

        if (!intent.hasExtra("push_unique_id")) {
            return;
        }

        String eid = intent.getStringExtra("push_unique_id");
        if (!TextUtils.isEmpty(eid)) {
            reportPushPoint(eid);
        }
    }

    private void reportPushPoint(String eid) {
        // Builds the host plus /es URL and adds the shared public parameters plus point_uk. It
        // then fires a GET whose response goes to a SimpleEntityResponseHandler; passing pageName
        // ties it to the cancel calls in onStop and onDestroy.
        String url = ApiUrls.joinStrings(new String[]{ApiUrls.APIES_HOST, "/es"});
        Map<String, String> queryParams = BaseEntity.createPublicParams();
        queryParams.put("point_uk", eid);

        new GetRequest(url, pageName, queryParams, new BaseEntity(), 0)
                .build().execute(new SimpleEntityResponseHandler());
    }


    /**
     * Only one request code is remembered: a second request before the first answers overwrites
     * it, and onRequestPermissionsResult ignores results with any other code.
     */
    private int pendingPermissionRequestCode;

    public void checkAndRequestPermissions(String... permissions) {
        // Uses request code 0.
        checkAndRequestPermissionsWithCode(0, permissions);
    }

    /**
     * 申请权限
     *
     * @param requestCode 申请权限的请求码
     * @param permissions 待申请的权限数组
     */
    public void checkAndRequestPermissionsWithCode(int requestCode, String... permissions) {
        pendingPermissionRequestCode = requestCode;
        // When everything is already granted, no system dialog appears and onPermissionGranted
        // runs synchronously with the stored code.
        if (PermissionUtils.arePermissionsGranted(this, permissions)) {
            onPermissionGranted(pendingPermissionRequestCode);
        } else {
            PermissionUtils.requestPermissions(this, pendingPermissionRequestCode, permissions);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if (requestCode == pendingPermissionRequestCode) {
            if (PermissionUtils.isAllGranted(grantResults)) {
                onPermissionGranted(pendingPermissionRequestCode);
            } else {
                // On denial the utility handles the denied permissions first, then the subclass
                // hook runs with the stored code.
                PermissionUtils.handlePermissionDenied(this, permissions);
                onPermissionDenied(pendingPermissionRequestCode);
            }
        }
    }

    /**
     * 将权限申请的结果转发到 BaseFragment 类型的 Fragment 的 onRequestPermissionsResult 方法中
     *
     * @param permissions  权限申请的数组
     * @param grantResults 权限申请的结果
     */
    protected void dispatchPermissionResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each BaseFragment receives the results under its own getRequestCode rather than the
        // activity's code; a null list returns early, and null entries and other fragment types
        // are skipped.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null) {
            return;
        }

        for (Fragment fragment : fragmentList) {
            if (fragment != null && fragment instanceof BaseFragment) {
                fragment.onRequestPermissionsResult(((BaseFragment) fragment).getRequestCode(), permissions, grantResults);
            }
        }
    }

    /**
     * 申请权限成功
     *
     * @param requestCode 申请权限的请求码
     */
    public void onPermissionGranted(int requestCode) {
        // The default only logs; subclasses override it to act on the granted request code.
        LogUtil.logDebug("请求权限成功：" + requestCode);
    }

    /**
     * 申请权限失败
     *
     * @param requestCode 申请权限的请求码
     */
    public void onPermissionDenied(int requestCode) {
        LogUtil.logDebug("请求权限失败：" + requestCode);
    }
}
