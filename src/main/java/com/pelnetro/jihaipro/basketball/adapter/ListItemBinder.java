/*
 * Rebinds only the rows a ListView currently shows to their adapter items through the subclass's
 * bindItem, instead of rebuilding the whole list. pageIndex serves as the header count and
 * pageCount as the child count, both inherited from BaseMatchItemHolder.
 */
package com.pelnetro.jihaipro.basketball.adapter;

import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihaipro.adapter.BaseDataAdapter;

/**
 * 刷新ListView中可见的列表项
 */
public abstract class ListItemBinder<T> extends BaseMatchItemHolder {
    protected BaseDataAdapter<T> adapter;
    protected ListView listView;

    public ListItemBinder(BaseDataAdapter adapter) {
        this.adapter = adapter;
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public void refreshItems() {
        if (listView == null || adapter == null) {
            // Without a list or an adapter the countdown is stopped and nothing is bound.
            stopCountDown();
            return;
        }

        if (pageIndex == 0) {
            pageIndex = listView.getHeaderViewsCount();
        }
        View itemView = null;
        T data = null;
        pageCount = listView.getChildCount();
        int page = pageCount;
        int firstVisiblePos = listView.getFirstVisiblePosition();

        // Visible headers are skipped. With 2 headers, 10 children and first visible position 1,
        // page is 9, children start at 1 and items at 0. At first visible position 5, children
        // start at 0 and items at 3.
        if (firstVisiblePos < pageIndex) {
            page = pageCount - (pageIndex - firstVisiblePos);
        }
        int adapterPos = firstVisiblePos >= pageIndex ? firstVisiblePos - pageIndex : 0;
        for (int i = 0; i < page; i++) {
            if (firstVisiblePos < pageIndex) {
                itemView = listView.getChildAt(pageIndex - firstVisiblePos + i);
            } else {
                itemView = listView.getChildAt(i);
            }
            if (itemView == null) {
                break;
            }
            // Stops at rows past the adapter's last item, such as footers.
            if (adapterPos + i > adapter.getCount() - 1) {
                break;
            }
            data = adapter.getItem(adapterPos + i);
            if (data != null) {
                bindItem(itemView, data);
            }
        }
    }

    @Override
    protected void onBlinkStart() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected abstract void bindItem(View itemView, T data);
}
