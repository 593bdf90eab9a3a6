/*
 * Holds one basketball match row, filled from a caret-separated record and then kept current by
 * live updates. parse reads fixed column positions, turns the start time from seconds into
 * milliseconds, derives the lottery sort keys, seeds the live text and computes sortFlag.
 * updateLiveProperty applies a BasketballLiveEntity in a fixed order. It may stamp a finish time
 * and may build a MatchHint by filling the static BasketballMatchFragment.DEFAULT_HINT and cloning
 * it. Only after that does it copy the new state, scores and live text and recompute sortFlag.
 * Shown scores lag the newest scores until getHomeNewScore or getAwayNewScore folds them in, and
 * name getters pick a language by MatchListConfig.gameMode.
 */
package com.pelnetro.jihaipro.entity.match;

import android.graphics.Color;
import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.match.follow.BasketballMatchFragment;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;
import com.pelnetro.jihaipro.utils.MatchUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球列表实体
 */
public class BasketballEntity extends BaseMatchEntity {
    private String matchId;//		赛事id
    private String leagueMatchId;//	联赛id
    /**
     * Integer form of leagueMatchId, set only when that id is non-empty; the value 1 is what marks
     * a match as NBA in parse.
     */
    private int leagueMatchIntId = 0;
    /**
     * League attached after parsing by setLeague or setmLeague, which write this same field; name,
     * level and level-one sort getters fall back to defaults while it is null.
     */
    private BasketballLeagueMatchEntity mLeague;
    private int matchRules;//	赛制
    private int leagueMatchColor;//	联赛颜色
    private int matchState;//	赛事状态
    private long matchTime;//	开赛时间 时间戳(10位数，需要换算成13位时间戳)
    /**
     * Both display strings are derived from matchTime in parse only; setMatchTime does not refresh
     * them.
     */
    private String matchTimeStr;
    private String matchTimeHourMinute;
    private String leftMatchTime;//	节剩余时间 10:02
    private String homeId;//	主队id
    private String awayId;//	客队id
    private String daXiaoScore;//	大小分分数
    private float letScore;//	让分数
    private String homeTeamName;//		主队名称（简体）
    private String awayTeamName;//		客队名称（简体）
    /**
     * homeScore and awayScore are the shown scores; after parse they only move up toward the new
     * scores inside getHomeNewScore and getAwayNewScore.
     */
    private int homeScore;//	主队分数
    private int awayScore;//	客队分数

    /**
     * Newest scores, set by parse and by every updateLiveProperty call.
     */
    private int newHomeScore;
    private int newAwayScore;

    private int homeFirstScore;//	主队 第一节 得分
    private int awayFirstScore;//	客队 第一节 得分
    private int homeSecondScore;//	主队 第二节 得分
    private int awaySecondScore;//	客队 第二节 得分
    private int homeThirdScore;//	主队 第三节 得分
    private int awayThirdScore;//	客队 第三节 得分
    private int homeFourthScore;//	主队 第四节 得分
    private int awayFourthScore;//	客队 第四节 得分
    private int extraTimeNum;//	加时数
    private int homeExtraScore;//	加时主队得分
    private int awayExtraScore;//	加时客队得分

    /**
     * True only when parse finds an issue string of at least three characters.
     */
    private boolean isMatchLottery = false;
    private String matchLotteryIssue;//	赛事期号
    private String matchSession;//		场次
    private String matchSessionType;//	场次类型
    private String group;//			组
    private String subType;//		幂次
    private int isBet;//			是否竞彩
    private int disclose;//		是否公开
    private int isHaveLivePlay;//	 是否有文字直播 1：有；其他：无
    /**
     * Text most recently accepted into liveTextList; an update carrying the same text is ignored.
     */
    public String lastLiveText;
    /**
     * After parse it holds zero or one entry, and after any update at most two: the previous text
     * and the newest.
     */
    public final List<String> liveTextList = new ArrayList<>();
    private int isHaveVideoLivePlay;//	 是否有视频直播 1：有；其他：无
    private int isHaveAnimLivePlay;//	 是否有动画直播 1：有；其他：无
    private int isRollingBall;//		是否滚球 1：滚球。0：未滚球。
    private String homeNameComplex;//		主队名称（繁体）
    private String homeNameEnglish;//	主队名称（英文）
    private String awayNameComplex;//		客队名称（繁体）
    private String awayNameEnglish;//	客队名称（英文）

