/*
 * Parses a chat banner response with Gson into banner jump items and the followed football and
 * basketball matches, then keeps those matches current as live snapshots arrive. parse
 * deserializes the JSON, then gives every football and basketball item a sortFlag based on the
 * match_state it was parsed with. After that, each item's synchronized updateLiveProperty compares
 * a live snapshot with the values it stored last time, saves the new values, and may return a
 * MatchHint. Each hint is built by writing a shared static DEFAULT_HINT, which is ChatBannerView's
 * for football and BasketballMatchFragment's for basketball, and then returning MatchHint.clone of
 * it. A null result means no change qualified for a hint.
 */
package com.pelnetro.jihaipro.entity.json;

import android.text.TextUtils;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.match.follow.BasketballMatchFragment;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.entity.match.BasketballLiveEntity;
import com.pelnetro.jihaipro.entity.match.FootballLiveEntity;
import com.pelnetro.jihaipro.entity.match.MatchHint;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.view.chat.gift.ChatBannerView;

import java.util.List;

/**
 * Response wrapper whose only payload is data; parse returns a newly built instance and never
 * fills the receiver.
 */
public class ChatBannerEntity extends BaseEntity {

    private ChatBannerData data;

    @Override
    public IEntity parse(String result) {
        // Gson builds a fresh ChatBannerEntity here, so callers must use the returned object, not
        // the one parse was called on.
        ChatBannerEntity responseData = GsonFactory.getGson().fromJson(result, ChatBannerEntity.class);
        // Gson's fromJson yields null for null or empty input, so every level is null-checked
        // before the lists are walked; a response without data or follow_match is returned with no
        // sort flags set.
        if (responseData != null) {
            ChatBannerData data = responseData.getData();
            if (data != null) {
                ChatMatchList followMatch = data.getFollow_match();
                if (followMatch != null) {
                    // 足球赛事
                    List<ChatFootball> fb = followMatch.getFb();
                    // Null or empty lists are skipped; each football item derives sortFlag from
                    // the state parsed from JSON, e.g. match_state 0 gives sortFlag 2.
                    if ((null != fb) && fb.size() > 0) {
                        int size = fb.size();
                        for (int index = 0; index < size; index++) {
                            ChatFootball item = fb.get(index);
                            item.setMatchSortFlag();
                        }
                    }

                    // 篮球赛事
                    List<ChatBasketball> bk = followMatch.getBk();
                    // Basketball items get the same state-to-sortFlag mapping as football items.
                    if ((null != bk) && bk.size() > 0) {
                        int size = bk.size();
                        for (int index = 0; index < size; index++) {
                            ChatBasketball item = bk.get(index);
                            item.setMatchSortFlag();
                        }
                    }
                }
            }
        }
        // Null when Gson produced nothing from the input.
        return responseData;
    }

    public ChatBannerData getData() {
        return data;
    }

    public void setData(ChatBannerData data) {
        this.data = data;
    }

    /**
     * Payload holding the banner jump items and the followed-match lists; Gson leaves either field
     * null when its key is absent from the JSON.
     */
    public static class ChatBannerData {
        /**
         * Gson builds these JumpListEntity.JumpItem elements; parse does not touch them.
         */
        private List<JumpListEntity.JumpItem> banner;
        private ChatMatchList follow_match;

        public List<JumpListEntity.JumpItem> getBanner() {
            return banner;
        }

        public void setBanner(List<JumpListEntity.JumpItem> banner) {
            this.banner = banner;
        }

        public ChatMatchList getFollow_match() {
            return follow_match;
        }

        public void setFollow_match(ChatMatchList follow_match) {
            this.follow_match = follow_match;
        }
    }

    /**
     * fb holds football matches and bk holds basketball matches; parse walks both lists to set
     * sort flags.
     */
    public static class ChatMatchList {
        private List<ChatFootball> fb;
        private List<ChatBasketball> bk;

        public List<ChatFootball> getFb() {
            return fb;
        }

        public void setFb(List<ChatFootball> fb) {
            this.fb = fb;
        }

        public List<ChatBasketball> getBk() {
            return bk;
        }

        public void setBk( List<ChatBasketball> bk) {
            this.bk = bk;
        }
    }

