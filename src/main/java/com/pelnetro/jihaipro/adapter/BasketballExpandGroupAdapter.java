/*
 * Draws group headers for expandable basketball detail lists and leaves loading the data to
 * subclasses through setData and bindParams. Both the group rows in the list and the pinned header
 * of StickyTopExpandableListView get a title and an expand icon whose text and size change with
 * the state. Each first calls an empty hook, bindGroupContent or bindStickyHeader, which
 * subclasses override to fill extra views.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

/**
 * 篮球详情可折叠列表组的抽象适配器.
 */
public abstract class BasketballExpandGroupAdapter extends ExpandGroupAdapter {
    public BasketballExpandGroupAdapter() {
        super(null, null);
    }

    protected void bindGroupContent(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

    }

    protected int getLayoutResId() {
        // A subclass may return another layout. The expand icon step is skipped if that layout
        // lacks the expand id.
        return R.layout.basketball_detail_list_group;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(getLayoutResId(), null);
        }
        // The hook runs before the shared binding, so any title or icon a subclass writes is
        // overwritten below.
        bindGroupContent(groupPosition, isExpanded, convertView, parent);
        NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            IconTextView expandView = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (expandView != null) {
                // The icon follows the group's stored isExpand flag, not the isExpanded argument.
                if (group.isExpand) {
                    expandView.setIconText(R.string.ic_group_expand);
                    expandView.setTextSize(expandIconSize);
                } else {
                    expandView.setIconText(R.string.ic_group_close);
                    expandView.setTextSize(closeIconSize);
                }
            }
            ViewHelper.setText(convertView, R.id.title, group.title);
        }
        return convertView;
    }

    protected void bindStickyHeader(StickyTopExpandableListView stickyView,
                                    View headerView, int groupPosition, int width, int height, boolean isExpanded) {

    }

    @Override
    public void configureHeader(StickyTopExpandableListView stickyView, View headerView, int groupPosition,
                                int alpha, int mWidth, boolean isExpanded) {
        if (headerView == null) {
            return;
        }
        // The hook runs first, and the title and icon set below take precedence over it.
        bindStickyHeader(stickyView, headerView, groupPosition, alpha, mWidth, isExpanded);
        final NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
        if (group != null) {
            ViewHelper.setTextOrHide(headerView, R.id.title, group.title);
        }
        // The header is measured again at its current exact width after its title changes, so the
        // pinned view lays out the new text.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(headerView.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = headerView.getHeight();
        headerView.measure(widthSpec, heightSpec);
        IconTextView expandView = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
        if (expandView != null) {
            // Unlike the group rows, the pinned header's icon follows the isExpanded argument.
            if (isExpanded) {
                expandView.setIconText(R.string.ic_group_expand);
                expandView.setTextSize(expandIconSize);
            } else {
                expandView.setIconText(R.string.ic_group_close);
                expandView.setTextSize(closeIconSize);
            }
        }
    }

    /**
     * Each subclass chooses its own payload type for T.
     */
    public abstract <T> void setData(T t);

    public abstract void bindParams(BasketballParams params);
}
