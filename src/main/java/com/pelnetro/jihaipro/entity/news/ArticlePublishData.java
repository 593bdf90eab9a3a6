/*
 * Holds what the publish-article flow passes along: board id, view type, the chosen match and its
 * lottery issue, the pick and odds strings, title and body text, and fee settings. The static
 * convert factory fills every field from one long argument list, and the object then moves between
 * components as a Parcelable. writeToParcel and the Parcel constructor share one field sequence.
 * That sequence differs from the declaration order, but it must stay identical between the two.
 */
package com.pelnetro.jihaipro.entity.news;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 编辑发表文章-传参
 */
public class ArticlePublishData implements Parcelable {


    /**版块id*/
    private String plateId;

    /**视图类型*/
    private int viewType;

    /** 赛事id */
    private String matchId;

    /**是否是竞彩赛事*/
    private int jc;

    /**竞彩期次id*/
    private String jcId;

    /**赛事战况*/
    private String matchVs;

    /** 选赛结果 */
    private String recommendResult;

    /**
     * Four string fields are declared on one line. betOddsString is carried alongside odds, and
     * isMainString is filled from convert's isMain argument.
     */
    private String betOddsString, betCodeString, isBetString,isMainString;
    /** 投注赔率 */
    public String getBetOddsString() {
        return betOddsString;
    }

    public void setBetOddsString(String betOddsString) {
        this.betOddsString = betOddsString;
    }

    public String getBetCodeString() {
        return betCodeString;
    }

    public void setBetCodeString(String betCodeString) {
        this.betCodeString = betCodeString;
    }

    public String getIsBetString() {
        return isBetString;
    }

    public void setIsBetString(String isBetString) {
        this.isBetString = isBetString;
    }



    public String getIsMainString() {
        return isMainString;
    }

    public void setIsMainString(String isMainString) {
        this.isMainString = isMainString;
    }


    /**
     * Copied from convert's argument of the same name and parceled as a string.
     */
    private String betKind;

    /**投注赔率*/
    private String odds;

    /**文章标题*/
    private String title;

    /**文章主体文字内容*/
    private String mainText;

    /**收费说明文本*/
    private String feeText;

    /**
     * Stored independently of feeCount and feeText, and no code in this class ties their values
     * together.
     */
    private boolean isFree;

    /**收费价格*/
    private int feeCount;

    /**赛事结束后是否开放*/
    private boolean isMatchOverOpen;

    public String getPlateId() {
        return plateId;
    }

    public void setPlateId(String plateId) {
        this.plateId = plateId;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchId(String matchId) {
        this.matchId = matchId;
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

    public String getMatchVs() {
        return matchVs;
    }

    public void setMatchVs(String matchVs) {
        this.matchVs = matchVs;
    }

    public String getRecommendResult() {
        return recommendResult;
    }

    public void setRecommendResult(String recommendResult) {
        this.recommendResult = recommendResult;
    }

    public String getBetKind() {
        return betKind;
    }

    public void setBetKind(String betKind) {
        this.betKind = betKind;
    }

    public String getOdds() {
        return odds;
    }

    public void setOdds(String odds) {
        this.odds = odds;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getFeeText() {
        return feeText;
    }

    public void setFeeText(String feeText) {
        this.feeText = feeText;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public int getFeeCount() {
        return feeCount;
    }

    public void setFeeCount(int feeCount) {
        this.feeCount = feeCount;
    }

    public boolean isMatchOverOpen() {
        return isMatchOverOpen;
    }

    public void setMatchOverOpen(boolean matchOverOpen) {
        isMatchOverOpen = matchOverOpen;
    }

    /**
     * The parameter order differs from both the declaration order and the parcel order. jc and
     * jcId come after betOddsString, and isBetString, isMain and betCodeString come last. Swapping
     * two adjacent String arguments such as isBetString and isMain compiles without error, so
     * callers must match arguments by position. No argument is checked, so nulls are stored as
     * given.
     */
    public static ArticlePublishData convert(String plateId,int viewType,String title,
                                             String matchId, String recommendResult,
                                             String matchVs,String betKind, String odds,String betOddsString,
                                             int jc,String jcId,String mainText,boolean isFree,
                                             int feeCount,String feeText,boolean isMatchOverOpen,
                                             String isBetString,String isMain, String betCodeString)
    {
        ArticlePublishData data = new ArticlePublishData();
        data.setPlateId(plateId);
        data.setViewType(viewType);
        data.setTitle(title);
        data.setMatchId(matchId);
        data.setRecommendResult(recommendResult);
        data.setMatchVs(matchVs);
        data.setBetKind(betKind);
        data.setOdds(odds);
        data.setBetOddsString(betOddsString);
        data.setJc(jc);
        data.setJcId(jcId);
        data.setMainText(mainText);
        data.setFree(isFree);
        data.setFeeCount(feeCount);
        data.setFeeText(feeText);
        data.setMatchOverOpen(isMatchOverOpen);
        data.setIsBetString(isBetString);
        data.setIsMainString(isMain);
        data.setBetCodeString(betCodeString);
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes plateId, viewType, matchId, jc and jcId, then the eleven strings from matchVs to
     * feeText, then isFree, feeCount and isMatchOverOpen. The Parcel constructor reads in exactly
     * this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plateId);
        dest.writeInt(this.viewType);
        dest.writeString(this.matchId);
        dest.writeInt(this.jc);
        dest.writeString(this.jcId);
        dest.writeString(this.matchVs);
        dest.writeString(this.recommendResult);
        dest.writeString(this.betOddsString);
        dest.writeString(this.betCodeString);
        dest.writeString(this.isBetString);
        dest.writeString(this.isMainString);
        dest.writeString(this.betKind);
        dest.writeString(this.odds);
        dest.writeString(this.title);
        dest.writeString(this.mainText);
        dest.writeString(this.feeText);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isFree ? (byte) 1 : (byte) 0);
        dest.writeInt(this.feeCount);
        dest.writeByte(this.isMatchOverOpen ? (byte) 1 : (byte) 0);
    }

    public ArticlePublishData() {
    }

    protected ArticlePublishData(Parcel in) {
        this.plateId = in.readString();
        this.viewType = in.readInt();
        this.matchId = in.readString();
        this.jc = in.readInt();
        this.jcId = in.readString();
        this.matchVs = in.readString();
        this.recommendResult = in.readString();
        this.betOddsString = in.readString();
        this.betCodeString = in.readString();
        this.isBetString = in.readString();
        this.isMainString = in.readString();
        this.betKind = in.readString();
        this.odds = in.readString();
        this.title = in.readString();
        this.mainText = in.readString();
        this.feeText = in.readString();
        // Any non-zero byte reads back as true, so the 1 or 0 written above round-trips exactly.
        this.isFree = in.readByte() != 0;
        this.feeCount = in.readInt();
        this.isMatchOverOpen = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
     * allocates, leaving every slot null.
     */
    public static final Creator<ArticlePublishData> CREATOR = new Creator<ArticlePublishData>() {
        @Override
        public ArticlePublishData createFromParcel(Parcel source) {
            return new ArticlePublishData(source);
        }

        @Override
        public ArticlePublishData[] newArray(int size) {
            return new ArticlePublishData[size];
        }
    };
}
