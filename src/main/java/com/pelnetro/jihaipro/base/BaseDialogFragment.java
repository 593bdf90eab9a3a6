/*
 * A base dialog fragment that splits its lifecycle into three hooks, called in order: init from
 * onCreate, createView from onCreateView, and setup from onActivityCreated. Each page is reported
 * to Umeng analytics between onResume and onPause under its class name. The same name tags its
 * HttpManager requests, so onStop and onDestroy can cancel them. A progress dialog is built the
 * first time it is needed, shows only while the resumed flag is set, and is dismissed on stop and
 * on destroy.
 */
package com.pelnetro.jihaipro.base;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.dialog.CustomProgressDialog;
import com.pelnetro.jihaipro.net.HttpManager;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.LogUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseDialogFragment extends DialogFragment implements
        View.OnClickListener {
    /**
     * This is the runtime class name, so each subclass gets its own analytics page and its own
     * cancel tag in HttpManager.
     */
    protected final String pageName = getClass().getName();
    private CustomProgressDialog progressDialog;
    /**
     * It starts true, unlike in BaseFragment, so showProgressDialog works before the first
     * onResume. onStop clears it and onResume sets it again.
     */
    private boolean resumed = true;
    private boolean userVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.logDebug(getClass(), "onCreate");
        init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LogUtil.logDebug(getClass(), "onCreateView");
        return createView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.logDebug(getClass(), "onActivityCreated");
        setup();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
        LogUtil.logDebug(getClass(), "onResume");
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
        LogUtil.logDebug(getClass(), "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Requests tagged with pageName are cancelled before the dialog is dismissed. onDestroy
        // repeats both steps.
        HttpManager.getDefaultInstance().cancel(pageName);
        dismissProgressDialog();
        LogUtil.logDebug(getClass(), "onStop");
        resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HttpManager.getDefaultInstance().cancel(pageName);
        dismissProgressDialog();
        LogUtil.logDebug(getClass(), "onDestroy");
    }

    protected abstract View createView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState);

    protected abstract void init();

    protected abstract void setup();

    @Override
    public abstract void onClick(View v);

    /**
     * The layout is inflated without attaching it to the container (attachToRoot is false),
     * because the fragment framework adds the returned view itself.
     */
    protected View inflateView(int viewId, LayoutInflater inflater,
            ViewGroup container) {
        return inflater.inflate(viewId, container, false);
    }

    public void showLoading() {
        showProgressDialog(true, true);
    }

    public void showProgressDialog(boolean cancelable,
            boolean canceledOnTouchOutside) {
        if (!resumed) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once and then reused. The cancel flags are applied again on every
        // call, so the latest caller's choice takes effect.
        if (progressDialog == null) {
            progressDialog = new CustomProgressDialog(getActivity());
        }
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Checking isShowing keeps a repeated call from calling show a second time.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Toast提示
     */
    public void log(String text, String defaultText) {
        AppUtils.showToastWithFallback(text, defaultText);
    }

    /**
     * Toast提示
     */
    public void logInt(String text, int resId) {
        AppUtils.showToastWithResFallback(text, resId);
    }

    /**
     * 是否需要刷新页面
     */
    public boolean shouldReload() {
        return false;
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        // If the support library's setUserVisibleHint throws, the exception is printed and
        // swallowed. userVisible is still updated, so isUserVisible reports the last hint.
        try {
            super.setUserVisibleHint(isUserVisible);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.userVisible = isUserVisible;
    }

    /**
     * 用户是否可见
     * 
     * @return
     */
    public boolean isUserVisible() {
        return userVisible;
    }
}
