/*
 * Parses the team schedule reply into a paged list of match rows, then enriches each row. parse
 * lets Gson fill the raw fields and walks the list once. In that pass it turns match_time and
 * match_time2 into epoch milliseconds and parses explain2 into a DataScheduleExplain, then returns
 * the same entity. The derived fields matchStartTime, matchActualStartTime and explainData are
 * assigned in that pass, so rows that never go through it keep their defaults. compare orders rows
 * by matchStartTime for sorting.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.DataScheduleExplain;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.ArrayList;
import java.util.Comparator;

/**
 * 球队界面：赛程
 */
public class TeamScheduleListEntity extends BasePagingEngity<ArrayList<TeamScheduleListEntity.TeamScheduleListItem>> {

    @Override
    public IEntity parse(String value) {
        // Gson can yield null for a null or empty reply, which is why the enrichment below is
        // guarded.
        TeamScheduleListEntity teamScheduleListEntity = GsonFactory.getGson().fromJson(value, TeamScheduleListEntity.class);
        if( teamScheduleListEntity != null ) {
            ArrayList<TeamScheduleListItem> data = teamScheduleListEntity.getData();
            // An absent or empty data list skips the loop, and the entity is returned with only
            // what Gson filled.
            if( data != null && data.size() > 0 ) {
                for( TeamScheduleListItem item : data ) {
                    if( !TextUtils.isEmpty(item.getMatch_time()) ) {
                        // Both timestamps use the same pattern. A row whose match_time is empty
                        // keeps 0 in matchStartTime and matchActualStartTime, because neither is
                        // assigned.
                        item.matchStartTime = DateUtils.parseMillis(item.getMatch_time(), "yyyy-MM-dd HH:mm:ss");
                        //实际赛程时间
                        if( !TextUtils.isEmpty(item.getMatch_time2()) ) {
                            // match_time2 is read only when match_time is present, so a row with
                            // match_time2 but no match_time still ends with both timestamps at 0.
                            item.matchActualStartTime = DateUtils.parseMillis(item.getMatch_time2(), "yyyy-MM-dd HH:mm:ss");
                        } else {
                            // 没有实际赛程时间时取赛程时间
                            item.matchActualStartTime = item.matchStartTime;
                        }
                    }
                    // Runs for every row, outside the match_time check, so explainData is set even
                    // for rows with no start time.
                    item.explainData = DataScheduleExplain.parse(item.getExplain2());
                }
            }
        }
        return teamScheduleListEntity;
    }

    /**
     * 赛程条目
     */
    public static class TeamScheduleListItem implements Comparator<TeamScheduleListItem> {

        /** 赛事id */
        private String schedule_id;
        /** 赛事类型id */
        private String sclass_id;
        /** 赛事类型名称 */
        private String sclass_name;
        /** 赛事轮次 */
        private String round;
        /** 分组 */
        private String grouping;
        /** 主队id */
        private String home_team_id;
        /** 主队名称 */
        private String home_team_name;
        /** 主队图片 */
        private String home_team_icon;
        /** 客队id */
        private String guest_team_id;
        /** 客队名称 */
        private String guest_team_name;
        /** 客队图片 */
        private String guest_team_icon;
        /** 赛程时间 */
        private String match_time;
        /** 赛事进展状态 */
        private String match_state;
        /** 主队进球比分 */
        private String home_score;
        /** 客队进球比分 */
        private String guest_score;

        /** 次赛事标记 */
        private String is_sub;
        /** 次赛事名称 */
        private String sub_sclass_name;

        /** 实际赛程时间 */
        private String match_time2;
        /** 赛事说明原文 */
        private String explain2;

        /** 由match_time解析的赛程时间戳，单位：毫秒 */
        public long matchStartTime;
        /** 赛事实际开始的时间，没有match_time2时取matchStartTime */
        public long matchActualStartTime;
        /** 赛事说明,封装了解析对象 */
        private DataScheduleExplain explainData;

        /**
         * The string fields mirror JSON keys one to one; the two long fields and explainData are
         * set by parse.
         */
        public String getSchedule_id() {
            return schedule_id;
        }

