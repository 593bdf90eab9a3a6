/*
 * Holds one football match row parsed from a caret-separated record and keeps it current as live
 * updates arrive. parse splits the record into positional fields. It then derives display strings
 * such as the half-time text, score text, handicap text and lottery sort keys, and sets
 * isMatchStart and sortFlag from the state code. updateLiveProperty later merges a
 * FootballLiveEntity into the same fields. When a watched score or red-card count changes, it
 * fills the shared FootballMatchFragment.PLACEHOLDER_HINT and returns MatchHint.clone of it. Team
 * and league names are picked by MatchListConfig.gameType, falling back to the default name when
 * the chosen variant is empty.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.AppPreferences;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.match.follow.FootballMatchFragment;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DateUtils;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

/**
 * Description :足球实体映射
 */
public class FootballEntity extends BaseMatchEntity {

    //联赛信息
    private FootballLeagueMatchEntity mLeague;
    //主队排名
    public String homeRankingNumber;
    //客队排名
    public String awayRankingNumber;
    //是否已经关注
    public boolean isFollow = false;

    //比赛id
    private String matchId;
    //联赛比赛id
    private int leagueMatchIntId = 0;
    /**
     * String form of the league id from field 1; leagueMatchIntId above holds its parsed int,
     * which stays 0 when this string is empty.
     */
    private String leagueMatchId;
    //比赛状态
    private int matchState;
    //比赛进行时间
    private String matchTime;
    //比赛开赛时间
    private String matchStartTime;
    //主队名
    private String homeTeamName;
    //客队名
    private String awayTeamName;
    //主队比分
    private String homeScore;
    //客队比分
    private String awayScore;
    //上半场主队比分
    private String homeHalfScore;
    //上半场客队比分
    private String awayHalfScore;
    //主队红牌数
    private String homeRedCount;
    //客队红牌数
    private String awayRedCount;
    //主队黄牌数
    private String homeYellowCount;
    //客队黄牌数
    private String awayYellowCount;
    //主队角球数
    private String homeCornerBall;
    //客队角球数
    private String awayCornerBall;
    //大小球
    private float daXiaoBall;
    //大小球换成字符串
    private String daXiaoBallStr;
    //亚盘
    private float yaPan;
    //让球
    private String yaPanStr;
    //主队排名
    private String homeRanking;
    //客队排名
    private String awayRanking;
    /**
     * Neither parse nor updateLiveProperty writes this or awayOverScore; they change only through
     * their setters.
     */
    private String homeOverScore;
    private String awayOverScore;
    //阵容
    private int zhenRong;
    //是否有 动画直播 0：没有 1：有
    private int isHaveAnimLivePlay;
    //是否有 视频直播 0:没有 1：有
    private int isHaveVideoLivePlay;
    //拓展
    private DataScheduleExplain matchExpand;
    //是否 有比赛详情 0没有 1：有
    private int isHaveMatchInfo;
    //比赛描述
    private String matchDesc ;
    //半场比分 例 半 3:2
    private String halfScore;
    //比赛比分
    private String score;
    //角球结果 例 2-3
    private String cornerBallScore;
    //是否 开赛
    private boolean isMatchStart;
    //足彩
    private int footBallLottery;
    //足彩期号
    private String footBallIssue;
    //竞彩
    private int matchLottery;
    //竞彩期号
    private String matchLotterySession;
    //单场
    private int danChang;
    //单场期号
    private String danChangIssue;
    /**
     * Read from field 32 of the record in parse.
     */
    private int isBet;
    //主队ID
    private String homeId;
    //客队ID
    private String awayId;

    /**
     * Sort keys derived in parse: the weekday code and trailing number of matchLotterySession, and
     * the numeric danChangIssue. They stay 0 when the matching lottery flag is not 1 or the
     * session text is too short or empty.
     */
    private int sortByMatchLotteryWeek;
    private int sortByMatchLotteryNumber;
    private int sortByDanChangSession;


