/*
 * Wraps a FootballEntity together with an int type that is handed to the BaseTypeItem constructor.
 */
package com.pelnetro.jihaipro.entity.match;

import com.pelnetro.jihaipro.entity.BaseTypeItem;

/**
 * Description :包裹类
 */
public class FootballEntityItem extends BaseTypeItem {

    public FootballEntity  entity ;

    public FootballEntityItem(int type,FootballEntity entity) {
        super(type);
        this.entity = entity ;
    }
}
