/*
 * Parses the set of followed league ids into a list of Integer through the shared Gson instance.
 * parse builds a new entity and getData returns the wrapper that holds the list.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 资料库关注的联赛
 */
public class DataLeagueFollowEntity extends BaseEntity {
    private DataLeagueFollowData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, DataLeagueFollowEntity.class);
    }

    public static class DataLeagueFollowData {
        /**
         * Each element must be a whole number, because Gson fails the whole parse on a fractional
         * one; the list is null when the key is missing.
         */
        private List<Integer> leagueIdList;

        public List<Integer> getLeagueIdList() {
            return leagueIdList;
        }
    }

    /**
     * Null when the response has no data block.
     */
    public DataLeagueFollowData getData() {
        return data;
    }
}
