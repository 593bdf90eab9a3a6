/*
 * Adapts a list of basketball matches to a ListView. Row views come from a BasketballCollectItem
 * renderer, and live-refresh scheduling goes to a BasketballListItem helper that gets this adapter
 * and the ListView. The MatchComparator returned by getComparator orders matches by sort flag,
 * giving value 0 to matches that finished within the last 30 seconds. Ties are broken by lottery
 * week and number in sort mode 3, or by match time string otherwise. setMatchHints and
 * notifyDataSetChanged share the hasShownData flag, so the first refresh after new hints skips the
 * helper reset and later refreshes perform it.
 */
package com.pelnetro.jihaipro.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelnetro.jihaipro.basketball.adapter.BasketballCollectItem;
import com.pelnetro.jihaipro.basketball.adapter.BasketballListItem;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * 篮球列表适配器
 */
public class BasketballListAdapter extends BaseDataAdapter<BasketballEntity> {
    /** ListView 对象 */
    private ListView listView;
    /** 比赛Id */
    private List<String> matchIds;
    /** 排序类型 */
    protected int sortType = 1;
    /** 数据比较器 */
    private final MatchComparator sorter = new MatchComparator();
    /** 是否显示过数据 */
    private boolean hasShownData = false;

    /** 篮球外观表现 */
    protected final BasketballCollectItem viewRenderer;
    /** 刷新管理器 */
    protected final BasketballListItem refreshHelper;

    /**
     * The renderer is built after super(data) because it takes the inherited inflater; the refresh
     * helper keeps a reference to this adapter.
     */
    public BasketballListAdapter(List<BasketballEntity> data, int lotteryType) {
        super(data);
        this.viewRenderer = new BasketballCollectItem(inflater, lotteryType);
        refreshHelper = new BasketballListItem(this);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BasketballEntity entry = getItem(position);
        return viewRenderer.bindItemView(position, convertView, parent, entry);
    }

    @Override
    public Comparator<BasketballEntity> getComparator() {
        return sorter;
    }

    /**
     * The callback is also handed to the renderer as its collect callback, so both paths report to
     * the same listener.
     */
    @Override
    public void setOnItemClickListener(PositionClickListener.PositionClickCallback<BasketballEntity> listener) {
        super.setOnItemClickListener(listener);
        viewRenderer.setCollectCallback(listener);
    }

    /**
     * The selection is mirrored into the renderer, which binds the row views and needs it there.
     */
    @Override
    public void setSelectedPosition(int selectedPosition) {
        super.setSelectedPosition(selectedPosition);
        viewRenderer.setSelectedPosition(selectedPosition);
    }

    /**
     * 设置ListView对象
     *
     * @param listView listview
     */
    public void setListView(ListView listView) {
        this.listView = listView;
        refreshHelper.setListView(listView);
    }

    /**
     * 设置比赛提示列表
     *
     * @param matchHintList 比赛提示
     */
    public void setMatchHints(List<MatchHint> matchHintList) {
        // A null or empty hint list is ignored and the previous ids stay in place; otherwise ids
        // are taken in hint order, duplicates included.
        if (matchHintList != null && matchHintList.size() > 0) {
            if (matchIds == null) {
                matchIds = new ArrayList<>();
            }
            matchIds.clear();
            // This notify runs before setPendingIds, so any reset it triggers happens before the
            // new ids are handed over.
            notifyDataSetChanged();
            int hintIndex = 0, hintCount = matchHintList.size();
            while (hintIndex < hintCount) {
                matchIds.add(matchHintList.get(hintIndex).matchId);
                ++hintIndex;
            }
            // The helper receives the matchIds instance itself, which this method clears and
            // refills on its next call.
            refreshHelper.setPendingIds(matchIds);
            // 设置了新的提示数据，标记为false
            hasShownData = false;
        }
    }

    /**
     * 通知数据集发生变化
     */
    @Override
    public void notifyDataSetChanged() {
        // While hasShownData is false a call only sets it to true; from then on each call resets
        // the helper before the base refresh. After setMatchHints, exactly one refresh therefore
        // passes without a reset.
        if (hasShownData) {
            // 非首次刷新时重置刷新管理器
            if (refreshHelper != null) {
                refreshHelper.reset();
            }
        } else {
            // 首次刷新，不做其他操作
            hasShownData = true;
        }
        super.notifyDataSetChanged();
    }

    /**
     * 如果有正在进行的比赛，打开倒计时
     */
    public void refreshIfLive() {
        // Nothing starts when no entity is in a running state; a countdown that is already running
        // is not stopped here, pauseRefresh does that.
        if (!hasLiveMatch()) {
            return ;
        }
        refreshHelper.startCountDown();
    }

    /**
     * 暂停刷新
     */
    public void pauseRefresh() {
        refreshHelper.stopCountDown();
    }

    /**
     * 是否存在正在进行的比赛
     *
     * @return true 存在正在进行的比赛，false 不存在
     */
    private boolean hasLiveMatch() {
        // Scans in list order and stops at the first entity that MatchUtils.isRunningState
        // accepts; null or empty data gives false.
        if (this.data != null && this.data.size() > 0) {
            int index = 0, count = this.data.size();
            BasketballEntity entity;
            while (index < count) {
                entity = data.get(index);
                if (MatchUtils.isRunningState(entity.getMatchState())) {
                    return true;
                }
                ++index;
            }
        }
        return false;
    }

