/*
 * Turns the live-detail JSON for one basketball match into plain objects through the shared Gson
 * instance. parse builds a fresh BasketballDetailLiveEntity, and getData hands back one
 * BasketballDetailLiveData that groups the odds blocks, the score summary, the text-live records,
 * the score max/min block and the team and player statistics. The nested classes only hold values:
 * Gson fills their fields by reflection, so field names and types must keep matching the JSON. A
 * missing key leaves a primitive at 0 and an object or list null. Apart from a few odds setters,
 * nothing is changed after parsing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.Comparator;
import java.util.List;

/**
 * 篮球比赛直播（比分、技术统计、文字直播）
 */
public class BasketballDetailLiveEntity extends BaseEntity {
    /**
     * The whole payload sits in this one block, which is null when the response carries no data
     * key.
     */
    private BasketballDetailLiveData data;

    @Override
    public IEntity parse(String jsonString) {
        // Returns a new instance instead of filling this one, so the object parse is called on
        // only acts as a factory and the result must be cast back by the caller; malformed JSON
        // makes Gson throw out of this method rather than return null.
        return GsonFactory.getGson().fromJson(jsonString, BasketballDetailLiveEntity.class);
    }

    /**
     * Each block is parsed on its own and any of them may be null or, for the lists, empty, so
     * readers check each before use.
     */
    public static class BasketballDetailLiveData {
        /**
         * Holds the LiveLetBallOdds block under the JSON key of the same name; renaming the field
         * would leave it null after parsing.
         */
        private LiveLetBallOdds rq;
        private LiveSizeOdds dx;
        /**
         * Uses the same top-level BasketballTextLiveItem type as BasketballTextLiveDetailEntity,
         * so a field change there alters both payloads.
         */
        private List<BasketballTextLiveItem> txt_live;
        private LiveScoreSummary bf;
        private ScoreMaxMinItem score_max_and_min;
        /**
         * Items are kept in the order delivered; each carries is_home, which is the only thing
         * that tells the two sides' rows apart.
         */
        private List<TeamTechnicalItem> team_technical;
        /**
         * The list is not sorted on parsing; ordering by is_first needs an explicit sort with the
         * PlayerTechnicalItem comparator.
         */
        private List<PlayerTechnicalItem> player_technical;

        public LiveLetBallOdds getRq() {
            return rq;
        }

        public LiveSizeOdds getDx() {
            return dx;
        }

        public List<BasketballTextLiveItem> getTxt_live() {
            return txt_live;
        }

        public LiveScoreSummary getBf() {
            return bf;
        }

        public ScoreMaxMinItem getScore_max_and_min() {
            return score_max_and_min;
        }

        public List<TeamTechnicalItem> getTeam_technical() {
            return team_technical;
        }

        public List<PlayerTechnicalItem> getPlayer_technical() {
            return player_technical;
        }
    }

    /**
     * Holds three parallel sets of home price, line and away price: first_ values, current values
     * and zd_ values, all floats defaulting to 0 when absent.
     */
    public static class LiveLetBallOdds {
        private float first_home_odds;
        private float first_odds;
        private float first_away_odds;
        private float home_odds;
        private float odds;
        private float away_odds;
        private float zd_home_odds;
        private float zd_away_odds;
        private float zd_odds;

