package com.pelnetro.jihaipro.view.recommend;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

/**
 * Function:      布局视图抽象基类
 */
public abstract class BaseBannerView<T> {

    /**
     * getClass() is the runtime subclass, so each subclass logs under its own name.
     */
    protected final String requestTag = getClass().getName();
    /**
     * 上下文
     */
    private Context context;

    /**
     * 数据
     */
    private T data;

    /**
     * 缓存内部容器布局
     */
    private View rootView;

    /**
     * 点击事件监听器
     */
    protected View.OnClickListener clickListener;

    /**
     * select监听器
     */
    protected RadioGroup.OnCheckedChangeListener checkedChangeListener;

    /**
     * 获取layout id
     *
     * @return layout id
     */
    protected abstract int getLayoutId();

    /**
     * 初始化view
     *
     * @param contentView 内部容器布局
     */
    protected abstract void initViews(View contentView);

    /**
     * 子类可覆盖的空回调
     */
    public void onVisible() {

    }

    /**
     * 数据绑定
     *
     * @param data 绑定的数据
     */
    protected abstract void bindData(T data);

    /**
     * 构造方法.
     *
     * @param context   上下文
     * @param group 父容器
     */
    public BaseBannerView(Context context, ViewGroup group) {
        this(context, group, null, null);
    }

    /**
     * 构造方法.
     *
     * @param context       上下文
     * @param group     父容器
     * @param tabListener 点击事件监听器
     */
    public BaseBannerView(Context context, ViewGroup group, View.OnClickListener tabListener) {
        this(context, group, tabListener, null);
    }

    /**
     * 构造方法.
     *
     * @param context     上下文
     * @param group   父容器
     * @param checkedChangeListener select监听器
     */
    public BaseBannerView(Context context, ViewGroup group, RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        this(context, group, null, checkedChangeListener);
    }

    /**
     * 构造方法.
     *
     * @param context             上下文
     * @param group           父容器
     * @param clickListener 点击事件监听器
     * @param checkedChangeListener select监听器
     */
    public BaseBannerView(Context context, ViewGroup group, View.OnClickListener clickListener,
                          RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        this.context = context;
        // initViews runs inside inflate, so any listener it reads must already be assigned.
        this.clickListener = clickListener; // 必须要写在inflate前
        this.checkedChangeListener = checkedChangeListener; // 必须要写在inflate前
        // Calls the abstract getLayoutId and initViews before the subclass constructor body and
        // field initializers run. Subclasses must not depend on their own initialized fields
        // there.
        inflate(group);
    }

    /**
     * 加载布局.
     *
     * @param group 父容器
     */
    private void inflate(ViewGroup group) {
        int contentId = getLayoutId();
        // Zero or negative ids fail at construction.
        if (contentId <= 0) {
            throw new IllegalStateException("layout id is illegal");
        }
        // attachToRoot is false, so the view gets group-derived params but is added explicitly
        // below. With a null group, the view is created but left unattached, and the caller must
        // add it.
        rootView = LayoutInflater.from(context).inflate(contentId, group, false);
        if (group != null) {
            // Returning non-null params from getLayoutParams overrides the defaults. It is invoked
            // during construction, before subclass fields are set.
            if (getLayoutParams() != null) {
                group.addView(rootView, getLayoutParams());
            } else {
                group.addView(rootView);
            }
        }
        initViews(rootView);
    }

    /**
     * 获取容器布局参数
     *
     * @return viewgroup.layoutparams
     */
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;
    }

    /**
     * 获取上下文
     *
     * @return 上下文
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获取Activity
     *
     * @return Activity, null
     */
    public Activity getActivity() {
        // instanceof is already false for null. Any non-Activity context yields null.
        if (context != null && context instanceof  Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    /**
     * 获取root view
     *
     * @return 内部容器布局
     */
    public View getContentView() {
        return rootView;
    }

    /**
     * 获取内部数据.
     *
     * @return data
     */
    public T getData() {
        return data;
    }

    /**
     * 设置数据.
     *
     * @param data data
     */
    public void setData(T data) {
        this.data = data;
        // Null is stored but not bound, so the views keep their previous content.
        if (this.data != null) {
            bindData(data);
        }
    }

    /**
     * 设置可见性.
     *
     * @param visibility 可见性
     */
    public void setVisibility(int visibility) {
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * 获取可见性
     *
     * @return int
     */
    public int getVisibility() {
        if (rootView != null) {
            return rootView.getVisibility();
        }
        // -1 means no root view. It matches none of View's visibility constants.
        return -1;
    }

    /**
     * 设置点击监听器.
     *
     * @param clickListener 点击监听器
     */
    public void setOnClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置select监听器.
     *
     * @param checkedChangeListener select监听器
     */
    public void setOnCheckedChangeListener(RadioGroup.OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    /**
     * 子类可覆盖的空方法
     */
    public void release() {

    }

    /**
     * 子类可覆盖的空方法：加载自身数据
     */
    public void loadData() {

    }

    /**
     * 子类可覆盖的空方法：重新加载数据
     */
    public void refresh() {

    }
}