    /**
     * Written by setMatchSortFlag: 1 for state 50 or 1..7, 2 for 0, 3 for -1, 4 for -5..-2; any
     * other state leaves the previous value, which starts at 0.
     */
    private int sortFlag;
    /**
     * Stays -100 until setFinishTime stamps a server time.
     */
    private long finishTime = -100L;//赛事结束时间
    private int sortByMatchLotteryWeek;
    private int sortByMatchLotteryNumber;
    private int sortByDanChangSession;

    private String panKou;

    public boolean isFollow = false;//是否已关注
    private String splitItemTitle;

    private boolean isNba;//是否NBA
    public int type = 0;

    /**
     * Splits on '^' and reads each field by its fixed position, so the column order of the record
     * must not change. Null or empty input leaves every field as it was and still returns this.
     * parse calls setMatchSortFlag last, because sortFlag depends on matchState read at column 6.
     */
    @Override
    public IEntity parse(String contentString) {
        if (!TextUtils.isEmpty(contentString)) {
            String[] valueArray = contentString.split("\\^");
            int valueCount = valueArray.length;
            matchId = getString(0, valueArray, valueCount);
            leagueMatchId = getString(1, valueArray, valueCount);
            if (!TextUtils.isEmpty(leagueMatchId)) {
                // A non-numeric league id makes Integer.parseInt throw NumberFormatException,
                // which ends parse for this record.
                leagueMatchIntId = Integer.parseInt(leagueMatchId);
                if (leagueMatchIntId == 1) {
                    isNba = true;
                } else {
                    isNba = false;
                }
            }
            matchRules = getInt(2, valueArray, valueCount, 0);
            String leagueMatchColorStr = getString(3, valueArray, valueCount);
            // Only values starting with '#' reach Color.parseColor, which throws
            // IllegalArgumentException on a format it cannot read; any other value leaves the
            // color at its previous value, 0 on a fresh entity.
            if (!TextUtils.isEmpty(leagueMatchColorStr) && leagueMatchColorStr.startsWith("#")) {
                leagueMatchColor = Color.parseColor(leagueMatchColorStr);
            }
            // The column holds seconds, so 1500000000 becomes 1500000000000 ms before the two
            // display strings are formatted from it.
            matchTime = getLong(4, valueArray, valueCount, 0L) * 1000L;
            matchTimeStr = DateUtils.formatCompactDateTime(matchTime);
            matchTimeHourMinute = DateUtils.formatHourMinute(matchTime);
            leftMatchTime = getString(5, valueArray, valueCount);
            matchState = getInt(6, valueArray, valueCount, 0);
            homeId = getString(7, valueArray, valueCount);
            awayId = getString(8, valueArray, valueCount);
            daXiaoScore = getString(9, valueArray, valueCount);
            letScore = getFloat(10, valueArray, valueCount);
            // Only the simplified names are trimmed; the traditional and English names at columns
            // 36 to 39 are stored as read.
            homeTeamName = getString(11, valueArray, valueCount).trim();
            awayTeamName = getString(12, valueArray, valueCount).trim();
            homeScore = getInt(13, valueArray, valueCount);
            awayScore = getInt(14, valueArray, valueCount);

            // New scores start equal to the shown scores, so getHomeNewScore sees no pending rise
            // until a live update arrives.
            newHomeScore = homeScore;
            newAwayScore = awayScore;

            homeFirstScore = getInt(15, valueArray, valueCount);
            awayFirstScore = getInt(16, valueArray, valueCount);
            homeSecondScore = getInt(17, valueArray, valueCount);
            awaySecondScore = getInt(18, valueArray, valueCount);
            homeThirdScore = getInt(19, valueArray, valueCount);
            awayThirdScore = getInt(20, valueArray, valueCount);
            homeFourthScore = getInt(21, valueArray, valueCount);
            awayFourthScore = getInt(22, valueArray, valueCount);
            extraTimeNum = getInt(23, valueArray, valueCount);
            homeExtraScore = getInt(24, valueArray, valueCount);
            awayExtraScore = getInt(25, valueArray, valueCount);
            matchLotteryIssue = getString(26, valueArray, valueCount);
            if (TextUtils.isEmpty(matchLotteryIssue)) {
                isMatchLottery = false;
            } else {
                // The number key is the issue from its third character on, parsed as an int; for a
                // five-character issue ending in "003" it is 3. Non-digits there throw
                // NumberFormatException.
                if (!TextUtils.isEmpty(matchLotteryIssue) && matchLotteryIssue.length() >= 3) {
                    sortByMatchLotteryWeek = MatchTextUtils.parseWeekdayFromName(matchLotteryIssue);
                    sortByMatchLotteryNumber = Integer.parseInt(matchLotteryIssue.substring(2));
                    isMatchLottery = true;
                } else {
                    isMatchLottery = false;
                }
            }
            matchSession = getString(27, valueArray, valueCount);
            matchSessionType = getString(28, valueArray, valueCount);
            group = getString(29, valueArray, valueCount);
            subType = getString(30, valueArray, valueCount);
            isBet = getInt(31, valueArray, valueCount);
            disclose = getInt(32, valueArray, valueCount);
            isHaveLivePlay = getInt(33, valueArray, valueCount);

            String liveText = getString(34, valueArray, valueCount);

            // Cleared so a second parse of the same entity does not keep text from the earlier
            // record.
            liveTextList.clear();

            if (!TextUtils.isEmpty(liveText)) {
                liveTextList.add(liveText);
                lastLiveText = liveText;
            } else {
                // An empty marker means the first non-empty live text in updateLiveProperty always
                // counts as new.
                lastLiveText = "";
            }

            isRollingBall = getInt(35, valueArray, valueCount);
            homeNameComplex = getString(36, valueArray, valueCount);
            homeNameEnglish = getString(37, valueArray, valueCount);
            awayNameComplex = getString(38, valueArray, valueCount);
            awayNameEnglish = getString(39, valueArray, valueCount);
            isHaveVideoLivePlay = getInt(40, valueArray, valueCount);
            isHaveAnimLivePlay = getInt(41, valueArray, valueCount);
            setMatchSortFlag(this);
        }
        return this;
    }

