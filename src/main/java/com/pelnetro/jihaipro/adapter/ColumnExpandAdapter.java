/*
 * Turns a list of news columns into a two-level expandable list. Each column becomes a group row
 * with a title and an expand/collapse icon, and each of its sub-categories becomes a child row
 * that is highlighted when selected. buildExpandData must run first: it builds index-aligned group
 * and child lists and hands them to setData. getGroupView, getChildView and configureHeader then
 * read those lists back through getGroup and getChild.
 */
package com.pelnetro.jihaipro.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.BaseExpandGroup;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.entity.NormalExpandGroup;
import com.pelnetro.jihaipro.entity.json.NewsColumnEntity;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.view.IconTextView;
import com.pelnetro.jihaipro.view.StickyTopExpandableListView;

import java.util.ArrayList;
import java.util.List;

public class ColumnExpandAdapter extends ExpandGroupAdapter {
	private final int hintColor= AppUtils.getColorRes(R.color.text_hint_color);
	private final int blueColor = AppUtils.getColorRes(R.color.main_blue_color);

	public ColumnExpandAdapter() {
		// Starts with no groups or children; rows appear only after buildExpandData calls setData.
		super(null, null);
	}

	@Override
	public View getGroupView(int groupPosition, boolean toggleWhenOpen, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_column_group, null);
		}
		// The cast expects every group to be a NormalExpandGroup, which is what buildExpandData
		// creates.
		NormalExpandGroup normalExpandGroup = (NormalExpandGroup) getGroup(groupPosition);
		if (normalExpandGroup != null) {
			IconTextView expandView = (IconTextView)ViewHelper.findView(convertView, R.id.expand);
			if(expandView != null) {
				// The icon glyph and its text size both follow the group's isExpand flag, using
				// expandIconSize and closeIconSize from the base class.
				if(normalExpandGroup.isExpand) {
					expandView.setIconText(R.string.ic_group_expand);
					expandView.setTextSize(expandIconSize);
				} else {
					expandView.setIconText(R.string.ic_group_close);
					expandView.setTextSize(closeIconSize);
				}
			}
			ViewHelper.setText(convertView, R.id.tv_title, normalExpandGroup.title);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_news_column_sub_category, null);
		}
		SelectableChildItem item = (SelectableChildItem) getChild(groupPosition, childPosition);
		if (item != null && item.childItem != null) {
			// A selected child gets blue text, top and bottom dividers and the indicator, and its
			// right divider is hidden but keeps its space. An unselected child gets hint-colored
			// text and shows only the right divider.
			int color = item.selected ? blueColor : hintColor;
			//设置子元素文字
			ViewHelper.setTextColor(convertView, R.id.tv_sub_category, item.childItem.getName(), color);

			//顶部分隔线在选中且不是第一个子元素时显示
			ViewHelper.setViewVisibility(convertView, R.id.view_divider_top, (item.selected && childPosition > 0) ? View.VISIBLE : View.GONE);
			//右侧分隔线在非选中时显示
			ViewHelper.setViewVisibility(convertView, R.id.view_divider_right, item.selected ? View.INVISIBLE : View.VISIBLE);
			//底部分隔线在选中时显示
			ViewHelper.setViewVisibility(convertView, R.id.view_divider_bottom, item.selected ? View.VISIBLE : View.GONE);
			// 选中的话，显示选中的Indicator
			ViewHelper.setViewVisibility(convertView, R.id.view_divider_selected, item.selected ? View.VISIBLE : View.GONE);
		}

		return convertView;
	}

	/**
	 * 设置header的各种属性
	 *
	 * @param header        要设置的header
	 * @param groupPosition header所属的组
	 * @param alpha         header所属的组是否展开
	 */
	@Override
	public void configureHeader(StickyTopExpandableListView stickyTopExpandableListView, View header, int groupPosition, int childPosition, int flatPosition, boolean alpha) {
		if (header == null) {
			return;
		}
		NormalExpandGroup group = (NormalExpandGroup) getGroup(groupPosition);
		if(group != null) {
			// Unlike the group row, the header hides its title view when the title is empty.
			ViewHelper.setTextOrHide(header, R.id.tv_title, group.title);
		}
		header.measure(View.MeasureSpec.makeMeasureSpec(header.getWidth(), View.MeasureSpec.EXACTLY), header.getHeight());
		IconTextView expandView = (IconTextView)ViewHelper.findView(header, R.id.expand);
		if(expandView != null) {
			// The alpha argument picks the header icon here, not group.isExpand, so the pinned
			// header shows whatever state the list view passes in.
			if(alpha) {
				expandView.setIconText(R.string.ic_group_expand);
				expandView.setTextSize(expandIconSize);
			} else {
				expandView.setIconText(R.string.ic_group_close);
				expandView.setTextSize(closeIconSize);
			}
		}
	}

	/**
	 * columnItemList and selectColumnItem must be non-null, because both are dereferenced. A group
	 * is flagged when its id equals selectColumnItem's id. A child is marked selected when its id
	 * equals selectId, so the selected sub-category may sit under any group. Example: columns A
	 * (two children), B (none) and C (one) give groups [A, B, C] and children [[a1, a2], [],
	 * [c1]].
	 */
	public void buildExpandData(List<NewsColumnEntity.NewsColumnItem> columnItemList, NewsColumnEntity.NewsColumnItem selectColumnItem, String selectId) {
		//组列表
		List<BaseExpandGroup> expandGroups = new ArrayList<>();
		//子列表
		List<List<BaseTypeItem>> expandChildList = new ArrayList<>();

		List<BaseTypeItem> typeItemList = null;
		for (int i = 0, size = columnItemList.size(); i < size; i++) {
			NewsColumnEntity.NewsColumnItem columnItem = columnItemList.get(i);
			NormalExpandGroup normalExpandGroup = new NormalExpandGroup(columnItem.getName(), TextUtils.equals(columnItem.getId(), selectColumnItem.getId()));
			expandGroups.add(normalExpandGroup);

			List<NewsColumnEntity.NewsColumnChildItem> list = columnItem.getChildren();

			// Groups without children add an empty entry, so expandChildList keeps the groups' indices.
			if (list != null && !list.isEmpty()) {
				typeItemList = new ArrayList<>();
				addChildItems(typeItemList, list, selectId);
				expandChildList.add(typeItemList);
			} else {
				expandChildList.add(new ArrayList<BaseTypeItem>());
			}
		}
		setData(expandGroups, expandChildList);
	}

	private void addChildItems(List<BaseTypeItem> typeItemList, List<NewsColumnEntity.NewsColumnChildItem> childItemList, String selectId) {
		SelectableChildItem child;
		NewsColumnEntity.NewsColumnChildItem item;
		for (int i = 0, size = childItemList.size(); i < size; i++) {
			item = childItemList.get(i);
			// Null children are skipped, so a child's row position can be lower than its index in
			// the source list.
			if (item == null) {
				continue;
			}
			child = new SelectableChildItem(0);
			child.selected = TextUtils.equals(item.getId(), selectId);
			child.childItem = item;
			typeItemList.add(child);
		}
	}

	/**
	 * Child row model that pairs a source sub-category with whether it is the current selection;
	 * getChildView reads both fields.
	 */
	public static class SelectableChildItem extends BaseTypeItem {
		public boolean selected;
		public NewsColumnEntity.NewsColumnChildItem childItem;

		SelectableChildItem(int type) {
			super(type);
		}
	}

}
