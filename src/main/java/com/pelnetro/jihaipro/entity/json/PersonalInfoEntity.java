/*
 * Deserializes a user-profile response into PersonalBean, or builds a partial PersonalBean from a
 * User through the static clone. Parsed beans get every field Gson finds. Beans from clone get
 * only avatar, nickname, intro, sex and level, leaving the counts, follow state and mp fields null
 * or 0.
 */
package com.pelnetro.jihaipro.entity.json;

import com.pelnetro.jihaipro.binding.GsonFactory;
import com.pelnetro.jihaipro.entity.IEntity;

public class PersonalInfoEntity extends BaseDataEntity<PersonalInfoEntity.PersonalBean> {

    /**
     * No post-step runs; a null or empty string gives null back.
     */
    @Override
    public IEntity parse(String jsonData) {
        return GsonFactory.getGson().fromJson(jsonData, PersonalInfoEntity.class);
    }

    public static class PersonalBean {
        /**
         * followerNum and followedNum are counts held as strings, so they need parsing before
         * arithmetic.
         */
        private String followerNum;//粉丝数量
        private String followedNum;//关注者数量
        private String nickName;//昵称
        private String avatar;//头像
        private String isV;//v用户级别
        private String intro;//简介
        private String sex;//未知 男 女
        private int isFollowed;
        private String followUid;
        private String mp;//简介彩金
        private String mp_memo;//简介钱
        private int mp_points;//简介钱
        private int mp_rank;

        public int getMp_rank() {
            return mp_rank;
        }

        public void setMp_rank(int mp_rank) {
            this.mp_rank = mp_rank;
        }

        public int getMp_points() {
            return mp_points;
        }

        public void setMp_points(int mp_points) {
            this.mp_points = mp_points;
        }

        public String getFollowerNum() {
            return followerNum;
        }

        public void setFollowerNum(String followerNum) {
            this.followerNum = followerNum;
        }

        public String getFollowedNum() {
            return followedNum;
        }

        public void setFollowedNum(String followedNum) {
            this.followedNum = followedNum;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIsV() {
            return isV;
        }

        public void setIsV(String isV) {
            this.isV = isV;
        }

        public String getIntro() {
            return intro;
        }

        public void setIntro(String intro) {
            this.intro = intro;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public int getIsFollowed() {
            return isFollowed;
        }

        public void setIsFollowed(int isFollowed) {
            this.isFollowed = isFollowed;
        }

        public String getFollowUid() {
            return followUid;
        }

        public void setFollowUid(String followUid) {
            this.followUid = followUid;
        }

        public String getMp() {
            return mp;
        }

        public void setMp(String mp) {
            this.mp = mp;
        }

        public String getMp_memo() {
            return mp_memo;
        }

        public void setMp_memo(String mp_memo) {
            this.mp_memo = mp_memo;
        }

        /**
         * Despite its name, this method does not copy a PersonalBean; it builds a new one from a
         * User. It returns null for a null user, so callers must check the result before use.
         */
        public static PersonalBean clone(User user) {
            PersonalBean bean = null;
            if (user != null) {
                bean = new PersonalBean();
                bean.avatar = user.getAvatar();
                bean.nickName = user.getNickname();
                bean.intro = user.getIntro();
                bean.sex = user.getSex();
                // If getLevel throws NumberFormatException, the trace is printed and isV stays
                // null. The bean is still returned with the four fields set above.
                try {
                    bean.isV = user.getLevel();
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            return bean;
        }
    }
}
