/*
 * Parses a whole esports live payload into a list of ESportLiveEntity records. The string is split
 * on BaseMatchEntity's MATCH_SPLIT, and each piece is handed to a new ESportLiveEntity's parse.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 电竞直播列表，记录以"!"分隔
 */
public class ESportLiveListEntity extends BaseMatchEntity {
    private List<ESportLiveEntity> matchLiveList;

    @Override
    public IEntity parse(String string) {
        // Empty or null input leaves the list untouched: null if nothing was parsed before,
        // otherwise the previous records.
        if (!TextUtils.isEmpty(string)) {
            String[] splits = string.split(MATCH_SPLIT);
            // The same list object is reused and cleared, so a re-parse replaces the records
            // instead of appending, and anyone holding the list from getMatchLiveList() sees the
            // new contents.
            if (matchLiveList == null) {
                matchLiveList = new ArrayList<>();
            } else {
                matchLiveList.clear();
            }
            for (int i = 0; i < splits.length; i++) {
                // An empty segment between two separators still adds an entity, left with default
                // field values because its parse skips empty input.
                matchLiveList.add((ESportLiveEntity) new ESportLiveEntity().parse(splits[i]));
            }
        }
        return this;
    }

    public List<ESportLiveEntity> getMatchLiveList() {
        return matchLiveList;
    }
}
