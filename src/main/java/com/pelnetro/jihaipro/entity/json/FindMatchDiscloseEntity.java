/*
 * Maps match preview entries for the discovery page and, unlike a plain Gson mapping,
 * post-processes them: after deserialising, parse walks each item and stores a millisecond
 * timestamp derived from its matchTime string. Callers read that derived matchTimeStamp directly,
 * since matchTime itself has no getter.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.DateUtils;

import java.util.List;

/**
 * 发现页比赛爆料
 */
public class FindMatchDiscloseEntity extends BaseEntity {
    private List<FindMatchDiscloseItem> data;

    @Override
    public IEntity parse(String jsonString) {
        // A local is used instead of this, because the result is a separate object that the loop
        // below must annotate.
        FindMatchDiscloseEntity entity = GsonFactory.getGson().fromJson(jsonString, FindMatchDiscloseEntity.class);
        // Gson returns null for null or empty input, and data can be absent, so both checks keep
        // the loop from throwing.
        if (entity != null && entity.data != null) {
            for (FindMatchDiscloseItem item : entity.data) {
                // 由matchTime解析出比赛时间戳，供列表显示
                item.matchTimeStamp = DateUtils.parseDefaultMillis(item.matchTime);
            }
        }
        return entity;
    }

    public static class FindMatchDiscloseItem {
        /**
         * Public and derived, not meant to come from the JSON; even if the response had this key,
         * parse overwrites it with the parsed matchTime.
         */
        public long matchTimeStamp;
        /**
         * Read only inside parse; its format must be one DateUtils.parseDefaultMillis accepts for
         * the timestamp to be meaningful.
         */
        private String matchTime;
        private String homeNameJ;
        private String awayNameJ;
        private String homeTeamIcon;
        private String awayTeamIcon;
        private String matchID;
        private String leagueNameJ;
        private int isBetGame;
        private int tvFlag;
        private String newsCount;

        public String getHomeNameJ() {
            return homeNameJ;
        }

        public String getAwayNameJ() {
            return awayNameJ;
        }

        public String getHomeTeamIcon() {
            return homeTeamIcon;
        }

        public String getAwayTeamIcon() {
            return awayTeamIcon;
        }

        public String getMatchID() {
            return matchID;
        }

        public String getLeagueNameJ() {
            return leagueNameJ;
        }

        public int getIsBetGame() {
            return isBetGame;
        }

        public int getTvFlag() {
            return tvFlag;
        }

        public String getNewsCount() {
            return newsCount;
        }
    }

    public List<FindMatchDiscloseItem> getData() {
        return data;
    }
}
