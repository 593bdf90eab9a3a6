/*
 * Reads the support hotline numbers, a list of strings inside one data object, and leaves the
 * mapping to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 客服热线
 */
public class FeedbackHotlineEntity extends BaseEntity {
    private FeedbackHotlineData data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FeedbackHotlineEntity.class);
    }

    public static class FeedbackHotlineData {
        /**
         * Null when the key is missing and possibly empty; callers should check both before
         * showing a number.
         */
        private List<String> mobile;

        public List<String> getMobile() {
            return mobile;
        }
    }

    public FeedbackHotlineData getData() {
        return data;
    }
}
