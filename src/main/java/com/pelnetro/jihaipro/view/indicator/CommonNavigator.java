/*
 * A navigation bar made of a horizontally scrolling row of titles with an indicator view laid over
 * them, fed by an IndicatorAdapter. setAdapter builds the title views and the indicator. Every
 * layout change of the title row then records each title's box and text box and hands them to the
 * indicator. onPageScrolled and onPageSelected move the select percent of each title, move the
 * indicator, and scroll the row so the current title sits at scrollPivotX. In adjust mode the
 * titles share the width and the row never scrolls.
 */
package com.pelnetro.jihaipro.view.indicator;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.adapter.pager.TitledPagerAdapter;
import com.pelnetro.jihaipro.view.indicator.title.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用导航栏: 一行标题(可横向滚动)加指示器, 随ViewPager翻页切换选中标题并滚动到可见处.
 * <p> adjustMode为true时标题平分宽度, 不滚动.
 */
public class CommonNavigator extends FrameLayout {

    /**
     * The hierarchy is: scrollView holds contentLayout, which holds titleContainer and, on top of
     * it, the indicator view.
     */
    private final HorizontalScrollView scrollView;
    private final FrameLayout contentLayout;
    private final LinearLayout titleContainer;
    private IndicatorAdapter adapter;
    private IndicatorView indicator;
    private boolean adjustMode;
    /**
     * 0.5 keeps the selected title centred; 0 would align it with the left edge.
     */
    private float scrollPivotX = 0.5f;
    /**
     * Kept across setAdapter so that a new adapter opens on the same page.
     */
    private int selectedIndex;
    private OnHorizontalScrollListener onHorizontalScrollListener;
    /**
     * Box of each title in content coordinates, in child order; rebuilt on every layout change of
     * the title row.
     */
    private final List<RectF> titleRects = new ArrayList<>();
    /**
     * Same as titleRects, but narrowed to the width of the measured text and centred in the title.
     */
    private final List<RectF> textRects = new ArrayList<>();

    public CommonNavigator(Context context) {
        this(context, false);
    }

