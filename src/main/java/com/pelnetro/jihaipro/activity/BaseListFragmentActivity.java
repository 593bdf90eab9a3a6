/*
 * Base activity for one non-paged ListView with swipe-to-refresh. loadData, called through the
 * parent's posted call after onCreate, wires the refresh layout's scroll check and listener and
 * then posts refreshData onto the list. The pull gesture and a tap on the empty view also call
 * refreshData, which subclasses implement. The parent's loading dialog is replaced by the refresh
 * spinner, and refreshLayout and emptyText may stay null.
 */
package com.pelnetro.jihaipro.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.adapter.BaseDataAdapter;
import com.pelnetro.jihaipro.utils.NetworkUtils;
import com.pelnetro.jihaipro.view.MySwipeRefreshLayout;

/**
 * ListView无分页的Activity
 */
public abstract class BaseListFragmentActivity<T extends BaseDataAdapter<S>, S> extends BaseFragmentActivity implements SwipeRefreshLayout.OnRefreshListener {
    protected ListView listView;
    protected T adapter;
    protected MySwipeRefreshLayout refreshLayout;
    protected TextView emptyText;
    protected boolean refreshEnabled = true;

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
        if (refreshLayout != null) {
            refreshLayout.setCanChildScrollUpCallback(new MySwipeRefreshLayout.CanChildScrollUpCallback() {
                @Override
                public boolean canChildScrollUp() {
                    return isListAtTop();
                }
            });
            refreshLayout.setOnRefreshListener(this);
        }
        // listView is used here without a null check, so subclasses must assign it in initViews or
        // initData, which both run before loadData.
        listView.post(new Runnable() {

            @Override
            public void run() {
                refreshData();
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    protected abstract void refreshData();


    @Override
    public void onBackPressed() {
        // While the spinner is running, back only stops it and is consumed; a second press goes
        // through to the default handling.
        if(refreshLayout != null && refreshLayout.isRefreshing()){
            refreshLayout.setRefreshing(false);
            return;
        }

        super.onBackPressed();
    }

    @Override
    public void showLoading() {

        // Posted to the layout's queue and skipped while already refreshing; unlike the parent, no
        // dialog is used.
        if(refreshLayout != null && !refreshLayout.isRefreshing()){
            refreshLayout.post(new Runnable() {

                @Override
                public void run() {
                    refreshLayout.setRefreshing(true);
                }
            });
        }
    }

    @Override
    public void hideLoading() {

        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * True when no adapter is set yet or it has no rows.
     */
    public boolean isEmpty(){
        return adapter == null || adapter.getCount() <= 0;
    }

    public void setRefreshEnabled(boolean enabled){
        refreshEnabled = enabled;
        if(refreshLayout != null){
            refreshLayout.setEnabled(enabled);
        }
    }

    /**
     * 初始化空View
     */
    protected void initEmptyView() {
        final ImageView emptyImageView = (ImageView) findViewById(R.id.iv_empty_view);
        int emptyImageRes = getEmptyImageRes();
        // A return of -1 from getEmptyImageRes keeps the layout's own image.
        if (emptyImageRes != -1 && emptyImageView != null) {
            emptyImageView.setImageResource(emptyImageRes);
        }
        emptyText = (TextView) findViewById(R.id.tv_empty);
        final View emptyView = findViewById(R.id.empty_view);
        if (emptyView != null) {
            emptyView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refreshData();
                }
            });
            // The list shows this view itself whenever its adapter has no items, and tapping it
            // reloads.
            listView.setEmptyView(emptyView);
        }
    }

    /**
     * 子类可以重写此方法提供一张图像显示为空图。
     */
    protected int getEmptyImageRes() {
        return -1;
    }

    protected void setEmptyText(String text) {
        if (emptyText != null) {
            emptyText.setText(text);
        }
    }

    protected void setEmptyTextRes(int emptyTextResId) {
        if (emptyText != null) {
            emptyText.setText(emptyTextResId);
        }
    }

    protected void resetEmptyView() {
        NetworkUtils.showEmptyOrErrorText(emptyText);
    }

    public final boolean isListAtTop() {
        if (listView == null) {
            return false;
        }
        int child_top = 0;
        if(listView.getChildAt(0) == null){
            child_top = 0;
        }else{
            child_top = listView.getChildAt(0).getTop();
        }
        int padding_top = listView.getListPaddingTop();
        int first_visible_item = listView.getFirstVisiblePosition();
        // A first child within 3 pixels of the list's top padding counts as the top. With padding
        // 8, a child top of 10 gives a difference of 2 and passes, while 11 fails. Position 0 must
        // also be the first visible, and an empty list uses top 0.
        return Math.abs(child_top - padding_top) < 3 && first_visible_item == 0;
    }

}
