/*
 * Displays a team's fixtures grouped under string section titles and binds each match row from its
 * parsed match_state. Active matches show the score, and live ones add coloured state text.
 * Matches that have not started show a follow icon, and other states show special text plus either
 * the score or the follow icon. A timer can keep rows in play current: startCountdown starts or
 * restarts it only when some item reports isHalfPlaying, and each tick calls refreshVisibleScores,
 * which redraws only the score area of rows on screen. That refresh needs setListView to have been
 * called, and stopCountdown cancels the timer.
 */
package com.pelnetro.jihaipro.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnetro.jihaipro.R;
import com.pelnetro.jihaipro.binding.ViewHelper;
import com.pelnetro.jihaipro.entity.json.TeamScheduleListEntity;
import com.pelnetro.jihaipro.listener.PositionClickListener;
import com.pelnetro.jihaipro.utils.AppUtils;
import com.pelnetro.jihaipro.utils.CountDownTimer;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 赛程列表Adapter.
 */
public class ScheduleListAdapter extends SectionedListAdapter<String, TeamScheduleListEntity.TeamScheduleListItem> {
    /** 一秒钟时间间隔*/
    private static final int ONE_SECOND_MILLIS = 1000;
    /** 一整天时间, */
    private static final int ONE_DAY_MILLIS = 24 * 60 * 60 * 1000;
    /**提示语句颜色*/
    private final int hintColor = AppUtils.getColorRes(R.color.text_hint_color);
    /** 红色字体颜色*/
    private final int redColor = AppUtils.getColorRes(R.color.text_red_color);
    /** 蓝色字体颜色*/
    private final int blueColor = AppUtils.getColorRes(R.color.text_blue_color);
    /** 黑色字体颜色*/
    private final int blackColor = AppUtils.getColorRes(R.color.text_black_color);
    /** 倒计时器*/
    private CountDownTimer countdownTimer;
    /** ListView引用*/
    private ListView listView;


    public ScheduleListAdapter(Context context, List<String> groupDataList, List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> children) {
        super(context, groupDataList, children);
    }

    @Override
    public View getHeaderView(int groupIndex, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(getAdapterContext(), R.layout.item_team_data_list_type_title, null);
        }

