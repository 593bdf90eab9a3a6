/*
 * Turns the basketball odds JSON into three lists of bookmaker rows, read through
 * BasketballDetailOddsData, with one list per odds market. parse returns a new entity built by the
 * shared Gson instance. The line-based rows (AsiaOddsItemData, SizeOddsItemData) double as
 * comparators that order rows by their line so that bookmakers offering the same line end up next
 * to each other. The European rows have no ordering and are the only ones whose prices can be
 * changed after parsing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.Comparator;
import java.util.List;

/**
 * 篮球比赛指数（让分、大小分、欧赔）
 */
public class BasketballDetailOddsEntity extends BaseEntity {
    /**
     * Null when the response lacks the data key.
     */
    private BasketballDetailOddsData data;

    @Override
    public IEntity parse(String jsonString) {
        // Creates a fresh instance rather than filling this one; invalid JSON throws out of here.
        return GsonFactory.getGson().fromJson(jsonString, BasketballDetailOddsEntity.class);
    }

    /**
     * Each row holds a current and a first_ set of home price, line and away price, plus event_id
     * and id as Strings; only getters exist, so rows stay as parsed.
     */
    public static class AsiaOddsItemData implements Comparator<AsiaOddsItemData> {
        private String event_id;
        private String id;

        private float odds;
        private String name;
        private float home_odds;
        private float away_odds;
        private float first_home_odds;
        private float first_odds;
        private float first_away_odds;

        public float getOdds() {
            return odds;
        }

        public String getName() {
            return name;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public float getFirst_home_odds() {
            return first_home_odds;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public float getFirst_away_odds() {
            return first_away_odds;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getId() {
            return id;
        }

        /**
         * 按盘口排序，盘口相同的公司排在一起
         */
        @Override
        public int compare(AsiaOddsItemData lhs, AsiaOddsItemData rhs) {
            // Orders by line ascending through Float.compare: a line of -5.5 sorts before 3.5,
            // equal lines return 0 and so stay adjacent in their original order under a stable
            // sort, and a NaN line sorts last.
            return Float.compare(lhs.getOdds(), rhs.getOdds());
        }
    }

    /**
     * The three lists rf, dx and sf are independent; any may be null when its key is absent, and
     * their lengths need not match.
     */
    public static class BasketballDetailOddsData {
        private List<AsiaOddsItemData> rf;

        private List<SizeOddsItemData> dx;
        private List<EuropeOddsItemData> sf;

        public List<SizeOddsItemData> getDx() {
            return dx;
        }

        public List<EuropeOddsItemData> getSf() {
            return sf;
        }

        public List<AsiaOddsItemData> getRf() {
            return rf;
        }
    }

    /**
     * Unlike the other rows this one has setters for name and all four prices, so callers can
     * rewrite a row in place; event_id and id stay read-only.
     */
    public static class EuropeOddsItemData {
        private String name;
        private float first_home;
        private float first_away;
        private float home;
        private float away;
        private String event_id;
        private String id;

        public String getName() {
            return name;
        }

        public float getFirst_home() {
            return first_home;
        }

        public float getFirst_away() {
            return first_away;
        }

        public float getHome() {
            return home;
        }

        public float getAway() {
            return away;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setFirst_home(float first_home) {
            this.first_home = first_home;
        }

        public void setFirst_away(float first_away) {
            this.first_away = first_away;
        }

        public void setHome(float home) {
            this.home = home;
        }

        public void setAway(float away) {
            this.away = away;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getId() {
            return id;
        }
    }

    /**
     * Same layout and ordering as AsiaOddsItemData, with big and small prices around the line.
     */
    public static class SizeOddsItemData implements Comparator<SizeOddsItemData> {
        private float odds;
        private String name;
        private float big_odds;
        private float small_odds;
        private float first_big_odds;
        private float first_odds;
        private float first_small_odds;
        private String event_id;
        private String id;

        public float getOdds() {
            return odds;
        }

        public String getName() {
            return name;
        }

        public float getBig_odds() {
            return big_odds;
        }

        public float getSmall_odds() {
            return small_odds;
        }

        public float getFirst_big_odds() {
            return first_big_odds;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public float getFirst_small_odds() {
            return first_small_odds;
        }

        public String getEvent_id() {
            return event_id;
        }

        public String getId() {
            return id;
        }

        /**
         * 按盘口排序，盘口相同的公司排在一起
         */
        @Override
        public int compare(SizeOddsItemData lhs, SizeOddsItemData rhs) {
            // Same ascending order by line: 210.5 comes before 215.5, and ties return 0 so
            // same-line bookmakers stay grouped.
            return Float.compare(lhs.getOdds(), rhs.getOdds());
        }
    }

    public BasketballDetailOddsData getData() {
        return data;
    }
}
