/*
 * Holds one league record parsed from a caret-separated string and supplies its display name and
 * level data to FootballEntity. parse reads the name, id, level, complex name and English name by
 * position. getLeagueName picks a variant by MatchListConfig.gameType and falls back to the
 * default name when the chosen one is empty.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.MatchListConfig;
import com.pelnetro.jihaipro.entity.IEntity;

public class FootballLeagueMatchEntity  extends BaseMatchEntity{
    //名称
    private String leagueMatchName;
    private String leagueMatchId;
    //方言
    private String leagueNameDialect;
    //繁体
    private String leagueNameComplex;
    //英文
    private String leagueNameEnglish;

    //联赛等级
    private int matchLevel = 0 ;
    //排序规则
    private int sortByLevelFlag = 1000 ;




    @Override
    public IEntity parse(String str) {
        if(!TextUtils.isEmpty(str)) {
            String[] attrs = str.split("\\^");
            int count = attrs.length ;
            if(count > 0) {
                leagueMatchName = getString(0, attrs, count);
                leagueMatchId = getString(1, attrs, count);
                matchLevel  = getInt(2,attrs,count,0);
                leagueNameComplex = getString(3,attrs,count);
                // The dialect variant is the default name itself, so gameType 2 returns the same
                // text as the default case.
                leagueNameDialect = leagueMatchName;
                leagueNameEnglish = getString(4,attrs,count);
            }
        }
        return this;
    }

    public String  getLeagueName() {
        String leagueName = null ;
        switch (MatchListConfig.gameType) {
            case 1://繁体字
                leagueName = leagueNameComplex ;
                break ;
            case 2://方言
                leagueName = leagueNameDialect ;
                break ;
            case 3://英文
                leagueName = leagueNameEnglish;
                break ;
            default:
                leagueName = leagueMatchName;
                break ;
        }
        // An empty variant falls back to leagueMatchName, e.g. gameType 3 when the record had no
        // English name.
        if(TextUtils.isEmpty(leagueName)) {
            return leagueMatchName;
        }
        return leagueName;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }

    public void setLeagueMatchId(String leagueMatchId) {
        this.leagueMatchId = leagueMatchId;
    }

    /**
     * 获取排序等级
     * @return
     */
    public int getSortByLevelFlag() {
        return sortByLevelFlag;
    }

    public void setSortByLevelFlag(int sortByLevelFlag) {
        this.sortByLevelFlag = sortByLevelFlag;
    }

    /**
     * 是否是一级联赛
     * @return
     */
    public boolean isLevelOneLeague() {
        return matchLevel == 1;
    }

}
