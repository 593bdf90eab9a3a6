/*
 * Draws the group rows and the sticky header of an expandable list whose groups are
 * NormalExpandGroup, each showing a title, a subtitle and an expand/close icon. Both methods pair
 * the same glyphs with the same sizes. The group row reads the group's stored isExpand flag, while
 * the header uses the expanded argument passed in by the list view.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

public abstract class NormalExpandAdapter extends ExpandGroupAdapter {

    public NormalExpandAdapter() {
        // Starts with empty lists; data arrives later through setData or the other mutators.
        super(null, null);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.match_list_group, null);
        }

        // Every group must be a NormalExpandGroup, or this cast throws ClassCastException.
        NormalExpandGroup groupEntity = (NormalExpandGroup) getGroup(groupPosition);
        if (groupEntity != null) {

            // 设置图标
            IconTextView expand = (IconTextView) ViewHelper.findView(convertView, R.id.expand);
            if (expand != null) {
                // Uses the stored isExpand flag, not the isExpanded argument, so the icon follows
                // setGroupExpanded and toggleGroup.
                if (groupEntity.isExpand) {
                    expand.setIconText(R.string.ic_group_expand);
                    // The open and closed glyphs use different text sizes, expandIconSize and
                    // closeIconSize, from the base class.
                    expand.setTextSize(expandIconSize);
                } else {
                    expand.setIconText(R.string.ic_group_close);
                    expand.setTextSize(closeIconSize);
                }
            }

            ViewHelper.setText(convertView, R.id.title, groupEntity.title);
            ViewHelper.setTextOrInvisible(convertView, R.id.subtitle, groupEntity.subTitle);
        }
        return convertView;
    }

    @Override
    public void configureHeader(StickyTopExpandableListView listView, View headerView, int groupPosition, int childPosition, int alpha, boolean expanded) {
        // There is nothing to fill without a header view.
        if (headerView == null) {
            return;
        }
        NormalExpandGroup groupEntity = (NormalExpandGroup) getGroup(groupPosition);
        // When the group is missing, the header's texts are left as they were and only the icon is
        // updated.
        if (groupEntity != null) {
            ViewHelper.setTextOrHide(headerView, R.id.title, groupEntity.title);
            ViewHelper.setTextOrInvisible(headerView, R.id.subtitle, groupEntity.subTitle);
        }

        // 设置图标
        IconTextView expand = (IconTextView) ViewHelper.findView(headerView, R.id.expand);
        if (expand != null) {
            if (expanded) {
                expand.setIconText(R.string.ic_group_expand);
                expand.setTextSize(expandIconSize);
            } else {
                expand.setIconText(R.string.ic_group_close);
                expand.setTextSize(closeIconSize);
            }
        }
    }
}
