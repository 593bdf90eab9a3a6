/*
 * Maps a version-check JSON response onto VersionBean through the shared Gson. The bean holds an
 * int version code, a message text, a download link and an int force value, each read-only after
 * parsing.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

/**
 * 版本更新信息
 */
public class VersionEntity extends BaseEntity {
    private VersionBean data;

    @Override
    public IEntity parse(String jsonString) {
        // Builds and returns a new instance, so the caller reads data from the return value.
        return GsonFactory.getGson().fromJson(jsonString, VersionEntity.class);
    }

    public static class VersionBean {
        private int vcode;
        private String text;
        private String downloadurl;
        /**
         * An int rather than a boolean, so any comparison is made by the caller. It defaults to 0
         * when the key is missing.
         */
        private int force;

        public int getVcode() {
            return vcode;
        }

        public String getText() {
            return text;
        }

        public String getDownloadurl() {
            return downloadurl;
        }

        public int getForce() {
            return force;
        }
    }

    public VersionBean getData() {
        return data;
    }
}
