/*
 * Gathers five highlight sections for the discovery page, each typed by a nested class of
 * DataHandpickEntity, and keeps them as fields on the entity itself rather than under a data
 * object. parse delegates to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 发现页数据精选
 */
public class FindDataHandpickEntity extends BaseEntity {
    /**
     * Each section is null when its key is absent, so callers must check every getter's result
     * separately.
     */
    private DataHandpickEntity.Dare dare;
    private DataHandpickEntity.JiXian jixian;
    private DataHandpickEntity.Master master;
    private DataHandpickEntity.TongPei tongpei;
    private DataHandpickEntity.XuanShu xuanshu;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FindDataHandpickEntity.class);
    }

    public DataHandpickEntity.Dare getDare() {
        return dare;
    }

    public DataHandpickEntity.JiXian getJixian() {
        return jixian;
    }

    public DataHandpickEntity.Master getMaster() {
        return master;
    }

    public DataHandpickEntity.TongPei getTongpei() {
        return tongpei;
    }

    public DataHandpickEntity.XuanShu getXuanshu() {
        return xuanshu;
    }
}