        public void setSchedule_id(String schedule_id) {
            this.schedule_id = schedule_id;
        }

        public String getSclass_id() {
            return sclass_id;
        }

        public void setSclass_id(String sclass_id) {
            this.sclass_id = sclass_id;
        }

        public String getSclass_name() {
            return sclass_name;
        }

        public void setSclass_name(String sclass_name) {
            this.sclass_name = sclass_name;
        }

        public String getRound() {
            return round;
        }

        public void setRound(String round) {
            this.round = round;
        }

        public String getGrouping() {
            return grouping;
        }

        public void setGrouping(String grouping) {
            this.grouping = grouping;
        }

        public String getHome_team_id() {
            return home_team_id;
        }

        public void setHome_team_id(String home_team_id) {
            this.home_team_id = home_team_id;
        }

        public String getHome_team_name() {
            return home_team_name;
        }

        public void setHome_team_name(String home_team_name) {
            this.home_team_name = home_team_name;
        }

        public String getHome_team_icon() {
            return home_team_icon;
        }

        public void setHome_team_icon(String home_team_icon) {
            this.home_team_icon = home_team_icon;
        }

        public String getGuest_team_id() {
            return guest_team_id;
        }

        public void setGuest_team_id(String guest_team_id) {
            this.guest_team_id = guest_team_id;
        }

        public String getGuest_team_name() {
            return guest_team_name;
        }

        public void setGuest_team_name(String guest_team_name) {
            this.guest_team_name = guest_team_name;
        }

        public String getGuest_team_icon() {
            return guest_team_icon;
        }

        public void setGuest_team_icon(String guest_team_icon) {
            this.guest_team_icon = guest_team_icon;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        /**
         * Match state is the server's raw string, and nothing here maps it to a named state.
         */
        public String getMatch_state() {
            return match_state;
        }

        public void setMatch_state(String match_state) {
            this.match_state = match_state;
        }

        /**
         * Scores stay strings with no numeric check, so display code must cope with null or
         * non-numeric values.
         */
        public String getHome_score() {
            return home_score;
        }

        public void setHome_score(String home_score) {
            this.home_score = home_score;
        }

        public String getGuest_score() {
            return guest_score;
        }

        public void setGuest_score(String guest_score) {
            this.guest_score = guest_score;
        }

        public String getSub_sclass_name() {
            return sub_sclass_name;
        }

        public void setSub_sclass_name(String sub_sclass_name) {
            this.sub_sclass_name = sub_sclass_name;
        }

        /**
         * The sub-event flag is a raw string, and this class does not interpret its value.
         */
        public String getIs_sub() {
            return is_sub;
        }

        public void setIs_sub(String is_sub) {
            this.is_sub = is_sub;
        }

        /**
         * parse reads this only as a fallback source: when it is empty, matchActualStartTime
         * copies matchStartTime.
         */
        public String getMatch_time2() {
            return match_time2;
        }

        public void setMatch_time2(String match_time2) {
            this.match_time2 = match_time2;
        }

        public String getExplain2() {
            return explain2;
        }

        public void setExplain2(String explain2) {
            this.explain2 = explain2;
        }

        /**
         * Filled by parse from explain2; on a row that never passed through parse it holds
         * whatever Gson or setExplainData set, otherwise null.
         */
        public DataScheduleExplain getExplainData() {
            return explainData;
        }

        public void setExplainData(DataScheduleExplain explainData) {
            this.explainData = explainData;
        }

        /**
         * 按赛程时间升序比较
         */
        @Override
        public int compare(TeamScheduleListItem o1, TeamScheduleListItem o2) {
            // Ignores the receiver and compares only the two arguments' matchStartTime values:
            // 1000 against 2000 gives -1, and equal times give 0. Explicit comparisons avoid the
            // int overflow that subtracting two longs could cause. Rows without a parsed
            // match_time hold 0 and so sort first.
            if( o1.matchStartTime > o2.matchStartTime ) {
                return 1;
            } else if( o1.matchStartTime < o2.matchStartTime ) {
                return -1;
            } else {
                return 0;
            }
        }
    }
}
