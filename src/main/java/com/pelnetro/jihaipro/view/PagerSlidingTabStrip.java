/*
 * Keeps a GridView from scrolling by letting it grow tall enough to show every item, so that an
 * outer scrolling container does the scrolling instead.
 */
package com.pelnetro.jihaipro.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;

/**
 * ViewPager的选项卡栏: 每页一个标题, 点击切换页面, 选中标题变色, 下方指示线随翻页滑动.
 * 标题平分宽度, 放不下时可横向滚动.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * The single child of the scroll view; its children are the tabs, in adapter order, so a
     * child's index is its page index.
     */
    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int indicatorHeight;
    private final int tabPadding;
    private final int normalColor;
    private final int selectedColor;
    private ViewPager pager;
    private ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * One instance is kept so that setViewPager can remove it before adding it again.
     */
    private final PageListener pageListener = new PageListener();
    /**
     * The page at the left of the current scroll; together with currentPositionOffset (0 to 1
     * toward the next page) it places the underline in onDraw.
     */
    private int currentPosition;
    private float currentPositionOffset;
    /**
     * The page whose tab has the selected colour; it changes only on page selection, not during
     * drags.
     */
    private int selectedPosition;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill-viewport stretches the tab container to the strip's width, so the weighted tabs
        // split it when they fit.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        // A ViewGroup skips onDraw by default; this is needed for the underline to be drawn.
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        float density = getResources().getDisplayMetrics().density;
        // Sizes are given in dp and turned into pixels: at density 3, the underline is 6 px and
        // the side padding of each tab is 36 px.
        indicatorHeight = (int) (2 * density);
        tabPadding = (int) (12 * density);
        normalColor = ContextCompat.getColor(context, R.color.text_black_color);
        selectedColor = ContextCompat.getColor(context, R.color.main_blue_color);
        indicatorPaint.setColor(selectedColor);
    }

    /**
     * The pager must already have an adapter, or this throws; tab titles come from the adapter's
     * getPageTitle.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // 同一个ViewPager可能多次设置, 监听只保留一个
        pager.removeOnPageChangeListener(pageListener);
        pager.addOnPageChangeListener(pageListener);
        // Both positions start at the pager's current page, so the underline and the selected
        // colour are right before any scroll event arrives.
        selectedPosition = currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    /**
     * 按适配器重建所有选项卡
     */
    public void notifyDataSetChanged() {
        // Without a pager this does nothing, so calls made before setViewPager are ignored.
        if (pager == null) {
            return;
        }
        // Every tab is rebuilt from the adapter, and each gets a click listener bound to its
        // index.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            addTab(i, adapter.getPageTitle(i));
        }
        updateTabStyles();
    }

    /**
     * 刷新一个选项卡的标题
     */
    public void updateTabTitle(int position) {
        // Out-of-range positions, or a call made before setViewPager, are ignored.
        if (pager != null && position >= 0 && position < tabsContainer.getChildCount()) {
            ((TextView) tabsContainer.getChildAt(position)).setText(pager.getAdapter().getPageTitle(position));
        }
    }

    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tab.setPadding(tabPadding, 0, tabPadding, 0);
        // A click only moves the pager; the recolouring follows from the pager's onPageSelected
        // callback.
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                pager.setCurrentItem(position);
            }
        });
        // Zero width with weight 1 gives every tab the same share of the container's width.
        tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            ((TextView) tabsContainer.getChildAt(i)).setTextColor(i == selectedPosition ? selectedColor : normalColor);
        }
    }

    /**
     * Scrolls so that the tab, shifted by offset pixels, sits in the middle of the strip;
     * positions outside the tabs are ignored.
     */
    private void scrollToChild(int position, int offset) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return;
        }
        View tab = tabsContainer.getChildAt(position);
        // Example: strip width 400, tab left 300 and width 100 gives scrollTo(150); negative or
        // too-large targets are clamped by HorizontalScrollView.
        scrollTo(tab.getLeft() + offset - (getWidth() - tab.getWidth()) / 2, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabsContainer.getChildCount() == 0) {
            return;
        }
        // The index is clamped in case the tabs were rebuilt with fewer pages than the last scroll
        // position.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, tabsContainer.getChildCount() - 1));
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // While dragging toward the next page, both edges move linearly: tab 0 spanning 0..100 and
        // tab 1 spanning 100..200 at offset 0.5 give an underline from 50 to 150.
        if (currentPositionOffset > 0f && currentPosition < tabsContainer.getChildCount() - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = left + (nextTab.getLeft() - left) * currentPositionOffset;
            right = right + (nextTab.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        // The underline is inset by the tab padding on each side and sits on the strip's bottom
        // edge.
        canvas.drawRect(left + tabPadding, height - indicatorHeight, right - tabPadding, height, indicatorPaint);
    }

    private class PageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The underline follows the drag continuously, so the position is saved on every
            // scroll frame and the strip is redrawn.
            currentPosition = position;
            currentPositionOffset = positionOffset;
            if (position < tabsContainer.getChildCount()) {
                // The scroll offset is the fraction of the current tab's width, so the strip's
                // scroll glides toward the next tab in step with the pager.
                scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
            }
            invalidate();
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Once scrolling settles, the selected tab is re-centred with no offset, which
            // corrects any drift left by the last frame.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scrollToChild(pager.getCurrentItem(), 0);
            }
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            // The text colours change only here, so a half-finished drag keeps the old tab
            // highlighted.
            selectedPosition = position;
            updateTabStyles();
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }
    }
}