    //原始主队名
    private String homeNameDialect;
    /**
     * Dialect away-team name from field 40; getAwayTeamName returns it when gameType is 2 and it
     * is non-empty.
     */
    private String awayNameDialect;
    //繁体主队名
    private String homeNameComplex;
    /**
     * Complex away-team name from field 38; chosen by getAwayTeamName when gameType is 1.
     */
    private String awayNameComplex;
    //英文主队名
    private String homeNameEnglish;
    /**
     * English away-team name from field 39; chosen by getAwayTeamName when gameType is 3.
     */
    private String awayNameEnglish;

    //泄露数据
    private int disclose;
    //是否滚球
    private int isRollingBall;

    //排序规则 1 进行中，2 未开，3 完场，4 其他
    private int sortFlag ;

    /**
     * 完赛时间，默认是-100 则为未记录完场时间，不是则为完场时间
     */
    private long finishTime = -100L;

    /**
     * Fields are positional: the record is split on '^' and field i is assigned to a fixed member
     * through getString/getInt, which receive the array and its length. An empty or null input
     * leaves every field at its default and still returns this.
     */
    @Override
    public IEntity parse(String str) {
        if (!TextUtils.isEmpty(str)) {
            // split takes a regex, so the caret is escaped; String.split also drops trailing empty
            // fields, which shortens count.
            String[] attrs = str.split("\\^");
            int count = attrs.length;
            matchId = getString(0, attrs, count);
            leagueMatchId = getString(1, attrs, count);
            if (!TextUtils.isEmpty(leagueMatchId)) {
                // A non-empty field 1 that is not an integer throws NumberFormatException out of
                // parse.
                leagueMatchIntId = Integer.parseInt(leagueMatchId);
            }
            matchState = getInt(2, attrs, count, 0);
            // Derives isMatchStart right after the state is read, so it reflects this record's
            // state code.
            setMatchStartState(matchState);
            matchTime = getString(3, attrs, count);
            matchStartTime = getString(4, attrs, count);
            homeTeamName = getString(5, attrs, count);
            awayTeamName = getString(6, attrs, count);
            // Scores, half scores and corners are read with a "0" default, so the derived texts
            // below get a digit for a missing side, e.g. home "2" with field 8 absent gives parts
            // "2" and "0".
            homeScore = getString(7, attrs, count, "0");
            awayScore = getString(8, attrs, count, "0");
            homeHalfScore = getString(9, attrs, count, "0");
            awayHalfScore = getString(10, attrs, count, "0");
            homeRedCount = getString(11, attrs, count);
            awayRedCount = getString(12, attrs, count);
            homeYellowCount = getString(13, attrs, count);
            awayYellowCount = getString(14, attrs, count);
            homeCornerBall = getString(15, attrs, count, "0");
            awayCornerBall = getString(16, attrs, count, "0");
            String string = getString(17, attrs, count);
            if (TextUtils.isEmpty(string)) {
                // -100 marks a missing over/under line, paired with an empty display string; a
                // value like "2.5" is kept as the float 2.5 and its text comes from
                // formatHandicapFromString.
                daXiaoBall = -100;
                daXiaoBallStr = "";
            } else {
                daXiaoBall = Float.parseFloat(string);
                daXiaoBallStr = MatchTextUtils.formatHandicapFromString(string);
            }
            string = getString(18, attrs, count);
            if (TextUtils.isEmpty(string)) {
                // Same -100 sentinel and empty text for a missing handicap; present values get
                // their text from formatHandicapChineseFromString.
                yaPan = -100;
                yaPanStr = "";
            } else {
                yaPan = Float.parseFloat(string);
                yaPanStr = MatchTextUtils.formatHandicapChineseFromString(string);
            }
            zhenRong = getInt(19, attrs, count, 0);
            getInt(20, attrs, count);
            homeRanking = getString(21, attrs, count);
            awayRanking = getString(22, attrs, count);
            string = getString(23, attrs,count);
            if(!TextUtils.isEmpty(string)) {
                // matchExpand stays null when field 23 is empty, so readers of getMatchExpand must
                // handle null.
                matchExpand = DataScheduleExplain.parse(string);
            }
            footBallLottery = getInt(24,attrs,count);
            // The issue comes from field 31, read out of index order next to its flag at field 24.
            footBallIssue = getString(31,attrs,count);
            matchLottery = getInt(25,attrs,count);
            matchLotterySession = getString(26,attrs,count);
            // The length check guards substring(2). For example, a five-character session "ab012"
            // yields "012", which is parsed to 12 for sortByMatchLotteryNumber, while the weekday
            // key comes from parseWeekdayFromName. A non-numeric tail throws
            // NumberFormatException.
            if (matchLottery == 1 && !TextUtils.isEmpty(matchLotterySession) && matchLotterySession.length() >= 3) {
                sortByMatchLotteryWeek = MatchTextUtils.parseWeekdayFromName(matchLotterySession);
                String number = matchLotterySession.substring(2);
                sortByMatchLotteryNumber = Integer.parseInt(number);
            }
            danChang = getInt(27,attrs,count);
            danChangIssue = getString(28,attrs,count);
            if (danChang == 1 && !TextUtils.isEmpty(danChangIssue)) {
                // Parsed only when the single-match flag is 1; a non-numeric issue throws
                // NumberFormatException.
                sortByDanChangSession = Integer.parseInt(danChangIssue);
            }
            homeId = getString(29,attrs,count);
            awayId = getString(30,attrs,count);

            isBet = getInt(32,attrs,count);
            disclose = getInt(33,attrs,count);
            isRollingBall = getInt(34,attrs,count);
            // Localized team names: fields 35-37 are home and 38-40 are away, each group in
            // complex, English, dialect order; the name getters choose among them.
            homeNameComplex = getString(35,attrs,count);
            homeNameEnglish = getString(36,attrs,count);
            homeNameDialect = getString(37,attrs,count);

            awayNameComplex = getString(38,attrs,count);
            awayNameEnglish = getString(39,attrs,count);
            awayNameDialect= getString(40,attrs,count);

            //是否有动画直播
            isHaveAnimLivePlay = getInt(41,attrs,count);
            //是否有比赛详情
            isHaveMatchInfo = getInt(42,attrs,count);
            isHaveVideoLivePlay = getInt(43,attrs,count);

            // Built from the half scores, e.g. 1 and 0 give "半 1:0"; updateLiveProperty later
            // replaces it with the live entity's own halfScore.
            halfScore = "半 "+homeHalfScore+":"+awayHalfScore;
            // The score text depends on the state code as well as the two scores.
            score = MatchTextUtils.formatScoreText(matchState,homeScore,awayScore);

            // Corners 5 and 3, for example, give "5-3".
            cornerBallScore = homeCornerBall+"-"+awayCornerBall;
            // Runs last so sortFlag reflects the matchState just parsed.
            setMatchSortFlag(this);

        }
        return this;
    }

