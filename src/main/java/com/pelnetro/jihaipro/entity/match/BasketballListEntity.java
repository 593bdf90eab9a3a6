/*
 * Parses a payload split on "$$" into a league section and a match section, each split on '!'.
 * Every league record becomes an entry in a map keyed by its id. Each match record is then parsed
 * and given the league whose id it carries. The map is cleared at the end, while the matches keep
 * their references to the league entities.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 篮球列表实体
 */
public class BasketballListEntity extends BaseMatchEntity {
    private List<BasketballEntity> matchList;//	赛事列表
    private HashMap<String, BasketballLeagueMatchEntity> leagueMatchMap;//	联赛列表

    @Override
    public IEntity parse(String contentString) {
        if (!TextUtils.isEmpty(contentString)) {
            String[] contentArray = contentString.split("\\$\\$");
            // A string made only of "$$" separators splits into zero elements, so this returns
            // null instead of this.
            if (contentArray.length < 1) {
                return null;
            }

            String[] leagueMatchArray = contentArray[0].split("!");
            // The map is created once and reused across parses of the same instance.
            if (leagueMatchMap == null) {
                leagueMatchMap = new HashMap<String, BasketballLeagueMatchEntity>();
            }

            int leagueMatchCount = leagueMatchArray.length;
            for (int i = 0; i < leagueMatchCount; i++) {
                BasketballLeagueMatchEntity leagueMatchEntity = (BasketballLeagueMatchEntity) new BasketballLeagueMatchEntity()
                        .parse(leagueMatchArray[i]);
                String leagueMatchId = leagueMatchEntity.getLeagueMatchId();
                if (!TextUtils.isEmpty(leagueMatchId)) {
                    // A league with an empty id is skipped, and a later league with a repeated id
                    // replaces the earlier one.
                    leagueMatchMap.put(leagueMatchId, leagueMatchEntity);
                }
            }

            if (contentArray.length >= 2) {
                String[] matchArray = contentArray[1].split("!");
                // The list is appended to, not replaced, so parsing the same instance twice
                // accumulates matches.
                if (matchList == null) {
                    matchList = new ArrayList<BasketballEntity>();
                }

                for (int i = 0, j = matchArray.length; i < j; i++) {
                    BasketballEntity matchEntity = (BasketballEntity) new BasketballEntity().parse(matchArray[i]);
                    // A match whose league id is missing or unknown is still added, with no
                    // league, so getLeagueName returns "".
                    if (!TextUtils.isEmpty(matchEntity.getLeagueMatchId())) {
                        BasketballLeagueMatchEntity leagueMatchEntity = leagueMatchMap.get(matchEntity.getLeagueMatchId());
                        if (leagueMatchEntity != null) {
                            matchEntity.setLeague(leagueMatchEntity);
                        }
                    }
                    matchList.add(matchEntity);
                }
            }
        }

        // Runs even for empty input.
        if (leagueMatchMap != null) {
            leagueMatchMap.clear();
        }
        return this;
    }

    public List<BasketballEntity> getMatchList() {
        return matchList;
    }

    public void setMatchList(List<BasketballEntity> matchList) {
        this.matchList = matchList;
    }
}
