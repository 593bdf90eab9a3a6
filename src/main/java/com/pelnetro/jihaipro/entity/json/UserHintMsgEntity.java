/*
 * Holds per-kind counts of user notifications: parse has the shared Gson build a new
 * UserHintMsgEntity whose data is a UserHintMsg with one int per kind, including sysMp, which has
 * no description here.
 */
package com.pelnetro.jihaipro.entity.json;

import com.google.gson.Gson;
import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.BaseEntity;
import com.pelnetro.jihaipro.entity.IEntity;

public class UserHintMsgEntity extends BaseEntity{

    /**
     * 提示信息
     */
    private UserHintMsg data;

    /**
     * Reads nothing from this instance; use the returned object, since the receiver stays
     * unchanged. Malformed JSON throws rather than returning null.
     */
    @Override
    public IEntity parse(String jsonStr) {
        Gson gson = GsonFactory.getGson();
        return gson.fromJson(jsonStr, UserHintMsgEntity.class);
    }

    public UserHintMsg getData() {
        return data;
    }

    public void setData(UserHintMsg data) {
        this.data = data;
    }

    /**
     * 用户通知提示信息
     */
    public class UserHintMsg{

        /**
         * 资讯评论提示信息
         */
        private int replayNew;
        /**
         * 资讯点赞提示信息
         */
        private int like;
        /**
         * 系统通知提示信息
         */
        private int sys;
        /**
         * 关注提示信息
         */
        private int follower;
        /**
         * 被关注提示信息
         */

        private int followed;

        /**
         * Like the other counters, an absent key leaves 0, so a missing sysMp looks the same as a
         * count of none.
         */
        private int sysMp;

        /**
         * The JSON key must be replayNew as written here; renaming the field would stop Gson from
         * filling it.
         */
        public int getReplayNew() {
            return replayNew;
        }

        public void setReplayNew(int replayNew) {
            this.replayNew = replayNew;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public int getSys() {
            return sys;
        }

        public void setSys(int sys) {
            this.sys = sys;
        }

        public int getFollower() {
            return follower;
        }

        public void setFollower(int follower) {
            this.follower = follower;
        }

        public int getFollowed() {
            return followed;
        }

        public void setFollowed(int followed) {
            this.followed = followed;
        }

        public int getSysMp() {
            return sysMp;
        }

        public void setSysMp(int sysMp) {
            this.sysMp = sysMp;
        }
    }
}
