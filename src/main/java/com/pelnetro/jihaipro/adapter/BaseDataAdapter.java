/*
 * Holds a mutable list of items for an Android list adapter and gives subclasses one place to add,
 * insert, remove, replace and sort them while keeping the list view informed. The add, addAll,
 * insertAll and non-null replaceAll calls change the list, call sortData and then call
 * notifyDataSetChanged; sortData reorders the list with the subclass's getComparator, which is
 * null by default. The insert, removeAt, remove and clear calls skip sorting and run the Action
 * callback directly. Subclasses supply getView and use the shared data, inflater, click callbacks
 * and selectedPosition fields.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelnetro.jihaipro.listener.Action;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.listener.PositionLongClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * BaseAdapter 封装基类.
 */
public abstract class BaseDataAdapter<T> extends BaseAdapter {
    /** 无效的索引位置*/
    public static final int NO_POSITION = -1;
    /** 条目点击回调接口实例*/
    protected PositionClickListener.PositionClickCallback<T> itemClickListener;
    /** 条目长按回调接口实例*/
    protected PositionLongClickListener.PositionLongClickCallback<T> itemSelectListener;
    /** 列表数据*/
    protected List<T> data;
    /** View Layout Inflater. */
    protected LayoutInflater inflater;
    /** 当前选中的列表项的Position,仅适用于单选                                   */
    protected int selectedPosition = NO_POSITION;
    /** Data changed call back */
    private Action dataChangeListener;

