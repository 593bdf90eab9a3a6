/*
 * List view with a load-more footer from R.layout.load_more that shows text, a progress bar and an
 * optional bottom space according to a LoadState. setLoadState updates these views and records the
 * state for getLoadMoreStatus, but only while loading more is enabled. setLoadMoreEnabled hides
 * the footer layout, and only a later setLoadState with the flag true shows it again.
 * showBottomSpace is read only in the NO_MORE case.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.LoadState;
import com.pelnetro.jihaipro.utils.AppUtils;

public class LoadMoreListView extends ListView {
    protected TextView loadMoreText;
    protected View loadMoreLayout;
    protected View bottomSpaceView;
    protected ProgressBar loadProgress;
    protected Rect visibleRect;
    private LoadState loadState;
    private boolean loadMoreEnabled = true;
    private boolean showBottomSpace=false;

    public LoadMoreListView(Context context) {
        super(context);
        initView();
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    protected void initView() {
        visibleRect = new Rect();
        View loadView = AppUtils.getLayoutInflater().inflate(R.layout.load_more, null);
        loadMoreLayout = loadView.findViewById(R.id.load_more_layout);
        loadMoreText = (TextView) loadView.findViewById(R.id.load_more);
        loadProgress = (ProgressBar) loadView.findViewById(R.id.load_more_progress);
        bottomSpaceView=loadView.findViewById(R.id.bottom_space);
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
        // Any accepted state makes the layout visible again, undoing an earlier
        // setLoadMoreVisibility(GONE).
        loadMoreLayout.setVisibility(VISIBLE);
        switch (state) {
            case START_LOAD:
                loadProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.load_more);
                bottomSpaceView.setVisibility(GONE);
                break;
            case LOADING:
                loadProgress.setVisibility(View.VISIBLE);
                loadMoreText.setText(R.string.loading);
                bottomSpaceView.setVisibility(GONE);
                break;
            case NO_MORE:
                loadProgress.setVisibility(View.GONE);
                loadMoreText.setText(R.string.no_more);
                // The bottom space shows only for NO_MORE, and only if setIsShowBottomSpace(true)
                // was called beforehand.
                if(showBottomSpace){
                    bottomSpaceView.setVisibility(VISIBLE);
                }else{
                    bottomSpaceView.setVisibility(GONE);
                }

                break;
            default:
                break;
        }
        // This is skipped along with everything else while disabled, so getLoadMoreStatus keeps
        // the last accepted state. initView sets START_LOAD, so the state is not null after
        // construction.
        loadState=state;
    }

    /**
     * 设置点击事件
     */
    public void setOnFootClickListener(OnClickListener listener) {
        // Clicks register on load_more_layout, not on the whole inflated footer.
        loadMoreLayout.setOnClickListener(listener);
    }
    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }
    public void setLoadMoreEnabled(boolean loadMoreEnabled) {
        this.loadMoreEnabled = loadMoreEnabled;
        // Hides the layout whether the flag is set to true or false.
        setLoadMoreVisibility(GONE);
    }

    public void setFooterText(String loadingTxt, int txtColor) {
        // Overrides only the text shown now; the next accepted setLoadState replaces it with a
        // string resource.
        loadMoreText.setText(loadingTxt);
        loadMoreText.setTextColor(txtColor);
    }
    public void setFooterView(String test) {
        loadMoreText.setText(test);
    }
    public void setIsShowBottomSpace(boolean isShowBottomSpace){
        showBottomSpace=isShowBottomSpace;
    }

    public void setLoadMoreVisibility(int visibility) {
        if (loadMoreLayout != null) {
            loadMoreLayout.setVisibility(visibility);
        }
    }

    public LoadState getLoadMoreStatus() {
        return loadState;
    }

}
