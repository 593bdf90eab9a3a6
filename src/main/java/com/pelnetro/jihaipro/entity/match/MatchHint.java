/*
 * A plain Parcelable holder for one in-match notice. It records the kind of notice (TYPE_*
 * constants), which side it concerns (TARGET_* constants), and the league, time, teams, scores,
 * match id and section. Fields are public and set directly by callers. clone copies them one by
 * one. writeToParcel and the private Parcel constructor must keep the same order of two ints
 * followed by eight strings. getTestInstance builds a sample with a random type.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

/**
 * 比赛信息（比分(角球/红牌/黄牌/进球、比赛开场、半场时间开场、比赛结束）、串场）
 */
public class MatchHint implements Parcelable {
    /**
     * 足球比赛黄牌
     */
    public static final int TYPE_FOOTBALL_YELLOW_CARD = 0;
    /**
     * 足球比赛红牌
     */
    public static final int TYPE_FOOTBALL_RED_CARD = 1;
    /**
     * 足球比赛进球
     */
    public static final int TYPE_FOOTBALL_GOAL = 2;
    /**
     * 篮球比赛串场
     */
    public static final int TYPE_BASKETBALL = 3;
    /**
     * 电子竞技比赛
     */
    public static final int TYPE_ESPORT = 4;
    /**
     * 比赛中场休息
     */
    public static final int TYPE_MIDDLE = 5;
    /**
     * 比赛结束
     */
    public static final int TYPE_OVER = 6;
    /**
     * 比赛开始
     */
    public static final int TYPE_START = 7;

    /**
     * 主队
     */
    public static final int TARGET_HOME = 1;
    /**
     * 客队
     */
    public static final int TARGET_AWAY = 0;
    /**
     * 提示信息类型@SeeAlso {#TYPE_*}
     */
    public int hintType;
    /**
     * 提示信息目标(主客队)@SeeAlso {#TARGET_*}
     */
    public int hintTarget;
    /**
     * 联赛名称/排名
     */
    public String leagueMatchName;
    /**
     * 时间
     */
    public String time;
    /**
     * 主队
     */
    public String homeTeam;
    /**
     * 客队
     */
    public String awayTeam;
    /**
     * 主队比分
     */
    public String homeScore;
    /**
     * 客队比分
     */
    public String awayScore;
    /**
     * 赛事ID(比赛串场的ID为空)
     */
    public String matchId;
    /**
     * 节(篮球比分时有值，其他为空"")
     */
    public String section;

    /**
     * nextInt(3) returns 0, 1 or 2, so the sample is only ever a yellow card, red card or goal
     * notice. Its matchId is left null.
     */
    public static MatchHint getTestInstance(){
        MatchHint hint = new MatchHint();
        hint.hintType = (new Random()).nextInt(3);
        hint.hintTarget = TARGET_HOME;
        hint.leagueMatchName = "世界大赛";
        hint.time = "90'";
        hint.homeTeam = "中华人民共和国";
        hint.awayTeam = "美利坚合众国";
        hint.homeScore = "9";
        hint.awayScore = "0";
        hint.section = "第1节";
        return hint;
    }
    /**
     * Both ints start at 0, which equals TYPE_FOOTBALL_YELLOW_CARD and TARGET_AWAY; all strings
     * start as null.
     */
    public MatchHint() {
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes hintType and hintTarget first, then the eight strings. Adding a field means adding it
     * at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hintType);
        dest.writeInt(this.hintTarget);
        dest.writeString(this.leagueMatchName);
        dest.writeString(this.time);
        dest.writeString(this.homeTeam);
        dest.writeString(this.awayTeam);
        dest.writeString(this.homeScore);
        dest.writeString(this.awayScore);
        dest.writeString(this.matchId);
        dest.writeString(this.section);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote, so the two methods change together.
     */
    private MatchHint(Parcel in) {
        this.hintType = in.readInt();
        this.hintTarget = in.readInt();
        this.leagueMatchName = in.readString();
        this.time = in.readString();
        this.homeTeam = in.readString();
        this.awayTeam = in.readString();
        this.homeScore = in.readString();
        this.awayScore = in.readString();
        this.matchId = in.readString();
        this.section = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild MatchHint objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<MatchHint> CREATOR = new Parcelable.Creator<MatchHint>() {
        @Override
        public MatchHint createFromParcel(Parcel source) {
            return new MatchHint(source);
        }

        @Override
        public MatchHint[] newArray(int size) {
            return new MatchHint[size];
        }
    };

    /**
     * A null source returns null. Every field is an int or a String, and Strings cannot change, so
     * the copy shares no mutable state with the source.
     */
    public static MatchHint clone(MatchHint source){
        if(source == null){
            return null;
        }
        MatchHint hint = new MatchHint();
        hint.hintType = source.hintType;
        hint.hintTarget = source.hintTarget;
        hint.leagueMatchName = source.leagueMatchName;
        hint.time = source.time;
        hint.homeTeam = source.homeTeam;
        hint.awayTeam = source.awayTeam;
        hint.homeScore = source.homeScore;
        hint.awayScore = source.awayScore;
        hint.matchId = source.matchId;
        hint.section = source.section;
        return hint;
    }

    /**
     * Prints all ten fields for logging.
     */
    @Override
    public String toString() {
        return "MatchHint{" +
                "hintType=" + hintType +
                ", hintTarget=" + hintTarget +
                ", leagueMatchName='" + leagueMatchName + '\'' +
                ", time='" + time + '\'' +
                ", homeTeam='" + homeTeam + '\'' +
                ", awayTeam='" + awayTeam + '\'' +
                ", homeScore='" + homeScore + '\'' +
                ", awayScore='" + awayScore + '\'' +
                ", matchId='" + matchId + '\'' +
                ", section='" + section + '\'' +
                '}';
    }
}
