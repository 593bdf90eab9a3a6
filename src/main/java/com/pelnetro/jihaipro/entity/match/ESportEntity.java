/*
 * Models one e-sport match decoded from a caret-separated record, plus the live state that later
 * updates change. parse reads fields by position through the getString, getInt and getLong helpers
 * inherited from BaseMatchEntity, converts the start time to milliseconds, URL-decodes team names
 * and then calls setMatchSortFlag to derive the status group. updateLiveProperty then overwrites
 * the state, time strings and round scores from an ESportLiveEntity and keeps incoming totals in
 * newHomeScore and newAwayScore. homeScore and awayScore only catch up when getHomeNewScore or
 * getAwayNewScore is called outside the click interval checked by EsportUtils.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.match.follow.ESportMatchFragment;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.EsportUtils;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 电竞赛事信息承载实体类
 */
public class ESportEntity extends BaseMatchEntity {
    private String matchId;
    private int typeId;
    private String typeName;
    private String matchRules;
    private int matchState;
    private String leagueMatchId;
    private String leagueMatchName;
    /**
     * Stays 0 when the league field is empty; otherwise parse sets it from leagueMatchId with
     * Integer.parseInt.
     */
    private int leagueMatchIntId = 0;
    /**
     * Start time in milliseconds: parse multiplies the seconds field by 1000, so a field of 90
     * becomes 90000.
     */
    private long matchTime;
    private String matchTimeStr;
    private String matchTimeHourMinute;
    private String homeTeamName;
    private String awayTeamName;
    /**
     * Displayed totals. After parse they change only through the setters or when the new-score
     * getters let them catch up with newHomeScore and newAwayScore.
     */
    private int homeScore;
    private int awayScore;
    /**
     * Latest totals seen: set equal to the parsed totals, then overwritten by every live update.
     * updateLiveProperty compares incoming scores against these, not against homeScore and
     * awayScore.
     */
    private int newHomeScore;
    private int newAwayScore;
    private int homeSection1;
    private int homeSection2;
    private int homeSection3;
    private int homeSection4;
    private int homeSection5;
    private int awaySection1;
    private int awaySection2;
    private int awaySection3;
    private int awaySection4;
    private int awaySection5;
    private int isBet;
    private int disclose;
    private int isHaveLivePlay;
    private int sortFlag;// 赛事分类，1: 滚球中; 2: 未开赛; 3: 已完场; 4: 延时中
    public boolean isFollow = false;
    public int type; //该值不可能为-10

    /**
     * Starts at -100 and changes only through the two setFinishTime methods; the no-argument one
     * writes it when a match goes from state 1 to -1.
     */
    private long finishTime = -100;