    /**
     * Treats -14, -11, -10, 0 and any unlisted code as not started, and -13, -12, -1 and 1 to 5 as
     * started. It is called from parse and setMatchState, but not from updateLiveProperty, which
     * assigns matchState directly.
     */
    private void setMatchStartState(int matchState) {
        switch (matchState){
            case -14://待定
            case -11://腰斩
            case -10://取消
                isMatchStart = false ;
                break ;
            case -13:
            case -12:
                isMatchStart = true;
                break ;
            case -1://已完
            case 1://上半场
            case 2://中场
            case 3://下半场
            case 4://尾时
            case 5://加时赛
                isMatchStart = true ;
                break ;
            case 0://未开
                isMatchStart = false ;
            default:
                isMatchStart = false ;
                break ;
        }

    }

    /**
     * 设置排序规则的flag
     * @param bean
     */
    public static void setMatchSortFlag(FootballEntity bean) {
        // Maps the state to the bucket listed in the sortFlag field comment: 1 for states 1-5, 2
        // for 0, 3 for -1 and 4 for -14 to -10. Any other code leaves the previous sortFlag, which
        // is 0 on a new entity.
        int matchState = bean.getMatchState();
        switch (matchState){
            case -1://已完
                bean.sortFlag = 3;
                break ;
            case 0://未开
                bean.sortFlag = 2;
                break ;
            case 1://上半场
            case 2://中场
            case 3://下半场
            case 4://尾时
            case 5://加时赛
                bean.sortFlag = 1;
                break ;
            case -14://待定
            case -13:
            case -12:
            case -11://腰斩
            case -10://取消
                bean.sortFlag = 4;
                break;
            default:
                break ;
        }
    }



