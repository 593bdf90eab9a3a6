/*
 * Feeds a ViewPager from a fixed list of card views, one per bet item. With more than one card it
 * reports LOOP_COUNT pages and maps page p to view p mod n, so swiping keeps cycling.
 * shownPositions records which page currently owns each view, so that adding and removing the same
 * view for different pages does not clash.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.json.MatchFasterBetEntity;

import java.util.List;

/**
 * 快投卡片ViewPager适配器，多张卡片时循环滚动
 */
public class FasterBetPagerAdapter extends PagerAdapter {
    /** 多张卡片时的页数，从中间开始左右都能滑 */
    private static final int LOOP_COUNT = 1000;

    private List<View> views;
    private List<MatchFasterBetEntity.MatchFasterBetItem> dataList;
    private FasterBetPageListener pageListener;
    private boolean showTypeTag;
    /** 每个卡片view当前所在的页 */
    private int[] shownPositions;

    public FasterBetPagerAdapter(List<View> views, List<MatchFasterBetEntity.MatchFasterBetItem> dataList) {
        this.views = views;
        this.dataList = dataList;
        // One slot per card view, so the views list must not change size after construction.
        this.shownPositions = new int[views.size()];
    }

    public void setPageListener(FasterBetPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setShowTypeTag(boolean showTypeTag) {
        this.showTypeTag = showTypeTag;
    }

    public List<MatchFasterBetEntity.MatchFasterBetItem> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        // One card, or none, gives a plain count with no looping.
        return views.size() > 1 ? LOOP_COUNT : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With 3 views, pages 4, 5 and 6 show views 1, 2 and 0.
        final int index = position % views.size();
        View view = views.get(index);
        // 卡片少于缓存页数时同一个view会被再次取用，先从原位置移除
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        // Marks this page as the view's current owner, which destroyItem checks.
        shownPositions[index] = position;
        view.findViewById(R.id.tv_type_tag).setVisibility(showTypeTag ? View.VISIBLE : View.GONE);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageListener != null) {
                    // Reports the card index, not the page. The item is null when there are fewer
                    // data items than views.
                    pageListener.onPageClick(index, index < dataList.size() ? dataList.get(index) : null);
                }
            }
        });
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 只移除仍属于该页的view，已被别的页取走的不动
        if (shownPositions[position % views.size()] == position) {
            // With 3 views, if page 8 has taken view 2 before page 5 is destroyed,
            // shownPositions[2] is 8 and the view stays where it is.
            container.removeView((View) object);
        }
    }

    /**
     * 卡片点击回调
     */
    public interface FasterBetPageListener {
        void onPageClick(int position, MatchFasterBetEntity.MatchFasterBetItem item);
    }
}
