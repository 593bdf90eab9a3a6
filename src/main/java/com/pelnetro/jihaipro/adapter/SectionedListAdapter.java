/*
 * Flattens sections, each an optional header followed by its children, into one row list for an
 * AdapterView. A section with a header, by default every section, takes its child count plus one
 * rows. getSectionOffset sums those sizes before a section, getSectionIndex walks them to find a
 * row's section, and getChildIndex turns a row into an index inside that section. The row count is
 * cached and recomputed by notifyDataSetChanged and notifyDataSetInvalidated, so after setData
 * call one of them or use updateData.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 分栏适配器
 * @param <S> 行数据类型
 * @param <T> 列数据类型
 */
public abstract class SectionedListAdapter<S,T> extends BaseListAdapter implements AdapterView.OnItemClickListener {
    private List<S> sections;
    /**
     * -1 until the first getCount; afterwards only the notify methods recompute it.
     */
    private int cachedCount = -1;
    private Context context;
    private SectionClickListener itemClickListener3;

    /**
     * 构造函数
     * @param context 环境
     * @param sections 行数据集合
     * @param datas 列数据集合
     */
    public SectionedListAdapter(Context context, List<S> sections, List<ArrayList<T>> datas) {
        // datas holds one child list per section, matched to sections by index.
        super(datas);
        this.context = context;
        this.sections = sections;
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole child list of the section containing position, not a single child.
        return getSectionItems(position);
    }

    /**
     * 获得上下文环境
     * @return 返回上下文环境
     */
    public Context getAdapterContext() {
        return context;
    }

    /**
     * 设置行列数据
     * @param sections 行数据集合
     * @param datas 列数据集合
     */
    public void setData(List<S> sections, List<ArrayList<T>> datas) {
        // Leaves cachedCount and the view unchanged; updateData refreshes both.
        this.sections = sections;
        this.data = datas;
    }

    /**
     * 更新数据集合
     * @param sections 行数据集合
     * @param datas 列数据集合
     */
    public void updateData(List<S> sections, List<ArrayList<T>> datas){
        this.setData(sections, datas);
        notifyDataSetChanged();
    }

    /**
     * Alternates 0 and 1 by section parity, so neighbouring headers get different view types.
     */
    public int getHeaderTypeOffset(int paramInt) {
        return paramInt % 2;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A header row reports child index -1.
        if(itemClickListener3 != null) {
            int section = getSectionIndex(position);
            int index = getChildIndex(position);
            itemClickListener3.onSectionItemClick(parent, view, section, index, id);
        }
    }

    @Override
    public final int getCount() {
        // Example: two sections with 2 and 3 children, both with headers, give 3 + 4 = 7 rows.
        if (cachedCount < 0) {
            int count = getSectionCount();
            cachedCount = getSectionOffset(count);
        }
        return cachedCount;
    }

    @Override
    public boolean isEmpty() {
        int count = getCount();
        return count == 0;
    }

    public final ArrayList<T> getSectionItems(int paramInt) {
        int index = getSectionIndex(paramInt);
        if(data!=null&&data.size()>0&&index<data.size())
            return (ArrayList<T>) data.get(index);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        View viewItem = null;
        int index = getSectionIndex(position);

        if (isHeaderPosition(position)) {
            if (hasHeader(index)) {
                viewItem = getHeaderView(index, view, viewGroup);
            }
        } else {
            position = getChildIndex(position);
            viewItem = getChildItemView(index, position, view, viewGroup);
        }
        return viewItem;
    }

    /**
     * Adds section sizes until the running total passes position, then steps back one. Example
     * with sizes 3 and 4: position 4 sees totals 3 then 7, stops at index 2 and returns section 1.
     */
    public int getSectionIndex(int position) {
        int index = 0;
        int count = 0;

        while (count <= position && index <= getSectionCount()) {
            count += getSectionSize(index);
            index++;
        }

        index--;

        return index;
    }

    /**
     * Subtracts the section's first row and one more for its header. Example: position 4 with
     * sizes 3 and 4 gives 4 - 3 - 1 = 0, the first child of section 1.
     */
    public int getChildIndex(int paramInt1) {
        int index = getSectionIndex(paramInt1);
        int pos = paramInt1 - getSectionOffset(index);

        if (hasHeader(index)) {
            pos--;
        }

        return pos;
    }

    /**
     * A row is a header only when it is the first row of a section that has one.
     */
    public boolean isHeaderPosition(int position) {
        int index = getSectionIndex(position);
        return (hasHeader(index)) && (getSectionOffset(index) == position);
    }

    public int getSectionOffset(int paramInt) {
        int count = 0;
        // Capping at the section count keeps indexes past the last section from adding rows.
        int size = Math.min(getSectionCount(), paramInt);
        for (int index = 0; index < size; index++) {
            count += getSectionSize(index);
        }

        return count;
    }

    /**
     * Child count plus one when the section has a header.
     */
    private int getSectionSize(int paramInt) {
        int sectionSize = getChildCount(paramInt);
        if (hasHeader(paramInt)) {
            sectionSize++;
        }

        return sectionSize;
    }

