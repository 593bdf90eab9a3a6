/*
 * Reads one league record, split on carets, into an id and a URL-decoded name.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;
import com.pelnetro.jihaipro.utils.StringUtils;

/**
 * 电竞联赛信息承载实体类
 */
public class ESportLeagueMatchEntity extends BaseMatchEntity {

    private String leagueMatchId;
    private String leagueMatchName;

    @Override
    public IEntity parse(String result) {
        if (!TextUtils.isEmpty(result)) {
            String[] params = result.split("\\^");//根据^进行分割字段
            int length = params.length;
            // A record made only of carets splits to an empty array. Index 0 is not read; the id
            // is at 1 and the name at 2.
            if (length > 0) {
                leagueMatchId = getString(1, params, length); // 联赛ID
                leagueMatchName = StringUtils.urlDecode(getString(2, params, length)); // 联赛名称
            }
        }
        return this;
    }

    public String getLeagueMatchName() {
        return leagueMatchName;
    }

    public String getLeagueMatchId() {
        return leagueMatchId;
    }
}
