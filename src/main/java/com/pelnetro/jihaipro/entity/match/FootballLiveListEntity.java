/*
 * Splits a "!"-separated payload into live-match records and parses each into a
 * FootballLiveEntity. The list is reused and cleared on each parse of non-empty text. Empty or
 * null text leaves the previous list untouched.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 足球直播列表
 */
public class FootballLiveListEntity extends BaseMatchEntity {

    private List<FootballLiveEntity> matchLiveList;

    @Override
    public IEntity parse(String string) {
        if(!TextUtils.isEmpty(string)){
            String[] splits = string.split("!");
            if(matchLiveList == null){
                matchLiveList = new ArrayList<>();
            }else{
                matchLiveList.clear();
            }
            for (int i = 0; i < splits.length; i++) {
                String val = splits[i];
                FootballLiveEntity liveBean = new FootballLiveEntity();
                // Each piece gets an entry. An empty piece, such as the middle of "a!!b", produces
                // an entity whose fields keep their initial values.
                matchLiveList.add((FootballLiveEntity) liveBean.parse(val));
            }
        }
        return this;
    }

    /**
     * Null until parse has been given non-empty text.
     */
    public List<FootballLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
