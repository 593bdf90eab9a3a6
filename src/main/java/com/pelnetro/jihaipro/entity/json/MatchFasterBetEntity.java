/*
 * Parses a list of bet card items, each with a bet URL, a state string and a match id. parse
 * returns a new instance, and getData() gives the list, which is null when the response lacks it.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 快速投注卡片
 */
public class MatchFasterBetEntity extends BaseEntity {
    private List<MatchFasterBetItem> data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, MatchFasterBetEntity.class);
    }

    public static class MatchFasterBetItem {
        /**
         * Public with no getter, so code reads and writes it directly; Gson fills it from the JSON
         * in the same way as the private fields.
         */
        public String betKindStr;
        private String bet_url;
        private String betState;
        private String matchID;

        public String getBet_url() {
            return bet_url;
        }

        public String getBetState() {
            return betState;
        }

        public String getMatchID() {
            return matchID;
        }
    }

    public List<MatchFasterBetItem> getData() {
        return data;
    }
}
