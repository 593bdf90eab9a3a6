/*
 * Holds one live football match update parsed from a "^"-separated record of up to seventeen
 * positional fields, and builds three display strings from them: the half-time score, the
 * formatted score and the corner score. The class is Parcelable so an instance can travel in an
 * Android Parcel. writeToParcel and the Parcel constructor must read and write the fields in the
 * same order. Setters change single fields only, so the three derived strings stay as parse or a
 * direct setter left them.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.MatchTextUtils;

/**
 * 足球直播信息
 */
public class FootballLiveEntity extends BaseMatchEntity implements Parcelable {

    /**
     * 比赛唯一值
     */
    private String matchId;
    //比赛状态
    private int matchState;
    /**
     * 比赛时间
     */
    private String matchTimeHourMinute;
    /**
     * 比赛日期
     */
    private String matchTimeMonthDay;
    /**
     * Read from position 9 of the record.
     */
    private String matchStartTime;
    /**
     * 主队比分
     */
    private String homeScore = "0";
    /**
     * 客队比分
     */
    private String awayScore = "0";
    /**
     * 主队半场比分
     */
    private String homeHalfScore;
    /**
     * 客队半场比分
     */
    private String awayHalfScore;
    /**
     * 主队红牌数
     */
    private String homeRedCount;
    /**
     * 客队红牌数
     */
    private String awayRedCount;
    /**
     * 主队黄牌数
     */
    private String homeYellowCount;
    /**
     * 客队黄牌数
     */
    private String awayYellowCount;
    /**
     * 主队角球数
     */
    private String homeCornerBall;
    /**
     * 客队角球数
     */
    private String awayCornerBall;
    //阵容是否开售
    private int zhenRong;
    //赛事描述
    private String matchDesc;

    //半场比分
    private String halfScore;
    //得分
    private String score;
    //角球比分
    private String cornerBallScore;

    /**
     * Fields keep their initial values here: homeScore and awayScore are "0", the ints are 0 and
     * the other strings are null.
     */
    public FootballLiveEntity() {
    }

    @Override
    public IEntity parse(String string) {
        // A null or empty text leaves every field unchanged and still returns this instance.
        if(!TextUtils.isEmpty(string)){
            // split drops trailing empty fields, so the array can be shorter than seventeen; the
            // length is passed to each base-class helper along with the index.
            String[] splitList = string.split("\\^");
            int length = splitList.length;
            // Positions are 0 id, 1 state, 2 and 3 full scores, 4 and 5 half scores, 6 and 7 red
            // cards, 8 hour-minute time, 9 start time, 10 zhenRong, 11 and 12 yellow cards, 13
            // month-day, 14 description, 15 and 16 corners.
            matchId = this.getString(0,splitList,length);
            // The last argument, 0, is the fallback value passed for a missing or non-numeric
            // state.
            matchState = this.getInt(1,splitList,length,0);
            // Score, half-score and corner fields pass "0" as a fallback. Card counts, times and
            // the description pass no fallback.
            homeScore = this.getString(2,splitList,length,"0");
            awayScore = this.getString(3,splitList,length,"0");
            homeHalfScore = this.getString(4,splitList,length,"0");
            awayHalfScore = this.getString(5,splitList,length,"0");
            homeRedCount = this.getString(6,splitList,length);
            awayRedCount = this.getString(7,splitList,length);
            matchTimeHourMinute = this.getString(8,splitList,length);
            matchStartTime = this.getString(9,splitList,length);
            zhenRong = this.getInt(10,splitList,length,0);
            homeYellowCount = this.getString(11,splitList,length);
            awayYellowCount = this.getString(12,splitList,length);
            matchTimeMonthDay = this.getString(13,splitList,length);
            matchDesc = this.getString(14,splitList,length);
            homeCornerBall = this.getString(15,splitList,length,"0");
            awayCornerBall= this.getString(16,splitList,length,"0");
            // For example, half scores "1" and "0" give "半 1:0".
            halfScore = "半 "+homeHalfScore+":"+awayHalfScore;
            // The match state is passed in with both scores, so the same numbers can format
            // differently depending on the state.
            score = MatchTextUtils.formatScoreText(matchState,homeScore,awayScore);
            // For example, corners "5" and "3" give "5-3".
            cornerBallScore = homeCornerBall+"-"+awayCornerBall;
        }
        return this;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags value is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order differs from the order in parse, but it must stay identical to the reads in
        // the Parcel constructor, or fields will be shifted on the receiving side.
        dest.writeString(this.matchId);
        dest.writeInt(this.matchState);
        dest.writeString(this.matchTimeHourMinute);
        dest.writeString(this.matchTimeMonthDay);
        dest.writeString(this.matchStartTime);
        dest.writeString(this.homeScore);
        dest.writeString(this.awayScore);
        dest.writeString(this.homeHalfScore);
        dest.writeString(this.awayHalfScore);
        dest.writeString(this.homeRedCount);
        dest.writeString(this.awayRedCount);
        dest.writeString(this.homeYellowCount);
        dest.writeString(this.awayYellowCount);
        dest.writeString(this.homeCornerBall);
        dest.writeString(this.awayCornerBall);
        // The only int besides matchState. Its position between the corner counts and the
        // description must match the reader.
        dest.writeInt(this.zhenRong);
        dest.writeString(this.matchDesc);
        dest.writeString(this.halfScore);
        dest.writeString(this.score);
        dest.writeString(this.cornerBallScore);
    }

