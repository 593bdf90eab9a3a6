/*
 * Base for expandable-list adapters that keeps groups and their children in two parallel lists,
 * where children.get(i) holds the children of groups.get(i). The mutators setData, appendData,
 * addGroup, addChild and setChildren each pass through sortChildren, which applies the subclass
 * comparator in place, and then mostly call notifyDataSetChanged. Lookups return null or 0 for
 * out-of-range positions instead of throwing. Subclasses draw the row views; updateItemLine and
 * the icon sizes are shared helpers for them.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.entity.BaseTypeItem;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.listener.Action;
import com.pelnetro.jihaipro.listener.ClickListenerWithData;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class GroupChildAdapter<G, C> extends BaseExpandableListAdapter {

    protected LayoutInflater inflater;
    protected List<G> groups;
    protected List<List<C>> children;
    /**
     * Listener fields are only stored here; subclasses decide when to call them.
     */
    protected PositionClickListener.PositionClickCallback<G> groupClickListener;
    protected PositionClickListener.PositionClickCallback<C> childClickListener;
    protected ClickListenerWithData.ClickCallback<G> groupListener;
    /**
     * Runs after each sort of a non-empty group when a comparator exists; nothing in this class
     * assigns it.
     */
    protected Action refreshCallback;
    /**
     * Text sizes for the group close and expand icons, read by subclasses when drawing group rows.
     */
    protected float closeIconSize = 10.857f;
    protected float expandIconSize = 6f;
    /**
     * -1 means nothing is selected; setSelectedPosition is the only setter here.
     */
    protected int selectedGroupIndex = -1;
    protected int selectedChildIndex = -1;

    public GroupChildAdapter(List<G> groups, List<List<C>> children) {
        // The given lists are kept by reference, not copied, so later clear and addAll calls also
        // change the caller's lists.
        if (groups == null) {
            this.groups = new ArrayList<>();
        } else {
            this.groups = groups;
        }
        if (children == null) {
            this.children = new ArrayList<>();
        } else {
            this.children = children;
        }
        inflater = AppUtils.getLayoutInflater();
    }

    // 当前选中位置,有可能是组列表,有可能是子列表项
    public void setSelectedPosition(int groupPosition, int childPosition) {
        selectedGroupIndex = groupPosition;
        selectedChildIndex = childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are packed from positions, so an id follows the position, not the item.
        return true;
    }

    @Override
    public C getChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || (groupPosition >= children.size())) {
            return null;
        }

        List<C> list = children.get(groupPosition);
        if (childPosition < 0 || (childPosition >= list.size())) {
            return null;
        }

        return list.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if ((groupPosition < 0) || (groupPosition >= children.size())) {
            return 0;
        }
        List<C> list = children.get(groupPosition);
        // A null child list, which addGroup can store, counts as 0 children.
        if (list != null && list.size() > 0) {
            return list.size();
        }
        return 0;
    }

    public List<C> getChildren(int groupPosition) {
        if (groupPosition < 0 || (groupPosition >= children.size())) {
            return null;
        }
        return children.get(groupPosition);
    }

    @Override
    public G getGroup(int groupPosition) {
        if ((groupPosition < 0) || (groupPosition >= groups.size())) {
            return null;
        }
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return ExpandableListView.getPackedPositionForGroup(groupPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean isEmpty() {
        return groups.isEmpty();
    }

    public boolean isGroupEmpty(int groupPosition) {
        // Any position past the end of children counts as empty.
        if (groupPosition < children.size()) {
            List<C> list = children.get(groupPosition);
            if (list.isEmpty()) {
                return true;
            }
        } else {
            return true;
        }

        return false;
    }

    public void setData(List<G> gList, List<List<C>> cList) {
        // Only this branch notifies the list; the two null branches below clear data without
        // notifying.
        if (gList != null && cList != null) {
            groups.clear();
            groups.addAll(gList);

            children.clear();
            children.addAll(cList);

            int groupsSize = groups.size();
            for (int i = 0; i < groupsSize; i++) {
                sortChildren(i);
            }
            notifyDataSetChanged();
        }

        // A null gList empties both lists; a null cList alone empties only children, leaving
        // groups without child lists.
        if (gList == null) {
            groups.clear();
            children.clear();
        }

        if (cList == null) {
            children.clear();
        }
    }

    // 追加数据
    public void appendData(List<G> gList, List<List<C>> cList) {
        if (gList != null) {
            groups.addAll(gList);
            if (cList != null) {
                // New child lists land at indices starting from start, so the sort loop adds that
                // offset; e.g. with 3 groups and 2 appended, groups 3 and 4 are sorted.
                int start = children.size();
                children.addAll(cList);
                int groupsSize = gList.size();
                for (int i = 0; i < groupsSize; i++) {
                    sortChildren(start + i);
                }
            }
            notifyDataSetChanged();
        }
    }

    // 添加一组数据
    public void addGroup(G g, List<C> cList) {
        if (g != null) {
            groups.add(g);
            // cList may be null; getChildrenCount and sortChildren then treat the group as having
            // no children.
            children.add(cList);
            sortChildren(groups.size() - 1);
            notifyDataSetChanged();
        }
    }

    // 添加子项
    public void addChild(int groupPosition, C c) {
        if (c != null && (groupPosition < children.size())) {
            List<C> list = children.get(groupPosition);
            list.add(c);
            sortChildren(groupPosition);
            notifyDataSetChanged();
        }
    }

    public void setChildren(int groupPosition, List<C> cList) {
        if (cList != null && (groupPosition < children.size())) {
            children.set(groupPosition, cList);
            sortChildren(groupPosition);
            notifyDataSetChanged();
        }
    }

    // 移除对应position的Item
    public synchronized void removeGroup(int groupPosition) {
        // Both lists are checked so that a group and its child list are removed together and stay
        // aligned.
        if (groupPosition < 0 || groupPosition >= groups.size() || groupPosition >= children.size()) {
            return;
        }
        groups.remove(groupPosition);
        children.remove(groupPosition);
        notifyDataSetChanged();
    }

    // 移除对应group position的child
    public synchronized void removeChild(int groupPosition, int childPosition) {
        if (groupPosition < 0 || (groupPosition >= children.size())) {
            return;
        }
        List<C> list = children.get(groupPosition);
        if (list != null && (childPosition >= 0 && childPosition < list.size())) {
            list.remove(childPosition);
            // A group whose last child is removed is dropped as well, so no empty group is left in
            // the list.
            if (list.size() == 0) {
                removeGroup(groupPosition);
            }
            notifyDataSetChanged();
        }
    }

    public void clearAll() {
        if (groups != null) {
            groups.clear();
        }
        if (children != null) {
            children.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Groups are kept, so getChildrenCount returns 0 for every group until child lists are set
     * again; no notify is sent.
     */
    public void clearChildren() {
        children.clear();
    }

    // 头列表的点击监听
    public void setGroupClickListener(PositionClickListener.PositionClickCallback<G> clickListener) {
        groupClickListener = clickListener;
    }

    // 子列表的点击监听
    public void setChildClickListener(PositionClickListener.PositionClickCallback<C> clickListener) {
        childClickListener = clickListener;
    }

    /**
     * Hides the divider under the last item of its type and shows it for every other item.
     */
    protected void updateItemLine(View rootView, BaseTypeItem itemData) {
        if (itemData.isLastInType) {
            ViewHelper.setViewVisibility(rootView, R.id.item_line, View.GONE);
        } else {
            ViewHelper.setViewVisibility(rootView, R.id.item_line, View.VISIBLE);
        }
    }

    public void setGroupListener(ClickListenerWithData.ClickCallback refreshCallback) {
        this.groupListener = refreshCallback;
    }

    public void sortChildren(int groupPosition) {
        Comparator<C> comparator = getChildComparator();
        // Sorting is skipped for an empty group or when there is no comparator; the default
        // getChildComparator returns null, so nothing is sorted unless a subclass overrides it.
        if (getChildrenCount(groupPosition) > 0 && comparator != null) {
            try {
                Collections.sort(getChildren(groupPosition), comparator);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (refreshCallback != null) {
                refreshCallback.run();
            }
        }
    }

    /**
     * Re-sorts every group in turn; it does not notify the list itself.
     */
    public void sortAll() {
        int groupCount = getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            sortChildren(i);
        }
    }

    /**
     * Subclasses override this to order children; null keeps insertion order.
     */
    public Comparator<C> getChildComparator() {
        return null;
    }
}