    /**
     * 更新足球的状态
     * @param entity
     */
    public synchronized MatchHint updateLiveProperty(FootballLiveEntity entity) {
        // A null update changes nothing and yields no hint.
        if(entity == null) {
            return null;
        }
        // isHint gates every notification: with the followed-only preference on, only matches with
        // isFollow true can produce a hint; with it off, any match can.
        boolean isHint = false ;
        if(AppPreferences.getHintMyFollowed()) {
            if(isFollow) {
                isHint = true ;
            }
        }else {
            isHint = true ;
        }
        /**
         * 完赛的处理
         */
        int matchState = entity.getMatchState();
        // finishTime is recorded only when the match moves to -1 from state 3, 4 or 5 and the
        // server clock is less than 300000 ms (five minutes) past
        // MatchTextUtils.DEFAULT_TIMESTAMP. The previous state must be read here, before
        // matchState is overwritten below.
        if(matchState == -1) {
            switch (this.matchState){
                case 3://下半场
                case 4://尾时
                case 5://加时赛
                    //意味着是新完赛的
                    long deltaMillisecond = DateUtils.getServerTimeMillis()-MatchTextUtils.DEFAULT_TIMESTAMP ;
                    if(deltaMillisecond < 300000) {
                        this.finishTime = DateUtils.getServerTimeMillis();
                    }
                    break ;
            }
        }
        // Assigned directly, so isMatchStart keeps the value from the last parse or setMatchState.
        this.matchState = matchState;
        int hintTarget = -1 ;
        String homeScore = entity.getHomeScore();
        // Compares the stored score with the incoming one before overwriting it; hintTarget 1
        // means the home side changed.
        if(isHint && !this.homeScore.equals(homeScore)) {
            //主队得分的加分提醒
            hintTarget = 1 ;
        }
        this.homeScore = homeScore;
        String awayScore = entity.getAwayScore();
        // If both sides changed in one update, the away check runs second and hintTarget ends as
        // 0.
        if(isHint && !this.awayScore.equals(awayScore)) {
            hintTarget = 0 ;
        }
        this.awayScore = awayScore;
        homeHalfScore = entity.getHomeHalfScore();
        awayHalfScore = entity.getAwayHalfScore();
        int redCardTarget = -1 ;
        String redCard = entity.getHomeRedCount();
        // Red cards follow the same pattern: 1 for home, 0 for away, with away winning when both
        // change.
        if(isHint && !homeRedCount.equals(redCard)) {
            //主队红牌
            redCardTarget = 1 ;
        }
        homeRedCount = redCard;
        redCard = entity.getAwayRedCount();
        if(isHint && !awayRedCount.equals(redCard)) {
            redCardTarget = 0 ;
        }
        awayRedCount = redCard;
        homeCornerBall = entity.getHomeCornerBall();
        awayCornerBall = entity.getAwayCornerBall();
        zhenRong = entity.getZhenRong();
        matchDesc = entity.getMatchDesc();
        halfScore = entity.getHalfScore();
        score = entity.getScore();
        cornerBallScore = entity.getCornerBallScore();
        // Re-derives sortFlag from the new state.
        setMatchSortFlag(this);
        //更新时间
        String hourMinute = entity.getMatchTimeHourMinute();
        // Only the hour and minute of the stored matchTime are replaced with the live value.
        matchTime = DateUtils.replaceHourMinuteCompact(matchTime,hourMinute);
        matchStartTime = entity.getMatchStartTime();
        // Both compact times are turned into millis; resolveEndTime chooses between them by state,
        // and the result feeds the status text that becomes the hint's time.
        long matchStartTimeTemp = DateUtils.parseCompactMillis(matchTime);
        long matchTimeStamp = DateUtils.parseCompactMillis(matchStartTime);
        matchTimeStamp = MatchTextUtils.resolveEndTime(matchState,matchTimeStamp,matchStartTimeTemp);
        String timeText = MatchTextUtils.parseMatchStatusText(matchState,matchTimeStamp,zhenRong,isHaveMatchInfo);
        String league = "";
        if(mLeague != null) {
            league = mLeague.getLeagueName();
        }
        // A score change takes priority: hintType 2 carries the scores, otherwise hintType 1
        // carries the red-card counts. Both fill the static FootballMatchFragment.PLACEHOLDER_HINT
        // and return MatchHint.clone of it. The hint uses the homeTeamName and awayTeamName
        // fields, not the gameType-localized getters.
        if(hintTarget != -1) {
            FootballMatchFragment.PLACEHOLDER_HINT.hintType = 2;
            setHintData(hintTarget,homeTeamName,awayTeamName,this.homeScore,this.awayScore,league,timeText,matchId);
            return MatchHint.clone(FootballMatchFragment.PLACEHOLDER_HINT) ;
        }else if(redCardTarget != -1) {
            //启动提醒红牌
            FootballMatchFragment.PLACEHOLDER_HINT.hintType = 1;
            setHintData(redCardTarget,homeTeamName,awayTeamName,homeRedCount,awayRedCount,league,timeText,matchId);
            return MatchHint.clone(FootballMatchFragment.PLACEHOLDER_HINT) ;
        }else {
            return null ;
        }
    }