    /**
     * Reads the twenty values back in exactly the order writeToParcel wrote them.
     */
    private FootballLiveEntity(Parcel in) {
        this.matchId = in.readString();
        this.matchState = in.readInt();
        this.matchTimeHourMinute = in.readString();
        this.matchTimeMonthDay = in.readString();
        this.matchStartTime = in.readString();
        this.homeScore = in.readString();
        this.awayScore = in.readString();
        this.homeHalfScore = in.readString();
        this.awayHalfScore = in.readString();
        this.homeRedCount = in.readString();
        this.awayRedCount = in.readString();
        this.homeYellowCount = in.readString();
        this.awayYellowCount = in.readString();
        this.homeCornerBall = in.readString();
        this.awayCornerBall = in.readString();
        this.zhenRong = in.readInt();
        this.matchDesc = in.readString();
        this.halfScore = in.readString();
        this.score = in.readString();
        this.cornerBallScore = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<FootballLiveEntity> CREATOR = new Parcelable.Creator<FootballLiveEntity>() {
        @Override
        public FootballLiveEntity createFromParcel(Parcel source) {
            return new FootballLiveEntity(source);
        }

        @Override
        public FootballLiveEntity[] newArray(int size) {
            return new FootballLiveEntity[size];
        }
    };

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public void setMatchState(int matchState) {
        this.matchState = matchState;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public void setMatchTimeHourMinute(String matchTimeHourMinute) {
        this.matchTimeHourMinute = matchTimeHourMinute;
    }

    public String getMatchTimeMonthDay() {
        return matchTimeMonthDay;
    }

    public void setMatchTimeMonthDay(String matchTimeMonthDay) {
        this.matchTimeMonthDay = matchTimeMonthDay;
    }

    public String getMatchStartTime() {
        return matchStartTime;
    }

    public void setMatchStartTime(String matchStartTime) {
        this.matchStartTime = matchStartTime;
    }

    public String getHomeScore() {
        return homeScore;
    }

    /**
     * Does not rebuild score, so a caller changing a score must also set score if the display text
     * should follow.
     */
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

    public int getZhenRong() {
        return zhenRong;
    }

    public void setZhenRong(int zhenRong) {
        this.zhenRong = zhenRong;
    }

    public String getMatchDesc() {
        return matchDesc;
    }

    public void setMatchDesc(String matchDesc) {
        this.matchDesc = matchDesc;
    }

    public String getHalfScore() {
        return halfScore;
    }

    /**
     * Stores the given text as is. The "半 home:away" form is built only in parse.
     */
    public void setHalfScore(String halfScore) {
        this.halfScore = halfScore;
    }

    public String getScore() {
        return score;
    }

    /**
     * Overrides the text built by MatchTextUtils in parse; homeScore and awayScore are left
     * unchanged.
     */
    public void setScore(String score) {
        this.score = score;
    }

    public String getCornerBallScore() {
        return cornerBallScore;
    }

    /**
     * Stores the given text as is; the "home-away" form is built only in parse from the corner
     * counts.
     */
    public void setCornerBallScore(String cornerBallScore) {
        this.cornerBallScore = cornerBallScore;
    }

    /**
     * Lists all twenty fields, including the derived strings, in declaration order.
     */
    @Override
    public String toString() {
        return "FootballLiveEntity{" +
                "matchId='" + matchId + '\'' +
                ", matchState=" + matchState +
                ", matchTimeHourMinute='" + matchTimeHourMinute + '\'' +
                ", matchTimeMonthDay='" + matchTimeMonthDay + '\'' +
                ", matchStartTime='" + matchStartTime + '\'' +
                ", homeScore='" + homeScore + '\'' +
                ", awayScore='" + awayScore + '\'' +
                ", homeHalfScore='" + homeHalfScore + '\'' +
                ", awayHalfScore='" + awayHalfScore + '\'' +
                ", homeRedCount='" + homeRedCount + '\'' +
                ", awayRedCount='" + awayRedCount + '\'' +
                ", homeYellowCount='" + homeYellowCount + '\'' +
                ", awayYellowCount='" + awayYellowCount + '\'' +
                ", homeCornerBall='" + homeCornerBall + '\'' +
                ", awayCornerBall='" + awayCornerBall + '\'' +
                ", zhenRong=" + zhenRong +
                ", matchDesc='" + matchDesc + '\'' +
                ", halfScore='" + halfScore + '\'' +
                ", score='" + score + '\'' +
                ", cornerBallScore='" + cornerBallScore + '\'' +
                '}';
    }
}
