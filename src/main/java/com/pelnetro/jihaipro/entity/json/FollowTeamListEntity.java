/*
 * Maps a paged list of followed teams; the base class is typed directly with a list of
 * FollowTeamItem. is_fans and fans_num have setters so a caller can flip the follow state and
 * adjust the count in place.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

import java.util.List;

/**
 * 关注的球队列表
 */
public class FollowTeamListEntity extends BasePagingEngity<List<FollowTeamListEntity.FollowTeamItem>> {
    /**
     * Returns a new entity built by Gson from the whole string; the receiver is left unchanged.
     */
    @Override
    public IEntity parse(String jsonString) {
        return GsonFactory.getGson().fromJson(jsonString, FollowTeamListEntity.class);
    }

    public static class FollowTeamItem {
        private String is_fans;
        private String team_id;
        private String team_name;
        private int fans_num;
        private String team_icon;

        public String getIs_fans() {
            return is_fans;
        }

        public String getTeam_id() {
            return team_id;
        }

        public String getTeam_name() {
            return team_name;
        }

        public int getFans_num() {
            return fans_num;
        }

        /**
         * Local change only; nothing here keeps fans_num in step, so callers must update both
         * together.
         */
        public void setIs_fans(String is_fans) {
            this.is_fans = is_fans;
        }

        public String getTeam_icon() {
            return team_icon;
        }

        public void setFans_num(int fans_num) {
            this.fans_num = fans_num;
        }
    }
}
