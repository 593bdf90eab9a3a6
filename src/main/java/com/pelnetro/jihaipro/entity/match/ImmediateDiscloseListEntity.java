/*
 * Splits a "!"-separated payload into records and parses each into an ImmediateDiscloseEntity. The
 * list is reused and cleared on every parse of non-empty text. Null or empty text keeps whatever
 * the list held before.
 */
package com.pelnetro.jihaipro.entity.match;

import android.text.TextUtils;

import com.pelnetro.jihaipro.entity.IEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 将要开售赛程
 */
public class ImmediateDiscloseListEntity extends BaseMatchEntity {

    private List<ImmediateDiscloseEntity> matchDiscloseList;

    @Override
    public IEntity parse(String string) {
        if(!TextUtils.isEmpty(string)){
            String[] splits = string.split("!");
            if(matchDiscloseList == null){
                matchDiscloseList = new ArrayList<>();
            }else{
                matchDiscloseList.clear();
            }
            for (int i = 0; i < splits.length; i++) {
                String val = splits[i];
                ImmediateDiscloseEntity entity = new ImmediateDiscloseEntity();
                // Each piece adds one entry, even an empty piece, which yields an entity with a
                // null id and disclose 0.
                matchDiscloseList.add((ImmediateDiscloseEntity) entity.parse(val));
            }
        }
        return this;
    }

    /**
     * Null until parse has been given non-empty text.
     */
    public List<ImmediateDiscloseEntity> getMatchDiscloseList() {
        return matchDiscloseList;
    }
}
