/*
 * A title in the navigator, notified when it becomes selected or deselected and, during a scroll,
 * how far along it is.
 */
package com.pelnetro.jihaipro.view.indicator.title;

/**
 * 导航栏中的一个标题
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /**
     * 翻页过程中本标题的选中程度, 0为未选中, 1为完全选中
     */
    void onSelectPercent(float percent);
}
