/*
 * Parses a response whose data object holds three lists, op, yp and dx, all of the same
 * name-and-id item type. parse returns a new entity built by Gson, and callers read getData() and
 * pick the list they need.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 同赔比赛
 */
public class MatchDetailSameOddsCompanyEntity extends BaseEntity {
    private MatchDetailSameOddsCompanyData data;

    @Override
    public IEntity parse(String jsonString) {
        // A list is null when its key is absent, and data itself is null when the response has no
        // data object, so callers check both levels.
        return GsonFactory.getGson().fromJson(jsonString, MatchDetailSameOddsCompanyEntity.class);
    }

    public static class MatchDetailSameOddsCompanyData {
        private List<MatchDetailSameOddsCompanyItem> op;
        private List<MatchDetailSameOddsCompanyItem> yp;
        private List<MatchDetailSameOddsCompanyItem> dx;

        public List<MatchDetailSameOddsCompanyItem> getOp() {
            return op;
        }

        public List<MatchDetailSameOddsCompanyItem> getYp() {
            return yp;
        }

        public List<MatchDetailSameOddsCompanyItem> getDx() {
            return dx;
        }
    }

    public static class MatchDetailSameOddsCompanyItem {
        private String name;
        private String id;

        public String getName() {
            return name;
        }

        public String getId() {
            return id;
        }
    }

    public MatchDetailSameOddsCompanyData getData() {
        return data;
    }
}