        public float getFirst_home_odds() {
            return first_home_odds;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public float getFirst_away_odds() {
            return first_away_odds;
        }

        public float getHome_odds() {
            return home_odds;
        }

        public float getOdds() {
            return odds;
        }

        public float getAway_odds() {
            return away_odds;
        }

        public float getZd_home_odds() {
            return zd_home_odds;
        }

        public float getZd_away_odds() {
            return zd_away_odds;
        }

        public float getZd_odds() {
            return zd_odds;
        }

        /**
         * Only the three current values have setters, so they can be overwritten in place while
         * the first_ and zd_ values stay as parsed.
         */
        public void setHome_odds(float home_odds) {
            this.home_odds = home_odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public void setAway_odds(float away_odds) {
            this.away_odds = away_odds;
        }
    }

    /**
     * The four period scores and the totals are Strings while the overtime scores are ints, so a
     * missing period reads as null but a missing overtime score reads as 0.
     */
    public static class LiveScoreSummary {
        private String home_name_j;
        private String away_name_j;
        private int event_type;
        private int match_state;
        private String home_1st_score;
        private String away_1st_score;
        private String home_3rd_score;
        private String away_3rd_score;
        private String home_2nd_score;
        private String away_2nd_score;
        private String home_4th_score;
        private String away_4th_score;
        private String home_score;
        private String away_score;
        /**
         * Nothing here ties ot_times to the overtime fields, and there are slots for three
         * overtimes only; a reader decides from ot_times how many of them to show.
         */
        private int ot_times;
        private int home_1ot_score;
        private int home_2ot_score;
        private int home_3ot_score;
        private int away_1ot_score;
        private int away_2ot_score;
        private int away_3ot_score;

        public String getHome_name_j() {
            return home_name_j;
        }

        public String getAway_name_j() {
            return away_name_j;
        }

        public int getEvent_type() {
            return event_type;
        }

        public int getMatch_state() {
            return match_state;
        }

        public String getHome_1st_score() {
            return home_1st_score;
        }

        public String getAway_1st_score() {
            return away_1st_score;
        }

        public String getHome_3rd_score() {
            return home_3rd_score;
        }

        public String getAway_3rd_score() {
            return away_3rd_score;
        }

        public String getHome_2nd_score() {
            return home_2nd_score;
        }

        public String getAway_2nd_score() {
            return away_2nd_score;
        }

        public String getHome_4th_score() {
            return home_4th_score;
        }

        public String getAway_4th_score() {
            return away_4th_score;
        }

        public String getHome_score() {
            return home_score;
        }

        public String getAway_score() {
            return away_score;
        }

        public int getOt_times() {
            return ot_times;
        }

        public int getHome_1ot_score() {
            return home_1ot_score;
        }

        public int getHome_2ot_score() {
            return home_2ot_score;
        }

        public int getHome_3ot_score() {
            return home_3ot_score;
        }

        public int getAway_1ot_score() {
            return away_1ot_score;
        }

        public int getAway_2ot_score() {
            return away_2ot_score;
        }

        public int getAway_3ot_score() {
            return away_3ot_score;
        }
    }

    /**
     * Mirrors LiveLetBallOdds with big and small prices in place of home and away: first_, current
     * and zd_ sets, with setters only for the current three.
     */
    public static class LiveSizeOdds {
        private float first_big_odds;
        private float first_odds;
        private float first_small_odds;
        private float big_odds;
        private float odds;
        private float small_odds;
        private float zd_big_odds;
        private float zd_small_odds;
        private float zd_odds;

        public float getFirst_big_odds() {
            return first_big_odds;
        }

        public float getFirst_odds() {
            return first_odds;
        }

        public float getFirst_small_odds() {
            return first_small_odds;
        }

        public float getBig_odds() {
            return big_odds;
        }

        public float getOdds() {
            return odds;
        }

        public float getSmall_odds() {
            return small_odds;
        }

        public float getZd_big_odds() {
            return zd_big_odds;
        }

        public float getZd_small_odds() {
            return zd_small_odds;
        }

        public float getZd_odds() {
            return zd_odds;
        }

        public void setBig_odds(float big_odds) {
            this.big_odds = big_odds;
        }

        public void setOdds(float odds) {
            this.odds = odds;
        }

        public void setSmall_odds(float small_odds) {
            this.small_odds = small_odds;
        }
    }

    /**
     * Acts as its own Comparator; compare reads only its two arguments and never this instance, so
     * any instance, even one with all default fields, can be passed to a sort.
     */
    public static class PlayerTechnicalItem implements Comparator<PlayerTechnicalItem> {
        private String player_icon;
        private String player_name;
        private int is_home;
        private int score;
        private int attack;
        private int defend;
        private int helpattack;
        private int is_first;
        private int on_floor;
        /**
         * play_time arrives as a String, unlike the counting fields, so any arithmetic on it needs
         * parsing first.
         */
        private String play_time;
        /**
         * Made and attempted counts are stored as separate pairs (shooting, three-point, free
         * throw) and no ratio is computed here; an attempt count can be 0.
         */
        private int shoot_hit;
        private int shoot;
        private int threemin_hit;
        private int threemin;
        private int punishball_hit;
        private int punishball;
        private int foul;

        public String getPlayer_icon() {
            return player_icon;
        }

        public String getPlayer_name() {
            return player_name;
        }

        public int getIs_home() {
            return is_home;
        }

        public int getScore() {
            return score;
        }

        public int getAttack() {
            return attack;
        }

        public int getDefend() {
            return defend;
        }

        public int getHelpattack() {
            return helpattack;
        }

        public int getIs_first() {
            return is_first;
        }

        public int getOn_floor() {
            return on_floor;
        }

        public String getPlay_time() {
            return play_time;
        }

        public int getShoot_hit() {
            return shoot_hit;
        }

        public int getShoot() {
            return shoot;
        }

        public int getThreemin_hit() {
            return threemin_hit;
        }

        public int getThreemin() {
            return threemin;
        }

        public int getPunishball_hit() {
            return punishball_hit;
        }

        public int getPunishball() {
            return punishball;
        }

        public int getFoul() {
            return foul;
        }

        /**
         * 首发球员排在前面
         */
        @Override
        public int compare(PlayerTechnicalItem lhs, PlayerTechnicalItem rhs) {
            // Sorts by is_first in descending order: with lhs.is_first 0 and rhs.is_first 1 the
            // result is 1, so rhs comes first. Equal values give 0, and a stable sort such as
            // Collections.sort then keeps their delivered order.
            return rhs.is_first - lhs.is_first;
        }
    }

    /**
     * Both part and score are Strings taken as delivered, with no numeric parsing.
     */
    public static class ScoreGainLossItem {
        private String part;
        private String score;

        public String getPart() {
            return part;
        }

        public String getScore() {
            return score;
        }
    }

    /**
     * Home and away use separate classes whose field names differ (home_d/home_s against
     * away_d/away_s) to match their JSON keys, though both wrap the same ScoreGainLossItem.
     */
    public static class ScoreMaxMinItem {
        private ScoreMaxMinHome home;
        private ScoreMaxMinAway away;

        public ScoreMaxMinHome getHome() {
            return home;
        }

        public ScoreMaxMinAway getAway() {
            return away;
        }
    }

    /**
     * Holds the same made/attempted pairs as PlayerTechnicalItem plus rob, cover and misplay
     * totals, with no player identity, only the is_home side marker.
     */
    public static class TeamTechnicalItem {
        private int is_home;
        private int shoot_hit;
        private int shoot;
        private int threemin_hit;
        private int threemin;
        private int punishball_hit;
        private int punishball;
        private int attack;
        private int defend;
        private int helpattack;
        private int rob;
        private int cover;
        private int foul;
        private int misplay;

        public int getIs_home() {
            return is_home;
        }

        public int getShoot_hit() {
            return shoot_hit;
        }

        public int getShoot() {
            return shoot;
        }

        public int getThreemin_hit() {
            return threemin_hit;
        }

        public int getThreemin() {
            return threemin;
        }

        public int getPunishball_hit() {
            return punishball_hit;
        }

        public int getPunishball() {
            return punishball;
        }

        public int getAttack() {
            return attack;
        }

        public int getDefend() {
            return defend;
        }

        public int getHelpattack() {
            return helpattack;
        }

        public int getRob() {
            return rob;
        }

        public int getCover() {
            return cover;
        }

        public int getFoul() {
            return foul;
        }

        public int getMisplay() {
            return misplay;
        }
    }

    /**
     * May return null when the JSON had no data block, so callers check it before reaching the
     * nested lists.
     */
    public BasketballDetailLiveData getData() {
        return data;
    }

    /**
     * Wraps two ScoreGainLossItem values under the exact home_d and home_s keys, either of which
     * may be null.
     */
    public static class ScoreMaxMinHome {
        private ScoreGainLossItem home_d;
        private ScoreGainLossItem home_s;

        public ScoreGainLossItem getHome_d() {
            return home_d;
        }

        public ScoreGainLossItem getHome_s() {
            return home_s;
        }
    }

    public static class ScoreMaxMinAway {
        private ScoreGainLossItem away_d;
        private ScoreGainLossItem away_s;

        public ScoreGainLossItem getAway_d() {
            return away_d;
        }

        public ScoreGainLossItem getAway_s() {
            return away_s;
        }
    }
}