    /**
     * Writes every hint field on the static placeholder, and any target other than 1 becomes 0.
     * The caller sets hintType just before and clones just after, so the placeholder holds only
     * the last hint written.
     */
    private void setHintData(int target,String homeTeam,String awayTeam,String homeScore,String awayScore,String league,String matchTime,String matchId) {
        if(target == 1) {
            FootballMatchFragment.PLACEHOLDER_HINT.hintTarget = 1;
        }else {
            FootballMatchFragment.PLACEHOLDER_HINT.hintTarget = 0;
        }
        FootballMatchFragment.PLACEHOLDER_HINT.leagueMatchName = league;
        FootballMatchFragment.PLACEHOLDER_HINT.time = matchTime;
        FootballMatchFragment.PLACEHOLDER_HINT.homeTeam = homeTeam;
        FootballMatchFragment.PLACEHOLDER_HINT.awayTeam = awayTeam;
        FootballMatchFragment.PLACEHOLDER_HINT.homeScore = homeScore;
        FootballMatchFragment.PLACEHOLDER_HINT.awayScore = awayScore;
        FootballMatchFragment.PLACEHOLDER_HINT.matchId = matchId;
    }

    /**
     * Returns the empty string when no league is attached.
     */
    public String getLeagueName() {
        if(mLeague != null){
            return mLeague.getLeagueName();
        }
        return "";
    }



    public FootballLeagueMatchEntity getmLeague() {
        return mLeague;
    }

    public void setmLeague(FootballLeagueMatchEntity mLeague) {
        this.mLeague = mLeague;
    }

    /**
     * 获取联赛的排序等级
     */
    public int getSortByLeagueLevelFlag() {
        // Returns 1000 when no league is attached, the same value as a league's default
        // sortByLevelFlag.
        if(mLeague != null) {
            return mLeague.getSortByLevelFlag();
        }
        return 1000;
    }
    public boolean isLevelOneLeague() {
        // Without a league, the match never counts as level one.
        if(mLeague != null) {
            return mLeague.isLevelOneLeague();
        }
        return false;
    }


    public String getHalfScore() {
        return halfScore;
    }

    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCornerBallScore() {
        return cornerBallScore;
    }

