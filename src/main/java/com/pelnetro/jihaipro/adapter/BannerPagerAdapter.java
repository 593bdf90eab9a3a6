/*
 * Shows a carousel of image banners from a list of jump items, one prebuilt page view per item.
 * The views and items lists are matched by index, so views must hold at least as many entries as
 * items. When there are more than two items, getCount reports a huge page count and
 * instantiateItem folds each position back into the item range, so the pager appears to scroll
 * endlessly. Call setShowTitle and setItemClickCallback before pages are created, because they are
 * read only while a page is being bound.
 */
package com.pelnetro.jihaipro.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.JumpListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;

import java.util.List;

/**
 * ViewPager的通用适配器
 */
public class BannerPagerAdapter extends PagerAdapter {
    /**
     * Optional; when it is null, instantiateItem attaches no click listener to the page.
     */
    private PositionClickListener.PositionClickCallback<JumpListEntity.JumpItem> itemClickCallback;

    /**
     * Defaults to false, which hides the title view on every page.
     */
    private boolean showTitle;

    private List<JumpListEntity.JumpItem> items;

    private List<View> views;

    public BannerPagerAdapter(List<View> views, List<JumpListEntity.JumpItem> items) {
        this.views = views;
        this.items = items;
    }

    @Override
    public int getCount() {
        if (items != null) {
            // 多于两项时返回极大值以实现循环滚动
            if (items.size() > 2) {
                return 1000000;
            } else {
                return items.size();
            }
        }
        return 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Maps the virtual position onto a real item index, for example position 12 with 5 items
        // gives index 2. When getCount is 0 this method is not reached, so the modulo never
        // divides by zero.
        position %= items.size();
        // A negative remainder is shifted back into range, for example -3 with 5 items gives 5 - 3
        // = 2.
        if (position < 0) {
            position = items.size() + position;
        }

        JumpListEntity.JumpItem item = items.get(position);
        // The same view is used every time its index comes up, rather than being inflated for each
        // page.
        View view = views.get(position);

        if (item != null) {
            ViewHelper.setImageUrlWithScale(view, R.id.banner_item_img, item.getImgurl(), R.drawable.default_image_holder, ImageView.ScaleType.FIT_XY, false);
            if (showTitle) {
                ViewHelper.setTextOrHide(view, R.id.banner_title, item.getTitle());
            } else {
                ViewHelper.setViewVisibility(view, R.id.banner_title, View.GONE);
            }
            if (itemClickCallback != null) {
                view.setOnClickListener(new PositionClickListener<>(position, item, itemClickCallback));
            }
        }

        // The view may still be attached from an earlier page, because destroyItem never removes
        // it, so it is detached before it is added again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    public void setItemClickCallback(PositionClickListener.PositionClickCallback<JumpListEntity.JumpItem> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    /**
     * Left empty on purpose: page views are kept in the views list and detached lazily in
     * instantiateItem.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
    }

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }
}