    /**
     * 设置赛事排序标识
     *
     * @param matchEntity
     */
    public static void setMatchSortFlag(BasketballEntity matchEntity) {
        // Maps matchState to a sort group. For example, state 3 gives 1 and state -3 gives 4.
        // States in none of the ranges, such as 8 or -6, keep whatever sortFlag was already set.
        int matchState = matchEntity.getMatchState();
        if (matchState == 50
                || (matchState >= 1 && matchState <= 7)) {
            matchEntity.sortFlag = 1;
        } else if (matchState == -1) {
            matchEntity.sortFlag = 3;
        } else if (matchState == 0) {
            matchEntity.sortFlag = 2;
        } else if (matchState >= -5 && matchState <= -2) {
            matchEntity.sortFlag = 4;
        }
    }

    /**
     * Applies one live update and returns a hint when a period or the match ends, else null; a
     * null argument returns null and changes nothing. The finish check and the hint table compare
     * the stored matchState (old) with the live one (new), so they must run before matchState is
     * overwritten further down. The lock is on this entity only, while DEFAULT_HINT is static and
     * shared by every entity.
     */
    public synchronized MatchHint updateLiveProperty(BasketballLiveEntity liveMatch) {

        if (liveMatch == null) {
            return null;
        }

        MatchHint matchHint = null;
        int newMatchState = liveMatch.getMatchState();
        // matchRules is taken from the live data first, so the new rule value picks both the
        // finish states and the hint table below.
        matchRules = liveMatch.getMatchRules();

        // A finish time is stamped only on a move into state -1 from 3, 5, 6 or 7 when matchRules
        // is 2, or from 4, 5, 6 or 7 otherwise.
        if (newMatchState == -1) {
            if (matchRules == 2) {
                if (matchState == 3 || matchState == 5 || matchState == 6 || matchState == 7) {
                    setFinishTime();
                }
            } else {
                if (matchState == 4 || matchState == 5 || matchState == 6 || matchState == 7) {
                    setFinishTime();
                }
            }
        }

        // False only when the followed-only preference is on and this match is not followed; in
        // that case no hint is built.
        boolean isAllFollowed = (AppPreferences.getHintBsktFollowed() && !isFollow) ? false : true;

        if (isAllFollowed) {

            String reason = "";

            boolean needHint = false;

            // With matchRules 2, hints fire on 1→50, 3→5 and 3→-1. Any other rule value uses 1→2,
            // 2→50, 3→4, 4→5 and 4→-1. For example, rules 0 with state 3 moving to 4 gives "第3节
            // 结束".
            if (matchRules == 2) {
                if (matchState == 1) {
                    if (newMatchState == 50) {
                        reason = "第1节 结束";
                        needHint = true;
                    }
                } else if (matchState == 3) {
                    if (newMatchState == 5) {
                        reason = "第2节 结束";
                        needHint = true;
                    } else if (newMatchState == -1) {
                        reason = "比赛结束";
                        needHint = true;
                    }
                }
            } else {
                if (matchState == 1) {
                    if (newMatchState == 2) {
                        reason = "第1节 结束";
                        needHint = true;
                    }
                } else if (matchState == 2) {
                    if (newMatchState == 50) {
                        reason = "第2节 结束";
                        needHint = true;
                    }
                } else if (matchState == 3) {
                    if (newMatchState == 4) {
                        reason = "第3节 结束";
                        needHint = true;
                    }
                } else if (matchState == 4) {
                    if (newMatchState == 5) {
                        reason = "第4节 结束";
                        needHint = true;
                    } else if (newMatchState == -1) {
                        reason = "比赛结束";
                        needHint = true;
                    }
                }
            }

            boolean isFollowed = (AppPreferences.getHintBsktFollowed() && !isFollow) ? false : true;

            if (isFollowed && needHint) {
                // The static hint is filled in place and then passed to MatchHint.clone; the
                // returned object is what the caller gets.
                BasketballMatchFragment.DEFAULT_HINT.hintType = 3;

                // The hint uses the simplified name fields, not the gameMode-dependent getters,
                // and takes its scores from the live entity rather than the stored ones.
                setHintData(homeTeamName, awayTeamName, liveMatch.getHomeScore(), liveMatch.getAwayScore(), getLeagueName(), reason, matchId);
                matchHint = MatchHint.clone(BasketballMatchFragment.DEFAULT_HINT);
            }
        }

        // Overwritten only now, so the next call compares against this state.
        matchState = newMatchState;
        leftMatchTime = liveMatch.getLeftMatchTime();
        // Only the new scores change here; homeScore and awayScore catch up later in
        // getHomeNewScore and getAwayNewScore.
        newHomeScore = liveMatch.getHomeScore();
        newAwayScore = liveMatch.getAwayScore();

        homeFirstScore = liveMatch.getHomeFirstScore();
        awayFirstScore = liveMatch.getAwayFirstScore();
        homeSecondScore = liveMatch.getHomeSecondScore();
        awaySecondScore = liveMatch.getAwaySecondScore();
        homeThirdScore = liveMatch.getHomeThirdScore();
        awayThirdScore = liveMatch.getAwayThirdScore();
        homeFourthScore = liveMatch.getHomeFourthScore();
        awayFourthScore = liveMatch.getAwayFourthScore();
        extraTimeNum = liveMatch.getExtraTimeNum();
        homeExtraScore = liveMatch.getHomeExtraScore();
        awayExtraScore = liveMatch.getAwayExtraScore();

        String nowLiveText = liveMatch.getLiveText();

        // Empty text or a repeat of lastLiveText is ignored. Otherwise the list keeps its last
        // entry plus the new one: ["A"] with "B" gives ["A","B"], then "C" gives ["B","C"].
        if (!TextUtils.isEmpty(nowLiveText) && !nowLiveText.equals(lastLiveText)) {

            int nowLiveSize = liveTextList.size();

            if (nowLiveSize >= 1) {
                String lastLive = liveTextList.get(nowLiveSize - 1);
                liveTextList.clear();
                liveTextList.add(lastLive);
                liveTextList.add(nowLiveText);
            } else {
                liveTextList.add(nowLiveText);
            }

            lastLiveText = nowLiveText;
        }

        // Recomputed because matchState has just changed.
        setMatchSortFlag(this);
        return matchHint;
    }