        ViewHelper.setText(convertView, R.id.tv_title_name, getGroupItem(groupIndex));
        return convertView;
    }

    @Override
    public View getChildItemView(int groupIndex, int childIndex, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_team_schedule_list, null);
        }

        // 获取item数据
        TeamScheduleListEntity.TeamScheduleListItem item = getChildItem(groupIndex, childIndex);

        // 赋值
        if (item != null) {
            // match time
            ViewHelper.setText(convertView, R.id.tv_match_time, DateUtils.formatAsMonthDayTime(item.getMatch_time()));

			//赛事名称,round,grouping
			String matchInfo = item.getSclass_name();
			// A positive round number wins over grouping: round "5" appends the round text, while
			// round "0" or an empty round falls through to the grouping, if there is one.
			if(StringUtils.parseIntOrZero(item.getRound())>0) {
				matchInfo = matchInfo + "第"+item.getRound()+"轮";
			} else if(!TextUtils.isEmpty(item.getGrouping())){
				matchInfo = matchInfo + item.getGrouping(); 
			}
			ViewHelper.setText(convertView, R.id.tv_match_info, matchInfo);
            
            // home team-------------------------------------------
            ViewHelper.setText(convertView, R.id.tv_home_team_name, item.getHome_team_name());
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_home_team_logo, item.getHome_team_icon(),
                    R.drawable.home, ImageView.ScaleType.FIT_CENTER, false);

            // match state--------------------------------------
            ViewHelper.setViewVisibility(convertView, R.id.tv_match_special_state, View.GONE);
            // Every state view is reset first because a recycled convertView may still show
            // another match's state; the branches below turn on only what this match needs.
            ViewHelper.setViewVisibility(convertView, R.id.tv_match_state, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.tv_match_state_flag, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.linear_match_score, View.VISIBLE);
            ViewHelper.setViewVisibility(convertView, R.id.icon_follow_state, View.GONE);
            ViewHelper.setViewVisibility(convertView, R.id.linear_overtime, View.GONE);

            // show score or follow state depending on the match status
            int status = StringUtils.parseIntOrZero(item.getMatch_state());
            // Active matches show the score. Only live ones also get the coloured state text, and
            // half-playing ones add the state flag.
            if (MatchTextUtils.isActiveStatus(status)) {
                if (MatchTextUtils.isLiveStatus(status)) {
                    // match in progress, show match state
                    ViewHelper.setViewVisibility(convertView, R.id.tv_match_state, View.VISIBLE);

                    // show state flag
                    if (MatchTextUtils.isHalfPlaying(status)) {
                        ViewHelper.setViewVisibility(convertView, R.id.tv_match_state_flag, View.VISIBLE);
                    }

                    // set match explain and its color
                    ViewHelper.setTextColor(convertView, R.id.tv_match_state,
                            MatchTextUtils.parseMatchStatusText(status, item.matchActualStartTime, 0, 0), getStateColor(status, 0));
                }

                //set score
                ViewHelper.setText(convertView, R.id.tv_home_score, item.getHome_score());
                ViewHelper.setText(convertView, R.id.tv_away_score, item.getGuest_score());
                // The divider starts black here; refreshVisibleScores later alternates it between
                // red and black for half-playing matches.
                ViewHelper.setTextColor(convertView, R.id.tv_score_divider, ":", blackColor);

                // show overtime or punishment goal explain or not
                MatchTextUtils.showOvertimeExplain(convertView, status, item.getExplainData(), item.getHome_team_name(), item.getGuest_team_name());
            }else if (MatchTextUtils.isNotStarted(status)) {
                // match is not started
                ViewHelper.setViewVisibility(convertView, R.id.linear_match_score, View.GONE);
                ViewHelper.setViewVisibility(convertView, R.id.icon_follow_state, View.VISIBLE);
                // Only the exact string "1" counts as followed; null or any other value shows the
                // not-followed icon.
                if ("1".equals(item.getIs_sub())) {
                    // user follows this match, show followed icon
                    ViewHelper.setIconResource(convertView, R.id.icon_follow_state, R.string.ic_have_collect);
                } else {
                    ViewHelper.setIconResource(convertView, R.id.icon_follow_state, R.string.ic_not_collect);
                }
            } else {
                // Unknown states show no text but still reach the score or follow-icon choice
                // below.
                if (!MatchTextUtils.isUnknownStatus(status)) {
                    // show special state text
                    ViewHelper.setViewVisibility(convertView, R.id.tv_match_special_state, View.VISIBLE);
                    ViewHelper.setTextColor(convertView, R.id.tv_match_special_state,
                            MatchTextUtils.parseMatchStatusText(status, item.matchActualStartTime, 0, 0), getStateColor(status, 0));
                }

                // Interrupted matches keep their score; every other remaining state hides it in
                // favour of the follow icon.
                if (MatchTextUtils.isInterrupted(status)) {
                    // show score
                    ViewHelper.setText(convertView, R.id.tv_home_score, item.getHome_score());
                    ViewHelper.setText(convertView, R.id.tv_away_score, item.getGuest_score());
                    ViewHelper.setTextColor(convertView, R.id.tv_score_divider, ":", blackColor);
                } else {
                    // hide score, show follow state icon
                    ViewHelper.setViewVisibility(convertView, R.id.linear_match_score, View.GONE);
                    ViewHelper.setViewVisibility(convertView, R.id.icon_follow_state, View.VISIBLE);
                    if ("1".equals(item.getIs_sub())) {
                        // user follows this match, show followed icon
                        ViewHelper.setIconResource(convertView, R.id.icon_follow_state, R.string.ic_have_collect);
                    } else {
                        ViewHelper.setIconResource(convertView, R.id.icon_follow_state, R.string.ic_not_collect);
                    }
                }
            }

            // away team
            ViewHelper.setImageUrlWithScale(convertView, R.id.iv_away_team_logo, item.getGuest_team_icon(),
                    R.drawable.away, ImageView.ScaleType.FIT_CENTER, false);
            ViewHelper.setText(convertView, R.id.tv_away_team_name, item.getGuest_team_name());

            // 收藏、取消收藏 click listener
            if (itemClickListener != null) {
                // The listener gets the child index and that group's own child list, so a tap
                // reports a position inside the group rather than a flat list position. It is
                // attached only when an item click callback is set.
                ViewHelper.findView(convertView, R.id.icon_follow_state)
                        .setOnClickListener(new PositionClickListener<>(childIndex, getChildList(groupIndex), itemClickListener));
            }
        }

        return convertView;
    }

    /**
     * 获取比赛状态颜色
     *
     * @param status 比赛状态值
     * @param special 状态值为0时,为1则返回蓝色
     * @return 颜色 
     */
    private int getStateColor(int status, int special) {
        // special matters only for status 0, where 1 selects blue; every call in this class passes
        // 0, so status 0 yields the hint color. Unlisted statuses also get the hint color.
        switch (status) {
            case -14:
            case -13:
            case -12:
            case -11:
            case -10:
                return hintColor;
            case -1:
            case 1:
            case 3:
            case 4:
            case 5:
                return redColor;
            case 2:
                return blueColor;
            case 0:
                if (special == 1) {
                    return blueColor;
                }else {
                    return hintColor;
                }
            default:
                return hintColor;
        }
    }

    public void startCountdown() {
        // 如果没有正在进行中的比赛,则停止刷新
        if (!hasLiveMatch()) {
            // With no half-playing match, the timer is cancelled and not restarted.
            stopCountdown();
            return;
        }
        
        if (countdownTimer == null) {
            // Built once with a one-day span and a one-second interval, then reused; onFinish
            // clears the field so the next call builds a new timer.
            countdownTimer = new CountDownTimer(ONE_DAY_MILLIS, ONE_SECOND_MILLIS) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // refresh visible list item views' scores
                    refreshVisibleScores();
                }

                @Override
                public void onFinish() {
                    countdownTimer = null;
                }
            };
        }
        // Cancelling before start makes repeated calls restart one timer instead of stacking
        // ticks.
        countdownTimer.cancel();
        countdownTimer.start();
    }

    public void stopCountdown() {
        if (countdownTimer != null) {
            // The timer object is kept, so a later startCountdown reuses it.
            countdownTimer.cancel();
        }
    }

    /**
     * 设置ListView,用于刷新可见列表项
     *
     * @param listView 赛程ListView
     */
    public void setListView(ListView listView) {
        this.listView = listView;
    }

    /**
     * 是否有正在进行的比赛
     *
     * @return true 有,false 无
     */
    private boolean hasLiveMatch() {
        if (isEmpty()) {
            return false;
        }

        // scan all items
        List<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> itemsArray = getData();
        if (itemsArray == null || itemsArray.isEmpty()) {
            return false;
        } else {
            // scan items of each group
            for (ArrayList<TeamScheduleListEntity.TeamScheduleListItem> items : itemsArray) {
                if (items != null && items.size() > 0) {
                    for (TeamScheduleListEntity.TeamScheduleListItem item : items) {
                        // find live match
                        if (MatchTextUtils.isHalfPlaying(StringUtils.parseIntOrZero(item.getMatch_state()))) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * 更新可见统计列表项的赛事比分.回调由{@link #startCountdown()}函数触发.<br>
     * <p/>
     * 注意: 必需调用{@link #setListView(ListView)}函数来设置ListView,否则
     * 此函数直接返回不做更新.
     */
    private void refreshVisibleScores() {
        // 数据为空或ListView未设置时不执行任何操作
        if (isEmpty() || listView == null) {
            return;
        }

        // ListView可见列表项数目
        int headerViews = listView.getHeaderViewsCount();
        int visibleCount = listView.getChildCount();
        int firstPosition = listView.getFirstVisiblePosition();

        int pos;
        // childIndex is the adapter position of the first on-screen row. ListView positions count
        // header views first, so those are subtracted; e.g. firstPosition 5 with 2 headers gives
        // 3.
        int childIndex = firstPosition - headerViews;
        if (firstPosition < headerViews) {
            // While headers are still on screen, their children are dropped from the count and
            // data starts at position 0; e.g. 2 headers, firstPosition 1 and 10 children leave 9
            // data rows.
            visibleCount = visibleCount - (headerViews - firstPosition);
            childIndex = 0;
        }

        for (int i = 0; i < visibleCount; i++) {
            View itemView;
            if (firstPosition < headerViews) {
                // Skips header children still on screen, so in the example above child 1 holds
                // data row 0.
                pos = i + (headerViews - firstPosition);
            } else {
                pos = i;
            }

            itemView = listView.getChildAt(pos);

            // 从null的itemView开始后续项目都是不可见项
            if (itemView == null) {
                // This check and the two below each end the whole refresh, not just the current
                // row.
                return;
            }

            // This flat position goes through getSectionIndex and getChildIndex to find the group
            // and child item.
            int position = childIndex + i;
            // 边界检查
            if (position >= getCount()) {
                return;
            }

            // 获取数据
            TeamScheduleListEntity.TeamScheduleListItem item = getChildItem(
                    getSectionIndex(position), getChildIndex(position));
            // 数据为空,直接return不进行更新
            if (item == null) {
                return;
            }

            // 比分分隔符View
            TextView refreshFlagView = (TextView) ViewHelper.findView(itemView, R.id.tv_score_divider);
            // Rows without a tv_score_divider view are left untouched; for the others, only
            // scores, state text, flag and divider color are rebound, not the whole row.
            if (refreshFlagView != null) {
                // 赋予分数
                ViewHelper.setText(itemView, R.id.tv_home_score, item.getHome_score());
                ViewHelper.setText(itemView, R.id.tv_away_score, item.getGuest_score());
                // The flag is hidden first and shown again only for half-playing matches.
                ViewHelper.setViewVisibility(itemView, R.id.tv_match_state_flag, View.GONE);

                // live match
                int status = StringUtils.parseIntOrZero(item.getMatch_state());
                if (MatchTextUtils.isLiveStatus(status)) {
                    // 比赛进行中显示比赛状态
                    ViewHelper.setViewVisibility(itemView, R.id.tv_match_state, View.VISIBLE);
                    ViewHelper.setTextColor(itemView, R.id.tv_match_state, MatchTextUtils.parseMatchStatusText(status, item.matchActualStartTime, 0, 0), getStateColor(status, 0));
                    
                    // Each tick flips the divider between red and black by reading its current
                    // color, so the colon alternates once per tick.
                    if (MatchTextUtils.isHalfPlaying(status)) {
                        ViewHelper.setViewVisibility(itemView, R.id.tv_match_state_flag, View.VISIBLE);

                        // 红黑交替 -- 如果前次是红色则颜色更改为黑色
                        if (refreshFlagView.getCurrentTextColor() == redColor) {
                            refreshFlagView.setTextColor(blackColor);
                        } else {
                            refreshFlagView.setTextColor(redColor);
                        }
                    } else {
                        // 其他状态黑色
                        refreshFlagView.setTextColor(blackColor);
                    }
                } else {
                    // Other states drop the state text that an earlier live refresh or bind may
                    // have shown.
                    ViewHelper.setViewVisibility(itemView, R.id.tv_match_state, View.GONE);
                    // 其他状态黑色
                    refreshFlagView.setTextColor(blackColor);
                }
            }
        }
    }
}
