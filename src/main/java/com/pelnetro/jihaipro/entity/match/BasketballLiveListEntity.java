/*
 * Splits a string of many live records on MATCH_SPLIT and parses each piece into its own
 * BasketballLiveEntity. The list is kept on this object and reused across parse calls.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 篮球直播列表，记录以"!"分隔
 */
public class BasketballLiveListEntity extends BaseMatchEntity {
    private List<BasketballLiveEntity> matchLiveList;

    @Override
    public IEntity parse(String string) {
        if (!TextUtils.isEmpty(string)) {
            String[] splits = string.split(MATCH_SPLIT);
            // The list is created once and cleared on later calls, so a new parse replaces earlier
            // results. Empty input skips this block and keeps the old list, or null if none was
            // ever parsed.
            if (matchLiveList == null) {
                matchLiveList = new ArrayList<>();
            } else {
                matchLiveList.clear();
            }
            for (int i = 0; i < splits.length; i++) {
                // Each segment gets a new entity, so entries never share state. Even an empty
                // segment still adds an entity, left with default values.
                matchLiveList.add((BasketballLiveEntity) new BasketballLiveEntity().parse(splits[i]));
            }
        }
        return this;
    }

    public List<BasketballLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
