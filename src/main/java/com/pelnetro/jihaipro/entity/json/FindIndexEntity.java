/*
 * Reads the discovery page entry data: three strings and a list of jump items reused from
 * JumpListEntity for the advertisement slots. parse delegates to Gson.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 发现页入口
 */
public class FindIndexEntity extends BaseEntity {
    private FindIndexItem data;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FindIndexEntity.class);
    }

    public static class FindIndexItem {
        private String carousel;
        private String tofu;
        private String jihaiNum;
        /**
         * Reuses JumpListEntity.JumpItem so ad entries share that type's fields; null when the key
         * is absent.
         */
        private List<JumpListEntity.JumpItem> advertisement;

        public String getCarousel() {
            return carousel;
        }

        public String getTofu() {
            return tofu;
        }

        public String getJihaiNum() {
            return jihaiNum;
        }

        public List<JumpListEntity.JumpItem> getAdvertisement() {
            return advertisement;
        }
    }

    public FindIndexItem getData() {
        return data;
    }
}
