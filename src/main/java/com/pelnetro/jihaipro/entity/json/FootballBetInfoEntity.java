/*
 * Models one football match's betting reply and builds the request that fetches it. getParams
 * fills the parameter map, and parse turns the reply text into a FootballBetInfoEntity whose data
 * field holds a FootballBetData. That data has two parts. FootballBeforeOpen pairs the odds per
 * bet kind (FootballBetKind) with the bet totals per kind (FootballBetInfo) under the same three
 * keys, SPF, RQSF and DXQ. RunningBall holds a list of running entries. The nested classes are
 * plain holders whose field names are the JSON keys Gson matches by default.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 功能描述:足球竞猜信息实体
 */
public class FootballBetInfoEntity extends BaseEntity {

    /**
     * Decodes the text into a new instance instead of filling this one, so callers must use the
     * returned object and cast it back to FootballBetInfoEntity.
     */
    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, FootballBetInfoEntity.class);
    }

    /**
     * Starts from the shared public parameters and adds three keys. The match id goes under
     * "matchID" with a capital ID, unlike the "matchId" key used in FootballFollowEntity, so the
     * two spellings must not be unified without matching the server.
     */
    public static HashMap<String, String> getParams(String matchId) {
        HashMap<String, String> params = createPublicParams();
        params.put("matchID", matchId);
        // Built from MatchListConfig.lastRefreshTime and the current clock, so the value normally
        // differs between calls made in different milliseconds.
        params.put("_t", "" + (MatchListConfig.lastRefreshTime + System.currentTimeMillis()));
        params.put("c_type", "1");
        return params;
    }

    /**
     * Payload under the reply's data key. beforeOpen holds the pre-open odds and totals, and
     * runningBall holds the running entries. Either is null when its key is missing from the
     * reply.
     */
    public static class FootballBetData extends BaseBetData {

        private FootballBeforeOpen beforeOpen;
        /**
         * Null, not empty, when the key is absent, so callers must check before iterating.
         */
        private List<RunningBall> runningBall;

        public FootballBeforeOpen getBeforeOpen() {
            return beforeOpen;
        }

        public void setBeforeOpen(FootballBeforeOpen beforeOpen) {
            this.beforeOpen = beforeOpen;
        }

        public List<RunningBall> getRunningBall() {
            return runningBall;
        }

        public void setRunningBall(List<RunningBall> runningBall) {
            this.runningBall = runningBall;
        }
    }

    /**
     * Filled by Gson from the data key, and null if the reply carries none.
     */
    private FootballBetData data;

    public FootballBetData getData() {
        return data;
    }

    public void setData(FootballBetData data) {
        this.data = data;
    }

    /**
     * betKind and betInfo use the same three kind keys, so the odds and the total for one kind are
     * read from the matching field of each object.
     */
    public static class FootballBeforeOpen {

        private FootballBetKind betKind;

        private FootballBetInfo betInfo;

        /**
         * An int that stays 0 when the reply omits the key, because Gson leaves absent primitive
         * fields at their default.
         */
        private int betState;

        public int getBetState() {
            return betState;
        }

        public void setBetState(int betState) {
            this.betState = betState;
        }

        public FootballBetKind getBetKind() {
            return betKind;
        }

        public void setBetKind(FootballBetKind betKind) {
            this.betKind = betKind;
        }

        public FootballBetInfo getBetInfo() {
            return betInfo;
        }

        public void setBetInfo(FootballBetInfo betInfo) {
            this.betInfo = betInfo;
        }
    }


    /**
     * The upper-case field names are the JSON keys themselves. Renaming a field without adding a
     * serialized-name annotation would stop Gson from filling it, and the field would silently
     * stay null.
     */
    public static class FootballBetKind {
        private KindSpf SPF;
        private KindRqsf RQSF;
        private KindDxq DXQ;

        public KindSpf getSPF() {
            return SPF;
        }

        public void setSPF(KindSpf sPF) {
            SPF = sPF;
        }

        public KindRqsf getRQSF() {
            return RQSF;
        }

        public void setRQSF(KindRqsf rQSF) {
            RQSF = rQSF;
        }

        public KindDxq getDXQ() {
            return DXQ;
        }

        public void setDXQ(KindDxq dXQ) {
            DXQ = dXQ;
        }

    }


    /**
     * Pairs each current value for the three outcomes with its previous value, the Game* and Last*
     * fields. Every double and the int limit read 0 when the reply leaves a key out, so 0 cannot
     * be told apart from a missing value.
     */
    public static class KindSpf {
        //当前主胜赔率
        private double GameHomeWin;
        //当前平局赔率
        private double GameStandoff;
        //当前客胜赔率
        private double GameGuestWin;
        //上一次主胜赔率
        private double LastHomeWin;
        //上一次平局赔率
        private double LastStandoff;
        //上一次客胜赔率
        private double LastGuestWin;
        //注数上限
        private int max_stake_limit;

        public double getGameHomeWin() {
            return GameHomeWin;
        }

        public void setGameHomeWin(double gameHomeWin) {
            GameHomeWin = gameHomeWin;
        }

        public double getGameStandoff() {
            return GameStandoff;
        }

        public void setGameStandoff(double gameStandoff) {
            GameStandoff = gameStandoff;
        }

        public double getGameGuestWin() {
            return GameGuestWin;
        }

        public void setGameGuestWin(double gameGuestWin) {
            GameGuestWin = gameGuestWin;
        }

        public double getLastHomeWin() {
            return LastHomeWin;
        }

        public void setLastHomeWin(double lastHomeWin) {
            LastHomeWin = lastHomeWin;
        }

        public double getLastStandoff() {
            return LastStandoff;
        }

        public void setLastStandoff(double lastStandoff) {
            LastStandoff = lastStandoff;
        }

        public double getLastGuestWin() {
            return LastGuestWin;
        }

        public void setLastGuestWin(double lastGuestWin) {
            LastGuestWin = lastGuestWin;
        }

        public int getMax_stake_limit() {
            return max_stake_limit;
        }

        public void setMax_stake_limit(int max_stake_limit) {
            this.max_stake_limit = max_stake_limit;
        }

    }


    /**
     * The handicap itself sits in GameOdds and LastOdds as a double, separate from the home and
     * away odds, so a fractional handicap keeps its value after parsing.
     */
    public static class KindRqsf {
        //当前让球数
        private double GameOdds;
        //当前主赔率
        private double GameHomeOdds;
        //当前客赔率
        private double GameAwayOdds;
        //上一次让球数
        private double LastOdds;
        //上一次主赔率
        private double LastHomeOdds;
        //上一次客赔率
        private double LastAwayOdds;
        //注数上限
        private int max_stake_limit;

        public double getGameOdds() {
            return GameOdds;
        }

        public void setGameOdds(double gameOdds) {
            GameOdds = gameOdds;
        }

        public double getGameHomeOdds() {
            return GameHomeOdds;
        }

        public void setGameHomeOdds(double gameHomeOdds) {
            GameHomeOdds = gameHomeOdds;
        }

        public double getGameAwayOdds() {
            return GameAwayOdds;
        }

        public void setGameAwayOdds(double gameAwayOdds) {
            GameAwayOdds = gameAwayOdds;
        }

        public double getLastOdds() {
            return LastOdds;
        }

        public void setLastOdds(double lastOdds) {
            LastOdds = lastOdds;
        }

        public double getLastHomeOdds() {
            return LastHomeOdds;
        }

        public void setLastHomeOdds(double lastHomeOdds) {
            LastHomeOdds = lastHomeOdds;
        }

        public double getLastAwayOdds() {
            return LastAwayOdds;
        }

        public void setLastAwayOdds(double lastAwayOdds) {
            LastAwayOdds = lastAwayOdds;
        }

        public int getMax_stake_limit() {
            return max_stake_limit;
        }

        public void setMax_stake_limit(int max_stake_limit) {
            this.max_stake_limit = max_stake_limit;
        }

    }

    /**
     * Same layout as KindRqsf: the line value in GameOdds and LastOdds, with the over and under
     * odds beside it. The two classes share getter names but no supertype, so code handling both
     * must name each class.
     */
    public static class KindDxq {
        //当前大小球数
        private double GameOdds;
        //当前大球赔率
        private double GameBigOdds;
        //当前小球赔率
        private double GameSmallOdds;
        //上一次大小球数
        private double LastOdds;
        //上一次大球赔率
        private double LastBigOdds;
        //上一次小球赔率
        private double LastSmallOdds;
        //注数上限
        private int max_stake_limit;

        public double getGameOdds() {
            return GameOdds;
        }

        public void setGameOdds(double gameOdds) {
            GameOdds = gameOdds;
        }

        public double getGameBigOdds() {
            return GameBigOdds;
        }

        public void setGameBigOdds(double gameBigOdds) {
            GameBigOdds = gameBigOdds;
        }

        public double getGameSmallOdds() {
            return GameSmallOdds;
        }

        public void setGameSmallOdds(double gameSmallOdds) {
            GameSmallOdds = gameSmallOdds;
        }

        public double getLastOdds() {
            return LastOdds;
        }

        public void setLastOdds(double lastOdds) {
            LastOdds = lastOdds;
        }

        public double getLastBigOdds() {
            return LastBigOdds;
        }

        public void setLastBigOdds(double lastBigOdds) {
            LastBigOdds = lastBigOdds;
        }

        public double getLastSmallOdds() {
            return LastSmallOdds;
        }

        public void setLastSmallOdds(double lastSmallOdds) {
            LastSmallOdds = lastSmallOdds;
        }

        public int getMax_stake_limit() {
            return max_stake_limit;
        }

        public void setMax_stake_limit(int max_stake_limit) {
            this.max_stake_limit = max_stake_limit;
        }

    }

    /**
     * Bet totals per kind under the same SPF, RQSF and DXQ keys as FootballBetKind, plus a grand
     * total read from the lower-case key "all".
     */
    public static class FootballBetInfo {
        private BetInfoSpf SPF;
        private BetInfoRqsf RQSF;
        private BetInfoDxq DXQ;
        private BetInfoAll all;

        public BetInfoAll getAll() {
            return all;
        }

        public void setAll(BetInfoAll all) {
            this.all = all;
        }

        public BetInfoSpf getSPF() {
            return SPF;
        }

        public void setSPF(BetInfoSpf sPF) {
            SPF = sPF;
        }

        public BetInfoRqsf getRQSF() {
            return RQSF;
        }

        public void setRQSF(BetInfoRqsf rQSF) {
            RQSF = rQSF;
        }

        public BetInfoDxq getDXQ() {
            return DXQ;
        }

        public void setDXQ(BetInfoDxq dXQ) {
            DXQ = dXQ;
        }

    }

    /**
     * The four BetInfo* classes each hold only betTotalNum, and each is a separate type with the
     * same shape, so one cannot stand in for another. Each total is 0 when the key is absent.
     */
    public static class BetInfoAll {
        private int betTotalNum;

        public int getBetTotalNum() {
            return betTotalNum;
        }

        public void setBetTotalNum(int betTotalNum) {
            this.betTotalNum = betTotalNum;
        }

    }

    public static class BetInfoSpf {
        private int betTotalNum;

        public int getBetTotalNum() {
            return betTotalNum;
        }

        public void setBetTotalNum(int betTotalNum) {
            this.betTotalNum = betTotalNum;
        }
    }

    public static class BetInfoRqsf {
        private int betTotalNum;

        public int getBetTotalNum() {
            return betTotalNum;
        }

        public void setBetTotalNum(int betTotalNum) {
            this.betTotalNum = betTotalNum;
        }
    }

    public static class BetInfoDxq {
        private int betTotalNum;

        public int getBetTotalNum() {
            return betTotalNum;
        }

        public void setBetTotalNum(int betTotalNum) {
            this.betTotalNum = betTotalNum;
        }
    }

    /**
     * One entry of the runningBall list, with snake_case fields that match the reply's keys.
     * settled_time and state are declared below the accessors, but Gson binds fields regardless of
     * their order in the class.
     */
    public static class RunningBall {
        private int rule_type;
        private String rule_name;
        private int period_value;
        private int quota_appetite;
        private int period_begin;
        private int period_end;
        /**
         * Null when the reply has no selection key, like the other list fields here.
         */
        private List<Selection> selection;

        /**
         * Kept as raw text; nothing in this class parses it.
         */
        private String settled_result;

        public int getRule_type() {
            return rule_type;
        }

        public void setRule_type(int rule_type) {
            this.rule_type = rule_type;
        }

        public String getRule_name() {
            return rule_name;
        }

        public void setRule_name(String rule_name) {
            this.rule_name = rule_name;
        }

        public int getPeriod_value() {
            return period_value;
        }

        public void setPeriod_value(int period_value) {
            this.period_value = period_value;
        }

        public int getPeriod_begin() {
            return period_begin;
        }

        public void setPeriod_begin(int period_begin) {
            this.period_begin = period_begin;
        }

        public int getPeriod_end() {
            return period_end;
        }

        public void setPeriod_end(int period_end) {
            this.period_end = period_end;
        }

        public int getQuota_appetite() {
            return quota_appetite;
        }

        public void setQuota_appetite(int quota_appetite) {
            this.quota_appetite = quota_appetite;
        }

        public String getSettled_result() {
            return settled_result;
        }

        public void setSettled_result(String settled_result) {
            this.settled_result = settled_result;
        }

        public String getSettled_time() {
            return settled_time;
        }

        public void setSettled_time(String settled_time) {
            this.settled_time = settled_time;
        }

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        private String settled_time;
        private int state;

        public List<Selection> getSelection() {
            return selection;
        }

        public void setSelection(List<Selection> selection) {
            this.selection = selection;
        }
    }
}