    @Override
    public void notifyDataSetChanged() {
        int count = getSectionCount();
        cachedCount = getSectionOffset(count);
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        int count = getSectionCount();
        cachedCount = getSectionOffset(count);
        super.notifyDataSetInvalidated();
    }

    @Override
    public final int getItemViewType(int position) {
        int index = getSectionIndex(position);
        int itemViewType = 0;
        if (isHeaderPosition(position)) {
            // With the defaults, headers get types 1 and 2 and children 0, all below the view type
            // count of 3; overrides of the counts or getChildViewType must keep every type in that
            // range.
            itemViewType = getHeaderViewTypeCount() + getHeaderTypeOffset(index);
        } else {
            position = getChildIndex(position);
            itemViewType = getChildViewType(index, position);
        }
        return itemViewType;
    }

    @Override
    public final int getViewTypeCount() {
        return getHeaderViewTypeCount() + getChildViewTypeCount();
    }

    @Override
    public boolean isEnabled(int position) {
        int index = getSectionIndex(position);
        // A header row is disabled unless areHeadersEnabled is true, and even then isChildEnabled
        // decides it with child index -1.
        return (areHeadersEnabled() || !isHeaderPosition(position)) && isChildEnabled(index, getChildIndex(position));
    }

    public int getSectionCount() {
        return sections != null ? sections.size() : 0;
    }

    public int getChildCount(int position) {
        // Negative indexes are clamped to 0; a missing list or out-of-range index counts as 0
        // children.
        int index = position < 0 ? 0:position;
        if(data!=null&&data.size()>0&&index<data.size())
            return this.data.get(index)!=null?((ArrayList<T>) this.data.get(index)).size():0;
        else
            return 0;
    }

    public S getGroupItem(int paramInt) {
        // Negative indexes are clamped to 0; out-of-range indexes give null.
        int index = paramInt < 0 ? 0:paramInt;
        if(sections!=null&&sections.size()>0&&index<sections.size())
            return sections.get(index);
        else
            return null;
    }

    public T getChildItem(int paramInt1, int paramInt2) {
        ArrayList items = getChildList(paramInt1);
        // Negative child indexes, such as the -1 of a header row, read the first child.
        int position = paramInt2 < 0 ? 0:paramInt2;
        if(items!=null&&items.size()>0&&position<items.size())
            return (T)items.get(position);
        else
            return null;
    }

    public ArrayList<T> getChildList(int position){
        int index = position < 0 ? 0:position;
        if(data!=null&&data.size()>0&&index<data.size())
            return (ArrayList<T>) data.get(index);
        else
            return null;
    }

    /**
     * 获得头部视图类型数目 默认为1
     * @return 返回头部类型数目
     */
    public int getHeaderViewTypeCount() {
        return 1;
    }

    /**
     * 获得列视图类型数目 默认为2
     * @return 返回列视图类型数目
     */
    public int getChildViewTypeCount() {
        return 2;
    }

    /**
     * 返回头部视图
     * @param paramInt1 行索引
     * @param paramView 头部视图(如有)
     * @param paramViewGroup 当前视图父控件
     * @return 头部视图
     */
    public abstract View getHeaderView(int paramInt1, View paramView, ViewGroup paramViewGroup);

    /**
     * 返回列视图
     * @param paramInt1 行索引
     * @param paramInt2 列在行中的索引
     * @param paramView 列视图(如有)
     * @param paramViewGroup 当前视图父控件
     * @return 列视图
     */
    public abstract View getChildItemView(int paramInt1, int paramInt2, View paramView, ViewGroup paramViewGroup);

    /**
     * 获得列视图类型
     * @param paramInt1 行索引
     * @param paramInt2 列在行中的索引
     * @return 返回列视图类型
     */
    public int getChildViewType(int paramInt1, int paramInt2) {
        return 0;
    }

    /**
     * 判断列在行中是否有效果 默认为有效果
     * @param paramInt1 行索引
     * @param paramInt2 列在行中的索引
     * @return 如果列在行中有效则返回true
     */
    public boolean isChildEnabled(int paramInt1, int paramInt2) {
        return true;
    }

    /**
     * 判断头部视图是否有效果 默认为无效果
     * @return 如果头部有效果返回true
     */
    public boolean areHeadersEnabled() {
        return false;
    }

    /**
     * 判断行是否有头部 索引不小于0时有头部
     * @param paramInt 行索引
     * @return 如果行有头部返回true
     */
    public boolean hasHeader(int paramInt) {
            // Overriding this changes section sizes, so every row position, the count and click
            // indexes shift with it.
            return paramInt >= 0;
    }

    public void setOnItemClickListener(SectionClickListener listener){
        itemClickListener3 = listener;
    }

    /**
     * 分栏点击监听接口
     */
    public interface SectionClickListener{
        void onSectionItemClick(AdapterView<?> parent, View itemView, int section, int index, long itemIndex);
    }
}
