/*
 * Maps a ranked list of recommended users for the discovery page and builds its request. getParams
 * adds the rank type and time range to the shared public parameters; parse maps the response into
 * RecommendUserItem entries, each with a nested RecommendUser profile.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.HashMap;
import java.util.List;

/**
 * 发现页推荐用户排行
 */
public class FindRecommendUserEntity extends BaseEntity {
    /**
     * Kept directly on the entity instead of under a data wrapper; null when the key is absent.
     */
    private List<RecommendUserItem> recommendUsers;

    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FindRecommendUserEntity.class);
    }

    public static class RecommendUser {
        private String avatar;
        private String mp;
        private String mp_rank;
        private String nickname;

        public String getAvatar() {
            return avatar;
        }

        public String getMp() {
            return mp;
        }

        public String getMp_rank() {
            return mp_rank;
        }

        public String getNickname() {
            return nickname;
        }
    }

    /**
     * One ranked entry; type is a primitive and reads 0 when missing, and user_info is null if
     * absent.
     */
    public static class RecommendUserItem {
        private RecommendUser user_info;
        private String v;
        private int type;
        private String uid;

        public RecommendUser getUser_info() {
            return user_info;
        }

        public String getV() {
            return v;
        }

        public int getType() {
            return type;
        }

        public String getUid() {
            return uid;
        }
    }

    public List<RecommendUserItem> getRecommendUsers() {
        return recommendUsers;
    }

    /**
     * 排行榜请求参数：榜单类型和时间范围
     */
    public HashMap<String, String> getParams(String rankType, String timeScene) {
        // Both values go in as given; put overwrites any public parameter already stored under the
        // same key.
        HashMap<String, String> params = createPublicParams();
        params.put("rank_type", rankType);
        params.put("time_scene", timeScene);
        return params;
    }
}