    public void setCornerBallScore(String cornerBallScore) {
        this.cornerBallScore = cornerBallScore;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getLeagueMatchIntId() {
        return leagueMatchIntId;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        // Keeps isMatchStart in step with the new state; sortFlag is not recomputed here.
        this.matchState = matchState;
        setMatchStartState(matchState);
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getHomeTeamName() {
        // gameType 1, 2 and 3 pick the complex, dialect and English name; any other value, or an
        // empty chosen name, returns homeTeamName.
        String str  = null;
        switch (MatchListConfig.gameType) {
            case 1://繁体字
                str = homeNameComplex;
                break ;
            case 2://方言
                str = homeNameDialect;
                break ;
            case 3://英文
                str = homeNameEnglish ;
                break ;
            default:
                str = homeTeamName;
                break ;
        }
        if(TextUtils.isEmpty(str)) {
            return homeTeamName;
        }
        return str;
    }

    public void setHomeTeamName(String homeTeamName) {
        this.homeTeamName = homeTeamName;
    }

    public String getAwayTeamName() {
        // Same choice as getHomeTeamName, applied to the away-team fields.
        String str = null ;
        switch (MatchListConfig.gameType) {
            case 1://繁体字
                str = awayNameComplex ;
                break ;
            case 2://方言
                str = awayNameDialect ;
                break ;
            case 3://英文
                str = awayNameEnglish ;
                break ;
            default:
                str = awayTeamName ;
                break ;
        }
        if(TextUtils.isEmpty(str)) {
            return awayTeamName;
        }
        return str;
    }

    public void setAwayTeamName(String awayTeamName) {
        this.awayTeamName = awayTeamName;
    }

    public String getHomeScore() {
        return homeScore;
    }

    public void setHomeScore(String homeScore) {
        this.homeScore = homeScore;
    }

    public String getAwayScore() {
        return awayScore;
    }

    public void setAwayScore(String awayScore) {
        this.awayScore = awayScore;
    }

    public String getHomeHalfScore() {
        return homeHalfScore;
    }

    public void setHomeHalfScore(String homeHalfScore) {
        this.homeHalfScore = homeHalfScore;
    }

    public String getAwayHalfScore() {
        return awayHalfScore;
    }

    public void setAwayHalfScore(String awayHalfScore) {
        this.awayHalfScore = awayHalfScore;
    }

    public String getHomeRedCount() {
        return homeRedCount;
    }

    public void setHomeRedCount(String homeRedCount) {
        this.homeRedCount = homeRedCount;
    }

    public String getAwayRedCount() {
        return awayRedCount;
    }

    public void setAwayRedCount(String awayRedCount) {
        this.awayRedCount = awayRedCount;
    }

    public String getHomeYellowCount() {
        return homeYellowCount;
    }

    public void setHomeYellowCount(String homeYellowCount) {
        this.homeYellowCount = homeYellowCount;
    }

    public String getAwayYellowCount() {
        return awayYellowCount;
    }

    public void setAwayYellowCount(String awayYellowCount) {
        this.awayYellowCount = awayYellowCount;
    }

    public String getHomeCornerBall() {
        return homeCornerBall;
    }

    public void setHomeCornerBall(String homeCornerBall) {
        this.homeCornerBall = homeCornerBall;
    }

    public String getAwayCornerBall() {
        return awayCornerBall;
    }

    public void setAwayCornerBall(String awayCornerBall) {
        this.awayCornerBall = awayCornerBall;
    }

    public String getDaXiaoBallStr() {
        return daXiaoBallStr;
    }

    public float getDaXiaoBall() {
        // -100 when the record had no over/under value.
        return daXiaoBall;
    }

    public void setDaXiaoBall(float daXiaoBall) {
        this.daXiaoBall = daXiaoBall;
    }

    public String getYaPanStr() {
        return yaPanStr;
    }

    public float getYaPan() {
        // -100 when the record had no handicap value.
        return yaPan;
    }

    public void setYaPan(float yaPan) {
        this.yaPan = yaPan;
    }

    public int getZhenRong() {
        return zhenRong;
    }


    public void setZhenRong(int zhenRong) {
        this.zhenRong = zhenRong;
    }

    /**
     * 是否有视频直播
     * @return
     */
    public int getVideoLiveBroadcastFlag() {
        // Raw field 43 value; the field comment gives 0 as none and 1 as available.
        return isHaveVideoLivePlay;
    }

    /**
     *  是否有动画直播
     * @return
     */
    public int getAnimLiveBroadcastFlag() {
        // Raw field 41 value, with the same 0/1 meaning as the video flag.
        return isHaveAnimLivePlay;
    }

    public boolean isMatchStart() {
        return isMatchStart;
    }

    public void setMatchStart(boolean isMatchStart) {
        this.isMatchStart = isMatchStart;
    }

    public String getHomeRanking() {
        return homeRanking;
    }

    public void setHomeRanking(String homeRanking) {
        this.homeRanking = homeRanking;
    }

    public String getAwayRanking() {
        return awayRanking;
    }

    public void setAwayRanking(String awayRanking) {
        this.awayRanking = awayRanking;
    }

    public String getHomeOverScore() {
        return homeOverScore;
    }

    public void setHomeOverScore(String homeOverScore) {
        this.homeOverScore = homeOverScore;
    }

    public String getAwayOverScore() {
        return awayOverScore;
    }

    public void setAwayOverScore(String awayOverScore) {
        this.awayOverScore = awayOverScore;
    }

    public int getSortFlag() {
        // 1 live, 2 not started, 3 finished, 4 other, as set by setMatchSortFlag; it stays 0 until
        // a known state is seen.
        return sortFlag;
    }

    public void setSortFlag(int sortFlag) {
        this.sortFlag = sortFlag;
    }

    public int getFootBallLottery() {
        return footBallLottery;
    }

    public void setFootBallLottery(int footBallLottery) {
        this.footBallLottery = footBallLottery;
    }

    public String getFootBallIssue() {
        return footBallIssue;
    }

    public void setFootBallIssue(String footBallIssue) {
        this.footBallIssue = footBallIssue;
    }

    public int getMatchLottery() {
        return matchLottery;
    }

    public void setMatchLottery(int matchLottery) {
        this.matchLottery = matchLottery;
    }

    public String getMatchLotterySession() {
        return matchLotterySession;
    }

    public void setMatchLotterySession(String matchLotterySession) {
        this.matchLotterySession = matchLotterySession;
    }

    public int getDanChang() {
        return danChang;
    }

    public void setDanChang(int danChang) {
        this.danChang = danChang;
    }

    public String getDanChangIssue() {
        return danChangIssue;
    }

    public void setDanChangIssue(String danChangIssue) {
        this.danChangIssue = danChangIssue;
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

    public int getIsBet() {
        return isBet;
    }

    public void setIsBet(int isBet) {
        this.isBet = isBet;
    }

    public DataScheduleExplain getMatchExpand() {
        return matchExpand;
    }

    public void setMatchExpand(DataScheduleExplain matchExpand) {
        this.matchExpand = matchExpand;
    }

    public int getDisclose() {
        return disclose;
    }

    public void setDisclose(int disclose) {
        this.disclose = disclose;
    }

    public int getIsRollingBall() {
        return isRollingBall;
    }

    public void setIsRollingBall(int isRollingBall) {
        this.isRollingBall = isRollingBall;
    }

    public long getFinishTime() {
        // -100 until updateLiveProperty records a fresh finish; after that, server time in millis.
        return finishTime;
    }

    public void setFinishTime(long finishTime) {
        this.finishTime = finishTime;
    }

    public int getIsHaveMatchInfo() {
        // Field 42 from parse, also passed to parseMatchStatusText during live updates.
        return isHaveMatchInfo;
    }

    public void setIsHaveMatchInfo(int isHaveMatchInfo) {
        this.isHaveMatchInfo = isHaveMatchInfo;
    }
}
