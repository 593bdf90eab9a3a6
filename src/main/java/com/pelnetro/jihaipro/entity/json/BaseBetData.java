/*
 * Holds the match header fields shared by bet statistics classes: the identity, teams, time, state
 * and bet flags of one match. The fields are protected so subclasses read them directly, and plain
 * getters and setters serve Gson and callers. The class has no parse method and does not extend
 * BaseEntity, so it is not parsed on its own here.
 */
package com.pelnetro.jihaipro.entity.json;

/**
 * 赛事统计相关实体类父类
 */
public class BaseBetData {
    /**
     * IDs are strings, so compare them with equals, not ==.
     */
    protected String matchID; //比赛id
    protected String leagueName;//赛事名称
    /**
     * Kept as raw text; no date parsing happens here.
     */
    protected String matchTime;//比赛开始时间
    protected String homeTeamID; //主队id
    protected String homeTeamIcon; //主队头像
    protected String awayTeamID; //客队id
    protected String awayTeamIcon; //客队头像
    protected String homeTeamName; //主队名称
    protected String awayTeamName; //客队名称
    /**
     * A missing key leaves 0, which cannot be told apart from a 0 sent by the server.
     */
    protected int matchState; //比赛状态
    protected String betShortcuts ; //投注玩法名称缩写
    /**
     * An int flag rather than a boolean; an absent key leaves 0.
     */
    protected int betDefault; //是否是默认投注
    /**
     * Also an int flag, defaulting to 0 when absent.
     */
    protected int  liveFlag; //直播标记

    public String getMatchID() {
        return matchID;
    }

    /**
     * Setters store values as given, with no null or range checks.
     */
    public void setMatchID(String matchID) {
        this.matchID = matchID;
    }

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
    }

    public String getHomeTeamID() {
        return homeTeamID;
    }

    public void setHomeTeamID(String homeTeamID) {
        this.homeTeamID = homeTeamID;
    }

    public String getHomeTeamIcon() {
        return homeTeamIcon;
    }

    public void setHomeTeamIcon(String homeTeamIcon) {
        this.homeTeamIcon = homeTeamIcon;
    }

    public String getAwayTeamID() {
        return awayTeamID;
    }

    public void setAwayTeamID(String awayTeamID) {
        this.awayTeamID = awayTeamID;
    }

    public String getAwayTeamIcon() {
        return awayTeamIcon;
    }

    public void setAwayTeamIcon(String awayTeamIcon) {
        this.awayTeamIcon = awayTeamIcon;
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

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public String getBetShortcuts() {
        return betShortcuts;
    }

    public void setBetShortcuts(String betShortcuts) {
        this.betShortcuts = betShortcuts;
    }

    public int getBetDefault() {
        return betDefault;
    }

    public void setBetDefault(int betDefault) {
        this.betDefault = betDefault;
    }

    public int getLiveFlag() {
        return liveFlag;
    }

    public void setLiveFlag(int liveFlag) {
        this.liveFlag = liveFlag;
    }
}
