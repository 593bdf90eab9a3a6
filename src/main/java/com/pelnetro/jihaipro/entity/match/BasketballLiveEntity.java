/*
 * Parses one live basketball record into typed fields and can pass itself through an Android
 * Parcel. parse splits the record on MATCH_PROPERTY, inherited from BaseMatchEntity, and reads
 * each field by a fixed index through the inherited getString and getInt helpers. Only the last
 * field is URL-decoded. writeToParcel and the private Parcel constructor must handle the same
 * eighteen values in the same order, and CREATOR connects the constructor to Android's
 * unparcelling. BasketballLiveListEntity makes one instance per record through the public no-arg
 * constructor.
 */
package com.pelnetro.jihaipro.entity.match;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 篮球直播信息，一条记录以"^"分隔，依次为：比赛id、状态、剩余时间、主客队总分、主客队1-4节得分、
 * 加时次数、主客队加时得分、赛制、文字直播
 */
public class BasketballLiveEntity extends BaseMatchEntity implements Parcelable {
    private String matchId;
    private int matchState;
    private String leftMatchTime;
    private int homeScore;
    private int awayScore;
    private int homeFirstScore;
    private int awayFirstScore;
    private int homeSecondScore;
    private int awaySecondScore;
    private int homeThirdScore;
    private int awayThirdScore;
    private int homeFourthScore;
    private int awayFourthScore;
    private int extraTimeNum;
    private int homeExtraScore;
    private int awayExtraScore;
    private int matchRules;
    private String liveText;

    /**
     * Used by BasketballLiveListEntity, which creates a fresh instance and then calls parse on it.
     */
    public BasketballLiveEntity() {
    }

    /**
     * Returns this after filling fields in place. Empty or null input leaves every field at its
     * current value, which is Java's default on a fresh instance.
     */
    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            // String.split drops trailing empty strings, so a record ending in blank fields
            // produces a shorter array. That is why the array length goes to every helper call
            // along with the index.
            String[] splitList = string.split(MATCH_PROPERTY);
            int length = splitList.length;
            // The indexes are the wire order. Index 0 is the id and 17 is the live text, so adding
            // a field in the middle means shifting every later index, and the parcel order too.
            matchId = getString(0, splitList, length);
            matchState = getInt(1, splitList, length);
            leftMatchTime = getString(2, splitList, length);
            homeScore = getInt(3, splitList, length);
            awayScore = getInt(4, splitList, length);
            homeFirstScore = getInt(5, splitList, length);
            awayFirstScore = getInt(6, splitList, length);
            homeSecondScore = getInt(7, splitList, length);
            awaySecondScore = getInt(8, splitList, length);
            homeThirdScore = getInt(9, splitList, length);
            awayThirdScore = getInt(10, splitList, length);
            homeFourthScore = getInt(11, splitList, length);
            awayFourthScore = getInt(12, splitList, length);
            extraTimeNum = getInt(13, splitList, length);
            homeExtraScore = getInt(14, splitList, length);
            awayExtraScore = getInt(15, splitList, length);
            matchRules = getInt(16, splitList, length);
            // Only the live text is URL-decoded. All other fields are taken as they are after
            // splitting.
            liveText = StringUtils.urlDecode(getString(17, splitList, length));
        }
        return this;
    }

    /**
     * No file descriptors are parcelled, so the flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor exactly. Swapping
     * two ints would silently mix up scores instead of failing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(matchId);
        dest.writeInt(matchState);
        dest.writeString(leftMatchTime);
        dest.writeInt(homeScore);
        dest.writeInt(awayScore);
        dest.writeInt(homeFirstScore);
        dest.writeInt(awayFirstScore);
        dest.writeInt(homeSecondScore);
        dest.writeInt(awaySecondScore);
        dest.writeInt(homeThirdScore);
        dest.writeInt(awayThirdScore);
        dest.writeInt(homeFourthScore);
        dest.writeInt(awayFourthScore);
        dest.writeInt(extraTimeNum);
        dest.writeInt(homeExtraScore);
        dest.writeInt(awayExtraScore);
        dest.writeInt(matchRules);
        dest.writeString(liveText);
    }

    /**
     * Reads back in the same order writeToParcel uses. Only these eighteen values go through the
     * Parcel.
     */
    private BasketballLiveEntity(Parcel in) {
        matchId = in.readString();
        matchState = in.readInt();
        leftMatchTime = in.readString();
        homeScore = in.readInt();
        awayScore = in.readInt();
        homeFirstScore = in.readInt();
        awayFirstScore = in.readInt();
        homeSecondScore = in.readInt();
        awaySecondScore = in.readInt();
        homeThirdScore = in.readInt();
        awayThirdScore = in.readInt();
        homeFourthScore = in.readInt();
        awayFourthScore = in.readInt();
        extraTimeNum = in.readInt();
        homeExtraScore = in.readInt();
        awayExtraScore = in.readInt();
        matchRules = in.readInt();
        liveText = in.readString();
    }

    /**
     * Android looks up this static field when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Parcelable.Creator<BasketballLiveEntity> CREATOR = new Parcelable.Creator<BasketballLiveEntity>() {
        @Override
        public BasketballLiveEntity createFromParcel(Parcel source) {
            return new BasketballLiveEntity(source);
        }

        @Override
        public BasketballLiveEntity[] newArray(int size) {
            return new BasketballLiveEntity[size];
        }
    };

    public String getMatchId() {
        return matchId;
    }

    public int getMatchState() {
        return matchState;
    }

    public String getLeftMatchTime() {
        return leftMatchTime;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public int getHomeFirstScore() {
        return homeFirstScore;
    }

    public int getAwayFirstScore() {
        return awayFirstScore;
    }

    public int getHomeSecondScore() {
        return homeSecondScore;
    }

    public int getAwaySecondScore() {
        return awaySecondScore;
    }

    public int getHomeThirdScore() {
        return homeThirdScore;
    }

    public int getAwayThirdScore() {
        return awayThirdScore;
    }

    public int getHomeFourthScore() {
        return homeFourthScore;
    }

    public int getAwayFourthScore() {
        return awayFourthScore;
    }

    public int getExtraTimeNum() {
        return extraTimeNum;
    }

    public int getHomeExtraScore() {
        return homeExtraScore;
    }

    public int getAwayExtraScore() {
        return awayExtraScore;
    }

    public int getMatchRules() {
        return matchRules;
    }

    public String getLiveText() {
        return liveText;
    }
}
