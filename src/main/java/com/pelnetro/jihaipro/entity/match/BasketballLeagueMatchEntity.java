/*
 * Parses one league record split on '^' into its id, name and level. Only a level-1 league also
 * reads a sort flag from column 3; every other league keeps the default 9999. Empty input leaves
 * the fields unchanged.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 篮球联赛实体
 */
public class BasketballLeagueMatchEntity extends BaseMatchEntity {

    public interface Constants {
        /**
         * Passed to getInt as the default and used as the initial flag, so it is the value for
         * non-level-one leagues and for level-one leagues without a usable column 3.
         */
        int DEFAULT_LEVEL_ONE_SORT_FLAG = 9999;
    }

    private String leagueMatchId;//	联赛id
    private int matchLevel;//		联赛级别
    private String leagueMatchName;//	联赛名称
    private int levelOneSortFlag = Constants.DEFAULT_LEVEL_ONE_SORT_FLAG;

    @Override
    public IEntity parse(String contentString) {
        if (!TextUtils.isEmpty(contentString)) {
            String[] valueArray = contentString.split("\\^");
            int valueCount = valueArray.length;
            if (valueCount > 0) {
                leagueMatchId = getString(0, valueArray, valueCount);
                leagueMatchName = getString(1, valueArray, valueCount);
                matchLevel = getInt(2, valueArray, valueCount, 0);
                // Lower levels never read column 3.
                if (matchLevel == 1) {
                    levelOneSortFlag = getInt(3, valueArray, valueCount, Constants.DEFAULT_LEVEL_ONE_SORT_FLAG);
                }
            }
        }
        return this;
    }

    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    public void setLeagueMatchName(String leagueMatchName) {
        this.leagueMatchName = leagueMatchName;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public void setLeagueMatchId(String leagueMatchId) {
        this.leagueMatchId = leagueMatchId;
    }

    public boolean isLevelOneLeague() {
        return (matchLevel == 1);
    }

    public int getLevelOneSortFlag() {
        return levelOneSortFlag;
    }
}