    /**
     * One followed football match. match_state, the scores and the red counts also act as the
     * previous snapshot that updateLiveProperty compares against, so they must hold the last
     * values seen before each update.
     */
    public static class ChatFootball {
        /**
         * Kept as a string here, whereas the basketball item stores animation as an int.
         */
        private String animation;
        private int is_live;
        /**
         * Overwritten by each live update and passed to MatchTextUtils.parseMatchStatusText when
         * the hint's status text is built.
         */
        private int zhen_rong;
        /**
         * 赛事ID
         **/
        private String match_id;
        /**
         * 简体联赛名称
         **/
        private String league_j;
        /**
         * 比赛日期
         **/
        private String match_time;
        /**
         * 开始时间
         **/
        private String start_time;
        /**
         * 主队id
         **/
        private String home_id;
        /**
         * 主队图标
         **/
        private String home_icon;
        /**
         * 主队简体名称
         **/
        private String home_j;
        /**
         * 客队id
         **/
        private String away_id;
        /**
         * 客队图标
         **/
        private String away_icon;
        /**
         * 客队简体名称
         **/
        private String away_j;
        /**
         * 状态
         **/
        private int match_state;
        /**
         * 主队黄牌数
         **/
        private int home_yellow;
        /**
         * 主队红牌数
         **/
        private String home_red;
        /**
         * 主队角球数
         **/
        private int home_corner;
        /**
         * 主队排名
         **/
        private String home_order;
        /**
         * 客队黄牌数
         **/
        private int away_yellow;
        /**
         * 客队红牌数
         **/
        private String away_red;
        /**
         * 客队角球数
         **/
        private int away_corner;
        /**
         * 客队排名
         **/
        private String away_order;
        /**
         * 主队得分
         **/
        private int home_score;
        /**
         * 客队得分
         **/
        private int away_score;
        /**
         * Live updates never change this value; it is passed as the last argument to
         * MatchTextUtils.parseMatchStatusText.
         */
        private int information;
        /**
         * 电视转播flag
         **/
        private int tv_flag;
        /**
         * 完场时间
         **/
        public String finish_time;
        /**比赛结束时间**/
        public long matchEndTime = 0;
        /**自定义属性，用于排序**/
        public int sortFlag;

        /**
         * Compares a live football snapshot with this item, stores the new values, and returns a
         * hint for the most notable change, or null. The priority is: a start (type 7) beats a
         * score change (type 2), which beats a red card (type 1), which beats an end (type 6).
         * Only one hint comes out of each call, even when several things changed.
         */
        public synchronized MatchHint updateLiveProperty(FootballLiveEntity match) {
            if (null == match) {
                return null;
            }

            final FootballLiveEntity footballItem = match;
            //内部维护比赛开始时间字段
            start_time = footballItem.getMatchStartTime();

            // -1 means no hint of that kind; start and end are tracked separately so the priority
            // chain below can rank them against score and red-card changes.
            int startHintType = -1;
            int endHintType = -1;

            // This is the incoming state; this.match_state keeps the previous state until it is
            // overwritten after the switch.
            final int matchState = footballItem.getMatchState();
            // Switches on the previous state, so it must run before match_state is reassigned. For
            // example, a stored 0 with an incoming 1 gives a start hint (7), and a stored 4 with
            // an incoming -1 gives an end hint (6).
            switch (this.match_state) {
                case -10:
                case -11:
                case -12:
                case -13:
                case -14:
                case 0: {
                    if (matchState == 1) {
                        startHintType = 7;
                    }
                    break;
                }
                case 3:
                case 4:
                case 5: {
                    if(matchState == -1){
                        long currentTime = DateUtils.getServerTimeMillis();
                        // matchEndTime is stamped only when server time is less than 300000 ms
                        // (five minutes) past ChatBannerView.footballLiveTime; the end hint type
                        // is set either way.
                        if(currentTime - ChatBannerView.footballLiveTime < 300000) {
                            matchEndTime = DateUtils.getServerTimeMillis() ;
                        }
                        endHintType = 6;
                    }
                    break;
                }
            }

            this.match_state = matchState;
            // Keeps the date part of match_time and puts in the live hour and minute through
            // DateUtils.
            match_time = DateUtils.replaceHourMinuteDateTime(match_time,match.getMatchTimeHourMinute());
            int scoreTarget = -1;
            // An empty score string counts as 0; the local variable shadows the field, so the
            // field is reached through this.
            int home_score = TextUtils.isEmpty(match.getHomeScore()) ? 0 : Integer.valueOf(match.getHomeScore());
            // Compared before this.home_score is reassigned, so the check sees the old score.
            if (this.home_score != home_score) {
                scoreTarget = 1;
            }

            this.home_score = home_score;
            int away_score = TextUtils.isEmpty(match.getAwayScore()) ? 0 : Integer.valueOf(match.getAwayScore());
            // The away check runs after the home check, so when both sides change, scoreTarget
            // ends at 0. A home-only change such as 1-0 to 2-0 leaves it at 1.
            if (this.away_score != away_score) {
                scoreTarget = 0;
            }
            this.away_score = away_score;

            int redTarget = -1;
            String homeRed = match.getHomeRedCount();
            // Red counts are compared as strings, and only whether redTarget was set matters
            // later; its side value is never passed on.
            if (!this.home_red.equals(homeRed)) {
                redTarget = 1;
            }
            this.home_red = homeRed;

            String awayRed = match.getAwayRedCount();
            if (!this.away_red.equals(awayRed)) {
                redTarget = 0;
            }
            this.away_red = awayRed;

            zhen_rong = match.getZhenRong();
            // The status text uses the state that was just stored, the new zhen_rong, and
            // start_time parsed to milliseconds.
            long startTime = DateUtils.parseCompactMillis(this.start_time);
            String matchStatus = MatchTextUtils.parseMatchStatusText(this.match_state, startTime, zhen_rong, information);

            // 获取比赛提示内容。
            int hintType = -1;
            int hintTarget = -1;
            if (startHintType != -1) {
                hintType = startHintType;
            } else if (scoreTarget != -1) {
                hintType = 2;
                hintTarget = scoreTarget;
            } else if (redTarget != -1) {
                // A red-card hint keeps hintTarget at -1, which setHintData stores as 0.
                hintType = 1;
            } else if (endHintType != -1) {
                hintType = endHintType;
            }

            // With no start, score, red-card or end change, no hint is made and DEFAULT_HINT is
            // left as it was.
            if (hintType == -1) {
                return null;
            }

            // 更新变化比赛信息
            ChatBannerView.DEFAULT_HINT.hintType = hintType;
            // The scores passed here are the new values, turned into strings.
            setHintData(hintTarget, home_j, away_j, home_score + "", away_score + "", league_j, matchStatus, match_id);
            // The shared static DEFAULT_HINT is written first and MatchHint.clone of it is
            // returned; the next update from any football item writes into that same shared hint.
            return MatchHint.clone(ChatBannerView.DEFAULT_HINT);
        }

