/*
 * Backs a flat match list in which each ESportEntity's type picks one of seven row layouts. Row
 * creation and click handling are handed to an ESportCollectItemProvider. A ESportMatchBinder2
 * bound to this adapter handles live refreshing: it gets the ListView, the ids from the latest
 * match hints, and start and stop calls for its countdown. The countdown starts only when some
 * match has state 1. getComparator supplies the sort order: sort flag first, then match time
 * string, with matches that finished within the last 30000 ms of server time moved to the front.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihaipro.basketball.adapter.ESportCollectItemProvider;
import com.pelnetro.jihaipro.basketball.adapter.ESportMatchBinder2;
import com.pelnetro.jihaipro.entity.match.ESportEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 比赛列表适配器.
 */
public class MatchListAdapter extends BaseListAdapter<ESportEntity> {
    /**
     * Android requires every value from getItemViewType to lie in 0 to 6, since this count is 7.
     */
    private final int typeCount = 7;
    private final MatchEntityComparator sortComparator = new MatchEntityComparator();
    /**
     * Set on the first notifyDataSetChanged after construction or after setMatchHints. Only later
     * notifications ask the scroll controller to refresh its items.
     */
    private boolean dataSetNotified = false;

    // 待刷新的比赛ID列表
    private List<String> matchHintIds;
    private ListView listView;

    // 列表项视图创建与点击委托
    protected final ESportCollectItemProvider itemRenderer;

    // 列表刷新管理
    protected final ESportMatchBinder2 scrollController;

    public MatchListAdapter(List<ESportEntity> data, int layoutMode) {
        super(data);
        itemRenderer = new ESportCollectItemProvider(inflater, layoutMode);
        scrollController = new ESportMatchBinder2(this);
    }

    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The entity's own type field is the view type. A value of 7 or more, or a null item,
        // breaks view recycling or throws.
        return getItem(position).type;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ESportEntity item = getItem(position);
        return itemRenderer.createItemView(position, getItemViewType(position), view, parent, item);
    }

    @Override
    public Comparator<ESportEntity> getComparator() {
        return sortComparator;
    }

    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<ESportEntity> itemClickListener) {
        super.setOnItemClickListener(itemClickListener);
        itemRenderer.setListener(itemClickListener);
    }

    @Override
    public void setSelectedPosition(int position) {
        super.setSelectedPosition(position);
        itemRenderer.setSelectedPosition(position);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        scrollController.setListView(this.listView);
    }

    /**
     * A null or empty hint list is ignored, which leaves the previous ids in place.
     */
    public void setMatchHints(List<MatchHint> hints) {
        if (hints != null && hints.size() > 0) {
            if (matchHintIds == null) {
                matchHintIds = new ArrayList<>();
            }
            matchHintIds.clear();
            // Notifying after clear but before the new ids are added redraws the list with the id
            // list empty.
            notifyDataSetChanged();

            int count = hints.size();
            for(int i = 0; i < count; i++) {
                matchHintIds.add(hints.get(i).matchId);
            }

            scrollController.setPendingIds(matchHintIds);
            // Resetting the flag means the next notifyDataSetChanged only sets it again without
            // calling refreshItems.
            dataSetNotified = false;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The null check matters because a superclass constructor could call this method before
        // scrollController is assigned.
        if (dataSetNotified) {
            if (scrollController != null) {
                scrollController.refreshItems();
            }
        } else {
            dataSetNotified = true;
        }
        super.notifyDataSetChanged();
    }

    public void startLiveRefresh() {
        // The countdown runs only while at least one match in the data has state 1. Otherwise the
        // call does nothing.
        if (!hasOngoingMatch()) {
            return;
        }
        scrollController.startCountDown();
    }

    public void stopLiveRefresh() {
        scrollController.stopCountDown();
    }

    // 检测列表中是否有需要实时刷新的比赛（状态为 1）
    private boolean hasOngoingMatch() {
        if (data != null && data.size() > 0) {
            int count = data.size();
            for(int i = 0; i < count; i++) {
                int status = data.get(i).getMatchState();
                if (status == 1) {
                    return true;
                }
            }

            return false;
        } else {
            return false;
        }
    }

    /**
     * Implemented on the raw Comparator type, so compare casts both arguments to ESportEntity.
     * Passing any other element type throws ClassCastException.
     */
    public static class MatchEntityComparator implements Comparator {
        @Override
        public int compare(Object lhsObj, Object rhsObj) {
            ESportEntity lhs = (ESportEntity) lhsObj;
            ESportEntity rhs = (ESportEntity) rhsObj;
            return compareEntities(lhs, rhs);
        }

        public int compareEntities(ESportEntity lhsItem, ESportEntity rhsItem) {
            int status = compareByStatus(lhsItem, rhsItem);
            if (status == 0) {
                // Equal sort flags fall back to comparing the match time strings as text.
                return lhsItem.getMatchTimeStr().compareTo(rhsItem.getMatchTimeStr());
            } else {
                return status;
            }
        }

        public int compareByStatus(ESportEntity lhsItem, ESportEntity rhsItem) {
            int lhsFlag = lhsItem.getSortFlag();
            // A finish time other than -100 marks a match that recently ended. Within 30000 ms of
            // server time it sorts with flag 0. Past that, it is reset to -100, so later
            // comparisons skip the check and use the normal sort flag. Comparing therefore changes
            // the entities.
            if (lhsItem.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - lhsItem.getFinishTime() <= 30000L) {
                    lhsFlag = 0;
                } else {
                    lhsItem.setFinishTime(-100L);
                }
            }

            int rhsFlag = rhsItem.getSortFlag();
            if (rhsItem.getFinishTime() != -100L) {
                if (DateUtils.getServerTimeMillis() - rhsItem.getFinishTime() <= 30000L) {
                    rhsFlag = 0;
                } else {
                    rhsItem.setFinishTime(-100L);
                }
            }

            // For example, flags 2 and 1 give 1, so lhs sorts after rhs. If lhs finished 10000 ms
            // ago, its flag becomes 0 and the result is -1, so lhs sorts before rhs.
            return lhsFlag - rhsFlag;
        }
    }
}
