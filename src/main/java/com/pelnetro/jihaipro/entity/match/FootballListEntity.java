/*
 * Parses a football match list payload where the league block and the match block are separated by
 * "$$", and records inside each block are separated by "!". League records go into a map keyed by
 * league id. First-level leagues get an increasing sort flag in the order they arrive. Each match
 * record is then linked to its league through that map before being appended to matchList. The map
 * is emptied at the end, so after parse the league objects are reachable only through the matches
 * that hold them.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 足球比赛列表
 */
public class FootballListEntity extends BaseMatchEntity {

    /**
     * Filled and then cleared within each parse call; it only exists to look up a match's league
     * by id.
     */
    private HashMap<String,FootballLeagueMatchEntity> leagueMatchMap;
    /**
     * Not cleared at the start of parse, so a second parse on the same instance appends to the
     * matches already held.
     */
    private List<FootballEntity> matchList;

    @Override
    public IEntity parse(String string) {
        if(!TextUtils.isEmpty(string)){
            String[] splits = string.split("\\$\\$");
            // String.split drops trailing empty strings, so a text made only of "$$" separators
            // gives zero pieces and parse returns null.
            if(splits.length < 1){
                return null;
            }
            //解析联赛信息列表
            String leagueMatchesString = splits[0];
            String[] matchesInfoList = leagueMatchesString.split("!");
            if(leagueMatchMap == null){
                leagueMatchMap = new HashMap<>();
            }
            // Counts only first-level leagues. For example, leagues A (first level), B (not) and C
            // (first level) get flags 0 and 1, and B gets none.
            int sortFlag = 0;
            for (int i = 0; i < matchesInfoList.length; i++) {
                String val = matchesInfoList[i];
                FootballLeagueMatchEntity leagueMatch = (FootballLeagueMatchEntity) new FootballLeagueMatchEntity().parse(val);
                String leagueMatchId = leagueMatch.getLeagueMatchId();
                // Records without a league id are skipped and cannot be linked to any match.
                if(TextUtils.isEmpty(leagueMatchId)){
                    continue;
                }
                if(leagueMatch.isLevelOneLeague()) {
                    leagueMatch.setSortByLevelFlag(sortFlag);
                    sortFlag++;
                    LogUtil.logError(leagueMatch.getLeagueName());
                }
                // A repeated id replaces the earlier league record.
                leagueMatchMap.put(leagueMatchId,leagueMatch);
            }
            if(splits.length >= 2) {
                String matches = splits[1];
                String[] matchesList = matches.split("!");
                if (matchList == null) {
                    matchList = new ArrayList<>();
                }
                for (int i = 0; i < matchesList.length; i++) {
                    String  matchesInfo = matchesList[i];
                    FootballEntity match = (FootballEntity) new FootballEntity().parse(matchesInfo);
                    // A match without a league id, or whose id is not in the map, is still added,
                    // just without a league attached.
                    if (!TextUtils.isEmpty(match.getLeagueMatchId())) {
                        FootballLeagueMatchEntity leagueMatch = leagueMatchMap.get(match.getLeagueMatchId());
                        if (leagueMatch != null) {
                            match.setmLeague(leagueMatch);
                        }
                    }
                    matchList.add(match);
                }
            }
        }
        if(leagueMatchMap != null){
            leagueMatchMap.clear();
        }
        return this;
    }

    public List<FootballEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<FootballEntity> matchList) {
        this.matchList = matchList;
    }

}