        /**
         * Copies the match details into ChatBannerView.DEFAULT_HINT, whose hintType the caller has
         * already set; any hintTarget other than 1, including -1 for start, red-card and end
         * hints, is stored as 0.
         */
        private void setHintData(int hintTarget, String homeTeam, String awayTeam, String homeScore, String awayScore, String leagueMatchName, String time, String matchId){
            if(hintTarget == 1){
                ChatBannerView.DEFAULT_HINT.hintTarget = 1;
            } else {
                ChatBannerView.DEFAULT_HINT.hintTarget = 0;
            }
            ChatBannerView.DEFAULT_HINT.leagueMatchName = leagueMatchName;
            ChatBannerView.DEFAULT_HINT.time = time;
            ChatBannerView.DEFAULT_HINT.homeTeam = homeTeam;
            ChatBannerView.DEFAULT_HINT.awayTeam = awayTeam;
            ChatBannerView.DEFAULT_HINT.homeScore = homeScore;
            ChatBannerView.DEFAULT_HINT.awayScore = awayScore;
            ChatBannerView.DEFAULT_HINT.matchId = matchId;
        }

        //设置match sort Flag
        public void setMatchSortFlag(){
            // Maps state to sortFlag: 1 to 7 and 50 give 1, 0 gives 2, -1 gives 3, and -2 to -5
            // give 4. Any other state, e.g. -10, leaves sortFlag unchanged, which is 0 on a fresh
            // object.
            switch (this.match_state){
                case 0:
                    sortFlag = 2;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 50:
                    sortFlag = 1;
                    break;
                case -2:
                case -3:
                case -4:
                case -5:
                    sortFlag = 4;
                    break;
                case -1:
                    sortFlag = 3;
                    break;
            }
        }
        /**
         * By default Gson binds the fields themselves, not these accessors; the accessors are for
         * app code.
         */
        public String getAnimation() {
            return animation;
        }

        public void setAnimation(String animation) {
            this.animation = animation;
        }

        public int getIs_live() {
            return is_live;
        }

        public void setIs_live(int is_live) {
            this.is_live = is_live;
        }

