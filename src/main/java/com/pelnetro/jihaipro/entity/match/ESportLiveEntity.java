/*
 * Parses one esports live record from a delimited string into sixteen fields and carries it
 * between Android components as a Parcelable. parse() fills the instance in place by splitting the
 * string with BaseMatchEntity's MATCH_PROPERTY and reading fields by index. writeToParcel and the
 * private Parcel constructor must keep the same field order, because Parcel values are read back
 * strictly by position.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 电竞直播信息，一条记录以"^"分隔，依次为：比赛id、状态、比赛时间、时分、主客队比分、
 * 主队1-5局得分、客队1-5局得分
 */
public class ESportLiveEntity extends BaseMatchEntity implements Parcelable {
    /**
     * Fields are declared in record order; parse reads index 0 for matchId through index 15 for
     * awaySection5.
     */
    private String matchId;
    private int matchState;
    private String matchTimeStr;
    private String matchTimeHourMinute;
    private int homeScore;
    private int awayScore;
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

    /**
     * Public no-arg constructor so ESportLiveListEntity can create an empty entity and then call
     * parse on each record.
     */
    public ESportLiveEntity() {
    }

    @Override
    public IEntity parse(String string) {
        // An empty or null string leaves every field as it was (defaults on a fresh instance), and
        // the same object is still returned.
        if (!TextUtils.isEmpty(string)) {
            // String.split treats MATCH_PROPERTY as a regular expression and drops trailing empty
            // fields, so a record with blank trailing section scores yields a shorter array. That
            // is why the array length is passed to every getter call.
            String[] splitList = string.split(MATCH_PROPERTY);
            int length = splitList.length;
            matchId = getString(0, splitList, length);
            matchState = getInt(1, splitList, length);
            matchTimeStr = getString(2, splitList, length);
            matchTimeHourMinute = getString(3, splitList, length);
            // Indices 4 and 5 hold the total scores; indices 6 to 10 are home sections 1 to 5, and
            // 11 to 15 are away sections 1 to 5. For example, splitList[8] becomes homeSection3.
            homeScore = getInt(4, splitList, length);
            awayScore = getInt(5, splitList, length);
            homeSection1 = getInt(6, splitList, length);
            homeSection2 = getInt(7, splitList, length);
            homeSection3 = getInt(8, splitList, length);
            homeSection4 = getInt(9, splitList, length);
            homeSection5 = getInt(10, splitList, length);
            awaySection1 = getInt(11, splitList, length);
            awaySection2 = getInt(12, splitList, length);
            awaySection3 = getInt(13, splitList, length);
            awaySection4 = getInt(14, splitList, length);
            awaySection5 = getInt(15, splitList, length);
        }
        // Returning this lets the list parser cast the result straight back to ESportLiveEntity.
        return this;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract with the Parcel constructor below. Any field added,
        // removed or reordered must change in both places, or every later field is read from the
        // wrong slot.
        dest.writeString(matchId);
        dest.writeInt(matchState);
        dest.writeString(matchTimeStr);
        dest.writeString(matchTimeHourMinute);
        dest.writeInt(homeScore);
        dest.writeInt(awayScore);
        dest.writeInt(homeSection1);
        dest.writeInt(homeSection2);
        dest.writeInt(homeSection3);
        dest.writeInt(homeSection4);
        dest.writeInt(homeSection5);
        dest.writeInt(awaySection1);
        dest.writeInt(awaySection2);
        dest.writeInt(awaySection3);
        dest.writeInt(awaySection4);
        dest.writeInt(awaySection5);
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them; it is private because only
     * CREATOR uses it.
     */
    private ESportLiveEntity(Parcel in) {
        matchId = in.readString();
        matchState = in.readInt();
        matchTimeStr = in.readString();
        matchTimeHourMinute = in.readString();
        homeScore = in.readInt();
        awayScore = in.readInt();
        homeSection1 = in.readInt();
        homeSection2 = in.readInt();
        homeSection3 = in.readInt();
        homeSection4 = in.readInt();
        homeSection5 = in.readInt();
        awaySection1 = in.readInt();
        awaySection2 = in.readInt();
        awaySection3 = in.readInt();
        awaySection4 = in.readInt();
        awaySection5 = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the entity from a Parcel, so
     * it must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<ESportLiveEntity> CREATOR = new Parcelable.Creator<ESportLiveEntity>() {
        @Override
        public ESportLiveEntity createFromParcel(Parcel source) {
            return new ESportLiveEntity(source);
        }

        @Override
        public ESportLiveEntity[] newArray(int size) {
            return new ESportLiveEntity[size];
        }
    };

    public String getMatchId() {
        return matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getMatchTimeStr() {
        return matchTimeStr;
    }

    public String getMatchTimeHourMinute() {
        return matchTimeHourMinute;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeSection1() {
        return homeSection1;
    }

    public int getHomeSection2() {
        return homeSection2;
    }

    public int getHomeSection3() {
        return homeSection3;
    }

    public int getHomeSection4() {
        return homeSection4;
    }

    public int getHomeSection5() {
        return homeSection5;
    }

    public int getAwaySection1() {
        return awaySection1;
    }

    public int getAwaySection2() {
        return awaySection2;
    }

    public int getAwaySection3() {
        return awaySection3;
    }

    public int getAwaySection4() {
        return awaySection4;
    }

    public int getAwaySection5() {
        return awaySection5;
    }
}