    /**
     * Stamps the server time only if the time held in MatchUtils.lastActionTime is under 30
     * seconds old. A gap of 12000 ms stamps it; a gap of 45000 ms leaves finishTime unchanged.
     */
    private void setFinishTime() {
        long now = DateUtils.getServerTimeMillis();
        long reduce = now - MatchUtils.lastActionTime;
        if (reduce < 30000L) {//30秒内
            finishTime = DateUtils.getServerTimeMillis();
        }
    }

    /**
     * Writes straight into the static BasketballMatchFragment.DEFAULT_HINT, so the values last
     * until the next hint overwrites them.
     */
    private void setHintData(String homeTeamName, String awayTeamName, int homeScore, int awayScore, String leagueMatchName, String section, String matchId) {
        BasketballMatchFragment.DEFAULT_HINT.leagueMatchName = leagueMatchName;
        BasketballMatchFragment.DEFAULT_HINT.section = section;
        BasketballMatchFragment.DEFAULT_HINT.homeTeam = homeTeamName;
        BasketballMatchFragment.DEFAULT_HINT.awayTeam = awayTeamName;
        BasketballMatchFragment.DEFAULT_HINT.homeScore = String.valueOf(homeScore);
        BasketballMatchFragment.DEFAULT_HINT.awayScore = String.valueOf(awayScore);
        BasketballMatchFragment.DEFAULT_HINT.matchId = matchId;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public void setLeague(BasketballLeagueMatchEntity league) {
        mLeague = league;
    }

    public BasketballLeagueMatchEntity getLeague() {
        return mLeague;
    }

    /**
     * Returns an empty string, not null, when no league is attached.
     */
    public String getLeagueName() {
        if (mLeague != null) {
            return mLeague.getLeagueMatchName();
        }
        return "";
    }

    /**
     * False when no league is attached.
     */
    public boolean isLevelOneLeague() {
        if (mLeague != null) {
            return mLeague.isLevelOneLeague();
        }
        return false;
    }

    public int getMatchRules() {
        return matchRules;
    }

    public void setMatchRules(int matchRules) {
        this.matchRules = matchRules;
    }

    public int getLeagueMatchColor() {
        return leagueMatchColor;
    }

    public void setLeagueMatchColor(int leagueMatchColor) {
        this.leagueMatchColor = leagueMatchColor;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public long getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(long matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public void setMatchTimeHourMinute(String matchTimeHourMinute) {
        this.matchTimeHourMinute = matchTimeHourMinute;
    }

    /**
     * matchStartTime is set only through this setter; parse never fills it.
     */
    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    private String matchStartTime;

    public String getLeftMatchTime() {
        return leftMatchTime;
    }

    public void setLeftMatchTime(String leftMatchTime) {
        this.leftMatchTime = leftMatchTime;
    }

    public String getHomeId() {
        return homeId;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public String getAwayId() {
        return awayId;
    }

    public void setAwayId(String awayId) {
        this.awayId = awayId;
    }

    public String getDaXiaoScore() {
        return daXiaoScore;
    }

    public void setDaXiaoScore(String daXiaoScore) {
        this.daXiaoScore = daXiaoScore;
    }

    public float getLetScore() {
        return letScore;
    }

    public void setLetScore(float letScore) {
        this.letScore = letScore;
    }

    /**
     * gameMode 1 returns the traditional name, 2 the English name, and any other value the trimmed
     * simplified name. Only the simplified name is trimmed in parse.
     */
    public String getHomeTeamName() {
        switch (MatchListConfig.gameMode) {
            case 1:
                return homeNameComplex;
            case 2:
                return homeNameEnglish;
            default:
                return homeTeamName;
        }
    }

    /**
     * Changes only the name returned in the default mode and the one used in hints.
     */
    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        switch (MatchListConfig.gameMode) {
            case 1:
                return awayNameComplex;
            case 2:
                return awayNameEnglish;
            default:
                return awayTeamName;
        }
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    /**
     * The shown score, which can lag getHomeNewScore.
     */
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

    public int getHomeFirstScore() {
        return homeFirstScore;
    }

    public void setHomeFirstScore(int homeFirstScore) {
        this.homeFirstScore = homeFirstScore;
    }

    public int getAwayFirstScore() {
        return awayFirstScore;
    }

    public void setAwayFirstScore(int awayFirstScore) {
        this.awayFirstScore = awayFirstScore;
    }

    public int getHomeSecondScore() {
        return homeSecondScore;
    }

    public void setHomeSecondScore(int homeSecondScore) {
        this.homeSecondScore = homeSecondScore;
    }

    public int getAwaySecondScore() {
        return awaySecondScore;
    }

    public void setAwaySecondScore(int awaySecondScore) {
        this.awaySecondScore = awaySecondScore;
    }

    public int getHomeThirdScore() {
        return homeThirdScore;
    }

    public void setHomeThirdScore(int homeThirdScore) {
        this.homeThirdScore = homeThirdScore;
    }

    public int getAwayThirdScore() {
        return awayThirdScore;
    }

    public void setAwayThirdScore(int awayThirdScore) {
        this.awayThirdScore = awayThirdScore;
    }

    public int getHomeFourthScore() {
        return homeFourthScore;
    }

    public void setHomeFourthScore(int homeFourthScore) {
        this.homeFourthScore = homeFourthScore;
    }

    public int getAwayFourthScore() {
        return awayFourthScore;
    }

    public void setAwayFourthScore(int awayFourthScore) {
        this.awayFourthScore = awayFourthScore;
    }

    public int getExtraTimeNum() {
        return extraTimeNum;
    }

    public void setExtraTimeNum(int extraTimeNum) {
        this.extraTimeNum = extraTimeNum;
    }

    public int getHomeExtraScore() {
        return homeExtraScore;
    }

    public void setHomeExtraScore(int homeExtraScore) {
        this.homeExtraScore = homeExtraScore;
    }

    public int getAwayExtraScore() {
        return awayExtraScore;
    }

    public void setAwayExtraScore(int awayExtraScore) {
        this.awayExtraScore = awayExtraScore;
    }

    public boolean isMatchLottery() {
        return isMatchLottery;
    }

    /**
     * Does not recompute the week or number sort keys that parse derives from the issue.
     */
    public void setMatchLottery(boolean matchLottery) {
        isMatchLottery = matchLottery;
    }

    public String getMatchLotteryIssue() {
        return matchLotteryIssue;
    }

    public void setMatchLotteryIssue(String matchLotteryIssue) {
        this.matchLotteryIssue = matchLotteryIssue;
    }

    public String getMatchSession() {
        return matchSession;
    }

    public void setMatchSession(String matchSession) {
        this.matchSession = matchSession;
    }

    public String getMatchSessionType() {
        return matchSessionType;
    }

    public void setMatchSessionType(String matchSessionType) {
        this.matchSessionType = matchSessionType;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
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

    public int getIsRollingBall() {
        return isRollingBall;
    }

    public void setIsRollingBall(int isRollingBall) {
        this.isRollingBall = isRollingBall;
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
     * Public overload that sets the time directly, unlike the private no-argument version, which
     * needs a recent action.
     */
    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getSortByMatchLotteryWeek() {
        return sortByMatchLotteryWeek;
    }

    public void setSortByMatchLotteryWeek(int sortByMatchLotteryWeek) {
        this.sortByMatchLotteryWeek = sortByMatchLotteryWeek;
    }

    public int getSortByMatchLotteryNumber() {
        return sortByMatchLotteryNumber;
    }

    public void setSortByMatchLotteryNumber(int sortByMatchLotteryNumber) {
        this.sortByMatchLotteryNumber = sortByMatchLotteryNumber;
    }

    public int getSortByDanChangSession() {
        return sortByDanChangSession;
    }

    public void setSortByDanChangSession(int sortByDanChangSession) {
        this.sortByDanChangSession = sortByDanChangSession;
    }

    public String getPanKou() {
        return panKou;
    }

    public void setPanKou(String panKou) {
        this.panKou = panKou;
    }

    public String getMatchTimeStr() {
        return matchTimeStr;
    }

    public void setMatchTimeStr(String matchTimeStr) {
        this.matchTimeStr = matchTimeStr;
    }

    public boolean isNba() {
        return isNba;
    }

    public BasketballLeagueMatchEntity getmLeague() {
        return mLeague;
    }

    public void setmLeague(BasketballLeagueMatchEntity mLeague) {
        this.mLeague = mLeague;
    }

    /**
     * Returns the league's own flag, or DEFAULT_LEVEL_ONE_SORT_FLAG (9999) when no league is
     * attached.
     */
    public int getLevelOneSortFlag() {
        if (mLeague != null) {
            return mLeague.getLevelOneSortFlag();
        }
        return BasketballLeagueMatchEntity.Constants.DEFAULT_LEVEL_ONE_SORT_FLAG;
    }

    /**
     * Has a side effect: when the new score is higher and MatchUtils.isRecentlyClicked() is false,
     * the shown score is raised to it. For example, shown 80 and new 82 makes the shown score 82.
     * A lower new score never lowers it. The new score is returned either way.
     */
    public int getHomeNewScore() {
        if (newHomeScore > homeScore && !MatchUtils.isRecentlyClicked()) {
            homeScore = newHomeScore;
        }
        return newHomeScore;
    }

    /**
     * Same rule as getHomeNewScore, applied to the away side.
     */
    public int getAwayNewScore() {
        if (newAwayScore > awayScore && !MatchUtils.isRecentlyClicked()) {
            awayScore = newAwayScore;
        }
        return newAwayScore;
    }

    public int getIsHaveVideoLivePlay() {
        return isHaveVideoLivePlay;
    }

    public String getSplitItemTitle() {
        return splitItemTitle;
    }

    public void setSplitItemTitle(String splitItemTitle) {
        this.splitItemTitle = splitItemTitle;
    }

    public int getIsHaveAnimLivePlay() {
        return isHaveAnimLivePlay;
    }
}