    @Override
    public IEntity parse(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] matchInfo = result.split("\\^");//根据^进行分割字段
            int length = matchInfo.length;
            matchId = getString(0, matchInfo, length); //赛事编号
            typeId = getInt(1, matchInfo, length); // 项目ID
            // typeId keeps the raw value, which ESportListEntity uses for its type-name lookup;
            // only the public type field gets the replacement.
            if (typeId == -10) {
                //typeId为-10时type取0
                type = 0;
            } else {
                type = typeId;
            }
            matchRules = getString(2, matchInfo, length); // 赛制
            matchState = getInt(3, matchInfo, length, 0); // 比赛状态
            leagueMatchId = getString(4, matchInfo, length); // 联赛编号
            if (!TextUtils.isEmpty(leagueMatchId)) leagueMatchIntId = Integer.parseInt(leagueMatchId);
            matchTime = getLong(5, matchInfo, length, 0) * 1000; // 赛事UNIXTIME
            matchTimeStr = DateUtils.formatCompactDateTime(matchTime); // 赛事时间
            matchTimeHourMinute = DateUtils.formatHourMinute(matchTime); // 比赛具体时间（小时和分钟）
            homeTeamName = StringUtils.urlDecode(getString(6, matchInfo, length)); // 主队
            awayTeamName = StringUtils.urlDecode(getString(7, matchInfo, length)); // 客队
            homeScore = getInt(8, matchInfo, length); // 主队比分
            awayScore = getInt(9, matchInfo, length); // 客队比分
            // Both copies start equal, so the first live update raises a hint only when a score
            // actually grows past the parsed totals.
            newHomeScore = homeScore;
            newAwayScore = awayScore;
            homeSection1 = getInt(10, matchInfo, length); // 第一局 ～ 第五局主队得分，之后为客队得分
            homeSection2 = getInt(11, matchInfo, length);
            homeSection3 = getInt(12, matchInfo, length);
            homeSection4 = getInt(13, matchInfo, length);
            homeSection5 = getInt(14, matchInfo, length);
            awaySection1 = getInt(15, matchInfo, length);
            awaySection2 = getInt(16, matchInfo, length);
            awaySection3 = getInt(17, matchInfo, length);
            awaySection4 = getInt(18, matchInfo, length);
            awaySection5 = getInt(19, matchInfo, length);
            isBet = getInt(20, matchInfo, length); //电竞目前为 1：持续不投注 ， 0：可投注
            disclose = getInt(21, matchInfo, length); // 0:正常赛事； 1：脱敏
            isHaveLivePlay = getInt(22, matchInfo, length); //是否有实况 1:有实况;2:无实况
            // Runs after matchState is assigned, because it reads the state back through
            // getMatchState.
            setMatchSortFlag(this);
        }
        return this;
    }

    /**
     * 电竞赛事以进行状态为一级分类，即滚球中、未开赛、已完场和延时中。
     *
     */
    public static void setMatchSortFlag(ESportEntity match) {
        int matchState = match.getMatchState();
        // Each known state picks one flag. Any other state, such as 2, falls to default and leaves
        // sortFlag untouched, so a new entity keeps 0 and a reused one keeps its old flag.
        switch (matchState) {
            case -99: // -99：初始状态
            case -20: // -20：腰斩
            case -10: { // -10：取消
                match.sortFlag = 4;
                break;
            }
            // -1 is also the target state that updateLiveProperty watches for when deciding to
            // record finishTime.
            case -1: {
                match.sortFlag = 3;
                break;
            }
            case 0: { // 0：未开始
                match.sortFlag = 2;
                break;
            }
            case 1: {
                match.sortFlag = 1;
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * 更新比赛实况属性
     */
    public synchronized MatchHint updateLiveProperty(ESportLiveEntity matchLive) {
        // A null update changes nothing and yields no hint.
        if (matchLive == null) {
            return null;
        }
        int newMatchState = matchLive.getMatchState();
        int oldMatchState = this.matchState;
        // The state is replaced without recomputing sortFlag; call setMatchSortFlag afterwards if
        // the grouping must follow the new state.
        this.matchState = matchLive.getMatchState();
        if ((oldMatchState == 1) && (newMatchState == -1)) {//如果之前为进行中，现在为完赛的状态，则更新完赛状态
            setFinishTime();
        }
        this.matchTimeStr = matchLive.getMatchTimeStr();
        this.matchTimeHourMinute = matchLive.getMatchTimeHourMinute();
        MatchHint matchHint = null;
        int liveTeamScore = matchLive.getHomeScore();
        int secondLiveTeamScore = matchLive.getAwayScore();
        // A hint is raised when either side's score goes up compared with the last update. For
        // example, newHomeScore 1 and a live home score of 2 gives a hint, while 1 again or a drop
        // to 0 gives none, though the drop is still stored below.
        if (liveTeamScore > newHomeScore || secondLiveTeamScore > newAwayScore) {
            // These writes go to a static object shared by all entities, so the values must be set
            // immediately before MatchHint.clone reads them.
            ESportMatchFragment.placeholderHint.hintType = 4;
            ESportMatchFragment.placeholderHint.matchId = matchId;
            matchHint = MatchHint.clone( ESportMatchFragment.placeholderHint);
        }
        // Updated only after the comparison above; storing first would make the increase test
        // always fail.
        newHomeScore = matchLive.getHomeScore();
        newAwayScore = matchLive.getAwayScore();
        this.homeSection1 = matchLive.getHomeSection1();
        this.homeSection2 = matchLive.getHomeSection2();
        this.homeSection3 = matchLive.getHomeSection3();
        this.homeSection4 = matchLive.getHomeSection4();
        this.homeSection5 = matchLive.getHomeSection5();
        this.awaySection1 = matchLive.getAwaySection1();
        this.awaySection2 = matchLive.getAwaySection2();
        this.awaySection3 = matchLive.getAwaySection3();
        this.awaySection4 = matchLive.getAwaySection4();
        this.awaySection5 = matchLive.getAwaySection5();
        return matchHint;
    }

    /**
     * Records the end time only if EsportUtils.lastClickTime is less than 30000 ms before the
     * current server time. With a click 10 s ago finishTime is set; with one 40 s ago it keeps its
     * previous value.
     */
    private void setFinishTime() {
        long currentTime = DateUtils.getServerTimeMillis();
        if (currentTime - EsportUtils.lastClickTime < 30000L) {
            finishTime = DateUtils.getServerTimeMillis();
        }
    }


    public int getTypeId() {
        return typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(String matchRules) {
        this.matchRules = matchRules;
    }

    public int getMatchState() {
        return matchState;
    }

    /**
     * Like updateLiveProperty, this leaves sortFlag as it was; setMatchSortFlag must be called to
     * regroup the match.
     */
    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public void setLeagueMatchId(String leagueMatchId) {
        this.leagueMatchId = leagueMatchId;
    }

    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    public void setLeagueMatchName(String leagueMatchName) {
        this.leagueMatchName = leagueMatchName;
    }

    public int getLeagueMatchIntId() {
        return leagueMatchIntId;
    }

    public void setLeagueMatchIntId(int leagueMatchIntId) {
        this.leagueMatchIntId = leagueMatchIntId;
    }

    public long getMatchTime() {
        return matchTime;
    }

    /**
     * Stores the value as given. Unlike parse, it neither multiplies by 1000 nor refreshes
     * matchTimeStr or matchTimeHourMinute.
     */
    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchTimeStr() {
        return matchTimeStr;
    }

    public void setMatchTimeStr(String matchTimeStr) {
        this.matchTimeStr = matchTimeStr;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public void setMatchTimeHourMinute(String matchTimeHourMinute) {
        this.matchTimeHourMinute = matchTimeHourMinute;
    }

    public String getHomeTeamName() {
        return homeTeamName;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        return awayTeamName;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(int homeScore) {
        this.homeScore = homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(int awayScore) {
        this.awayScore = awayScore;
    }

    public int getHomeSection1() {
        return homeSection1;
    }

    public void setHomeSection1(int homeSection1) {
        this.homeSection1 = homeSection1;
    }

    public int getHomeSection2() {
        return homeSection2;
    }

    public void setHomeSection2(int homeSection2) {
        this.homeSection2 = homeSection2;
    }

    public int getHomeSection3() {
        return homeSection3;
    }

    public void setHomeSection3(int homeSection3) {
        this.homeSection3 = homeSection3;
    }

    public int getHomeSection4() {
        return homeSection4;
    }

    public void setHomeSection4(int homeSection4) {
        this.homeSection4 = homeSection4;
    }

    public int getHomeSection5() {
        return homeSection5;
    }

    public void setHomeSection5(int homeSection5) {
        this.homeSection5 = homeSection5;
    }

    public int getAwaySection1() {
        return awaySection1;
    }

    public void setAwaySection1(int awaySection1) {
        this.awaySection1 = awaySection1;
    }

    public int getAwaySection2() {
        return awaySection2;
    }

    public void setAwaySection2(int awaySection2) {
        this.awaySection2 = awaySection2;
    }

    public int getAwaySection3() {
        return awaySection3;
    }

    public void setAwaySection3(int awaySection3) {
        this.awaySection3 = awaySection3;
    }

    public int getAwaySection4() {
        return awaySection4;
    }

    public void setAwaySection4(int awaySection4) {
        this.awaySection4 = awaySection4;
    }

    public int getAwaySection5() {
        return awaySection5;
    }

    public void setAwaySection5(int awaySection5) {
        this.awaySection5 = awaySection5;
    }

    public int getIsBet() {
        return isBet;
    }

    public void setIsBet(int isBet) {
        this.isBet = isBet;
    }

    public int getDisclose() {
        return disclose;
    }

    public void setDisclose(int disclose) {
        this.disclose = disclose;
    }

    public int getIsHaveLivePlay() {
        return isHaveLivePlay;
    }

    public void setIsHaveLivePlay(int isHaveLivePlay) {
        this.isHaveLivePlay = isHaveLivePlay;
    }

    public int getSortFlag() {
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public long getFinishTime() {
        return finishTime;
    }

    /**
     * Public overload that writes the value directly, without the 30-second check of the private
     * setFinishTime.
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    /**
     * Has a side effect: when the new score is higher and EsportUtils.isWithinClickInterval() is
     * false, homeScore is raised to it. For example, homeScore 1 and newHomeScore 2 outside the
     * interval leaves both at 2, while inside it homeScore stays 1. The returned value is
     * newHomeScore in every case.
     */
    public int getHomeNewScore() {
        if (newHomeScore > homeScore && !EsportUtils.isWithinClickInterval()) {
            homeScore = newHomeScore;
        }

        return newHomeScore;
    }

    /**
     * Same rule for the away side: awayScore is raised only outside the click interval, and
     * newAwayScore is always returned.
     */
    public int getAwayNewScore() {
        if (newAwayScore > awayScore && !EsportUtils.isWithinClickInterval()) {
            awayScore = newAwayScore;
        }

        return newAwayScore;
    }
}
