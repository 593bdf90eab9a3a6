/*
 * Builds and carries a compact description of a match attached to an article, in a form that can
 * travel between Android components as a Parcelable. Four static convert overloads map a football
 * entity, a basketball entity, the football detail screen's state and basketball parameters into
 * this one shape, and each returns null for null input. Parceling writes the seven fields in a
 * fixed order, and the Parcel constructor reads them back in that same order, which CREATOR relies
 * on.
 */
package com.pelnetro.jihaipro.entity.news;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelnetro.jihaipro.activity.match.FootballDetailActivity;
import com.pelnetro.jihaipro.entity.match.BasketballEntity;
import com.pelnetro.jihaipro.entity.match.BasketballParams;
import com.pelnetro.jihaipro.entity.match.FootballEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

/**
 * 文章中赛事信息
 */
public class ArticleMatchData implements Parcelable {

    /** 赛事id */
    private String matchId;

    /** 开赛时间，格式：yyyyMMddHHmmss */
    private String matchTime;

    /** 主队名 */
    private String homeTeamName;

    /** 客队名 */
    private String awayTeamName;

    /** 联赛名 */
    private String leagueName;

    /** 是否是竞彩赛事，1：竞彩赛事，其他：非竞彩赛事*/
    private int jc;

    /** 竞彩期次号码*/
    private String jcId;

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public void setMatchTime(String matchTime) {
        this.matchTime = matchTime;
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

    public String getLeagueName() {
        return leagueName;
    }

    public void setLeagueName(String leagueName) {
        this.leagueName = leagueName;
    }

    public int getJc() {
        return jc;
    }

    public void setJc(int jc) {
        this.jc = jc;
    }

    public String getJcId() {
        return jcId;
    }

    public void setJcId(String jcId) {
        this.jcId = jcId;
    }

    /**
     * The field order here must match the reads in the Parcel constructor exactly. A new field has
     * to go in at the same position in both places, or every later field is read from the wrong
     * offset.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.matchId);
        dest.writeString(this.matchTime);
        dest.writeString(this.homeTeamName);
        dest.writeString(this.awayTeamName);
        dest.writeString(this.leagueName);
        dest.writeInt(this.jc);
        dest.writeString(this.jcId);
    }

    public ArticleMatchData() {
    }

    /**
     * Reached through CREATOR. A null written for any string field reads back as null, and jc
     * reads back as the int that was written.
     */
    protected ArticleMatchData(Parcel in) {
        this.matchId = in.readString();
        this.matchTime = in.readString();
        this.homeTeamName = in.readString();
        this.awayTeamName = in.readString();
        this.leagueName = in.readString();
        this.jc = in.readInt();
        this.jcId = in.readString();
    }

    public static final Creator<ArticleMatchData> CREATOR = new Creator<ArticleMatchData>() {
        @Override
        public ArticleMatchData createFromParcel(Parcel source) {
            return new ArticleMatchData(source);
        }

        @Override
        public ArticleMatchData[] newArray(int size) {
            return new ArticleMatchData[size];
        }
    };

    /**
     * Copies the football entity's lottery flag and session straight into jc and jcId. The match
     * time is copied as-is with no format conversion, unlike the detail-state and params
     * overloads.
     */
    public static ArticleMatchData convert(FootballEntity footballEntity) {
        if(footballEntity == null) {
            return null;
        }
        ArticleMatchData data = new ArticleMatchData();
        data.setMatchId(footballEntity.getMatchId());
        data.setMatchTime(footballEntity.getMatchTime());
        data.setHomeTeamName(footballEntity.getHomeTeamName());
        data.setAwayTeamName(footballEntity.getAwayTeamName());
        data.setLeagueName(footballEntity.getLeagueName());
        data.setJc(footballEntity.getMatchLottery());
        data.setJcId(footballEntity.getMatchLotterySession());
        return data;
    }

    public static ArticleMatchData convert(BasketballEntity basketballEntity) {
        if(basketballEntity == null) {
            return null;
        }
        ArticleMatchData data = new ArticleMatchData();
        data.setMatchId(basketballEntity.getMatchId());
        // The basketball entity's time string is copied unchanged.
        data.setMatchTime(basketballEntity.getMatchTimeStr());
        data.setHomeTeamName(basketballEntity.getHomeTeamName());
        data.setAwayTeamName(basketballEntity.getAwayTeamName());
        data.setLeagueName(basketballEntity.getLeagueName());
        // jc becomes 1 and jcId is set only for a non-empty issue other than "0". For null, "" or
        // "0", both keep their defaults: jc 0 and jcId null.
        String jcId = basketballEntity.getMatchLotteryIssue();
        if(!TextUtils.isEmpty(jcId) && !TextUtils.equals("0", jcId)) {
            data.setJc(1);
            data.setJcId(jcId);
        }
        return data;
    }

    public static ArticleMatchData convert(FootballDetailActivity.MatchDetailState matchState) {
        if(matchState == null) {
            return null;
        }
        ArticleMatchData data = new ArticleMatchData();
        data.setMatchId(matchState.getMatchId());
        // Turns text shaped like yyyy-MM-dd HH:mm:ss into the yyyyMMddHHmmss form documented on
        // matchTime. The dashes, colons and space are dropped, so 19 characters become 14.
        data.setMatchTime(DateUtils.convertDateFormat(matchState.getMatchTimeText(), "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        data.setHomeTeamName(matchState.getHomeName());
        data.setAwayTeamName(matchState.getAwayName());
        data.setLeagueName(matchState.getLeagueName());
        String jcId = matchState.getJcIssue();
        if(!TextUtils.isEmpty(jcId) && !TextUtils.equals("0", jcId)) {
            data.setJc(1);
            data.setJcId(jcId);
        }
        return data;
    }

    /**
     * Reads the public fields of the params object directly, and eventId becomes the match id.
     */
    public static ArticleMatchData convert(BasketballParams basketballParams) {
        if(basketballParams == null) {
            return null;
        }
        ArticleMatchData data = new ArticleMatchData();
        data.setMatchId(basketballParams.eventId);
        data.setMatchTime(DateUtils.convertDateFormat(basketballParams.matchTime, "yyyy-MM-dd HH:mm:ss", "yyyyMMddHHmmss"));
        data.setHomeTeamName(basketballParams.homeName);
        data.setAwayTeamName(basketballParams.awayName);
        data.setLeagueName(basketballParams.leagueName);
        String jcId = basketballParams.jcId;
        // Uses the same rule as the other derived-flag overloads: an empty issue or "0" leaves jc
        // at 0 and jcId null.
        if(!TextUtils.isEmpty(jcId) && !TextUtils.equals("0", jcId)) {
            data.setJc(1);
            data.setJcId(jcId);
        }
        return data;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

}