    public CommonNavigator(Context context, boolean adjustMode) {
        super(context);
        this.adjustMode = adjustMode;
        // The scroll listener gets the new and old scroll x, the width of the full content, and
        // the visible width.
        scrollView = new HorizontalScrollView(context) {
            @Override
            protected void onScrollChanged(int l, int t, int oldl, int oldt) {
                super.onScrollChanged(l, t, oldl, oldt);
                if (onHorizontalScrollListener != null) {
                    onHorizontalScrollListener.onHorizontalScroll(l, oldl, contentLayout.getWidth(), getWidth());
                }
            }
        };
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        contentLayout = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        // Rects exist only after layout, so they are rebuilt whenever the title row is laid out
        // again, such as after setAdapter, a resize or a change of padding.
        titleContainer.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updatePositions();
            }
        });
        contentLayout.addView(titleContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Wrap-content width together with fill-viewport lets the row grow wider than the screen
        // yet still fill it when it is narrow.
        scrollView.addView(contentLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 计算标题的左右内边距: 前maxCount个标题正好排满可用宽度, 结果限制在[minPadding, maxPadding]
     */
    public static int calculateTitlePadding(TitledPagerAdapter pagerAdapter, float textSize, float maxPadding,
                                            int maxCount, int availableWidth, int minPadding) {
        // Only the first maxCount titles are measured, and an empty adapter, or a maxCount of 0 or
        // less, gives minPadding.
        int count = Math.min(pagerAdapter.getCount(), maxCount);
        if (count <= 0) {
            return minPadding;
        }
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        float textWidth = 0;
        for (int i = 0; i < count; i++) {
            textWidth += paint.measureText(pagerAdapter.getTitleAt(i));
        }
        // Leftover width is split into a left and a right pad per title. Example: 1000 px wide, 4
        // titles with 600 px of text give 400 / 8 = 50. Text wider than the space gives a negative
        // value, which the clamp lifts to minPadding.
        int padding = (int) ((availableWidth - textWidth) / (2 * count));
        return (int) Math.max(minPadding, Math.min(maxPadding, padding));
    }

    /**
     * Read only when setAdapter creates the layout params, so it must be called before setAdapter
     * to take effect.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /**
     * 选中标题滚动到的位置, 占导航栏宽度的比例
     */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    /**
     * 右侧阴影的宽度, 标题栏末尾留出这段空白, 最后一个标题可以滚出阴影
     */
    public void setShadowWidth(int shadowWidth) {
        // This replaces any other padding on the title row and triggers a new layout, which
        // recomputes the rects.
        titleContainer.setPadding(0, 0, shadowWidth, 0);
    }

    public void setOnHorizontalScrollListener(OnHorizontalScrollListener listener) {
        this.onHorizontalScrollListener = listener;
    }

    public boolean isScrolledToEnd() {
        // True when the row cannot scroll further right, including when the row fits without
        // scrolling.
        return !scrollView.canScrollHorizontally(1);
    }

    public void setAdapter(IndicatorAdapter adapter) {
        this.adapter = adapter;
        // The old titles and the old indicator are always removed, so passing null leaves the bar
        // empty.
        titleContainer.removeAllViews();
        if (indicator instanceof View) {
            contentLayout.removeView((View) indicator);
        }
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            IPagerTitleView titleView = adapter.getTitleView(getContext(), i);
            if (titleView instanceof View) {
                // Adjust mode gives each title equal weight at zero width; otherwise a title takes
                // the width of its content and the row may scroll.
                LinearLayout.LayoutParams params = adjustMode
                        ? new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
                        : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                titleContainer.addView((View) titleView, params);
            }
        }
        // The indicator is added after the titles, so it is drawn over them.
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            contentLayout.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Titles and indicator are put into the state of the last selected page, which is 0 the
        // first time.
        onPageSelected(selectedIndex);
    }

    private void updatePositions() {
        titleRects.clear();
        textRects.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            RectF titleRect = new RectF(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
            titleRects.add(titleRect);
            TextView textView = findTextView(child);
            // Titles without a TextView use the whole title width; text wider than the title is
            // capped at it.
            float textWidth = textView == null ? titleRect.width()
                    : Math.min(titleRect.width(), textView.getPaint().measureText(textView.getText().toString()));
            textRects.add(new RectF(titleRect.centerX() - textWidth / 2, titleRect.top,
                    titleRect.centerX() + textWidth / 2, titleRect.bottom));
        }
        // Positions are handed over first, so the following scroll call places the indicator from
        // the fresh rects.
        if (indicator != null) {
            indicator.setTitlePositions(titleRects, textRects);
            indicator.onPageScrolled(selectedIndex, 0, 0);
        }
        // Scrolls the row back to the selected title after the layout shifted.
        scrollTo(selectedIndex, 0f);
    }

    private static TextView findTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        // Follows only the first child at each level, so a TextView that is not first is not
        // found.
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            return findTextView(((ViewGroup) view).getChildAt(0));
        }
        return null;
    }

    /**
     * Does nothing in adjust mode or before the first layout.
     */
    private void scrollTo(int position, float offset) {
        if (adjustMode || titleRects.isEmpty()) {
            return;
        }
        // Indices are clamped, so on the last page next equals current and the offset has no
        // effect.
        RectF current = titleRects.get(Math.min(position, titleRects.size() - 1));
        RectF next = titleRects.get(Math.min(position + 1, titleRects.size() - 1));
        // Example: centres at 300 and 500 with offset 0.5 give 400; a 400 px wide bar with pivot
        // 0.5 then scrolls to 200.
        float centerX = current.centerX() + (next.centerX() - current.centerX()) * offset;
        scrollView.scrollTo((int) (centerX - scrollView.getWidth() * scrollPivotX), 0);
    }

    /**
     * The cast below holds because setAdapter adds only title views that are IPagerTitleView.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (adapter == null) {
            return;
        }
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            // The current title fades out while the next one fades in: position 2 at offset 0.3
            // gives title 2 a select percent of 0.7, title 3 0.3, and the rest 0.
            if (i == position) {
                titleView.onSelectPercent(1f - positionOffset);
            } else if (i == position + 1) {
                titleView.onSelectPercent(positionOffset);
            } else {
                titleView.onSelectPercent(0f);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTo(position, positionOffset);
    }

    /**
     * Unlike onPageScrolled, this runs without an adapter too, so selectedIndex is kept for a
     * later setAdapter.
     */
    void onPageSelected(int position) {
        selectedIndex = position;
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView titleView = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == position) {
                // Every title learns its index and the title count, so each one can style itself
                // by where it sits.
                titleView.onSelected(i, count);
            } else {
                titleView.onDeselected(i, count);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, 0, 0);
        }
        // Scrolls with no offset so the newly selected title sits exactly at the pivot.
        scrollTo(position, 0f);
    }

    /**
     * Arguments are the new and old scroll x of the row, the full content width, and the visible
     * width of the scroll view.
     */
    public interface OnHorizontalScrollListener {
        void onHorizontalScroll(int left, int oldLeft, int totalWidth, int screenWidth);
    }
}
