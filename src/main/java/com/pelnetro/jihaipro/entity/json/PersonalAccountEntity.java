package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class PersonalAccountEntity extends BaseEntity {
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, PersonalAccountEntity.class);
    }

    public static class AccountBalanceItem {

    }

    public static class PersonalAccountData {

    }

    public static class PersonalAccountItem {

    }
}
