/*
 * Expandable list with a load-more footer inflated from R.layout.load_more, whose text and
 * progress bar follow a LoadState. initView builds the footer and shows START_LOAD. Callers then
 * move it through setLoadState, which does nothing while loading more is disabled, and can stretch
 * the footer with adjustFooterHeight once the list is laid out.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.utils.AppUtils;

/**
 * 加载更多的ExpandListView 显示加载更多文字
 */
public class LoadMoreExpandListView extends StickyTopExpandableListView {
    protected TextView loadMoreText;
    protected View footerView;
    protected ProgressBar loadProgress;
    protected Rect visibleRect;
    private boolean loadMoreEnabled = true;

    public LoadMoreExpandListView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreExpandListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        visibleRect = new Rect();

        View loadView = AppUtils.getLayoutInflater().inflate(R.layout.load_more, null);
        footerView=loadView.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) loadView.findViewById(R.id.load_more);
        loadProgress = (ProgressBar) loadView.findViewById(R.id.load_more_progress);
        // Field initializers run as soon as super() returns, so loadMoreEnabled is already true
        // here and this START_LOAD call takes effect.
        setLoadState(LoadState.START_LOAD);
        addFooterView(loadView);
    }

    /**
     * 设置状态
     */
    public void setLoadState(LoadState state) {
        if (!loadMoreEnabled) {
            return;
        }

        switch (state) {
            case START_LOAD:
                loadProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.load_more);
                break;
            case LOADING:
                loadProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.loading);
                break;
            case NO_MORE:
                loadProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.no_more);
                break;
            default:
                break;
        }
    }

    /**
     * 设置是否可以加载更多
     */
    public void setLoadMoreEnable(boolean enable) {
        // Only sets the flag. The footer stays visible with its current text, and later
        // setLoadState calls are ignored.
        this.loadMoreEnabled = enable;
    }

    /**
     * 设置加载更多文字
     */
    public void setLoadMoreText(String str) {
        if (null != loadMoreText) {
            loadMoreText.setText(str);
        }
    }

    /**
     * 获取加载更多的 TextView
     */
    public TextView getLoadMoreTextView() {
        return loadMoreText;
    }

    /**
     * 设置点击事件
     */
    public void setOnFootClickListener(OnClickListener listener) {
        // Clicks register on the inner load_more_layout view, not on the whole inflated footer.
        footerView.setOnClickListener(listener);
    }

    /**
     * 调整底部高度，使其下边与列表可见区域的下边对齐
     */
    public void adjustFooterHeight() {
        if (footerView != null) {
            footerView.getGlobalVisibleRect(visibleRect);
            int bottom = visibleRect.bottom;
            getGlobalVisibleRect(visibleRect);
            int listBottom = visibleRect.bottom;
            if (listBottom != bottom) {
                ViewGroup.LayoutParams layoutParams = footerView.getLayoutParams();
                // Global bottoms are compared, so the footer grows or shrinks by the gap: a list
                // bottom of 1800 and a footer bottom of 1500 add 300px. Both rects need a finished
                // layout, and the current height must be a pixel value for the sum to hold.
                layoutParams.height += listBottom - bottom;
                footerView.setLayoutParams(layoutParams);
            }
        }
    }
}
