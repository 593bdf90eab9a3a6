/*
 * Wraps one news banner response: parse has the shared Gson instance build a new entity whose
 * payload holds two lists of jump items, carousel and tofu.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

public class NewsBannerEntity extends BaseDataEntity<NewsBannerEntity.NewsBannerData> {

    @Override
    public IEntity parse(String string) {
        return GsonFactory.getGson().fromJson(string, NewsBannerEntity.class);
    }

    public static class NewsBannerData {

        /**
         * Both lists use the same JumpItem type, and either is null when its key is absent.
         */
        private List<JumpListEntity.JumpItem> carousel;

        private List<JumpListEntity.JumpItem> tofu;

        public List<JumpListEntity.JumpItem> getCarousel() {
            return carousel;
        }

        public void setCarousel(List<JumpListEntity.JumpItem> carousel) {
            this.carousel = carousel;
        }

        public List<JumpListEntity.JumpItem> getTofu() {
            return tofu;
        }

        public void setTofu(List<JumpListEntity.JumpItem> tofu) {
            this.tofu = tofu;
        }
    }
}