    /**
     * Keeps the caller's list itself rather than a copy, so later outside changes to it show up
     * here, and the initial sort reorders the caller's list in place; a null argument gets a fresh
     * empty ArrayList instead.
     */
    public BaseDataAdapter(List<T> dataList) {
        if (dataList == null) {
            this.data = new ArrayList<T>();
        } else {
            this.data = dataList;
        }

        this.inflater = AppUtils.getLayoutInflater();

        // Runs before any subclass field initializers, so an overriding getComparator must not
        // depend on subclass fields.
        sortData();
    }


    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        // Out-of-range or negative positions yield null instead of throwing; e.g. position 3 on a
        // 3-item list returns null.
        return (getCount() > 0 && position >= 0 && position < getCount()) ?
                data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift whenever items are inserted, removed or
        // re-sorted.
        return position;
    }


    ///////////////////////////////////////////////////////////////////////////
    // data operations.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Whether this item array is empty.
     *
     * @return boolean true if it's empty, false otherwise.
     */
    @Override
    public boolean isEmpty() {
        if (data == null) {
            return true;
        }

        return data.isEmpty();
    }

    /**
     * Add a list.
     *
     * @param dataList need to be added.
     */
    public void addAll(List<T> dataList) {
        if (dataList != null) {
            // Items are appended and then the whole list is re-sorted, so with a comparator set
            // they need not stay at the end.
            this.data.addAll(dataList);
            sortData();
            notifyDataSetChanged();
        }
    }

    /**
     * Insert a list at the specified position.
     *
     * @param pos spec position.
     * @param dataList data list to be inserted.
     */
    public void insertAll(int pos, List<T> dataList) {
        if (dataList != null) {
            // List.addAll(pos, ...) throws IndexOutOfBoundsException when pos is outside 0..size,
            // and a comparator, if any, re-sorts afterwards so the block need not stay at pos.
            this.data.addAll(pos, dataList);
            sortData();
            notifyDataSetChanged();
        }
    }

    /**
     * 添加数据项
     *
     * @param item 数据项
     */
    public void add(T item) {
        if (item != null) {
            this.data.add(item);
            sortData();
            notifyDataSetChanged();
        }
    }


    /**
     * 插入单个数据项。
     *
     * @param pos 指定的位置，必须为非负
     * @param item 要加入本Adapter中的实体引用.
     */
    public void insert(int pos, T item) {
        // Only a negative pos is filtered out; pos must also not exceed getCount(). No sortData
        // here, so the item stays at pos.
        if (item != null && pos >= 0) {
            this.data.add(pos, item);
            if (dataChangeListener != null) {
                dataChangeListener.run();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 根据数据在adapter中的位置移除相应的数据
     * @param pos 要移除的数据的索引。
     */
    public void removeAt(int pos) {
        // Indices outside 0..getCount()-1 are ignored silently.
        if (pos >= 0 && pos < getCount()) {
            this.data.remove(pos);
            if (dataChangeListener != null) {
                dataChangeListener.run();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 移除指定的数据项
     * @param item 从Adapter中移除的数据项
     */
    public void remove(T item) {
        // Matches by equals and removes only the first equal element; a null or absent item
        // changes nothing and fires no callbacks.
        if (item != null && this.data.contains(item)) {
            this.data.remove(item);
            if (dataChangeListener != null) {
                dataChangeListener.run();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 替换adapter中所有数据，如果参数为null，则清除此adapter中的所有数据。
     * @param dataList 需要替换adapter中的数据列表，数据格式为list<T>,注意与此List同类型。
     */
    public void replaceAll(List<T> dataList) {
        if (dataList != null) {
            // Copying first matters when dataList is the adapter's own list, e.g. from getData():
            // clearing data before the copy would empty the source too.
            List<T> newData = new ArrayList<T>(dataList);
            this.data.clear();
            this.data.addAll(newData);
            sortData();
            notifyDataSetChanged();
        } else {
            // With null input the list is emptied without running dataChangeListener.
            this.data.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * 清空此Adapter中的数据。
     */
    public void clear() {
        // An already-empty adapter skips both callbacks.
        if (!isEmpty()) {
            this.data.clear();
            if (dataChangeListener != null) {
                dataChangeListener.run();
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 获取List实例
     *
     * @return adapter data list
     */
    public List<T> getData() {
        // Returns the live list, so changes made through it bypass sorting and notifications.
        return data;
    }


    /**
     * 给 data-list 中数据排序。
     */
    public void sortData() {
        Comparator<T> comparator = getComparator();
        // Sorting and the Action callback happen only with at least one item and a comparator, so
        // with the default null comparator add and addAll never run dataChangeListener.
        if (getCount() > 0 && comparator != null) {
            Collections.sort(data, comparator);
            if (dataChangeListener != null) {
                dataChangeListener.run();
            }
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // set call back listeners.
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置条目点击回调接口实例。
     * @param clickListener 实例。
     */
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<T> clickListener) {
        itemClickListener = clickListener;
    }

    /**
     * Set data change call back listener.
     * @param dataChangeListener data change listener.
     */
    public void setDataChangeListener(Action dataChangeListener) {
        this.dataChangeListener = dataChangeListener;
    }


    /**
     * 设置条目长按回调接口实例。
     * @param selectListener 实例。
     */
    public void setOnItemLongClickListener(PositionLongClickListener.PositionLongClickCallback<T> selectListener) {
        itemSelectListener = selectListener;
    }

    //////////////////////////////////////////////////////////////////////////////
    // View 操作
    /////////////////////////////////////////////////////////////////////////////

    /**
     * 设置当前选中的列表项。
     * 同时，该设置不会引起adapter数据的刷新。
     *
     * @param position 新的选中列表项的位置。
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * 获取ListView指定位置的View。
     *
     * @param position 指定的位置。
     * @param listView ListView的引用
     * @return 当position在ListView的子View中时，返回一个可见的子View；position不是ListView的子View时，
     * 返回一个使用该adapter生成的对应的View，该View不会被加入ListView中；listView为null或position为负时返回null。
     */
    public View getViewAt(int position, ListView listView) {
        if (listView != null && position >= 0) {
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            // Visible rows cover firstVisible..firstVisible+childCount-1; e.g. first 10 with 5
            // children covers 10..14, so position 12 maps to child index 2.
            int lastVisiblePosition = listView.getChildCount() + firstVisiblePosition - 1;
            if (position >= firstVisiblePosition && position <= lastVisiblePosition) {
                return listView.getChildAt(position - firstVisiblePosition);
            } else {
                // Outside the visible range the ListView's own adapter builds a fresh view with a
                // null convertView; that view is not attached to the list.
                return listView.getAdapter().getView(position, null, listView);
            }
        }

        return null;
    }

    ////////////////////////////////////////////////////////////////////////////////
    // Sub-classes may override these methods.
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * 获取数据的比较规则
     *
     * @return 数据规则。
     */
    public Comparator<T> getComparator() {
        // data is not sorted by default.
        return null;
    }
}
