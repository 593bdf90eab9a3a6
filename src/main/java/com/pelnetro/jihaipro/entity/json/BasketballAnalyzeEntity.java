/*
 * Parses the analysis of a basketball match: parse returns a new instance whose data keeps three
 * history sections as raw Strings and three more as home/away String pairs. No field of
 * BasketballAnalyzeData has the types of the other nested classes (future fixtures, odds-chart
 * statistics and a Parcelable past-game record), so parse never builds them; their setters are how
 * they get filled. Only VsHistoryRecordItem can be passed through an Android Parcel, because it
 * writes and reads its fields in one fixed order.
 */
package com.pelnetro.jihaipro.entity.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 篮球比赛分析
 */
public class BasketballAnalyzeEntity extends BaseEntity {
    /**
     * Null when the JSON has no data object, and every getter chain below starts here.
     */
    private BasketballAnalyzeData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a fresh instance rather than filling this one, so callers must keep the return
        // value; bad JSON makes Gson throw.
        return GsonFactory.getGson().fromJson(jsonString, BasketballAnalyzeEntity.class);
    }

    public static class BasketballAnalyzeData {
        /**
         * These three are declared as Strings, so with Gson's default adapters the JSON must send
         * them as strings; an object or array under these keys makes parsing throw, and any
         * structure inside the text stays undecoded here.
         */
        private String vs_history;
        private String home_history;
        private String away_history;
        /**
         * These three sections reuse HomeAwayItem, so each one is reduced to a home String and an
         * away String.
         */
        private HomeAwayItem sclass_chart;
        private HomeAwayItem odds_history;
        private HomeAwayItem sclass_future_3;

        public String getVs_history() {
            return vs_history;
        }

        public String getHome_history() {
            return home_history;
        }

        public String getAway_history() {
            return away_history;
        }

        public HomeAwayItem getSclass_chart() {
            return sclass_chart;
        }

        public HomeAwayItem getOdds_history() {
            return odds_history;
        }

        public HomeAwayItem getSclass_future_3() {
            return sclass_future_3;
        }
    }

    /**
     * Shared by three sections of BasketballAnalyzeData, so a field added here appears in all of
     * them.
     */
    public static class HomeAwayItem {
        private String home;
        private String away;

        public String getHome() {
            return home;
        }

        public String getAway() {
            return away;
        }
    }

    /**
     * Every value, intervalDays included, is a String, so a number of days must be parsed before
     * any arithmetic.
     */
    public static class LeagueFutureItem {
        private String eventTime;
        private String leagueName;
        private String homeName;
        private String awayName;
        private String intervalDays;
        private String homeId;
        private String awayId;

        /**
         * Each setter stores its argument as is, with no trimming or checks.
         */
        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setIntervalDays(String intervalDays) {
            this.intervalDays = intervalDays;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public void setAwayId(String awayId) {
            this.awayId = awayId;
        }

        public String getEventTime() {
            return eventTime;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public String getHomeName() {
            return homeName;
        }

        public String getAwayName() {
            return awayName;
        }

        public String getIntervalDays() {
            return intervalDays;
        }

        public String getHomeId() {
            return homeId;
        }

        public String getAwayId() {
            return awayId;
        }
    }

    /**
     * Groups three LeagueOddsChartItem slices named all, home and away with one
     * LeagueOddsChartResultItem; each stays null until its setter is called.
     */
    public static class LeagueOddsChartData {
        private LeagueOddsChartItem all;
        private LeagueOddsChartItem home;
        private LeagueOddsChartItem away;
        private LeagueOddsChartResultItem result;

        /**
         * The setters keep the passed reference rather than a copy, so later changes to that
         * object show through here.
         */
        public void setAll(LeagueOddsChartItem all) {
            this.all = all;
        }

        public void setHome(LeagueOddsChartItem home) {
            this.home = home;
        }

        public void setAway(LeagueOddsChartItem away) {
            this.away = away;
        }

        public void setResult(LeagueOddsChartResultItem result) {
            this.result = result;
        }

        public LeagueOddsChartResultItem getResult() {
            return result;
        }

        public LeagueOddsChartItem getAll() {
            return all;
        }

        public LeagueOddsChartItem getHome() {
            return home;
        }

        public LeagueOddsChartItem getAway() {
            return away;
        }
    }

    public static class LeagueOddsChartItem {
        /**
         * The win, go and fail counts form one triple, with winOddsRadio as a String ratio; the
         * big, sizeGo and small counts form another triple, with bigOddsRadio. The ratios are
         * stored, not computed from the counts, so changing a count leaves its ratio as it was.
         */
        private int winOddsCount;
        private int goOddsCount;
        private int failOddsCount;
        private String winOddsRadio;
        private int bigOddsCount;
        private int sizeGoOddsCount;
        private int smallOddsCount;
        private String bigOddsRadio;

        public void setWinOddsCount(int winOddsCount) {
            this.winOddsCount = winOddsCount;
        }

        public void setGoOddsCount(int goOddsCount) {
            this.goOddsCount = goOddsCount;
        }

        public void setFailOddsCount(int failOddsCount) {
            this.failOddsCount = failOddsCount;
        }

        public void setWinOddsRadio(String winOddsRadio) {
            this.winOddsRadio = winOddsRadio;
        }

        public void setBigOddsCount(int bigOddsCount) {
            this.bigOddsCount = bigOddsCount;
        }

        public void setSizeGoOddsCount(int sizeGoOddsCount) {
            this.sizeGoOddsCount = sizeGoOddsCount;
        }

        public void setSmallOddsCount(int smallOddsCount) {
            this.smallOddsCount = smallOddsCount;
        }

        public void setBigOddsRadio(String bigOddsRadio) {
            this.bigOddsRadio = bigOddsRadio;
        }

        public int getWinOddsCount() {
            return winOddsCount;
        }

        public int getGoOddsCount() {
            return goOddsCount;
        }

        public int getFailOddsCount() {
            return failOddsCount;
        }

        public String getWinOddsRadio() {
            return winOddsRadio;
        }

        public int getBigOddsCount() {
            return bigOddsCount;
        }

        public int getSizeGoOddsCount() {
            return sizeGoOddsCount;
        }

        public int getSmallOddsCount() {
            return smallOddsCount;
        }

        public String getBigOddsRadio() {
            return bigOddsRadio;
        }
    }

    public static class LeagueOddsChartResultItem {
        /**
         * Twelve separate String slots rather than an array; the index lives in the accessor name,
         * so code that walks them must call getResult0 through getResult11 by name.
         */
        private String result0;
        private String result1;
        private String result2;
        private String result3;
        private String result4;
        private String result5;
        private String result6;
        private String result7;
        private String result8;
        private String result9;
        private String result10;
        private String result11;

        public void setResult0(String result0) {
            this.result0 = result0;
        }

        public void setResult1(String result1) {
            this.result1 = result1;
        }

        public void setResult2(String result2) {
            this.result2 = result2;
        }

        public void setResult3(String result3) {
            this.result3 = result3;
        }

        public void setResult4(String result4) {
            this.result4 = result4;
        }

        public void setResult5(String result5) {
            this.result5 = result5;
        }

        public void setResult6(String result6) {
            this.result6 = result6;
        }

        public void setResult7(String result7) {
            this.result7 = result7;
        }

        public void setResult8(String result8) {
            this.result8 = result8;
        }

        public void setResult9(String result9) {
            this.result9 = result9;
        }

        public void setResult10(String result10) {
            this.result10 = result10;
        }

        public void setResult11(String result11) {
            this.result11 = result11;
        }

        public String getResult0() {
            return result0;
        }

        public String getResult1() {
            return result1;
        }

        public String getResult2() {
            return result2;
        }

        public String getResult3() {
            return result3;
        }

        public String getResult4() {
            return result4;
        }

        public String getResult5() {
            return result5;
        }

        public String getResult6() {
            return result6;
        }

        public String getResult7() {
            return result7;
        }

        public String getResult8() {
            return result8;
        }

        public String getResult9() {
            return result9;
        }

        public String getResult10() {
            return result10;
        }

        public String getResult11() {
            return result11;
        }
    }

    /**
     * Parcelable record of one past game, holding names, ids, both scores and two odds strings.
     */
    public static class VsHistoryRecordItem implements Parcelable {
        private String eventTime;
        private String leagueName;
        private String homeName;
        /**
         * Scores are ints that default to 0, so an unset score looks the same as a real zero.
         */
        private int homeScore;
        private int awayScore;
        private String awayName;
        private String scoreOdds;
        private String homeId;
        private String awayId;
        private String leagueId;
        private String totalScoreOdds;

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public void setLeagueName(String leagueName) {
            this.leagueName = leagueName;
        }

        public void setHomeName(String homeName) {
            this.homeName = homeName;
        }

        public void setHomeScore(int homeScore) {
            this.homeScore = homeScore;
        }

        public void setAwayScore(int awayScore) {
            this.awayScore = awayScore;
        }

        public void setAwayName(String awayName) {
            this.awayName = awayName;
        }

        public void setScoreOdds(String scoreOdds) {
            this.scoreOdds = scoreOdds;
        }

        public void setHomeId(String homeId) {
            this.homeId = homeId;
        }

        public void setAwayId(String awayId) {
            this.awayId = awayId;
        }

        public void setLeagueId(String leagueId) {
            this.leagueId = leagueId;
        }

        public void setTotalScoreOdds(String totalScoreOdds) {
            this.totalScoreOdds = totalScoreOdds;
        }

        public String getHomeId() {
            return homeId;
        }

        public int getHomeScore() {
            return homeScore;
        }

        public int getAwayScore() {
            return awayScore;
        }

        public String getScoreOdds() {
            return scoreOdds;
        }

        public String getEventTime() {
            return eventTime;
        }

        public String getLeagueName() {
            return leagueName;
        }

        public String getHomeName() {
            return homeName;
        }

        public String getAwayName() {
            return awayName;
        }

        public String getAwayId() {
            return awayId;
        }

        public String getLeagueId() {
            return leagueId;
        }

        public String getTotalScoreOdds() {
            return totalScoreOdds;
        }

        /**
         * The public no-arg constructor leaves every field null or 0 for filling through the
         * setters; the protected Parcel constructor below is what CREATOR calls.
         */
        public VsHistoryRecordItem() {
        }

        /**
         * Reads the same 11 values in exactly the order writeToParcel wrote them: three Strings,
         * two ints, then six Strings. A Parcel carries no field names, so moving or adding a field
         * on one side only shifts every later read; homeScore, for example, would then pick up
         * data written for a String.
         */
        protected VsHistoryRecordItem(Parcel in) {
            eventTime = in.readString();
            leagueName = in.readString();
            homeName = in.readString();
            homeScore = in.readInt();
            awayScore = in.readInt();
            awayName = in.readString();
            scoreOdds = in.readString();
            homeId = in.readString();
            awayId = in.readString();
            leagueId = in.readString();
            totalScoreOdds = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A null String is written as a null marker and readString returns null for it, so
            // unset text fields survive the round trip.
            dest.writeString(eventTime);
            dest.writeString(leagueName);
            dest.writeString(homeName);
            dest.writeInt(homeScore);
            dest.writeInt(awayScore);
            dest.writeString(awayName);
            dest.writeString(scoreOdds);
            dest.writeString(homeId);
            dest.writeString(awayId);
            dest.writeString(leagueId);
            dest.writeString(totalScoreOdds);
        }

        @Override
        public int describeContents() {
            // 0 declares that no file descriptors are among the written values, which holds
            // because only Strings and ints are written.
            return 0;
        }

        /**
         * Android rebuilds the object through a public static final field named CREATOR, so
         * renaming or removing it breaks unparcelling.
         */
        public static final Creator<VsHistoryRecordItem> CREATOR = new Creator<VsHistoryRecordItem>() {
            @Override
            public VsHistoryRecordItem createFromParcel(Parcel in) {
                return new VsHistoryRecordItem(in);
            }

            @Override
            public VsHistoryRecordItem[] newArray(int size) {
                // Returns an array of nulls of the requested size for the framework to fill.
                return new VsHistoryRecordItem[size];
            }
        };
    }

    /**
     * Null when the response lacks a data object.
     */
    public BasketballAnalyzeData getData() {
        return data;
    }
}
