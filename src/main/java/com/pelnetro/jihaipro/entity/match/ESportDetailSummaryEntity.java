/*
 * Holds the detail summary of one e-sport match decoded from JSON: a game id, per-round score
 * rows, and three lists of earlier match rows. parse hands the whole text to the Gson instance
 * from GsonFactory, which builds a fresh ESportDetailSummaryEntity and fills data and the nested
 * classes by reflection. The instance parse is called on is left unchanged, so callers must keep
 * the returned object. With Gson's default naming, each JSON key must equal a field name such as
 * game_id or event_score_rounds.
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

public class ESportDetailSummaryEntity extends BaseEntity{

    /**
     * Null until Gson finds the matching key in the JSON; a response without it leaves getData
     * returning null, so callers check before reading the nested lists.
     */
    private ESportDetailSummaryData data;


    public ESportDetailSummaryData getData(){
        return data;
    }

    public void setData(ESportDetailSummaryData data){
        this.data = data;
    }


    /**
     * Returns a new object rather than this, unlike the caret-splitting parse methods of the match
     * entities. Gson returns null for null or empty input and throws on malformed JSON, so the
     * result may be null and is never a partly filled entity.
     */
    @Override
    public IEntity parse(String result) {
        return GsonFactory.getGson().fromJson(result, ESportDetailSummaryEntity.class);
    }

    /**
     * Top-level payload. Each list stays null, not empty, when its key is absent, and all three
     * history lists use VsHistoryEntity rows, so one reader handles any of them.
     */
    public static class ESportDetailSummaryData{
        private String game_id;
        /**
         * Per-round rows in the order of the JSON array; an empty JSON array gives an empty list
         * rather than null.
         */
        private List<EventScoreRoundsEntity> event_score_rounds;
        private List<VsHistoryEntity> vs_history;
        private List<VsHistoryEntity> home_history;
        private List<VsHistoryEntity> away_history;

        public String getGame_id(){return game_id;}
        public void setGame_id(String game_id){this.game_id = game_id;}
        public List<EventScoreRoundsEntity> getEvent_score_rounds(){return event_score_rounds;}
        public void setEvent_score_rounds(List<EventScoreRoundsEntity> event_score_rounds){this.event_score_rounds = event_score_rounds;}
        public List<VsHistoryEntity> getVs_history(){return vs_history;}
        public void setVs_history(List<VsHistoryEntity> vs_history){this.vs_history = vs_history;}
        public List<VsHistoryEntity> getHome_history(){return home_history;}
        public void setHome_history(List<VsHistoryEntity> home_history) {this.home_history = home_history;}
        public List<VsHistoryEntity> getAway_history(){return away_history;}
        public void setAway_history(List<VsHistoryEntity> away_history){this.away_history = away_history;}

    }

    /**
     * One row per round or map. The int fields read 0 when their key is missing, so a missing
     * result looks the same as a zero. The remaining statistics are kept as strings, and callers
     * must convert them before doing arithmetic.
     */
    public static class EventScoreRoundsEntity{
        private String map_name;
        private int team_1_result, team_2_result;
        private int home_score, away_score;
        private String home_gold,away_gold,home_towers_destroyed,away_towers_destroyed,home_barracks_destroyed,
                        away_barracks_destroyed,home_aegis_obtained, away_aegis_obtained,home_dragon_kills,away_dragon_kills,
                        ot_type, home_first_half_ct, home_first_half, away_first_half,home_second_half,away_second_half;

        /**
         * Empty no-argument constructor that Gson can call to create each row before assigning
         * fields from the JSON; unset fields keep null or 0.
         */
        public EventScoreRoundsEntity(){

        }

        public int getHome_score(){return home_score;}
        public void setHome_score(int home_score){this.home_score = home_score;}
        public int getAway_score(){return away_score;}
        public void setAway_score(int away_score){this.away_score = away_score;}
        public String getHome_gold(){return  home_gold;}
        public void setHome_gold(String home_gold){this.home_gold = home_gold;}
        public String getAway_gold(){return  away_gold;}
        public void setAway_gold(String away_gold){this.away_gold = away_gold;}
        public String getHome_towers_destroyed(){return home_towers_destroyed;}
        public void setHome_towers_destroyed(String home_towers_destroyed){this.home_towers_destroyed = home_towers_destroyed;}
        public String getAway_towers_destroyed(){return away_towers_destroyed;}
        public void setAway_towers_destroyed(String away_towers_destroyed){this.away_towers_destroyed = away_towers_destroyed;}
        public String getHome_barracks_destroyed(){ return home_barracks_destroyed;}
        public void setHome_barracks_destroyed(String home_barracks_destroyed){this.home_barracks_destroyed = home_barracks_destroyed;}
        public String getAway_barracks_destroyed() {return away_barracks_destroyed;}
        public void setAway_barracks_destroyed(String away_barracks_destroyed){this.away_barracks_destroyed = away_barracks_destroyed;}
        public String getHome_aegis_obtained() {return home_aegis_obtained;}
        public void setHome_aegis_obtained(String home_aegis_obtained){this.home_aegis_obtained = home_aegis_obtained;}
        public String getAway_aegis_obtained() {return away_aegis_obtained;}
        public void setAway_aegis_obtained(String away_aegis_obtained){this.away_aegis_obtained = away_aegis_obtained;}
        public String getHome_dragon_kills(){return home_dragon_kills;}
        public void setHome_dragon_kills(String home_dragon_kills){this.home_dragon_kills = home_dragon_kills;}
        public String getAway_dragon_kills(){return away_dragon_kills;}
        public void setAway_dragon_kills(String away_dragon_kills){this.away_dragon_kills = away_dragon_kills;}
        public String getOt_type(){return ot_type;}
        public void setOt_type(String ot_type){this.ot_type = ot_type;}
        public String getHome_first_half_ct(){return home_first_half_ct;}
        public void setHome_first_half_ct(String home_first_half_ct){this.home_first_half_ct = home_first_half_ct;}
        public String getHome_first_half(){return home_first_half;}
        public void setHome_first_half(String home_first_half){this.home_first_half = home_first_half;}
        public String getAway_first_half(){return away_first_half;}
        public void setAway_first_half(String away_first_half){this.away_first_half = away_first_half;}
        public String getHome_second_half(){return home_second_half;}
        public void setHome_second_half(String home_second_half){this.home_second_half = home_second_half;}
        public String getAway_second_half(){return away_second_half;}
        public void setAway_second_half(String away_second_half){this.away_second_half = away_second_half;}

        public String getMap_name(){return map_name;}
        public void setMap_name(String map_name){this.map_name = map_name;}
        public int getTeam_1_result(){return team_1_result;}
        public void setTeam_1_result(int team_1_result){this.team_1_result = team_1_result;}
        public int getTeam_2_result(){return team_2_result;}
        public void setTeam_2_result(int team_2_result){this.team_2_result = team_2_result;}

    }

    /**
     * One earlier match row. event_unixtime is a string, so sorting or formatting by time needs it
     * converted first; home_score and away_score are ints that read 0 when their key is absent.
     */
    public static class VsHistoryEntity{
        private String event_id, game_id, event_type,event_state, tournaments_name, event_unixtime, home_name_e, away_name_e;
        private int home_score, away_score;

        public VsHistoryEntity(){

        }

        public String getEvent_id(){return event_id;}

        public void setEvent_id(String event_id){this.event_id = event_id;}

        public String getGame_id(){return game_id;}

        public void setGame_id(String game_id){this.game_id = game_id;}

        public String getEvent_type(){return event_type;}

        public void setEvent_type(String event_type){this.event_type = event_type;}

        public String getEvent_state(){return event_state;}

        public void setEvent_state(String event_state){this.event_state = event_state;}

        public String getTournaments_name(){return tournaments_name;}

        public void setTournaments_name(String tournaments_name){this.tournaments_name = tournaments_name;}

        public String getEvent_unixtime(){return event_unixtime;}

        public void setEvent_unixtime(String event_unixtime){this.event_unixtime = event_unixtime;}

        public String getHome_name_e(){return home_name_e;}

        public void setHome_name_e(String home_name_e){this.home_name_e = home_name_e;}

        public String getAway_name_e(){return away_name_e;}

        public void setAway_name_e(String away_name_e){this.away_name_e = away_name_e;}

        public int getHome_score(){return home_score;}

        public void setHome_score(int home_score){this.home_score = home_score;}

        public int getAway_score(){return away_score;}

        public void setAway_score(int away_score){this.away_score = away_score;};
    }
}
