/*
 * Parses one "^"-separated record into a match id (position 0) and a sale flag (position 1, with 0
 * as the fallback). Null or empty input leaves matchId null and disclose 0. The fields are public,
 * so they can be read with or without the getters.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 单场比赛阵容信息
 */
public class ImmediateDiscloseEntity extends BaseMatchEntity {

    /**
     * 赛事唯一标识
     */
    public String matchId;
    /**
     * 是否开售 1：开售  0：不开售
     */
    public int disclose;

    @Override
    public IEntity parse(String string) {
        if(!TextUtils.isEmpty(string)){
            String[] valList = string.split("\\^");
            int length = valList.length;
            matchId = this.getString(0,valList,length);
            // The 0 fallback means a record holding only an id reads as not on sale.
            disclose = this.getInt(1,valList,length,0);
        }
        return this;
    }

    /**
     * Prints both fields for logging.
     */
    @Override
    public String toString() {
        return "ImmediateDiscloseEntity{" +
                "matchId='" + matchId + '\'' +
                ", disclose=" + disclose +
                '}';
    }

    public String getMatchId() {
        return matchId;
    }

    public int getDisclose() {
        return disclose;
    }
}