    /**
     * 设置排序方式
     *
     * @param sortMode 排序方式
     */
    public void setSortMode(int sortMode) {
        // The comparator, the stored sortType and the renderer are updated together; nothing is
        // re-sorted or notified here, so the new order appears on the next sort.
        if (sorter != null) {
            sorter.sortMode = sortMode;
        }
        this.sortType = sortMode;
        viewRenderer.setListType(this.sortType);
    }

    /**
     * 篮球赛事排序器
     */
    public static class MatchComparator implements Comparator {
        /** 排序类型 */
        public int sortMode = 1;

        /**
         * Raw Comparator: any argument that is not a BasketballEntity makes the cast throw
         * ClassCastException.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            return compareMatches((BasketballEntity) lhs, (BasketballEntity) rhs);
        }

        /**
         * 比较两场比赛的比赛顺序
         *
         * @param lhs 左比赛
         * @param rhs 右比赛
         * @return lhs < rhs 返回值 < 0；
         * lhs = rhs 返回值 = 0;
         * lhs > rhs 返回值 > 0;
         */
        public int compareMatches(BasketballEntity lhs, BasketballEntity rhs) {
            int threshold = 0;
            // 比较状态的规则
            int result = compareFinishState(lhs, rhs);
            // In mode 3, equal status values and equal weeks return the lottery number difference.
            // For example, numbers 12 and 7 give 5, so the second match sorts first; different
            // weeks go to compareLotteryWeek. Any other mode compares the time strings lexically,
            // so "19:30" sorts before "20:00".
            if (sortMode == 3) {
                // 竞彩排序规则 - 竞彩编号
                if (result == 0) {
                    if (lhs.getSortByMatchLotteryWeek() == rhs.getSortByMatchLotteryWeek()) {
                        threshold = lhs.getSortByMatchLotteryNumber() - rhs.getSortByMatchLotteryNumber();
                        return threshold;
                    } else {
                        threshold = compareLotteryWeek(lhs.getSortByMatchLotteryWeek(), rhs.getSortByMatchLotteryWeek());
                    }
                } else {
                    threshold = result;
                }
            } else {
                // 默认排序规则
                if (result == 0) {
                    // 状态相同时按比赛时间排序
                    threshold = lhs.getMatchTimeStr().compareTo(rhs.getMatchTimeStr());
                } else {
                    threshold = result;
                }
            }
            return threshold;
        }

        /**
         * 比较两场比赛的状态优先级，完场30秒内的比赛按最高优先级排序
         *
         * @param lhs 比赛
         * @param rhs 被比赛
         * @return 两场比赛排序值之差
         */
        public int compareFinishState(BasketballEntity lhs, BasketballEntity rhs) {
            // -100 marks no finish time. A match that finished at most 30 s ago by server time
            // gets value 0 in place of its sort flag. An older one has the mark written back into
            // the entity, so comparing changes the data. Example: flags 2 and 1 give 1 and the
            // left sorts after; if the left finished 10 s ago, it becomes 0 - 1 = -1 and sorts
            // first.
            int threshold = 0;
            int lhsValue, rhsValue;
            lhsValue = lhs.getSortFlag();
            if (lhs.getFinishTime() != -100) {
                if (DateUtils.getServerTimeMillis() - lhs.getFinishTime() > 1000 * 30) {
                    // 完场时间超过30秒，清除完场时间
                    lhs.setFinishTime(-100);
                } else {
                    // 首次排序标准
                    lhsValue = 0;
                }
            }
            rhsValue = rhs.getSortFlag();
            if (rhs.getFinishTime() != -100) {
                if (DateUtils.getServerTimeMillis() - rhs.getFinishTime() > 1000 * 30) {
                    rhs.setFinishTime(-100);
                } else {
                    rhsValue = 0;
                }
            }
            // 比较状态值并计算偏移量
            threshold = lhsValue - rhsValue;
            return threshold;
        }

        /**
         * 比较竞彩周编号：左值不在3~5之间时，右值1按8、右值2按9计算；右值不在3~5之间时，左值同理
         *
         * @param lhs 左比赛
         * @param rhs 被比赛
         * @return lhs < rhs 返回值 < 0；
         *      lhs = rhs 返回值 = 0;
         *      lhs > rhs 返回值 > 0;
         */
        public int compareLotteryWeek(int lhs, int rhs) {
            int relRhs = rhs;
            // Both sides are remapped by the same rule. When lhs is 3 to 5, rhs is left
            // unchanged. Otherwise rhs 1 counts as 8 and rhs 2 counts as 9. For example, lhs 7 and
            // rhs 1 gives 7 - 8 = -1, so lhs sorts first.
            if (lhs >= 6) {
                if (rhs > 2) {
                    relRhs = rhs;
                } else if (rhs == 1) {
                    relRhs = 8;
                } else if (rhs == 2) {
                    relRhs = 9;
                }
            } else {
                if (lhs > 2) {
                    relRhs = rhs;
                } else if (rhs > 2) {
                    relRhs = rhs;
                } else if (rhs == 1) {
                    relRhs = 8;
                } else if (rhs == 2) {
                    relRhs = 9;
                }
            }
            // Worked case for the left side: lhs 1 against rhs 6 keeps rhs at 6 and, since rhs is
            // outside 3 to 5, lifts lhs to 8, giving 2, so the week-6 match sorts first. lhs 1
            // against rhs 2 gives 8 - 9 = -1.
            int relLhs = lhs;
            if (rhs < 3 || rhs > 5) {
                if (lhs == 1) {
                    relLhs = 8;
                } else if (lhs == 2) {
                    relLhs = 9;
                }
            }
            return relLhs - relRhs;
        }
    }

}