        public int getZhen_rong() {
            return zhen_rong;
        }

        public void setZhen_rong(int zhen_rong) {
            this.zhen_rong = zhen_rong;
        }

        public String getMatch_id() {
            return match_id;
        }

        public void setMatch_id(String match_id) {
            this.match_id = match_id;
        }

        public String getLeague_j() {
            return league_j;
        }

        public void setLeague_j(String league_j) {
            this.league_j = league_j;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public String getStart_time() {
            return start_time;
        }

        /**
         * The next live update overwrites start_time with the snapshot's match start time.
         */
        public void setStart_time(String start_time) {
            this.start_time = start_time;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getHome_j() {
            return home_j;
        }

        public void setHome_j(String home_j) {
            this.home_j = home_j;
        }

        public String getAway_id() {
            return away_id;
        }

        public void setAway_id(String away_id) {
            this.away_id = away_id;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
        }

        public String getAway_j() {
            return away_j;
        }

        public void setAway_j(String away_j) {
            this.away_j = away_j;
        }

        public int getMatch_state() {
            return match_state;
        }

        /**
         * Setting the state directly changes the baseline that the next updateLiveProperty
         * compares against, and it does not recompute sortFlag.
         */
        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public int getHome_yellow() {
            return home_yellow;
        }

        public void setHome_yellow(int home_yellow) {
            this.home_yellow = home_yellow;
        }

        public String getHome_red() {
            return home_red;
        }

        public int getHome_corner() {
            return home_corner;
        }

        public void setHome_corner(int home_corner) {
            this.home_corner = home_corner;
        }

        public String getHome_order() {
            return home_order;
        }

        public void setHome_order(String home_order) {
            this.home_order = home_order;
        }

        public int getAway_yellow() {
            return away_yellow;
        }

        public void setAway_yellow(int away_yellow) {
            this.away_yellow = away_yellow;
        }

        public void setHome_red(String home_red) {
            this.home_red = home_red;
        }

        public String getAway_red() {
            return away_red;
        }

        public void setAway_red(String away_red) {
            this.away_red = away_red;
        }

        public int getAway_corner() {
            return away_corner;
        }

        public void setAway_corner(int away_corner) {
            this.away_corner = away_corner;
        }

        public String getAway_order() {
            return away_order;
        }

        public void setAway_order(String away_order) {
            this.away_order = away_order;
        }

        public int getHome_score() {
            return home_score;
        }

        /**
         * Changing a stored score makes the next update see a difference and emit a score hint,
         * unless a start hint takes priority.
         */
        public void setHome_score(int home_score) {
            this.home_score = home_score;
        }

        public int getAway_score() {
            return away_score;
        }

        public void setAway_score(int away_score) {
            this.away_score = away_score;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public int getInformation() {
            return information;
        }

        public void setInformation(int information) {
            this.information = information;
        }

        public int getTv_flag() {
            return tv_flag;
        }

        public void setTv_flag(int tv_flag) {
            this.tv_flag = tv_flag;
        }
    }

    /**
     * One followed basketball match. Unlike the football item, it builds hints with
     * BasketballMatchFragment.DEFAULT_HINT, takes scores from the snapshot as ints, and recomputes
     * sortFlag inside updateLiveProperty.
     */
    public static class ChatBasketball {
        private int kind;
        /**
         * 赛事ID
         **/
        private String event_id;
        /**
         * 联赛ID
         **/
        private String league_id;
        /**
         * 联赛名称
         **/
        private String league_name_j;
        /**
         * 比赛日期
         **/
        private String match_time;
        /**
         * 比赛开始时间
         **/
        public long startTime;
        /**
         * 比赛结束时间
         **/
        public long matchEndTime = 0;
        /**
         * 主队id
         **/
        private String home_id;
        /**
         * 主队图标
         **/
        private String home_icon;
        /**
         * 主队简体名称
         **/
        private String home_name_j;
        /**
         * 客队id
         **/
        private String away_id;
        /**
         * 客队图标
         **/
        private String away_icon;
        /**
         * 客队简体名称
         **/
        private String away_name_j;
        /**
         * 主队得分
         **/
        private int home_score;
        /**
         * 客队得分
         **/
        private int away_score;
        /**
         * 主队排名
         **/
        private String home_order;
        /**
         * 客队排名
         **/
        private String away_order;
        /**
         * 是否直播
         **/
        private int is_live;
        /**
         * 电视转播flag
         **/
        private int tv;

        private String ot_times;
        /**
         * 完场时间
         **/
        public String finish_time;
        /**剩余比赛时间**/
        private String last_time;
        /**
         * 赛程进度
         **/
        private int match_state;

        /**
         * Replaced with the snapshot's match rules at the start of every update; the value 2
         * selects a different set of earlier states for finish and type-5 hints.
         */
        private int event_type; //规则

        private int animation;

        /**
         * Ordering key written by setMatchSortFlag and recomputed after every live update.
         */
        public int sortFlag;

        /**
         * Builds a hint from the stored match_state and the incoming state, then stores the new
         * state, remaining time and scores, and refreshes sortFlag. Returns null for a null
         * snapshot or when no transition qualifies; a score change alone never produces a hint
         * here.
         */
        public synchronized MatchHint updateLiveProperty(BasketballLiveEntity match) {
            MatchHint hint = null;
            if (null == match) {
                return null;
            }

            int hintType = -1;
            // Stays empty unless the finish case sets it.
            String section = "";

            final int matchState = match.getMatchState();
            // Rules are stored before the switch, so the checks below use the snapshot's rules,
            // not the ones stored earlier.
            this.event_type = match.getMatchRules();
            switch (matchState) {
                case -1:
                    //完场
                    if (this.event_type == 2) {
                        // A finish hint (type 6) comes only from certain earlier states: previous
                        // 2, 5, 6 or 7 under rules 2, otherwise 4, 5, 6 or 7. For example, rules 1
                        // with previous 4 and incoming -1 gives a finish hint, but previous 3
                        // gives none.
                        if (this.match_state == 2
                                || this.match_state == 5
                                || this.match_state == 6
                                || this.match_state == 7) {
                            setFinishTime();
                            hintType = 6;
                            section = "\u6bd4\u8d5b\u7ed3\u675f";
                        }
                    } else {
                        if (this.match_state == 4
                                || this.match_state == 5
                                || this.match_state == 6
                                || this.match_state == 7) {
                            setFinishTime();
                            hintType = 6;
                            section = "\u6bd4\u8d5b\u7ed3\u675f";
                        }
                    }
                    break;
                case 1:
                    // Start hint (type 7) when MatchUtils.isNotKickedOff accepts the stored
                    // previous state.
                    if (MatchUtils.isNotKickedOff(this.match_state)){
                        hintType = 7;
                    }
                    break;
                case 50:
                    // Type-5 hint for an incoming 50 when the previous state was 1 under rules 2,
                    // or 2 under any other rules.
                    if (this.event_type == 2 ? this.match_state == 1 : this.match_state == 2) {
                        hintType = 5;
                    }
                    break;
            }

            // 生成比赛提示内容
            if (-1 != hintType) {
                BasketballMatchFragment.DEFAULT_HINT.hintType = hintType;
                // Scores come straight from the snapshot, so the hint shows the new score even
                // though the fields are only updated further down.
                setHintData(home_name_j, away_name_j, match.getHomeScore(), match.getAwayScore(), league_name_j, section, event_id);
                hint = MatchHint.clone(BasketballMatchFragment.DEFAULT_HINT);
            }

            // Stored only after the hint is built, so the switch above sees the previous state.
            this.match_state = matchState;
            this.last_time = match.getLeftMatchTime();

            this.home_score = match.getHomeScore();
            this.away_score = match.getAwayScore();

            // 更新排序标记
            setMatchSortFlag();

            // sortFlag has already been refreshed from the new state, whether or not a hint was
            // made.
            return hint;
        }

        //设置match sort Flag
        public void setMatchSortFlag() {
            // Same mapping as the football item: 1 to 7 and 50 give 1, 0 gives 2, -1 gives 3, -2
            // to -5 give 4, and other states leave sortFlag unchanged.
            switch (this.match_state) {
                case 0:
                    sortFlag = 2;
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 50:
                    sortFlag = 1;
                    break;
                case -2:
                case -3:
                case -4:
                case -5:
                    sortFlag = 4;
                    break;
                case -1:
                    //完场
                    sortFlag = 3;
                    break;
            }
        }

        /**
         * 设置提示框具体数据
         **/
        private void setHintData(String homeTeam, String awayTeam, int homeScore, int awayScore, String leagueMatchName, String section, String matchId) {
            // Fills the shared static hint, whose hintType the caller has already set; there is no
            // hintTarget here, and section is either the finish text or an empty string.
            BasketballMatchFragment.DEFAULT_HINT.leagueMatchName = leagueMatchName;
            BasketballMatchFragment.DEFAULT_HINT.section = section;
            BasketballMatchFragment.DEFAULT_HINT.homeTeam = homeTeam;
            BasketballMatchFragment.DEFAULT_HINT.awayTeam = awayTeam;
            BasketballMatchFragment.DEFAULT_HINT.homeScore = String.valueOf(homeScore);
            BasketballMatchFragment.DEFAULT_HINT.awayScore = String.valueOf(awayScore);
            BasketballMatchFragment.DEFAULT_HINT.matchId = matchId;
        }

        private void setFinishTime() {
            long serverTime = DateUtils.getServerTimeMillis();
            // Stamps matchEndTime only within 30000 ms (30 seconds) of
            // ChatBannerView.basketballLiveTime; otherwise it keeps its previous value, which is 0
            // by default.
            if(serverTime - ChatBannerView.basketballLiveTime < 30000){
                matchEndTime = DateUtils.getServerTimeMillis();
            }
        }

        public int getAnimation() {
            return animation;
        }

        public void setAnimation(int animation) {
            this.animation = animation;
        }

        public int getIs_live() {
            return is_live;
        }

        public void setIs_live(int is_live) {
            this.is_live = is_live;
        }

        public String getEvent_id() {
            return event_id;
        }

        public void setEvent_id(String event_id) {
            this.event_id = event_id;
        }

        public String getLeague_id() {
            return league_id;
        }

        public void setLeague_id(String league_id) {
            this.league_id = league_id;
        }

        public int getKind() {
            return kind;
        }

        public void setKind(int kind) {
            this.kind = kind;
        }

        public String getLeague_name_j() {
            return league_name_j;
        }

        public void setLeague_name_j(String league_name_j) {
            this.league_name_j = league_name_j;
        }

        public int getEvent_type() {
            return event_type;
        }

        /**
         * Overwritten by the match rules of the next live update.
         */
        public void setEvent_type(int event_type) {
            this.event_type = event_type;
        }

        public String getMatch_time() {
            return match_time;
        }

        public void setMatch_time(String match_time) {
            this.match_time = match_time;
        }

        public String getLast_time() {
            return last_time;
        }

        public void setLast_time(String last_time) {
            this.last_time = last_time;
        }

        public int getMatch_state() {
            return match_state;
        }

        /**
         * Changes the baseline that the next update compares against; sortFlag is not recomputed
         * here.
         */
        public void setMatch_state(int match_state) {
            this.match_state = match_state;
        }

        public String getOt_times() {
            return ot_times;
        }

        public void setOt_times(String ot_times) {
            this.ot_times = ot_times;
        }

        public String getHome_id() {
            return home_id;
        }

        public void setHome_id(String home_id) {
            this.home_id = home_id;
        }

        public String getHome_icon() {
            return home_icon;
        }

        public void setHome_icon(String home_icon) {
            this.home_icon = home_icon;
        }

        public String getHome_name_j() {
            return home_name_j;
        }

        public void setHome_name_j(String home_name_j) {
            this.home_name_j = home_name_j;
        }

        public String getAway_id() {
            return away_id;
        }

        public void setAway_id(String away_id) {
            this.away_id = away_id;
        }

        public String getAway_icon() {
            return away_icon;
        }

        public void setAway_icon(String away_icon) {
            this.away_icon = away_icon;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        public void setAway_name_j(String away_name_j) {
            this.away_name_j = away_name_j;
        }

        public int getHome_score() {
            return home_score;
        }

        /**
         * Stored scores play no part in basketball hints; each update replaces them from the
         * snapshot.
         */
        public void setHome_score(int home_score) {
            this.home_score = home_score;
        }

        public int getAway_score() {
            return away_score;
        }

        public void setAway_score(int away_score) {
            this.away_score = away_score;
        }

        public String getHome_order() {
            return home_order;
        }

        public void setHome_order(String home_order) {
            this.home_order = home_order;
        }

        public String getAway_order() {
            return away_order;
        }

        public void setAway_order(String away_order) {
            this.away_order = away_order;
        }

        public String getFinish_time() {
            return finish_time;
        }

        public void setFinish_time(String finish_time) {
            this.finish_time = finish_time;
        }

        public int getTv() {
            return tv;
        }

        public void setTv(int tv) {
            this.tv = tv;
        }
    }

}
